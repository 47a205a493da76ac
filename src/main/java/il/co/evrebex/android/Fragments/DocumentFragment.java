/*
 * Shows one article inside a pager or single-article screen. onCreate reads the arguments and
 * registers a network receiver. onCreateView binds the views in setControls and starts
 * JsonDocumentReader, which posts a form to Definitions.baseURL off the main thread, parses the
 * JSON into the shared document field through parseDocument, and then, back on the main thread,
 * runs presetDocumentData and setDocumentData. setDocumentData either sends the user to another
 * screen or fills the header; for the article currently in front, loadDocumentData adds body,
 * paywall, ads, tags and statistics. The static Definitions fields LastParsedDid and LastShownDid
 * decide which instance counts as the visible article, and GlobesWebViewClient uses them to start
 * the recommendations widget only after that article's body has loaded.
 */
package il.co.evrebex.android.Fragments;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dxmdp.android.DataManagerProvider;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.cyratra.android.TBLClassicPage;
import com.cyratra.android.listeners.TBLClassicListener;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import android.webkit.WebSettings;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.SmartAds;
import java.net.URLEncoder;
import java.util.Date;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import il.co.evrebex.android.Objects.MenuBuilder;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import il.co.evrebex.android.Objects.GA;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View.OnClickListener;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import il.co.evrebex.android.Adapters.FullScreenImageAdapter;
import il.co.evrebex.android.Objects.ClusterCategory;
import il.co.evrebex.android.Objects.WriterItem;
import java.util.ArrayList;
import java.util.List;
import android.view.ScaleGestureDetector;
import android.webkit.JavascriptInterface;
import com.cyratra.android.Taboola;
import com.cyratra.android.listeners.TBLWebListener;
import il.co.evrebex.android.GalleryActivityV2;
import il.co.evrebex.android.Login;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import androidx.core.content.ContextCompat;
import com.cyratra.android.TBLClassicUnit;
import il.co.evrebex.android.ArticleCommentsActivity;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.Tagit;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.SSO_Welcome;
import il.co.evrebex.android.UserCommentSettings;
import java.util.Hashtable;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.AsyncTask;
import android.widget.Toast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.Dfp;
import il.co.evrebex.android.Objects.IDX;
import il.co.evrebex.android.Parsers.DocumentParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import java.net.URLDecoder;

/**
 * Fragment that shows a single article.
 */
public class DocumentFragment  extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener
{

    /**
     * Static, so a single flag is shared by every instance of the fragment; parseDocument resets
     * it to false each time a response is parsed.
     */
    static boolean mandatoryReload = false;

    /**
     * Builds the fragment and stores every value in its arguments bundle under the keys that
     * onCreate reads back, so the keys here and there must stay identical. For example did 123
     * with opener "-1" yields a fragment that setDocumentData treats as opened from outside the
     * normal list, which lets it load the full article even when it is not
     * Definitions.LastParsedDid. PushTopics is later split on commas, and query is URL-encoded and
     * sent as the "qs" form field.
     */
    public static DocumentFragment newInstance(int page, String opener, int did, boolean useSwipe, boolean isFromPush, boolean isFromTaboola, String PushTopics, String query)
    {
        Helper.Log("isFromPush DocumentFragment: " + isFromPush);

        DocumentFragment df = new DocumentFragment();

        Bundle args = new Bundle();

        args.putInt("page", page);
        args.putInt("did", did);
        args.putBoolean("use_swipe", useSwipe);
        args.putString("opener", opener);
        args.putBoolean("is_from_push", isFromPush);
        args.putBoolean("is_from_taboola", isFromTaboola);
        args.putString("push_topics", PushTopics);
        args.putString("query", query);

        df.setArguments(args);

        return df;
    }

    /**
     * Raw "opener" argument. It is compared as text against "-1" (opened from outside the list),
     * "0" and Definitions.DeotFid, and setDocumentData also handles a null value.
     */
    String _opener = "";

    /**
     * Lets the host activity read which screen opened this article.
     */
    public String getOpener() {
        return _opener;
    }

    /**
     * Copied from the "use_swipe" argument in onCreate.
     */
    boolean _useSwipe = true;
    /**
     * True when the article was opened from a push notification; adds the push fields to the
     * document request and the read notification, and is passed to FRB.sendArticleEvent.
     */
    boolean _isFromPush = false;
    boolean _isFromTaboola = false;
    /**
     * Comma-separated topics of the push that opened the article; JsonDocumentReader sends them as
     * "sentTopics" and picks the first one the user is subscribed to.
     */
    String _pushTopics = "";
    /**
     * Extra query text passed along to the servers as "qs"; onCreate turns a missing value into an
     * empty string so the URL encoding never receives null.
     */
    String _queryString = "";

    /**
     * Read by the host activity to tell push-opened articles apart.
     */
    public boolean getIsFromPush()
    {
        return _isFromPush;
    }

    /**
     * Position of this page as given by the creator; only logged here.
     */
    int _page;
	int _did;  // Document ID;

	Context ctx; //this fragment Context

	/**
	 * The host activity's drawer, set by setControls.
	 */
    private DrawerLayout drawer;
    private DrawerLayout.DrawerListener drawerListener;
    /**
     * Container for the top banner ad; setTopBanner fills it, while onStop and
     * releaseInvisibleFragment destroy the ad and empty it.
     */
    RelativeLayout rlTopArticleBanner;

    /**
     * Count of manual font steps applied through setFontSize, persisted under
     * RESIZE_INDEX_KEY_PREF; setFontSize moves it between 0 and 10.
     */
    int resizeIndx = 0;
    /**
     * Preference key for resizeIndx; changing it starts every user back at index 0 because
     * loadFontPref returns 0 when nothing is saved.
     */
    String RESIZE_INDEX_KEY_PREF = "resizeIndx_v5";

    /**
     * Direction of the next setFontSize step: true while growing, switched to false on reaching
     * index 10 and back to true on reaching 0.
     */
    boolean enlargeFont = true;
    /**
     * Set when the responses row is tapped and cleared when the side drawer opens and hides the
     * responses holder.
     */
    boolean isResponseOpened = false;
    /**
     * Responses panel owned by the host activity; setControls hides it when the fragment is built.
     */
    FrameLayout flResponsesHolder;
    RelativeLayout layoutResponses;

    Handler hInterstitial = null;

    RelativeLayout rlText, rlAuthorAndDateTime, rlSubTitle, rlTagiot, rlFloatingArticleBanner, rlArticleVideoImg, rlAdditionalArticlesTitle;

    /**
     * Text resize button.
     */
    ImageView ivArticleTextSize;
    TextView txtResponses;

    /**
     * llShowAllTags is the "show all" control under the tags, made visible only when the tag block
     * is collapsed to two rows.
     */
    LinearLayout llAuthors, llShowAllTags;
	private FlowListLayout flAuthors; // Authors
    /**
     * Outer scroller of the article; its scroll position drives the reading-percentage events and
     * its hit rect seeds scrollBounds.
     */
    NestedScrollView documentScrollView;

    TextView txtViewDocumentTitle, tvTagitEventMessage, tvShowMoreTagiot, tvAdditionalArticlesTitle;
    /**
     * wvSubTitle shows the HTML subtitle, wvText the article body, and wvEmbeddedScript the
     * featured embed code.
     */
    WebView wvSubTitle, wvText, wvEmbeddedScript;
    /**
     * Created together with shareDialog in facebookSDKInitialize when setControls runs.
     */
    CallbackManager callbackManager;

    ShareDialog shareDialog;
    Button btnShareArticle, btnPlayDocumentVideo;

    //Help make controlled zoom in / zoom out
    int iFontScaleStep = 0;

    /**
     * Header text views; txtAuthor and txtModifiedOn also follow the saved font scale step in
     * setFontSizesByPref.
     */
    TextView txtAuthor, txtModifiedOn, txtCanonicalFolderCategory, txtCanonicalFolderName, tvTagitTile;

    /**
     * Holder for the recommendations widget; reaching it on screen sends the end-of-page event
     * once, and setTaboolaByScript uses its child count to avoid adding a second widget.
     */
    RelativeLayout additional_articles;

    TextView tvHome;

    /**
     * Declared but not assigned in the code shown.
     */
    ProgressDialog pd;

    DataManagerProvider dataManagerProvider;
    /**
     * Default shared preferences, assigned in setControls and used for the resize index.
     */
    SharedPreferences prefs;

    /**
     * Flow layout that holds the tag buttons built by setTagiot; its row limit is 2 when collapsed
     * and 10 when expanded.
     */
    FlowListLayout container_tagiot;

    /**
     * Shared by setTopBanner and setFloatingBanner, so it always points at whichever banner view
     * was requested last.
     */
    AdManagerAdView adView;

    //Auto Refresh
    SwipeRefreshLayout swipeDocRefreshLayout;

    //Auto scroll for ads
    Rect scrollBounds = null;

    /**
     * Floating podcast player from the host activity; hidden while the side drawer is open.
     */
    LinearLayout llFloatingPlayer;
    ImageView ivVideoImg;
    /**
     * Pager of the host screen found through the container; paging is switched off while a body
     * page loads on devices where Helper.CanUseAnimation is false, and for bodies containing the
     * "maintblwrout" marker.
     */
    CustomViewPager viewDocPager;
    /**
     * Strip used for top messages such as paywall notices and tag add or remove toasts.
     */
    RelativeLayout llTopMessage;

    /**
     * Parsed article. It is null until parseDocument succeeds, and setDocumentPianoComposer may
     * also fill it from CacheStore; most methods either check it or rely on their catch block.
     */
    SingleDocument document;

    ViewPager imgPager;
    RelativeLayout rlResponses;
    TextView tvResponsesBottom;

	/**
	 * Top panel of the article screen, bound in setControls.
	 */
	AppBarLayout topPanel; //top section with main logo
    TextView tvImgTitle;
    ImageView imgCenterLogo;
    ImageView ivArticleImage;
    ImageView imageViewRightIcon;
    TextView tvShowResponses;
    ImageView imageViewBtnHome;

    /**
     * Typefaces loaded once in setControls through Helper.setFontType and reused by every builder
     * method.
     */
    Typeface tfOpenSansHebrewRegular;
    Typeface tfBold;
    Typeface tfNormal;
    Typeface tfOpenSansHebrewCondensedBold;

    /**
     * Spinner shown while JsonDocumentReader runs and, for template articles, for 1.5 seconds
     * after a body page starts loading.
     */
    ProgressBar pbLoading;

    /**
     * Map from image address to alt text for the gallery; rebuilt by extractAllImagesFromBody on
     * every body load, and the gallery opens only when it has entries.
     */
    private HashMap<String, String> articleImages;
    /**
     * Classic page object built in setTaboolaBySDK2 and dropped in releaseHandler.
     */
    private TBLClassicPage mTaboolaWidget;
    /**
     * Created and registered in onCreate and unregistered in releaseHandler during onDestroy, so
     * both ends of the registration follow the fragment's create and destroy calls.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Set to true on each loadDocumentData call.
     */
    boolean canLoadTaboola = true;
    /**
     * Guards the "page scrolled" event (type 1) so it is sent at most once per fragment instance.
     */
    boolean isPageScrolled = false;
    /**
     * Guards the end-of-page event (type 2) so it is sent at most once per fragment instance.
     */
    boolean isEndOfPage = false;

    /**
     * Non-null text means loading failed; parseDocument clears it before each parse and fills it
     * on a JSON error, presetDocumentData fills it when no document exists, and a non-empty value
     * shows a toast.
     */
    private String ErrorMessage = null;

    /**
     * Set by onStop after the banners are destroyed; onResume rebuilds them only when this flag is
     * set and this article is still the one shown.
     */
    private boolean isAdsPaused = false;

    /**
     * Localized word appended to the response count, read once in setControls.
     */
    private String sResponses = null;

    /**
     * Keeps networkUnavailable from showing more than one error message per fragment instance;
     * nothing here sets it back to false.
     */
    private boolean _isErrorMessageShown = false;

    /**
     * Result of Helper.UpdateUserReadDocuments after the read notification; used as the "already
     * read" flag when Definitions.paywallAndroidUseLS is on.
     */
    private boolean bAlreadyReaded = false;

    /**
     * Screen Y of the tags block, captured on the first scroll after the body finished loading; 0
     * means not captured yet, and loadDocumentData resets it for each visit.
     */
    private int rlTagiotOffset = 0;
    /**
     * Display height in pixels, read once in setDocumentData and used in the reading-percentage
     * arithmetic.
     */
    private int screenSizeY = 0;

    /**
     * Set by GlobesWebViewClient.onPageFinished for the visible article and reset in
     * loadDocumentData, so the tags offset is only measured once the body has its final height.
     */
    private boolean isBodyLoadingFinish = false;

    /**
     * One-shot flags for each reading threshold, reset by loadDocumentData so a revisit can report
     * them again.
     */
    private boolean bUserScrolled25Percent = false;
    private boolean bUserScrolled50Percent = false;
    private boolean bUserScrolled75Percent = false;
    private boolean bUserScrolled100Percent = false;

    /**
     * Drives the periodic floating banner refresh; every place that stops it also nulls it so
     * setFloatingBanner starts a fresh one.
     */
    private Handler hFloatingBanner = null;
    private Handler hShowInterstitial = null;
    private Handler hHideInterstitial = null;
    private Handler hCheckAndCloseInterstitial = null;

    /**
     * Share address of the article plus a viewid parameter; used as the base URL of the body page
     * so the page and the widget see the article address.
     */
    private String baseArticleUrl = "";
    /**
     * Millisecond time taken in loadDocumentData; it joins the body page, the paywall block page
     * and the widget deduplication in setTaboolaBySDK2 to the same visit.
     */
    private long taboolaViewId = 0L;

    /**
     * Divider views shown together with the title; setDocumentText hides two of them for template
     * and podcast bodies.
     */
    private View vvDelim;
    private View vvDel1;
    private View vvDel2;

