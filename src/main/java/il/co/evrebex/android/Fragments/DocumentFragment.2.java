package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.SmartAds;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;
import java.net.URLEncoder;
import java.util.Date;

/**
 * This fragment shows a single article in a WebView and drives its Piano paywall, ads, share
 * buttons and analytics for the doc id _did.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    int _did;
    boolean _isFromPush = false;
    String _queryString = "";
    Context ctx;

    boolean canLoadTaboola = true;
    SingleDocument document;

    CustomViewPager viewDocPager;
    RelativeLayout llTopMessage;
    TextView tvTagitEventMessage;
    WebView wvText;

    private boolean bAlreadyReaded = false;

    //Taboola
    private int rlTagiotOffset = 0;
    private boolean isBodyLoadingFinish = false;

    private boolean bUserScrolled25Percent = false;
    private boolean bUserScrolled50Percent = false;
    private boolean bUserScrolled75Percent = false;
    private boolean bUserScrolled100Percent = false;
    private String baseArticleUrl = "";
    private long taboolaViewId = 0;

    /**
     * This does nothing unless PianoEnabled is set. It builds the paywall message callbacks, then
     * sets up the composer now or after a delayed cache lookup.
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
                            wvText.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void hideContent(boolean isPremiumContent) {
                        try {
                            String userStatus = Helper.getUserStatus(ctx);

                            Helper.Log("PianoHideContent: " + isPremiumContent + "===" +
                                                               userStatus + "===" +
                                                               Definitions.EnablePianoBlockRegUsersAndroid);

                            //user is logged in and Blocked register users feature is not allowed
                            if (userStatus.trim().toLowerCase().equals("lgdin") && !Definitions.EnablePianoBlockRegUsersAndroid)
                                return;

                            Helper.Log("PianoHideContent after");

                            // Only premium content is replaced with the preview page, and other
                            // content is left as loaded.
                            if (isPremiumContent) {

                                try {
                                    WebSettings settings = wvText.getSettings();
                                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    settings.setSupportZoom(true);
                                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                                    settings.setJavaScriptEnabled(true);
                                    settings.setDomStorageEnabled(true);

                                    settings.setLoadWithOverviewMode(true);
                                    settings.setUseWideViewPort(true);

                                    String sFirstParagraph = document.getPreview();

                                    Helper.Log("sFirstParagraph: " + sFirstParagraph);

                                    //no preview: fall back to the first paragraph of the text
                                    if (TextUtils.isEmpty(sFirstParagraph)) {
                                        try {
                                            // The text before the first "</p>" is taken. With no
                                            // "</p>" the whole text is kept. For example,
                                            // "<p>A</p><p>B</p>" yields "A". If the text is null,
                                            // the exception is swallowed and the preview stays
                                            // empty.
                                            sFirstParagraph = document.getText().split("</p>")[0].replace("<p>", "").replace("</p>", "");
                                        } catch (Exception e) {

                                        }
                                    }

                                    // The preview is wrapped in the fade block, and every
                                    // "article_css" occurrence is removed from it.
                                    String data = ("<div class=\"fade\"><p>" + sFirstParagraph + "</p></div>").replace("article_css", "");

                                    //generate css to show only the first paragraph
                                    String sCSS = "<!DOCTYPE html>";
                                    sCSS += "<html>";
                                    sCSS += "<head>";
                                    sCSS += "<meta charset=\"utf-8\" />";
                                    sCSS += "<title></title>";
                                    sCSS += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />";
                                    sCSS += Definitions.blockedPreviewStyle;
                                    sCSS += "<style>";
                                    sCSS += "@font-face {font-family: 'OpenSansHebrew'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewRegular + "')}";
                                    sCSS += "  @font-face {font-family: 'OpenSansHebrewCondensedBold'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedBold + "')}";
                                    sCSS += "  @font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}";
                                    sCSS += " </style>";
                                    sCSS += Definitions.ARTICLE_CSS_JS;
                                    sCSS += "</head>";
                                    sCSS += "<body>";

                                    // The script without a purchase option is used when Android
                                    // purchases are disabled.
                                    String PaywallBlockScript = Definitions.androidPurchaseEnable ? Definitions.paywallBlockScript: Definitions.paywallBlockNoPurchaseScript;

                                    // String.replace substitutes every occurrence of each token in
                                    // the script. An empty user id becomes the quoted literal '0',
                                    // and double quotes are removed from each substituted value.
                                    PaywallBlockScript = PaywallBlockScript.replace("userId", TextUtils.isEmpty(Helper.getUserID(ctx)) ? "'0'" : Helper.getUserID(ctx));
                                    PaywallBlockScript = PaywallBlockScript.replace("userToken", Helper.getPianoUserRef(ctx).replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("publishTime", document.getCreatedOn().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("authorName", document.getF7().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("madorName", document.getCanonicalFolderName().replace("\"", ""));
                                    PaywallBlockScript = PaywallBlockScript.replace("tagList", Helper.getArticlesTagiot(document.getTagiot()).replace("\"", ""));
                                    // The block page always passes "false" for showFirst.
                                    PaywallBlockScript = PaywallBlockScript.replace("showFirst", "false");

                                    data += PaywallBlockScript;

                                    Helper.Log("hideContent data: " + data);
                                    Helper.Log("PaywallBlockScript: " + PaywallBlockScript);

                                    sCSS += data;
                                    sCSS += "</body>";
                                    sCSS += "</html>";

                                    Helper.Log("sCSS: " + sCSS);
                                    Helper.Log("baseUrl__block: " + baseArticleUrl + "===" + Definitions.scriptBaseUrl);

                                    // The new client is created with its boolean argument set to
                                    // true, which is how it handles this paywall block page.
                                    wvText.setWebViewClient(new GlobesWebViewClient(getActivity(), DocumentFragment.this, viewDocPager, true, document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getPaywallCounter()));

                                    Helper.Log("taboolaViewId From WebView Piano Block baseArticleUrl: " + Definitions.scriptBaseUrl + (Definitions.scriptBaseUrl.indexOf("?") != -1 ? "&" : "?") + "did=" + String.valueOf(_did) + "&viewid=" + String.valueOf(String.valueOf(taboolaViewId)));

                                    // The separator depends on whether the base already has a
                                    // query. "base" becomes "base?did=5&viewid=N", while
                                    // "base?a=1" becomes "base?a=1&did=5&viewid=N".
                                    wvText.loadDataWithBaseURL(Definitions.scriptBaseUrl + (Definitions.scriptBaseUrl.indexOf("?") != -1 ? "&" : "?")  + "did=" + String.valueOf(_did) + "&viewid=" + String.valueOf(taboolaViewId), sCSS, "text/html", "UTF-8", null);
                                } catch (Exception e) {
                                    try {
                                        Helper.Err("hideContent", e.toString());

                                        // If building or loading the block page fails, the WebView
                                        // steps back once after 2000 ms, but only when it has
                                        // history.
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

                // The document may not be loaded yet, so it is read once more from the cache after
                // 2000 ms. If it is still null, the composer is never set up for this view.
                if (document == null) {
                    Helper.Log("setDocumentPianoComposer document is null: " + _did);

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
     * This works out the read count, read flag and user status, then hands them to the Piano
     * composer. It relies on document being non-null.
     */
    private void setDocumentPianoComposerFinal(Interfaces.MessagesInterface infMessages) {
        try {
            //paywall
            long last_template_shown_sec_before = Helper.getLastPaywallTemplateSecBefore();

            Helper.Log("setDocumentPianoComposer_Final: " + last_template_shown_sec_before);

            // A zero value skips the whole Piano composer setup for this document.
            if (last_template_shown_sec_before != 0) {
                int pianoCounter = document.getPaywallCounter();

                int pianoCounterTemp = pianoCounter;
                // With paywallAndroidUseLS, the count comes from the locally stored read documents
                // rather than the document.
                if (Definitions.paywallAndroidUseLS)
                    pianoCounterTemp = Helper.GetUserReadDocuments(ctx);

                // With paywallAndroidUseLS, the read flag is bAlreadyReaded, which is set by the
                // read report in loadDocumentData. Otherwise it comes from the document.
                boolean redDoc = bAlreadyReaded;
                if (Definitions.paywallAndroidUseLS)
                    redDoc = bAlreadyReaded;
                else
                    redDoc = document.getPaywallUserReadDoc();

                String getUserStatus = Helper.getUserStatus(ctx);

                Helper.Log("CCCounters: " + pianoCounter + "===" + Definitions.Paywall_Counter_From_DB);

                // A zero local count falls back to the document counter. Logged-in users instead
                // take the larger of the document counter and Paywall_Counter_From_DB. For
                // example, doc 3 and DB 5 give 5, while doc 7 and DB 5 give 7.
                if (pianoCounterTemp == 0)
                    pianoCounterTemp = pianoCounter;
                else if (getUserStatus.trim().toLowerCase().equals("lgdin") && pianoCounter != Definitions.Paywall_Counter_From_DB) {
                    if (pianoCounter >= Definitions.Paywall_Counter_From_DB) {
                        pianoCounterTemp = pianoCounter;
                    } else {
                        pianoCounterTemp = Definitions.Paywall_Counter_From_DB;
                    }
                }

                // A locally "anon" user takes the document's Piano user type, and that type is
                // persisted so later screens see it too.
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
     * This prepares all per-document state and UI and reports the view. Any exception stops the
     * remaining steps, which are logged only.
     */
    private void loadDocumentData() {
        try {
            Definitions.DISABLE_INTERSTITIAL = false;
            Definitions.lastScreenStatName = "article";

            //send screen event
            FRB.sendCurrentScreen2(getActivity(), "did=" + _did, "Article Page");

            Helper.Log("LoadDocumentData sendScreenEvent did: " + _did);

            //Taboola
            rlTagiotOffset = 0;
            // The per-load state is reset so flags from a previously shown document do not carry
            // into this one.
            isBodyLoadingFinish = false;

            // Each scroll-depth flag starts false again for the new document.
            bUserScrolled25Percent = false;
            bUserScrolled50Percent = false;
            bUserScrolled75Percent = false;
            bUserScrolled100Percent = false;

            String userId = Helper.getUserID(ctx);

            baseArticleUrl = String.format(Definitions.shareArticleTemplate, _did);

            //concat taboola view id
            try {
                // The view id is the current time in milliseconds, new on every load. The Piano
                // block page reuses it in its base URL.
                taboolaViewId = (new Date()).getTime();

                // The viewid is appended with "&" when the share URL already has a query, and with
                // "?" otherwise.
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

            // Taboola loading is re-enabled for each document load.
            canLoadTaboola = true;

            setDocumentText(false);

            setFontSizesByPref();
            setVideoImageWithPlayButton();

            setResponseCount();
            setTopBanner();
            setFloatingBanner();

            // This records the doc id as the last shown article.
            Definitions.LastShownDid = _did;

            setSharedButtons();
            setTagiot();

            FRB.sendArticleEvent(ctx, _isFromPush, document);

            FRB.sendNavigationEvent(ctx, "article");

            FRB.sendCurrentScreen(getActivity(), document.getTitle(), 1);

            //paywall
            String getUserStatus = Helper.getUserStatus(ctx);

            Helper.Log("BeforeSendAsyncData ___: " + userId + "===" + getUserStatus + "===" + Definitions.pianoWSReadDid + "===" + _queryString);

            // The read report is sent only when Piano is enabled, a user id exists, the report URL
            // template is configured and the status is not "anon".
            if (Definitions.PianoEnabled && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(Definitions.pianoWSReadDid) && !getUserStatus.toLowerCase().trim().equals("anon")) {
                String strFrom = "";
                if (_isFromPush) strFrom = "&from=push";

                // The template is filled with the doc id and user id. The query string is
                // URL-encoded, and "&from=push" is added only for push opens.
                String pianoPush = String.format(Definitions.pianoWSReadDid, _did, userId) + "&add=true&status=" + getUserStatus + "&secret=" + Helper.getUserSecret(ctx) + "&device=" + Definitions.DeviceID + "&qs=" + URLEncoder.encode(_queryString, "utf-8") + strFrom;

                //the user secret is masked in the log
                Helper.Log("BeforeSendAsyncData 0_: " + pianoPush.replaceAll("secret=[^&]*", "secret=***"));

                Helper.sendPaywallAsyncData(pianoPush);

                CacheStore.getInstance().addDocToReadedArticles(_did);

                // setDocumentPianoComposerFinal uses this result as its read flag when
                // paywallAndroidUseLS is set.
                bAlreadyReaded = Helper.UpdateUserReadDocuments(ctx, String.valueOf(_did), document.getPaywallCounter());
            }

            sendDocStat(document);

            //show help popup
            if (document != null && document.getCanonicalFolderID() == Definitions.CapitalMarketNodeId) {
                Helper.showCapitalMarketPushHelpPopup(ctx, getActivity(), document.getTitle());
            }
        } catch (Exception e) {
            Helper.Err("loadDocumentData()", e.toString());
        }
    }

    /**
     * Only the two article activity types get social buttons, and any other host is left alone.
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
}
