/*
 * Shows one folder, tag or search page as a RecyclerView list built by NodeLazyAdapter2018, with
 * pull-to-refresh and a floating bottom ad banner. newInstance stores the page settings as
 * arguments, and onCreate reads them into fid, isTagit, tagit_name and takeFromCache and derives
 * itemID from them. onCreateView either builds from DataStore data at once or starts a
 * JsonFolderReader. The reader fetches JSON from the URL made by getApiUrl on a background thread,
 * passes it to a parser, then calls buildFolderData on the main thread to attach the adapter.
 * onStop pauses ads, onResume restores them, and a repeating Handler refreshes the banner; shared
 * Definitions values such as LastShownFid and LastParsedItemID tie this page to the rest of the
 * app.
 */
package il.co.evrebex.android.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.cyratra.android.TBLClassicPage;
import com.cyratra.android.Taboola;

import il.co.evrebex.android.Adapters.NodeLazyAdapter2018;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.MainActivity;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.NodeSingleActivityWithTopMenu;
import il.co.evrebex.android.Objects.AdUnit;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.Dfp;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Parsers.FolderParser;
import il.co.evrebex.android.Parsers.HttpHandler;
import il.co.evrebex.android.Parsers.MainFolderParser;
import il.co.evrebex.android.Parsers.SearchArticlesParser;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeFragment2018 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Folder id from the arguments. A value of 0 on a non-tag page marks the home feed, which gets
     * the scroll listener, the home-page widget type, an early adapter and the main-folder parser.
     */
    private int fid;
    /**
     * Current list adapter. It is replaced rather than reused each time onCreateView,
     * buildFolderData or rebuildFragment creates one, so setUserVisibleHint's notifyDataSetChanged
     * reaches only the newest adapter.
     */
    private RecyclerView.Adapter adpNode;
    /**
     * Last list read from DataStore in buildFolderData; here it is only checked for null before an
     * adapter is built.
     */
    private List<Object> folderData;
    private ProgressDialog pd;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a user refresh or forced reload runs. It stops the ProgressBar from toggling,
     * forces a network request in JsonFolderReader even when the cache check says no, and forces
     * the adapter rebuild. buildFolderData clears it at the end, and onRefresh clears it for
     * cached pages.
     */
    private boolean isFromPullToRefresh = false;
    /**
     * Key of this page, set in onCreate: tagit_name when non-empty, otherwise fid as text. It is
     * passed to JsonFolderReader, compared with Definitions.LastParsedItemID, and equals "0" when
     * no tag name is given and fid is 0.
     */
    private String itemID = "";
    private String tagit_name;
    /**
     * Set by onStop once list ads are hidden. onResume reads it to show them again and reload the
     * banner, then clears it.
     */
    private boolean isAdsPaused = false;
    /**
     * Static section marker for the idle scroll event. Only this class can write it, and once it
     * equals Definitions.HOME_PAGE_SECTION_NUM no instance sends that event again while the
     * process lives.
     */
    private static int iLastSection = -1;
    private RecyclerView rvItems;
    private ProgressBar pbLoading;
    private RelativeLayout rlTopAdUnit;
    private RelativeLayout rlBottomFloatingBanner;
    /**
     * isScrollStarted is static and shared by all instances. The other flags belong to each
     * instance and are set by its own onCreate or scroll listener.
     */
    private boolean isScrollDown;
    /**
     * Only this class can write it and nothing here sets it back to false, so the first-drag event
     * goes out at most once per process.
     */
    private static boolean isScrollStarted;
    private boolean takeFromCache;
    private boolean isTagit;
    /**
     * Non-null while an interstitial is scheduled, so showInterstitial___ does not schedule a
     * second one; the posted Runnable clears it after showing.
     */
    private Handler hInterstitial;
    private int page;
    private Context thisContext;
    /**
     * Limits networkUnavailable to one error message per fragment instance; nothing here resets
     * it.
     */
    private boolean _isErrorMessageShown = false;
    /**
     * Classic page object created in onCreateView and passed to every adapter this fragment
     * builds.
     */
    private TBLClassicPage mTaboolaWidget;
    /**
     * Handler for the repeating banner refresh. buildFloatingBottomBanner cancels and replaces it
     * on each call so only one refresh chain runs, and onStop and onDestroy cancel it.
     */
    private Handler hFloatingBanner = null;
    private String userStatus = "";
    /**
     * Registered on the activity in onCreate, with this fragment added as its listener, and
     * unregistered in onDestroy.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Packs the five values into the argument Bundle so they survive fragment re-creation;
     * onCreate reads them back under the same keys. For example, newInstance(1, 0, false, null,
     * false) builds the page-1 home feed, which loads from the network.
     */
    public static NodeFragment2018 newInstance(int page, int fid, boolean isTagit, String tagit_name, boolean takeFromCache) {
        Helper.Log("NodeFragment newInstance page: " + page + "===" + " fid: " + fid + "===" + takeFromCache);
        NodeFragment2018 fragment = new NodeFragment2018();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("fid", fid);
        args.putBoolean("tagit", isTagit);
        args.putString("tagit_name", tagit_name);
        args.putBoolean("TAKE_FROM_CACHE", takeFromCache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Helper.Log("NodeFragment onAttach!!!");
    }

    /**
     * Reads the arguments and registers the connectivity receiver. The whole body is in one try,
     * so a failure partway through leaves the later fields at their defaults, for example itemID
     * still "" and no receiver registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            page = getArguments().getInt("page", 0);
            fid = getArguments().getInt("fid", 0);
            isTagit = getArguments().getBoolean("tagit", false);
            takeFromCache = getArguments().getBoolean("TAKE_FROM_CACHE", false);
            tagit_name = getArguments().getString("tagit_name");
            // A non-empty tag name wins over fid. A tagit_name of "news" gives itemID "news",
            // while a null or empty name with fid 12 gives "12".
            itemID = (!TextUtils.isEmpty(tagit_name)) ? tagit_name : String.valueOf(fid);
            Helper.Log("NodeFragment onCreate_: " + fid + "===" + "tagit_name: " + tagit_name + "===" + "isTagit: " + isTagit + "===" + "itemID: " + itemID);
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            this.getActivity().registerReceiver(networkStateReceiver,
                    new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            // Caches the user status here; showInterstitial___ reads it again only if it is still
            // empty.
            userStatus = Helper.getUserStatus(getActivity());
        } catch (Exception e) {
            Helper.Err("NodeFragment onCreate", e.toString());
        }
    }

    /**
     * Releases the adapter, pending Handler work, listeners and the receiver so that delayed
     * callbacks stop touching this fragment. Each step is null-guarded, but one try covers them
     * all, so an exception skips every step after it.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Helper.Log("NodeFragment onDestroy: " + fid);
            if (rvItems != null) {
                rvItems.setAdapter(null);
            }
            if (hInterstitial != null)
                hInterstitial.removeCallbacksAndMessages(null);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(null);
                swipeRefreshLayout = null;
            }
            if (rlBottomFloatingBanner != null) {
                rlBottomFloatingBanner.removeAllViews();
                rlBottomFloatingBanner = null;
            }
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                getActivity().unregisterReceiver(networkStateReceiver);
            }
            if (mTaboolaWidget != null)
                mTaboolaWidget = null;
            if (hFloatingBanner != null){
                hFloatingBanner.removeCallbacksAndMessages(null);
                hFloatingBanner = null;
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment onDestroy", e.toString());
        }
    }

    /**
     * Inflates the layout, prepares the list, then loads from DataStore when takeFromCache is set
     * or through JsonFolderReader otherwise. The non-tag home feed gets its adapter here, keyed by
     * itemID. Other pages get theirs only when buildFolderData runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.node_fragment_2018, container, false);
        try {
            Helper.Log("onCreateViewStep 0");
            rvItems = (RecyclerView) view.findViewById(R.id.rvItems);
            // The non-tag home feed uses the home-page type and placement; every other page,
            // including tag pages with fid 0, uses the category ones. The placement is only
            // logged.
            String taboolaNodeCategory = (fid == 0 && !isTagit) ? Definitions.taboolaHomePageType : Definitions.taboolaCategoryType;
            String taboolaNodePlacement = (fid == 0 && !isTagit) ? Definitions.taboolaHomePagePlacement : Definitions.taboolaCategoryPlacement;
            Helper.Log("taboolaNodeCategory: " + taboolaNodeCategory + "===" + taboolaNodePlacement);
            mTaboolaWidget = Taboola.getClassicPage(Definitions.taboolaHomePageURL, taboolaNodeCategory);
            Helper.Log("onCreateViewStep 1");
            if (rvItems != null) {
                if (rvItems != null) {
                    try {
                        // The home feed keeps up to 130 off-screen item views and other pages keep
                        // 50. Any error here is swallowed so the rest of the view still loads.
                        rvItems.setItemViewCacheSize(fid == 0 ? 130 : 50);
                        rvItems.setDrawingCacheEnabled(true);
                        rvItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    } catch (Exception e) {
                    }
                }
            }
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
            swipeRefreshLayout.setOnRefreshListener(this);
            Helper.Log("onCreateViewStep 2");
            pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
            rlBottomFloatingBanner = (RelativeLayout) view.findViewById(R.id.rlBottomFloatingBanner);
            Helper.Log("GGGGGGGGG2: " + page + "===" + fid + "===" + Definitions.isNewFolderLoading + "===isTagit: " + isTagit + "===view: " + view);
            if (!isTagit && fid == 0) {
                Helper.Log("NLAdapter aaa: " + fid);
                LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
                rvItems.setLayoutManager(llm);
                adpNode = new NodeLazyAdapter2018(getActivity(), page, itemID, mTaboolaWidget);
                adpNode.setHasStableIds(true);
                rvItems.setAdapter(adpNode);
                Helper.Log("onCreateViewStep 3");
                LinearLayoutManager llManager = (LinearLayoutManager) rvItems.getLayoutManager();
                rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The first drag on a home feed sends one scroll event; because
                        // isScrollStarted is static, later instances skip it.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isScrollStarted) {
                            if (itemID.equals(String.valueOf(0))) {
                                FRB.sendScrollEvent(getActivity());
                                isScrollStarted = true;
                            }
                        }
                        // When scrolling stops after a downward move on the home feed, one more
                        // event is sent and iLastSection is set so it is not sent again. For
                        // example, dragging down and releasing sends it once, and a second
                        // downward scroll sends nothing.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollDown && (itemID.equals(String.valueOf(0)) && iLastSection != Definitions.HOME_PAGE_SECTION_NUM)) {
                            FRB.sendScrollEvent(getActivity());
                            iLastSection = Definitions.HOME_PAGE_SECTION_NUM;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A dy of 0 leaves the last direction unchanged, so a purely horizontal
                        // scroll does not reset it.
                        if (dy < 0)
                            isScrollDown = false;
                        else if (dy > 0)
                            isScrollDown = true;
                    }
                });
            }
            Helper.Log("onCreateViewStep 4");
            // The URL is built even when takeFromCache is set, in which case it goes unused.
            final String sWSURL = getApiUrl();
            Helper.Log("sWSURL: " + sWSURL + "===" + "itemID: " + itemID + "===" + "Definitions.LastParsedItemID: " + Definitions.LastParsedItemID);
            String[] srcArr = new String[]{sWSURL, itemID, String.valueOf(fid)};
            // From cache, buildFolderData runs at once with fid as the folder id and no error.
            // Otherwise the reader fetches in the background and calls buildFolderData itself when
            // it finishes.
            if (takeFromCache) {
                buildFolderData(String.valueOf(fid), false);
                Helper.Log("onCreateViewStep 5");
            } else {
                new JsonFolderReader(getActivity(), this).execute(srcArr);
                Helper.Log("onCreateViewStep 6");
            }
            // execute() runs onPreExecute on this thread before returning, so the ProgressBar is
            // already showing here. If the last parse was for this same itemID it is hidden at
            // once; in all other cases buildFolderData hides it later.
            if (Definitions.LastParsedItemID.equals(itemID)) {
                hideProgressBar();
            }
            Helper.Log("onPostExecuteFragment start: " + fid);
            // Only fid 0 starts the banner refresh chain here; for other pages buildFolderData and
            // setUserVisibleHint start it.
            if (fid == 0) {
                buildFloatingBottomBanner();
                Helper.Log("onCreateViewStep 7");
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment2018 onCreateView", e.toString());
        }
        return view;
    }

    /**
     * Shows the activity's llPreload view as a cover and schedules it to close after 3 seconds.
     * Only MainActivity and NodeSingleActivity hosts are handled. A null activity is logged and
     * then fails both instanceof checks, so nothing is shown.
     */
    private void showInterstitialOverlay() {
        try {
            Helper.Log("NodeFragment showInterstitialOverlay start");
            if (getActivity() == null)
                Helper.Log("NodeFragment showInterstitialOverlay getActivity is null");
            if (getActivity() instanceof MainActivity || getActivity() instanceof NodeSingleActivity) {
                View llPreload = getActivity().findViewById(R.id.llPreload);
                Helper.Log("showInterstitialOverlay step 1");
                if (llPreload != null) {
                    llPreload.setVisibility(View.VISIBLE);
                    checkAndCloseOverlay();
                }
            }
        } catch (Exception e) {
            hideInterstitialOverlay(false);
        }
    }

    /**
     * Posts the hide 3000 ms later on a new Handler bound to the calling thread's Looper. The post
     * is not stored, so onDestroy cannot cancel it, and hideInterstitialOverlay has to handle a
     * detached fragment.
     */
    private void checkAndCloseOverlay() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helper.Log("checkAndCloseOverlay NodeFragment showInterstitialOverlay");
                    hideInterstitialOverlay(false);
                }
            }, 3000);
        } catch (Exception e) {
            hideInterstitialOverlay(false);
        }
    }

    /**
     * Hides llPreload at once, or 1000 ms later when isDelayed is true. With no activity it
     * retries every 1000 ms until getActivity() returns one. Once an activity is found, hosts
     * other than MainActivity and NodeSingleActivity end the retries without hiding anything.
     */
    private void hideInterstitialOverlay(boolean isDelayed) {
        try {
            Helper.Log("NodeFragment hideInterstitialOverlay: " + isDelayed);
            if (getActivity() == null) {
                Helper.Log("NodeFragment hideInterstitialOverlay activity is null");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInterstitialOverlay(false);
                    }
                }, 1000);
            } else if (getActivity() instanceof MainActivity || getActivity() instanceof NodeSingleActivity) {
                Helper.Log("NodeFragment hideInterstitialOverlay activity is NOT null: " + isDelayed);
                // The view is looked up in the activity rather than in this fragment's layout, and
                // is final so the delayed Runnable can capture it.
                final View llPreload = getActivity().findViewById(R.id.llPreload);
                if (llPreload != null) {
                    if (isDelayed) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llPreload.setVisibility(View.GONE);
                            }
                        }, 1000);
                    } else {
                        llPreload.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment hideInterstitialOverlay", e.toString());
        }
    }

    /**
     * Shows the overlay and then schedules an interstitial after Definitions.InterstitialDelayTime
     * seconds, unless one is already scheduled or Definitions.IS_MAIN_SPLASH_SHOWN is true. The
     * flag is cleared afterwards in both cases, so only the first call after a splash is skipped.
     */
    private void showInterstitial___() {
        try {
            // If the status from onCreate is empty, it is read again from the application context,
            // and any failure is ignored.
            if (TextUtils.isEmpty(userStatus)) {
                try {
                    userStatus = Helper.getUserStatus(Definitions.ctxApp);
                } catch (Exception e) {
                }
            }
            Helper.Log("NodeFragmentShowInterstitial!!! isBackFromArticle: " + Definitions.isBackFromArticle + "===" + Definitions.userProfiles + "===" + userStatus);
            showInterstitialOverlay();
            try {
                if (hInterstitial == null) {
                    if (!Definitions.IS_MAIN_SPLASH_SHOWN) {
                        // Its one callback hides the overlay with a 1 second delay once the
                        // interstitial loads; without that, the 3 second timer from
                        // showInterstitialOverlay closes it.
                        Interfaces.AdsInterface adsInterface = new Interfaces.AdsInterface() {
                            @Override
                            public void onInterstitialLoaded() {
                                Helper.Log("adsInterface Node");
                                hideInterstitialOverlay(true);
                            }
                        };
                        hInterstitial = new Handler();
                        hInterstitial.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // hInterstitial is cleared only after ShowInterstitial returns
                                    // normally. If the call throws, the Handler stays set and
                                    // later calls do not schedule another interstitial.
                                    new Dfp(getActivity()).ShowInterstitial(1, fid, 0, null, adsInterface, Definitions.userTypeDfp);
                                    hInterstitial = null;
                                } catch (Exception e) {
                                    Helper.Err("NodeFragment showInterstitial inner", e.toString());
                                }
                            }
                        }, Definitions.InterstitialDelayTime * 1000);
                    }
                }
                Definitions.IS_MAIN_SPLASH_SHOWN = false;
            } catch (Exception e) {
                hideInterstitialOverlay(false);
                Helper.Err("NodeFragment showInterstitial", e.toString());
            }
        } catch (Exception e) {
            hideInterstitialOverlay(false);
            Helper.Err("NodeFragment showInterstitial parent", e.toString());
        }
    }

    /**
     * Cancels any pending refresh, schedules itself again after Definitions.adsRefreshTime
     * seconds, then loads a banner. Each call reschedules itself, so one call starts a chain that
     * stops only when hFloatingBanner is cancelled. For example, with adsRefreshTime 30 a new
     * banner is requested every 30 seconds while the page stays started.
     */
    private void buildFloatingBottomBanner() {
        try {
            Helper.Log("buildFloatingBottomBanner!!!");
            if (hFloatingBanner != null){
                hFloatingBanner.removeCallbacksAndMessages(null);
                hFloatingBanner = null;
            }
            hFloatingBanner = new Handler();
            hFloatingBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buildFloatingBottomBanner();
                }
            }, Definitions.adsRefreshTime * 1000);
            // If the container was not found, the load is tried once more after one second with
            // whatever rlBottomFloatingBanner holds by then; showFloatingBottomBanner ignores a
            // null container.
            if (rlBottomFloatingBanner == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFloatingBottomBanner(rlBottomFloatingBanner, fid);
                    }
                }, 1000);
            } else
                showFloatingBottomBanner(rlBottomFloatingBanner, fid);
            Helper.Log("NodeFragment buildFloatingBottomBanner fid: " + fid);
        } catch (Exception e) {
            Helper.Err("NodeFragment2018 buildFloatingBottomBanner", e.toString());
        }
    }

    /**
     * Looks up the floating banner unit that DataStore holds for fid, builds an ad view from it
     * and puts that view into rl in place of the previous one. With no unit or no ad view, rl is
     * hidden. The load callbacks set rl visible or gone, record a status under
     * Definitions.SelectedItemID, and ask a floating podcast player, if present, to reposition
     * itself 500 ms later.
     */
    public void showFloatingBottomBanner(RelativeLayout rl, final int fid) {
        try {
            Helper.Log("showFloatingBottomBanner start");
            if (rl != null && getActivity() != null) {
                final AdUnit floatingBannerUnit = DataStore.getInstance().getFolderFloatingBanner(String.valueOf(fid));
                if (floatingBannerUnit != null) {
                    // Only non-tag pages with fid 0 or 2 keep bottom padding of
                    // FontManager.PassMadadimHeightInPx; all other pages get none.
                    if (!isTagit && (fid == 2 || fid == 0))
                        rl.setPadding(0, 0, 0, FontManager.PassMadadimHeightInPx);
                    else
                        rl.setPadding(0, 0, 0, 0);
                    final AdManagerAdView adView = Dfp.GetBanner(fid, 0, getActivity(), floatingBannerUnit.getSizes(), floatingBannerUnit.getUrl(), Definitions.userTypeDfp);
                    Helper.Log("showFloatingBottomBanner: " + fid + "===" + floatingBannerUnit.getUrl());
                    if (adView != null) {
                        // Only the first child is checked, which is where the previous call placed
                        // its ad view; it is destroyed before removeAllViews drops it.
                        View oldView = rl.getChildAt(0);
                        if (oldView instanceof AdManagerAdView)
                            ((AdManagerAdView) oldView).destroy();
                        rl.removeAllViews();
                        rl.addView(adView);
                        Helper.Log("showFloatingBottomBanner start loading");
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                try {
                                    Helper.Log("showFloatingBottomBanner success: " + "===fid: " + fid + "===" + Definitions.LastShownFid + "===" + Definitions.SelectedItemID);
                                    rl.setVisibility(View.VISIBLE);
                                    // The status is recorded under Definitions.SelectedItemID, and
                                    // only while this fragment is the page last shown.
                                    if (Definitions.LastShownFid == fid)
                                        Helper.setNodeFloatingBannerStatus(String.valueOf(Definitions.SelectedItemID), true);
                                    // The cast expects a PodcastPlayerFragment in
                                    // R.id.llFloatingPlayerContainer; any other type throws, and
                                    // the catch below logs it.
                                    final PodcastPlayerFragment playerFragment =
                                            (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                    if (playerFragment != null) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                playerFragment.setPlayerPosition();
                                            }
                                        }, 500);
                                    }
                                } catch (Exception e) {
                                    Helper.Err("showFloatingBottomBanner onAdLoaded", e.toString());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Helper.Log("showFloatingBottomBanner errorCode: " + loadAdError.getCode() + "===fid: " + fid + "===" + Definitions.LastShownFid);
                                // On failure both the ad view and its container are hidden. A
                                // false status is recorded only when this fragment is the page
                                // last shown.
                                adView.setVisibility(View.GONE);
                                rl.setVisibility(View.GONE);
                                if (Definitions.LastShownFid == fid)
                                    Helper.setNodeFloatingBannerStatus(String.valueOf(Definitions.SelectedItemID), false);
                                // Unlike onAdLoaded, this callback checks for a detached fragment
                                // before it uses the activity.
                                if (getActivity() == null)
                                    return;
                                final PodcastPlayerFragment playerFragment =
                                        (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                if (playerFragment != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playerFragment.setPlayerPosition();
                                        }
                                    }, 500);
                                }
                            }

                            // This int overload has no @Override. When it runs, it hides the views
                            // and records a true status for SelectedItemID without checking
                            // LastShownFid.
                            public void onAdFailedToLoad(int errorCode) {
                                try {
                                    adView.setVisibility(View.GONE);
                                    rl.setVisibility(View.GONE);
                                    Helper.setNodeFloatingBannerStatus(String.valueOf(Definitions.SelectedItemID), true);
                                    Helper.Log("showFloatingBottomBanner errorCode: " + errorCode + "===fid: " + fid);
                                } catch (Exception e) {
                                    Helper.Err("showFloatingBottomBanner onAdFailedToLoad", e.toString());
                                }
                            }
                        });
                    } else {
                        Helper.Log("showFloatingBottomBanner NoAds 1");
                        rl.setVisibility(View.GONE);
                    }
                } else {
                    Helper.Log("showFloatingBottomBanner NoAds 2");
                    rl.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment2018 showFloatingBottomBanner", e.toString());
        }
    }

    /**
     * Both progress methods do nothing during a pull-to-refresh, when the SwipeRefreshLayout
     * spinner shows instead.
     */
    private void showProgressBar() {
        if (pbLoading != null && !isFromPullToRefresh)
            pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (pbLoading != null && !isFromPullToRefresh)
            pbLoading.setVisibility(View.GONE);
    }


    /**
     * Chooses a template from isTagit, fid and tagit_name, then appends user credentials. Non-tag
     * pages use mapURL with fid. Tag pages use Helper.GetFavItemAPIURL for fid 9999999, the search
     * template for 7777777, tagitURL for other positive fids, and tagitByNameURL when fid is 0 or
     * less and a name is given. A tag page with neither yields "" plus any credentials.
     */
    private String getApiUrl() {
        String url = "";
        try {
            if (!isTagit)
                url = String.format(Definitions.mapURL, fid, Definitions.CURRENT_APP_VERSION_NAME);
            else {
                if (fid > 0) {
                    if (fid == 9999999) {
                        url = Helper.GetFavItemAPIURL(getActivity());
                    } else if (fid == 7777777) {
                        // Tag names are URL-encoded as UTF-8 so spaces and non-ASCII text survive
                        // in the query; for example, "a b" becomes "a+b".
                        url = String.format(Definitions.searchArticlesURLTemplate, URLEncoder.encode(tagit_name, "utf-8"), Definitions.CURRENT_APP_VERSION_NAME);
                    } else
                        url = String.format(Definitions.tagitURL, fid, Definitions.CURRENT_APP_VERSION_NAME);
                } else {
                    if (!TextUtils.isEmpty(tagit_name)) {
                        url = String.format(Definitions.tagitByNameURL, URLEncoder.encode(tagit_name, "utf-8"), Definitions.CURRENT_APP_VERSION_NAME);
                    }
                }
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment getApiUrl", e.toString());
        }
        String user_id = Helper.getUserID(getActivity());
        String secret = Helper.getUserSecret(getActivity());
        // Credentials are added only when both values are non-empty, and they are always joined
        // with "&" rather than "?".
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(secret)) {
            url += "&user_id=" + user_id + "&secret=" + secret;
        }
        Helper.Log("getApiUrl: " + url);
        return url;
    }

    /**
     * Runs when this page is reported as shown. It records fid in Definitions.LastShownFid, which
     * the banner callbacks and onResume compare against, restarts the banner chain, and redraws
     * the list. For a positive fid it also clears Definitions.isBackFromArticle.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                Helper.Log("CCCCCCCCCCC 1:" + isVisibleToUser + "===" + fid + "===" + Definitions.LastShownFid);
                if (Definitions.isBackFromArticle && fid > 0)
                    Definitions.isBackFromArticle = false;
                Definitions.LastShownFid = fid;
                buildFloatingBottomBanner();
                if (adpNode != null) {
                    adpNode.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Helper.Err("NodeFragment setUserVisibleHint", e.toString());
            }
        }
    }

    /**
     * Handles a pull-to-refresh by asking the host activity for an interstitial and then
     * reloading. A page built from cache has nothing to fetch, so it only clears the flag and,
     * when pbLoading exists, stops the spinner. Other pages start a new reader with
     * isFromPullToRefresh set, which forces the request and the adapter rebuild.
     */
    @Override
    public void onRefresh() {
        try {
            swipeRefreshLayout.setRefreshing(true);
            isFromPullToRefresh = true;
            try {
                if (getActivity() instanceof MainActivity) {
                    Helper.Log("onRefresh MainActivity showInterstitial");
                    ((MainActivity) getActivity()).showInterstitial(fid);
                }
                if (getActivity() instanceof NodeSingleActivity) {
                    Helper.Log("onRefresh NodeSingleActivity showInterstitial");
                    ((NodeSingleActivity) getActivity()).showInterstitial();
                }
            } catch (Exception e) {
                Helper.Err("NodeFragment onRefresh inner", e.toString());
            }
            if (takeFromCache) {
                isFromPullToRefresh = false;
                if (pbLoading != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    pbLoading.setVisibility(View.GONE);
                }
            } else {
                final String sWSURL = getApiUrl();
                String[] srcArr = new String[]{sWSURL, itemID, String.valueOf(fid)};
                new JsonFolderReader(getActivity(), this).execute(srcArr);
                Helper.Log("SwipeRefreshLayout: " + fid + "===" + "isTagit: " + isTagit + "===" + "tagit_name: " + tagit_name + "===itemID: " + itemID + "===" + takeFromCache);
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment onRefresh", e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only an itemID that parses to a value above 0 updates Definitions.LastShownFid.
            int intItemID = Helper.tryParseToInt(itemID);
            if (intItemID > 0)
                Definitions.LastShownFid = intItemID;
            Helper.Log("CurrentFragmentIsVisible onResume itemID: " + itemID + "===" + Definitions.lastInterstitialShownID);
            Helper.Log("NodeFragmentOnResume!!!  tagit_name: " + tagit_name + " itemID: " + itemID + "===" + Definitions.isBackFromArticle + "===" + fid + "===" + Definitions.LastShownFid);
            // The flag is cleared before the reload, so each return from an article triggers one
            // reload of this page.
            if (itemID.equals(String.valueOf(9999999)) && Definitions.isBackFromArticle) {
                Definitions.isBackFromArticle = false;
                ReloadPage();
            }
            // After the custom folder order page, home-feed data is fetched with id "0" whatever
            // this page's own fid is. isFromPullToRefresh is set so the request bypasses the cache
            // check, and buildFolderData then rebuilds this fragment's adapter.
            if (Definitions.isBackFromCustomFolrdersOrderPage) {
                Definitions.isBackFromCustomFolrdersOrderPage = false;
                isFromPullToRefresh = true;
                final String sWSURL = String.format(Definitions.mapURL, 0, Definitions.CURRENT_APP_VERSION_NAME);
                String[] srcArr = new String[]{sWSURL, String.valueOf(0), String.valueOf(0)};
                new JsonFolderReader(getActivity(), this).execute(srcArr);
            }
            // Undoes onStop: list ads are shown again and, if this is the page last shown, the
            // banner is loaded once. The refresh chain is not restarted here.
            if (isAdsPaused) {
                isAdsPaused = false;
                NodeLazyAdapter2018 adapter = (NodeLazyAdapter2018) rvItems.getAdapter();
                if (adapter != null) {
                    adapter.updateAdsVisibility(!isAdsPaused);
                    adapter.notifyDataSetChanged();
                }
                if (Definitions.LastShownFid == fid)
                    showFloatingBottomBanner(rlBottomFloatingBanner, fid);
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment onResume", e.toString());
        }
    }

    /**
     * Hides list ads through the adapter, destroys the banner's ad view and stops the refresh
     * chain. super.onStop is outside the try, so it still runs when a step throws.
     */
    @Override
    public void onStop() {
        try {
            Helper.Log("NodeFragmentStop: " + rvItems.getChildCount());
            NodeLazyAdapter2018 adapter = (NodeLazyAdapter2018) rvItems.getAdapter();
            if (adapter != null) {
                isAdsPaused = true;
                adapter.updateAdsVisibility(!isAdsPaused);
                adapter.notifyDataSetChanged();
            }
            if (rlBottomFloatingBanner != null) {
                View view = rlBottomFloatingBanner.getChildAt(0);
                if (view instanceof AdManagerAdView) {
                    AdManagerAdView adManagerAdView = (AdManagerAdView) view;
                    adManagerAdView.destroy();
                }
                rlBottomFloatingBanner.removeAllViews();
                if (hFloatingBanner != null){
                    hFloatingBanner.removeCallbacksAndMessages(null);
                    hFloatingBanner = null;
                }
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment2018 onStop", e.toString());
        }
        super.onStop();
    }

    /**
     * Uses Helper.GetFavItemAPIURL directly rather than getApiUrl, so no credentials are appended
     * here. The reader replaces the URL with the same call anyway for itemID "9999999".
     */
    private void ReloadPage() {
        try {
            Helper.Log("ReloadPage!!!");
            final String sWSURL = Helper.GetFavItemAPIURL(getActivity());
            String[] srcArr = new String[]{sWSURL, itemID, String.valueOf(fid)};
            new JsonFolderReader(getActivity(), this).execute(srcArr);
        } catch (Exception e) {
            Helper.Err("NodeFragment ReloadPage", e.toString());
        }
    }

    /**
     * Attaches a fresh adapter for focusedFolderID and stops both spinners without loading any
     * data. It needs onCreateView to have run first, since swipeRefreshLayout and rvItems are used
     * without null checks; if they are missing, the exception is logged.
     */
    public void rebuildFragment(String focusedFolderID) {
        try {
            Helper.Log("rebuildFragment: " + focusedFolderID);
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
            LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
            rvItems.setLayoutManager(llm);
            adpNode = new NodeLazyAdapter2018(getActivity(), page, focusedFolderID, mTaboolaWidget);
            adpNode.setHasStableIds(true);
            rvItems.setAdapter(adpNode);
        } catch (Exception e) {
            Helper.Err("NodeFragment rebuildFragment", e.toString());
        }
    }

    /**
     * Main-thread step after any load. It stops the spinners, may pass the folder to an external
     * browser, restarts the banner, shows an error toast, and attaches a new adapter when
     * DataStore has data for the folder. The search fid reads its data under fid rather than
     * focusedFolderID and passes that id to the adapter.
     */
    private void buildFolderData(String focusedFolderID, boolean isErrorOccured) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
            Helper.Log("onPostExecuteFragment diff: " + Definitions.LastShownFid + "===" + focusedFolderID + "===" + fid + "===isTagit: " + isTagit + "===isErrorOccured: " + isErrorOccured);
            if (fid != 0) { // Open External Browser
                // The link is FOLDER_TEMPLATE followed by fid, so fid 15 appends "15". The page
                // then closes with onBackPressed and returns before isFromPullToRefresh is
                // cleared.
                if (DataStore.getInstance().isExternalBrowserFolder(String.valueOf(fid))) {
                    String url = Definitions.FOLDER_TEMPLATE + fid;
                    Helper.openExtLink(getActivity(), url, false);
                    getActivity().onBackPressed();
                    return;
                }
            }
            // Build floating banner
            buildFloatingBottomBanner();
            // The toast appears whenever the reader flagged an error, even if older data for the
            // folder is still shown below.
            if (isErrorOccured)
                Toast.makeText(getActivity(), Definitions.ErrorLoadJson, Toast.LENGTH_LONG).show();
            try {
                String folderID = (fid == 7777777) ? String.valueOf(fid) : focusedFolderID;
                // An empty folder id skips the list update entirely.
                if (!folderID.equals("")) {
                    folderData = DataStore.getInstance().getFolderData(folderID);
                    if (folderData != null) {
                        Helper.Log("JsonFolderReader2018 populate adapter: " + folderID);
                        // The home feed's first load is neither a refresh nor a tag page, and "0"
                        // parses to 0, so it keeps the adapter from onCreateView. A folder "12"
                        // always gets a new adapter.
                        if (isFromPullToRefresh || isTagit || Helper.tryParseToInt(folderID) != 0) {
                            Helper.Log("NLAdapter bbb: " + folderID);
                            LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
                            rvItems.setLayoutManager(llm);
                            adpNode = new NodeLazyAdapter2018(getActivity(), page, (fid != 7777777) ? itemID : folderID, mTaboolaWidget);
                            adpNode.setHasStableIds(true);
                            rvItems.setAdapter(adpNode);
                        }
                        // The host activity sets its title from itemID; a
                        // NodeSingleActivityWithTopMenu also sets its top menu from the same id.
                        if (getActivity() instanceof NodeSingleActivity)
                            ((NodeSingleActivity) getActivity()).setActionBarTitle(itemID);
                        if (getActivity() instanceof NodeSingleActivityWithTopMenu) {
                            ((NodeSingleActivityWithTopMenu) getActivity()).setActionBarTitle(itemID);
                            ((NodeSingleActivityWithTopMenu) getActivity()).setTopMenu(itemID);
                        }
                    }
                }
            } catch (Exception e2) {
                Helper.Err("JsonFolderReader2018 buildFolderData inner", e2.toString());
            }
        } catch (Exception e) {
            Helper.Err("JsonFolderReader2018 buildFolderData", e.toString());
        }
        // Skipped on the external-browser return; otherwise cleared so the next load shows the
        // ProgressBar again.
        isFromPullToRefresh = false;

    }

    /**
     * Static AsyncTask that holds the activity and the fragment through WeakReferences, so a
     * running request does not keep a closed page in memory. The src array must hold three
     * strings: URL, item id and fid. doInBackground fetches the JSON and passes it to a parser,
     * and onPostExecute returns to the fragment. Every _nf.get() is used without a null check, so
     * a collected fragment raises an exception that the surrounding catch logs.
     */
    private static class JsonFolderReader extends AsyncTask<String, Void, Void> {
        private final WeakReference<Activity> _ctx;
        private final WeakReference<NodeFragment2018> _nf;
        private String _url, _itemID, _fid;

        /**
         * Set when JSON parsing or anything else in doInBackground throws; an empty reply leaves
         * it false.
         */
        private boolean isErrorOccured = false;
        private final boolean _isTagit;

        public JsonFolderReader(Activity ctx, NodeFragment2018 nf) {
            _ctx = new WeakReference<Activity>(ctx);
            _nf = new WeakReference<NodeFragment2018>(nf);
            // isTagit is copied once on the creating thread, so doInBackground never reads the
            // fragment's field.
            _isTagit = nf.isTagit;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                _nf.get().showProgressBar();
                Helper.Log("JsonFolderReader start 1: " + Definitions.isNewFolderLoading);
            } catch (Exception e) {
                Helper.Err("JsonFolderReader onPreExecute", e.toString());
            }
        }

        @Override
        protected Void doInBackground(String... src) {
            try {
                HttpHandler sh = new HttpHandler();
                // Making a request to url and getting response
                _url = src[0];
                _itemID = src[1];
                _fid = src[2];
                boolean sendRequest = true;
                // Only non-tag, non-search pages consult CacheStore. Tag and search pages always
                // send a request. _isTagit is copied from the fragment when the reader is
                // created.
                if (!_isTagit && !_fid.equals(String.valueOf(7777777)))
                    sendRequest = CacheStore.getInstance().updateCacheIfNeed(_itemID);
                Helper.Log("JsonFolderReader sendRequest_: " + sendRequest + "===" + " itemID: " + _itemID + "===" + _nf.get().isFromPullToRefresh + "===" + " fid=" + _fid);

                // A pull-to-refresh overrides the cache decision. For example, a fresh home cache
                // gives sendRequest false, yet the page still fetches when the user pulls.
                if (sendRequest || _nf.get().isFromPullToRefresh) {
                    // An empty URL skips the request with no error flagged, so buildFolderData
                    // shows whatever DataStore already holds.
                    if (!TextUtils.isEmpty(_url)) {
                        Helper.Log("JsonFolderReader url:" + _url + "===" + _itemID + "===" + " sendRequest:" + sendRequest + "===" + " fid:" + _fid);
                        if (_itemID.equals(String.valueOf(9999999)))
                            _url = Helper.GetFavItemAPIURL(_ctx.get());
                        // Runs on the background thread; an empty reply counts as no data rather
                        // than as an error.
                        String jsonStr = sh.ServiceCall(_url);
                        if (!jsonStr.equals("")) {
                            try {
                                JSONObject jFolderItem = new JSONObject(jsonStr);
                                // Set as soon as the reply parses as JSON and before the parser
                                // runs; onCreateView compares it to decide whether to hide the
                                // spinner at once.
                                Definitions.LastParsedItemID = _itemID;
                                // The non-tag home feed uses MainFolderParser while
                                // Definitions.isMainFolderParserSucceed is false or during a
                                // refresh; otherwise id "0" goes to FolderParser like any other
                                // folder.
                                if (!_isTagit && _itemID.equals(String.valueOf(0)) && (!Definitions.isMainFolderParserSucceed || _nf.get().isFromPullToRefresh)) {
                                    Helper.Log("JsonFolderReader MainFolderParser: " + _itemID);
                                    new MainFolderParser(jFolderItem, true).StartParsing();
                                } else {
                                    // The search fid is parsed by SearchArticlesParser with the
                                    // activity, not the item id.
                                    if (_fid.equals(String.valueOf(7777777))) {
                                        new SearchArticlesParser(_ctx.get(), jFolderItem).StartParsing();
                                    } else {
                                        Helper.Log("JsonFolderReader FolderParser fid: " + _itemID);
                                        new FolderParser(_itemID, jFolderItem).StartParsing();
                                    }
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                Helper.Err("JsonFolderReader", e.toString());
                                isErrorOccured = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                isErrorOccured = true;
                Helper.Err("NodeFragment JsonFolderReader doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                _nf.get().buildFolderData(_itemID, isErrorOccured);
                if (_fid.equals(String.valueOf(9999999)))
                    Definitions.REFERRER_PAGE = "savedarticles";
            } catch (Exception e) {
                Helper.Err("JsonFolderReader2018 onPostExecute", e.toString());
            }
        }
    }

    @Override
    public void networkAvailable() {
    }

    /**
     * Shows error message 2 only on the first loss of connectivity; nothing here resets the flag,
     * so later losses stay silent.
     */
    @Override
    public void networkUnavailable() {
        try {
            if (!_isErrorMessageShown) {
                Helper.Log("network_NodeFragment2018_Unavailable!!!");
                Helper.ErrorMessage(getActivity(), 2);
                _isErrorMessageShown = true;
            }
        } catch (Exception e) {
            Helper.Err("NodeFragment2018 networkUnavailable", e.toString());
        }
    }
}
