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

public class DocumentFragment  extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener
{
    static boolean mandatoryReload = false;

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

    String _opener = "";

    public String getOpener() {
        return _opener;
    }

    boolean _useSwipe = true;
    boolean _isFromPush = false;
    boolean _isFromTaboola = false;
    String _pushTopics = "";
    String _queryString = "";

    public boolean getIsFromPush()
    {
        return _isFromPush;
    }

    int _page;
    int _did;

    Context ctx;

    private static DrawerLayout drawer;
    RelativeLayout rlTopArticleBanner;

    int resizeIndx = 0;
    String RESIZE_INDEX_KEY_PREF = "resizeIndx_v5";
    boolean enlargeFont = true;
    boolean isResponseOpened = false;
    FrameLayout flResponsesHolder;
    RelativeLayout layoutResponses;

    Handler hInterstitial = null;

    RelativeLayout rlText, rlAuthorAndDateTime, rlSubTitle, rlTagiot, rlFloatingArticleBanner, rlArticleVideoImg, rlAdditionalArticlesTitle;

    ImageView ivArticleTextSize;
    TextView txtResponses;

    LinearLayout llAuthors, llShowAllTags;
    private FlowListLayout flAuthors;
    NestedScrollView documentScrollView;

    TextView txtViewDocumentTitle, tvTagitEventMessage, tvShowMoreTagiot, tvAdditionalArticlesTitle;
    WebView wvSubTitle, wvText, wvEmbeddedScript;
    CallbackManager callbackManager;

    ShareDialog shareDialog;
    Button btnShareArticle, btnPlayDocumentVideo;

    //Help make controlled zoom in / zoom out
    int iFontScaleStep = 0;

    TextView txtAuthor, txtModifiedOn, txtCanonicalFolderCategory, txtCanonicalFolderName, tvTagitTile;

    RelativeLayout additional_articles;

    TextView tvHome;

    ProgressDialog pd;

    DataManagerProvider dataManagerProvider;
    SharedPreferences prefs;

    FlowListLayout container_tagiot;

    AdManagerAdView adView;

    //Auto Refresh
    SwipeRefreshLayout swipeDocRefreshLayout;

    //Auto scroll for ads
    Rect scrollBounds = null;

    LinearLayout llFloatingPlayer;
    ImageView ivVideoImg;
    CustomViewPager viewDocPager;
    RelativeLayout llTopMessage;

    SingleDocument document;

    ViewPager imgPager;
    RelativeLayout rlResponses;
    TextView tvResponsesBottom;

    AppBarLayout topPanel;
    TextView tvImgTitle;
    ImageView imgCenterLogo;
    ImageView ivArticleImage;
    ImageView imageViewRightIcon;
    TextView tvShowResponses;
    ImageView imageViewBtnHome;

    Typeface tfOpenSansHebrewRegular;
    Typeface tfBold;
    Typeface tfNormal;
    Typeface tfOpenSansHebrewCondensedBold;

    ProgressBar pbLoading;

    private HashMap<String, String> articleImages;
    private TBLClassicPage mTaboolaWidget;
    private NetworkStateReceiver networkStateReceiver;

    boolean canLoadTaboola = true;
    boolean isPageScrolled = false;
    boolean isEndOfPage = false;

    private String ErrorMessage = null;

    private boolean isAdsPaused = false;

    private String sResponses = null;

    private boolean _isErrorMessageShown = false;

    private boolean bAlreadyReaded = false;

    private int rlTagiotOffset = 0;
    private int screenSizeY = 0;

    private boolean isBodyLoadingFinish = false;

    private boolean bUserScrolled25Percent = false;
    private boolean bUserScrolled50Percent = false;
    private boolean bUserScrolled75Percent = false;
    private boolean bUserScrolled100Percent = false;

    private Handler hFloatingBanner = null;
    private Handler hShowInterstitial = null;
    private Handler hHideInterstitial = null;
    private Handler hCheckAndCloseInterstitial = null;

    private String baseArticleUrl = "";
    private long taboolaViewId = 0L;

    private View vvDelim;
    private View vvDel1;
    private View vvDel2;

