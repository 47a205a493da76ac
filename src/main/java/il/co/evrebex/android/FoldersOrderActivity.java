/*
 * Shows a screen where the user turns a custom folder order on or off and, while it is on,
 * reorders the folders in a drag-and-swipe list. onCreate checks for a logged-in user, styles the
 * titles, wires the back button and hands the switch to setSwitchFoldersOrderHandler. That handler
 * sets the switch from the "customFoldersOrder_v13" preference and saves each toggle: switching on
 * calls buildFoldersOrderList, and switching off detaches the list adapter. buildFoldersOrderList
 * prefers the saved custom order from Helper and falls back to the DataStore home-page sub-folder
 * data. Both ways out set Definitions.isBackFromCustomFolrdersOrderPage.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Adapters.FoldersOrderAdapter;
import il.co.evrebex.android.Adapters.SwipeAndDragHelper;
import il.co.evrebex.android.Objects.DataStore;

import java.util.LinkedHashMap;

public class FoldersOrderActivity extends AppCompatActivity {

    private Context ctx;
    private Switch swEnableFoldersOrder;
    private RecyclerView rvFolrdersOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_folders_order);
            ctx = this;
            // With no stored user ID the screen sends the user to login with a return key and
            // closes. finish() does not return from onCreate, so the view setup below still runs
            // before the activity goes away.
            if (TextUtils.isEmpty(Helper.getUserID(FoldersOrderActivity.this))) {
                Helper.RedirectToLogin(ctx, "return_to_backto_folders_order_page");
                finish();
            }

            final TextView tvFoldersOrderTitle = (TextView) findViewById(R.id.tvFoldersOrderTitle);
            TextView tvTopFoldersOrderTitle = (TextView) findViewById(R.id.tvTopFoldersOrderTitle);
            ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
            swEnableFoldersOrder = (Switch) findViewById(R.id.swEnableFoldersOrder);
            rvFolrdersOrder = (RecyclerView) findViewById(R.id.rvFolrdersOrder);

            Helper.setFontType(ctx, 2);
            Typeface tfRegular = Helper.setFontType(ctx, 3);
            Typeface tfBold = Helper.setFontType(ctx, 4);

            if (tvFoldersOrderTitle != null)
                tvFoldersOrderTitle.setTypeface(tfBold);

            if (tvTopFoldersOrderTitle != null)
                tvTopFoldersOrderTitle.setTypeface(tfRegular);

            if (btnBack != null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is set before finish() so it is already true when the screen
                        // closes.
                        Definitions.isBackFromCustomFolrdersOrderPage = true;
                        finish();
                    }
                });
            }

            // setSwitchFoldersOrderHandler dereferences the switch without its own null check, so
            // it is only called once the view is found.
            if (swEnableFoldersOrder != null)
                setSwitchFoldersOrderHandler();

            if (rvFolrdersOrder != null) {
                rvFolrdersOrder.setHasFixedSize(true); //Good for performance when you know that changes in content do not change the child layout size in the RecyclerView
                // Keeps up to 30 off-screen item views ready for reuse rather than rebinding them
                // while the user drags.
                rvFolrdersOrder.setItemViewCacheSize(30);
                rvFolrdersOrder.setDrawingCacheEnabled(true);
                rvFolrdersOrder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }
        } catch (Exception ex){
            Helper.Err("FoldersOrderActivity onCreate", ex.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Sets the same flag as the on-screen back button, so both exits are marked the same
            // way.
            Definitions.isBackFromCustomFolrdersOrderPage = true;
            finish();
        } catch (Exception ex){
            Helper.Err("FoldersOrderActivity onBackPressed", ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (rvFolrdersOrder != null) {
                // Detaching the adapter drops the RecyclerView's reference to it and to the views
                // it created.
                rvFolrdersOrder.setAdapter(null);
            }
        } catch (Exception ex){
            Helper.Err("onDestroy onCreate", ex.toString());
        }
    }

    private void setSwitchFoldersOrderHandler() {
        try {
            // Without a stored preference the feature counts as off. The list is built at startup
            // only when the stored value is true.
            if (Helper.isPrefExists(ctx, "customFoldersOrder_v13")) {
                boolean isCustomFoldersOrder = Helper.getPrefBool(ctx, "customFoldersOrder_v13");
                swEnableFoldersOrder.setChecked(isCustomFoldersOrder ? true : false);

                if (isCustomFoldersOrder) {
                    buildFoldersOrderList();
                }
            } else {
                swEnableFoldersOrder.setChecked(false);
            }

            // The listener is attached after the initial setChecked call, so restoring the saved
            // state does not save it again or rebuild the list a second time.
            swEnableFoldersOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Helper.savePrefBool(ctx, "customFoldersOrder_v13", true);
                        buildFoldersOrderList();
                    } else {
                        // Turning the feature off removes the adapter so the list empties, and
                        // then stores false.
                        rvFolrdersOrder.setAdapter(null);
                        Helper.savePrefBool(ctx, "customFoldersOrder_v13", false);
                    }
                }
            });
        } catch (Exception ex){
            Helper.Err("setSwitchFoldersOrderHandler", ex.toString());
        }
    }

    private void buildFoldersOrderList() {
        try {
            if (rvFolrdersOrder != null) {
                // A new layout manager and adapter are created on every call, so each toggle back
                // on replaces the previous list completely.
                LinearLayoutManager llm = new LinearLayoutManager(this);
                rvFolrdersOrder.setLayoutManager(llm);

                LinkedHashMap<String, String> mapFolders = null;
                LinkedHashMap<String, String> customFoldersOrder = Helper.getCustomFoldersOrderCollection(ctx);

                // A null or empty saved order falls back to the default folder data. Any saved
                // entries are used as they stand.
                if (customFoldersOrder == null || customFoldersOrder.size() == 0)
                    mapFolders = DataStore.getInstance().getHomePageSubFolderData();
                else
                    mapFolders = customFoldersOrder;

                FoldersOrderAdapter adapter = new FoldersOrderAdapter(ctx, mapFolders);
                SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(adapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
                // The adapter receives the ItemTouchHelper, built around SwipeAndDragHelper,
                // before it is set on the list. The helper is attached last, once the list has its
                // adapter.
                adapter.setTouchHelper(touchHelper);
                rvFolrdersOrder.setAdapter(adapter);
                touchHelper.attachToRecyclerView(rvFolrdersOrder);
            }
        } catch (Exception ex){
            Helper.Err("buildFoldersOrderList", ex.toString());
        }
    }
}
