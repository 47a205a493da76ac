package il.co.evrebex.android.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.Fragment;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment that shows one article and reacts to network state changes through
 * NetworkStateReceiver.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Set to true only by onPageFinished of the body WebView, and only while this article's did is
     * the last one shown.
     */
    private boolean isBodyLoadingFinish = false;

    /**
     * A private WebViewClient class, defining WebView actions such as opening an article's link in a new Activity
     */
    private static class GlobesWebViewClient extends WebViewClient {
        private String _did;
        private boolean _isBody;
        private int _paywallCounter;

        private String _mador;

        private String _documentTitle;

        private final WeakReference<CustomViewPager> _viewDocPager;
        private final WeakReference<Activity> _ctx;

        private final WeakReference<DocumentFragment> _df;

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

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (_isBody) {

                    if (_viewDocPager.get() != null) {
                        // When animation can't be used, paging stays off from here until the
                        // visible article's body finishes loading in onPageFinished.
                        if (!Helper.CanUseAnimation()) {
                            _viewDocPager.get().setPagingEnabled(false);
                        }
                    }

                    //show a temporary progress indicator for template articles
                    if (_df.get().isTemplateArticle()) {
                        _df.get().showProgressBar();

                        //hide the progress bar after a specific time
                        final Handler handler = new Handler();
                        // Milliseconds before the template progress bar is hidden. The timer is
                        // not tied to onPageFinished, so the bar may hide before or after the page
                        // is ready.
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

        /**
         * Called by WebView below API 23; from API 23 the WebResourceRequest overload below is
         * called instead and may also fire for subresources.
         */
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
            try {
                Helper.Log("GlobesWebViewClient onReceivedError: " + error.getDescription() + "===" + error.getErrorCode() + "===" + request.getUrl().toString() );
                super.onReceivedError(view, request, error);
            } catch (Exception ex) {
                Helper.Err("DocumentFragment GlobesWebViewClient onReceivedError", ex.toString());
            }
        }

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
            Helper.Log("GlobesWebViewClient onReceivedHttpError: " + errorResponse.getStatusCode()+ "===" + request.getUrl());

            if (errorResponse.getStatusCode() == 200) {
                // got web content
            } else {
                // received http error
            }
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            try {
                Helper.Log("GlobesWebViewClient onReceivedSslError");

                // With the flag off, every certificate error cancels the load without asking the
                // user.
                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    handler.cancel(); // Reject pages with invalid SSL certificates
                    return;
                }

                // The load waits on the user's choice. Continue calls proceed and Cancel calls
                // cancel on the same handler.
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
            try {
                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoadingWebView1: " + url);

                Uri uri = Uri.parse(url);
                // Host names are compared exactly and case-sensitively. These three hosts get the
                // extra parameter and are then routed in-app by handleUri.
                if (uri != null && uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example")|| uri.getHost().equals("stage.portal.example")) {

                    String urlToLoad = url;
                    if (urlToLoad.indexOf("?") != -1) {
                        urlToLoad += "&" + Definitions.PORTAL_URL_ADD_PARAM;
                    } else {
                        urlToLoad += "?" + Definitions.PORTAL_URL_ADD_PARAM;
                    }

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
                        // For example, an activateUrl without "?" and did 123 gives activateUrl +
                        // "?did=123". If activateUrl already has a query, it gives "&did=123".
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

                    // Any other host, including unrecognised pseudo-hosts, opens outside the
                    // WebView and is consumed, so the article view itself never navigates away.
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

            try {
                final Uri uri = request.getUrl();
                String url = uri.toString();

                Helper.Log("GlobesWebViewClient shouldOverrideUrlLoading: " + url + "===" + uri.getScheme());

                // Every non-http scheme is consumed here by returning true. Schemes other than
                // whatsapp and mailto are ignored, so the WebView never tries to load them.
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

                        default:
                            break;
                    }
                    return true;
                }else {
                    if (uri != null && uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example")|| uri.getHost().equals("stage.portal.example")) {

                        String urlToLoad = url;
                        if (urlToLoad.indexOf("?") != -1) {
                            urlToLoad += "&" + Definitions.PORTAL_URL_ADD_PARAM;
                        } else {
                            urlToLoad += "?" + Definitions.PORTAL_URL_ADD_PARAM;
                        }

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
         * Returns true when the link was handled here. It returns false for an unrecognised link
         * or an exception, and the caller returns that value to the WebView. Checks run in order:
         * isexternal, did, fid, ".tag", then portal host. The first match wins.
         */
        private boolean handleUri(Uri uri)  {

            String docId = null;
            String folderId = null;
            String contentUrl = null;
            try {
                // contentUrl is lowercased and trimmed. Every link opened from it below, whether
                // external, tag or web page, carries the lowercased form.
                contentUrl = uri.toString().toLowerCase().trim();

                // did and fid are read from the original-case URI, so only lowercase parameter
                // names match. A URL carrying both opens the document, not the folder.
                docId = uri.getQueryParameter("did");
                folderId = uri.getQueryParameter("fid");

                // isexternal is read from a lowercased copy, so its name matches in any case. Any
                // non-empty value, even "0" or "false", counts as external.
                String sIsExternal = Uri.parse(uri.toString().toLowerCase()).getQueryParameter("isexternal");

                Helper.Log("handleUri: " + contentUrl + "=== sIsExternal: " +  sIsExternal );

                //if is external open as an external link, else open from application
                if (!TextUtils.isEmpty(sIsExternal)) {
                    Helper.openExtLink(_ctx.get(), contentUrl, false);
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
                        // The folder id is passed under the "did" extra. NodeSingleActivity reads
                        // it from there.
                        intent = new Intent(_ctx.get(), NodeSingleActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("caller", "");
                        intent.putExtra("did", String.valueOf(folderId));
                        _ctx.get().startActivity(intent);
                    }catch (Exception e){
                        // setFlags replaces CLEAR_TOP with NEW_TASK for the retry. If the retry
                        // also throws, the outer catch returns false.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _ctx.get().startActivity(intent);
                        Helper.Err("DocumentFragment handleUri click on folder id", e.toString());
                    }

                    return true;
                }else
                if (contentUrl.contains(".tag")) {
                    try {
                        String decodedTagUrl = URLDecoder.decode(contentUrl, "UTF-8");
                        // For example, ".../news/bitcoin.tag" decodes and splits so the last
                        // segment is "bitcoin.tag", and the keyword is "bitcoin". Java's split
                        // drops trailing empty strings, so a trailing "/" still yields
                        // "bitcoin.tag". A segment like ".tag" gives an empty keyword, so nothing
                        // opens, but the link is still consumed.
                        String[] tagKeywordUrl = decodedTagUrl.split("/");

                        String keywordFromTagUrl = tagKeywordUrl[tagKeywordUrl.length - 1].split("\\.")[0];
                        Helper.Log("TagitName: " + keywordFromTagUrl);

                        if (!TextUtils.isEmpty(keywordFromTagUrl)) {

                            Intent intent = new Intent(_ctx.get(), NodeSingleActivity.class);
                            intent.putExtra("caller", "tagit");
                            // An int 0 is passed as "did" for tag searches. The tag itself travels
                            // in tagit_name, lowercased because it comes from contentUrl.
                            intent.putExtra("did", 0);
                            intent.putExtra("tagit_name", keywordFromTagUrl);

                            _ctx.get().startActivity(intent);
                        }

                    } catch (Exception e) {
                        Helper.Err("DocumentFragment handleUri click on tagit", e.toString());
                    }

                    return true;
                } else if (uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example") || uri.getHost().equals("stage.portal.example") ){
                    // This is reached only for portal links with no did, fid or ".tag". They open
                    // in an in-app web page.
                    Helper.OpenWebPageInNewActivity(_ctx.get(), contentUrl);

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
     * Expects params in the order user id, document id, percentage. It sends nothing when the user
     * id, document id or endpoint is empty. An empty percentage is still sent.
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
                    // LinkedHashMap keeps insertion order. For example, uid 7, did 123 and pc 50
                    // give the body "uid=7&did=123&pc=50&os=android".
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
                    // Content-Length below is the UTF-8 byte count, not the character count. The
                    // two differ for non-ASCII values.
                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent );
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(postDataBytes);

                    Helper.Log("SendPercentageReadToServer postData: " + postData.toString());

                    // Reading the response makes the request complete before disconnect. A non-2xx
                    // status throws here and is only logged.
                    Reader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    // Reads one char at a time until read() returns -1 at end of stream.
                    for (int c; (c = in.read()) >= 0; )
                        sb.append((char)c);
                    String response = sb.toString();

                    Helper.Log("SendPercentageReadToServer response: " + response);

                    conn.disconnect();

                    if (in != null) in.close();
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
