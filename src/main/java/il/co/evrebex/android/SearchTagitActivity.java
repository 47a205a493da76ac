/*
 * Shows a tag picker screen: popular tags at first, then search results as the user types, each as
 * a chip that toggles the user's selection of that tag. onCreate sends users without an ID to
 * login; otherwise it loads their tag table into hs before the controls are wired and the popular
 * tags are drawn. Typing two or more trimmed characters starts a JsonTagitSearchReader. It fetches
 * results off the main thread and stores them in the static lstTagiot. searchTagitAsync then
 * starts a thread that posts one message per tag to handler, which builds each chip on the main
 * thread. Each chip's click calls Helper.SetTagitByType, and its boolean result drives the chip's
 * look, the DataStore update and the top message.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.MostPopularTagiotManager;
import il.co.evrebex.android.Objects.Tagit;
import il.co.evrebex.android.Objects.UserTagit;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class SearchTagitActivity extends Activity {

    /**
     * Side menu container; showSideMenu opens or closes it from the end edge.
     */
    private DrawerLayout drawer;
    private EditText etTagitSearchQuery;
    /**
     * Fonts from Helper.setFontType codes 3 and 4: tf3 is used for body text and chips, tf4 for
     * the title and the articles button.
     */
    private Typeface tf3, tf4;
    private LinearLayout llSearchTagiot;
    private FlowListLayout flSearchTagiot;
    /**
     * Five dp in pixels; chips use it for top and bottom padding and twice it for left and right.
     */
    private int iPadding;
    private InputMethodManager imm;
    /**
     * Static and shared with the search task: holds the latest search result, is set to null on
     * every text change, and is compared by identity in handler to drop chips from outdated
     * searches.
     */
    private  static List<Tagit> lstTagiot;
    /**
     * The search currently running, kept so the next qualifying keystroke can cancel it.
     */
    private JsonTagitSearchReader searchTask;
    private TextView tvMainTagitTitle, tvSearchTagitEventMessage, txtTagSettings;
    private RelativeLayout llSearchTagitTopMessage;
    /**
     * Tracked only by showKeyboard and hideKeyboard, not read back from the system.
     */
    private boolean isKeyboardVisible = false;
    private ProgressBar pbLoading;
    private ScrollView svSearchtTagiot;
    private Context ctx;
    /**
     * The user's tags keyed by tag ID; stays null when there is no user ID, and then every chip is
     * drawn as unselected.
     */
    Hashtable<String, UserTagit> hs;

    private Button btnToTagsArticles;

    /**
     * Clearing and nulling the flow layout makes handler's null check fail, so chips arriving
     * after destruction are not added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (flSearchTagiot != null)
        {
            flSearchTagiot.removeAllViews();
            flSearchTagiot = null;
        }
    }

    /**
     * The whole body is inside a try, so any failure during setup is logged rather than rethrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_search_tagit);
            ctx = this;
            Helper.Log("SearchTagitActivity...");

            if (TextUtils.isEmpty(Helper.getUserID(ctx))) {

                // Passes a return key to the login redirect and then closes this screen.
                Helper.RedirectToLogin(ctx, "return_to_backto_search_tagiot_page");
                finish();
            }
            else
            {
                // Loaded once here; every chip built later reads this table to choose its initial
                // style.
                hs = DataStore.getInstance().getUserTagiotExt();
            }

            initControls();
            // Popular tags fill the list before any search is typed.
            buildMostPopularTagiot();
        } catch (Exception e) {
            Helper.Err("SearchTagitActivity onCreate", e.toString());
        }
    }

    /**
     * Looks up all views and wires each listener only when its view was found; any exception is
     * logged and stops the remaining setup.
     */
    private void initControls() {

        try
        {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            etTagitSearchQuery = findViewById(R.id.etTagitSearchQuery);

            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            TextView tvSearchTagitTitle = findViewById(R.id.tvSearchTagitTitle);
            tvMainTagitTitle = findViewById(R.id.tvMainTagitTitle);
            ImageView btnBack = findViewById(R.id.btn_back);
            ImageView imageViewRightIcon = findViewById(R.id.imageView_actionBar_right_icon);
            RelativeLayout rlClearTagitSearch = findViewById(R.id.rlClearTagitSearch);
            llSearchTagiot = findViewById(R.id.llSearchTagiot);
            flSearchTagiot = findViewById(R.id.flSearchTagiot);
            llSearchTagitTopMessage = findViewById(R.id.llSearchTagitTopMessage);
            tvSearchTagitEventMessage = findViewById(R.id.tvSearchTagitEventMessage);
            pbLoading = findViewById(R.id.pbLoading);
            svSearchtTagiot = findViewById(R.id.svSearchtTagiot);
            btnToTagsArticles = findViewById(R.id.btnToTagsArticles);
            txtTagSettings = findViewById(R.id.txtTagSettings);

            tf3 = Helper.setFontType(ctx, 3);
            tf4 = Helper.setFontType(ctx, 4);
            // For example, if PxByDp is 3, iPadding is 15, so chips get 30 px left and right and
            // 15 px top and bottom.
            iPadding = FontManager.PxByDp * 5;

            // Fills the side menu drawer's items for this screen.
            MenuBuilder.getInstance(this, SearchTagitActivity.this).setSideMenuItems();

            if (tvSearchTagitTitle != null) {
                tvSearchTagitTitle.setTypeface(tf4);
            }

            if (btnToTagsArticles != null) {
                btnToTagsArticles.setTypeface(tf4);
                btnToTagsArticles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Navigation errors are caught here so a failed redirect leaves this
                            // screen unchanged.
                            Helper.RedirectToMyGlobes(SearchTagitActivity.this, 11112, false);
                        }
                        catch (Exception e)
                        {
                            Helper.Err("btnToTagsArticles click", e.toString());
                        }
                    }
                });
            }

            if (txtTagSettings != null)
            {
                txtTagSettings.setTypeface(tf3);
                txtTagSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.goToNewsAgentManager(ctx);
                    }
                });
            }

            if (btnBack != null) btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the same flag as onBackPressed before closing, so either way of leaving
                    // reports a return from this screen.
                    Definitions.isBackFromTagiotNode = true;
                    hideKeyboard();
                    finish();
                }
            });

            if (svSearchtTagiot != null)
            {
                svSearchtTagiot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch on the list hides the keyboard; returning false lets the
                        // scroll view still handle the gesture.
                        if(event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            hideKeyboard();
                        }
                        return false;
                    }
                });
            }

            if (imageViewRightIcon != null) {
                imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSideMenu();
                    }
                });
            }

            if (rlClearTagitSearch != null) {

                rlClearTagitSearch.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {

                        try {

                            // Acts on touch down, and only when there is text to clear.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                if (etTagitSearchQuery != null) {
                                    if (etTagitSearchQuery.getText().length() > 0) {
                                        // Setting empty text also fires the watcher's short-input
                                        // branch, which cancels the search and rebuilds the
                                        // popular tags, so the popular list is built twice.
                                        etTagitSearchQuery.setText("");
                                        etTagitSearchQuery.setSelection(0);
                                        etTagitSearchQuery.setFocusable(true);
                                        etTagitSearchQuery.requestFocus();
                                        buildMostPopularTagiot();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Helper.Err("rlClearTagitSearch onTouch", e.toString());
                        }

                        // Returns false so this listener does not consume the touch.
                        return false;
                    }
                });
            }

            if (tvSearchTagitEventMessage != null) {
                tvSearchTagitEventMessage.setTypeface(tf3);
            }

            if (tvMainTagitTitle != null) {

                tvMainTagitTitle.setTypeface(tf3);
            }

            if (etTagitSearchQuery != null) {

                etTagitSearchQuery.setTypeface(tf3);
                etTagitSearchQuery.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Trimmed before the length check: for example, " a " becomes "a"
                            // (length 1) and takes the short branch, while "ab" starts a search.
                            String queryString = s.toString().trim();

                            // search only once at least two characters were typed
                            if (queryString.length() > 1) {
                                rlClearTagitSearch.setVisibility(View.VISIBLE);
                                // Clears the chips at once; onPreExecute clears them again when
                                // the task starts.
                                flSearchTagiot.removeAllViews();

                                // Every qualifying change starts its own task and cancels the
                                // previous one.
                                if (searchTask != null) searchTask.cancel(true);
                                // Nulling the field makes messages still queued from an older
                                // delivery thread fail handler's identity check.
                                lstTagiot = null;
                                searchTask = new JsonTagitSearchReader(SearchTagitActivity.this);
                                searchTask.execute(queryString);

                            } else {
                                // Short input hides the clear button, drops any running search
                                // and shows the popular tags again.
                                rlClearTagitSearch.setVisibility(View.GONE);
                                if (searchTask != null) searchTask.cancel(true);
                                lstTagiot = null;
                                // A cancelled task never reaches onPostExecute, which would
                                // otherwise hide the progress bar, so it is hidden here.
                                hideProgressBar();
                                buildMostPopularTagiot();
                            }
                        } catch (Exception e) {
                            Helper.Err("etTagitSearchQuery onTextChanged", e.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

        } catch (Exception e) {
            Helper.Err("initControls", e.toString());
        }
    }

    /**
     * Requests the keyboard with SHOW_IMPLICIT, at most once until hideKeyboard resets the flag.
     */
    private void showKeyboard()
    {
        try {

            Helper.Log("showKeyboard..." + isKeyboardVisible);

            if (etTagitSearchQuery != null && isKeyboardVisible == false) {

                imm.showSoftInput(etTagitSearchQuery, InputMethodManager.SHOW_IMPLICIT);

                isKeyboardVisible = true;
            }

        } catch (Exception e) {
            Helper.Err("MenuBuilder showKeyboard", e.toString());
        }
    }

    private void hideKeyboard() {
        try {

            // Uses the focused view's window token; a new View stands in when nothing has focus so
            // the call still gets a view.
            View view = this.getCurrentFocus();

            Helper.Log("hideKeyboard SearchTagitActivity");

            if (view == null) {
                view = new View(this);
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Reset whether or not the keyboard was actually showing.
            isKeyboardVisible = false;

        } catch (Exception e) {
            Helper.Err("hideKeyboard", e.toString());
        }
    }

    /**
     * Toggles the end-side drawer: closes it if open, opens it otherwise.
     */
    public void showSideMenu() {

        try {

            if (drawer != null) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }

        } catch (Exception e) {
            Helper.Err("showSideMenu", e.toString());
        }
    }

    private void buildMostPopularTagiot() {

        try {

            // A sorted map keyed by tag name with tag IDs as values, so chips appear in key order.
            SortedMap<String, String> m = MostPopularTagiotManager.items;
            flSearchTagiot.removeAllViews();

            for (Map.Entry<String, String> entry : m.entrySet()) {

                // Per-entry try: a failing entry is logged and skipped while the rest are still
                // added.
                try {

                    String tagName = entry.getKey().toString().trim();
                    String tagID = entry.getValue().toString().trim();

                    TextView view = buildSingleTagit(tagName, tagID);

                    flSearchTagiot.addView(view);

                } catch (Exception e) {
                    Helper.Err("buildMostPopularTagiot inner", e.toString());
                }
            }

        } catch (Exception e) {
            Helper.Err("buildMostPopularTagiot", e.toString());
        }
    }

    /**
     * Puts a check icon (padding 8) when selected or a plus icon (padding 10) otherwise in the
     * right-hand drawable slot, and returns the same view so callers can reassign it.
     */
    private TextView setDrawableByType(TextView txtSingleTag, boolean isSelectedByUser) {


        try
        {

            if (isSelectedByUser)
            {
                txtSingleTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagit_v_icon, 0);
                txtSingleTag.setCompoundDrawablePadding(8);
            }
            else
            {
                txtSingleTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagit_plus_icon, 0);
                txtSingleTag.setCompoundDrawablePadding(10);
            }

        }
        catch (Exception e)
        {
            Helper.Err("setDrawableByType", e.toString());
        }

        return  txtSingleTag;
    }

    private TextView buildSingleTagit(String tagName, String tagID) {

        // A one-element array so the anonymous click listener below can reassign the chip
        // reference, which a plain local could not be.
        TextView[] txtSingleTag = {new TextView(ctx)};

        Helper.Log("buildSingleTagit: " + tagName + "===" + tagID + "===" + (hs == null ? "null" : hs.size() + "===" + hs.containsKey(tagID)));

        try {
            txtSingleTag[0].setText(tagName);
            txtSingleTag[0].setCompoundDrawablePadding(10);
            txtSingleTag[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
            // Single line, centered and right-to-left text direction.
            txtSingleTag[0].setTextDirection(View.TEXT_DIRECTION_RTL);
            txtSingleTag[0].setTypeface(tf3);
            txtSingleTag[0].setLines(1);
            txtSingleTag[0].setGravity(Gravity.CENTER);

            txtSingleTag[0].setTextColor(ctx.getResources().getColorStateList(R.color.red2));

            txtSingleTag[0].setPadding(iPadding * 2, iPadding, iPadding * 2, iPadding);
            txtSingleTag[0].setIncludeFontPadding(false);

            // Selected only when hs has an entry for this ID and its isNL() is true; an absent
            // entry, an entry with isNL() false, or a null hs all give the empty style.
            if (hs != null)
            {
                if (hs.containsKey(tagID) && hs.get(tagID).isNL())
                {
                    txtSingleTag[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                    txtSingleTag[0] = setDrawableByType(txtSingleTag[0], true);
                    txtSingleTag[0].setTextColor(Color.WHITE);
                }
                else
                {
                    txtSingleTag[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                    txtSingleTag[0] = setDrawableByType(txtSingleTag[0], false);
                }
            }
            else
            {
                txtSingleTag[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                txtSingleTag[0] = setDrawableByType(txtSingleTag[0], false);
            }

            txtSingleTag[0].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The helper's boolean decides the new state; the chip's current look is not
                    // consulted. true gives the selected style and a DataStore status update,
                    // false gives the empty style and removes the tag from DataStore.
                    boolean isSetTag = Helper.SetTagitByType(ctx, tagID, tagName, "newsagent", 0);

                    if (isSetTag)
                    {
                        txtSingleTag[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                        txtSingleTag[0] = setDrawableByType(txtSingleTag[0], true);

                        txtSingleTag[0].setTextColor(Color.WHITE);

                        Helper.Log("buildSingleTagit click: " + tagID + "===" + tagName);

                        DataStore.getInstance().setUserTagitStatusByType(ctx, tagID, tagName, 0, true);
                    } else {

                        txtSingleTag[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                        txtSingleTag[0] = setDrawableByType(txtSingleTag[0], false);

                        txtSingleTag[0].setTextColor(ctx.getResources().getColorStateList(R.color.red2));

                        DataStore.getInstance().removeUserTagit(ctx, tagID);
                    }

                    // Separate try so a failing animation does not undo the style and DataStore
                    // changes already made.
                    try {
                        String toastMessage = isSetTag ? Definitions.addTagitToastMessage : Definitions.removeTagitToastMessage;

                        // Shows the add or remove message in the top message bar through
                        // Helper.SlideAnimation.
                        Helper.SlideAnimation(ctx, llSearchTagitTopMessage, tvSearchTagitEventMessage, toastMessage, true);

                    } catch (Exception e) {
                        Helper.Err("setTagiot animation", e.toString());
                    }
                }
            });

        } catch (Exception e) {
            Helper.Err("buildSingleTagit animation", e.toString());
        }

        // Returned even if styling threw partway, so callers always get a view to add.
        return txtSingleTag[0];
    }

    //async methods
    private static class JsonTagitSearchReader extends AsyncTask<String, Void, Void> {

        private final WeakReference<SearchTagitActivity> _st;
        private List<Tagit> result;

        public JsonTagitSearchReader(SearchTagitActivity st) {
            this._st = new WeakReference<SearchTagitActivity>(st);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // onPreExecute runs on the main thread, so touching views here is allowed.
            _st.get().scrollTopAndClear(false);
            _st.get().showProgressBar();
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                // The result is kept on this task and copied into the shared static field on the
                // main thread in onPostExecute, where searchTagitAsync reads it.
                result = Helper.buildSearchResultTagiot(strings[0]);
            } catch (Exception e) {
                // On failure result stays null, so onPostExecute sets lstTagiot to null and
                // searchTagitAsync adds nothing, leaving an empty list.
                Helper.Err("JsonTagitSearchReader doInBackground", e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // AsyncTask calls onCancelled instead of this method for a cancelled task, so only
                // the latest search's result reaches lstTagiot.
                lstTagiot = result;
                // Scrolls to the top before chips start arriving.
                _st.get().scrollTopAndClear(true);
                _st.get().searchTagitAsync();
                // Hidden once the delivery thread is started; chips may still be arriving after
                // this.
                _st.get().hideProgressBar();
            } catch (Exception ex) {
                Helper.Err("JsonTagitSearchReader onPostExecute", ex.toString());
            }
        }
    }

    /**
     * Created with the no-argument constructor during construction, so it is bound to the main
     * looper and builds views there. A chip is added only when the layout still exists, the
     * message's list is the current lstTagiot, and both name and ID are non-empty. For example, if
     * "ab" is searched and then "abc", queued messages carrying the "ab" list no longer match and
     * are dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            String tagName = msg.getData().get("KEY").toString();
            String tagID = msg.getData().get("ID").toString();

            if (flSearchTagiot != null && msg.obj == lstTagiot && !TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagID))
            {
                flSearchTagiot.addView(buildSingleTagit(tagName, tagID));
            }
        }
    };

    private void searchTagitAsync() {

        // Copied to a local so the thread keeps iterating the same list even after the field
        // changes; a null list means nothing to show.
        final List<Tagit> list = lstTagiot;
        if (list == null) return;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                for (Tagit currentTagit : list) {

                    String tagID = currentTagit.getTagitId();
                    // Underscores become spaces only in the displayed name: "a_b" shows as "a b"
                    // while the ID is unchanged.
                    String tagName = currentTagit.getTagitName().replaceAll("_", " ");

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY", tagName);
                    bundle.putString("ID", tagID);
                    msg.setData(bundle);
                    // Tags each message with its source list for handler's identity check.
                    msg.obj = list;

                    handler.sendMessage(msg);
                }
            }
        };

        // A plain thread posts one message per tag, so chips appear one at a time on the main
        // thread.
        new Thread(runnable).start();
    }

    private void showProgressBar() {

        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            Helper.Err("showProgressBar", e.toString());
        }
    }

    private void hideProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            Helper.Err("hideProgressBar", e.toString());
        }
    }

    /**
     * true only scrolls to the top; false only removes all chips. The search task clears with
     * false before fetching and scrolls with true after.
     */
    private void scrollTopAndClear(boolean isTopAndClear) {

        try
        {
            if (isTopAndClear)
            {
                svSearchtTagiot.fullScroll(ScrollView.FOCUS_UP);
            }
            else
            {
                flSearchTagiot.removeAllViews();
            }
        }
        catch (Exception e)
        {
            Helper.Err("scrollTopAndClear", e.toString());
        }
    }

    @Override
    public void onBackPressed() {

        try {
            super.onBackPressed();

            // Set after super, which finishes the activity, matching the flag the back button
            // sets.
            Definitions.isBackFromTagiotNode = true;

            Helper.Log("SearchTagitActivity onBackPressed");

        } catch (
                Exception e) {
            Helper.Err("SearchTagitActivity onBackPressed", e.toString());
        }
    }
}
