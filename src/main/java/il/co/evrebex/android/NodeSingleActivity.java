/*
 * Shows one node screen. It reads a node id, a caller and a tag name from the launching intent,
 * and stores the id as a tag id (tid) or a plain id (did). On a fresh start it adds a
 * NodeFragment2018 for that node into llSingleNodeContent. onCreate runs initializeControls,
 * createActionBarMenu, setInitialData and showInterstitial in that order: the action bar needs the
 * view inflated by initializeControls, and the ad area and fragment need the ids set by
 * setInitialData. While an interstitial is requested, a preload overlay is shown; it is hidden
 * when adsInterface reports a load or when a one-second handler fires. Most steps catch their own
 * exceptions and log them through Helper.Err.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Fragments.NodeFragment2018;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.IDX;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.SmartAds;

public class NodeSingleActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * did and tid belong to this instance; onDestroy resets them to 0. caller and tagit_name are
     * static and keep their last values until extras overwrite them.
     */
    private int did = 0, tid = 0;
    private static int TapCounter = 0;
    private static String caller = "", tagit_name = "";
    private ImageView imageViewBtnHome = null;
    private DrawerLayout drawer;
    private ViewGroup actionBarLayout;
    private Typeface almoni_aaa_blod;
    private LinearLayout llPreload;
    private String userStatus = "";
    /**
     * Holds the pending delayed close of the preload overlay, so that a later call or onDestroy
     * can cancel it.
     */
    private Handler hCheckAndCloseInterstitial = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeControls and createActionBarMenu, because their
        // findViewById lookups return null without it.
        setContentView(R.layout.activity_node_single);

        try {
            Helper.SetActivityDirection(this);

            Helper.Log("NodeSingleActivity onCreate!!!");

            initializeControls();

            createActionBarMenu();

            // savedInstanceState is passed rather than the intent extras; setInitialData uses it
            // only to tell a fresh start from a recreation.
            setInitialData(savedInstanceState);

            // Must run after setInitialData, because the ad area id is taken from tid or did.
            showInterstitial();

            // On recreation the fragment manager restores the fragment already added, so adding it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                // Create the detail fragment and add it to the activity
                // using a fragment transaction.
                try {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // A tag id wins over a plain id: tid=5, did=0 gives 5, and tid=0, did=12 gives
                    // 12.
                    int iNodeToParse = tid > 0 ? tid : did;

                    // A tag name alone also makes this a tag view. For example, tid=0 with
                    // tagit_name "x" gives iNodeToParse 0 but still passes the test below, so the
                    // fragment loads by name.
                    boolean isTagit = tid > 0 || !TextUtils.isEmpty(tagit_name);

                    Helper.Log("isTagit: " + isTagit + "===tagit_name: " + tagit_name + "===iNodeToParse: " + iNodeToParse);

                    // When both ids are 0 and there is no tag name, no fragment is added and the
                    // content area stays empty.
                    if (iNodeToParse > 0 || !TextUtils.isEmpty(tagit_name)) {
                        NodeFragment2018 frgNewNodeFragment = new NodeFragment2018();
                        frgNewNodeFragment = frgNewNodeFragment.newInstance(0, iNodeToParse, isTagit, tagit_name, false);
                        ft.add(R.id.llSingleNodeContent, frgNewNodeFragment);
                        ft.commit();
                    }

                    // Only tag views are reported here; the id-based screen name is preferred over
                    // the name-based one.
                    if (isTagit) {
                        if (tid > 0)
                            GA.writeScreenToGoogleAnalytics(this, String.format(Definitions.GA_SCREEN_TAGIT_BY_ID, tid));
                        else if (!TextUtils.isEmpty(tagit_name))
                            GA.writeScreenToGoogleAnalytics(this, String.format(Definitions.GA_SCREEN_TAGIT_BY_NAME, tagit_name));
                    }

                } catch (Exception fragmentException) {
                    Helper.Err("NodeSingleActivity onCreate", fragmentException.toString());
                }
            }

            // Set outside the savedInstanceState check so that the listener is attached again
            // after a recreation.
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view2);
            navigationView.setNavigationItemSelectedListener(this);

        } catch (Exception e) {
            Helper.Err("NodeSingleActivity onCreate", e.toString());
        }
    }


    private void initializeControls() {
        try {
            //set drawer
            drawer = findViewById(R.id.drawer_layout);

            // Inflated with no parent, so it is not attached until createActionBarMenu adds it to
            // the toolbar with its own layout params.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);

            llPreload = (LinearLayout) findViewById(R.id.llPreload);
        } catch (Exception e) {
            Helper.Err("NodeSingleActivity initializeControls", e.toString());
        }
    }

    /**
     * Cancels any pending close first, so only one delayed hide is outstanding. The no-argument
     * Handler posts to the current thread's looper, and the new hide fires after 1000 ms. If the
     * setup throws, the overlay is hidden at once so it cannot stay visible.
     */
    private void checkAndCloseOverlay() {
        try {
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }

            hCheckAndCloseInterstitial = new Handler();
            hCheckAndCloseInterstitial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helper.Log("NodeSingleActivity checkAndCloseOverlay");
                    hideInterstitialOverlay();
                }
            }, 1000);
        } catch (Exception e) {
            hideInterstitialOverlay();
        }
    }

    private void showInterstitialOverlay() {
        // If the overlay view was not found, nothing is shown and no close timer is started.
        if (llPreload != null) {
            llPreload.setVisibility(View.VISIBLE);

            checkAndCloseOverlay();
        }
    }

    private void hideInterstitialOverlay() {
        if (llPreload != null)
            llPreload.setVisibility(View.GONE);
    }

    public void showInterstitial() {
        try {
            int iAreaId = tid > 0 ? tid : did;
            // The area falls back to 1 when neither id is set: tid=0, did=0 gives 1, and tid=0,
            // did=7 gives 7.
            if (iAreaId == 0) iAreaId = 1;

            Helper.Log("NodeSingleActivityShowInterstitial: " + iAreaId);

            // The overlay is shown before the ad request, so a load callback arriving during or
            // after the request hides an overlay that is already visible.
            showInterstitialOverlay();

            SmartAds.getInstance(this).showInterstitial(this, adsInterface, iAreaId, 0, null, Definitions.userTypeDfp);
        } catch (Exception e) {
            // On failure the overlay is hidden now rather than waiting for the timer.
            hideInterstitialOverlay();
            Helper.Err("NodeFragment showInterstitial parent", e.toString());
        }
    }

    private void createActionBarMenu() {
        try {
            // The application context is captured for the click listeners below, which read the
            // user id from it and open settings with it.
            final Context ctx = getApplicationContext();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            // Unlocking lets the end-side drawer be swiped open as well as toggled by
            // rlOpenSideMenu.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            ImageView imageViewBtnCenter = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            RelativeLayout rlOpenSideMenu = (RelativeLayout) actionBarLayout.findViewById(R.id.rlOpenSideMenu);

            MenuBuilder.getInstance(this, this).setSideMenuItems();

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            LinearLayout llSubMenu = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);

            toolbar.addView(actionBarLayout, params);
            // Removes the toolbar's default start and end insets, so the custom MATCH_PARENT view
            // spans the full width.
            toolbar.setContentInsetsAbsolute(0, 0);

            if (rlOpenSideMenu != null) {
                rlOpenSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The side menu sits on the END edge; each click toggles it closed or
                            // open.
                            if (drawer != null)
                                if (drawer.isDrawerOpen(Gravity.END))
                                    drawer.closeDrawer(Gravity.END);
                                else
                                    drawer.openDrawer(Gravity.END);
                        } catch (Exception ex) {
                            Helper.Err("sidemenuimage setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            if (imageViewBtnCenter != null) {
                imageViewBtnCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.goHome(NodeSingleActivity.this);
                        } catch (Exception ex) {
                            Helper.Err("imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            if (imageViewBtnHome != null) {
                // The filled person icon marks a signed-in user here; onResume later sets either
                // icon, so the state stays current after returning from settings.
                if (!TextUtils.isEmpty(Helper.getUserID(ctx)))
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);

                imageViewBtnHome.setVisibility(View.VISIBLE);
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //Open settings.
                            Definitions.isBackFromSingleNode = true;
                            // The flag is set before settings opens, just as onBackPressed sets it
                            // when leaving.
                            Helper.OpenSettingsActivity(ctx);
                        } catch (Exception ex) {
                            Helper.Err("imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Helper.Err("createActionBarMenu", ex.toString());
        }
    }

    /**
     * Fills did or tid, caller and tagit_name from the intent. It also saves the tag only on a
     * fresh start with tagit_save set, and reports a navigation event.
     */
    private void setInitialData(Bundle extras) {
        try {
            String strDid = null;
            boolean isSaveTagit = false;

            // A fresh start reads the intent extras. On recreation nothing was saved under these
            // keys, so the ids are read from the intent again, but not the save flag, so the tagit
            // is not toggled a second time.
            if (extras == null) {
                extras = getIntent().getExtras();
                if (extras == null) {
                    strDid = null;
                } else {
                    strDid = extras.getString("did");
                    caller = extras.getString("caller");
                    tagit_name = extras.getString("tagit_name");
                    isSaveTagit = extras.getBoolean("tagit_save",false);
                }
            } else {
                extras = getIntent().getExtras();
                if (extras != null) {
                    strDid = extras.getString("did");
                    caller = extras.getString("caller");
                    tagit_name = extras.getString("tagit_name");
                }
            }

            //Is open from tagit
            if (caller.toLowerCase().trim().equals("tagit"))
                tid = Helper.tryParseToInt(strDid);
            else
                did = Helper.tryParseToInt(strDid);

            // By this point strDid has gone into tid when caller is "tagit" (any case, trimmed)
            // and into did for any other caller. The other id keeps its earlier value, which is 0
            // for a new instance.
            Helper.Log("NodeSingleActivityTagit: " + strDid + "===tagit_name: " + tagit_name + "===isSaveTagit: " + isSaveTagit);

            // The tag is saved only when the flag is set and both the id string and the tag name
            // are non-empty.
            if (isSaveTagit && !TextUtils.isEmpty(strDid) && !TextUtils.isEmpty(tagit_name))
                Helper.SetTagitByType(this, strDid, tagit_name, "Node", 0);

            // A tid of 9999999 is reported as "savedarticles"; every other open, including all
            // did-based ones, is reported as "folder".
            FRB.sendNavigationEvent(this,tid == 9999999 ? "savedarticles" : "folder");

        } catch (Exception ex) {
            Helper.Err("DocumentSingleActivity setInitialData()", ex.toString());
        }
    }

    /**
     * Returning false means no item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    public void setActionBarTitle(String strArticleHeader) {
        try {
            Helper.Log("setActionBarTitle start: " + actionBarLayout);
            // Both views come from the custom action bar layout, so this works only after
            // initializeControls has inflated it.
            TextView mTitleTextView = actionBarLayout.findViewById(R.id.textView_actionBar_center);
            ImageView imageViewBtnCenter = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);

            Helper.Log("setActionBarTitle: " + strArticleHeader);

            if (strArticleHeader.equals(0)) {
                imageViewBtnCenter.setVisibility(View.VISIBLE);
                mTitleTextView.setText("");
                mTitleTextView.setVisibility(View.GONE);
            } else {
                // In this branch the logo stays visible and the text title stays hidden.
                imageViewBtnCenter.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);

                String strFolderName = DataStore.getInstance().getFolderName(strArticleHeader);
                // A header of "0" is reported as Definitions.ChartBeatHomePage, while a header of
                // "42" uses the folder name DataStore returns for "42".
                strFolderName = strArticleHeader.equals(String.valueOf(0)) ? Definitions.ChartBeatHomePage : strFolderName;

                // Chartbeat receives the title view's current text as the page title, and IDX
                // receives the folder name in several fields.
                Chartbeat.sendEvent(strArticleHeader, strFolderName, String.valueOf(mTitleTextView.getText()), "", "");
                IDX.sendEvent(this, strFolderName, strFolderName, "", "", null, strArticleHeader, strFolderName);
            }
        } catch (Exception ex) {
            Helper.Err("setActionBarTitle", ex.toString());
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Helper.Log("NodeSingleActivity on resume!!! " + did + "===" + tid);

            String uid = Helper.getUserID(this);

            // A tid of 9999999 with no signed-in user sends the user home. The method goes on
            // afterwards, so the icon update below still runs.
            if (tid == 9999999 && TextUtils.isEmpty(uid))
                Helper.goHome(this);

            // The icon is reset in both directions, so a sign-out in settings is reflected on
            // return.
            if (imageViewBtnHome != null)
                if (!TextUtils.isEmpty(uid))
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                else
                    imageViewBtnHome.setImageResource(R.drawable.nav_person);
        } catch (Exception e) {
            Helper.Err("onResume", e.toString());

        }
    }

    @Override
    public void onUserInteraction() {
        try {
            super.onUserInteraction();
            // Android calls onUserInteraction for touch and key events sent to the activity, so
            // Chartbeat is told of each interaction.
            Chartbeat.userInteracted();
            Helper.Log("NodeSingleActivity onUserInteraction");

        } catch (Exception e) {
            Helper.Err("NodeSingleActivity onUserInteraction", e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            Helper.Err("NodeSingleActivity onPause", e.toString());
        }
    }


    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Set after super.onBackPressed, matching the flag set before settings opens.
            Definitions.isBackFromSingleNode = true;
            Helper.Log("NodeSingleActivity onBackPressed");
        } catch (Exception e) {
            Helper.Err("NodeSingleActivity onBackPressed", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the ids of this instance.
            did = 0;
            tid = 0;

            // Cancels the pending overlay close, so its runnable does not run against this
            // destroyed activity.
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }

            Helper.Log("NodeSingleActivity onDestroy");
            finish();
        } catch (Exception e) {
            Helper.Err("NodeSingleActivity onDestroy", e.toString());
        }
    }

    /**
     * As an instance field it is created before onCreate runs, so it already exists when
     * showInterstitial passes it to SmartAds. A load hides the overlay before the one-second
     * handler would.
     */
    Interfaces.AdsInterface adsInterface = new Interfaces.AdsInterface() {
        @Override
        public void onInterstitialLoaded() {
            Helper.Log("adsInterface Node");
            hideInterstitialOverlay();
        }
    };
}
