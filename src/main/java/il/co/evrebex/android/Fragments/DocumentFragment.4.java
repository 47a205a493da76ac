package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.cyratra.android.TBLClassicPage;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

/**
 * Fragment that shows a single article.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    WebView wvSubTitle, wvText;
    TextView txtAuthor, txtModifiedOn;
    ImageView imageViewBtnHome;
    Context ctx;
    SingleDocument document;
    private NetworkStateReceiver networkStateReceiver;
    NestedScrollView documentScrollView;
    CustomViewPager viewDocPager;
    int _did, _page;
    String _opener = "";
    boolean _useSwipe = true, _isFromPush = false, _isFromTaboola = false;
    private TBLClassicPage mTaboolaWidget;

    String _pushTopics = "", _queryString = "";
    int iFontScaleStep = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                _page = getArguments().getInt("page", 0);
                _did = getArguments().getInt("did", 0);
                _opener = getArguments().getString("opener");
                // The field initializers only hold when there are no arguments. With arguments, a
                // missing boolean key reads as false, so _useSwipe becomes false.
                _useSwipe = getArguments().getBoolean("use_swipe");
                _isFromPush = getArguments().getBoolean("is_from_push");
                _isFromTaboola = getArguments().getBoolean("is_from_taboola");
                _pushTopics = getArguments().getString("push_topics");
                _queryString = getArguments().getString("query");
                // A missing query becomes "", so it is never null afterwards.
                _queryString = _queryString == null ? "" : _queryString;
            } catch (Exception ex) { Helper.Err("DocumentFragment onCreate", ex.toString()); }
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // This receiver is registered on the hosting activity and must be unregistered exactly
        // once. That happens in releaseHandler from onDestroy.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Helper.Log("DocumentFragment PageSelected: " + _did + "===" + Definitions.LastParsedDid + "===" + _isFromPush + "===" + _isFromTaboola + "===" + _pushTopics + "===" + _queryString);
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception ex) { Helper.Err("DocumentFragment onPause", ex.toString()); }
    }

    @Override
    public void onStop() {
        try {
            Helper.Log("DocumentFragment onStop");
            // This flag is what lets onResume rebuild the banners. Without it the containers stay
            // empty and GONE.
            isAdsPaused = true;
            if (rlTopArticleBanner != null) {
                // The ad view is expected at child index 0. It is destroyed before removeAllViews
                // so it is released, not only detached.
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
            if (wvSubTitle != null) {
                wvSubTitle.onPause();
            }
            if (wvText != null) {
                wvText.onPause();
                // JavaScript stays off while stopped and is switched back on in onResume.
                wvText.getSettings().setJavaScriptEnabled(false);
            }
            super.onStop();
            Helper.Log("FragmentOnStop!!!");
        } catch (Exception ex) { Helper.Err("DocumentFragment onStop", ex.toString()); }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Helper.Log("DocumentFragment onResume: " + Definitions.LastParsedDid + "===" + _did);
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
            // Banners are rebuilt only if onStop tore them down and this page is the one last
            // shown, so pages held off-screen by the pager request no ads.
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

    private void setFavItemsInBodyWebView() {
        try {
            Helper.Log("setFavItemsInBodyWebView");
            if (wvText != null) {
                // Item ids are matched against the part of each element id after the first '_'.
                // For example, "x_42" checks "42".
                String ids = Helper.GetListOfAllFavItems(ctx);
                if (!TextUtils.isEmpty(ids)) {
                    // Marks the body's favourite buttons whose item id is in the saved list
                    String jsScript = "javascript:(function (arr) {\n            " +
                            " Array.from(document.getElementsByClassName('add2list')).forEach(                " +
                            " function (element, index, array) {                    " +
                            " try { (element.id.split('_').length > 1 && arr.indexOf(element.id.split('_')[1]) > -1) ? element.classList.add('on') : element.classList.remove('on'); } catch (e) { }                " +
                            " })        " +
                            " })('" + ids + "')";
                    wvText.loadUrl(jsScript);
                } else {
                    // With no saved favourites, every button whose id has a '_' is switched off.
                    // Ids without '_' are left as they are.
                    String jsScript = "javascript: (function (){ Array.from(document.getElementsByClassName('add2list')).forEach(function (element, index, array) {" +
                            "try { if (element.id.split('_').length > 1) { element.classList.remove('on'); } } catch (e) { }" +
                            "})})();";
                    wvText.loadUrl(jsScript);
                }
            }
        } catch (Exception ex) { Helper.Err("setFavItemsInBodyWebView", ex.toString()); }
    }

    private void setFontSizesByPref() {
        try {
            // The step is re-read on every resume, so a change made on another screen is applied
            // on return. setDefaultFontSize takes an int, so the scaled size is truncated, e.g.
            // 17.6 becomes 17.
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

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            // The overlay is only handled inside the two document activities. A status of "paid"
            // (trimmed, any case) hides it, and anything else shows it.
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
            // The pager is looked up in the container this page is inflated into.
            viewDocPager = (CustomViewPager) container.findViewById(R.id.viewDocPager);
            try {
                setControls(v);
                // A did of 0 is the default for a missing argument, and no document is requested
                // for it.
                if (this._did > 0) {
                    // JsonDocumentReader receives the request URL in args[0] and the did as text
                    // in args[1].
                    String[] args = new String[2];
                    args[0] = String.format(Definitions.documentURLPattern, _did, Definitions.CURRENT_APP_VERSION_NAME);
                    args[1] = String.valueOf(_did);
                    // Push tracking parameters are added only for the document parsed last, the
                    // one actually opened. Neighbour pages loaded by swiping get the plain URL.
                    // For example, args[0] becomes "<url>&from=push&sender=<id>", and the sender
                    // part is added only if non-empty.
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

    @Override
    public void onDestroy() {
        try {
            Helper.Log("DocumentFragment onDestroy!!!");
            super.onDestroy();
            // Handlers and the receiver are released after super.onDestroy, once per fragment
            // instance.
            releaseHandler();
        } catch (Exception ex) { Helper.Err("DocumentFragment onDestroy", ex.toString()); }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                Helper.Log("DocumentFragment setUserVisibleHint: " + _did + "===opener: " + _opener);
                if (_did > 0) {
                    String gaScreen = "";
                    // The opener is compared as text with DeotFid to choose between the two
                    // analytics screen names.
                    if (_opener.equals(String.valueOf(Definitions.DeotFid))) {
                        gaScreen = String.format(Definitions.GA_SCREEN_DEOT_PAGE, _did);
                    } else {
                        gaScreen = String.format(Definitions.GA_SCREEN_ARTICLE_PAGE, _did);
                    }
                    GA.writeScreenToGoogleAnalytics(ctx, gaScreen);
                    FRB.sendArticlesEvents(ctx, 3);
                    // A page becomes visible before its document may have loaded. Paging is
                    // switched off while document is still null.
                    if (document != null) {
                        loadDocumentData();
                    } else {
                        Definitions.IS_ARTICLES_PAGING_ENABLED = false;
                    }
                }
            } else {
                // Leaving the page resets scroll, drops both banners, cancels pending handler
                // callbacks and blanks the body.
                releaseInvisibleFragment();
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment setUserVisibleHint", ex.toString()); }
    }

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
                // The floating-banner handler is only cleared when the floating container exists.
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
                // The body is replaced with a blank page, so its content has to be loaded again
                // before it can be shown.
                wvText.loadUrl("about:blank");
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment releaseInvisibleFragment", ex.toString()); }
    }
    private void setPaywall() {
        try {
            Helper.Log("setPaywall!!!");
            if (Definitions.PianoEnabled) {
                String sStatus = Helper.getUserStatus(ctx);
                // With no document loaded yet, the document side counts as "anon". A null stored
                // status counts as "anon" the same way.
                String sUserTypePiano = document != null ? document.getUserTypePiano() : "anon";
                sStatus = sStatus != null ? sStatus : "anon";
                Helper.Log("GetCurrentUserStatus: " + sUserTypePiano  + "===" + sStatus);
                // The stored status wins when exactly one of the two values is "anon". Otherwise
                // the document's type is taken. Both are trimmed and compared case-insensitively.
                // For example, stored "paid" with document "anon" stays "paid", while stored
                // "paid" with document "registered" becomes "registered".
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

    private boolean isAdsPaused = false;

    final void showInterstitialOverlay() {
        try {
            Helper.Log("DocumentFragment showInterstitialOverlay");
        } catch (Exception ex) {
            Helper.Log("InterstitialError showInterstitialOverlay: " + ex);
            hideInterstitialOverlay(false);
        }
    }

    private Handler hFloatingBanner = null;
    private Handler hShowInterstitial = null;
    private Handler hHideInterstitial = null;
    private Handler hCheckAndCloseInterstitial = null;
    private void releaseHandler() {
        try {
            Helper.Log("DocumentFragment releaseHandler");
            // Clearing this value stops onResume's login check from matching a value left by an
            // earlier screen.
            Definitions.LastShownActivity = "";
            if (mTaboolaWidget != null) {
                mTaboolaWidget = null;
            }
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener((NetworkStateReceiver.NetworkStateReceiverListener)this);
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Here the exception is caught and logged, and the handler cleanup below is then
                // skipped.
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

    private boolean _isErrorMessageShown = false;
    @Override
    public void networkUnavailable() {
        try {
            // The network error is shown once per fragment instance. The flag is never reset here.
            if (!_isErrorMessageShown) {
                Helper.Log("network_DocumentFragment_Unavailable!!!");
                Helper.ErrorMessage(getActivity(), 2);
                _isErrorMessageShown = true;
            }
        } catch (Exception ex) { Helper.Err("DocumentFragment networkUnavailable", ex.toString()); }
    }

    Typeface tfNormal;
    RelativeLayout rlTopArticleBanner, rlFloatingArticleBanner, rlResponses;
    TextView tvResponsesBottom, tvShowResponses;
    private String sResponses = null;
    private void setResponseCount() {
        try {
            // This expects document to be loaded, and rlResponses and tvShowResponses to be set
            // whenever tvResponsesBottom is.
            boolean disable_responses = document.getDisableResponses();
            if (tvResponsesBottom != null) {
                if (disable_responses) {
                    rlResponses.setVisibility(View.GONE);
                } else {
                    rlResponses.setVisibility(View.VISIBLE);
                    tvResponsesBottom.setTypeface(tfNormal);
                    tvShowResponses.setTypeface(tfNormal);
                    // The label is the count, a space, then sResponses. For example, 5 responses
                    // gives "5 " followed by that text.
                    tvResponsesBottom.setText(document.getResponses() + " " + sResponses);
                    Helper.Log("setResponseCount: " + document.getResponses() + " " + sResponses);
                }
            }
        }  catch (Exception ex) { Helper.Err("DocumentFragment setResponseCount", ex.toString()); }
    }

    public void setBtnShareArticle() {
        Intent intent = new Intent();
        try {
            // The shared link is built from the template and this page's did.
            String url = String.format(Definitions.shareArticleTemplate, _did);
            Helper.Log("setBtnShareArticle click: " + "======" + url + "===" + document.getTitle());
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, document.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra(Intent.EXTRA_TITLE, " נשלח מאפליקציית אנדרואיד של ");
            startActivity(Intent.createChooser(intent, "שתף כתבה מאקזמפל "));
        } catch (Exception ex) {
            // The fallback starts the chooser from the stored context. Starting from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, "שתף כתבה מאקזמפל "));
            Helper.Err("setBtnShareArticle", ex.toString());
        }
    }
}
