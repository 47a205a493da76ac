/*
 * Shows one folder's documents as swipeable DocumentFragment pages. onCreate reads the intent
 * extras into did, opener and the push fields, loads the folder's id list, stores it in DataStore
 * under did and then builds the pager. The pager's adapter reads DocsInFolder and DOCS_ITEMS
 * straight from the activity. For users whose status is not "paid", an interstitial is requested
 * on open and at the start of each drag, and the llPreload overlay covers the page until the ad
 * calls back or a one-second timer hides it. setSocialBtns points the share and favourite buttons
 * at a document, and onActivityResult applies favourite, tag and return results to the current
 * page.
 */
package il.co.evrebex.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import il.co.evrebex.android.Fragments.DocumentFragment;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.SmartAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Full-screen article reader that pages through one folder's documents in a ViewPager. Its state
 * belongs to each instance and is read by the inner adapter below.
 */
public class DocumentSwipeActivity extends BaseFragmentActivity {

    /**
     * Set in setInitialData, so setDocumentAdapter must run after it; its touch listener blocks
     * swiping while Definitions.IS_ARTICLES_PAGING_ENABLED is false.
     */
    private CustomViewPager viewDocPager;
    private FragmentStatePagerAdapter adapterViewPager;
    /**
     * One-element array holding the selected page position; it starts at the last index,
     * onPageSelected updates it and onBackPressed reads it.
     */
    private int [] iCuttentSlider;
    /**
     * DOCS_ITEMS is the page count the adapter reports and iDocsCount the last valid index, so a
     * list of 5 ids gives 5 and 4.
     */
    private int iDocsCount,DOCS_ITEMS;
    /**
     * DocsArray is the list stored in DataStore for this screen, reversed from DocsInFolder when
     * setInitialData gets IsDesc true; DocsInFolder is the list the pages read, replaced in
     * onResume by the stored one.
     */
    private int[] DocsArray, DocsInFolder;
    /**
     * Id last passed to setSocialBtns; the Facebook error callback builds its fallback share link
     * from it and skips the fallback while it is empty.
     */
    private String currentDid="";
    /**
     * The document this screen was opened with; getItem does not change it, so onResume reloads
     * the list stored under it.
     */
    private int did;
    /**
     * Folder id from the intent, kept as a string; it picks the folder list from DataStore, is
     * passed to every page and helps choose the Analytics screen name. A null or empty extra is
     * reset to "0".
     */
    private String opener = "0";
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * hCheckAndCloseInterstitial holds the delayed overlay hide; onDestroy removes pending
     * callbacks from both handlers.
     */
    private Handler hInterstitial, hCheckAndCloseInterstitial = null;
    private ImageView btnFavItem;
    /**
     * llPreload is the overlay shown while an interstitial may be loading; llSocialSharing must be
     * non-null for setSocialBtns to do anything.
     */
    private LinearLayout llSocialSharing ,llFloatingPlayerContainer,llPreload;
    /**
     * Set from the "from_push" extra; it changes the Analytics screen name, is passed to each page
     * and makes back navigation open MainActivity.
     */
    private boolean isFromPush;
    private String pushTopics = "";


    /**
     * Callback handed to SmartAds with each interstitial request; when onInterstitialLoaded is
     * called the overlay is removed, which can be earlier than the one-second timer set by
     * checkAndCloseOverlay.
     */
    Interfaces.AdsInterface adsInterface = new Interfaces.AdsInterface() {
        @Override
        public void onInterstitialLoaded() {
            Helper.Log("adsInterface Node");
            hideInterstitialOverlay();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //set theme
            this.setTheme(R.style.GlobesTheme_FullScreenArticle);
            // setContentView follows setTheme so the layout is inflated with the full-screen
            // article style.
            setContentView(R.layout.activity_document_swipe);

            // Enable edge-to-edge display
            try {
                // The window draws behind the system bars, and the listener pads ParentLayout by
                // the bar insets so content stays clear of them; a failure here is only logged and
                // the screen still opens.
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ParentLayout), (v, insets) -> {
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The insets are returned unchanged so they still pass on to child views.
                v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                return insets;
                });
            } catch (Exception e) {
                Helper.Err("DocumentSwipeActivity Edge-to-Edge", e.toString());
            }