    //Opens organic Taboola items from the site inside the app; returns true to let Taboola handle the click
    private TBLClassicListener taboolaEventListener = new TBLClassicListener() {
        // Returns true to let the widget open the click itself and false when the app has opened a
        // screen. Paid items, empty addresses, unparsable addresses and hosts other than the three
        // site hosts are left to the widget. A "did" parameter opens DocumentSingleActivity,
        // otherwise an "fid" parameter opens NodeSingleActivity, and a link with neither goes back
        // to the widget. Only the text before the first space is kept, so a did of "123 abc"
        // becomes "123".
        @Override
        public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
            Intent intent = null;

            try {
                Helper.Log("taboolaViewItemClickHandler: " + clickUrl + "===" + isOrganic);

                if (!isOrganic || TextUtils.isEmpty(clickUrl)) {
                    return true;
                }

                Uri uri = Uri.parse(clickUrl);
                if (uri == null || !uri.getHost().equals("www.news-site.example")
                        && !uri.getHost().equals("gnet.news-site.example") && !uri.getHost().equals("stage.news-site.example")) {
                    return true;
                }

                String did = uri.getQueryParameter("did");

                if (TextUtils.isEmpty(did)) {
                    String fid = uri.getQueryParameter("fid");

                    if (TextUtils.isEmpty(fid)) {
                        return true;
                    }

                    try {
                        intent = new Intent(DocumentFragment.this.ctx, NodeSingleActivity.class);
                        intent.putExtra("caller", "taboola");
                        // Keeps only the text before the first space of the folder id, as done for
                        // did below.
                        intent.putExtra("did", fid.split(" ")[0]);
                        intent.putExtra("opener", -1);
                        DocumentFragment.this.ctx.startActivity(intent);
                    } catch (Exception ex) {
                        // A second attempt with FLAG_ACTIVITY_NEW_TASK covers starting from a
                        // context that needs a new task; the intent was already built when the
                        // first start threw.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DocumentFragment.this.ctx.startActivity(intent);
                    }

                    // false tells the widget the click was handled by the app.
                    return false;
                }

                try {
                    intent = new Intent(DocumentFragment.this.ctx, DocumentSingleActivity.class);
                    intent.putExtra("caller", "taboola");
                    intent.putExtra("did", did.split(" ")[0]);
                    intent.putExtra("opener", -1);
                    intent.putExtra("newdoc", "fromtaboola");
                    DocumentFragment.this.ctx.startActivity(intent);
                } catch (Exception ex) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DocumentFragment.this.ctx.startActivity(intent);
                }

                return false;
            } catch (Exception ex) {
                Helper.Err("taboolaViewItemClickHandler", ex.toString());
                // Any failure hands the click back to the widget rather than losing it.
                return true;
            }
        }
    };

    /**
     * Runs on the main thread after a parse. The order is: doctype 73 redirect, in-app browser
     * redirect, external browser redirect, restoring the parent layout, reading the font step,
     * filling image, folder, title, subtitle and author, then loadDocumentData for the visible
     * article, and finally caching the screen height. Each redirect returns early so the header of
     * a redirected article is never filled. A null document does nothing.
     */
    private void setDocumentData() throws UnsupportedEncodingException {

        if (document == null) {
            return;
        }

        try {

            Helper.Log("isExternalDocument: " + document.isExternal() + "===" + document.isExternalBrowser() + "===" + _did + "===" + Definitions.LastParsedDid + "===" + _opener);

            //Doctype 73 articles are opened in NodeSingleActivity
            if (!TextUtils.isEmpty(document.getDoctypId()) && document.getDoctypId().trim().equals("73") && _did > 0) {

                // Going home first and then opening NodeSingleActivity replaces the article with
                // the node screen; the zero transition avoids an animation between the two.
                try {
                    Helper.goHome(getActivity());
                    Intent i = new Intent(ctx, NodeSingleActivity.class);
                    i.putExtra("caller", "tagit");
                    i.putExtra("did", String.valueOf(this._did));
                    ctx.startActivity(i);

                    getActivity().overridePendingTransition(0, 0);
                }
                catch (Exception ex)
                {

                }

                // Stops here so nothing of the doctype 73 article is drawn.
                return;
            }

            //External or full-text template articles open in the in-app browser
            if (!document.isExternal() && !isTemplateArticle("android_fulltext") || this._did <= 0 || (this._did != Definitions.LastParsedDid && Definitions.LastParsedDid != 0))
            {

            }
            else
            {
                Helper.Log("DocumentSingleActivity openWebView");

                Helper.openExtLinkInAppBrowser
                        (
                                getActivity(), String.format(Definitions.shareArticleTemplate, this._did), this._did, document.getTitle()
                        );

                // Suppresses the transition animation of the in-app browser.
                getActivity().overridePendingTransition(0, 0);

                return;
            }

            //If opener is not App or this article should automatically open in external browser
            //Apply automatic redirection to External Browser
            Helper.Log("ExternalBrowserRedirect 0: " + document.isExternalBrowser() + "===" + this._did + "===" + Definitions.LastParsedDid);
            // Leaves the app for the browser only when the article asks for it, _did is positive,
            // and either this is the opened article, no article was parsed yet, or the opener is
            // "-1". Neighbor pages never redirect.
            if (document.isExternalBrowser()
                    && (
                    this._did > 0
                            && (
                            (this._did == Definitions.LastParsedDid)
                                    || Definitions.LastParsedDid == 0
                                    || this._opener.equals(String.valueOf(-1))
                    )
            )
                    )
            {
                Helper.Log("ExternalBrowserRedirect 1: " + this._did);

                try
                {
                    // Closing this screen first keeps the article from remaining behind the
                    // browser.
                    getActivity().onBackPressed();

                    getActivity().overridePendingTransition(0, 0);

                    Helper.openExtLink
                            (
                                    getActivity(), String.format(Definitions.shareArticleTemplate, this._did), false
                            );

                    return;
                }
                catch (Exception ex)
                {
                    // On failure the code falls through and shows the article normally.
                    Helper.Log("ExternalBrowserRedirect error: " + ex);
                }
            }

            //Restore the full-size parent layout of DocumentSingleActivity
            if (getActivity() instanceof DocumentSingleActivity) {

                // The single-article activity may have shrunk this layout; it is set back to full
                // size here.
                final View parentLayout = (View) (getActivity()).findViewById(R.id.ParentLayout);

                //Show parent layout, delayed if the previous item was external
                if (parentLayout != null) {
                    // After an external item the layout is restored one second later instead of at
                    // once.
                    if (Definitions.IS_PREV_ITEM_EXTERNAL) {
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }
                        }, 1000);
                    } else {
                        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }

            // Saved pinch zoom step, stored as a string; Helper.tryParseToInt converts it.
            iFontScaleStep = Helper.tryParseToInt(Helper.getPref(ctx, "_globesFontScaleStep"));

            Helper.Log("setDocumentData: " + Definitions.LastParsedDid + "===" + this._did + "===" + this._opener + "===-1===" + isTemplateArticle() + "===" + isPodcastArticle());

            // These five builders run for every parsed fragment, including neighbors; each returns
            // at once for template and podcast articles, whose full text carries its own header.
            setDocumentImageOrEmbed();

            setCanonicalFolderName();

            setDocumentTitle();

            setDocumentSubtitle();

            setDocumentAuthorAndTime();

            // Only the visible article gets the full load: the one that was last parsed, one with
            // no opener, or one opened with "-1". Others wait until setUserVisibleHint calls
            // loadDocumentData.
            if (
                    (Definitions.LastParsedDid == this._did)
                            ||
                            (this._opener == null)
                            ||
                            this._opener.equals(String.valueOf(-1))
                    )
            {
                loadDocumentData();
            }

            //Calculate screen height=======================================
            try
            {
                // Measured once per fragment; the scroll listener needs it to place the reading
                // thresholds.
                if (screenSizeY == 0)
                {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    screenSizeY = size.y;
                }
            }
            catch (Exception ex)
            {

            }
            //==============================================================
        }
        catch (Exception ex)
        {
            Helper.Err("setDocumentData()", ex.toString());
        }
    }


    /**
     * Builds the three callbacks given to the paywall composer: showTopMessage shows a notice,
     * showContent reveals the body, and hideContent replaces the body with a teaser. When the
     * document is not parsed yet, the composer call is retried once after two seconds with the
     * cached copy from CacheStore; if that is still null, nothing more happens. Nothing runs
     * unless Definitions.PianoEnabled is set.
     */
    public void setDocumentPianoComposer(boolean premiumOnly) {
        try {
            if (Definitions.PianoEnabled) {
                Interfaces.MessagesInterface infMessages = new Interfaces.MessagesInterface() {
                    @Override
                    public void showTopMessage(String message) {
                        //show top message with codes
                        Helper.Log("setDocumentPianoComposer_showTopMessage: " + message);

                        boolean showPurchaseButton = false;

                        // The purchase button appears only when the message matches
                        // PurchaseToastAnonText, ignoring case and surrounding spaces.
                        if (message.toLowerCase().trim().equals(Definitions.PurchaseToastAnonText.toLowerCase().trim()))
                            showPurchaseButton = true;

                        Helper.Log("setDocumentPianoComposer showPurchaseButton: " + showPurchaseButton);

                        Helper.PaywallAnimation(ctx, llTopMessage, tvTagitEventMessage, message, String.valueOf(_did), document.getTitle(), document.getCanonicalFolderName(), showPurchaseButton);
                    }

                    @Override
                    public void showContent() {
                        try {
                            // Reverses a hidden body; exceptions are swallowed.
                            wvText.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void hideContent(boolean isPremiumContent) {
                        // Logged-in users ("lgdin") keep the full text unless
                        // EnablePianoBlockRegUsersAndroid is set, and nothing happens when
                        // isPremiumContent is false.
                        try {
                            String userStatus = Helper.getUserStatus(ctx);

                            Helper.Log("PianoHideContent: " + isPremiumContent + "===" +
                                                               userStatus + "===" +
                                                               Definitions.EnablePianoBlockRegUsersAndroid);

                            //user is logged in and Blocked register users feature is not allowed
                            if (userStatus.trim().toLowerCase().equals("lgdin") && !Definitions.EnablePianoBlockRegUsersAndroid)
                                return;

                            Helper.Log("PianoHideContent after");

                            if (isPremiumContent) {

                                try {
                                    // The settings are applied again here because this branch
                                    // reloads wvText with new content and its own client.
                                    WebSettings settings = wvText.getSettings();
                                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    settings.setSupportZoom(true);
                                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                                    settings.setJavaScriptEnabled(true);
                                    settings.setDomStorageEnabled(true);

                                    settings.setLoadWithOverviewMode(true);
                                    settings.setUseWideViewPort(true);

                                    // Teaser text comes from the document preview when present.
                                    String sFirstParagraph = document.getPreview();

                                    Helper.Log("sFirstParagraph: " + sFirstParagraph);

                                    //no preview: fall back to the first paragraph of the text
                                    if (TextUtils.isEmpty(sFirstParagraph)) {
                                        try {
                                            // Uses the text before the first closing paragraph tag
                                            // with opening tags removed; for example
                                            // "<p>A</p><p>B</p>" gives "A". Any failure leaves the
                                            // teaser empty.
                                            sFirstParagraph = document.getText().split("</p>")[0].replace("<p>", "").replace("</p>", "");
                                        } catch (Exception e) {

                                        }
                                    }

                                    // Wraps the teaser in a "fade" div and removes any
                                    // "article_css" placeholder.
                                    String data = ("<div class=\"fade\"><p>" + sFirstParagraph + "</p></div>").replace("article_css", "");

                                    //generate css to show only the first paragraph
                                    String sCSS = "<!DOCTYPE html>";
                                    sCSS += "<html>";
                                    sCSS += "<head>";
                                    sCSS += "<meta charset=\"utf-8\" />";
                                    sCSS += "<title></title>";
                                    sCSS += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />";
                                    // Styles for the blocked preview come from
                                    // Definitions.blockedPreviewStyle and are placed before the
                                    // font faces.
                                    sCSS += Definitions.blockedPreviewStyle;
                                    sCSS += "<style>";
                                    sCSS += "@font-face {font-family: 'OpenSansHebrew'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewRegular + "')}";
                                    sCSS += "  @font-face {font-family: 'OpenSansHebrewCondensedBold'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedBold + "')}";
                                    sCSS += "  @font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}";
                                    sCSS += " </style>";
                                    sCSS += Definitions.ARTICLE_CSS_JS;
                                    sCSS += "</head>";
                                    sCSS += "<body>";

                                    // The purchase variant of the block script is used only when
                                    // Definitions.androidPurchaseEnable is set.
                                    String PaywallBlockScript = Definitions.androidPurchaseEnable ? Definitions.paywallBlockScript: Definitions.paywallBlockNoPurchaseScript;

                                    // Each token is replaced with its value wherever it appears in
                                    // the script. A missing user id becomes the quoted text '0',
                                    // and double quotes are removed from the other values before
                                    // insertion.
                                    PaywallBlockScript = PaywallBlockScript.replace("userId", TextUtils.isEmpty(Helper.getUserID(ctx)) ? "'0'" : Helper.getUserID(ctx));
                                    PaywallBlockScript = PaywallBlockScript.replace("userToken", Helper.getPianoUserRef(ctx).replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("publishTime", document.getCreatedOn().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("authorName", document.getF7().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("madorName", document.getCanonicalFolderName().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("tagList", Helper.getArticlesTagiot(document.getTagiot()).replace("\"", ""));
                                    // "showFirst" is false here; setDocumentText uses true when it
                                    // prepends the same script.
                                    PaywallBlockScript = PaywallBlockScript.replace("showFirst", "false");

                                    data += PaywallBlockScript;

                                    Helper.Log("hideContent data: " + data);
                                    Helper.Log("PaywallBlockScript: " + PaywallBlockScript);

                                    sCSS += data;
                                    sCSS += "</body>";
                                    sCSS += "</html>";

                                    Helper.Log("sCSS: " + sCSS);
                                    Helper.Log("baseUrl__block: " + baseArticleUrl + "===" + Definitions.scriptBaseUrl);

                                    // A fresh body client (isBody true) makes onPageFinished run
                                    // the widget and favourites again for the teaser page.
                                    wvText.setWebViewClient(new GlobesWebViewClient(getActivity(), DocumentFragment.this, viewDocPager, true, document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getPaywallCounter()));

                                    Helper.Log("taboolaViewId From WebView Piano Block baseArticleUrl: " + Definitions.scriptBaseUrl + (Definitions.scriptBaseUrl.indexOf("?") != -1 ? "&" : "?") + "did=" + String.valueOf(_did) + "&viewid=" + String.valueOf(String.valueOf(taboolaViewId)));

                                    // The base URL is scriptBaseUrl plus did and viewid, joined
                                    // with "&" when it already has a "?"; for example a base
                                    // without a query gets "?did=5&viewid=" followed by the view
                                    // id.
                                    wvText.loadDataWithBaseURL(Definitions.scriptBaseUrl + (Definitions.scriptBaseUrl.indexOf("?") != -1 ? "&" : "?")  + "did=" + String.valueOf(_did) + "&viewid=" + String.valueOf(taboolaViewId), sCSS, "text/html", "UTF-8", null);
                                } catch (Exception e) {
                                    try {
                                        Helper.Err("hideContent", e.toString());

                                        // If building the teaser fails, the body steps back one
                                        // page in its history after two seconds when it can.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Helper.Log("BackWebview");

                                                if (wvText.canGoBack()) {
                                                    wvText.goBack();
                                                }
                                            }
                                        }, 2000);
                                    } catch (Exception ex) {
                                        Helper.Err("hideContent", ex.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Helper.Err("hideContent", e.getMessage());
                        }
                    }
                };

                //paywall
                int GetUserReadDocuments = Helper.GetUserReadDocuments(ctx);

                Helper.Log("GetUserReadDocuments: " + GetUserReadDocuments + "===" + bAlreadyReaded);

                if (document == null) {
                    Helper.Log("setDocumentPianoComposer document is null: " + _did);

                    // A single delayed retry: the parse may still be running, so after two seconds
                    // the document is taken from CacheStore.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            document = CacheStore.getInstance().getDocumentFromCache(_did);

                            if (document != null) {
                                setDocumentPianoComposerFinal(infMessages);
                            } else {
                                Helper.Log("setDocumentPianoComposer Still document is null!!!");
                            }
                        }
                    }, 2000);
                } else {
                    setDocumentPianoComposerFinal(infMessages);
                }
            }
        } catch (Exception e) {
            Helper.Err("setDocumentPianoComposer()", e.toString());
        }
    }

    /**
     * Runs only when Helper.getLastPaywallTemplateSecBefore is non-zero. It picks the read counter
     * and the "already read" flag from either local storage or the document, upgrades a stored
     * "anon" status to the document's user type, and hands everything to Helper.setPianoComposer.
     */
    private void setDocumentPianoComposerFinal(Interfaces.MessagesInterface infMessages) {
        try {
            //paywall
            long last_template_shown_sec_before = Helper.getLastPaywallTemplateSecBefore();

            Helper.Log("setDocumentPianoComposer_Final: " + last_template_shown_sec_before);

            if (last_template_shown_sec_before != 0) {
                int pianoCounter = document.getPaywallCounter();

                // With paywallAndroidUseLS the count comes from local storage; a count of 0 falls
                // back to the document's counter.
                int pianoCounterTemp = pianoCounter;
                if (Definitions.paywallAndroidUseLS)
                    pianoCounterTemp = Helper.GetUserReadDocuments(ctx);

                boolean redDoc = bAlreadyReaded;
                if (Definitions.paywallAndroidUseLS)
                    redDoc = bAlreadyReaded;
                else
                    redDoc = document.getPaywallUserReadDoc();

                String getUserStatus = Helper.getUserStatus(ctx);

                Helper.Log("CCCounters: " + pianoCounter + "===" + Definitions.Paywall_Counter_From_DB);

                // For a logged-in user whose counts differ, the larger of the document counter and
                // Paywall_Counter_From_DB wins; for example document 3 and database 5 give 5.
                if (pianoCounterTemp == 0)
                    pianoCounterTemp = pianoCounter;
                else if (getUserStatus.trim().toLowerCase().equals("lgdin") && pianoCounter != Definitions.Paywall_Counter_From_DB) {
                    if (pianoCounter >= Definitions.Paywall_Counter_From_DB) {
                        pianoCounterTemp = pianoCounter;
                    } else {
                        pianoCounterTemp = Definitions.Paywall_Counter_From_DB;
                    }
                }

                // A locally "anon" user is upgraded to the document's user type, and that type is
                // saved as the new status.
                if (getUserStatus.trim().toLowerCase().equals("anon") && !document.getUserTypePiano().trim().toLowerCase().equals("anon")) {
                    getUserStatus = document.getUserTypePiano();

                    Helper.setUserStatus(ctx, getUserStatus);
                }

                Helper.Log("setDocumentPianoComposer did_: " + _did + " getUserStatus: " + getUserStatus + "===document.getUserTypePiano(): " + document.getUserTypePiano() + "===pianoCounter: " + pianoCounter + "===redDoc:" + document.getPaywallUserReadDoc() + "===paywall: " + document.getPaywall() + "===pianoCounterFromDB: " + Definitions.Paywall_Counter_From_DB + "===last_template_shown_sec_before: " + last_template_shown_sec_before);

                Helper.setPianoComposer(getActivity(), infMessages, String.valueOf(_did), document.getCanonicalFolderName(), document.getTitle(), document.getF7(), document.getCreatedOn(), document.getTagiot(), getUserStatus, document.getPaywall(), pianoCounterTemp, redDoc, false, document.getIsValidated(), document.getIsPaywallFree(), document.getUserTypeDfp());
            }
        } catch (Exception e) {
            Helper.Err("setDocumentPianoComposerFinal()", e.toString());
        }
    }

    /**
     * Full load for the article in front. It resets the scroll tracking, builds a new
     * baseArticleUrl with a new view id, sets the paywall, loads the body, applies fonts, video,
     * response count and banners, marks this did as LastShownDid, then sets share buttons and tags
     * and sends statistics. It runs from setDocumentData and again from setUserVisibleHint, so
     * each visit gets a new view id and the body is reloaded.
     */
    private void loadDocumentData() {
        try {
            // Allows interstitials again and names the screen for statistics.
            Definitions.DISABLE_INTERSTITIAL = false;
            Definitions.lastScreenStatName = "article";

            //send screen event
            FRB.sendCurrentScreen2(getActivity(), "did=" + _did, "Article Page");

            Helper.Log("LoadDocumentData sendScreenEvent did: " + _did);

            //Taboola
            rlTagiotOffset = 0;
            // The tags offset must be measured again once the new body has finished loading.
            isBodyLoadingFinish = false;

            bUserScrolled25Percent = false;
            bUserScrolled50Percent = false;
            bUserScrolled75Percent = false;
            bUserScrolled100Percent = false;

            String userId = Helper.getUserID(ctx);

            // Must be set before setDocumentText, which loads the body with this address as its
            // base URL.
            baseArticleUrl = String.format(Definitions.shareArticleTemplate, _did);

            //concat taboola view id
            try {
                // The view id is the current time in milliseconds; a base without "?" gets
                // "?viewid=" plus that number, one with a query gets "&viewid=".
                taboolaViewId = (new Date()).getTime();

                baseArticleUrl += baseArticleUrl.indexOf("?") != -1 ? ("&viewid=" + String.valueOf(taboolaViewId)) : ("?viewid=" + String.valueOf(taboolaViewId));

                Helper.Log("baseArticleUrlString: " + baseArticleUrl);
            } catch (Exception e) {
                Helper.Log("baseArticleUrl error: " + e);
            }

            Helper.Log("loadDocumentData: " + _did);
            Helper.Log("shouldShowAnonUserPopup step3: false");

            //set paywall validation on each doc
            Helper.setIsValidated(ctx, document.getIsValidated());

            //paywall
            setPaywall();

            //Smart advertising click on article
            SmartAds.getInstance(ctx).setData(document.getCanonicalFolderID(), _did, document.getAdUnitInterstitialUrl(), document.getUserTypeDfp());

            // Reset on each load.
            canLoadTaboola = true;

            // false means the paywall block script is not prepended to the body.
            setDocumentText(false);

            setFontSizesByPref();
            setVideoImageWithPlayButton();

            setResponseCount();
            setTopBanner();
            setFloatingBanner();

            // GlobesWebViewClient.onPageFinished compares the body's did with this value, so it
            // must be set before the body finishes loading for the widget and favourites to run.
            Definitions.LastShownDid = _did;

            setSharedButtons();
            setTagiot();

            // Push origin is passed so the article event can record it.
            FRB.sendArticleEvent(ctx, _isFromPush, document);

            FRB.sendNavigationEvent(ctx, "article");

            FRB.sendCurrentScreen(getActivity(), document.getTitle(), 1);

            //paywall
            String getUserStatus = Helper.getUserStatus(ctx);

            Helper.Log("BeforeSendAsyncData ___: " + userId + "===" + getUserStatus + "===" + Definitions.pianoWSReadDid + "===" + _queryString);

            // The read notification goes out only when the paywall is on, the user has an id, the
            // service address is configured and the user is not anonymous.
            if (Definitions.PianoEnabled && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(Definitions.pianoWSReadDid) && !getUserStatus.toLowerCase().trim().equals("anon")) {
                String strFrom = "";
                if (_isFromPush) strFrom = "&from=push";

                // The service template takes did and user id; add, status, secret, device,
                // URL-encoded qs and, for push, "from=push" are appended.
                String pianoPush = String.format(Definitions.pianoWSReadDid, _did, userId) + "&add=true&status=" + getUserStatus + "&secret=" + Helper.getUserSecret(ctx) + "&device=" + Definitions.DeviceID + "&qs=" + URLEncoder.encode(_queryString, "utf-8") + strFrom;

                //the user secret is masked in the log
                Helper.Log("BeforeSendAsyncData 0_: " + pianoPush.replaceAll("secret=[^&]*", "secret=***"));

                Helper.sendPaywallAsyncData(pianoPush);

                // Marks the did as read in the cache, which presetDocumentData checks before
                // sending its own notification.
                CacheStore.getInstance().addDocToReadedArticles(_did);

                // The returned flag becomes bAlreadyReaded for the next paywall decision.
                bAlreadyReaded = Helper.UpdateUserReadDocuments(ctx, String.valueOf(_did), document.getPaywallCounter());
            }

            sendDocStat(document);

            //show help popup
            if (document != null && document.getCanonicalFolderID() == Definitions.CapitalMarketNodeId) {
                // Articles in the capital market folder show a one-off help popup.
                Helper.showCapitalMarketPushHelpPopup(ctx, getActivity(), document.getTitle());
            }
        } catch (Exception e) {
            Helper.Err("loadDocumentData()", e.toString());
        }
    }

    /**
     * Only the two article activities have social buttons; other hosts get nothing.
     */
    private void setSharedButtons() {
        try {
            if (getActivity() instanceof DocumentSwipeActivity) {
                try {
                    ((DocumentSwipeActivity) getActivity()).setSocialBtns(String.valueOf(_did));
                } catch (Exception e1) {
                    Helper.Err("loadDocumentData DocumentSwipeActivity try to set shared buttons", e1.toString());
                }
            } else if (getActivity() instanceof DocumentSingleActivity) {
                try {
                    ((DocumentSingleActivity) getActivity()).setSocialBtns(String.valueOf(_did));
                } catch (Exception e1) {
                    Helper.Err("loadDocumentData DocumentSingleActivity try to set shared buttons", e1.toString());
                }
            }
        } catch (Exception e) {
            Helper.Err("setSharedButtons()", e.toString());
        }
    }


	/**
	 * Registers two listeners on the outer scroller: one hands touch interception back to the
	 * parent, the other computes reading percentages against the tags block and sends the scroll
	 * events.
	 */
	private void onScrollListenner() {

		try{

			scrollBounds = new Rect();
			documentScrollView.getHitRect(scrollBounds);

			// let the parent intercept touch events while scrolling
			documentScrollView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// Allowing the parent to intercept on every touch lets the pager take
					// horizontal swipes; returning false leaves the scroll itself to the scroller.
					documentScrollView.getParent().requestDisallowInterceptTouchEvent(false);

					return false;
				}
			});


			documentScrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {

				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

					try {

						/**
						 *  Once posY drops below 0 the user has scrolled to the bottom of the rlTagiot view
						 *  */

						int percent = 0;

						// The tags position is captured only after the body has its final height;
						// if the captured Y is 0 or less, the percentage block below does not run
						// for that scroll.
						if (rlTagiotOffset == 0 && isBodyLoadingFinish)
						{

							int[] location = new int[2];
							rlTagiot.getLocationOnScreen(location);

							rlTagiotOffset = location[1];
						}


						if(rlTagiotOffset > 0) {


							int[] position = new int[2];
							rlTagiot.getLocationOnScreen(position);

							// small offset added to reach and detect the bottom of rlTagiot
							int offset = 250;
							int posY = position[1] - screenSizeY + offset;
							// posY at capture time, measured the same way.
							int startPosY = rlTagiotOffset - screenSizeY + offset;

							// Thresholds are fractions of the starting distance. For example, a
							// starting distance of 4000 gives 25% at posY < 3000, 50% below 2000,
							// 75% below 1000 and 100% below 0.
							int delta25 = (int)(startPosY * 0.25);
							// Casting to int truncates, so a starting distance of 4001 gives a 50%
							// delta of 2000.
							int delta50 = (int)(startPosY * 0.5);
							int delta75 = (int)(startPosY * 0.75);


							// Several thresholds can pass in one scroll event. A fast fling from
							// 4000 to -100 sets all four flags and sends four analytics events,
							// but percent ends at 100, so only one value is posted to the server.
							if (!bUserScrolled25Percent && posY < startPosY - delta25) {

								bUserScrolled25Percent = true;
								percent = 25;
								FRB.sendArticleScrollPercentageEvent(ctx, 25, document.getTitle());

								Helper.Log("PercentageChange 25: " +  scrollY + "===" + rlTagiotOffset);
							}

							if (!bUserScrolled50Percent && posY < startPosY - delta50) {

								bUserScrolled50Percent = true;
								percent = 50;
								FRB.sendArticleScrollPercentageEvent(ctx, 50, document.getTitle());

								Helper.Log("PercentageChange 50: " + scrollY + "===" + rlTagiotOffset);
							}
							if (!bUserScrolled75Percent && posY < startPosY - delta75) {

								bUserScrolled75Percent = true;
								percent = 75;
								FRB.sendArticleScrollPercentageEvent(ctx, 75, document.getTitle());
								Helper.Log("PercentageChange 75: " +  scrollY + "===" + rlTagiotOffset);
							}
							if (!bUserScrolled100Percent && posY <0) {

								bUserScrolled100Percent = true;
								percent = 100;
								FRB.sendArticleScrollPercentageEvent(ctx, 100, document.getTitle());
								Helper.Log("PercentageChange 100: " + scrollY + "===" + rlTagiotOffset);
							}


							/**
							 * Send the read percentage to the server: userID, docID, percent
							 */
							if (percent > 0) {

								String userID = Helper.getUserID(ctx);
								// The server post needs a user id and a positive did.
								if (TextUtils.isEmpty(userID) == false && _did > 0) {

									String[] params = {userID, String.valueOf(_did), String.valueOf(percent)};
									// The post runs off the main thread through
									// SendPercentageReadToServer.
									new SendPercentageReadToServer().execute(params);

								}
							}

						}

						// oldScrollY above 0 means the page has really moved; the event is sent
						// once per instance.
						if(!isPageScrolled && oldScrollY>0) {
							FRB.sendArticlesEvents(ctx, 1);
							isPageScrolled = true;
						}

						// getLocalVisibleRect is true when any part of the widget holder is on
						// screen, and it overwrites scrollBounds.
						if(
								additional_articles != null &&
										additional_articles.getLocalVisibleRect(scrollBounds) &&
										isEndOfPage == false){

							FRB.sendArticlesEvents(ctx, 2);
							isEndOfPage = true;

						}

					}catch (Exception e){

						Helper.Err("documentScrollView.setOnScrollChangeListener", e.toString());
					}

				}
			});


		}catch(Exception e){
			Helper.Err("onScrollListenner()",e.toString());
		}

	}

	/**
	 * Binds every view, sets the click listeners and restores the saved font step. ctx is first
	 * assigned here, so methods that use ctx rely on this having run. Views such as
	 * flResponsesHolder, llFloatingPlayer and the drawer are looked up in the host activity, not
	 * in the inflated layout. If no drawer exists, the method returns before the drawer listener
	 * is added.
	 */
	private void setControls(View v) {
		try{

			// The activity is this fragment's context for the rest of its life.
			ctx = getActivity();

			facebookSDKInitialize();

			topPanel = (AppBarLayout) v.findViewById(R.id.topPanel); // top panel with logo

			btnShareArticle = (Button) v.findViewById(R.id.btnShareArticle); // source article  - Share icon.

			imageViewBtnHome = (ImageView) v.findViewById(R.id.btn_home);
			tvHome = (TextView) v.findViewById(R.id.tvHome);
			imageViewRightIcon  = (ImageView) v.findViewById(R.id.imageView_actionBar_right_icon);
			btnPlayDocumentVideo = (Button) v.findViewById(R.id.btnPlayDocumentVideo);

			txtCanonicalFolderName = (TextView) v.findViewById(R.id.txtCanonicalFolderName); // Folder
			txtCanonicalFolderCategory = (TextView) v.findViewById(R.id.txtCanonicalFolderCategory); // Folder
			txtViewDocumentTitle = (TextView) v.findViewById(R.id.txtViewDocumentTitle); // Document Tile
			txtModifiedOn = (TextView) v.findViewById(R.id.txtModifiedOn); // Date
			txtAuthor = (TextView) v.findViewById(R.id.txtAuthor); // Author


			llAuthors = (LinearLayout) v.findViewById(R.id.llAuthors);
			flAuthors = (FlowListLayout) v.findViewById(R.id.flAuthors);

			tvResponsesBottom = (TextView) v.findViewById(R.id.tvResponsesBottom); // Responses Text


			tvShowResponses = (TextView) v.findViewById(R.id.tvShowResponses); // Responses Text
			tvAdditionalArticlesTitle = (TextView) v.findViewById(R.id.tvAdditionalArticlesTitle);


			wvSubTitle     = (WebView) v.findViewById(R.id.wvSubTitle);
			wvEmbeddedScript = (WebView) v.findViewById(R.id.wvEmbeddedScript);
			wvText           = (WebView) v.findViewById(R.id.wvText);

			container_tagiot = (FlowListLayout) v.findViewById(R.id.container_tagiot);

			tvTagitTile = (TextView) v.findViewById(R.id.tvTagitTile);


			pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);

			additional_articles = (RelativeLayout) v.findViewById(R.id.additional_articles);
			layoutResponses = (RelativeLayout) v.findViewById(R.id.layoutResponses);

			documentScrollView   = (NestedScrollView) v.findViewById(R.id.documentScrollView);
			flResponsesHolder    = (FrameLayout) getActivity().findViewById(R.id.flResponsesHolder);
			rlResponses          = (RelativeLayout) v.findViewById(R.id.rlResponses);

			rlAdditionalArticlesTitle = (RelativeLayout) v.findViewById(R.id.rlAdditionalArticlesTitle);

			rlArticleVideoImg = (RelativeLayout) v.findViewById(R.id.rlArticleVideoImg);
			ivVideoImg = (ImageView)v.findViewById(R.id.ivVideoImg);

			rlTopArticleBanner = (RelativeLayout) v.findViewById(R.id.rlTopArticleBanner);
			rlFloatingArticleBanner= (RelativeLayout) v.findViewById(R.id.rlFloatingArticleBanner);

			rlTagiot = (RelativeLayout) v.findViewById(R.id.rlTagiot);

			imgCenterLogo =  (ImageView) v.findViewById(R.id.imageView_actionBar_center_logo);
			tvImgTitle = (TextView) v.findViewById(R.id.tvImgTitle);

			rlText = (RelativeLayout) v.findViewById(R.id.rlText);

			rlSubTitle = (RelativeLayout) v.findViewById(R.id.rlSubTitle);

			rlAuthorAndDateTime = (RelativeLayout) v.findViewById(R.id.rlAuthorAndDateTime);

			// The drawer belongs to the activity; its listener is removed in onDestroyView.
			drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

			llTopMessage= (RelativeLayout) v.findViewById(R.id.llTopMessage);
			tvTagitEventMessage = (TextView) v.findViewById(R.id.tvTagitEventMessage);

			ivArticleImage = (ImageView) v.findViewById(R.id.ivArticleImage);
			llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);

			vvDelim = (View) v.findViewById(R.id.vvDelim);
			vvDel1 = (View) v.findViewById(R.id.vvDel1);
			vvDel2 = v.findViewById(R.id.delim1);

			llShowAllTags = (LinearLayout) v.findViewById(R.id.llShowAllTags);
			tvShowMoreTagiot= (TextView) v.findViewById(R.id.tvShowMoreTagiot);


			// Needed before loadFontPref below.
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);


			if(documentScrollView!=null) {
				// The scroll listeners are only set when the layout has the scroller.
				onScrollListenner();
			}


			if(flResponsesHolder != null) {
				// The responses panel starts hidden for each article.
				flResponsesHolder.setVisibility(View.GONE);
			}

			tfOpenSansHebrewRegular = Helper.setFontType(ctx, 2);
			tfOpenSansHebrewCondensedBold = Helper.setFontType(ctx, 0);
			tfNormal = Helper.setFontType(ctx, 3);
			tfBold = Helper.setFontType(ctx, 4);
			sResponses = Helper.getStringFromResources(ctx, "responses");
			tvAdditionalArticlesTitle.setTypeface(tfNormal);
			tvImgTitle.setTypeface(tfOpenSansHebrewRegular); // image txt title

			// Restores manual font steps; a saved 10 is clamped to 9, and setFontSize with
			// initialize true adds that many points once to every text size, for example 4 points
			// for a saved 4.
			resizeIndx = loadFontPref(RESIZE_INDEX_KEY_PREF);
			if(resizeIndx>0){

				if(resizeIndx==10)
					resizeIndx = 9; // Current max index

				setFontSize(resizeIndx, true);

			}

			if(btnShareArticle != null) {
				btnShareArticle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							setBtnShareArticle();
						} catch (Exception e) {
							Helper.Err("btnShareArticle click", e.toString());
						}
					}
				});
			}

			if(llShowAllTags != null) {
				llShowAllTags.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (container_tagiot != null) {
							// Lifts the two-row limit set by the delayed task in setTagiot to ten
							// rows and hides the control.
							int targetRowCount = 10;
							container_tagiot.setMaxRows(targetRowCount);
							llShowAllTags.setVisibility(View.GONE);
						}
					}
				});
			}


			if(tvShowMoreTagiot != null)
				tvShowMoreTagiot.setTypeface(tfBold);

			if(imageViewRightIcon != null) {
				Helper.Log("imageViewRightIcon is not null");
					/* Setup drawer button listenner */
				imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							// Toggles the end-side drawer. Opening it rebuilds the side menu,
							// closes the responses panel and hides the floating player, looking
							// the player up again in the activity when the field is still null.
							if (drawer != null) {
								Helper.Log("DocumentFragment imageViewRightIcon click: " + drawer.isDrawerOpen(Gravity.END));

								drawer.clearFocus();

								if (drawer.isDrawerOpen(Gravity.END))
									drawer.closeDrawer(Gravity.END);
								else {

									drawer.openDrawer(Gravity.END);

									MenuBuilder.getInstance(ctx,getActivity()).setSideMenuItems();

									if(flResponsesHolder != null) {
										flResponsesHolder.setVisibility(View.GONE);//Close responses
										isResponseOpened = false;
									}
									if(llFloatingPlayer != null) {
										llFloatingPlayer.setVisibility(View.GONE);
									}
									else{
										llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);
										llFloatingPlayer.setVisibility(View.GONE);
									}
								}

							}

						} catch (Exception e) {
							Helper.Err("imageViewRightIcon setOnClickListener", e.toString());
						}
					}
				});
			}

			if(this.imageViewBtnHome != null) {

				// A logged-in user gets the filled person icon; onResume updates it both ways.
				if(!TextUtils.isEmpty(Helper.getUserID(ctx))) {
					imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
				}

				imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							// Opens the settings screen.
							Helper.OpenSettingsActivity(ctx);


						} catch (Exception e) {
							Helper.Err("imageViewBtnHome setOnClickListener", e.toString());
						}
					}
				});

			}

			if(this.imgCenterLogo != null) {
				imgCenterLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Logo and home text both go to the home screen.
							redirectToHome();
						} catch (Exception e) {
							Helper.Err("imgCenterLogo setOnClickListener", e.toString());
						}
					}
				});
			}

			if(this.tvHome != null) {

				tvHome.setTypeface(tfBold);
				tvHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							redirectToHome();
						} catch (Exception e) {
							Helper.Err("tvHome setOnClickListener", e.toString());
						}
					}
				});

			}

			if(this.rlResponses != null) {
				this.rlResponses.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Helper.Log("rlResponses click");
							// The flag is set before loading responses, so it stays true even if
							// setLandaZoResponses throws.
							isResponseOpened = true;
							// Opens the comments flow chosen in setLandaZoResponses.
							setLandaZoResponses();

						} catch (Exception e) {
							Helper.Err("rlResponses click", e.toString());
						}
					}
				});
			}

			// Without a drawer there is nothing to listen to.
			if(drawer==null)
				return;


		}catch(Exception e){
			Helper.Err("DocumentFragment setControls",e.toString());
			return;
		}

		try{

			// The sharing bar lives in the activity; it slides down by its own height while the
			// drawer is open and returns when it closes, each move taking 150 ms.
			final LinearLayout llSocialSharing = (LinearLayout)getActivity().findViewById(R.id.llSocialSharing);

			drawerListener = new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {}

				@Override
				public void onDrawerOpened(View drawerView) {

					if(llSocialSharing != null)
						llSocialSharing.animate().translationY(llSocialSharing.getHeight()).setDuration(150);

					if(llFloatingPlayer != null) {
						llFloatingPlayer.setVisibility(View.GONE);
					}
					else{
						// The field may still be null if the player was not in the layout when
						// setControls ran.
						llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);
						llFloatingPlayer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onDrawerClosed(View drawerView) {

					Helper.Log("onDrawerClosed");

					if(llSocialSharing != null)
						llSocialSharing.animate().translationY(0).setDuration(150);

					if(llFloatingPlayer != null) {
						// The player is shown again when the drawer closes.
						llFloatingPlayer.setVisibility(View.VISIBLE);
					}
					else{
						((LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer)).setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onDrawerStateChanged(int newState) {}

			};
			// Kept in drawerListener so onDestroyView can remove exactly this listener.
			drawer.addDrawerListener(drawerListener);

		}catch (Exception e){}
	}

    /**
     * Reads the arguments written by newInstance; a missing query becomes "" because
     * JsonDocumentReader URL-encodes it. The connectivity receiver is registered here and
     * unregistered in releaseHandler from onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                _page = getArguments().getInt("page", 0);
                _did = getArguments().getInt("did", 0);
                _opener = getArguments().getString("opener");
                _useSwipe = getArguments().getBoolean("use_swipe");
                _isFromPush = getArguments().getBoolean("is_from_push");
                _isFromTaboola = getArguments().getBoolean("is_from_taboola");
                _pushTopics = getArguments().getString("push_topics");
                _queryString = getArguments().getString("query");
                _queryString = _queryString == null ? "" : _queryString;
            } catch (Exception ex) { Helper.Err("DocumentFragment onCreate", ex.toString()); }
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Helper.Log("DocumentFragment PageSelected: " + _did + "===" + Definitions.LastParsedDid + "===" + _isFromPush + "===" + _isFromTaboola + "===" + _pushTopics + "===" + _queryString);
    }

    @Override
    public void onPause() {
        try {
            // Only forwards to the superclass.
            super.onPause();
        } catch (Exception ex) { Helper.Err("DocumentFragment onPause", ex.toString()); }
    }

    /**
     * Destroys both banner ads and empties their holders, stops the floating refresh, pauses both
     * web views and turns off scripts in the body. isAdsPaused tells onResume to rebuild the
     * banners.
     */
    @Override
    public void onStop() {
        try {
            Helper.Log("DocumentFragment onStop");
            isAdsPaused = true;
            if (rlTopArticleBanner != null) {
                View adView = rlTopArticleBanner.getChildAt(0);
                if (adView instanceof AdManagerAdView) {
                    ((AdManagerAdView)adView).destroy();
                }
                rlTopArticleBanner.removeAllViews();
                rlTopArticleBanner.setVisibility(View.GONE);
            }
            if (rlFloatingArticleBanner != null) {
                View adView = rlFloatingArticleBanner.getChildAt(0);
                if (adView instanceof AdManagerAdView) {
                    ((AdManagerAdView)adView).destroy();
                }
                rlFloatingArticleBanner.removeAllViews();
                rlFloatingArticleBanner.setVisibility(View.GONE);
            }
            if (hFloatingBanner != null) {
                hFloatingBanner.removeCallbacksAndMessages(null);
                hFloatingBanner = null;
            }
            if (wvSubTitle != null) {
                wvSubTitle.onPause();
            }
            if (wvText != null) {
                wvText.onPause();
                wvText.getSettings().setJavaScriptEnabled(false);
            }
            super.onStop();
            Helper.Log("FragmentOnStop!!!");
        } catch (Exception ex) { Helper.Err("DocumentFragment onStop", ex.toString()); }
    }

    /**
     * After returning from the login screen to the article that was opened, the paywall composer
     * runs again with the new login state. LastShownActivity is overwritten only after that check,
     * then the web views resume, scripts are turned back on, fonts and favourites are refreshed,
     * and banners return if onStop removed them.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            Helper.Log("DocumentFragment onResume: " + Definitions.LastParsedDid + "===" + _did);
            // The check must come before LastShownActivity is set to "article" below.
            if (Definitions.LastParsedDid == _did && Definitions.LastShownActivity.toLowerCase().trim().equals("login")) {
                setDocumentPianoComposer(true);
            }
            Definitions.LastShownActivity = "article";

            if (wvSubTitle != null) {
                wvSubTitle.onResume();
            }
            if (wvText != null) {
                wvText.onResume();
                wvText.getSettings().setJavaScriptEnabled(true);
            }
            setFontSizesByPref();

            setFavItemsInBodyWebView();
            // Neighbors in the pager stay without banners; only the article still in front
            // rebuilds them.
            if (isAdsPaused && Definitions.LastShownDid == _did) {
                isAdsPaused = false;
                setTopBanner();
                setFloatingBanner();
            }

            if (imageViewBtnHome != null) {
                if (!TextUtils.isEmpty(Helper.getUserID(ctx))) {
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                } else {
                    imageViewBtnHome.setImageResource(R.drawable.nav_person);
                }
            }

        } catch (Exception ex) { Helper.Err("DocumentFragment onResume", ex.toString()); }
    }

    /**
     * Runs a script in the body that sets or clears the "on" class of each "add2list" element. An
     * element whose id has an underscore is "on" when the part after the first underscore is in
     * the saved list; for example, with list "12,34", "add_34" is turned on and "add_56" turned
     * off. With an empty list every such element is cleared.
     */
    private void setFavItemsInBodyWebView() {
        try {
            Helper.Log("setFavItemsInBodyWebView");
            if (wvText != null) {
                String ids = Helper.GetListOfAllFavItems(ctx);
                if (!TextUtils.isEmpty(ids)) {
                    // Marks the body's favourite buttons whose item id is in the saved list
                    String jsScript = "javascript:(function (arr) {\n            " +
                            " Array.from(document.getElementsByClassName('add2list')).forEach(                " +
                            " function (element, index, array) {                    " +
                            " try { (element.id.split('_').length > 1 && arr.indexOf(element.id.split('_')[1]) > -1) ? element.classList.add('on') : element.classList.remove('on'); } catch (e) { }                " +
                            " })        " +
                            " })('" + ids + "'.split(','))";
                    // The ids are placed between single quotes in the script and split on commas
                    // there.
                    wvText.loadUrl(jsScript);
                } else {
                    String jsScript = "javascript: (function (){ Array.from(document.getElementsByClassName('add2list')).forEach(function (element, index, array) {" +
                            "try { if (element.id.split('_').length > 1) { element.classList.remove('on'); } } catch (e) { }" +
                            "})})();";
                    wvText.loadUrl(jsScript);
                }
            }
        } catch (Exception ex) { Helper.Err("setFavItemsInBodyWebView", ex.toString()); }
    }

    /**
     * Applies the saved pinch step to the subtitle, body, author and date through
     * Helper.getFontSizeByScaleStep; the title is not changed here.
     */
    private void setFontSizesByPref() {
        try {
            iFontScaleStep =  Helper.tryParseToInt(Helper.getPref(ctx, "_globesFontScaleStep"));
            Helper.Log("setFontSizesByPref: " + iFontScaleStep);
            if (wvSubTitle != null) {
                wvSubTitle.getSettings().setDefaultFontSize((int)Helper.getFontSizeByScaleStep(Definitions.Default_Article_Subtitle_Font_Size, iFontScaleStep));
            }
            if (wvText != null) {
                wvText.getSettings().setDefaultFontSize((int)Helper.getFontSizeByScaleStep(Definitions.Default_Article_Body_Font_Size, iFontScaleStep));
            }
            if (txtAuthor != null) {
                txtAuthor.setTextSize(Helper.getFontSizeByScaleStep(Definitions.Default_Article_Author_Font_Size, iFontScaleStep));
            }
            if (txtModifiedOn != null) {
                txtModifiedOn.setTextSize(Helper.getFontSizeByScaleStep(Definitions.Default_Article_ModifiedOn_Font_Size, iFontScaleStep));
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment setFontSizesByPref", ex.toString()); }
    }

    /**
     * Builds the view and starts the document request. Paid users have the interstitial overlay
     * hidden, others shown. The request carries the did in args[1] and a formatted document
     * address in args[0], to which "from=push" and the sender id are added only for the opened
     * article when it came from a push. A failure returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            if (getActivity() instanceof DocumentSwipeActivity || getActivity() instanceof DocumentSingleActivity) {
                String status = Helper.getUserStatus(getActivity());
                Helper.Log("DocumentFragment onCreateView: " + status);
                if (!TextUtils.isEmpty(status) && status.trim().toLowerCase().equals("paid")) {
                    hideInterstitialOverlay(false);
                } else {
                    showInterstitialOverlay();
                }
            }
            View v = inflater.inflate(R.layout.fragment_document, container, false);
            // The page pager is found in the container this fragment is added to.
            viewDocPager = (CustomViewPager) container.findViewById(R.id.viewDocPager);
            try {
                // Views must be bound before the request, since its completion fills them.
                setControls(v);
                if (this._did > 0) {
                    String[] args = new String[2];
                    args[0] = String.format(Definitions.documentURLPattern, _did, Definitions.CURRENT_APP_VERSION_NAME);
                    args[1] = String.valueOf(_did);
                    if (_did == Definitions.LastParsedDid) {
                        if (_isFromPush) {
                            args[0] += "&from=push";
                            if (!TextUtils.isEmpty(Definitions.PushAppSenderID)) {
                                args[0] += "&sender=" + Definitions.PushAppSenderID;
                            }
                        }
                        Helper.Log("Visible article: " + _did);
                    }
                    Helper.Log("isFromPush DocumentFragment 2: " + _isFromPush);
                    Helper.Log("DocumentFragment before parse: " + _did + "===" + Definitions.LastParsedDid + "===" + _isFromPush + "===" + _page + "===" + args[0]);
                    // The reader keeps only weak references to this fragment and its activity.
                    new JsonDocumentReader(this).execute(args);
                }
            } catch (Exception ex) { Helper.Err("DocumentFragment onCreateView innner", ex.toString()); }
            return v;
        } catch (Exception ex) { Helper.Err("DocumentFragment onCreateView", ex.toString()); return null; }
    }

    @Override
    public void onStart() {
        Helper.Log("DocumentFragment onStart!");
        super.onStart();
    }

    /**
     * The drawer belongs to the activity and outlives these views, so the listener is removed
     * here.
     */
    @Override
    public void onDestroyView() {
        if (drawer != null && drawerListener != null) {
            drawer.removeDrawerListener(drawerListener);
            drawerListener = null;
        }
        super.onDestroyView();
    }

    /**
     * releaseHandler runs after the superclass call and unregisters the receiver added in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        try {
            Helper.Log("DocumentFragment onDestroy!!!");
            super.onDestroy();
            releaseHandler();
        } catch (Exception ex) { Helper.Err("DocumentFragment onDestroy", ex.toString()); }
    }

    /**
     * Called by the pager when the page comes into view or leaves it. In view with a positive did
     * it writes a screen name (the DeotFid opener uses its own template), sends event 3, and runs
     * loadDocumentData if the document is ready; otherwise paging is turned off until
     * JsonDocumentReader.onPostExecute turns it back on. Leaving view releases ads, handlers and
     * the body.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                Helper.Log("DocumentFragment setUserVisibleHint: " + _did + "===opener: " + _opener);
                if (_did > 0) {
                    String gaScreen = "";
                    if (_opener.equals(String.valueOf(Definitions.DeotFid))) {
                        gaScreen = String.format(Definitions.GA_SCREEN_DEOT_PAGE, _did);
                    } else {
                        gaScreen = String.format(Definitions.GA_SCREEN_ARTICLE_PAGE, _did);
                    }
                    GA.writeScreenToGoogleAnalytics(ctx, gaScreen);
                    FRB.sendArticlesEvents(ctx, 3);
                    if (document != null) {
                        loadDocumentData();
                    } else {
                        Definitions.IS_ARTICLES_PAGING_ENABLED = false;
                    }
                }
            } else {
                releaseInvisibleFragment();
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment setUserVisibleHint", ex.toString()); }
    }

    /**
     * Sets isBackFromArticle before going home through Helper.goHome.
     */
    private void redirectToHome() {
        try {
            Helper.Log("redirectToHome!!!");
            Definitions.isBackFromArticle = true;

            if (!_isFromPush && (_opener != null && _opener.equals(String.valueOf(0)))) {
                Helper.goHome(getActivity());
            } else {
                Helper.goHome(getActivity());
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment redirectToHome", ex.toString()); }
    }

    /**
     * Frees what a page out of view does not need: it scrolls to the top, destroys both banners,
     * stops the banner and interstitial handlers and blanks the body. Because the body is blanked,
     * the next visit relies on loadDocumentData calling setDocumentText again.
     */
    private void releaseInvisibleFragment() {
        try {
            Helper.Log("releaseInvisibleFragment: " + _did);
            if (documentScrollView != null) {
                documentScrollView.scrollTo(0, 0);
            }
            if (rlTopArticleBanner != null) {
                View adView = rlTopArticleBanner.getChildAt(0);
                if (adView instanceof AdManagerAdView) {
                    ((AdManagerAdView)adView).destroy();
                }
                rlTopArticleBanner.removeAllViews();
                rlTopArticleBanner.setVisibility(View.GONE);
            }

            if (rlFloatingArticleBanner != null) {
                View adView = rlFloatingArticleBanner.getChildAt(0);
                if (adView instanceof AdManagerAdView) {
                    ((AdManagerAdView)adView).destroy();
                }
                rlFloatingArticleBanner.removeAllViews();
                rlFloatingArticleBanner.setVisibility(View.GONE);
                if (hFloatingBanner != null) {
                    hFloatingBanner.removeCallbacksAndMessages(null);
                    hFloatingBanner = null;
                }
            }
            if (hShowInterstitial != null) {
                hShowInterstitial.removeCallbacksAndMessages(null);
                hShowInterstitial = null;
            }
            if (hHideInterstitial != null) {
                hHideInterstitial.removeCallbacksAndMessages(null);
                hHideInterstitial = null;
            }
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }
            if (wvText != null) {
                // about:blank stops any running script or media in the body.
                wvText.loadUrl("about:blank");
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment releaseInvisibleFragment", ex.toString()); }
    }
    /**
     * Reconciles the stored user status with the document's user type before the composer runs.
     * When exactly one of them is "anon", the stored status is kept; otherwise the document's type
     * is saved. For example stored "lgdin" with document "anon" stays "lgdin", while stored
     * "lgdin" with document "paid" becomes "paid".
     */
    private void setPaywall() {
        try {
            Helper.Log("setPaywall!!!");
            if (Definitions.PianoEnabled) {
                String sStatus = Helper.getUserStatus(ctx);
                // Without a document, or without a stored status, "anon" is used.
                String sUserTypePiano = document != null ? document.getUserTypePiano() : "anon";
                sStatus = sStatus != null ? sStatus : "anon";
                Helper.Log("GetCurrentUserStatus: " + sUserTypePiano  + "===" + sStatus);
                if ((sUserTypePiano.toLowerCase().trim().equals("anon") && !sStatus.toLowerCase().trim().equals("anon")) ||
                    (!sUserTypePiano.toLowerCase().trim().equals("anon") && sStatus.toLowerCase().trim().equals("anon"))) {
                    Helper.setUserStatus(ctx, sStatus);
                } else {
                    Helper.setUserStatus(ctx, sUserTypePiano);
                }
                setDocumentPianoComposer(false);
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment setPaywall", ex.toString()); }
    }

    final void showInterstitialOverlay() {
        try {
            Helper.Log("DocumentFragment showInterstitialOverlay");
        } catch (Exception ex) {
            Helper.Log("InterstitialError showInterstitialOverlay: " + ex);
            hideInterstitialOverlay(false);
        }
    }
    /**
     * Called from onDestroy: clears LastShownActivity, drops the widget, unregisters the
     * connectivity receiver and stops every pending handler so no delayed task runs after
     * destruction.
     */
    private void releaseHandler() {
        try {
            Helper.Log("DocumentFragment releaseHandler");
            Definitions.LastShownActivity = "";
            if (mTaboolaWidget != null) {
                mTaboolaWidget = null;
            }
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener((NetworkStateReceiver.NetworkStateReceiverListener)this);
                getActivity().unregisterReceiver(networkStateReceiver);
            }

            if (hFloatingBanner != null) {
                hFloatingBanner.removeCallbacksAndMessages(null);
                hFloatingBanner = null;
            }
            if (hShowInterstitial != null) {
                hShowInterstitial.removeCallbacksAndMessages(null);
                hShowInterstitial = null;
            }
            if (hHideInterstitial != null) {
                hHideInterstitial.removeCallbacksAndMessages(null);
                hHideInterstitial = null;
            }
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment releaseHandler", ex.toString()); }
    }
    /**
     * Shows error message type 2 once per instance; later calls do nothing.
     */
    @Override
    public void networkUnavailable() {
        try {
            if (!_isErrorMessageShown) {
                Helper.Log("network_DocumentFragment_Unavailable!!!");
                Helper.ErrorMessage(getActivity(), 2);
                _isErrorMessageShown = true;
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment networkUnavailable", ex.toString()); }
    }
    /**
     * Hides the responses row when the document disables responses; otherwise shows the count
     * followed by the localized word, for example "12" plus the word.
     */
    private void setResponseCount() {
        try {
            boolean disable_responses = document.getDisableResponses();
            if (tvResponsesBottom != null) {
                if (disable_responses) {
                    rlResponses.setVisibility(View.GONE);
                } else {
                    rlResponses.setVisibility(View.VISIBLE);
                    tvResponsesBottom.setTypeface(tfNormal);
                    tvShowResponses.setTypeface(tfNormal);
                    tvResponsesBottom.setText(document.getResponses() + " " + sResponses);
                    Helper.Log("setResponseCount: " + document.getResponses() + " " + sResponses);
                }
            }
        }  catch (Exception ex) { Helper.Err("DocumentFragment setResponseCount", ex.toString()); }
    }

    /**
     * Shares the article address through the system chooser with the title as subject. If starting
     * from the fragment fails, it retries from ctx with FLAG_ACTIVITY_NEW_TASK.
     */
    public void setBtnShareArticle() {
        Intent intent = new Intent();
        try {
            String url = String.format(Definitions.shareArticleTemplate, _did);
            Helper.Log("setBtnShareArticle click: " + "======" + url + "===" + document.getTitle());
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, document.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra(Intent.EXTRA_TITLE, " נשלח מאפליקציית אנדרואיד של ");
            startActivity(Intent.createChooser(intent, "שתף כתבה מאקזמפל "));
        } catch (Exception ex) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, "שתף כתבה מאקזמפל "));
            Helper.Err("setBtnShareArticle", ex.toString());
        }
    }
	
	
	/**
	 * Fills the folder line from the first available source. First the cluster tag name, clickable
	 * by tag id when one exists. Next a cluster category that has both a simplified name and a
	 * value, clickable by tag name. Last the canonical folder, clickable only when its id is
	 * positive. A "|" is appended to the name whenever a category is shown next to it, so tag "X"
	 * with category "Y" shows "X|" and "Y".
	 */
	private void setCanonicalFolderName() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sClusterTagitName = document.getClusterTagitName();
			final String sClusterTagitID = document.getClusterTagitId();
			final ClusterCategory clusterCategory = document.getClusterCategory();
			txtCanonicalFolderName.setTypeface(tfOpenSansHebrewCondensedBold);
			if (!TextUtils.isEmpty(sClusterTagitName)) {
				String folderName = sClusterTagitName;
				if (clusterCategory != null) {
					String sCategoryValue = clusterCategory.getCategory();
					if (!TextUtils.isEmpty(sCategoryValue)) {
						// The separator goes on the name only when there is a category to follow
						// it.
						folderName = folderName + "|";
						txtCanonicalFolderCategory.setText(sCategoryValue);
						txtCanonicalFolderCategory.setTypeface(Helper.setFontType(ctx, 1));
						txtCanonicalFolderCategory.setVisibility(View.VISIBLE);
					} else {
						txtCanonicalFolderCategory.setVisibility(View.GONE);
					}
				}
				txtCanonicalFolderName.setText(folderName);
				txtCanonicalFolderName.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(sClusterTagitID)) {
					txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    	Helper.Log("CanonicalFolder_ : " + sClusterTagitID);
	                    	Intent intent = null;
	        				try {
	        				    intent = new Intent(ctx, NodeSingleActivity.class);
	        				    intent.putExtra("caller", "tagit");
	        				    intent.putExtra("did", sClusterTagitID);
	                            ctx.startActivity(intent);
	        				} catch(Exception notFound) {
		            	            // Retried with a new task flag when the plain start throws.
		            	            Helper.Err("txtCanonicalFolderName onClick 1", notFound.toString());
	        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        					ctx.startActivity(intent);
	        				}
	                    }
	                });
				}
			}else if (clusterCategory != null){
				// Used when there is no cluster tag name; both simplified and value must be
				// present or nothing is shown.
				final String sClusterCategorySimplified = clusterCategory.getSimplified();
				final String sClusterCategoryValue = clusterCategory.getValue();
				String sClusterCategoryCategory = clusterCategory.getCategory();
				
				if (!TextUtils.isEmpty(sClusterCategorySimplified) && !TextUtils.isEmpty(sClusterCategoryValue)) {
					String folderName = sClusterCategoryValue;
					if (!TextUtils.isEmpty(sClusterCategoryCategory)) {
						folderName = folderName + "|";
					}
					txtCanonicalFolderName.setText(folderName);
					txtCanonicalFolderName.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(sClusterCategoryCategory)) {
						txtCanonicalFolderCategory.setText(sClusterCategoryCategory);
						txtCanonicalFolderCategory.setTypeface(Helper.setFontType(ctx, 1));
						txtCanonicalFolderCategory.setVisibility(View.VISIBLE);
					} else {
						txtCanonicalFolderCategory.setVisibility(View.GONE);
					}
					txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    	Helper.Log("ClusterCategory_________: " + sClusterCategorySimplified);
	                    	Intent intent = null;
	        				try {
	        				    intent = new Intent(ctx, NodeSingleActivity.class);
	        				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				    intent.putExtra("caller", "");
	        				    // did 0 with a tag name asks the node screen to open by name.
	        				    intent.putExtra("did", 0);
	        				    intent.putExtra("tagit_name", sClusterCategorySimplified);
	                            ctx.startActivity(intent);
	        				} catch(Exception notFound) {
		            	            Helper.Err("txtCanonicalFolderName onClick 0", notFound.toString());
	        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        					ctx.startActivity(intent);
	        				}
	                    }
	                });
				}
			}else {
				// Fallback for articles without cluster data.
				final String sCanonicalFolderName = document.getCanonicalFolderName();
				final int iCanonicalFolderID = document.getCanonicalFolderID();
				if (!TextUtils.isEmpty(sCanonicalFolderName)) {
					txtCanonicalFolderName.setText(sCanonicalFolderName);
					txtCanonicalFolderName.setVisibility(View.VISIBLE);
					if (iCanonicalFolderID > 0) {
						txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
		                    @Override
		                    public void onClick(View view) {
		                    	Helper.Log("CanonicalFolder_________: " + iCanonicalFolderID);
		                    	Intent intent = null;
		        				try {
		        				    intent = new Intent(ctx, NodeSingleActivity.class);
		        				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        				    intent.putExtra("caller", "");
		        				    intent.putExtra("did", String.valueOf(iCanonicalFolderID));
		                            ctx.startActivity(intent);
		        				} catch(Exception notFound) {
			            	            Helper.Err("txtCanonicalFolderName onClick 2", notFound.toString());
		        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        					ctx.startActivity(intent);
		        				}
		                    }
		                });
					}
				}
			}
		}catch (Exception e) {
			Helper.Err("setCanonicalFolderName()", e.toString());
		}
	}
	
	/**
	 * Shows the title and its three dividers only when a title exists; template and podcast
	 * articles skip it.
	 */
	private void setDocumentTitle() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sTitle = document.getTitle(); 
		
			if (!TextUtils.isEmpty(sTitle)) {
				txtViewDocumentTitle.setText(sTitle);
				txtViewDocumentTitle.setTypeface(tfOpenSansHebrewCondensedBold);
				txtViewDocumentTitle.setVisibility(View.VISIBLE);
				vvDelim.setVisibility(View.VISIBLE);
				vvDel1.setVisibility(View.VISIBLE);
				vvDel2.setVisibility(View.VISIBLE);
			}
			
		}catch(Exception e) {
			Helper.Err("setDocumentTitle()", e.toString());
		}
	}
	
	/**
	 * Rebuilds the author row. An external author comes first with a 30 dp left margin. Each
	 * writer with both title and name follows with a 20 dp margin and opens its tag on click. With
	 * no writers, one plain label is added with F7 for doctype 35 and no text otherwise. The label
	 * size is the dimension in pixels divided by density, so 27 px at density 1.5 gives 18.
	 */
	private void setDocumentAuthorAndTime() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (rlAuthorAndDateTime != null)
				rlAuthorAndDateTime.setVisibility(View.VISIBLE);
			
			final String sSubTitle = (document.getDoctypId().equals("35") ? document.getF7() : null); 
			final String sExternalAuthor = document.getExternalAuthor();
			final String sCreatedOnTime = document.getCreatedOnTime();
			
			// Cleared first so a repeated call does not duplicate authors.
			flAuthors.removeAllViews();
			
			if (!TextUtils.isEmpty(sCreatedOnTime)) {
				txtModifiedOn.setText(sCreatedOnTime);
				txtModifiedOn.setTypeface(Helper.setFontType(ctx, 1));
			}
			
			final List<WriterItem> writers = document.getWriters();
			int size = writers.size();
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			float pxcount = metrics.density;
			int authorTitleTxtSize = (int) (getResources().getDimension(R.dimen.fragment_document_txtAuthor_textSize) / pxcount);
			
			if (!TextUtils.isEmpty(sExternalAuthor)) {
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				bottomParams.setMargins((int)(30*pxcount), 0, 0, 0);
				TextView authorTitle = setAuthorData(bottomParams, sExternalAuthor, null, authorTitleTxtSize, false);
				flAuthors.addView(authorTitle);
			}				
			
			if (size > 0) {
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				bottomParams.setMargins((int)(20*pxcount), 0, 0, 0);
				for (int i = 0; i < size; i++) {
					try {
						WriterItem w = writers.get(i);
						
						if (w != null) {
							String wTitle = w.getTitle();
							String wName = w.getName();
							// Writers missing either field are skipped entirely.
							if (TextUtils.isEmpty(wTitle) || TextUtils.isEmpty(wName))
								continue;
							
							TextView authorTitle = setAuthorData(bottomParams, wTitle, wName, authorTitleTxtSize, true);
							flAuthors.addView(authorTitle);
						}
						
					}catch (Exception e) {
						Helper.Err("setDocumentAuthorAndTime inner", e.getMessage());
					}
				}
			} else {
				TextView authorTitle = setAuthorData(null, sSubTitle, null, authorTitleTxtSize, false);
				flAuthors.addView(authorTitle);
			}
			
			Helper.Log("setDocumentAuthorAndTime:" + document.getDoctypId() + "===writers: " + size);
			
		}catch(Exception e) {
			Helper.Err("setAuthorAndTime()", e.toString());
		}
	}
	
	/**
	 * Builds one author label in the condensed bold face; a size of 0 becomes 18 sp. Only labels
	 * with bTag, layout params and a tag name get the click that opens the tag page in a new task.
	 */
	private TextView setAuthorData(LinearLayout.LayoutParams bottomParams, final String sTitle, final String tagitName, int authorTitleTxtSize, boolean bTag) {
		TextView authorTitle = new TextView(ctx);
		authorTitleTxtSize = (authorTitleTxtSize == 0 ? 18 : authorTitleTxtSize); 
	
		try {
			authorTitle.setText(sTitle);
			authorTitle.setTypeface(tfOpenSansHebrewCondensedBold);
			authorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, authorTitleTxtSize);
			if (bTag && bottomParams != null && !TextUtils.isEmpty(tagitName)) {
				Helper.Log(new StringBuilder("setAuthorData: ").append(tagitName).toString());
				authorTitle.setLayoutParams(bottomParams);
				authorTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	try {
                    		// Marks the referrer and the author-tag click before the node screen
                    		// opens.
                    		Definitions.REFERRER_PAGE =  "search_result";
                            Definitions.isAuthorTagClicked = true;
                    		Helper.Log(new StringBuilder("setAuthorDataClick: ").append(tagitName).toString());
                    		Intent intent = new Intent(ctx, NodeSingleActivity.class);
		                    intent.putExtra("caller", "tagit");
		                    intent.putExtra("did", 0);
		                    intent.putExtra("tagit_name", tagitName);
		                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    ctx.startActivity(intent);
                    	} catch(Exception notFound) {
                            Helper.Err("setAuthorData onClick", notFound.toString());
                        }
                    }
               });
			}
		}catch (Exception e) {
			Helper.Err("setAuthorData", e.toString());
		}
		return authorTitle;
	}
	
	/**
	 * Chooses the top media. A featured article (F95) with embed code shows the embed. An article
	 * with F94 set or a video image hides the plain image and leaves the media to
	 * setVideoImageWithPlayButton. Otherwise the main image is loaded with its HTML caption and
	 * opens the gallery on tap once body images have been collected.
	 */
	private void setDocumentImageOrEmbed() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sEmbedded = document.getEmbeddedScript();
			boolean bIsFeatured = document.getF95();
			
			Helper.Log(new StringBuilder("setDocumentImageOrEmbed: ").append(bIsFeatured).append("===").append(sEmbedded).toString());			
			if (bIsFeatured && !TextUtils.isEmpty(sEmbedded)) {
				setDocumentEmbed(sEmbedded);
			}else if(document.getF94() || !TextUtils.isEmpty(document.getVideoImage())) {
					ivArticleImage.setVisibility(View.GONE);
					tvImgTitle.setText("");
			}else {
				final String sImg = document.getDocumentImage();
				Helper.Log(new StringBuilder("setDocumentImageOrEmbed img: ").append(sImg).toString());
				if (!TextUtils.isEmpty(sImg) && ivArticleImage != null) {
					Helper.loadImageIntoView(getActivity(), ivArticleImage, sImg);
					ivArticleImage.setVisibility(View.VISIBLE);
					
					ivArticleImage.setOnClickListener(new OnClickListener() {
						@Override
                        public void onClick(View view) {
							try {
								if (articleImages != null && articleImages.size() > 0) {
									openImageGallery(sImg, document.getDocumentImageTitle());
								}
							}catch (Exception e) {
								
							}
						}
					});
					
					tvImgTitle.setText(Html.fromHtml(document.getDocumentImageTitle(), Html.FROM_HTML_MODE_COMPACT));
					tvImgTitle.setVisibility(View.VISIBLE);
				}else {
					ivArticleImage.setVisibility(View.GONE);
				}
			}
		}catch(Exception e) {
			Helper.Err("setDocumentImage()", e.toString());
		}
	}
	
	/**
	 * Loads the embed code as HTML with no base URL in its own web view; the client is built
	 * without fragment or did, so its page-finished logic never runs.
	 */
	private void setDocumentEmbed(final String sEmbedded) {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (wvEmbeddedScript != null && !TextUtils.isEmpty(sEmbedded)) {
				Helper.Log("setDocumentEmbed!!!");
				wvEmbeddedScript.setBackgroundColor(getResources().getColor(R.color.mobile));
				WebSettings settings = wvEmbeddedScript.getSettings();
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setJavaScriptEnabled(true);
				settings.setDomStorageEnabled(true);
	
				wvEmbeddedScript.setWebViewClient(new GlobesWebViewClient(getActivity(), null, viewDocPager, false, null, null, null, 0));
				wvEmbeddedScript.loadDataWithBaseURL(null, sEmbedded, "text/html", "UTF-8", null);
				wvEmbeddedScript.setVisibility(View.VISIBLE);
			}
		}catch(Exception e) {
			Helper.Err("setDocumentEmbed()", e.toString());
		}
	}
	
	/**
	 * Wraps the main image in a one-item list for buildImageGallery.
	 */
	private void setDocumentImageOrGallery() {
		try {
			String sDocImage = document.getDocumentImage();
			if (!TextUtils.isEmpty(sDocImage) && imgPager != null) {
				final ArrayList<String> imageList = new ArrayList<String>();
				sDocImage = Helper.extractImageUrl(sDocImage);
				imageList.add(sDocImage);
				buildImageGallery(imageList);
				Helper.Log("setDocumentImageOrGallery: " + document.getDocumentImageTitle());
			}else {
				imgPager.setVisibility(View.GONE);
			}
		}catch(Exception e) {
			Helper.Err("setDocumentImageOrGallery()", e.toString());
		}
	}
	
	private void testVideoPlayer() {
		try {
			ivArticleImage.setVisibility(View.GONE);
    		rlArticleVideoImg.setVisibility(View.VISIBLE);
			if (btnPlayDocumentVideo != null) {
				btnPlayDocumentVideo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	Helper.Log("testVideoPlayer btnPlayDocumentVideo: " + _did);
				        Helper.playVideo(getActivity(), String.valueOf(_did), "https://content.jwplatform.com/manifests/yp34SRmf.m3u8", "", "");
                    }
                });
			}
		}catch(Exception e) {
			Helper.Err("testVideoPlayer", e.toString());
        }
		 
	}
	
	/**
	 * Shows the video block when an image and a clip address both exist; the image falls back to
	 * the main document image when no video image is set. The play button plays the clip with the
	 * document's player counter. Without both values, the plain image is shown and the video block
	 * hidden.
	 */
	private void setVideoImageWithPlayButton() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			String sVideoImg = document.getVideoImage();
			final String sClipUrl = document.getClipUrl();
			final String sPlayerCounter = document.getPlayerCounter();
			final String sDocImage = document.getDocumentImage(); 
			
			Helper.Log(new StringBuilder("setVideoImageWithPlayButton: ").append(sVideoImg).append("===")
					.append(sClipUrl).append("===")
					.append(sDocImage)
					.toString());
        	
			if (TextUtils.isEmpty(sVideoImg)) {
				sVideoImg = sDocImage;
			}
			
        	if (!TextUtils.isEmpty(sVideoImg) && !TextUtils.isEmpty(sClipUrl)) {
        		ivArticleImage.setVisibility(View.GONE);
                Helper.loadImageIntoView(getActivity(), ivVideoImg, sVideoImg);
        		rlArticleVideoImg.setVisibility(View.VISIBLE);
        		tvImgTitle.setText(Html.fromHtml(document.getVideoImageTitle(), Html.FROM_HTML_MODE_COMPACT));
				tvImgTitle.setVisibility(View.VISIBLE);
					
				if (btnPlayDocumentVideo != null) {
					btnPlayDocumentVideo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	Helper.Log("btnPlayDocumentVideo: " + _did + "===" + sClipUrl);
					        Helper.playVideo(getActivity(), String.valueOf(_did), sClipUrl, sPlayerCounter, "");
                        }
                    });
				}
        	} else {
        		ivArticleImage.setVisibility(View.VISIBLE);
        		rlArticleVideoImg.setVisibility(View.GONE);
        	}
		}catch(Exception e) {
			Helper.Err("setVideoImageWithPlayButton", e.toString());
    	}
	}
	
	/**
	 * Attaches a FullScreenImageAdapter to imgPager with one off-screen page. When scrolling stops
	 * on position 0 the pager jumps to position count, and when it stops past count it jumps back
	 * to 0; for a count of 3, resting on 0 moves to 3.
	 */
	private void buildImageGallery(final ArrayList<String> imageList) {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (tvImgTitle != null) {
				try {
					tvImgTitle.setText(Html.fromHtml(document.getDocumentImageTitle(), Html.FROM_HTML_MODE_COMPACT));
					tvImgTitle.setVisibility(View.VISIBLE);
				} catch(Exception e) {
					Helper.Err("set document image title", e.toString());
				}
			}
			
			FullScreenImageAdapter imageAdapter = new FullScreenImageAdapter(getActivity(), imageList, String.valueOf(_did), document.getClipUrl(), document.getPlayerCounter());
			
			imgPager.setAdapter(imageAdapter);
			imgPager.setOffscreenPageLimit(1);
			
			// When the pager comes to rest on an edge page, jump to the other end
			imgPager.addOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					if (state == ViewPager.SCROLL_STATE_IDLE) {
						int currentItem = imgPager.getCurrentItem();
			            int count = imgPager.getAdapter().getCount();
			            if (currentItem == 0) {
			              imgPager.setCurrentItem(count, false);
			            } else if (currentItem > count) {
			              imgPager.setCurrentItem(0, false);
			            }
					}	
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
				}
			});
			
		} catch(Exception e) {
			Helper.Err("buildImageGallery", e.toString());
		}
	}
	


    /**
     * Shows the subtitle as HTML for ordinary articles only, skipping empty text and the literal
     * "null". The assets folder is the base URL so the font face address resolves, and the
     * mis-encoded bullet sequence becomes an HTML bullet. Any failure hides the subtitle.
     */
    private void setDocumentSubtitle() throws UnsupportedEncodingException {
        try {
            String docSubTitle = "";
            boolean isArticleBodyIsTemplate;
            boolean isArticleBodyIsPodcast;
            isArticleBodyIsTemplate = this.isTemplateArticle();
            isArticleBodyIsPodcast = this.isPodcastArticle();

            if (!isArticleBodyIsTemplate && !isArticleBodyIsPodcast) {
                docSubTitle = document.getSubTitle();

                if (wvSubTitle != null) {
                    // The literal "null" is compared after trimming and lower-casing.
                    if (!TextUtils.isEmpty(docSubTitle) && !docSubTitle.trim().toLowerCase().equals("null")) {
                        Helper.Log("setDocumentSubtitle: " + docSubTitle);
                        wvSubTitle.setBackgroundColor(getResources().getColor(R.color.mobile));
                        WebSettings wvSubTitleSettings = wvSubTitle.getSettings();
                        wvSubTitleSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        wvSubTitleSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        wvSubTitleSettings.setJavaScriptEnabled(true);
                        wvSubTitleSettings.setDomStorageEnabled(true);
                        wvSubTitle.setWebViewClient(new GlobesWebViewClient(getActivity(), null, viewDocPager, false, null, null, null, 0));

                        String subTitleHtml = "";
                        String CSS = "<style>body{display: inline-block; line-height: 1.4 !important;}  @font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}</style>" + Definitions.ARTICLE_SUBTITLE_CSS_JS;
                        // Mis-encoded bullet sequences are replaced with an HTML bullet
                        subTitleHtml = "<html>" + CSS + "<body>" + docSubTitle.replace("\u00e2\u2014\u008f", "&#8226;") + "</body></html>";

                        wvSubTitle.loadDataWithBaseURL("file:///android_asset/", subTitleHtml, "text/html", "utf-8", null);

                        wvSubTitle.setVisibility(View.VISIBLE);
                        if (rlSubTitle != null) {
                            rlSubTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("setSubtitle()", ex.toString());
            wvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the share callback manager and dialog; failures are logged and leave both null.
     */
    private void facebookSDKInitialize() {
        try {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(getActivity());
        } catch (Exception ex) {
            Helper.Err("facebookSDKInitialize", ex.toString());
        }
    }

    /**
     * Sets or clears the "on" class of the element with id "add_" plus docId, depending on whether
     * the id is saved in the favourites.
     */
    public void setFavItemInWebView(final String docId) {
        try {
            Helper.Log("DocSetFavItem: " + docId);
            if (wvText != null) {
                if (Helper.ItemIsInFavListAlready(ctx, docId)) {
                    String jsFunc = "javascript:(function(){document.getElementById('add_" + docId + "').classList.add('on');})()";
                    wvText.loadUrl(jsFunc);
                } else {
                    String jsFunc = "javascript:(function(){document.getElementById('add_" + docId + "').classList.remove('on');})()";
                    wvText.loadUrl(jsFunc);
                }
            }
        } catch (Exception ex) {
            Helper.Err("setFavItemInWebView", ex.toString());
        }
    }
    /**
     * Loads the article body. Ordinary articles use Text; template and podcast articles use
     * FullText and hide two dividers. A body of ten characters or fewer, or the literal "null",
     * hides the text area and starts the widget at once, since no page will finish loading.
     * Otherwise it sets the client and settings, exposes the "app" bridge, builds CSS, optionally
     * prepends the paywall block script, loads the page with baseArticleUrl, collects images and
     * wires pinch zoom and image taps.
     */
    private void setDocumentText(boolean openInLogin) throws UnsupportedEncodingException {
        Helper.Log("setDocumentText!!!");
        try {
            String docText = "";
            boolean isArticleBodyIsTemplate;
            boolean isArticleBodyIsPodcast;

            isArticleBodyIsTemplate = this.isTemplateArticle();
            isArticleBodyIsPodcast = this.isPodcastArticle();

            if (!isArticleBodyIsTemplate && !isArticleBodyIsPodcast) {
                docText = document.getText();
            } else {
                vvDel1.setVisibility(View.GONE);
                vvDel2.setVisibility(View.GONE);

                docText = document.getFullText();
            }

            Helper.Log("DocumentText: " + docText);

            if (wvText != null && !TextUtils.isEmpty(docText) && !docText.trim().toLowerCase().equals("null") && docText.length() > 10) {
                Helper.Log("TryToLoadBody: " + openInLogin);
                wvText.setVisibility(View.VISIBLE);
                wvText.setBackgroundColor(getResources().getColor(R.color.mobile));
                // This client's onPageFinished starts the widget, so it is set before the page
                // loads.
                wvText.setWebViewClient(new GlobesWebViewClient(getActivity(), this, viewDocPager, true, document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getPaywallCounter()));
                WebSettings wvTextSettings = wvText.getSettings();
                wvTextSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvTextSettings.setSupportZoom(true);
                wvTextSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                wvTextSettings.setJavaScriptEnabled(true);
                wvTextSettings.setDomStorageEnabled(true);
                wvTextSettings.setLoadWithOverviewMode(true);
                wvTextSettings.setUseWideViewPort(true);

                // Methods exposed to the page's scripts under the name "app"; they are called off
                // the main thread, which is why performClick posts its UI work to wvText.
                wvText.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void performClick(final int docId) {
                        try {
                            Helper.Log("performClick: " + docId);
                            if (TextUtils.isEmpty(Helper.getUserID(ctx)) && docId > 0) {
                                Intent oIntent = null;
                                try {
                                    oIntent = new Intent(getActivity(), Login.class);
                                    oIntent.putExtra("didToFavList", String.valueOf(docId));
                                    oIntent.putExtra("didToFavSource", "webview");
                                    // The fallback adds a new task flag when the first start
                                    // throws.
                                    getActivity().startActivityForResult(oIntent, 200);
                                } catch (Exception ex) {
                                    oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivityForResult(oIntent, 200);
                                }
                            } else {
                                wvText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (Helper.ItemIsInFavListAlready(ctx, String.valueOf(docId))) {
                                                FRB.sendAddRemoveToFavFromArticles(ctx, false, true);
                                            } else {
                                                FRB.sendAddRemoveToFavFromArticles(ctx, true, true);
                                            }

                                            Helper.SaveFavItem(ctx, String.valueOf(docId), null, false, true);
                                            setFavItemInWebView(String.valueOf(docId));
                                        } catch (Exception ex) {
                                            Helper.Err("performClick inner", ex.toString());
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            Helper.Err("performClick", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void playPodcast(String audioUrl, String audioTitle, String audioArtist) {
                        try {
                            Helper.Log("playPodcast: " + audioUrl);
                            if (!TextUtils.isEmpty(audioUrl)) {
                                if (getActivity() instanceof DocumentSwipeActivity) {
                                    try {
                                        ((DocumentSwipeActivity) getActivity()).startPlay(audioUrl, audioTitle, audioArtist);
                                    } catch (Exception ex) {
                                        Helper.Err("playPodcast DocumentSwipeActivity", ex.toString());
                                    }
                                }
                                if (getActivity() instanceof DocumentSingleActivity) {
                                    try {
                                        ((DocumentSingleActivity) getActivity()).startPlay(audioUrl, audioTitle, audioArtist);
                                    } catch (Exception ex) {
                                        Helper.Err("txtViewDocumentTitle DocumentSingleActivity", ex.toString());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Helper.Err("playPodcast", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void navigateToPodcast(String url) {
                        try {
                            Helper.Log("navigateToPodcast: " + url);
                            if (!TextUtils.isEmpty(url))
                                Helper.openExtLink(getActivity(), url, false);
                        } catch (Exception ex) {
                            Helper.Err("navigateToPodcast", ex.toString());
                        }
                    }

                    // The share address is the domain template plus Helper.removeOneAndZero
                    // applied to the document id.
                    @JavascriptInterface
                    public void sharePodcast() {
                        try {
                            String sharePodUrl = Definitions.shareArticleDomainTemplate + Helper.removeOneAndZero(document.getDocId());
                            Helper.Log("sharePodcast: " + sharePodUrl);
                            Helper.shareItem(ctx, document.getTitle(), sharePodUrl);
                        } catch (Exception ex) {
                            Helper.Err("sharePodcast", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void share() {
                        try {
                            Helper.Log("share pressed");
                            String shareArticleUrl = Definitions.shareArticleDomainTemplate + Helper.removeOneAndZero(document.getDocId());
                            Helper.shareItem(ctx, document.getTitle(), shareArticleUrl);
                        } catch (Exception ex) {
                            Helper.Err("share", ex.toString());
                        }
                    }

                    // Scrolls the outer view by the given pixels relative to its position.
                    @JavascriptInterface
                    public void scrollTo(int distance) {
                        try {
                            Helper.Log("scrollTo: " + distance);
                            documentScrollView.scrollBy(0, distance);
                        } catch (Exception ex) {
                        }
                    }
                }
                        , "app");

                // A body containing this marker, in any letter case, turns off swiping between
                // articles.
                if (docText.toLowerCase().indexOf("maintblwrout") != -1) {
                    if (viewDocPager != null) {
                        viewDocPager.setPagingEnabled(false);
                    }
                }

                String CSS = "<style>" +
                        "@font-face {font-family: 'OpenSansHebrew'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewRegular + "')}  " +
                        "@font-face {font-family: 'OpenSansHebrewCondensedBold'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedBold + "')}  " +
                        "@font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}  " +
                        "@font-face {font-family: 'demibold'; src: url('file:///android_asset/" + Definitions.DefaultTypeface + "')} " +

                        Helper.TwitterStyles() + "" +
                        "</style>" + Definitions.ARTICLE_CSS_JS;

                // The block script is added only when called with openInLogin and when both script
                // variants are configured.
                if (openInLogin && (!TextUtils.isEmpty(Definitions.paywallBlockScript) && !TextUtils.isEmpty(Definitions.paywallBlockNoPurchaseScript))) {
                    String tempPaywallBlockScript;
                    if (Definitions.androidPurchaseEnable) {
                        tempPaywallBlockScript = Definitions.paywallBlockScript;
                    } else {
                        tempPaywallBlockScript = Definitions.paywallBlockNoPurchaseScript;
                    }
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("userId", TextUtils.isEmpty(Helper.getUserID(ctx)) ? "'0'" : Helper.getUserID(ctx));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("userToken", Helper.getPianoUserRef(ctx).replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("publishTime", document.getCreatedOn().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("authorName", document.getF7().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("madorName", document.getCanonicalFolderName().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("tagList", Helper.getArticlesTagiot(document.getTagiot()).replace("\"", ""));
                    // "showFirst" is true here, unlike the hideContent teaser.
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("showFirst", "true");
                    Helper.Log("PaywallBlockScript: " + tempPaywallBlockScript);
                    // The script goes before the article text.
                    docText = tempPaywallBlockScript + docText;
                }

                String htmlText = "";
                if (isArticleBodyIsTemplate || isArticleBodyIsPodcast) {
                    // Template and podcast bodies contain an "article_css" placeholder that
                    // receives the CSS; their holder also loses its margins.
                    htmlText = docText.replace("article_css", CSS);

                    if (rlText != null) {
                        RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lpt.setMargins(0, 0, 0, 0);
                        rlText.setLayoutParams(lpt);
                    }
                } else {
                    htmlText = "<html>" + CSS + "<body>" + docText + "</body></html>";
                }

                Helper.Log("DocText: " + htmlText);

                Helper.Log("baseUrl__: " + baseArticleUrl);
                // The widget's web-page mode is attached to the body before the page loads.
                Taboola.getWebPage().build(wvText, new TBLWebListener() {
                });
                wvText.loadDataWithBaseURL(baseArticleUrl, htmlText, "text/html", "UTF-8", null);
                Helper.Log("setWebContentsDebuggingEnabled");

                // Collected after loading so image taps and the main image can open the gallery.
                extractAllImagesFromBody(docText);

                // One-element array so the listener can change it; it holds the last saved step,
                // and -1 makes the first gesture always save.
                final int[] mActionType = {-1};
                final float maxScaleFacotr = Helper.getMaxFontSize(Definitions.Default_Article_Body_Font_Size);
                final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(ctx, new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        try {
                            float scaleFactor = detector.getScaleFactor();
                            int mFontScale = wvText.getSettings().getDefaultFontSize();
                        } catch (Exception ex) {
                            Helper.Err("setDocumentText onScale", ex.toString());
                        }
                        return false;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        try {
                            float scaleFactor = detector.getScaleFactor();
                            int mFontScale = wvText.getSettings().getDefaultFontSize();

                            // Pinch out enlarges by one step of 3, pinch in shrinks down to the default size
                            if (scaleFactor > 1) {
                                // The growth stops once the size reaches the maximum from
                                // Helper.getMaxFontSize.
                                if (mFontScale < maxScaleFacotr) {
                                    mFontScale = mFontScale + 3;
                                }
                            } else {
                                if (mFontScale > Definitions.Default_Article_Body_Font_Size) {
                                    mFontScale = mFontScale - 3;
                                }
                            }

                            // The step is the number of 3-point increments above the default; with
                            // a default of 16, a size of 22 gives step 2. Only a changed step is
                            // saved and applied.
                            final int mScale = (mFontScale - Definitions.Default_Article_Body_Font_Size) / 3;
                            if (mActionType[0] != mScale) {
                                mActionType[0] = mScale;
                                Helper.savePref(ctx, "_globesFontScaleStep", String.valueOf(mScale));
                                setFontSizesByPref();
                                Helper.Log("ACTIONTYPE_: " + detector.getScaleFactor() + "===" + mFontScale + "===" + mScale);
                            }
                        } catch (Exception ex) {
                            Helper.Err("setDocumentText() onScaleEnd", ex.toString());
                        }
                    }
                });
                wvText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // Both the detector and the web view get every event; returning true keeps
                        // the event from going further.
                        mScaleDetector.onTouchEvent(motionEvent);
                        v.onTouchEvent(motionEvent);
                        try {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                                String imgSrc = hr.getExtra();
                                int resultType = hr.getType();
                                // On finger up, a tapped image whose address does not contain
                                // "icon" and is not blacklisted opens the gallery.
                                if (!TextUtils.isEmpty(imgSrc) && resultType == WebView.HitTestResult.IMAGE_TYPE && !(imgSrc.trim().toLowerCase().indexOf("icon") != -1)) {
                                    boolean isDisabled = isDisabledToOpenGalleryOnClick(imgSrc);
                                    Helper.Log("WVTouch: " + imgSrc + "===" + resultType + "===" + isDisabled);
                                    if (!isDisabled)
                                        openImageGallery(imgSrc, "");
                                }
                            }
                        } catch (Exception ex) {
                            Helper.Err("wvText onTouch", ex.toString());
                        }
                        return true;
                    }
                });
            } else {
                if (rlText != null) {
                    rlText.setVisibility(View.GONE);
                }
                setTaboola();
            }
        } catch (Exception ex) {
            Helper.Err("setDocumentText()", ex.toString());
        }
    }

    /**
     * Splits the blacklist on "^" and returns true when any part occurs in the address, ignoring
     * case and surrounding spaces; for example "logo^banner" blocks an address ending in
     * "Banner.jpg". An empty list blocks nothing.
     */
    private boolean isDisabledToOpenGalleryOnClick(String src) {
        try {
            String androidBlackListImagePartsToOpenGallery = Definitions.androidBlackListImagePartsToOpenGallery;
            Helper.Log("androidBlackListImagePartsToOpenGallery: " + androidBlackListImagePartsToOpenGallery + "===" + src);
            if (!TextUtils.isEmpty(androidBlackListImagePartsToOpenGallery)) {
                String[] apList = androidBlackListImagePartsToOpenGallery.split("\\^");

                if (apList != null) {
                    for (String ap : apList) {
                        if (src.trim().toLowerCase().indexOf(ap.trim().toLowerCase()) != -1) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("isDisabledToOpenGalleryOnClick()", ex.toString());
        }
        return false;
    }

    /**
     * Rebuilds articleImages: the main image first with its title as alt, then every img tag in
     * the body with its first src and alt. Images whose address contains "blockpaywall.png" are
     * left out. A repeated address keeps the alt found last.
     */
    private void extractAllImagesFromBody(String docText) {
        try {
            articleImages = new HashMap<>();
            String docMainImage = document.getDocumentImage();
            String docMainImageAlt = document.getDocumentImageTitle();

            if (!TextUtils.isEmpty(docMainImage) && !articleImages.containsKey(docMainImage)) {
                articleImages.put(docMainImage, docMainImageAlt);
            }

            Matcher mSrc;

            // Case-insensitive; the lazy match finds the first src attribute inside each img tag.
            Pattern imgDataPattern = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            Pattern imgDataAltPattern = Pattern.compile("(?i)<img[^>]+?alt\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");

            final Matcher imgDataMatcher = imgDataPattern.matcher(docText);

            while (imgDataMatcher.find()) {
                try {
                    String imgDataTag = imgDataMatcher.group(0);
                    String imgDataSrc = imgDataMatcher.group(1);
                    String imgDataAltValue = "";

                    if (!TextUtils.isEmpty(imgDataTag) && !TextUtils.isEmpty(imgDataSrc)) {
                        mSrc = imgDataAltPattern.matcher(imgDataTag.replace("'", ""));
                        if (mSrc.find()) {
                            imgDataAltValue = mSrc.group(1);
                        }

                        if (!(imgDataSrc.toLowerCase().trim().indexOf("blockpaywall.png") != -1)) {
                            articleImages.put(imgDataSrc, imgDataAltValue);
                        }
                    }

                    Helper.Log("extractAllImagesFromBody ImgDataSrc: " + imgDataSrc + "===" + imgDataAltValue);
                } catch (Exception ex) {
                    Helper.Err("extractAllImagesFromBody() inner", ex.toString());
                }
            }
        } catch (Exception ex) {
            Helper.Err("extractAllImagesFromBody()", ex.toString());
        }
    }

    /**
     * Opens the gallery only when the feature is on and images were collected, passing the tapped
     * image, its alt and the whole map.
     */
    private void openImageGallery(String imgSrc, String imgAlt) {
        try {
            if (Definitions.androidEnableArticleGallery) {
                if (articleImages != null) {
                    if (articleImages.size() > 0) {
                        Intent mGaleryIntent = new Intent(ctx, GalleryActivityV2.class);
                        mGaleryIntent.putExtra("targetImgSrc", imgSrc);
                        mGaleryIntent.putExtra("targetImgAlt", imgAlt);
                        mGaleryIntent.putExtra("collection", articleImages);
                        ctx.startActivity(mGaleryIntent);

                        Helper.Log("openImageGallery: " + articleImages.size() + "===" + imgSrc);
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("openImageGallery()", ex.toString());
        }
    }

    /**
     * Puts the check-mark drawable in the right slot or clears all slots, with 8 px padding either
     * way, and returns the same view.
     */
    private TextView setDrawableByType(TextView txtView, boolean addCheckMark) {
        try {
            if (addCheckMark) {
                txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagit_v_icon, 0);
                txtView.setCompoundDrawablePadding(8);
            } else {
                txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtView.setCompoundDrawablePadding(8);
            }
        } catch (Exception ex) {
            Helper.Err("setDrawableByType", ex.toString());
        }
        return txtView;
    }

    /**
     * A template article has both Master and FullText set.
     */
    private boolean isTemplateArticle() {
        try {
            if (document == null) return false;
            if (TextUtils.isEmpty(document.getMaster()) || TextUtils.isEmpty(document.getFullText()))
                return false;
            return true;
        } catch (Exception ex) {}

        return false;
    }

    /**
     * True when Master equals the given postfix after lower-casing Master only, so the postfix
     * must be passed in lower case.
     */
    private boolean isTemplateArticle(String templatePostfix) {
        try {
            if (document == null) return false;
            if (TextUtils.isEmpty(document.getMaster())) return false;
            if (document.getMaster().toLowerCase().equals(templatePostfix)) return true;
        } catch (Exception ex) {}

        return false;
    }

    /**
     * A podcast article needs the floating player feature, the podcast flag and a FullText.
     */
    private boolean isPodcastArticle() {
        try {
            if (document == null || !Definitions.androidEnableFloatingPodcastPlayer || !document.getIsPodcast() || TextUtils.isEmpty(document.getFullText()))
                return false;
            return true;
        } catch (Exception ex) {}
        return false;
    }

    /**
     * Builds up to ten tag buttons. A tag the user saved with newsletter or push shows selected
     * with a check mark; others show "+  " before the name. Underscores in names become spaces. A
     * repeated id is added to the layout only once. Tapping without a user id opens login for
     * result 300; with a user id it toggles the tag through Helper.SetTagitByType, restyles the
     * button and shows a toast. With no tags the block is hidden.
     */
    public void setTagiot() {
        Helper.Log("setTagiot!!!");
        try {
            if (document == null) return;

            if (tvTagitEventMessage != null) tvTagitEventMessage.setTypeface(tfNormal);

            String strPrefix = "+  ";

            final String[] tagits = {""};
            String userId = Helper.getUserID(ctx);
            final Hashtable<String, UserTagit> userTagiot = DataStore.getInstance().getUserTagiotExt();
            if (tvTagitTile != null) {
                tvTagitTile.setTypeface(tfBold);
                tvTagitTile.setText(Definitions.myGlobesArticleTagsTitle);
            }

            final List<Tagit> tagit = document.getTagiot();
            int size = tagit.size();
            Helper.Log("setTagiot: " + size);
            // No tags also removes the background from the widget title.
            if (size == 0) { rlTagiot.setVisibility(View.GONE); rlAdditionalArticlesTitle.setBackgroundResource(0); return; }

            rlTagiot.setVisibility(View.VISIBLE);

            // at most 10 tags are shown
            int count = size > 10 ? 10 : size;
            final List<String> addedTagIds = new ArrayList<String>();
            container_tagiot.removeAllViews();
            // Five density-independent pixels converted with FontManager.PxByDp.
            int padding_in_px = 5 * FontManager.PxByDp;
            for (int i=0; i<count; i++) {
                try {
                    Tagit mTagit = tagit.get(i);
                    TextView button = new TextView(ctx);
                    String tagName = mTagit.getTagitName();
                    final String tagID = mTagit.getTagitId();
                    final String format = tagName.replaceAll("_", " ");

                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                    button.setTextDirection(View.TEXT_DIRECTION_RTL);
                    int padding_end_in_px = 10 * FontManager.PxByDp;
                    button.setPadding(padding_end_in_px, padding_in_px, padding_end_in_px, padding_in_px);
                    button.setIncludeFontPadding(false);
                    button.setTypeface(tfBold);

                    button.setCompoundDrawablePadding(10);
                    if (!TextUtils.isEmpty(tagID))
                        tagits[0] += tagID + ",";

                    button.setLines(1);
                    button.setGravity(Gravity.CENTER);

                    if (userTagiot != null) {
                        if (userTagiot.containsKey(tagID)) {
                            UserTagit savedTagIt = userTagiot.get(tagID);
                            if (savedTagIt != null && (savedTagIt.isNL() || savedTagIt.isPush())) {
                                button.setText(format);
                                button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                button = setDrawableByType(button, true);
                                button.setTextColor(Color.WHITE);
                            } else {
                                button.setText(strPrefix + format);
                                button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                                button = setDrawableByType(button, false);
                                button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                            }
                        } else {
                            button.setText(strPrefix + format);
                            button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                            button = setDrawableByType(button, false);
                            button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                        }
                    } else {
                        button.setText(strPrefix + format);
                        button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                        button = setDrawableByType(button, false);
                        button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                    }

                    // Tag ids already shown are skipped so duplicates appear once.
                    if (!addedTagIds.contains(tagID))
                    {
                        container_tagiot.addView(button);
                        addedTagIds.add(tagID);
                    }


                    if(button!=null) {
                        // holder, so the click handler can replace the view returned by setDrawableByType
                        final TextView[] finalButton = {button};
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Helper.Log("TAGCLICK:" + mTagit.getTagitName() + "===" + tagID + "===" + _did);
                                    if (TextUtils.isEmpty(userId)) {
                                        Intent _i = null;
                                        try {
                                            _i = new Intent(ctx, (Class<?>) Login.class);
                                            _i.putExtra("didToTagit", tagID);
                                            _i.putExtra("didToTagitName", mTagit.getTagitName());
                                            _i.putExtra("didOfParent", String.valueOf(_did));
                                            getActivity().startActivityForResult(_i, Integer.valueOf(300));
                                        } catch (Exception e) {
                                            _i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivityForResult(_i, Integer.valueOf(300));
                                        }
                                    } else {
                                        String tagTitle = "article_" + document.getTitle();
                                        // The return value tells whether the tag is now added
                                        // (true) or removed (false).
                                        boolean isAdded = Helper.SetTagitByType(ctx, tagID, format, tagTitle, 0);
                                        Helper.Log("isAdded: " + isAdded);
                                        if (isAdded) {
                                            finalButton[0].setText(format);
                                            finalButton[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                            finalButton[0] = setDrawableByType(finalButton[0], true);
                                            finalButton[0].setTextColor(Color.WHITE);
                                        } else {
                                            finalButton[0].setText("+ " + format);
                                            finalButton[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                                            finalButton[0] = setDrawableByType(finalButton[0], false);
                                            finalButton[0].setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                                        }



                                        try {
                                            String message = "";
                                            if (isAdded) message = Definitions.addTagitToastMessage;
                                            else message = Definitions.removeTagitToastMessage;

                                            Helper.SlideAnimation(ctx, llTopMessage, tvTagitEventMessage, message, true);
                                        } catch (Exception ex) { Helper.Err("setTagiot animation", ex.toString()); }
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("Tagit Click", ex.toString());
                                }
                            }
                        });
                    }
                } catch(Exception ex){
                    Helper.Err("setTagiot()", ex.toString());
                }
            }

            // After two seconds, when the layout has its height, a block taller than 250 pixels is
            // cut to two rows and the "show all" control appears.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // collapse the tags to two rows when they take too much height
                    if (llShowAllTags != null) {
                        Helper.Log("GGGHHH: " + container_tagiot.getHeight() + "===" + container_tagiot.getRowSpacing() + "===" + _did + "===" + Definitions.LastShownDid);
                        if (container_tagiot.getHeight() > 250) {
                            container_tagiot.setMaxRows(2);
                            llShowAllTags.setVisibility(View.VISIBLE);
                            Helper.Log("GGGHHH setMaxRows(2)");
                        }
                    }
                }
            }, 2000L);
        } catch (Exception ex) { Helper.Err("setTagiot", ex.toString()); }
    }

    /**
     * Picks the SDK widget or the script widget from Definitions.setTaboolaBySDK.
     */
    private void setTaboola() {
        try {
            Helper.Log("setTaboola..." + _did + "===" + Definitions.LastShownDid + "===" + Definitions.setTaboolaBySDK);

            if (Definitions.setTaboolaBySDK) setTaboolaBySDK2();
            else setTaboolaByScript();
        } catch (Exception ex) {
            Helper.Err("setTaboola", ex.toString());
        }
    }

    /**
     * Adds the script-based widget. When the widget is turned off, the title is blanked and
     * padded. A holder that already has a child is left alone, so repeated page-finished calls add
     * one widget only. The script gets the article address and advertising id, runs in a new web
     * view, and every link it opens goes to Helper.onTaboolaClick.
     */
    private void setTaboolaByScript() {
        try {
            Helper.Log("setTaboolaByScript() start_: " + Definitions.toUseTaboola + "===" + _did + " advertiserID: " + Definitions.AdvertiserID);

            if (Definitions.toUseTaboola == false) {
                if (tvAdditionalArticlesTitle != null) {
                    tvAdditionalArticlesTitle.setText("");
                    tvAdditionalArticlesTitle.setPadding(50 * FontManager.PxByDp, 0, 0, 50 * FontManager.PxByDp);
                }
                return;
            }

            try {
                if (additional_articles != null && additional_articles.getChildCount() > 0) return;

                String taboolas = Definitions.TABOOLA_SCRIPT.replace("article_url", String.format(Definitions.shareArticleTemplate, _did));
                taboolas = taboolas.replace("advertising_id", Definitions.AdvertiserID);

                rlAdditionalArticlesTitle.setVisibility(View.VISIBLE);

                final WebView wv = new WebView(getActivity());
                WebSettings settings = wv.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                wv.loadDataWithBaseURL(null, "" + taboolas, "text/html", "UTF-8", null);

                additional_articles.removeAllViews();
                additional_articles.addView(wv);
                additional_articles.setVisibility(View.VISIBLE);
                additional_articles.setPadding(0, 0, 0, FontManager.PxByDp * 120);

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        if (!TextUtils.isEmpty(url)) {
                            Helper.onTaboolaClick(getActivity(), url, false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Uri url = request.getUrl();
                        if (!TextUtils.isEmpty(url.toString())) {
                            Helper.onTaboolaClick(getActivity(), url.toString(), false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {

                        try {
                            // without the alert an invalid certificate is refused
                            if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                                // With the alert turned off, a certificate error cancels the load.
                                handler.cancel();
                                return;
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                            // The user chooses: continue proceeds, cancel stops the load.
                            builder.setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { handler.proceed(); }
                            });
                            builder.setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { handler.cancel(); }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                        } catch (Exception ex) { Helper.Err("setTaboolaByScript onReceivedSslError", ex.toString());}
                    }
                });
            }
            catch(Exception e) { Helper.Err("setTaboolaByScript", e.toString()); }
        }
        catch(Exception e) { Helper.Err("setTaboolaByScript", e.toString()); }

    }

    /**
     * Builds the SDK widget once per view id. The id is stored in the static
     * Definitions.savedTaboolaViewID, so repeated calls for the same visit return at once, while
     * each loadDocumentData creates a new id. Anonymous users, with no user id and a status
     * neither "lgdin" nor "paid", get the general placement; others get the subscribers placement.
     */
    private void setTaboolaBySDK2() {
        try {
            // the same view id was already handled
            if (Definitions.savedTaboolaViewID.equals(String.valueOf(taboolaViewId))) return;
            Definitions.savedTaboolaViewID = String.valueOf(taboolaViewId);
            Helper.Log("setTaboolaBySDK2() start: " + _did);

            if (Definitions.toUseTaboola == false) {
                if (tvAdditionalArticlesTitle != null) {
                    tvAdditionalArticlesTitle.setText("");
                    tvAdditionalArticlesTitle.setPadding(50 * FontManager.PxByDp, 0, 0, 50 * FontManager.PxByDp);
                }
                return;
            }

            Helper.Log("TaboolaSettings taboolaPublisher___:" + String.format(Definitions.shareArticleTemplate, _did) );
            String taboolaPlacement;
            String subracriptionStatus = Helper.getUserStatus(ctx);
            String userId = Helper.getUserID(ctx);

            if (TextUtils.isEmpty(userId) && !subracriptionStatus.trim().toLowerCase().equals("lgdin") && !subracriptionStatus.trim().toLowerCase().equals("paid"))
                taboolaPlacement = Definitions.taboolaPlacement;
            else
                taboolaPlacement = Definitions.taboolaArticleSubscribersPlacement;


            mTaboolaWidget = Taboola.getClassicPage(String.format(Definitions.shareArticleTemplate, _did), Definitions.taboolaPageType);
            // The unit shares taboolaEventListener, which decides which clicks open in the app.
            TBLClassicUnit mTaboolaUnit = mTaboolaWidget.build(ctx, taboolaPlacement, Definitions.taboolaMode, 1, taboolaEventListener);


            if (additional_articles != null) {
                additional_articles.removeAllViews();
                additional_articles.addView(mTaboolaUnit);
                additional_articles.setVisibility(View.VISIBLE);
                // Content is fetched only after the unit is in the layout.
                mTaboolaUnit.fetchContent();
            }

            Helper.Log("TaboolaUserStatusPlacement: " + subracriptionStatus + "===" + taboolaPlacement + "===" + userId);
            Helper.Log("baseUrl__taboola SDK: " + baseArticleUrl + "===" + String.valueOf(taboolaViewId));
        } catch(Exception e) { Helper.Err("setTaboolaBySDK2", e.toString()); }
    }

    /**
     * Without comment sign-in the comments screen opens directly with the article did. With
     * sign-in it chooses in order: the welcome screen if not yet seen, login without a user id,
     * comment settings if not validated, otherwise comments. The comment id is F22 when positive,
     * else the did, and the article activity is then finished.
     */
    private void setLandaZoResponses() {
        try {
            Intent _i;
            if (Definitions.commentSSO == false) {
                _i = new Intent(ctx, (Class<?>) ArticleCommentsActivity.class);
                _i.putExtra("didToGetComments", String.valueOf(_did));
                getActivity().startActivity(_i);
            }
            else {
                if (Helper.getPrefBool(ctx, "comment_sso_welcome_screen") == false) {
                    _i = new Intent(ctx, (Class<?>) SSO_Welcome.class);
                    _i.putExtra("didToGetComments", String.valueOf(_did));
                }
                else {
                    if (TextUtils.isEmpty(Helper.getUserID(ctx))) _i = new Intent(ctx, (Class<?>) Login.class);
                    else {
                        if (Helper.getPrefBool(ctx, "comment_user_settings_validated_v_3") == false) _i = new Intent(ctx, (Class<?>) UserCommentSettings.class);
                        else _i = new Intent(ctx, (Class<?>) ArticleCommentsActivity.class);
                    }
                }

                int iDocIdForComment = 0, f22 = Helper.tryParseToInt(document.getF22(), 0);
                // For example F22 "0" or an unreadable value falls back to the article's own did.
                if (f22 > 0) iDocIdForComment = f22;
                else iDocIdForComment = _did;
                String sDocIdForComment = String.valueOf(iDocIdForComment);

                Helper.Log("sDocIdForComment: " + sDocIdForComment);
                _i.putExtra("didToGetComments", sDocIdForComment);

                getActivity().startActivity(_i);
                getActivity().finish();
            }
        } catch(Exception ex) { Helper.Err("LandaZo setLandaZoResponses", ex.toString()); }
    }

    /**
     * Changes every header and body size by whole points. With initialize true, sizes grow by
     * iResizeStep (at least 1) and the index is unchanged. Otherwise the index walks up to 10,
     * then down to 0, then up again: at 10, or while shrinking, it decreases and every size drops
     * by 1; while growing it increases and sizes rise by the step. The index is saved after each
     * call.
     */
    public void setFontSize(int iResizeStep, boolean initialize) {
        int startStep = iResizeStep;
        iResizeStep = iResizeStep > 0 ? iResizeStep : 1;
        try {
            if (initialize == false)
            {
                if (resizeIndx >= 10 || enlargeFont == false) {
                    --resizeIndx;
                    enlargeFont = false;
                    iResizeStep = -1;
                }
                else {
                    ++resizeIndx;
                    enlargeFont = true;
                }
            }
            Helper.Log("setFontSize!!! resizeIndx: " + resizeIndx + "=== enlargeFont: " + enlargeFont + "=== iResizeStep: " + iResizeStep + "=== startStep: " + startStep);

            float metrics = getResources().getDisplayMetrics().scaledDensity;

            // Text view sizes are pixels; dividing by scaledDensity gives sp before the step is
            // added.
            float fTitle = txtViewDocumentTitle.getTextSize() / metrics + iResizeStep;
            float fModifyDate = txtModifiedOn.getTextSize() / metrics + iResizeStep;
            float fAuthor = txtAuthor.getTextSize() / metrics + iResizeStep;
            int fSubTitle = wvSubTitle.getSettings().getDefaultFontSize() + iResizeStep;
            int fText = wvText.getSettings().getDefaultFontSize() + iResizeStep;

            txtViewDocumentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fTitle);
            txtModifiedOn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fModifyDate);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fAuthor);
            wvSubTitle.getSettings().setDefaultFontSize(fSubTitle);

            wvText.getSettings().setDefaultFontSize(fText);

            // Reaching 0 makes the next call grow again.
            if (resizeIndx == 0) enlargeFont = true;
            saveFontPref(RESIZE_INDEX_KEY_PREF, resizeIndx);
        }
        catch(Exception ex) { Helper.Err("setFontSize", ex.toString()); }
    }


    /**
     * commit writes synchronously, so the value is stored before this returns.
     */
    private void saveFontPref(String indx, int val) {
        try {
            SharedPreferences.Editor speEditor = prefs.edit();
            speEditor.putInt(indx, val);
            speEditor.commit();
        } catch (Exception e) {
            Helper.Err("saveFontPref", e.toString());
        }

    }

    /**
     * Returns 0 when nothing has been saved.
     */
    private int loadFontPref(String indx) {
        return prefs.getInt(RESIZE_INDEX_KEY_PREF, 0);
    }


    /**
     * Requests the top banner from Dfp.GetBanner for the folder, did and ad unit. A returned view
     * replaces the holder's contents. When the ad loads, a close button is added and the holder
     * shown; on failure the ad, holder and close button are hidden.
     */
    private void setTopBanner() {
        Helper.Log("setTopBanner!!!");
        if (rlTopArticleBanner != null && document != null) {
            try {
                adView = Dfp.GetBanner(document.getCanonicalFolderID(), _did, getActivity(), document.getAdUnitKingSizes(), document.getAdUnitKingUrl(), document.getUserTypeDfp());
                if (adView != null) {
                    rlTopArticleBanner.removeAllViews();
                    rlTopArticleBanner.addView(adView);

                    ImageView[] arrTopCloserImage = {null};

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            try {
                                Helper.Log("DrawBanner onAdLoaded");
                                arrTopCloserImage[0] = (ImageView) Helper.SetCloseAddUnitButton(ctx);
                                if (arrTopCloserImage[0] != null) {
                                    rlTopArticleBanner.addView(arrTopCloserImage[0]);
                                }
                                rlTopArticleBanner.setVisibility(View.VISIBLE);

                            } catch (Exception ex) {
                            }
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            try {
                                Helper.Log("DrawBanner onAdFailedToLoad errorCode top king: " + errorCode);
                                adView.setVisibility(View.GONE);
                                rlTopArticleBanner.setVisibility(View.GONE);

                                if (arrTopCloserImage[0] != null) {
                                    arrTopCloserImage[0].setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                            }
                        }

                    });
                }
            } catch (Exception e) {
                Helper.Err("setTopBanner", e.toString());
            }
        }
    }

    final void hideInterstitialOverlay(boolean hideWithFade) {
    }

    /**
     * Reloads the floating banner and schedules the next reload after Definitions.adsRefreshTime
     * seconds, so a value of 30 repeats every 30000 ms. Any earlier schedule is cancelled first so
     * only one chain runs. onStop, releaseInvisibleFragment and releaseHandler end the chain. A
     * different earlier ad view is destroyed before the new one replaces it.
     */
    private void setFloatingBanner() {
        Helper.Log("setFloatingBanner document!!!");
        if (hFloatingBanner != null) {
            hFloatingBanner.removeCallbacksAndMessages(null);
            hFloatingBanner = null;
        }

        // Reload the floating banner periodically
        hFloatingBanner = new Handler();
        // The chain is scheduled even when the holder or document is missing.
        hFloatingBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFloatingBanner();
            }
        }, Definitions.adsRefreshTime * 1000);

        if (rlFloatingArticleBanner != null && document != null) {
            try {
                adView = Dfp.GetBanner(document.getCanonicalFolderID(), _did, getActivity(), document.getAdUnitFloatingSizes(), document.getAdUnitFloatingUrl(), document.getUserTypeDfp());
                if (adView != null) {
                    View oldAdView = rlFloatingArticleBanner.getChildAt(0);
                    if (oldAdView instanceof AdManagerAdView && oldAdView != adView) {
                        ((AdManagerAdView) oldAdView).destroy();
                    }
                    rlFloatingArticleBanner.removeAllViews();
                    rlFloatingArticleBanner.addView(adView);

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            try {
                                adView.setVisibility(View.VISIBLE);
                                rlFloatingArticleBanner.setVisibility(View.VISIBLE);
                                Helper.Log("setArticleFloatingBanner onAdLoaded");

                                // The banner state is recorded per did, and the podcast player is
                                // repositioned half a second later so it sits clear of the banner.
                                Helper.setNodeFloatingBannerStatus(String.valueOf(_did), true);

                                PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                if (frPodcastPlayer != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            frPodcastPlayer.setPlayerPosition();
                                        }
                                    }, 500);
                                }

                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Helper.Log("setFloatingBanner onAdFailedToLoad errorCode: " + adError.getCode());
                            // On failure the holder is hidden, the did marked without a banner,
                            // and the player repositioned.
                            adView.setVisibility(View.GONE);
                            rlFloatingArticleBanner.setVisibility(View.GONE);

                            Helper.setNodeFloatingBannerStatus(String.valueOf(_did), false);

                            PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                            if (frPodcastPlayer != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frPodcastPlayer.setPlayerPosition();
                                    }
                                }, 500);
                            }
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            try {
                                Helper.Log("setFloatingBanner onAdFailedToLoad errorCode: " + errorCode);
                                adView.setVisibility(View.GONE);
                                rlFloatingArticleBanner.setVisibility(View.GONE);

                                Helper.setNodeFloatingBannerStatus(String.valueOf(_did), false);

                                PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                if (frPodcastPlayer != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            frPodcastPlayer.setPlayerPosition();
                                        }
                                    }, 500);
                                }

                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Helper.Err("setFloatingBanner", e.toString());
            }
        }
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------

    private void sendDocStat(SingleDocument doc) {
        if (doc != null) {
            try {
                Helper.Log("SendStat: " + document.getDocId() + "===" + document.getCanonicalFolderName() + "===" + document.getCanonicalFolderID());
                Helper.Log("SendStat2: " + document.getTitle());
                Chartbeat.sendEvent(document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getF7(), document.getUserTypeChartBeat());
                IDX.sendEvent(ctx, document.getCanonicalFolderName(), document.getTitle(), document.getCreatedOn(), document.getF7(), document.getTagiot(), document.getDocId(), document.getTitle());
            } catch (Exception e) {
                Helper.Err("sendDocStat", e.toString());
            }
        }
    }

    private void showProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Helper.Err("showProgressBar", e.toString());
        }
    }

    private void hideProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Helper.Err("hideProgressBar", e.toString());
        }
    }

    /**
     * Runs on the main thread after a parse. It fills the fragment through setDocumentData. For an
     * article that is not the opened one and has not been read, it also sends the plain read
     * notification for non-anonymous users with an id. Any error text shows a toast and is saved
     * with the did.
     */
    private void presetDocumentData() {
        try {
            if (document == null) {
                ErrorMessage = "presetDocumentData(): document is null";
            } else {
                try {
                    setDocumentData();
                    // The value is true when this did differs from LastParsedDid, meaning a
                    // neighbor page in the pager.
                    boolean IsParsingDoneForDoc = _did != Definitions.LastParsedDid;
                    String userId = Helper.getUserID(ctx);
                    String userStatus = Helper.getUserStatus(ctx);
                    Helper.Log("BeforeSendAsyncData 2_: " + _did + "===" + CacheStore.getInstance().isDocReaded(_did) + "===" + IsParsingDoneForDoc + "===" + Definitions.LastParsedDid + "===" + userId + "===" + userStatus);
                    if (Definitions.PianoEnabled && IsParsingDoneForDoc && !CacheStore.getInstance().isDocReaded(_did) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(Definitions.pianoWSReadDid) && !userStatus.toLowerCase().trim().equals("anon")) {
                        String pianoReadResponsewsUrl = String.format(Definitions.pianoWSReadDid, _did, userId);
                        Helper.Log("BeforeSendAsyncData 1_: " + pianoReadResponsewsUrl);
                        Helper.sendPaywallAsyncData(pianoReadResponsewsUrl);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(ErrorMessage)) {
                Toast.makeText(getActivity(), Definitions.ErrorLoadJson, Toast.LENGTH_LONG).show();
                Helper.Log("presetDocumentData ErrorMessage: " + ErrorMessage);

                Helper.SaveAppErr(ctx, "DocumentFragment presetDocumentData error (" + _did + "): " + ErrorMessage);
            }
        } catch (Exception e) {
            Helper.Err("presetDocumentData", e.toString());
        }
    }

    public SingleDocument getDocument() {
        return document;
    }

    /**
     * Loads the document off the main thread. It keeps only weak references so a closed screen can
     * be freed while the request runs.
     */
    private static class JsonDocumentReader extends AsyncTask<String, Void, Void> {
        private final WeakReference<DocumentFragment> _df;
        private final WeakReference<Activity> _ctx;

        public JsonDocumentReader(DocumentFragment article) {
            // The activity is captured now, so the reader must be created while the fragment is
            // attached.
            this._ctx = new WeakReference<Activity>(article.getActivity());
            this._df = new WeakReference<DocumentFragment>(article);
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                Helper.Log("ArticleParsing Before: " + Definitions.baseURL);
                // Shows the spinner until onPostExecute hides it.
                this._df.get().showProgressBar();
            } catch (Exception e) {
                Helper.Err("JsonDocumentReader", e.toString());
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // Posts a form to Definitions.baseURL with os, did, version, user id, secret, device,
            // test group and qs. For the opened article coming from a push it adds the push
            // fields; for others it records the did as InvisibleDid. The reply goes to
            // parseDocument on this background thread.
            int did = 0;
            try {
                did = Helper.tryParseToInt(params[1]);
                String userId = Helper.getUserID(_ctx.get());
                String userSecret = Helper.getUserSecret(_ctx.get());

                Map<String, Object> prms = new LinkedHashMap<>();
                prms.put("os", "android");
                prms.put("did", did);
                prms.put("ver", Definitions.CURRENT_APP_VERSION_NAME);
                prms.put("ied", "true");
                prms.put("user_id", userId);
                prms.put("secret", userSecret);
                prms.put("device", Definitions.DeviceID);
                prms.put("abtestgroup", Definitions.abTestGroup);
                // qs is URL-encoded when put, and the body loop below encodes every value.
                prms.put("qs", java.net.URLEncoder.encode(String.valueOf(_df.get()._queryString), "UTF-8"));

                Helper.Log("PianoComposerActivity diff_____: " + userId + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.abTestGroup + "===" + did + "===" + _df.get()._isFromPush);

                if (did != Definitions.LastParsedDid) {
                    Definitions.InvisibleDid = did;
                    Helper.Log("UnvisibleDoc: " + did);
                } else {
                    Helper.Log("isFromPush DocumentFragment qs: " + _df.get()._isFromPush);
                    if (_df.get()._isFromPush) {
                        prms.put("from", "push");
                        prms.put("sentTopics", _df.get()._pushTopics);
                        if (!TextUtils.isEmpty(Definitions.PushAppSenderID)) {
                            prms.put("sender", Definitions.PushAppSenderID);
                        }

                        Set<String> set = null;
                        try {
                            // Saved topics {a, b} give ",a,b"; a user without id subscribed to the
                            // all-users topic sends that topic alone.
                            set = Helper.getPrefSet(_ctx.get(), "push_topics_array_v3");
                            String userTopics = "";
                            for (String savedTopic : set) {
                                Helper.Log("IsVisibleDocumentFromPush savedTopic: " + savedTopic);
                                userTopics += "," + savedTopic;
                            }

                            if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userTopics) && !TextUtils.isEmpty(Definitions.pushAllUsersTopic) && userTopics.indexOf(Definitions.pushAllUsersTopic) != -1) {
                                userTopics = Definitions.pushAllUsersTopic;
                            }

                            // Strips the leading comma, so ",a,b" becomes "a,b"; a single topic
                            // without a comma is kept as is.
                            if (!TextUtils.isEmpty(userTopics) && userTopics.indexOf(",") != -1) {
                                userTopics = userTopics.substring(1);
                            }

                            prms.put("userTopics", userTopics);
                            Helper.Log("sentTopics: " + userId + "===" + _df.get()._pushTopics + "=== userTopics: " + userTopics + "===" + Definitions.pushAllUsersTopic);

                            // The first pushed topic the user is subscribed to is sent as
                            // "pushTopic".
                            if (set != null && set.size() > 0 && !TextUtils.isEmpty(_df.get()._pushTopics)) {
                                String pushTopics = _df.get()._pushTopics;
                                for (String savedTopic : pushTopics.split(",")) {
                                    if (set.contains(savedTopic)) {
                                        prms.put("pushTopic", savedTopic);
                                        Helper.Log("IsVisibleDocumentFromPush pushTopic: " + savedTopic);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Topic data is optional; the request is sent without it
                        }
                    }
                }

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : prms.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));

                    // The secret value is masked in the log.
                    Helper.Log("ParamData: " + param.getKey() + "===" + ("secret".equals(param.getKey()) ? "***" : param.getValue()));
                }

                Helper.Log("ParamData: ========================================");

                // The byte length, not the character count, is the Content-Length.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                URL url = new URL(Definitions.baseURL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                Reader contentReader = null;
                String response;
                try {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) { out.write(postDataBytes); }

                    contentReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    Reader in = new BufferedReader(contentReader);
                    StringBuilder content = new StringBuilder();
                    Helper.Log("ArticleParsing After...");
                    // Reads the reply one character at a time through the buffered reader until
                    // the stream ends.
                    for (int c; (c = in.read()) >= 0; )
                        content.append((char) c);

                    response = content.toString();
                } finally {
                    // The connection and reader are closed on success and on failure alike.
                    conn.disconnect();
                    if (contentReader != null) contentReader.close();
                }

                final int finalDid = did;
                // parseDocument fills the document field here; onPostExecute reads it after this
                // returns.
                _df.get().parseDocument(finalDid, response, params);
            } catch (Exception e) {
                Helper.Err("DocumentFragment JsonDocumentReader doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Turns paging back on, which setUserVisibleHint turned off while the document was
                // missing.
                Definitions.IS_ARTICLES_PAGING_ENABLED = true;

                _df.get().hideProgressBar();
                _df.get().presetDocumentData();
            } catch (Exception e) {
                Helper.Err("DocumentFragment JsonDocumentReader onPostExecute", e.toString());
            }
        }
    }

    private void checkAndCloseOverlay() {
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------
    private void testVideoPlayer___() {
    }

    @Override
    public void networkAvailable() {
    }


    /**
     * Parses the reply with DocumentParser and caches the result by did. A JSON error sets
     * ErrorMessage and leaves the document field unchanged, so a first load stays null and
     * presetDocumentData reports it.
     */
    private void parseDocument(int did, String response, String... params) {
        try {
            Helper.Log("JsonDocumentReader:" + params[1] + "===sendRequest: " + true);
            mandatoryReload = false;
            ErrorMessage = null;
            try {
                JSONObject json = new JSONObject(response);

                DocumentParser parser = new DocumentParser(json);
                document = parser.StartParsing();
                CacheStore.getInstance().setDocumentCache(did, document);
            } catch (JSONException e) {
                ErrorMessage = "parseDocument() error: " + e.toString();
                e.printStackTrace();
            }
        } catch (Exception e) {
            Helper.Err("parseDocument", e.toString());
        }
    }

    public void presentFragment(Fragment fragment) {
    }

    /**
     * Opens a chooser for an email with the given address, subject and body; if no app can handle
     * the chooser, it retries the plain intent with a new task flag.
     */
    public void SendSimplyEmail(Context activity, String to, String subject, String body) {
        try {
            Helper.Log("SendSimplyEmail: " + to + "===" + subject + "===" + body);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                activity.startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Helper.Err("SendSimplyEmail", e.toString());
        }
    }


    /**
     * Sends a GET to baseURL with 500 ms connect and read timeouts and logs the status code; a
     * non-HTTPS base URL or a timeout is only logged.
     */
    private void SetDummyRequest() throws MalformedURLException {
        try {
            Helper.Log("ServiceCall SetDummyRequest start");
            URL url = new URL(Definitions.baseURL);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(500);
            connection.setReadTimeout(500);
            int pingResponseCode = connection.getResponseCode();
            Helper.Log("ServiceCall SetDummyRequest pingResponseCode: " + pingResponseCode);
        } catch (Exception e) {
            Helper.Log("ServiceCall SetDummyRequest error: " + e.getMessage());
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------


    /**
     * A private WebViewClient class, defining WebView actions such as opening an article's link in a new Activity
     */
    private static class GlobesWebViewClient extends WebViewClient {
        /**
         * Document id as text; compared with LastShownDid only for body clients, so subtitle and
         * embed clients may pass null.
         */
        private String _did;
        /**
         * True only for body clients; it gates the paging switch, the spinner and the
         * page-finished work.
         */
        private boolean _isBody;
        /**
         * Reported with the contact click event.
         */
        private int _paywallCounter;

        /**
         * Folder name and title, passed to the paywall click events.
         */
        private String _mador;

        private String _documentTitle;

        /**
         * Weak references keep a running page from holding the pager, activity or fragment in
         * memory; _df holds null for subtitle and embed clients.
         */
        private final WeakReference<CustomViewPager> _viewDocPager;
        private final WeakReference<Activity> _ctx;

        private final WeakReference<DocumentFragment> _df;

        /**
         * Stores the references and the values used by the click events.
         */
        private GlobesWebViewClient(Activity ctx, DocumentFragment df, CustomViewPager viewPager, boolean isBody, String did, String documentTitle, String mador, int paywallCounter) {
            _ctx = new WeakReference<>(ctx);
            _df = new WeakReference<>(df);
            _viewDocPager = new WeakReference<>(viewPager);
            _isBody = isBody;
            _did = did;

            _documentTitle = documentTitle;
            _mador = mador;

            _paywallCounter = paywallCounter;
        }

        /**
         * For a body page, paging is turned off while loading on devices where
         * Helper.CanUseAnimation is false. A template article shows the spinner and hides it after
         * 1500 ms.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (_isBody) {

                    if (_viewDocPager.get() != null) {
                        if (!Helper.CanUseAnimation()) {
                            _viewDocPager.get().setPagingEnabled(false);
                        }
                    }

                    //show a temporary progress indicator for template articles
                    if (_df.get().isTemplateArticle()) {
                        _df.get().showProgressBar();

                        //hide the progress bar after a specific time
                        final Handler handler = new Handler();
                        int salt = 1500;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _df.get().hideProgressBar();
                            }
                        }, salt);
                    }
                }
            } catch (Exception ex) {
                Helper.Err("DocumentFragment GlobesWebViewClient onPageStarted", ex.toString());
            }
        }

        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only logs the legacy error callback.
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Helper.Log("GlobesWebViewClient onReceivedError: " + description + " errorCode: " + errorCode);
            } catch (Exception ex) {
                Helper.Err("DocumentFragment GlobesWebViewClient onReceivedError", ex.toString());
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Logs the description, code and address of the failed request.
            try {
                Helper.Log("GlobesWebViewClient onReceivedError: " + error.getDescription() + "===" + error.getErrorCode() + "===" + request.getUrl().toString() );
                super.onReceivedError(view, request, error);
            } catch (Exception ex) {
                Helper.Err("DocumentFragment GlobesWebViewClient onReceivedError", ex.toString());
            }
        }

        /**
         * Runs only when the body of the article in front has finished loading; other pages skip
         * it. It turns paging back on, starts the widget, restores favourite marks and lets the
         * scroll listener measure the tags block.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                Helper.Log("GlobesWebViewClient ViewReference: " + _isBody + "===" + _did + "===" + Definitions.LastShownDid );
                // Check if body finish loading and this is the current visible Document fragment
                if (_isBody && _did.equals(String.valueOf(Definitions.LastShownDid))) {

                    if (_viewDocPager.get() != null) {
                        if (!Helper.CanUseAnimation()) {
                            _viewDocPager.get().setPagingEnabled(true);
                        }
                    }

                    Helper.Log("onPageFinished!!!");

                    // Define the Taboola ads
                    if( _df.get() != null)
                        _df.get().setTaboola();

                    _df.get().setFavItemsInBodyWebView();
                    _df.get().isBodyLoadingFinish = true;
                }
            } catch (Exception ex) {
                Helper.Err("DocumentFragment GlobesWebViewClient onPageFinished", ex.toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors are only logged; neither branch changes anything.
            Helper.Log("GlobesWebViewClient onReceivedHttpError: " + errorResponse.getStatusCode()+ "===" + request.getUrl());

            if (errorResponse.getStatusCode() == 200) {
                // got web content
            } else {
                // received http error
            }
        }


        /**
         * With the alert turned off, a certificate error cancels the load. Otherwise a dialog lets
         * the user continue (proceed) or cancel.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            try {
                Helper.Log("GlobesWebViewClient onReceivedSslError");

                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    handler.cancel(); // Reject pages with invalid SSL certificates
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(_ctx.get());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(Helper.getStringFromResources(_ctx.get(), "dialog_continue"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(Helper.getStringFromResources(_ctx.get(), "dialog_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog  dialog = builder.create();
                dialog.show();

            } catch (Exception ex) {
                Helper.Err("DocumentFragment onReceivedSslError", ex.toString());
            }
        }

        /**
         * Executed when a link is clicked. takes the link url and checks the host name.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older link callback. Site hosts get PORTAL_URL_ADD_PARAM inserted before any
            // fragment and go to handleUri. Pseudo-hosts such as "showlogin", "showreg",
            // "showreg_first", "printregistered", "clientservice" and "purchase" trigger login,
            // activation, contact or payment with their click events. Anything else opens outside
            // the app. false is returned only after an exception, which lets the view load the
            // link itself.
            try {
                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoadingWebView1: " + url);

                Uri uri = Uri.parse(url);
                if (uri != null && uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example")|| uri.getHost().equals("stage.portal.example")) {

                    String urlToLoad = url;
                    // For example "page?x=1#top" becomes "page?x=1&P#top", where P is
                    // PORTAL_URL_ADD_PARAM.
                    String fragment = urlToLoad.indexOf("#") != -1 ? urlToLoad.substring(urlToLoad.indexOf("#")) : "";
                    urlToLoad = urlToLoad.substring(0, urlToLoad.length() - fragment.length());
                    if (urlToLoad.indexOf("?") != -1) {
                        urlToLoad += "&" + Definitions.PORTAL_URL_ADD_PARAM;
                    } else {
                        urlToLoad += "?" + Definitions.PORTAL_URL_ADD_PARAM;
                    }
                    urlToLoad += fragment;

                    return handleUri(Uri.parse(urlToLoad));


                } else {
                    //open popup registered user
                    if (uri != null && uri.getHost().toLowerCase().equals("showlogin")) {
                        //sendPaywallTemplateClickEvent
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_on_already_digital_subscriber", _documentTitle, _mador);
                        // false opens login, true opens registration; both return to this article
                        // afterwards.
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, false, true);
                        return true;
                    }

                    //open page for paywall
                    if (uri != null && uri.getHost().toLowerCase().equals("showreg")) {
                        //sendPaywallTemplateClickEvent
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), "Blocked_Guest_article","click_to_register_after_blocked", _documentTitle, _mador);
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);
                        return true;
                    }

                    //open page for paywall
                    if (uri != null && uri.getHost().toLowerCase().equals("showreg_first")) {
                        //sendPaywallTemplateClickEvent
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_to_register_general_piano_banner", _documentTitle, _mador);
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);
                        return true;
                    }


                    //open activate url
                    if (uri != null && (uri.getHost().toLowerCase().equals("printregistered") || uri.getHost().toLowerCase().equals("printregistered_first"))) {
                        //sendPaywallTemplateClickEvent
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_on_already_print_subscriber", _documentTitle, _mador);

                        //open activate page
                        String activateLink =  Definitions.activateUrl;
                        // The did joins the activation address with "?" or "&" depending on
                        // whether it already has a query.
                        activateLink +=  (activateLink.toLowerCase().trim().indexOf("?")==-1 ? "?did=" + _did : "&did=" + _did);

                        Helper.openExtLink(_ctx.get(), activateLink, false);

                        return true;
                    }

                    //open contact page
                    if (uri != null && uri.getHost().toLowerCase().equals("clientservice")) {
                        //sendPaywallContactClickEvent
                        FRB.sendPaywallContactClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _paywallCounter, _documentTitle, _mador);

                        Helper.openExtLink(_ctx.get(), Definitions.contactUrl, false);

                        return true;
                    }

                    //open payment
                    if (uri != null && uri.getHost().toLowerCase().equals("purchase")) {
                        //open payment page
                        Helper.openPaymentPage(_ctx.get(), _did);

                        return true;
                    }

                    Helper.openExtLink(_ctx.get(), url, false);

                    return true;
                }
            } catch (Exception ex) {
                Helper.Err("DocumentFragment shouldOverrideUrlLoading old", ex.toString());
            }

            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Newer link callback. Non-HTTP schemes are handled and always return true: "whatsapp"
            // reads the "text" parameter after rewriting the scheme so the query can be parsed,
            // and "mailto" takes the text after the first colon when it has an "@". Other HTTP
            // links follow the same routing as the older callback, plus a purchase click event and
            // "cyratra.com" hosts going to Helper.onTaboolaClick.
            try {
                final Uri uri = request.getUrl();
                String url = uri.toString();

                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoading: " + url + "===" + uri.getScheme());

                // startsWith("http") lets both http and https through to the routing below.
                if(uri.getScheme() != null && !uri.getScheme().toLowerCase().startsWith("http")) {

                    switch (uri.getScheme().toLowerCase()) {

                        case "whatsapp":
                            Helper.Log("whatsapp_opened documentFragment");

                            String replacedLink = uri.toString().replace("whatsapp:", "http://");
                            String msg = Uri.parse(replacedLink).getQueryParameter("text");

                            if (!TextUtils.isEmpty(msg))
                                Helper.SendWhatsApp(view.getContext(), msg);

                            break;

                        case "mailto":
                            try {
                                // For "mailto:x@y?subject=s" the address passed on is
                                // "x@y?subject=s".
                                String[] mailto = url.split(":");
                                if (mailto.length > 1) {
                                    // Send the email to the address
                                    String mail = mailto[1];
                                    if (!TextUtils.isEmpty(mail) && mail.indexOf("@") != -1) {
                                        _df.get().SendSimplyEmail(_ctx.get(), mail, "", "");
                                    }
                                }
                            } catch (Exception e) {
                                Helper.Err("Before Helper.SendSimplyEmail()", e.getMessage());
                            }

                            break;

                        // Unknown schemes are swallowed and not loaded.
                        default:
                            break;
                    }
                    return true;
                }else {
                    if (uri != null && uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example")|| uri.getHost().equals("stage.portal.example")) {

                        String urlToLoad = url;
                        String fragment = urlToLoad.indexOf("#") != -1 ? urlToLoad.substring(urlToLoad.indexOf("#")) : "";
                        urlToLoad = urlToLoad.substring(0, urlToLoad.length() - fragment.length());
                        if (urlToLoad.indexOf("?") != -1) {
                            urlToLoad += "&" + Definitions.PORTAL_URL_ADD_PARAM;
                        } else {
                            urlToLoad += "?" + Definitions.PORTAL_URL_ADD_PARAM;
                        }
                        urlToLoad += fragment;

                        Helper.Log("shouldOverrideUrlLoadingWebView2: " + urlToLoad);

                        return handleUri(Uri.parse(urlToLoad));


                    } else {
                        //open popup registered user
                        if (uri != null && uri.getHost().toLowerCase().equals("showlogin")) {
                            //sendPaywallTemplateClickEvent
                            FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_on_already_digital_subscriber", _documentTitle, _mador);
                            Helper.LoginWithBackToArticle(_ctx.get(), _did, false, true);
                            return true;
                        }

                        //open page for paywall
                        if (uri != null && uri.getHost().toLowerCase().equals("showreg")) {
                            //sendPaywallTemplateClickEvent
                            FRB.sendPaywallTemplateClickEvent(_ctx.get(), "Blocked_Guest_article","click_to_register_after_blocked", _documentTitle, _mador);
                            Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);
                            return true;
                        }

                        //open page for paywall
                        if (uri != null && uri.getHost().toLowerCase().equals("showreg_first")) {
                            //sendPaywallTemplateClickEvent
                            FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_to_register_general_piano_banner", _documentTitle, _mador);
                            Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);
                            return true;
                        }


                        //open activate url
                        if (uri != null && (uri.getHost().toLowerCase().equals("printregistered") || uri.getHost().toLowerCase().equals("printregistered_first"))) {
                            //sendPaywallTemplateClickEvent
                            FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,"click_on_already_print_subscriber", _documentTitle, _mador);

                            //open activate page
                            String activateLink =  Definitions.activateUrl;
                            activateLink +=  (activateLink.toLowerCase().trim().indexOf("?")==-1 ? "?did=" + _did : "&did=" + _did);

                            Helper.openExtLink(_ctx.get(), activateLink, false);

                            return true;
                        }

                        //open contact page
                        if (uri != null && uri.getHost().toLowerCase().equals("clientservice")) {

                            //sendPaywallContactClickEvent
                            FRB.sendPaywallContactClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _paywallCounter, _documentTitle, _mador);

                            Helper.openExtLink(_ctx.get(), Definitions.contactUrl, false);

                            return true;
                        }

                        //open payment
                        if (uri != null && uri.getHost().toLowerCase().equals("purchase")) {
                            //open payment page
                            Helper.openPaymentPage(_ctx.get(), _did);

                            FRB.sendPurchaseArticleBlockedButtonClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _documentTitle, _mador);

                            return true;
                        }

                        // Any host containing "cyratra.com", subdomains included, goes to the
                        // click handler instead of the generic external opener.
                        if (uri != null && uri.getHost().toLowerCase().indexOf("cyratra.com")!=-1) {

                            //handle taboola clicks
                            Helper.onTaboolaClick(_ctx.get(), url, false);

                            return true;
                        }

                        Helper.openExtLink(_ctx.get(), url, false);

                        return true;
                    }
                }
            } catch (Exception ex) {
                Helper.Err("DocumentFragment shouldOverrideUrlLoading new", ex.toString());
            }

            return false;
        }

        /**
         * Routes a site link in order. An "isexternal" parameter in any case opens outside the
         * app. A "did" opens the article, otherwise an "fid" opens the folder. A ".tag" address
         * opens the tag page named by its last path segment before the first dot. Other site hosts
         * open in an in-app page. Returning false lets the web view load the link.
         */
        private boolean handleUri(Uri uri)  {

            String docId = null;
            String folderId = null;
            String contentUrl = null;
            try {
                // contentUrl is lowercased and trimmed for the checks below. External links and web
                // pages open with the original case; only the tag name is taken lowercased.
                contentUrl = uri.toString().toLowerCase().trim();

                docId = uri.getQueryParameter("did");
                folderId = uri.getQueryParameter("fid");

                // Parsing the lowercased address makes the parameter name match in any case.
                String sIsExternal = Uri.parse(uri.toString().toLowerCase()).getQueryParameter("isexternal");

                Helper.Log("handleUri: " + contentUrl + "=== sIsExternal: " +  sIsExternal );

                //if is external open as an external link, else open from application
                if (!TextUtils.isEmpty(sIsExternal)) {
                    Helper.openExtLink(_ctx.get(), uri.toString().trim(), false);
                    return true;
                }

                if (!TextUtils.isEmpty(docId)) {

                    Intent intent = new Intent(_ctx.get(), DocumentSingleActivity.class);
                    intent.putExtra("caller", "webview");
                    intent.putExtra("did", docId);
                    intent.putExtra("opener", -1);
                    intent.putExtra("newdoc", "fromdid");
                    _ctx.get().startActivity(intent);
                    return true;
                }
                else
                if ( TextUtils.isEmpty(docId) && !TextUtils.isEmpty(folderId)) {

                    Intent intent = null;
                    try {
                        intent = new Intent(_ctx.get(), NodeSingleActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("caller", "");
                        intent.putExtra("did", String.valueOf(folderId));
                        _ctx.get().startActivity(intent);
                    }catch (Exception e){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _ctx.get().startActivity(intent);
                        Helper.Err("DocumentFragment handleUri click on folder id", e.toString());
                    }

                    return true;
                }else
                if (contentUrl.contains(".tag")) {
                    try {
                        String decodedTagUrl = URLDecoder.decode(contentUrl, "UTF-8");
                        String[] tagKeywordUrl = decodedTagUrl.split("/");

                        // For example a path ending in "money.tag" gives "money"; decoding first
                        // turns "%20" into a space.
                        String keywordFromTagUrl = tagKeywordUrl[tagKeywordUrl.length - 1].split("\\.")[0];
                        Helper.Log("TagitName: " + keywordFromTagUrl);

                        if (!TextUtils.isEmpty(keywordFromTagUrl)) {

                            Intent intent = new Intent(_ctx.get(), NodeSingleActivity.class);
                            intent.putExtra("caller", "tagit");
                            intent.putExtra("did", 0);
                            intent.putExtra("tagit_name", keywordFromTagUrl);

                            _ctx.get().startActivity(intent);
                        }

                    } catch (Exception e) {
                        Helper.Err("DocumentFragment handleUri click on tagit", e.toString());
                    }

                    return true;
                } else if (uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example") || uri.getHost().equals("stage.portal.example") ){
                    Helper.OpenWebPageInNewActivity(_ctx.get(), uri.toString().trim());

                    return true;
                }else {
                    return false;
                }
            } catch (Exception ex) {
                Helper.Err("handleUri", ex.toString());
            }

            return false;
        }
    }

    /**
     * Posts uid, did, percentage and os to userDocPercentReadWS; it does nothing when the user id,
     * did or service address is empty, and only logs the reply.
     */
    private static class  SendPercentageReadToServer extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                String usr_id = params[0];
                String doc_id = params[1];
                String pc = params[2];

                if (!TextUtils.isEmpty(usr_id) && !TextUtils.isEmpty(doc_id) && !TextUtils.isEmpty(Definitions.userDocPercentReadWS)) {

                    Helper.Log("SendPercentageReadToServer: " + usr_id + "===" + doc_id + "===" + pc);

                    URL url = new URL(Definitions.userDocPercentReadWS);
                    Map<String,Object> params2 = new LinkedHashMap<>();
                    params2.put("uid", usr_id);
                    params2.put("did", doc_id);
                    params2.put("pc", pc);
                    params2.put("os", "android");

                    // Build the form-encoded POST body
                    StringBuilder postData = new StringBuilder();
                    for (Map.Entry<String, Object> param : params2.entrySet()) {
                        if (postData.length() != 0) postData.append('&');
                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    Reader in = null;
                    try {
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent );
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                        conn.setDoOutput(true);
                        // Writes the form body; the reply is read below so the request completes.
                        conn.getOutputStream().write(postDataBytes);

                        Helper.Log("SendPercentageReadToServer postData: " + postData.toString());

                        in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        for (int c; (c = in.read()) >= 0; )
                            sb.append((char)c);
                        String response = sb.toString();

                        Helper.Log("SendPercentageReadToServer response: " + response);
                    } finally {
                        conn.disconnect();

                        if (in != null) in.close();
                    }
                }

            } catch (Exception ex) {
                Helper.Err("SendPercentageReadToServer", ex.toString());
            }

            return null;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
