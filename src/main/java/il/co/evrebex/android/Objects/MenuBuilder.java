/*
 * Builds and drives the side drawer of the current activity through one shared MenuBuilder bound
 * to a Context/Activity pair. The constructor looks up the drawer's views and sets drawer-level
 * listeners, and setSideMenuItems then wires the search box, the top links, the expandable menu
 * and the bottom purchase button. A trimmed query of two or more characters locks the drawer open
 * and starts three JsonInstrumentsSearchReader tasks, which filter in-memory maps by instrument,
 * writer and tag in the background and then draw each result block on the UI thread. Menu clicks
 * go through onMenuClickListener, which picks a target from the item's id, href and tag_id.
 * Closing the drawer resets the query and the menu groups, and narrows the search field.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import il.co.evrebex.android.Adapters.SearchInstrumentResultsAdapter;
import il.co.evrebex.android.Adapters.SearchWritersResultsAdapter;
import il.co.evrebex.android.Adapters.SideMenuAdapter2018;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.FontSizeActivity;
import il.co.evrebex.android.Fragments.DocumentFragment;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.MainActivity;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.NodeSingleActivityWithTopMenu;
import il.co.evrebex.android.NotificationsActivity;
import il.co.evrebex.android.R;
import il.co.evrebex.android.SettingsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuBuilder {
    //singleton class
    private static MenuBuilder _instance = null;
    /**
     * Static so getInstance can compare an incoming pair with the one the current instance was
     * built with. Each new instance overwrites both, so listeners created by an older instance
     * also read the newest context and activity.
     */
    private static Context _ctx;
    private static Activity _act;

    DrawerLayout drawer;
    LinearLayout llMain;

    RelativeLayout rlMenuContent;
    LinearLayout llBottomItems;

    EditText etSearchQuery;
    ExpandableListView elvMain;
    boolean isKeyboardVisible = false;

    RelativeLayout rlSearchResults;
    LinearLayout llSearch;
    /**
     * Template read once in the constructor; onTextChanged replaces every "AAA" in it with the
     * trimmed query, so the query appears in the link only where the template holds that marker.
     */
    String search_articles_text;
    ImageView ivClose;
    TextView tvCloseMenu;
    TextView tvArticlesSearch;
    ImageView ivArticlesResults;
    TextView tvInstrumentSearchTitle;
    TextView tvAllInstrumentResults;
    TextView tvWritersSearchTitle;
    TextView tvAllWritersResults;
    TextView tvTagiotSearchTitle;

    ProgressBar progressBar;

    NonScrollListView listInstrumentSearchResult;
    NonScrollListView listWritersSearchResult;

    RelativeLayout rlInstrumentSearch;
    RelativeLayout rlWritersSearch;
    RelativeLayout rlTagiotSearch;
    RelativeLayout rlAllInstrumentResults;
    RelativeLayout rlAllWritersResults;
    RelativeLayout rlClearSearch;

    /**
     * Toggle state for the show-all rows: each click flips between the short top list and the full
     * list. The draw methods leave these flags as they are.
     */
    boolean isInstrumentListViewExpanded = false;
    boolean isWritersListViewExpanded = false;

    /**
     * Shared result lists, replaced rather than appended to, and assigned on the UI thread by the
     * build methods. lstWriters stays null until the first writer search assigns it.
     */
    private static List<WriterItem> lstWriters;
    SearchWritersResultsAdapter adpWritersSearch;

    /**
     * Reset to a new empty list by every constructor run, so it is non-null from construction
     * onward; later assignments only store lists built by buildSearchResultInstruments.
     */
    private static List<StockItem> lstInstruments;
    SearchInstrumentResultsAdapter adpInstrumentSearch;

    /**
     * Unlike the two lists above, this one is assigned directly on the background thread in
     * buildSearchData and read afterwards in drawSearchData.
     */
    private static List<Tagit> lstTagiot;

    private int lastExpandedPosition = -1;

    ScrollView svMain;
    FlowListLayout flTagiot;

    String firstSearchLetter;
    RelativeLayout rlSearchLayout;
    RelativeLayout rlSet;
    RelativeLayout rlRedMail;
    RelativeLayout rlBtnMyGlobes;
    ImageButton btnMyGlobes;
    ImageView ivAccessible;
    ImageView ivClientService;
    ImageView ivSettings;
    TextView txtRedMail;
    Button btnSohen;
    Button btnPrtfolio;
    Button btnFavItems;
    Button btnRedMail;
    TextView txtSettings;
    TextView txtNagish;
    ImageView ivNagish;
    Button btnMenuBottomPurchase;

    /**
     * True while the search field is widened. Only expandSearchView and collapseSearchView change
     * it; the field's touch listener reads it so the widening runs once per expansion, and
     * tvCloseMenu reads it to decide whether to collapse.
     */
    private boolean isExpanded = false;

    /**
     * Typefaces loaded once per instance through Helper.setFontType with the arguments 3, 4 and 6,
     * then applied to labels here and in the Set* methods.
     */
    private Typeface tf3;
    private Typeface tf4;
    private Typeface tf6;


    /**
     * Private, so instances come only from getInstance. Any view may be null if the activity's
     * layout lacks its id, which is why most later uses check first. An exception anywhere in here
     * is logged, and every field after the failing step stays unset, yet getInstance still stores
     * and returns the instance.
     */
    private MenuBuilder(Context ctx,Activity activity) {
        try{
            Helper.Log("MenuBuilder constructor!!!");
            _ctx = ctx;
            _act = activity;
            tf3 = Helper.setFontType(_ctx, 3);
            tf4 = Helper.setFontType(_ctx, 4);
            tf6 = Helper.setFontType(_ctx, 6);

            llMain = (LinearLayout) _act.findViewById(R.id.llMainSideMenu);
            llSearch = (LinearLayout) _act.findViewById(R.id.llSearch);
            ivClose = (ImageView) _act.findViewById(R.id.ivClose);

            rlSearchResults = (RelativeLayout) _act.findViewById(R.id.rlSearchResults);
            rlMenuContent = (RelativeLayout) _act.findViewById(R.id.rlMenuContent);
            llBottomItems = (LinearLayout) _act.findViewById(R.id.llBottomItems);
            etSearchQuery = (EditText) _act.findViewById(R.id.etSearchQuery);
            rlClearSearch = (RelativeLayout) _act.findViewById(R.id.rlClearSearch);
            elvMain = (ExpandableListView) _act.findViewById(R.id.elvMain);
            drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

            listInstrumentSearchResult = (NonScrollListView) activity.findViewById(R.id.listInstrumentSearchResult);
            listWritersSearchResult = (NonScrollListView) activity.findViewById(R.id.listWritersSearchResult);

            progressBar = (ProgressBar) activity.findViewById(R.id.pbSearch);

            tvArticlesSearch = (TextView) activity.findViewById(R.id.tvArticlesSearch);
            ivArticlesResults = (ImageView) activity.findViewById(R.id.ivArticlesResults);
            tvInstrumentSearchTitle = (TextView) activity.findViewById(R.id.tvInstrumentSearchTitle);
            tvWritersSearchTitle = (TextView) activity.findViewById(R.id.tvWritersSearchTitle);
            tvAllWritersResults = (TextView) activity.findViewById(R.id.tvAllWritersResults);
            tvTagiotSearchTitle = (TextView) activity.findViewById(R.id.tvTagiotSearchTitle);
            tvCloseMenu= (TextView) activity.findViewById(R.id.tvCloseMenu);
            tvAllInstrumentResults = (TextView) activity.findViewById(R.id.tvAllInstrumentResults);

            rlInstrumentSearch = (RelativeLayout) activity.findViewById(R.id.rlInstrumentSearch);
            rlWritersSearch = (RelativeLayout) activity.findViewById(R.id.rlWritersSearch);
            rlTagiotSearch = (RelativeLayout) activity.findViewById(R.id.rlTagiotSearch);
            ivAllResults = (ImageView) activity.findViewById(R.id.ivAllResults);

            rlAllInstrumentResults = (RelativeLayout) activity.findViewById(R.id.rlAllInstrumentResults);
            rlAllWritersResults = (RelativeLayout) activity.findViewById(R.id.rlAllWritersResults);

            svMain = (ScrollView)activity.findViewById(R.id.svMain);
            flTagiot = (FlowListLayout)activity.findViewById(R.id.flTagiot);

            rlSearchLayout =(RelativeLayout)activity.findViewById(R.id.rlSearchLayout);
            rlSet =(RelativeLayout)activity.findViewById(R.id.rlSet);

            txtSettings = (TextView) _act.findViewById(R.id.txtSettings);

            txtNagish = (TextView)_act.findViewById(R.id.txtNagish);
            ivNagish =(ImageView) _act.findViewById(R.id.ivNagish);

            btnMenuBottomPurchase = (Button)_act.findViewById(R.id.btnMenuBottomPurchase);

            // Each new instance starts from an empty instrument list, so the draw and show methods
            // can call size() before any instrument search has run.
            lstInstruments = new ArrayList<StockItem>();

            search_articles_text = Helper.getStringFromResources(_ctx, "search_articles_text");

            // Removes the group and child arrow indicators and makes both kinds of divider
            // transparent with zero height, so only the adapter's row views shape the list.
            if (elvMain != null) {
                elvMain.setGroupIndicator(null);
                elvMain.setChildIndicator(null);
                elvMain.setChildDivider(activity.getResources().getDrawable(R.color.transparent));
                elvMain.setDivider(activity.getResources().getDrawable(R.color.transparent));
                elvMain.setDividerHeight(0);
            }

            if (tvCloseMenu != null) {
                tvCloseMenu.setTypeface(tf3);
            }

            if (tvArticlesSearch != null) {
                tvArticlesSearch.setTypeface(tf3);
            }

            if (txtSettings != null) {
                txtSettings.setTypeface(tf3);
            }

            if (txtNagish != null) {
                txtNagish.setTypeface(tf3);
            }

            // Cancels search mode. Setting empty text fires the TextWatcher, which hides the clear
            // button and unlocks the drawer. Focus stays in the field, the results panel is
            // swapped back for the menu, and the field is narrowed only if it was widened.
            if (tvCloseMenu != null && etSearchQuery != null) {
                tvCloseMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            etSearchQuery.setText("");
                            etSearchQuery.setFocusable(true);
                            etSearchQuery.requestFocus();
                            showHideSearchResults(false);
                            if (isExpanded) {
                                collapseSearchView();
                            }
                        } catch (Exception ex) {
                            Helper.Err("tvCloseMenu click", ex.toString());
                        }
                    }
                });
            }

            if (tvInstrumentSearchTitle != null) {
                tvInstrumentSearchTitle.setTypeface(tf4);
            }

            if (tvAllInstrumentResults != null) {
                tvAllInstrumentResults.setTypeface(tf3);
            }

            if (tvWritersSearchTitle != null) {
                tvWritersSearchTitle.setTypeface(tf4);
            }

            if (tvAllWritersResults != null) {
                tvAllWritersResults.setTypeface(tf3);
            }

            if (tvTagiotSearchTitle != null) {
                tvTagiotSearchTitle.setTypeface(tf4);
            }

            // Result adapters are dropped before the drawer starts to close; onDrawerClosed then
            // resets the query, the menu groups and the search field.
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSearchAdapters();
                        if (drawer != null) {
                            drawer.closeDrawer(Gravity.END);
                        }
                    }
                });
            }

            // Acts only on ACTION_DOWN while the field holds text: it empties the field (firing
            // the TextWatcher), puts the cursor at 0, refocuses and asks for the soft keyboard.
            // Returning true consumes the touch. With an empty field or any other action it
            // returns false and the event passes on.
            if (rlClearSearch != null) {
                rlClearSearch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            if (etSearchQuery.getText().length() > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
                                Helper.Log("rlClearSearch onTouch");
                                etSearchQuery.setText("");
                                etSearchQuery.setSelection(0);
                                etSearchQuery.setFocusable(true);
                                etSearchQuery.requestFocus();
                                InputMethodManager imm = (InputMethodManager) _act.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etSearchQuery, InputMethodManager.SHOW_IMPLICIT);
                                return true;
                            }
                        } catch (Exception e) {
                            Helper.Err("rlClearSearch onTouch", e.toString());
                        }
                        return false;
                    }
                });
            }


            // Keeps the drawer in step with search state: opening re-arms keyboard hiding on the
            // menu views, closing resets search and menu, and a state change while the drawer is
            // not open sizes the bottom purchase bar.
            if (drawer != null && drawer instanceof DrawerLayout) {
                try {
                    drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Re-walks the whole menu tree on every open, so views added since the
                            // previous open also hide the keyboard when touched.
                            if(llMain != null){
                                setupUI(llMain);
                            }

                            Helper.Log("onDrawer Opened");
                            FRB.sendOpenMenuEvent(ctx);
                            FRB.sendCurrentScreen2(ctx, "Hamburger", "Hamburger");
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                            Helper.Log("onDrawer Closed");
                            // Hides the keyboard first, using whichever view currently holds
                            // focus. clearFocus comes after setDefaultMenuData because that method
                            // requests focus on the field again; this order leaves the field
                            // unfocused once the drawer is closed.
                            hideKeyboard();
                            setDefaultMenuData();
                            if (etSearchQuery != null) {
                                etSearchQuery.clearFocus();
                                collapseSearchView();
                            }
                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {
                            // Acts when the drawer is settling and not reported open. The bar
                            // shows, with padding under the menu, only if purchases are enabled
                            // and the stored status, trimmed and lowercased, is non-empty and not
                            // "paid". An empty status leaves the layout as it was. Any other state
                            // change hides the bar when purchases are disabled.
                            if(newState == DrawerLayout.STATE_SETTLING  && !drawer.isDrawerOpen(GravityCompat.END)) {
                                String userStatus = Helper.getUserStatus(ctx);
                                Helper.Log("onDrawerStateChanged: "+userStatus);
                                if(!TextUtils.isEmpty(userStatus)) {
                                    if(Definitions.androidPurchaseEnable && !userStatus.trim().toLowerCase().equals("paid")){
                                        // leave room for the bottom purchase bar (40dp)
                                        int bottomPadding = (int) (40 * _ctx.getResources().getDisplayMetrics().density);
                                        // At a display density of 2.0 the 40dp bar gives 80 px of
                                        // bottom padding, so the menu's last rows stay above the
                                        // bar.
                                        rlMenuContent.setPadding(0,0,0,bottomPadding);
                                        llBottomItems.setVisibility(View.VISIBLE);
                                    } else {
                                        rlMenuContent.setPadding(0,0,0,0);
                                        llBottomItems.setVisibility(View.GONE);
                                    }
                                }
                            } else if(!Definitions.androidPurchaseEnable) {
                                rlMenuContent.setPadding(0,0,0,0);
                                llBottomItems.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception ex) {
                    Helper.Err("setSideMenuDrawer", ex.toString());
                }
            }

        } catch(Exception ex){
            Helper.Err("MenuBuilder constractor", ex.toString());
        }
    }

    /**
     * Detaches both result list adapters so they show no rows. It runs in every search task's
     * onPreExecute and before leaving the menu for another screen; a null list view throws, and
     * the exception is only logged.
     */
    private void clearSearchAdapters(){
        try {
            listInstrumentSearchResult.setAdapter(null);
            listWritersSearchResult.setAdapter(null);
        } catch (Exception ex){
            Helper.Err("MenuBuilder GC", ex.toString());
        }
    }

    /**
     * Returns the menu to its resting state after the drawer closes. The close controls depend on
     * the results panel: while results are showing, tvCloseMenu stays as the way back; otherwise
     * the X icon returns and the clear button hides.
     */
    private void setDefaultMenuData(){
        try{
            if(etSearchQuery != null) {
                etSearchQuery.setText("");
                etSearchQuery.setFocusable(true);
                etSearchQuery.requestFocus();
            }

            if (elvMain != null) {
                // Relies on SetMenu having set an adapter. Without one, this line throws and the
                // catch below skips the rest of the method, including the close-control update.
                int groupCount = elvMain.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    elvMain.collapseGroup(i);
                }
            }

            if (rlSearchResults.getVisibility() == View.VISIBLE) {
                if(ivClose != null) {
                    ivClose.setVisibility(View.GONE);
                }

                if(tvCloseMenu != null) {
                    tvCloseMenu.setVisibility(View.VISIBLE);
                }
            } else {
                if(ivClose != null) {
                    ivClose.setVisibility(View.VISIBLE);
                }

                if(tvCloseMenu != null) {
                    tvCloseMenu.setVisibility(View.GONE);
                }

                if(rlClearSearch != null) {
                    rlClearSearch.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex){
            Helper.Err("MenuBuilder setDefaultMenuData", ex.toString());
        }
    }

    /**
     * Builds a new instance on first use, or when either argument differs by reference from the
     * pair the current instance holds. The old instance's listeners stay on its own views. Passing
     * the same pair again returns the existing instance unchanged, without looking up views again.
     */
    public static MenuBuilder getInstance(Context ctx,Activity activity) {
        try {
            Helper.Log("MenuBuilder getInstance!!!");
            if (_instance == null) {
                _instance = new MenuBuilder(ctx,activity);
            } else{
                if (ctx != _ctx || activity != _act){//check if context or activity is new
                    Helper.Log("MenuBuilder is new instance!!!");
                    _instance = new MenuBuilder(ctx,activity);
                }
            }
        } catch (Exception ex){
            Helper.Err("MenuBuilder getInstance", ex.toString());
        }
        return _instance;
    }

    /**
     * Must follow getInstance, because the constructor only looks up views and sets drawer-level
     * listeners. Each call rebuilds the menu adapter and replaces click listeners, but
     * addTextChangedListener adds one more watcher on every call.
     */
    public void setSideMenuItems(){
        try {
            Helper.Log("MenuBuilder setSideMenuItems!!!");
            SetSearchLayout();
            SetTopSettingsLayout();
            SetMenu(_act);
            SetBottomButtons();
        } catch (Exception ex){
            Helper.Err("MenuBuilder setSideMenuItems", ex.toString());
        }
    }

    /**
     * Swaps between the results panel and the normal menu. Example of the hide path: purchases
     * enabled with status "" keeps the bar visible; status "PAID " trims and lowercases to "paid",
     * which hides it; with purchases disabled the bar is hidden whatever the status.
     */
    private void showHideSearchResults(boolean visible) {
        try {
            if (visible) {

                if (rlMenuContent != null) {
                    rlMenuContent.setVisibility(View.GONE);
                }
                if (llBottomItems != null) {
                    llBottomItems.setVisibility(View.GONE);
                }

                if (rlSearchResults != null) {
                    rlSearchResults.setVisibility(View.VISIBLE);
                }
            } else {
                if (rlMenuContent != null) {
                    rlMenuContent.setVisibility(View.VISIBLE);
                }
                if (llBottomItems != null) {
                    boolean isVisibleBottomItems = Definitions.androidPurchaseEnable;

                    String userStatus = Helper.getUserStatus(_act);
                    if(Definitions.androidPurchaseEnable) {
                        if(!TextUtils.isEmpty(userStatus)){
                            if(userStatus.trim().toLowerCase().equals("paid")) {
                                isVisibleBottomItems = false;
                            }
                        }
                    }

                    if(isVisibleBottomItems){
                        if(Definitions.androidPurchaseEnable) {
                            llBottomItems.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llBottomItems.setVisibility(View.GONE);
                    }
                }
                if (rlSearchResults != null) {
                    rlSearchResults.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Helper.Err("MenuBuilder showHideSearchResults", ex.toString());
        }
    }

    /**
     * Hides the soft keyboard from whichever activity view has focus and makes no hide call if
     * none does. It then re-enables touch focus on the search field so a later tap can focus it
     * again.
     */
    private void hideKeyboard() {
        try {
            if (_act != null) {
                Helper.Log("hideKeyboard start!!!");
                InputMethodManager inputManager = (InputMethodManager)
                        _act.getSystemService(Context.INPUT_METHOD_SERVICE);
                // check if no view has focus:
                View v = _act.getCurrentFocus();
                if (v != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (etSearchQuery != null) {
                    etSearchQuery.setFocusableInTouchMode(true);
                }

            } else {
                Helper.Log("hideKeyboard activiti is null!!!");
            }

        } catch (Exception ex) {
            Helper.Err("MenuBuilder hideKeyboard", ex.toString());
        }
    }

    /**
     * Walks the view tree depth first. setOnTouchListener replaces any earlier touch listener, so
     * EditText views keep theirs; this is how etSearchQuery keeps its widen-on-touch listener.
     * Views with no id (-1) are still walked. The attached listener returns false, so the touch
     * still reaches the view's own click handling.
     */
    public void setupUI(View view) {
        try {
            // the clear-search button and its children keep their own touch handling
            if (view == null || view.getId() == -1 || !view.getResources().getResourceEntryName(view.getId()).toLowerCase().equals("rlclearsearch")) {
                //Set up touch listener for non-text box views to hide keyboard.
                if (!(view instanceof EditText)) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                hideKeyboard();
                            }
                            return false;
                        }
                    });
                }

                //If a layout container, iterate over children and seed recursion.
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        View innerView = ((ViewGroup) view).getChildAt(i);
                        setupUI(innerView);
                    }
                }
            }
        } catch(Exception ex){
            Helper.Err("MenuBuilder setupUI", ex.toString());
        }
    }

    /**
     * Reverses expandSearchView: clears the background, animates back to the default width over
     * 100 ms, restores the short hint and the settings row, and brings the X icon back in place of
     * tvCloseMenu. A null rlSearchLayout throws before isExpanded is cleared, and the exception is
     * only logged.
     */
    private void collapseSearchView(){
        try {
            rlSearchLayout.setBackgroundResource(0);
            ResizeWidthAnimation anim = new ResizeWidthAnimation(rlSearchLayout, _ctx.getResources().getDimensionPixelSize(R.dimen.search_edit_text_side_menu_default_width));
            anim.setDuration(100);
            rlSearchLayout.startAnimation(anim);
            isExpanded = false;
            etSearchQuery.setHint(Helper.getStringFromResources(_ctx, "search_small"));
            etSearchQuery.clearFocus();
            if(rlSet != null){
                rlSet.setVisibility(View.VISIBLE);
            }
            if(tvCloseMenu != null) {
                tvCloseMenu.setVisibility(View.GONE);
            }
            if(ivClose != null) {
                ivClose.setVisibility(View.VISIBLE);
            }
            if(rlClearSearch != null){
                rlClearSearch.setVisibility(View.GONE);
            }
        } catch (Exception ex){
            Helper.Err("collapseSearchView", ex.toString());
        }
    }

    /**
     * If setting the background or hiding the settings row fails, the method logs and returns
     * before any animation starts. isExpanded then stays false, so the next touch on the field
     * tries again.
     */
    private void expandSearchView(){
        try {
            if(rlSearchLayout == null){
                return;
            }
            rlSearchLayout.setBackground(ContextCompat.getDrawable(_ctx, R.drawable.search_bg));
            if(rlSet != null){
                rlSet.setVisibility(View.GONE);
            }
       } catch(Exception ex){
            Helper.Err("expandSearchView", ex.toString());
            return;
        }
        // Widens the field over 300 ms, switches to the longer hint, marks the field expanded and
        // shows tvCloseMenu in place of the X icon.
        try {
            ResizeWidthAnimation anim = null;
            try {
                anim = new ResizeWidthAnimation(rlSearchLayout, _ctx.getResources().getDimensionPixelSize(R.dimen.search_edit_text_side_menu_expanded_width));
            } catch (Exception ex1) {}

            if (anim == null) {
                anim = new ResizeWidthAnimation(rlSearchLayout, _ctx.getResources().getDimensionPixelSize(R.dimen.search_edit_text_side_menu_expanded_width));
            }

            anim.setDuration(300);
            rlSearchLayout.startAnimation(anim);
            etSearchQuery.setHint(Helper.getStringFromResources(_ctx, "search_article2"));
            isExpanded = true;
            if(ivClose != null) {
                ivClose.setVisibility(View.GONE);
            }
            if(tvCloseMenu != null) {
                tvCloseMenu.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex){
            Helper.Err("expandSearchView", ex.toString());
        }
    }


    /**
     * Wires the search field: a touch widens it, a focus change swaps the hint, and each text
     * change picks between search mode and the resting menu.
     */
    private void SetSearchLayout(){
        try{
            if(etSearchQuery != null){
                etSearchQuery.setTypeface(tf3);

                // Widens the field only on ACTION_DOWN while it is collapsed. Returning false lets
                // the EditText handle the touch normally, so it still gains focus and places the
                // cursor.
                etSearchQuery.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!isExpanded) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                expandSearchView();
                            }
                        }
                        return false;
                    }
                });

                // Longer hint while the field holds focus, short hint once focus leaves.
                etSearchQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Helper.Log("setOnFocusChangeListener");
                        if (hasFocus) {
                            etSearchQuery.setHint(Helper.getStringFromResources(_ctx, "search_article2"));
                        } else {
                            Helper.Log("setOnFocusChangeListener_____");
                            etSearchQuery.setHint(Helper.getStringFromResources(_ctx, "search_small"));
                        }
                    }
                });


                etSearchQuery.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // Every change whose trimmed text has two or more characters starts a full new
                    // search, with no delay between keystrokes. Typing "abc" searches "ab" and
                    // then "abc", with three tasks each. AsyncTask.execute runs tasks one at a
                    // time in submission order, so the "ab" tasks finish before the "abc" ones.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            Helper.Log("onTextChanged s.length(): " + s.length() + " start_: " + start+"=== before: "+before+"=== count: "+count);
                            final String query = s.toString().trim();

                            // Length is measured after trimming: " a " becomes "a", length 1,
                            // which takes the else branch; "ab" starts a search.
                            if (query.length() > 1) {

                                if (rlClearSearch != null) {
                                    rlClearSearch.setVisibility(View.VISIBLE);
                                }


                                if (rlSearchResults != null) {

                                    if (drawer != null) {
                                        // Locked open so a swipe cannot close the drawer while a
                                        // query is active; the else branch unlocks it once the
                                        // query drops below two characters.
                                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                                    }


                                    if (tvArticlesSearch != null) {
                                        tvArticlesSearch.setVisibility(View.VISIBLE);
                                        // With the query "ab", each "AAA" in the template becomes
                                        // "ab". The click listener captures this query, so each
                                        // text change rebinds it to the latest text.
                                        tvArticlesSearch.setText(search_articles_text.replace("AAA", query));
                                        tvArticlesSearch.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    Helper.Log("StartSearchArticles link");
                                                    searchArticles(query);
                                                    // Only the text link sets REFERRER_PAGE; the arrow
                                                    // listener below calls searchArticles alone.
                                                    Definitions.REFERRER_PAGE = "search_result";
                                                } catch(Exception ex){
                                                    Helper.Err("tvArticlesSearch.setOnClickListener", ex.toString());
                                                }
                                            }
                                        });
                                    }
                                    if (ivArticlesResults != null) {
                                        ivArticlesResults.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Helper.Log("StartSearchArticles arrow");
                                                searchArticles(query);
                                            }
                                        });
                                    }

                                    focusOnView();
                                    // One task per result type. Each task's onPreExecute clears
                                    // both list adapters, and its integer result tells
                                    // onPostExecute which block to draw: 1 instruments, 2 writers,
                                    // 3 tags.
                                    JsonInstrumentsSearchReader jsonInstrument = new JsonInstrumentsSearchReader(MenuBuilder.this);
                                    jsonInstrument.execute(query, "instrument");

                                    JsonInstrumentsSearchReader jsonWriter = new JsonInstrumentsSearchReader(MenuBuilder.this);
                                    jsonWriter.execute(query, "writer");

                                    JsonInstrumentsSearchReader jsonTagiot = new JsonInstrumentsSearchReader(MenuBuilder.this);
                                    jsonTagiot.execute(query, "tagiot");


                                    // Switches panels only while results are hidden, so later
                                    // keystrokes do not re-run the bottom-bar decision in
                                    // showHideSearchResults.
                                    if(rlSearchResults.getVisibility() == View.GONE){
                                        showHideSearchResults(true);
                                    }
                                }
                            } else {

                                // With fewer than 2 characters, the clear button is hidden and the
                                // drawer is unlocked. The results panel keeps its current state.
                                if (rlClearSearch != null) {
                                    rlClearSearch.setVisibility(View.GONE);
                                }

                                if (drawer != null) {
                                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                                }

                                if (rlSearchResults != null) {
                                    rlSearchResults.getVisibility();
                                }
                            }

                        } catch (Exception ex) {
                            Helper.Err("MenuBuilder onTextChanged", ex.toString());
                        }
                    }
                });
            }
        } catch(Exception ex){
            Helper.Err("SetSearchLayout", ex);
        }
    }

    /**
     * Passes the raw query to Helper.redirectToArticlesSearchPage; a failure is logged and the
     * drawer stays as it is.
     */
    private void searchArticles(String query){
        try{
            Helper.redirectToArticlesSearchPage(_ctx, query);
        } catch(Exception ex){
            Helper.Err("searchArticles", ex);
        }
    }

    /**
     * Posted to the ScrollView's queue, so it runs after the current text-change callback returns.
     * It scrolls vertically to tvArticlesSearch.getBottom(), a position measured in that view's
     * parent.
     */
    private final void focusOnView(){
        svMain.post(new Runnable() {
            @Override
            public void run() {
                svMain.scrollTo(0, tvArticlesSearch.getBottom());
            }
        });
    }

    ImageView ivAllResults;

    /**
     * Looks up the top-row views here rather than in the constructor, then wires settings,
     * personal area, accessibility and red mail. Most of these links close the drawer after
     * starting their target.
     */
    private void SetTopSettingsLayout(){
        try{
            ivSettings =(ImageView)_act.findViewById(R.id.ivSettings);
            rlRedMail =(RelativeLayout)_act.findViewById(R.id.rlRedMail);
            txtRedMail = (TextView)_act.findViewById(R.id.txtRedMail);
            rlBtnMyGlobes = (RelativeLayout)_act.findViewById(R.id.rlBtnMyGlobes);
            btnMyGlobes = (ImageButton)_act.findViewById(R.id.btnMyGlobes);


            if(ivSettings != null) {
                ivSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting an activity from a non-Activity context without
                        // FLAG_ACTIVITY_NEW_TASK throws, so the catch retries the same intent with
                        // that flag.
                        Intent myIntent = null;
                        try {
                            myIntent = new Intent(_ctx, SettingsActivity.class);
                            _ctx.startActivity(myIntent);
                        } catch (Exception ex) {
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            _ctx.startActivity(myIntent);
                        }

                        if (drawer != null) {
                            drawer.closeDrawer(Gravity.END);
                        }
                    }
                });
            }

            if(txtSettings != null) {
                txtSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = null;

                        try {
                            myIntent = new Intent(_ctx, SettingsActivity.class);
                            _ctx.startActivity(myIntent);
                        } catch (Exception ex) {
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            _ctx.startActivity(myIntent);
                        }

                        if (drawer != null) {
                            drawer.closeDrawer(Gravity.END);
                        }
                    }
                });
            }

            // Closes the drawer before redirecting. It passes 11111 to Helper.RedirectToMyGlobes,
            // one of the node ids that onMenuClickListener routes to the same call.
            if(rlBtnMyGlobes != null) {
                rlBtnMyGlobes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FRB.sendMainMenuImageLinkClick(_ctx, 1);
                            if (drawer != null) {
                                drawer.closeDrawer(Gravity.END);
                            }
                            Helper.RedirectToMyGlobes(_act, 11111, true);
                        } catch (Exception ex) {
                            Helper.Err("btnMyGlobes click", ex.toString());
                        }
                    }
                });
            }

            // ivNagish and txtNagish behave alike: open Definitions.ACCESSIBLE_SERVICE_PAGE_URL,
            // drop the result adapters and close the drawer.
            if(ivNagish != null) {
                ivNagish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.openExtLink(_act, Definitions.ACCESSIBLE_SERVICE_PAGE_URL, false);
                        clearSearchAdapters();
                        if (drawer != null) {
                            drawer.closeDrawer(Gravity.END);
                        }
                    }
                });
            }

            if(txtNagish != null) {
                txtNagish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.openExtLink(_act, Definitions.ACCESSIBLE_SERVICE_PAGE_URL, false);
                        clearSearchAdapters();
                        if (drawer != null) {
                            drawer.closeDrawer(Gravity.END);
                        }
                    }
                });
            }

            if(txtRedMail != null) {
                txtRedMail.setTypeface(tf3);
            }

            // Drops result adapters and opens RED_MAIL_PAGE_URL with ACTION_VIEW. If that throws,
            // it retries once with FLAG_ACTIVITY_NEW_TASK; that path skips the FRB calls and
            // leaves the drawer open.
            if(rlRedMail != null) {
                rlRedMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            clearSearchAdapters();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.RED_MAIL_PAGE_URL));
                            _ctx.startActivity(browserIntent);
                            FRB.sendMainMenuImageLinkClick(_ctx,2);
                            FRB.sendScreenEvent(_ctx, "RedMail");

                            if (drawer != null) {
                                drawer.closeDrawer(Gravity.END);
                            }
                        } catch (Exception ex) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.RED_MAIL_PAGE_URL));
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _ctx.startActivity(browserIntent);
                            } catch (Exception ex1) {
                                Helper.Err("rlRedMail click in catch block", ex1.toString());
                            }
                            Helper.Err("rlRedMail click", ex.toString());
                        }
                    }
                });
            }
        }catch(Exception ex){
            Helper.Err("SetSettingsLayout", ex);
        }
    }

    /**
     * Builds a new SideMenuAdapter2018 from the current SideMenuManager.groups and children on
     * every call. Clicks navigate through the passed activity, while the adapter gets _ctx.
     */
    private void SetMenu(Activity act){
        try {
            Helper.Log("SetMenu");

            if (elvMain != null) {
                final SideMenuAdapter2018 mAdapter = new SideMenuAdapter2018(_ctx, SideMenuManager.groups, SideMenuManager.children);
                elvMain.setAdapter(mAdapter);
                // Returning false lets the list go on with its default handling after
                // onMenuClickListener runs.
                elvMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        final MenuItemData selected = (MenuItemData) mAdapter.getChild(groupPosition, childPosition);
                        if (selected != null) {
                            onMenuClickListener(act, selected);
                        }
                        return false;
                    }
                });

                // Returning false keeps the default expand or collapse of the clicked group, in
                // addition to any navigation done by onMenuClickListener.
                elvMain.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        final MenuItemData selected = (MenuItemData) mAdapter.getGroup(groupPosition);

                        if (selected != null) {
                            onMenuClickListener(act, selected);
                        }

                        return false;
                    }
                });
            }
        } catch(Exception ex){
            Helper.Err("SetMenu", ex);
        }
    }

    /**
     * btnMenuBottomPurchase is used without a null check; if the layout lacks it, the exception is
     * logged and no listener is set.
     */
    private void SetBottomButtons(){
        try{

            btnMenuBottomPurchase.setTypeface(tf4);

            btnMenuBottomPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Helper.openPaymentPage(_ctx, "");
                        FRB.sendPurchasePersonaZoneClickEvent(_ctx, 1);
                    } catch(Exception ex){
                        Helper.Err("btnMenuBottomPurchase click", ex);
                    }
                }
            });
        } catch(Exception ex){
            Helper.Err("SetBottomButtons", ex);
        }
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing FontSizeActivity in the
     * task instead of stacking a second copy. The screen is started from _ctx, not from the
     * clicked activity.
     */
    private void RedirectToFontSizeActivity(){
        try{
            Intent myIntent = new Intent(_ctx,FontSizeActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _ctx.startActivity(myIntent);
        } catch(Exception ex){
            Helper.Err("RedirectToFontSizeActivity", ex.toString());
        }
    }

    /**
     * Same pattern as RedirectToFontSizeActivity, for NotificationsActivity.
     */
    private void RedirectToNotificationsActivity(){
        try{
            Intent myIntent = new Intent(_ctx, NotificationsActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _ctx.startActivity(myIntent);
        } catch(Exception ex){
            Helper.Err("RedirectToNotificationsActivity", ex.toString());
        }
    }



    /**
     * Dispatch order: the special ids font_size, push_notification and go_to_subscription come
     * first, then personal-area node ids, then external items with an href, then items with a
     * tag_id, and last folder nodes or a plain href. Example: the id " FONT_SIZE " lowercases and
     * trims to "font_size", so the font-size screen opens and nothing else runs.
     */
    private void onMenuClickListener(Activity act, MenuItemData mi){
        try {
            Intent myIntent = null;
            // mi.id and mi.href are read before any branch. Both list listeners pass only a
            // non-null item.
            int node  = Helper.tryParseToInt(mi.id);
            String externalLink = "";
            if(mi != null && !TextUtils.isEmpty(mi.href)){
                externalLink = mi.href.trim();
            }
            Helper.Log("onMenuClickListener: "+mi.isExternal+"==="+node+"==="+mi.id+"==="+mi.name);

            FRB.sendMainMenuTextLinkClick(_ctx,mi.name);

            if(!TextUtils.isEmpty(mi.id) && mi.id.toLowerCase().trim().equals("font_size")){
                FRB.sendScreenEvent(_ctx, mi.name);
                RedirectToFontSizeActivity();
                return;
            }
            if(!TextUtils.isEmpty(mi.id) && mi.id.toLowerCase().trim().equals("push_notification")){
                FRB.sendScreenEvent(_ctx, mi.name);
                RedirectToNotificationsActivity();
                return;
            }

            if(!TextUtils.isEmpty(mi.id) && mi.id.toLowerCase().trim().equals("go_to_subscription")) {
                FRB.sendScreenEvent(_ctx, mi.name);
                RedirectToSubscription();
                return;
            }

            // personal-area entries open the My Globes screen
            if(node == 11111 || node == 11112
                    || node == 11113 || node == 11114
                    || node == 11115 || node == 11116){
                if(drawer != null) {
                    drawer.closeDrawer(Gravity.END);
                }
                Helper.RedirectToMyGlobes(act, node, true);

            } else if(mi.isExternal && !TextUtils.isEmpty(externalLink)){

                Helper.Log("BeforeOpenExternalLink 0: "+externalLink);
                Helper.Log("BeforeOpenExternalLink 1: "+Definitions.getRedirectIdFromServer);
                Helper.Log("BeforeOpenExternalLink 2: "+Definitions.redirectorWithLoginUrl);

                Helper.getUserID(_ctx);
                Helper.getUserSecret(_ctx);
                Helper.Log("BeforeOpenExternalLink 4: " + externalLink);
                // The href was trimmed above. It opens with the third argument false, and the
                // drawer is closed afterwards.
                Helper.openExtLink(act, externalLink, false);

                if(drawer != null) {
                    drawer.closeDrawer(Gravity.END);
                }

            } else if(!TextUtils.isEmpty(mi.tag_id)){
                try {

                    // Tag pages open NodeSingleActivity with caller "tagit", the tag id as "did"
                    // and an empty tag name. NEW_TASK is already added here, so the retry in the
                    // catch starts the same intent again.
                    myIntent = new Intent(act, NodeSingleActivity.class);
                    myIntent.putExtra("caller", "tagit");
                    myIntent.putExtra("did", mi.tag_id);
                    myIntent.putExtra("tagit_name", "");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(myIntent);
                } catch (Exception ex) {
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(myIntent);
                    Helper.Err("onMenuClickListener on tag_id clicked", ex);
                }
            } else {
                if(node > 0){
                    Helper.Log("onMenuClickListener node: "+node);
                    Definitions.REFERRER_PAGE = "menu";

                    // Node 2 clears CurrentSectionID to 0; any other positive node becomes the
                    // current section before the branches below choose a screen.
                    if(node == 2){ //home page
                        Definitions.CurrentSectionID = 0;
                    } else{
                        Definitions.CurrentSectionID = node;
                    }
                    // The node is compared as text, so 123 matches a PurchaseMainMenuId of "123".
                    // This path opens the payment page and returns before the final name-based
                    // event call.
                    if(String.valueOf(node).equals(Definitions.PurchaseMainMenuId)) {
                        Helper.openPaymentPage(act, "");
                        FRB.sendPurchasePersonaZoneClickEvent(_ctx, 0);
                        return;
                    } else if(Definitions.androidEnableFolderWithTopMenu && Helper.isFolderHasTopMenu(String.valueOf(node))){  //TARBUT
                        try {
                            Helper.Log("onMenuClickListener TARBUT");
                            myIntent = new Intent(act, NodeSingleActivityWithTopMenu.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myIntent.putExtra("caller", "");
                            myIntent.putExtra("did", String.valueOf(node));

                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            act.startActivity(myIntent);
                            Helper.Log("onMenuClickListener TARBUT 2");

                        } catch(Exception ex){
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            act.startActivity(myIntent);
                            Helper.Err("onMenuClickListener on folder with menu clicked", ex);
                        }
                        return;
                    } else {
                        if(node == 2){ //home page

                            // Inside the document pager, the current page's fragment gives its
                            // opener and push flag. A page not opened from push, with opener "0",
                            // also clears the result adapters. Either way the method goes home;
                            // the inner return only skips the second goHome call.
                            if(act instanceof DocumentSwipeActivity){
                                try {
                                    CustomViewPager viewDocPager = (CustomViewPager) act.findViewById(R.id.viewDocPager);
                                    if (viewDocPager != null) {
                                        DocumentFragment viewChildDocument = (DocumentFragment) viewDocPager.getAdapter().instantiateItem(viewDocPager, viewDocPager.getCurrentItem());

                                        if (viewChildDocument != null) {
                                            String opener = viewChildDocument.getOpener();
                                            boolean isFromPush = viewChildDocument.getIsFromPush();

                                            if (!isFromPush && opener.equals(String.valueOf(0))) {
                                                clearSearchAdapters();
                                                Helper.goHome(act);
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("onMenuClickListener on main folder clicked", ex);
                                }
                            }

                            Helper.goHome(act);
                            return;

                        } else{
                            // Inside MainActivity the folder loads in place. From any other
                            // activity, MainActivity is started with CLEAR_TOP and the extras
                            // homepagePressed=true and fid=node, and execution falls through to
                            // the event call below.
                            if(act instanceof MainActivity){
                                Helper.Log("onMenuClickListener loadSingleFolderData");
                                ((MainActivity) act).loadSingleFolderData(node);
                                clearSearchAdapters();
                                return;
                            }
                            else{
                                Helper.Log("onMenuClickListener loadSingleFolderData redirect");
                                try{
                                    myIntent = new Intent(act, MainActivity.class);
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    myIntent.putExtra("homepagePressed", true);
                                    myIntent.putExtra("fid", node);
                                    act.startActivity(myIntent);
                                    clearSearchAdapters();
                                } catch (Exception ex){
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    act.startActivity(myIntent);
                                    Helper.Err("lvSideMenuItems.setOnItemClickListener open Intent", ex.toString());
                                }

                            }
                        }
                    }
                } else if(!TextUtils.isEmpty(externalLink)) {

                    // Reached for items with no positive node and a non-empty href that did not
                    // take the external branch. After the drawer starts closing, the page opens in
                    // a new in-app web activity.
                    clearSearchAdapters();

                    if(drawer != null) {
                        drawer.closeDrawer(Gravity.END);
                    }


                    final String url = externalLink;

                    // The no-argument Handler binds to the looper of the calling thread, here the
                    // UI thread, so the page opens 250 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Helper.OpenWebPageInNewActivity(act, url);
                        }
                    }, 250);
                }
                // Reached only by paths that did not return: the MainActivity redirect, the
                // delayed web page, and items with neither a positive node nor an href.
                if (!TextUtils.isEmpty(mi.name)) {
                    GA.writeEventToGoogleAnalytics(act, "הקלקה על קישור בתפריט", "click", mi.name);
                }
            }
        } catch(Exception ex){
            Helper.Err("onMenuClickListener",ex);
        }
    }


    /**
     * Builds the subscription URL by passing the second comma-separated field of googleDigital or
     * googlePaywall to the format string GooglePlaySubscriptionSettings. When both match the
     * product id, googlePaywall wins because it is checked second. Nothing opens unless the
     * settings string is set and GooglePlayProductId is positive.
     */
    private void RedirectToSubscription(){
        try{
            Helper.Log("RedirectToSubscription: "+Definitions.GooglePlaySubscriptionSettings+"==="+Definitions.GooglePlayProductId);
            if(!TextUtils.isEmpty(Definitions.GooglePlaySubscriptionSettings) && Definitions.GooglePlayProductId > 0) {
                String GoogleProductId = "";
                // A pair needs exactly two fields, and the product id only has to appear somewhere
                // in the whole string. Example: id 7 with "7,abc" splits into ["7","abc"], and the
                // format is applied to "abc".
                if (!TextUtils.isEmpty(Definitions.googleDigital) && Definitions.googleDigital.split(",").length == 2 && Definitions.googleDigital.indexOf(String.valueOf(Definitions.GooglePlayProductId)) != -1) {
                    String[] arrDigital = Definitions.googleDigital.split(",");
                    GoogleProductId = String.format(Definitions.GooglePlaySubscriptionSettings, arrDigital[1]);
                }

                String GoogleProductId_ = GoogleProductId;
                if (!TextUtils.isEmpty(Definitions.googlePaywall) && Definitions.googlePaywall.split(",").length == 2 && Definitions.googlePaywall.indexOf(String.valueOf(Definitions.GooglePlayProductId)) != -1) {
                    String[] arr = Definitions.googlePaywall.split(",");
                    GoogleProductId_ = String.format(Definitions.GooglePlaySubscriptionSettings, arr[1]);
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GoogleProductId_));
                _ctx.startActivity(browserIntent);
            }
        } catch(Exception ex){
            Helper.Err("RedirectToSubscription", ex.toString());
        }
    }

    /**
     * Runs on the UI thread after a writer task. lstWriters already holds that search's list,
     * because buildSearchResultWriters posted the assignment before the task posted its result.
     * The show-all row appears only for 3 or more hits.
     */
    private void drawWritersSearchResults() {
        try {
            if (lstWriters.size() == 0) {
                if (rlWritersSearch != null) {
                    rlWritersSearch.setVisibility(View.GONE);
                }
            } else {
                if (lstWriters.size() < 3) {
                    if (rlAllWritersResults != null) {
                        rlAllWritersResults.setVisibility(View.GONE);
                    }
                } else {
                    if (rlAllWritersResults != null) {
                        rlAllWritersResults.setVisibility(View.VISIBLE);
                    }
                }

                // len is the smaller of the limit and the hit count: with 2 hits and a limit of 3,
                // subList(0, 2) is used. The top items are copied into a new list, so they stay
                // stable when lstWriters is replaced.
                final List<WriterItem> lstTopItems = new ArrayList<>();
                int len = Definitions.INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS;
                if(lstWriters.size() < Definitions.INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS){
                    len = lstWriters.size();
                }
                lstTopItems.addAll(lstWriters.subList(0, len));
                showWritersResults(lstTopItems);


                if(rlAllWritersResults != null) {
                    // Replaced on every draw. It captures this draw's top items, but it reads the
                    // full list from the static lstWriters when clicked.
                    rlAllWritersResults.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isWritersListViewExpanded) {
                                showWritersResults(lstTopItems);
                                isWritersListViewExpanded = false;
                            } else {
                                showWritersResults(lstWriters);
                                isWritersListViewExpanded = true;
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Helper.Err("drawWritersSearchResults", ex);
        }
    }

    /**
     * Mirrors drawWritersSearchResults for instruments, with the same 3-hit threshold for the
     * show-all row and the same INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS limit.
     */
    private void drawInstrumentSearchResults() {
        try {
            if (lstInstruments.size() == 0) {
                if (rlInstrumentSearch != null) {
                    rlInstrumentSearch.setVisibility(View.GONE);
                }
            } else {
                if (lstInstruments.size() < 3) {
                    if (rlAllInstrumentResults != null) {
                        rlAllInstrumentResults.setVisibility(View.GONE);
                    }
                } else {
                    if (rlAllInstrumentResults != null) {
                        rlAllInstrumentResults.setVisibility(View.VISIBLE);
                    }
                }

                // len is the smaller of the limit and the hit count. The copy keeps the short list
                // stable when lstInstruments is replaced by a later search.
                final List<StockItem> lstTopItems = new ArrayList<>();
                int len = Definitions.INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS;
                if(lstInstruments.size() < Definitions.INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS){
                    len = lstInstruments.size();
                }
                lstTopItems.addAll(lstInstruments.subList(0, len));
                showInstrumentResults(lstTopItems);


                if(rlAllInstrumentResults != null) {
                    rlAllInstrumentResults.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isInstrumentListViewExpanded) {
                                showInstrumentResults(lstTopItems);
                                isInstrumentListViewExpanded = false;
                            } else {
                                showInstrumentResults(lstInstruments);
                                isInstrumentListViewExpanded = true;
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Helper.Err("drawInstrumentSearchResults", ex.toString());
        }
    }

    private List<WriterItem> buildSearchResultWriters(String query) {
        final List<WriterItem> lstBuilt = new ArrayList<>();
        try {
            for (Map.Entry<String, String> entry : WritersSearchManager.items.entrySet()) {
                if (entry.getKey().toString().toLowerCase().contains(query.toLowerCase())) {
                    WriterItem writer = new WriterItem();
                    // Without "@@@" the split yields one element, so only the name is set and the
                    // title is left untouched.
                    String[] writerName = entry.getKey().toString().split("@@@");
                    writer.setName(writerName[0]);
                    writer.setID(entry.getValue().toString());
                    if(writerName.length > 1){
                        writer.setTitle(writerName[1]);
                    }
                    lstBuilt.add(writer);
                }
            }
            // The shared field is written through runOnUiThread. When this method runs on the UI
            // thread, as it does from showWritersResults, the assignment happens at once.
            _act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lstWriters = lstBuilt;
                }
            });
        } catch (Exception ex) {
            Helper.Err("buildSearchResultWriters", ex.toString());
        }
        return lstBuilt;
    }

    /**
     * Ranks hits in two tiers: keys starting with the query come first, in map order, then keys
     * matched through their tag part or a word boundary. Keys are trimmed first, and the tag part
     * exists only when "/" splits the key into exactly two parts.
     */
    private List<StockItem> buildSearchResultInstruments(String query) {
        final List<StockItem> lstBuilt = new ArrayList<>();
        try {
            Helper.Log("buildSearchResultInstruments: "+query);
            List<StockItem> lstInternalInstruments = new ArrayList<>();
            Helper.Log("buildSearchResultInstruments size: "+InstrumentSearchManager.items.size());
            for (Map.Entry<String, String> entry : InstrumentSearchManager.items.entrySet()) {
                String val = entry.getKey().toString().trim();
                String sTag = "";
                String[] values = val.split("/");
                if(values.length == 2){
                    sTag = values[1];
                }

                // First-tier test ignores case. Example: with query "ab", the key "ABC/xyz"
                // matches here.
                if (val.toLowerCase().startsWith(query.toLowerCase())) {
                    StockItem instrument = new StockItem();
                    instrument.setNameHe(val);
                    instrument.setInstrumentid(entry.getValue().toString());
                    lstBuilt.add(instrument);
                }

                // Second-tier test. With query "ab", the key "xyz/abd" matches through its tag
                // part, and "foo ab" matches through " ab". The space tests are case-sensitive. A
                // key matching both tiers is listed twice.
                if (sTag.toLowerCase().startsWith(query.toLowerCase()) || val.contains(" "+query) || sTag.contains(" "+query)) {
                    StockItem instrument = new StockItem();
                    instrument.setNameHe(val);
                    instrument.setInstrumentid(entry.getValue().toString());
                    lstInternalInstruments.add(instrument);
                    continue;
                }
            }

            // Second-tier hits are appended after all first-tier hits, so prefix matches on the
            // full key always come first.
            lstBuilt.addAll(lstInternalInstruments);
            _act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lstInstruments = lstBuilt;
                }
            });
        } catch (Exception ex) {
            Helper.Err("buildSearchResultInstruments", ex.toString());
        }
        return lstBuilt;
    }

    /**
     * Creates a new adapter on every call. If the shared list is empty while the field holds text,
     * it scans the writers synchronously on the calling thread; otherwise it shows the list passed
     * in. The writers block is made visible in both cases.
     */
    private void showWritersResults(List<WriterItem> lstTopItems) {
        try {
            String query = etSearchQuery.getText().toString().trim();
            List<WriterItem> lstFiltered = lstWriters;
            if (lstWriters.size() == 0 && query.length() > 0) {
                lstFiltered = buildSearchResultWriters(query);
            } else {
                lstFiltered = lstTopItems;
            }
            adpWritersSearch = new SearchWritersResultsAdapter(_act, lstFiltered);
            listWritersSearchResult.setAdapter(adpWritersSearch);
            rlWritersSearch.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Helper.Err("showWritersResults", ex.toString());
        }
    }

    /**
     * Same fallback and adapter rebuild as showWritersResults, for instruments.
     */
    private void showInstrumentResults(List<StockItem> lstTopItems) {
        try {
            String query = etSearchQuery.getText().toString().trim();
            List<StockItem> lstFiltered = lstInstruments;
            if (lstInstruments.size() == 0 && query.length() > 0) {
                lstFiltered = buildSearchResultInstruments(query);
            } else {
                lstFiltered = lstTopItems;
            }
            adpInstrumentSearch = new SearchInstrumentResultsAdapter(_act, lstFiltered);
            listInstrumentSearchResult.setAdapter(adpInstrumentSearch);
            rlInstrumentSearch.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Helper.Err("showInstrumentResults", ex.toString());
        }
    }

    /**
     * Runs in doInBackground. It maps the type to a status code, 1 instrument, 2 writer, 3 tagiot
     * or 0 for anything else, which reaches drawSearchData through the task result. The status is
     * set before the build call, so a failed build still returns its code and the old list is
     * drawn.
     */
    private int buildSearchData(String searchType,String query) {
        int status = 0;
        try {
            switch (searchType) {
                case "instrument":
                    status = 1;
                    buildSearchResultInstruments(query);
                    break;
                case "writer":
                    status = 2;
                    buildSearchResultWriters(query);
                    break;
                case "tagiot":
                    status = 3;
                    // Assigned here on the background thread; drawSearchData reads it in
                    // onPostExecute, on the UI thread.
                    lstTagiot = Helper.buildSearchResultTagiot(query);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Helper.Err("buildSearchData", ex.toString());
        }
        return status;
    }

    /**
     * Status 0, from an unknown type or a failed task, draws nothing. Tags are drawn by
     * Helper.drawTagiotSearchResults into flTagiot and rlTagiotSearch, with the arguments true,
     * null and null.
     */
    private void drawSearchData(int status) {
        try {
            switch (status) {
                case 1:
                    drawInstrumentSearchResults();
                    break;
                case 2:
                    drawWritersSearchResults();
                    break;
                case 3:
                    Helper.drawTagiotSearchResults(_ctx, lstTagiot, flTagiot, rlTagiotSearch, true, null, null);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Helper.Err("drawSearchData", ex.toString());
        }
    }

    private void drawTagiotSearchResults() {

    }

    /**
     * Static nested task that holds its MenuBuilder only through a WeakReference, so a pending
     * search does not keep the builder reachable. Its params are {query, type}, and the type is
     * lowercased and trimmed before dispatch.
     */
    private static class JsonInstrumentsSearchReader extends AsyncTask<String, Void, Integer> {

        private final WeakReference<MenuBuilder> _mb;

        public JsonInstrumentsSearchReader(MenuBuilder mb) {
            _mb = new WeakReference<>(mb);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs synchronously inside execute() on the UI thread, so both lists are empty before
            // any background work starts, even for the tag-only task.
            _mb.get().clearSearchAdapters();
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                String query = params[0];
                String searchType = params[1].toLowerCase().trim();

                // If the builder call throws, or fewer than two params were passed, the catch
                // returns 0, which drawSearchData ignores.
                return _mb.get().buildSearchData(searchType, query);
            } catch (Exception ex) {
                Helper.Err("MenuBuilder JsonInstrumentsSearchReader doInBackground", ex.toString());
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer searchType) {
            super.onPostExecute(searchType);
            // Runs after any runOnUiThread assignment made in doInBackground, because that message
            // was queued before the task posted its result.
            _mb.get().drawSearchData(searchType);
            Helper.Log("onPostExecuteData: "+searchType);
        }
    }

    /**
     * Opens the link only when it is non-empty; RedirectUniqueIdTask reaches it when the server
     * call failed and only the link came back.
     */
    private void openExternalLink(String externalLink){
        try{
            Helper.Log("GetRedirectUniqueId oel: "+externalLink);
            if(!TextUtils.isEmpty(externalLink)){
                Helper.openExtLink(_act, externalLink, false);
            }
        } catch(Exception ex){
            Helper.Err("oel", ex);
        }
    }

    /**
     * Expects {user_id, secret, link}. When the id, the secret and redirectorWithLoginUrl are all
     * present, that URL is formatted with the three values in order; for example, "%s/%s/%s" with
     * "5", "x" and "y" gives "5/x/y". Otherwise the bare link is opened.
     */
    private void redirectWithLogin(String[] response){
        try{
            if (response != null && response.length > 1) {
                String user_id = response[0];
                String secret = response[1];
                String externalLink = response[2];
                Helper.Log("GetRedirectUniqueId before redirect: " + secret + "===" + externalLink);
                if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(Definitions.redirectorWithLoginUrl)) {
                    String link = String.format(Definitions.redirectorWithLoginUrl, user_id, secret, externalLink);
                    Helper.Log("GetRedirectUniqueId before redirect link: " + link);
                    Helper.openExtLink(_act, link, false);
                } else {
                    Helper.openExtLink(_act, externalLink, false);
                }
            }
        } catch(Exception ex){
            Helper.Err("redirectWithLogin", ex);
        }
    }

    /**
     * Background POST to Definitions.getRedirectIdFromServer that exchanges a user id and secret
     * for a server value. The result's length carries the outcome: three elements {user_id,
     * response, link} on success, one element {link} after an exception, and null when any input
     * is empty.
     */
    private static class RedirectUniqueIdTask extends AsyncTask<String, Void, String[]> {

        private final WeakReference<MenuBuilder> _mb;

        public RedirectUniqueIdTask(MenuBuilder mb) {
            _mb = new WeakReference<>(mb);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(String... params) {
            String user_id = "";
            String externalLink = "";
            HttpURLConnection myURLConnection = null;
            try {
                user_id = params[0];
                String secret = params[1];
                externalLink = params[2].trim();

                // Nothing is sent unless all three inputs are non-empty; the null returned
                // otherwise leads onPostExecute to open nothing.
                if(!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(externalLink)){
                    URL obj = new URL(Definitions.getRedirectIdFromServer);

                    // LinkedHashMap keeps the form fields in insertion order: mode, user_id,
                    // secret. Each key and value is URL-encoded as UTF-8 and joined with '&', so a
                    // user_id of "a b" is sent as "user_id=a+b".
                    Map<String, String> arguments = new LinkedHashMap<>();
                    arguments.put("mode", "get");
                    arguments.put("user_id", user_id);
                    arguments.put("secret", secret);
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : arguments.entrySet()) {
                        if (sb.length() != 0) {
                            sb.append('&');
                        }

                        String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                        sb.append(key);
                        sb.append('=');
                        sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    // Content-Length counts the bytes of the UTF-8 body, not its characters, so
                    // the header matches the body for non-ASCII values too.
                    byte[] postData = sb.toString().getBytes("UTF-8");


                    myURLConnection = (HttpURLConnection) obj.openConnection();
                    myURLConnection.setRequestMethod("POST");
                    myURLConnection.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                    myURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    myURLConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
                    myURLConnection.setDoOutput(true);
                    // try-with-resources closes the output stream after writing, which finishes
                    // the request body before the response is read.
                    try (OutputStream os = myURLConnection.getOutputStream()) { os.write(postData); }

                    InputStream response = myURLConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(response, "UTF-8");
                    Reader in = new BufferedReader(isr);
                    int ch;
                    StringBuilder sb1 = new StringBuilder();
                    // Reads character by character until read() returns -1 and keeps the whole
                    // body as is, including any trailing newline.
                    while ((ch = in.read()) >= 0) {
                        sb1.append((char) ch);
                    }

                    String result = sb1.toString();

                    myURLConnection.disconnect();
                    isr.close();

                    Helper.Log("GetRedirectUniqueId response: " + result);
                    // The raw response body takes the second slot, which redirectWithLogin passes
                    // as the secret argument of the login redirect.
                    return new String[]{user_id, result, externalLink};
                } else{
                    return null;
                }
            } catch (Exception ex) {
                Helper.Err("MenuBuilder GetRedirectUniqueId doInBackground", ex.toString());
                if (myURLConnection != null) myURLConnection.disconnect();
                // Any failure lands here, including an HTTP error status that makes getInputStream
                // throw. Only the trimmed link is returned, so the caller can still open it
                // without login. If the failure came before params[2] was read, the link is empty
                // and openExternalLink does nothing.
                return new String[]{externalLink};
            }
        }


        @Override
        protected void onPostExecute(String[] response) {
            super.onPostExecute(response);
            try {
                Helper.Log("CheckRedirectWithLogin: " + response.length);
                if (response != null && response.length == 3) {
                    _mb.get().redirectWithLogin(response);

                } else if( response != null && response.length == 1){
                    String externalLink = response[0];
                    _mb.get().openExternalLink(externalLink);
                }
            } catch (Exception ex) {
                Helper.Err("MenuBuilder GetRedirectUniqueId onPostExecute", ex.toString());
            }
        }
    }
}
