/*
 * Shows a test screen whose WebView loads a fixed HTML page, then three seconds later forces two
 * page elements and the WebView itself to 5000 pixels tall. The class also holds a second inline
 * page that builds a column chart from CSV data written into its options. A nested WebViewClient
 * routes link taps in article pages to app screens, login, payment, external links or share
 * intents, sending first-party links through handleUri after adding a portal parameter. Play
 * Billing results come back to this activity, which acknowledges each purchase of an OK result
 * using the client that GoogleSubscriptionsTest builds, so that method must run first.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import il.co.evrebex.android.Objects.FRB;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Acts as its own PurchasesUpdatedListener: the billing client built in GoogleSubscriptionsTest
 * reports purchase-flow results back to onPurchasesUpdated on this instance.
 */
public class TestActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Both ctx and act point to this activity once onCreate has run and are null before that; act
     * is the context handed to the BillingClient builder.
     */
    Context ctx = null;
    Activity act = null;
    /**
     * Assigned only by GoogleSubscriptionsTest, and AcknowledgePurchase dereferences it, so it
     * stays null until that method has run.
     */
    BillingClient billingClient;
    Button btnTest1, btnTest2, btnTest3;
    Button btnOpenSubscription;

    private WebView wvTest;
    private LinearLayout llDDParent;

    RelativeLayout rlSubscription = null;

    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;

    private NestedScrollView nestedScrollView;

    /**
     * Inflates the test layout and configures wvTest for JavaScript and viewport-scaled rendering.
     * It then loads the inline test page and schedules a one-shot resize three seconds later; ctx
     * and act are set before any view work so later callbacks can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        act = this;
        ctx = this;

        wvTest = (WebView) findViewById(R.id.wvTest);
        llDDParent = (LinearLayout) findViewById(R.id.llDDParent);

        WebSettings webSettings = wvTest.getSettings();

        // SINGLE_COLUMN layout works with the wide-viewport and overview settings below, so the
        // page's viewport meta tag drives its layout width and the page is fitted to the view
        // width when it loads.
        wvTest.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on both for the embedded widget script in the test page and for the
        // javascript: URL that the delayed resize runs; DOM storage serves scripts that use
        // localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Sets JavaScript and DOM storage again on the same WebView and also turns on automatic
        // image loading.
        wvTest.getSettings().setJavaScriptEnabled(true);
        wvTest.getSettings().setDomStorageEnabled(true);
        wvTest.getSettings().setLoadsImagesAutomatically(true);
        wvTest.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The anonymous client only overrides onPageStarted to log it, so every other callback,
        // including URL overriding, keeps the base WebViewClient behaviour.
        wvTest.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Helper.Log("wvTestResize onPageStarted");
            }

        });

        // The test page is a div with id aaa, forced by inline style to 5000px, filled with short
        // paragraphs. Inside it sits a blockquote with id bbb, forced to 1500px, that embeds a
        // social post and its widget script. The delayed JavaScript looks up both ids, so renaming
        // either one here stops the resize from reaching that element.
        String data = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' /><style></style><body>" +
                    "<div id=\"aaa\" class=\"articleInner1\" style=\"height:5000px !important; background-color:#cecece; overflow:visible !important;;\"> <p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +
                    "<p>aaaaa1</p><p>aaaaa2</p><p>aaaaa3</p><p>aaaaa4</p><p>aaaaa5</p>" +

                    "<blockquote id=\"bbb\" class=\"twitter-tweet\"  style=\"height:1500px !important;display:block !important;background-color:#cc0000;overflow: visible !important;\">" +
                    "<p dir=\"rtl\" lang=\"iw\">\"אהוב שלנו\": רגע המפגש המרגש של דני לוי עם בנותיו נועה, מיה ותמר בבית החולים <a " +
                    "href=\"https://t.co/BS5sxCZrDH\">pic.twitter.com/BS5sxCZrDH</a></p> - החדשות - N12 (@N12News) <a " +
                    "href=\"https://twitter.com/N12News/status/1885714742309732782?ref_src=twsrc%5Etfw\">February 1, 2025</a></blockquote>" +
                    "<script src=\"https://platform.twitter.com/widgets.js\"></script>" +
                    "111111111111111111111111111" +
                    "</div>" +
                    "</body></html>";

        // Loads the string as text/html in UTF-8, with a fixed base URL used to resolve relative
        // references; the trailing null leaves the history URL unset.
        wvTest.loadDataWithBaseURL("news-site.example", data, "text/html", "UTF-8", null);

        // View.postDelayed runs the lambda once on the UI thread after 3000 ms, which gives the
        // page and its widget script time to load and render first.
        wvTest.postDelayed(() -> {
            // getLayoutParams returns the params object the view already holds, so changing its
            // height and then calling setLayoutParams applies the new size.
            ViewGroup.LayoutParams layoutParams = wvTest.getLayoutParams();

                    // Runs script in the loaded page that sets the height of both aaa and bbb to
                    // 5000px with important priority, replacing their inline declarations. If
                    // either id is missing, getElementById returns null and the script throws
                    // inside the page without affecting the Java side.
                    wvTest.loadUrl("javascript:(function() { document.getElementById('aaa').style.setProperty('height', '5000px', 'important');document.getElementById('bbb').style.setProperty('height', '5000px', 'important');})()");

            // Layout params height is in pixels, not dp, so the WebView becomes 5000 physical
            // pixels tall; on a screen with density 3.0 that is about 1667 dp.
            layoutParams.height = 5000;
            wvTest.setLayoutParams(layoutParams);
            wvTest.requestLayout();


        }, 3000);
    }

    /**
     * building the webview
     */
    private void buildWebView() {
        // Configures wvTest and loads a page whose script draws a column chart into the single
        // div: one colour per point, bold data labels, no legend and no exporting, with the data
        // taken from CSV inside the options. Any exception here is only logged.
        try {
            WebSettings webSettings = wvTest.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            // The inline script loads the chart library files strictly one after another: include
            // appends a script tag whose onload calls next, which advances loaded and includes the
            // following file, and it skips files whose URL already appears in a script tag. When
            // loaded reaches files.length (9 here), check runs every callback queued in
            // window.HighchartsEditor.ondone and sets hasLoaded. If that global already exists, cl
            // runs at once when loading has finished and is queued otherwise.
            wvTest.loadDataWithBaseURL(null,"<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' /></head><body><div id=\"highcharts-608146bb-0620-4c07-8ddf-5c0caa5e4c8c\"></div>" +
                    "<script>(function () { " +
                    "var files = [\"https://code.highcharts.com/stock/highstock.js\", \"https://code.highcharts.com/modules/series-label.js\", \"https://code.highcharts.com/highcharts-more.js\", \"https://code.highcharts.com/highcharts-3d.js\", \"https://code.highcharts.com/modules/data.js\", \"https://code.highcharts.com/modules/exporting.js\", \"https://code.highcharts.com/modules/funnel.js\", \"https://code.highcharts.com/modules/annotations.js\", \"https://code.highcharts.com/modules/solid-gauge.js\"], " +
                    "loaded = 0; if (typeof window[\"HighchartsEditor\"] === \"undefined\") { window.HighchartsEditor = { ondone: [cl], hasWrapped: false, hasLoaded: false }; include(files[0]); } else { " +
                    "if (window.HighchartsEditor.hasLoaded) { cl(); } else { window.HighchartsEditor.ondone.push(cl); } }" +
                    " function isScriptAlreadyIncluded(src) { var scripts = document.getElementsByTagName(\"script\"); " +
                    "for (var i = 0; i < scripts.length; i++) { " +
                    "if (scripts[i].hasAttribute(\"src\")) { if ((scripts[i].getAttribute(\"src\") || \"\").indexOf(src) >= 0 || " +
                    "(scripts[i].getAttribute(\"src\") === \"http://code.highcharts.com/highcharts.js\" && src === \"https://code.highcharts.com/stock/highstock.js\")) " +
                    "{ return true; } } } return false; } function check() { if (loaded === files.length) { for (var i = 0; i < window.HighchartsEditor.ondone.length; i++) " +
                    "{ try { window.HighchartsEditor.ondone[i](); } catch (e) { console.error(e); } } window.HighchartsEditor.hasLoaded = true; } } " +
                    "function include(script) { function next() { ++loaded; if (loaded < files.length) { include(files[loaded]); } check(); } if (isScriptAlreadyIncluded(script)) " +
                    "{ return next(); } var sc = document.createElement(\"script\"); sc.src = script; sc.type = \"text/javascript\"; sc.onload = function () { next(); }; document.head.appendChild(sc); } " +
                    "function each(a, fn) { if (typeof a.forEach !== \"undefined\") { a.forEach(fn); } else { for (var i = 0; i < a.length; i++) { if (fn) { fn(a[i]); } } } } " +
                    "var inc = {}, incl = []; each(document.querySelectorAll(\"script\"), function (t) { inc[t.src.substr(0, t.src.indexOf(\"?\"))] = 1; }); function cl() { if (" +
                    "typeof window[\"Highcharts\"] !== \"undefined\") {" +
                    " Highcharts.setOptions({ lang: { " +
                    "\"thousandsSep\": \",\", " +
                    "\"months\": [\"ינואר\", \"פברואר\", \"מרץ\", \"אפריל\", \"מאי\", \"יוני\", \"יולי\", \"אוגוסט\", \"ספטמבר\", \"אוקטובר\", \"נובמבר\", \"דצמבר\"], " +
                    "\"shortMonths\": [\"ינו\", \"פבר\", \"מרץ\", \"אפר\", \"מאי\", \"יוני\", \"יולי\", \"אוג\", \"ספט\", \"אוק\", \"נוב\", \"דצמ\"], " +
                    "\"weekdays\": [\"ראשון\", \"שני\", \"שלישי\", \"רביעי\", \"חמישי\", \"שישי\", \"שבת\"], " +
                    "\"noData\": \"אין מידע להצגה\", " +
                    "\"loading\": \"טוען מידע...\" } }); var options = " +
                    "{ \"chart\": { \"type\": \"column\", \"polar\": false, \"backgroundColor\": \"transparent\", " +
                    "\"style\": { \"fontFamily\": \"OpenSansHebrew, sans-serif\" } }, " +
                    "\"plotOptions\": { \"series\": { \"colorByPoint\": true, \"dataLabels\": { \"style\": { " +
                    "\"color\": \"black\", " +
                    "\"fontSize\": \"11px\", " +
                    "\"fontWeight\": \"bold\", " +
                    "\"textOutline\": \"1px 1px contrast\" }, " +
                    "\"enabled\": true }, " +
                    "\"animation\": false }, " +
                    "\"pie\": { \"dataLabels\": { \"useHTML\": true } }, " +
                    "\"column\": { \"dataLabels\": { \"enabled\": true, \"format\": \"{y:.0f}\" }, " +
                    "\"tooltip\": { \"pointFormat\": \"<span style=\\\"color:{point.color}\\\"></span> {series.name}: <b>{point.y:.0f} מנדטים</b><br/>\", " +
                    "\"valueSuffix\": \" \", " +
                    "\"useHTML\": true, " +
                    "\"headerFormat\": \"<b><span style=\\\"font-size: 12px\\\">{point.key}</b></span><br/>\" } } }, " +
                    "\"title\": { \"text\": \"\", " +
                    "\"useHTML\": true, " +

                    "\"style\": { \"fontSize\": \"16px\", " +

                    "\"fontFamily\": \"OpenSansHebrew', sans-serif\", " +
                    "\"fontWeight\": \"bold\", " +
                    "\"direction\": \"rtl\", " +
                    "\"textAlign\": \"center\" }, " +
                    "\"widthAdjust\": 0 }, \"subtitle\": { \"text\": \"\", " +
                    "\"useHTML\": true, " +
                    "\"style\": { \"fontSize\": \"14px\", " +

                    "\"fontFamily\": \"OpenSansHebrew', sans-serif\", " +
                    "\"direction\": \"rtl\", " +
                    "\"textAlign\": \"center\" }, " +
                    "\"widthAdjust\": 0 }, " +
                    "\"exporting\": { \"buttons\": { \"contextButton\": { \"enabled\": false } }, \"enabled\": false }, " +
                    "\"credits\": { \"text\": \"\", " +
                    "\"href\": \"https://www.news-site.example\", " +
                    "\"style\": { \"fontSize\": \"12px\" } }, " +
                    "\"colors\": [\"#2580bb\", \"#8acaf3\", \"#2580bb\", \"#8acaf3\", \"#2580bb\", \"#8acaf3\", \"#2580bb\", \"#8acaf3\", \"#2580bb\", \"#8acaf3\"], \"legend\": { \"useHTML\": true, \"rtl\": true, \"enabled\": false }, \"lang\": { " +
                    "\"thousandsSep\": \",\", " +
                    "\"months\": [\"ינואר\", \"פברואר\", \"מרץ\", \"אפריל\", \"מאי\", \"יוני\", \"יולי\", \"אוגוסט\", \"ספטמבר\", \"אוקטובר\", \"נובמבר\", \"דצמבר\"], " +
                    "\"shortMonths\": [\"ינו\", \"פבר\", \"מרץ\", \"אפר\", \"מאי\", \"יוני\", \"יולי\", \"אוג\", \"ספט\", \"אוק\", \"נוב\", \"דצמ\"], " +
                    "\"weekdays\": [\"ראשון\", \"שני\", \"שלישי\", \"רביעי\", \"חמישי\", \"שישי\", \"שבת\"], " +
                    "\"noData\": \"אין מידע להצגה\", \"loading\": \"טוען מידע...\" }, \"tooltip\": { \"backgroundColor\": \"rgba(247,247,247,1)\", \"headerFormat\": \"<span style=\\\"font-size:12px\\\">{point.key}</span><br/>\", \"style\": { \"direction\": \"rtl\", \"textAlign\": \"center\" }, \"useHTML\": true }, " +
                    "\"data\": { \"csv\": \"\\\"מפלגה\\\";\\\"ממוצע 5 הסקרים האחרונים\\\"\\n\\\"הליכוד\\\";30\\n\\\"יש עתיד \\\";17\\n\\\"תקווה חדשה \\\";14\\n\\\"ימינה\\\";12\\n\\\"הרשימה המשותפת\\\";10\\n\\\"שס\\\";8\\n\\\"יהדות התורה\\\";8\\n\\\"ישראל ביתנו\\\";7\\n\\\"מרצ\\\";5\\n\\\"העבודה\\\";5\\n\\\"כחול לבן\\\";4\", " +
                    "\"googleSpreadsheetKey\": false, " +
                    "\"googleSpreadsheetWorksheet\": false }, " +
                    "\"yAxis\": [{ \"title\": { \"text\": \"\" }, \"labels\": { \"format\": \"{value}\" }, \"stackLabels\": { \"format\": \"{total}\" }, \"tickPixelInterval\": 50 }], " +
                    "\"pane\": { \"background\": [] }, \"responsive\": { \"rules\": [] }, \"xAxis\": [{ \"title\": {}, \"labels\": {}, \"type\": \"category\" }], \"series\": [{ \"name\": \"ממוצע 5 הסקרים האחרונים\", \"turboThreshold\": 0 }] }; new Highcharts.Chart(\"highcharts-608146bb-0620-4c07-8ddf-5c0caa5e4c8c\", options); } } })();" +
                    "</script></body></html>","text/html","utf-8",null);


        } catch (Exception ex) {
            // getMessage can return null, and string concatenation then logs the text null.
            Helper.Log("buildWebView Error: " + ex.getMessage());

        }
    }

    /**
     * Article-page client that keeps the document data it needs for analytics and routing:
     * _isBody, _did, _documentTitle, _mador and _paywallCounter. Calls that dereference _ctx.get()
     * directly throw once the activity has been collected, and those exceptions land in each
     * handler's catch block.
     */
    private static class GlobesWebViewClient extends WebViewClient {
        /**
         * Held weakly so that a client kept by the WebView does not keep the activity alive; every
         * use goes through _ctx.get().
         */
        private final WeakReference<Activity> _ctx;
        private final boolean _isBody;
        private String _did;
        private String _documentTitle;
        private String _mador;
        private int _paywallCounter;

        /**
         * All values are stored as given, with no null checks, and the strings flow unchanged into
         * analytics events and into login and activation calls.
         */
        private GlobesWebViewClient(Activity ctx, boolean isBody, String did, String docTitle, String mador, int paywallCounter) {
            _ctx = new WeakReference<>(ctx);
            _isBody = isBody;
            _did = did;
            _documentTitle = docTitle;
            _mador = mador;
            _paywallCounter = paywallCounter;
        }

        /**
         * Delegates only; nothing is recorded when a page starts.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Older form of the error callback: it logs the description and code after the base
         * handling, and the try keeps a logging failure from escaping into the WebView.
         */
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Helper.Log("GlobesWebViewClient onReceivedError: " + description + " errorCode: " + errorCode);

            } catch (Exception e) {
                Helper.Err("DocumentFragment GlobesWebViewClient onReceivedError", e.toString());
            }
        }

        /**
         * API 23+ form, called for failed requests including subresources; it logs the
         * description, code and URL before delegating to the base class.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                Helper.Log("GlobesWebViewClient onReceivedError: " + error.getDescription() + "===" + error.getErrorCode() + "===" + request.getUrl().toString());

                super.onReceivedError(view, request, error);
            } catch (Exception e) {
                Helper.Err("DocumentFragment GlobesWebViewClient onReceivedError", e.toString());
            }
        }

        /**
         * Only logs _isBody, _did and Definitions.LastShownDid; finishing a page changes no state.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            try {
                Helper.Log("GlobesWebViewClient ViewReference: " + _isBody + "===" + _did + "===" + Definitions.LastShownDid);


            } catch (Exception e) {
                Helper.Err("DocumentFragment GlobesWebViewClient onPageFinished", e.toString());
            }
        }

        /**
         * Called for HTTP responses with status 400 or above; it only logs the status and URL and
         * leaves what the WebView shows unchanged.
         */
        @Override
        public void onReceivedHttpError(
                WebView view,
                WebResourceRequest request,
                WebResourceResponse errorResponse) {


            Helper.Log("GlobesWebViewClient onReceivedHttpError: " + errorResponse.getStatusCode() + "===" + request.getUrl());
            errorResponse.getStatusCode();
        }

        /**
         * Answers the SslErrorHandler with cancel at once when
         * Definitions.enableToShowAndroidWebViewSSLAlert is false; otherwise the answer waits for
         * the user's button in the dialog built below.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            try {
                Helper.Log("GlobesWebViewClient onReceivedSslError");
                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    // without the alert an invalid certificate is never trusted
                    handler.cancel();
                    return;
                }
                // The dialog is built on the weakly held activity, and the button labels are
                // looked up by resource name through Helper.
                AlertDialog.Builder builder = new AlertDialog.Builder(_ctx.get());

                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                // Continue calls handler.proceed, so the page loads despite the certificate error;
                // the negative button calls handler.cancel and the load stops.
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
                final AlertDialog dialog = builder.create();
                dialog.show();

            } catch (Exception e) {
                Helper.Err("DocumentFragment onReceivedSslError", e.toString());
            }
        }

        /**
         * Form that receives only the URL string; on API 24 and later the system calls the request
         * overload instead. Returning true means the tap was handled here and the WebView does not
         * load it. The final false is reached only after an exception, for example a URL without a
         * host whose null getHost throws, and it lets the WebView load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoadingWebView1: " + url);
                Uri uri = Uri.parse(url);
                // Matching on the three portal hosts is case-sensitive, while the action hosts
                // below are compared in lower case.
                if (uri != null && uri.getHost().equals("www.news-site.example") || uri.getHost().equals("gnet.news-site.example") || uri.getHost().equals("stage.news-site.example")) {
                    String fragment = url.indexOf("#") != -1 ? url.substring(url.indexOf("#")) : "";
                    url = url.substring(0, url.length() - fragment.length());
                    url = url + ((url.indexOf("?") != -1) ? "&" + Definitions.PORTAL_URL_ADD_PARAM : "?" + Definitions.PORTAL_URL_ADD_PARAM) + fragment;

                    return handleUri(Uri.parse(url));
                } else if (uri != null && uri.getHost().toLowerCase().equals("showlogin")) {
                    // showlogin, showreg and showreg_first each log a paywall click with their own
                    // label, then open login that returns to article _did. Only showlogin passes
                    // false as the third argument, and only showreg uses a fixed status string
                    // instead of the Definitions constant.
                    FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_digital_subscriber", _documentTitle, _mador);
                    Helper.LoginWithBackToArticle(_ctx.get(), _did, false, true);
                    return true;
                } else if (uri != null && uri.getHost().toLowerCase().equals("showreg")) {
                    FRB.sendPaywallTemplateClickEvent(_ctx.get(), "Blocked_Guest_article", "click_to_register_after_blocked", _documentTitle, _mador);
                    Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);

                    return true;
                } else if (uri != null && uri.getHost().toLowerCase().equals("showreg_first")) {
                    FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_to_register_general_piano_banner", _documentTitle, _mador);
                    Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);

                    return true;
                } else if (uri != null && (uri.getHost().toLowerCase().equals("printregistered") || uri.getHost().toLowerCase().equals("printregistered_first"))) {
                    FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_print_subscriber", _documentTitle, _mador);
                    String tempUrl = Definitions.activateUrl;
                    tempUrl = tempUrl + ((tempUrl.toLowerCase().trim().indexOf("?") == -1) ? "?did=" + _did : "&did=" + _did);

                    Helper.openExtLink(_ctx.get(), tempUrl, false);
                    return true;
                } else if (uri != null && uri.getHost().toLowerCase().equals("clientservice")) {
                    // The contact event carries the user status and the _paywallCounter given at
                    // construction before the contact page opens externally.
                    FRB.sendPaywallContactClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _paywallCounter, _documentTitle, _mador);
                    Helper.openExtLink(_ctx.get(), Definitions.contactUrl, false);

                    return true;
                } else if (uri != null && uri.getHost().toLowerCase().equals("purchase")) {
                    //open web payment page
                    Helper.openPaymentPage(_ctx.get(), _did);
                    // Unlike the request overload, this form sends no purchase analytics event for
                    // the purchase host.
                    return true;
                } else {
                    // Any other host opens through Helper.openExtLink with the URL unchanged,
                    // since only the portal branch appends the parameter.
                    Helper.openExtLink(_ctx.get(), url, false);
                    return true;
                }

            } catch (Exception e) {
                Helper.Err("DocumentFragment shouldOverrideUrlLoading old", e.toString());

            }

            return false;
        }

        /**
         * API 24+ form that first checks the scheme. A missing scheme, or one beginning with
         * 'http', goes through the same host routing as the string overload plus one extra host
         * check. Any other scheme is consumed here and never loaded by the WebView. False is
         * returned only when an exception is thrown.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            try {
                Uri url = request.getUrl();
                String tmpUrl = url.toString();

                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoading: " + tmpUrl + "===" + url.getScheme());

                if (url.getScheme() == null || url.getScheme().toLowerCase().startsWith("http")) {
                    // A scheme-less relative URL also enters this branch; its host is null, so the
                    // equals call throws into the catch and the method returns false.
                    if (url != null && (url.getHost().equals("www.news-site.example") || url.getHost().equals("gnet.news-site.example") || url.getHost().equals("stage.news-site.example"))) {
                        String fragment = tmpUrl.indexOf("#") != -1 ? tmpUrl.substring(tmpUrl.indexOf("#")) : "";
                        tmpUrl = tmpUrl.substring(0, tmpUrl.length() - fragment.length());
                        tmpUrl = tmpUrl + ((tmpUrl.indexOf("?") != -1) ? "&" + Definitions.PORTAL_URL_ADD_PARAM : "?" + Definitions.PORTAL_URL_ADD_PARAM) + fragment;
                        Helper.Log("shouldOverrideUrlLoadingWebView2: " + tmpUrl);

                        // Only portal-host URLs reach handleUri here, and its last branch opens
                        // those in a new activity, so handleUri returns false for them only after
                        // an exception.
                        return handleUri(Uri.parse(tmpUrl));
                    } else if (url != null && url.getHost().toLowerCase().equals("showlogin")) {
                        //login (already subscriber)
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_digital_subscriber", _documentTitle, _mador);
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, false, true);

                        return true;

                    } else if (url != null && url.getHost().toLowerCase().equals("showreg")) {
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), "Blocked_Guest_article", "click_to_register_after_blocked", _documentTitle, _mador);
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);

                        return true;

                    } else if (url != null && url.getHost().toLowerCase().equals("showreg_first")) {
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_to_register_general_piano_banner", _documentTitle, _mador);
                        Helper.LoginWithBackToArticle(_ctx.get(), _did, true, true);

                        return true;

                    } else if (url != null && (url.getHost().toLowerCase().equals("printregistered") || url.getHost().toLowerCase().equals("printregistered_first"))) {
                        //activate
                        FRB.sendPaywallTemplateClickEvent(_ctx.get(), Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_print_subscriber", _documentTitle, _mador);
                        String tempUrl = Definitions.activateUrl;
                        tempUrl = tempUrl + ((tempUrl.toLowerCase().trim().indexOf("?") == -1) ? "?did=" + _did : "&did=" + _did);
                        Helper.openExtLink(_ctx.get(), tempUrl, false);

                        return true;

                    } else if (url != null && url.getHost().toLowerCase().equals("clientservice")) {
                        //contact us
                        FRB.sendPaywallContactClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _paywallCounter, _documentTitle, _mador);
                        Helper.openExtLink(_ctx.get(), Definitions.contactUrl, false);

                        return true;
                    } else if (url != null && url.getHost().toLowerCase().equals("purchase")) {
                        //open web payment page
                        Helper.openPaymentPage(_ctx.get(), _did);
                        // Only this overload records a purchase-button analytics event after
                        // opening the payment page.
                        FRB.sendPurchaseArticleBlockedButtonClickEvent(_ctx.get(), Helper.getUserStatus(_ctx.get()), _documentTitle, _mador);

                        return true;
                    } else if (url != null && url.getHost().toLowerCase().indexOf("cyratra.com") != -1) {
                        Helper.onTaboolaClick(_ctx.get(), tmpUrl, false);
                        return true;
                    } else {
                        Helper.openExtLink(_ctx.get(), tmpUrl, false);
                        return true;
                    }
                } else {
                    // Maps the scheme to a method name; only whatsapp and mailto are recognised.
                    // Every other scheme leaves method empty, matches no case below and still
                    // returns true, so the WebView ignores the link.
                    String method = "";
                    switch (url.getScheme().toLowerCase()) {
                        case "whatsapp":
                            method = "whatsapp";
                            break;
                        case "mailto":
                            method = "mailto";
                            break;
                    }

                    switch (method) {
                        case "whatsapp":
                            Helper.Log("whatsapp_opened documentFragment");

                            tmpUrl = Uri.parse(url.toString().replace(method + ":", "http://")).getQueryParameter("text");
                            if (!TextUtils.isEmpty(tmpUrl)) {
                                Helper.SendWhatsApp(view.getContext(), tmpUrl);

                            }
                            break;
                        case "mailto":
                            try {
                                String[] emailAndSubjectSplit = tmpUrl.split(":");
                                String emailAndSubject = "";
                                if (emailAndSubjectSplit.length > 1)
                                    emailAndSubject = emailAndSubjectSplit[1];
                            } catch (Exception e) {
                                Helper.Err("Before Helper.SendSimplyEmail()", e.getMessage());
                            }
                            break;
                    }
                    return true;
                }
            } catch (Exception e) {
                // Returning false after any exception hands the URL back to the WebView to load
                // normally.
                Helper.Err("DocumentFragment shouldOverrideUrlLoading new", e.toString());
                return false;
            }
        }

        /**
         * Decides where a portal URL opens, in a fixed order: an isexternal parameter first, then
         * an article did, then a folder fid, then a '.tag' path, and finally a portal page in a
         * new activity. Returns true when it started something. It returns false when the host is
         * not a portal host or an exception occurred, which lets the caller's WebView load the
         * URL.
         */
        private boolean handleUri(Uri tmpUri) {
            try {
                String tmpUrl = tmpUri.toString().trim();
                String did = "";
                // did and fid are read from the original-case URI, so those keys must be exactly
                // 'did' and 'fid', while isexternal is read from a lower-cased copy and matches in
                // any letter case.
                did = tmpUri.getQueryParameter("did");

                String fid = "";
                fid = tmpUri.getQueryParameter("fid");

                String sIsExternal = Uri.parse(tmpUri.toString().toLowerCase()).getQueryParameter("isexternal");
                Helper.Log("handleUri: " + tmpUrl + "=== sIsExternal: " + sIsExternal);

                // Any non-empty value counts, so "isexternal=0" or "isexternal=false" still opens
                // the link outside the app. The link passed on is the trimmed form.
                if (!TextUtils.isEmpty(sIsExternal)) {
                    Helper.openExtLink(_ctx.get(), tmpUrl, false);

                    return true;
                } else if (!TextUtils.isEmpty(did)) {
                    // Article link: the did string from the query opens DocumentSingleActivity
                    // with fixed caller, opener and newdoc extras; a did takes precedence even
                    // when a fid is also present.
                    Intent intent = new Intent(_ctx.get(), DocumentSingleActivity.class);
                    intent.putExtra("caller", "webview");
                    intent.putExtra("did", did);
                    intent.putExtra("opener", -1);
                    intent.putExtra("newdoc", "fromdid");
                    _ctx.get().startActivity(intent);

                    return true;
                } else if (TextUtils.isEmpty(did) && !TextUtils.isEmpty(fid)) {
                    // Folder link without a did opens NodeSingleActivity with CLEAR_TOP, passing
                    // the fid as a String under the 'did' key. If starting fails, the catch
                    // replaces the flags with NEW_TASK and tries once more. An exception there, or
                    // a null intent from a failed constructor, reaches the outer catch and the
                    // method returns false.
                    Intent intent = null;
                    try {
                        intent = new Intent(_ctx.get(), NodeSingleActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("caller", "");
                        intent.putExtra("did", String.valueOf(fid));
                        _ctx.get().startActivity(intent);
                    } catch (Exception e1) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _ctx.get().startActivity(intent);

                        Helper.Err("DocumentFragment handleUri click on folder id", e1.toString());
                    }

                    return true;
                } else if (tmpUrl.toLowerCase().contains(".tag")) {
                    try {
                        // The tag name is the last path segment of the decoded URL, cut at its
                        // first dot. For example ".../tag/abc.tag?x=1" gives "abc". The name is
                        // lower-case because the URL is lowered before decoding.
                        String[] tmpTagitSplit = URLDecoder.decode(tmpUrl.toLowerCase(), "UTF-8").split("/");
                        String TagitName = tmpTagitSplit[tmpTagitSplit.length - 1].split("\\.")[0];
                        Helper.Log("TagitName: " + TagitName);
                        // A last segment such as '.tag' gives an empty name; nothing opens, but
                        // true is still returned, so the WebView does not load the link.
                        if (!TextUtils.isEmpty(TagitName)) {
                            Intent intent = new Intent(_ctx.get(), NodeSingleActivity.class);
                            intent.putExtra("caller", "tagit");
                            // The 'did' extra here is the int 0, whereas the folder branch puts a
                            // String under the same key.
                            intent.putExtra("did", 0);
                            intent.putExtra("tagit_name", TagitName);
                            _ctx.get().startActivity(intent);
                        }
                    } catch (Exception e1) {
                        Helper.Err("DocumentFragment handleUri click on tagit", e1.toString());
                    }

                    return true;
                } else {
                    // Reached for a portal host with none of the query keys and no tag path; the
                    // trimmed URL, including any portal parameter added by the overrides, opens in
                    // a new in-app page.
                    if (tmpUri.getHost().equals("www.news-site.example") || tmpUri.getHost().equals("gnet.news-site.example") || tmpUri.getHost().equals("stage.news-site.example")) {
                        Helper.OpenWebPageInNewActivity(_ctx.get(), tmpUrl);
                        return true;
                    }

                    return false;
                }
            } catch (Exception e) {
                Helper.Err("handleUri", e.toString());
            }

            return false;
        }
    }

    private void TestGallery() {
    }


    /**
     * Builds a billing client with pending purchases enabled and this activity as its listener. It
     * then sets a click listener on btnOpenSubscription, which must already reference a view.
     */
    private void GoogleSubscriptionsTest() {
        billingClient = BillingClient.newBuilder(act)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        btnOpenSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW on an https URL lets the system pick the handler, usually the Play
                // Store app or a browser, for the subscriptions page with the fixed sku and
                // package.
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);

                i.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_month_digitalplus&package=il.co.evrebex.android"));

                startActivity(i);
            }
        });
    }

    /**
     * Called by the billing library with the result of a purchase flow. Only an OK response with a
     * non-null list acknowledges purchases, one call per purchase token. USER_CANCELED,
     * ITEM_ALREADY_OWNED and every other code are only logged. An OK response with a null list
     * falls through to the final else and is logged as an error with code OK.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                // The whole list is logged on every pass, so three purchases produce three
                // identical lines.
                Log("onPurchasesUpdated: " + list);

                AcknowledgePurchase(purchase.getPurchaseToken());
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log("User canceled purchase Subscription.");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log("User already purchased this Subscription.");
        } else {
            // Handle any other error messages
            Log("Some error occurred: " + billingResult.getResponseCode());
        }
    }

    /**
     * Sends an acknowledgement for one token through billingClient, which GoogleSubscriptionsTest
     * must already have built. The result arrives asynchronously and is only logged with its code
     * and debug message, so a failed acknowledgement is not retried.
     */
    private void AcknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log("AcknowledgePurchase: " + responseCode + "===" + debugMessage);
            }
        });
    }

    /**
     * Writes at error level under the tag 'tester'; String.valueOf turns a null argument into the
     * text null instead of throwing.
     */
    private void Log(Object text) {
        android.util.Log.e("tester", String.valueOf(text));
    }
}