    //Opens organic Taboola items from the site inside the app; returns true to let Taboola handle the click
    private TBLClassicListener taboolaEventListener = new TBLClassicListener() {
        @Override
        public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
            Intent intent = null;

            try {
                Helper.Log("taboolaViewItemClickHandler: " + clickUrl + "===" + isOrganic);

                // Returning true leaves the click to Taboola. Paid items and items with no URL are
                // never opened inside the app.
                if (!isOrganic || TextUtils.isEmpty(clickUrl)) {
                    return true;
                }

                Uri uri = Uri.parse(clickUrl);
                // && binds tighter than ||, so this rejects a null Uri or a host that matches none
                // of the three site hosts. A URL with no host throws here, and the outer catch
                // also returns true.
                if (uri == null || !uri.getHost().equals("www.news-site.example")
                        && !uri.getHost().equals("gnet.news-site.example") && !uri.getHost().equals("stage.news-site.example")) {
                    return true;
                }

                String did = uri.getQueryParameter("did");

                // A "did" parameter takes precedence. "fid" is used only when "did" is empty, and
                // it opens the node screen instead of the article screen.
                if (TextUtils.isEmpty(did)) {
                    String fid = uri.getQueryParameter("fid");

                    if (TextUtils.isEmpty(fid)) {
                        return true;
                    }

                    try {
                        intent = new Intent(DocumentFragment.this.ctx, NodeSingleActivity.class);
                        intent.putExtra("caller", "taboola");
                        // Only the text before the first space is passed on, so "123 x" becomes
                        // "123".
                        intent.putExtra("did", fid.split(" ")[0]);
                        intent.putExtra("opener", -1);
                        DocumentFragment.this.ctx.startActivity(intent);
                    } catch (Exception ex) {
                        // If the first start throws, it is retried once as a new task with the
                        // same intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DocumentFragment.this.ctx.startActivity(intent);
                    }

                    // Returning false tells Taboola that the app has handled the click itself.
                    return false;
                }

                // The "opener" extra is the int -1 here. Elsewhere the opener is compared against
                // the string "-1".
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
                return true;
            }
        }
    };

    /**
     * This routes the document to the right screen, or fills in the header views and loads the
     * body. Any exception is logged, and views filled before it keep their values.
     */
    private void setDocumentData() throws UnsupportedEncodingException {

        if (document == null) {
            return;
        }

        try {

            Helper.Log("isExternalDocument: " + document.isExternal() + "===" + document.isExternalBrowser() + "===" + _did + "===" + Definitions.LastParsedDid + "===" + _opener);

            //Doctype 73 articles are opened in NodeSingleActivity
            if (!TextUtils.isEmpty(document.getDoctypId()) && document.getDoctypId().trim().equals("73") && _did > 0) {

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

                getActivity().overridePendingTransition(0, 0);

                return;
            }

            //If opener is not App or this article should automatically open in external browser
            //Apply automatic redirection to External Browser
            Helper.Log("ExternalBrowserRedirect 0: " + document.isExternalBrowser() + "===" + this._did + "===" + Definitions.LastParsedDid);
            // With did > 0, the redirect needs one of three things: this doc was parsed last,
            // nothing was parsed (0), or the opener is "-1".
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
                    // The screen is left first, so returning from the browser does not show this
                    // document.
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
                    // If the redirect fails, the document is rendered in the app instead.
                    Helper.Log("ExternalBrowserRedirect error: " + ex);
                }
            }

            //Restore the full-size parent layout of DocumentSingleActivity
            if (getActivity() instanceof DocumentSingleActivity) {

                final View parentLayout = (View) (getActivity()).findViewById(R.id.ParentLayout);

                //Show parent layout, delayed if the previous item was external
                if (parentLayout != null) {
                    // After an external item the full-size layout is applied after 1000 ms, not at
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

            iFontScaleStep = Helper.tryParseToInt(Helper.getPref(ctx, "_globesFontScaleStep"));

            Helper.Log("setDocumentData: " + Definitions.LastParsedDid + "===" + this._did + "===" + this._opener + "===-1===" + isTemplateArticle() + "===" + isPodcastArticle());

            setDocumentImageOrEmbed();

            setCanonicalFolderName();

            setDocumentTitle();

            setDocumentSubtitle();

            setDocumentAuthorAndTime();

            // The body is loaded only for the last parsed document, or when the opener is null or
            // "-1". Otherwise only the header fields above are set.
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
                // 0 means not measured yet, so the height is read once per instance. If reading
                // fails, it stays 0 and is tried again on the next call.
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

}
