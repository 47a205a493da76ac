/*
 * Shows one folder or tagit node as a pager of fragments under a tab strip, with a custom toolbar
 * and a side drawer. onCreate wires the views and toolbar, reads the node id from the intent into
 * did or tid, installs a first adapter, shows an interstitial and on a fresh start sets the title
 * and analytics screen. When setTopMenu is called with a folder name, it loads that folder's
 * sub-folders, puts an extra entry at the front, reverses the list, rebuilds the adapter and tabs
 * from it and selects the last page. The inner adapter reads iTabsCount, iNodeToParse and the
 * reversed list from the activity each time it is asked, so these fields must hold their final
 * values before setPageAdapter runs.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import il.co.evrebex.android.Fragments.NodeFragment2018;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.Dfp;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.IDX;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.Tagit;

import java.util.ArrayList;
import java.util.List;

public class NodeSingleActivityWithTopMenu extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in initializeControls. The side-menu click listener reads it at click time.
     */
    private DrawerLayout drawer;
    /**
     * The adapter that provides a fragment for each of the top menu tabs.
     */
    private FragmentStatePagerAdapter adapterViewPager;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    /**
     * Filled by setTopMenu from DataStore sub-folders, with the extra entry inserted at index 0;
     * iTabsCount is then set to its size.
     */
    private List<Tagit> lstTopMenuItems; //lstTopMenuItems + all
    /**
     * Tabs are added from this list in order, and getItem maps each page position to the entry at
     * that index. Entries without a name or with an id that does not parse to a positive number
     * get no tab, so there can be fewer tabs than pages.
     */
    private List<Tagit> lstTopMenuItemsReversed; //reversed copy of above list
    /**
     * Held per instance; onDestroy resets did and tid to 0.
     * setInitialData fills tid when the caller is "tagit", otherwise did.
     */
    private int did, tid;
    private static int TapCounter;
    /**
     * Static, so these values are shared by every instance in the process and only replaced when
     * setInitialData finds intent extras.
     */
    private static String tagit_name = "", caller = "";
    private TextView tvTopTitle,tvIsNew;
    private TabLayout tabLayoutTopMenu;
    private Typeface almoni_aaa_blod;

    private ImageView imageViewBtnHome = null;
    private Context ctx;
    /**
     * iNodeToParse is the tid when positive, else the did, and getItem falls back to it when a
     * page has no list entry. iTabsCount starts at 2, so the adapter set in onCreate shows two
     * pages until setTopMenu replaces the count.
     */
    private int iNodeToParse = 0, iTabsCount=2;
    private ViewGroup actionBarLayout;
    /**
     * Makes setTopMenu do its work once per instance. The flag is set before any building starts,
     * so a build that throws halfway is not retried.
     */
    private boolean isTopMenuAlreadyBuilt = false;

    /**
     * Builds a tab labelled with the given name and uses the Tagit id as the tab's id.
     */
    private TabLayout.Tab setTab(String strTabName, int tabId) {
        TabLayout.Tab tab = tabLayoutTopMenu.newTab();
        tab.setText(strTabName);
        tab.setId(tabId);

        return tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_single_with_top_menu);
        ctx = this;
        try {
            Helper.SetActivityDirection(this);

            Helper.Log("NodeSingleActivityWithTopMenu onCreate!!!");

            // The order matters: initializeControls must come first because createActionBarMenu
            // uses drawer and actionBarLayout, and setPageAdapter uses viewPager and
            // tabLayoutTopMenu. setInitialData must run before the interstitial and iNodeToParse
            // lines, which read did and tid.
            initializeControls();
            createActionBarMenu();
            setInitialData(savedInstanceState);
            setPageAdapter();

            //interstitial
            Dfp dfp = new Dfp(this);
            // The tagit id wins when positive, otherwise the folder id is used; for example, tid 0
            // and did 1234 pass 1234.
            dfp.ShowInterstitial(1, 0, tid > 0 ? tid : did, null, null, "");

            // Set outside the fresh-start branch so a recreated activity also has the id for the
            // adapter and setTopMenu.
            iNodeToParse = tid > 0 ? tid : did;
            // Runs only on a fresh start. After recreation neither the title nor the analytics
            // screen is set again.
            if (savedInstanceState == null) {
                try {
                    getSupportFragmentManager().beginTransaction();
                    iNodeToParse = tid > 0 ? tid : did;

                    // tagit_name is static and only overwritten when the intent has extras, so a
                    // start without extras sees the value left by an earlier instance.
                    boolean isTagit = (tid > 0 || !TextUtils.isEmpty(tagit_name));
                    Helper.Log("isTagit: " + isTagit + "===tagit_name: " + tagit_name + "===iNodeToParse: " + iNodeToParse);

                    if (iNodeToParse > 0) {
                        // The title comes from the folder name that DataStore holds for the id,
                        // looked up by its string form.
                        String name = DataStore.getInstance().getFolderName(String.valueOf(iNodeToParse));

                        if (!TextUtils.isEmpty(name) && tvTopTitle != null) {
                            final Typeface myTypeface = Helper.setFontType(ctx, 4);
                            tvTopTitle.setText(name);
                            tvTopTitle.setTypeface(myTypeface);
                        }
                    }

                    // When both are present, the id-based screen name is written in preference to
                    // the name-based one.
                    if (isTagit) {//in case of tagit
                        if (tid > 0) {
                            GA.writeScreenToGoogleAnalytics(this, String.format(Definitions.GA_SCREEN_TAGIT_BY_ID, tid));
                        } else if (!TextUtils.isEmpty(tagit_name)) {
                            GA.writeScreenToGoogleAnalytics(this, String.format(Definitions.GA_SCREEN_TAGIT_BY_NAME, tagit_name));
                        }
                    }

                } catch (Exception e) {
                    Helper.Err("NodeSingleActivityWithTopMenu onCreate", e.toString());
                }
            }

            NavigationView navigationView = findViewById(R.id.nav_view2);
            navigationView.setNavigationItemSelectedListener(this);

        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu onCreate", e.toString());
        }
    }

    /**
     * Does nothing for an empty folder name or once the menu is built. The "is new" badge is
     * looked up by iNodeToParse, not by folderName.
     */
    public void setTopMenu(final String folderName) {
        try {

            if (!TextUtils.isEmpty(folderName)) {
                if (!isTopMenuAlreadyBuilt) {

                    isTopMenuAlreadyBuilt = true;

                    Helper.Log("setTopMenu start: " + folderName);

                    boolean isNew = DataStore.getInstance().isIsNewFolder(String.valueOf(iNodeToParse));

                    if (isNew) {
                        if (tvIsNew != null) {
                            tvIsNew.setVisibility(View.VISIBLE);
                        }
                    }

                    Helper.Log("TopMenuFolderName get: ===" + isNew);

                    //get the sub folders of the top menu
                    lstTopMenuItems = DataStore.getInstance().getSubFolderData(folderName);

                    //add the "all" item first
                    lstTopMenuItems.add(0, new Tagit(folderName, "הכל", "", ""));
                    // The reversal moves the inserted entry to the end. For example, sub-folders
                    // [A, B] become [all, A, B], then [B, A, all], giving iTabsCount 3.
                    lstTopMenuItemsReversed = Helper.ReverseTagitList(lstTopMenuItems);
                    //set count for page adapter
                    iTabsCount = lstTopMenuItems.size();

                    // The adapter is recreated because getCount returns iTabsCount. The tab count
                    // passed to its constructor is read before the tabs are rebuilt and only
                    // appears in the log.
                    setPageAdapter();

                    Helper.Log("setTopMenu: " + folderName + "===" + lstTopMenuItems.size());
                    // Clears the tabs so only entries from the current reversed list remain.
                    tabLayoutTopMenu.removeAllTabs();

                    for (Tagit tagitItem : lstTopMenuItemsReversed) {
                        String tagitName = tagitItem.getTagitName();
                        String tagitId = tagitItem.getTagitId();

                        Helper.Log("setTopMenu item: " + tagitName + "===" + tagitId);

                        if (!TextUtils.isEmpty(tagitName) && !TextUtils.isEmpty(tagitId)) {
                            // Entries whose id does not parse to a positive number are skipped
                            // here, although they still have a page.
                            int id = Helper.tryParseToInt(tagitId);

                            if (id > 0) {
                                tabLayoutTopMenu.addTab(setTab(tagitName, id));
                            }
                        }
                    }


                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 100);

                    // This listener and the one below link the two views both ways: swiping a page
                    // selects the matching tab, and tapping a tab moves the pager.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTopMenu));

                    //set onclick listener
                    tabLayoutTopMenu.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                    // Opens on the last position without animation, which is the entry inserted at
                    // index 0. With three entries this is page 2.
                    viewPager.setCurrentItem(iTabsCount - 1, false);

                    // Runs after the tabs are added because it walks their existing child views.
                    changeTabsFont();

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 200);

                    isTopMenuAlreadyBuilt = true;
                }
            }

        } catch (Exception ex) {
            Helper.Err("NodeSingleActivityWithTopMenu setTopMenu", ex.toString());
        }
    }

    /**
     * Assumes the TabLayout's first child holds one ViewGroup per tab and sets font style 4 on
     * every TextView inside them. A layout of any other shape throws a cast error, which is only
     * logged.
     */
    private void changeTabsFont() {
        try {
            ViewGroup vg = (ViewGroup) tabLayoutTopMenu.getChildAt(0);
            int vgTabCount = vg.getChildCount();
            for (int j = 0; j < vgTabCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Helper.setFontType(ctx, 4));
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("changeTabsFont", ex.toString());
        }
    }

    /**
     * The lists start empty so setTopMenu and the adapter read empty lists, not null, before the
     * menu is built. The toolbar layout is inflated without a parent and attached later in
     * createActionBarMenu.
     */
    private void initializeControls() {
        try {
            lstTopMenuItems = new ArrayList<>();
            lstTopMenuItemsReversed = new ArrayList<>();
            tvTopTitle = findViewById(R.id.tvTopTitle);
            tvIsNew = findViewById(R.id.tvIsNew);
            //Side menu (create the drawer object)
            drawer = findViewById(R.id.drawer_layout);

            LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
            actionBarLayout = (ViewGroup) inflator.inflate(R.layout.actionbar_custom_view, null);

            tabLayoutTopMenu = findViewById(R.id.tabLayoutTopMenu);
            viewPager = (ViewPager) findViewById(R.id.viewpager);

        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu initializeControls", e.toString());
        }
    }

    /**
     * Called from onCreate and again from setTopMenu; each call replaces the adapter on the pager.
     * An offscreen limit of 1 keeps one page on each side of the current one alive.
     */
    private void setPageAdapter() {
        try {
            // Create an adapter that knows which fragment should be shown on each page
            adapterViewPager = new NodeFragmentWithTopMenu(this, getSupportFragmentManager(), tabLayoutTopMenu.getTabCount());
            viewPager.setAdapter(adapterViewPager);

            viewPager.setOffscreenPageLimit(1);
        } catch (Exception ex) {
            Helper.Err("NodeSingleActivityWithTopMenu setPageAdapter", ex.toString());
        }
    }

    /**
     * The local ctx is the application context and hides the field of the same name. The user-id
     * check and the settings launcher below use it.
     */
    private void createActionBarMenu() {
        try {
            //region ActionBar + sidemenu
            final Context ctx = this.getApplicationContext();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            imageViewBtnHome = actionBarLayout.findViewById(R.id.btn_home);
            ImageView imageViewActionBarCenterLogo = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            RelativeLayout rlOpenSideMenu = actionBarLayout.findViewById(R.id.rlOpenSideMenu);
            MenuBuilder mb = MenuBuilder.getInstance(this, this);
            mb.setSideMenuItems();


            // The custom layout fills the toolbar, and zero content insets let it run from edge to
            // edge.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            LinearLayout llSubmenu = actionBarLayout.findViewById(R.id.llSubmenu);
            toolbar.addView(actionBarLayout, params);
            toolbar.setContentInsetsAbsolute(0, 0);


            if (rlOpenSideMenu != null) {
                // Toggles the side drawer that opens from the END edge.
                rlOpenSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (drawer != null) {
                                if (drawer.isDrawerOpen(Gravity.END)) {
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    drawer.openDrawer(Gravity.END);
                                }
                            }
                        } catch (Exception ex) {
                            Helper.Err("sidemenuimage setOnClickListener", ex.toString());
                        }

                    }
                });
            }

            if (imageViewActionBarCenterLogo != null) {
                imageViewActionBarCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Helper.goHome(NodeSingleActivityWithTopMenu.this);
                        } catch (Exception ex) {
                            Helper.Err("imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }


            // A non-empty user id shows the filled person icon. onResume refreshes the same icon
            // after the user returns.
            if (imageViewBtnHome != null) {
                if (!TextUtils.isEmpty(Helper.getUserID(ctx))) {
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                }
                imageViewBtnHome.setVisibility(View.VISIBLE);
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The static flag is set before the settings screen opens.
                            Definitions.isBackFromSingleNode = true;

                            Helper.OpenSettingsActivity(ctx);
                        } catch (Exception ex) {
                            Helper.Err("imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            //endregion
        } catch (Exception e) {
            Helper.Err("createActionBarMenu", e.toString());
        }
    }

    /**
     * Reads did, caller, tagit_name and the save flag from the intent on a fresh start, and the
     * first three again from the intent on recreation. It then decides whether the id is a tagit
     * id or a folder id.
     */
    private void setInitialData(Bundle savedInstanceState) {
        try {
            String did_str = null;
            boolean isSaveTagit = false;

            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    did_str = null;
                } else {
                    did_str = extras.getString("did");
                    caller = extras.getString("caller");
                    tagit_name = extras.getString("tagit_name");
                    isSaveTagit = extras.getBoolean("tagit_save", false);
                }
            } else {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    did_str = extras.getString("did");
                    caller = extras.getString("caller");
                    tagit_name = extras.getString("tagit_name");
                }
            }

            // The caller is compared after trimming and lowercasing. "tagit" fills tid, any other
            // caller fills did, and the other id keeps its current value.
            if (caller.toLowerCase().trim().equals("tagit")) {
                tid = Helper.tryParseToInt(did_str);
            } else {
                did = Helper.tryParseToInt(did_str);
            }

            Helper.Log("NodeSingleActivityTagit: " + did_str + "===tagit_name: " + tagit_name + "===isSaveTagit: " + isSaveTagit);

            // isSaveTagit is read only on a fresh start, so a recreated activity never saves the
            // tagit again.
            if (isSaveTagit && (!TextUtils.isEmpty(did_str) && !TextUtils.isEmpty(tagit_name))) {
                Helper.SetTagitByType(this, did_str, tagit_name, "Node", 0);
            }

            // A tid of 9999999 sends the "savedarticles" navigation event; any other value sends
            // "folder".
            FRB.sendNavigationEvent(this, tid == 9999999 ? "savedarticles" : "folder");
        } catch (Exception e) {
            Helper.Err("DocumentSingleActivity setInitialData()", e.toString());
        }
    }

    /**
     * Shows the center logo, hides the text title and sends Chartbeat and IDX events for the node.
     */
    public void setActionBarTitle(String strNodeId) {
        try {

            Helper.Log("setActionBarTitle start: " + actionBarLayout);

            ImageView imageViewActionBarCenterLogo = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            TextView tv = (TextView) actionBarLayout.findViewById(R.id.textView_actionBar_center);

            Helper.Log("setActionBarTitle: " + strNodeId);

            if (strNodeId.equals(0)) {
                imageViewActionBarCenterLogo.setVisibility(View.VISIBLE);
                tv.setText("");
                tv.setVisibility(View.GONE);
            } else {
                imageViewActionBarCenterLogo.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                String[] subFoldersArray = new String[1];
                subFoldersArray[0] = DataStore.getInstance().getFolderName(strNodeId);

                // Id "0" uses the home-page category constant; any other id uses the folder name
                // from DataStore.
                String category = strNodeId.equals(String.valueOf(0)) ? Definitions.ChartBeatHomePage : subFoldersArray[0];
                String title = String.valueOf(tv.getText());
                Chartbeat.sendEvent(strNodeId, category, title, "", "");

                IDX.sendEvent(NodeSingleActivityWithTopMenu.this, category, category, "", "", null, strNodeId, category);
            }
        } catch (Exception e) {
            Helper.Err("setActionBarTitle", e.toString());
        }
    }

    /**
     * When tid is 9999999 and there is no user id, the user is sent home. The person icon is then
     * redrawn to match the current sign-in state.
     */
    @Override
    public void onResume() {
        try {

            super.onResume();

            Helper.Log("NodeSingleActivityWithTopMenu on resume!!! " + did + "===" + tid);

            String user_id = Helper.getUserID(this);

            if (tid == 9999999 && TextUtils.isEmpty(user_id)) {
                Helper.goHome(this);
            }

            if (imageViewBtnHome != null) {
                if (!TextUtils.isEmpty(user_id)) {
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                } else {
                    imageViewBtnHome.setImageResource(R.drawable.nav_person);
                }
            }

        } catch (Exception e) {
            Helper.Err("onResume", e.toString());
        }
    }

    /**
     * Each user interaction is forwarded to Chartbeat.
     */
    @Override
    public void onUserInteraction() {
        try {
            super.onUserInteraction();
            Chartbeat.userInteracted();
            Helper.Log("NodeSingleActivityWithTopMenu onUserInteraction");
        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu onUserInteraction", e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu onPause", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();

            // Set after the default back handling.
            Definitions.isBackFromSingleNode = true;

            Helper.Log("NodeSingleActivityWithTopMenu onBackPressed");
        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu onBackPressed", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the ids of this instance.
            did = 0;
            tid = 0;

            // Detaches the adapter from the pager while the activity is destroyed.
            viewPager.setAdapter(null);

            Helper.Log("NodeSingleActivityWithTopMenu onDestroy");
            finish();
        } catch (Exception e) {
            Helper.Err("NodeSingleActivityWithTopMenu onDestroy", e.toString());
        }
    }

    /**
     * Returning false leaves the tapped drawer item unselected, and no action is taken here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * A non-static inner class, so it reads the activity's current fields on every call. totalTabs
     * is only logged.
     */
    public class NodeFragmentWithTopMenu extends FragmentStatePagerAdapter {
        private Context myContext;
        int totalTabs;

        public NodeFragmentWithTopMenu(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
            Helper.Log("NodeFragmentWithTopMenu constructor: " + totalTabs);
        }

        // this is for fragment tabs
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            int itemId = iNodeToParse;

            boolean isTagit = false;

            if (lstTopMenuItemsReversed != null
                    && lstTopMenuItemsReversed.size() > 0
                    && position < lstTopMenuItemsReversed.size()) {
                Tagit tagitItem = lstTopMenuItemsReversed.get(position);

                if (tagitItem != null) {
                    String idToParse = tagitItem.getTagitId();

                    if (!TextUtils.isEmpty(idToParse)) {
                        isTagit = true;
                        itemId = Helper.tryParseToInt(idToParse);
                    }
                }

            }

            Helper.Log("NodeFragmentWithTopMenu getItem: " + position + "===" + itemId + "===" + iTabsCount);

            fragment = NodeFragment2018.newInstance(0, itemId, false, "", isTagit);
            return fragment;
        }

        @Override
        public int getCount() {
            Helper.Log("NodeFragmentWithTopMenu getCount: " + iTabsCount + "===" + totalTabs);

            return iTabsCount;
        }
    }
}