            Helper.Log("DocumentSwipeActivity onCreate!!!!");
            //add FB SDK
            facebookSDKInitialize();
            //controlers
            llSocialSharing = findViewById(R.id.llSocialSharing);
            btnFavItem = (ImageView) findViewById(R.id.btnFavItem);
            llFloatingPlayerContainer = findViewById(R.id.llFloatingPlayerContainer);
            // The calls below depend on their order: setInitialData sets viewDocPager, did and the
            // list sizes, showInterstitial reads did, and setDocumentAdapter needs both the pager
            // and iDocsCount. An exception in any of them skips the rest of onCreate and is only
            // logged.
            llPreload = findViewById(R.id.llPreload);
            //set data
            setInitialData(true, savedInstanceState);
            //show interstitial if needed
            showInterstitial();
            //create doc adapetr
            setDocumentAdapter();
            //Side Menu
            MenuBuilder.getInstance(this, this).setSideMenuItems();

            Helper.Log("From: "+Definitions.REFERRER_PAGE);
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onCreate",e.toString());
        }
    }

    /**
     * Requests the opening interstitial for did unless the user is paying. The status comes from
     * this activity, then from the application context, and defaults to "anon". It is trimmed and
     * lower-cased, so " Paid " counts as paid, while any other value, such as "anon", gets the ad
     * request with 0 as the third argument.
     */
    private void showInterstitial() {
        try {
            String userStatus = Helper.getUserStatus(this);
            if (TextUtils.isEmpty(userStatus)) {
                try {
                    userStatus = Helper.getUserStatus(Definitions.ctxApp);
                } catch (Exception e) {

                }
            }

            if (TextUtils.isEmpty(userStatus))
                userStatus = "anon";

            Helper.Log("DocumentSwipeActivityShowInterstitial: "+did+"==="+userStatus);

            if (!userStatus.trim().toLowerCase().equals("paid")) {
                SmartAds.getInstance(this).showInterstitial(this, adsInterface, 0, did, null, "");
                // The hide timer is armed right after the request, so the overlay goes away within
                // about a second even if onInterstitialLoaded is never called.
                checkAndCloseOverlay();
            }
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity showInterstitial", e.toString());
        }
    }

    /**
     * Creates the CallbackManager and the ShareDialog that setSocialBtns passes to the share
     * buttons, then registers the share result handler; of the three results, only an error leads
     * to any action.
     */
    protected void facebookSDKInitialize() {
        try {
            Helper.Log( "facebookSDKInitialize start" );

            callbackManager = CallbackManager.Factory.create();

            shareDialog = new ShareDialog(this);

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

                @Override
                public void onSuccess(Sharer.Result result) {
                    Helper.Log( "facebookSDKInitialize onSuccess" );
                }

                @Override
                public void onError(FacebookException e) {
                    Helper.Log( "facebookSDKInitialize onError: " +e.getMessage() );

                    try {
                        //fall back to opening the share link
                        if (!TextUtils.isEmpty(currentDid)) {
                            // Example: with currentDid "123", the template is filled with 123,
                            // that whole link is URL-encoded in UTF-8 and appended to
                            // facebookShareLink, and the result opens outside the app.
                            String link = String.format(Definitions.shareArticleTemplate, currentDid);
                            link = Definitions.facebookShareLink + URLEncoder.encode(link, "UTF-8");
                            Helper.openExtLink(DocumentSwipeActivity.this,link,false);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    Helper.Log( "facebookSDKInitialize onCancel" );
                }
            });
        } catch (Exception e) {
            Helper.Err("facebookSDKInitialize", e.toString());
        }
    }

    /**
     * Reads the extras, loads this folder's document ids and sets the list fields the pager uses;
     * IsDesc true stores the reversed list. Example: DocsInFolder [a, b, c] gives DocsArray [c, b,
     * a], DOCS_ITEMS 3, iDocsCount 2 and a starting position of 2.
     */
    private void setInitialData(boolean IsDesc, Bundle savedInstanceState){
        try {
            String s_id="0";

            viewDocPager = findViewById(R.id.viewDocPager);

            //block touching of ViewPager when paging is disabled
            viewDocPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so no swipe reaches the pager; false
                    // lets the pager handle it. The flag is read on each touch, so a change takes
                    // effect while the screen is open.
                    return (Definitions.IS_ARTICLES_PAGING_ENABLED)?false:true;
                }
            });

            try {
                // Both branches read the same intent extras. The only difference comes when extras
                // are null: s_id becomes null on a fresh start but stays "0" after a restore.
                if(savedInstanceState == null) {
                    Bundle extras = getIntent().getExtras();
                    // With no extras s_id stays null and opener, isFromPush and pushTopics keep
                    // their default values.
                    if (extras == null) {
                        s_id = null;
                    } else {
                        s_id = extras.getString("did");
                        opener = extras.getString("opener");
                        isFromPush = extras.getBoolean("from_push");
                        pushTopics = extras.getString("push_topics");
                    }
                } else {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        s_id = extras.getString("did");
                        opener = extras.getString("opener");
                        isFromPush = extras.getBoolean("from_push");
                        pushTopics = extras.getString("push_topics");
                    }
                }
            } catch (Exception e) {
                Helper.Err("setInitialData2",e.toString());
            }

            // The parsed id is also published in Definitions.LastParsedDid, which onResume checks
            // to pick the favourite icon.
            did = Helper.tryParseToInt(s_id);
            Definitions.LastParsedDid = did;

            if(TextUtils.isEmpty(opener))
                opener="0";

            // Ids of the opener folder's documents; the log on the next line reads their length,
            // so a null result throws and ends setInitialData in its catch.
            DocsInFolder = DataStore.getInstance().getFolderDocuments(opener);
            Helper.Log("DocsInFolder: "+DocsInFolder.length+"=== isFromPush: "+isFromPush+"=== opener: "+opener+"=== isReverse: "+IsDesc+"=== pushTopics: "+pushTopics);

            // Only a positive did reorders the list around that document and reports the screen to
            // Google Analytics; with did 0 the folder list is used as loaded.
            if(did > 0) {
                DocsInFolder = Helper.rebuildDocsArrayForSwipe(DocsInFolder, did);
                Helper.Log("Z=ArrDocs: " +Arrays.toString(DocsInFolder)+"did: "+did);
                Helper.Log("DocumentSwipeActivity did: "+did+"===getScreenName(): "+getScreenName()+"===DocsInFolder: "+DocsInFolder.length);
                GA.writeScreenToGoogleAnalytics(this, getScreenName());
            }

            if (IsDesc) DocsArray = Helper.ReverseArrayInt(DocsInFolder);
            else DocsArray = DocsInFolder;

            // Storing the list under did lets onResume read it back into DocsInFolder, which
            // getItem then uses.
            DataStore.getInstance().setDocArrayForSwipe(did, DocsArray);

            // Both sizes come from DocsInFolder, and the slider starts at the last index, where
            // the pager also opens; an empty list gives DOCS_ITEMS 0 and iDocsCount -1.
            DOCS_ITEMS = DocsInFolder.length;
            iDocsCount = DocsInFolder.length - 1;
            iCuttentSlider = new int[]{iDocsCount};

            Helper.Log("DOCS_ITEMS: "+DOCS_ITEMS+"==="+DocsArray.length);
        }
         catch (Exception e) {
            Helper.Err("DocumentSwipeActivity setInitialData()",e.toString());
        }
    }

    /**
     * Picks one of four Analytics screen formats by push origin and by whether opener is the
     * DeotFid folder, each filled with did. Example: opener equal to DeotFid with isFromPush false
     * gives GA_SCREEN_DEOT_PAGE with did. A failed format returns "".
     */
    private String getScreenName() {
        try {
            if (isFromPush) {
                if (opener.equals(String.valueOf(Definitions.DeotFid)))
                    return String.format(Definitions.GA_SCREEN_DEOT_PAGE_FROM_PUSH, did);
                else
                    return String.format(Definitions.GA_SCREEN_ARTICLE_PAGE_FROM_PUSH, did);
            } else {
                if (opener.equals(String.valueOf(Definitions.DeotFid)))
                    return String.format(Definitions.GA_SCREEN_DEOT_PAGE,did);
                else
                    return String.format(Definitions.GA_SCREEN_ARTICLE_PAGE,did);
            }
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity getScreenName",e.toString());
        }
        return "";
    }

    @Override
    public void onUserInteraction(){
        try {
            super.onUserInteraction();
            // Each touch or key event marks the reader as active for Chartbeat.
            Chartbeat.userInteracted();
            Helper.Log("DocumentSwipeActivity onUserInteraction");
        }
        catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onUserInteraction",e.toString());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the list stored under did and redraws the pages. adapterViewPager is still
            // null if setDocumentAdapter failed early; that throws into the catch and skips the
            // icon update.
            DocsInFolder = DataStore.getInstance().getDocArrayForSwipe(did);
            Helper.Log("DocumentSwipeActivity onResume did: "+did+"=== Definitions.LastParsedDid: "+Definitions.LastParsedDid+"===DocsInFolder: "+DocsInFolder.length);
            //notify the adapter of the refreshed documents list
            adapterViewPager.notifyDataSetChanged();

            //set Top UI items
            if (TextUtils.isEmpty(Helper.getUserID(this))) {
                // A logged-out user always gets the unsaved icon. For a logged-in user the icon is
                // reset only when LastParsedDid is not saved, so a saved state set by
                // setSocialBtns is left as it is.
                btnFavItem.setImageResource(R.drawable.btn_saved_item);
            } else {
                if(!Helper.ItemIsInFavListAlready(this, String.valueOf(Definitions.LastParsedDid)))
                    btnFavItem.setImageResource(R.drawable.btn_saved_item);
            }
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onResume",e.toString());
        }
    }

    /**
     * Cancels any pending hide and posts a new one for 1000 ms later, so only the latest timer
     * runs; if anything here throws, the overlay is hidden at once instead.
     */
    private void checkAndCloseOverlay() {
        try {
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }

            // A Handler made with no arguments uses the calling thread's Looper; both callers run
            // on the main thread, so the hide touches the views there.
            hCheckAndCloseInterstitial = new Handler();
            hCheckAndCloseInterstitial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInterstitialOverlay();
                    Helper.Log("checkAndCloseOverlay DocumentSwipeActivity");
                }
            }, 1000);
        } catch (Exception e) {
            hideInterstitialOverlay();
        }
    }

    private void hideInterstitialOverlay() {
        if (llPreload != null) {
            llPreload.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter over the activity's list fields and opens on the last index without
     * animation. It then adds the listener that records the page, requests ads on drag and wraps
     * around the list ends.
     */
    private void setDocumentAdapter () {
        try {
            Helper.Log("setDocumentAdapter step 0");
            adapterViewPager = new DocumentItemsFragment(getSupportFragmentManager());
            viewDocPager.setAdapter(adapterViewPager);
            Helper.Log("setDocumentAdapter step 1");
            adapterViewPager.notifyDataSetChanged();

            Helper.Log("setDocumentAdapter step 2");
            // A limit of 1 keeps one page alive on each side of the current one; pages further
            // away are destroyed by the state adapter and rebuilt from saved state.
            viewDocPager.setOffscreenPageLimit(1);
            viewDocPager.setCurrentItem(iDocsCount, false);

            viewDocPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener () {

                // This method will be invoked when a new page becomes selected.
                @Override
                public void onPageSelected(int position) {
                    try {
                        Helper.Log("StartSwipeDocument onPageSelected: "+did);
                        // onBackPressed compares this stored position with the list length to
                        // decide between moving one page and closing.
                        iCuttentSlider[0] = position;
                        Helper.Log("DocumentSwipeActivity on PageSelected: " + position+"=== LastParsedDid:"+Definitions.LastParsedDid+"===did:"+did);
                    } catch (Exception e) {
                        Helper.Err("DocumentSwipeActivity onPageSelected",e.toString());
                    }
                }

                // This method will be invoked when the current page is scrolled
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    try
                    {
                        // At the start of each drag the overlay is shown before the ad request.
                        // Paying users have it hidden again at once; all others get an
                        // interstitial request with 2 as the third argument, plus the one-second
                        // hide timer.
                        if (state== ViewPager.SCROLL_STATE_DRAGGING) {
                            Helper.Log("StartSwipeDocument onPageScrollStateChanged: " + did);

                            if (llPreload != null) {
                                llPreload.setVisibility(View.VISIBLE);

                                String userStatus = Helper.getUserStatus(DocumentSwipeActivity.this);
                                if (TextUtils.isEmpty(userStatus)) {
                                    try {
                                        userStatus = Helper.getUserStatus(Definitions.ctxApp);
                                    } catch (Exception e) {

                                    }
                                }

                                if (TextUtils.isEmpty(userStatus))
                                    userStatus = "anon";

                                Helper.Log("StartSwipe Document llPreload: " + userStatus);
                                if (!userStatus.trim().toLowerCase().equals("paid")) {
                                    SmartAds.getInstance(DocumentSwipeActivity.this).showInterstitial(DocumentSwipeActivity.this, adsInterface, 2, did, null, "");
                                    checkAndCloseOverlay();
                                }
                                else
                                    llPreload.setVisibility(View.GONE);
                            }
                        }

                        // Once scrolling stops, the position is checked against the ends: settling
                        // on index 0 jumps without animation to the last index, and a position
                        // past the last one jumps to index 1. Example: with 5 pages, settling on 0
                        // moves to 4.
                        if(state== ViewPager.SCROLL_STATE_IDLE)
                        {
                            int currentViewPos = viewDocPager.getCurrentItem();
                            int count = viewDocPager.getAdapter().getCount();
                            int lastViewPos = count-1;

                            if(currentViewPos == 0) {
                                Helper.Log("onPageScrollStateChanged a: "+lastViewPos);
                                viewDocPager.setCurrentItem(lastViewPos, false);
                            } else {
                                if (currentViewPos > lastViewPos) {
                                    Helper.Log("onPageScrollStateChanged b: " + currentViewPos + "===" + lastViewPos);
                                    viewDocPager.setCurrentItem(1, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Helper.Err("DocumentSwipeActivity onPageScrollStateChanged()",e.toString());
                    }
                }

            });



        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity setDocumentAdapter()",e.toString());
        }
    }
    /**
     * State-keeping pager adapter that builds a DocumentFragment for each position from the outer
     * activity's fields; each page reads DocsInFolder at the moment it is created.
     */
    private class DocumentItemsFragment extends FragmentStatePagerAdapter{
        public DocumentItemsFragment(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Reads the count set in setInitialData; onResume does not change it.
            return DOCS_ITEMS;
        }

        // Logs and removes the page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The super call removes the fragment and keeps its saved state; the log runs after
            // it.
            super.destroyItem(container, position, object);
            try
            {
                Helper.Log("destroyItem!!!");
            }
            catch (Exception e)
            {
                Helper.Err("destroyItem",e.toString());
            }
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Ids are read from DocsInFolder whenever a page is created, so pages built after
            // onResume use the stored list.
            Helper.Log("GetDocId: "+did+"===DocsInFolder: "+DocsInFolder.length+"===opener: "+opener);

            // A position past the list falls back to the opened did.
            int docId = did;
            if(position<DocsInFolder.length) {
                docId = DocsInFolder[position];
            }

            Helper.Log("TRESEET: "+docId+"==="+isFromPush);
            // Every page gets the same opener, push flag and topics; only the document id varies.
            return DocumentFragment.newInstance(0, opener, docId, true, isFromPush,false,pushTopics,"");
        }
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the 0-based position, such as "Page 0".
            return "Page " + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // For a position that already has a fragment, the super call returns it instead of
            // calling getItem; onActivityResult relies on this to reach the page on screen.
            Object retval = super.instantiateItem(container, position);
            if(retval instanceof Fragment)
                Helper.Log( "DocumentItemsFragment instantiateItem");

            return retval;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Helper.Log("onBackPressed isFromPush: "+isFromPush+"=== opener: "+opener);

            // Interstitials are turned off in Definitions on any back press, including one that
            // only closes the drawer.
            Definitions.DISABLE_INTERSTITIAL = true;

            DrawerLayout drawer_layout = findViewById(R.id.drawer_layout);

            //close the side menu if it is open
            if(drawer_layout!=null) {
                // While the side menu at the end edge is open, back only closes it.
                if (drawer_layout.isDrawerOpen(Gravity.END)) {
                    drawer_layout.closeDrawer(Gravity.END);
                    return;
                }
            }

            Definitions.isBackFromArticle = true;
            // From a notification, back opens MainActivity with CLEAR_TOP and homepagePressed,
            // retrying with NEW_TASK if that start throws. The method goes on after finish(), so
            // the position check below still runs.
            if (isFromPush) {
                Intent intent = null;
                try {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("homepagePressed",true);
                    startActivity(intent);
                }catch(Exception z){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }

            // While the position is below the last index, back moves one page toward the end of
            // the list instead of closing. Example: with 3 ids and the pager on 0, back moves to
            // 1; on 2, where the screen opens, it finishes.
            int mySwitchVal = iCuttentSlider[0];

            if (mySwitchVal < DocsInFolder.length - 1) {
                viewDocPager.setCurrentItem(mySwitchVal + 1);
            }
            else {
                finish();
                return;
            }
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onBackPressed()", e.toString());

        }
    }

    @Override
    public void onStart() {
        // These lifecycle methods only add logging; an exception from the super call is caught and
        // logged.
        try {
            Helper.Log("DocumentSwipeActivity onStart!");
            super.onStart();
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onStart()", e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            Helper.Log("DocumentSwipeActivity onPause!!!");
            super.onPause();
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onPause()", e.toString());
        }
    }

    @Override
    public void onStop() {
        try {
            Helper.Log("DocumentSwipeActivity onStop!");
            super.onStop();
        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onStop()", e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            Helper.Log("DocumentSwipeActivity onActivityResult data: "+requestCode+"==="+resultCode+"==="+data);


            // The extras are read before resultCode is checked, so a null data throws here and is
            // logged, and nothing is applied.
            String didToFavList = data.getStringExtra("didToFavList");
            String didToTagit = data.getStringExtra("didToTagit");
            String didToTagitName = data.getStringExtra("didToTagitName");
            String didToFavSource = data.getStringExtra("didToFavSource");
            String didToBackToArticle = data.getStringExtra("didToBackToArticle");

            // Only RESULT_OK results are applied. Each non-empty extra triggers its own action, so
            // one result can both save a favourite and set a tag.
            if (resultCode == RESULT_OK) {

                ///////////////////FAV//FROM WEBVIEW///////////////////////////////
                if(!TextUtils.isEmpty(didToFavList)) {

                    // The report depends on the state before saving: an id already in the list
                    // sends false as the first flag, and any other id sends true.
                    if (Helper.ItemIsInFavListAlready(this, didToFavList))
                        FRB.sendAddRemoveToFavFromArticles(this, false, false);
                    else
                        FRB.sendAddRemoveToFavFromArticles(this, true, false);

                    // A favourite made from the page's webview is saved without the top button,
                    // and the current page is told through setFavItemInWebView; any other source
                    // passes btnFavItem to SaveFavItem.
                    if (didToFavSource!=null && didToFavSource.equals("webview")) {
                        Helper.SaveFavItem(this,didToFavList,null,false,true);
                        // instantiateItem on the current position returns the fragment already
                        // shown rather than building a new one.
                        DocumentFragment fragment = (DocumentFragment) viewDocPager.getAdapter().instantiateItem(viewDocPager, viewDocPager.getCurrentItem());
                        if (fragment != null) {
                            fragment.setFavItemInWebView(didToFavList);
                        }
                    }
                    else
                        Helper.SaveFavItem(this, didToFavList, btnFavItem, false, true);
                }

                ///////////////////TAGIT///////////////////////////////
                if(!TextUtils.isEmpty(didToTagit)) {
                    // The tag is set from the returned id and name with the "Article" type.
                    Helper.SetTagitByType(DocumentSwipeActivity.this,didToTagit,didToTagitName,"Article",0);
                }

                //BACK TO ARTICLE INTERSTITIAL
                if(!TextUtils.isEmpty(didToBackToArticle)) {
                    // A non-empty didToBackToArticle makes the page on screen run
                    // setDocumentPianoComposer(true).
                    DocumentFragment fragment = (DocumentFragment) viewDocPager.getAdapter().instantiateItem(viewDocPager, viewDocPager.getCurrentItem());
                    if (fragment != null)
                        fragment.setDocumentPianoComposer(true);
                }

            }

        } catch (Exception e) {
            Helper.Err("DocumentSwipeActivity onActivityResult",e.toString());
        }

    }


    @Override
    public void onDestroy() {
        Helper.Log("DocumentSwipeActivity onDestroy!");
        super.onDestroy();

        ////////Release handlers and adapter////////////////

        try
        {
            // Pending runnables are removed so no overlay hide runs after destruction, and the
            // pager drops its touch listener and adapter.
            if (hInterstitial != null) {
                hInterstitial.removeCallbacksAndMessages(null);
                hInterstitial = null;
            }

            if (viewDocPager != null) {
                viewDocPager.setOnTouchListener(null);
                viewDocPager.setAdapter(null);
            }

            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }
        }catch(Exception z){
            Helper.Err("DocumentSwipeActivity onDestroy",z.toString());
        }
    }


    /**
     * Points the share row and favourite button at document did and keeps did in currentDid for
     * the Facebook fallback. An empty did or a missing share row returns before anything changes,
     * though the title is looked up first.
     */
    public void setSocialBtns(String did) {

        try
        {
            String title = DataStore.getInstance().getDocTitle(did);

            Helper.Log("setSocialBtns:"+did+"==="+title);

            if(TextUtils.isEmpty(did) || llSocialSharing==null)
                return;

            currentDid = did;

            String link = String.format(Definitions.shareArticleTemplate, did);

            Helper.setShareButtons(this,this,llSocialSharing,link,title,shareDialog,did);

            Helper.Log("DocumentSwipeActivity setShareButtons");

            // The icon shows the saved state when did is in the favourites list and the unsaved
            // state otherwise; onResume leaves the saved state alone.
            if (Helper.ItemIsInFavListAlready(this, did)) {
                btnFavItem.setImageResource(R.drawable.btn_saved_item_done);
            }
            else{
                btnFavItem.setImageResource(R.drawable.btn_saved_item);
            }


        }
        catch (Exception parseException)
        {
            Helper.Err("setSocialBtns",parseException.toString());
        }

    }
}
