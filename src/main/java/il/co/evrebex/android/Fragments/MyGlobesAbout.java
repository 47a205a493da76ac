/*
 * Fragment that shows a remote page in a WebView with pull-to-refresh. LoadData clears the
 * WebView's cache, form data, cookies and web storage. For a URL on one of three fixed hosts, it
 * then either sets a session cookie built from the stored user id and secret and loads the page
 * once the cookie call reports back, or sets an empty Session cookie and loads at once. The inner
 * WebViewClient turns showlogin and showalerts links into app actions, stops the spinners when a
 * page finishes and handles SSL errors. A Back key release goes through the handler to step back
 * in the WebView history.
 */
package il.co.evrebex.android.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;

import java.io.UnsupportedEncodingException;

public class MyGlobesAbout extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Activity context set in onCreateView; used for Helper calls and for building the SSL dialog.
     */
    private Context ctx;
    private ProgressBar pbMyGlobesAbout;
    private SwipeRefreshLayout swipeRefreshAbout;
    private View view;
    private WebView wvAbout;
    /**
     * Filled in onViewCreated; LoadData reads the user id again through Helper when it builds the
     * cookie.
     */
    private String sUserID = null;
    /**
     * Message 1 is the only code handled: it steps the WebView back one page, and other codes are
     * ignored. The key listener queues this message rather than calling goBack itself.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MyGlobesAbout.this.webViewGoBack();
                    return;
                default:
                    return;
            }
        }
    };

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Helper.Log("MyGlobesAbout onCreateView");
        // ctx is set here, before onViewCreated and LoadData use it.
        this.ctx = getActivity();
        this.view = inflater.inflate(R.layout.fragment_my_globes_about, container, false);
        return this.view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.sUserID = Helper.getUserID(this.ctx);
        this.pbMyGlobesAbout = (ProgressBar) v.findViewById(R.id.pbMyGlobesAbout);
        this.wvAbout = (WebView) v.findViewById(R.id.wvAbout);
        this.swipeRefreshAbout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshAbout);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshAbout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // The progress bar stays visible until onPageFinished hides it.
        this.pbMyGlobesAbout.setVisibility(View.VISIBLE);
        LoadData();
    }

    private void LoadData() {
        try {
            // Without a WebView or a configured URL nothing is loaded, and the progress bar stays
            // as it is.
            if (this.wvAbout == null || TextUtils.isEmpty(Definitions.aboutMyGlobesURL)) {
                return;
            }
            try {
                // A new client is attached on every load, including each refresh.
                this.wvAbout.setWebViewClient(new MyGlobesAboutWebViewClient());
                WebSettings mWebSettings = this.wvAbout.getSettings();
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettings.setSaveFormData(true);
                // Cache, form data, cookies and all web storage are cleared before each load, so
                // earlier state is dropped before the session cookie is set below.
                this.wvAbout.clearCache(true);
                this.wvAbout.clearFormData();
                clearCookies(this.ctx);
                WebStorage webStorage = WebStorage.getInstance();
                webStorage.deleteAllData();
                String mysession = Helper.getUserID(this.ctx);
                String mySessionHash = Helper.getUserSecret(this.ctx);
                Uri url = Uri.parse(Definitions.aboutMyGlobesURL);
                // Only the three listed hosts get a page load; for any other host the WebView
                // stays empty and the progress bar keeps showing. Uri.getHost returns null for a
                // URL without a host, so equals then throws and the inner catch only logs it.
                if (url.getHost().equals("www.news.example") || url.getHost().equals("gnet.news.example") || url.getHost().equals("stage.news.example")) {
                    if (!TextUtils.isEmpty(mysession) && !TextUtils.isEmpty(mySessionHash)) {
                        // The page is loaded from the cookie callback once the session cookie is set
                        setGlobesCookies(mysession, mySessionHash, url.getScheme() + "://" + url.getHost());
                    } else {
                        // With no stored id or secret, an empty Session value is set on the page
                        // URL and the page loads at once, without waiting for a callback.
                        CookieManager.getInstance().setCookie(Definitions.aboutMyGlobesURL, "Session=''");
                        CookieSyncManager.getInstance().sync();
                        this.wvAbout.loadUrl(Definitions.aboutMyGlobesURL);
                    }
                }
                // The key listener is installed after the load starts and replaces any earlier one
                // on each call.
                this.wvAbout.setOnKeyListener(new View.OnKeyListener() {
                    @Override // android.view.View.OnKeyListener
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        try {
                            Helper.Log("MyGlobesAbout onKey: " + keyCode);
                            // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only a Back
                            // release is consumed, and only when the WebView has history;
                            // returning false otherwise lets the activity handle Back.
                            if (keyCode != 4 || event.getAction() != 1 || !MyGlobesAbout.this.wvAbout.canGoBack()) {
                                return false;
                            }
                            MyGlobesAbout.this.handler.sendEmptyMessage(1);
                            return true;
                        } catch (Exception ex) {
                            Helper.Err("MyGlobesPortfolio wvPortfolio onKey", ex.toString());
                            return false;
                        }
                    }
                });
            } catch (Exception ex) {
                Helper.Err("MyGlobesAbout LoadData Inner", ex.toString());
            }
        } catch (Exception ex2) {
            Helper.Err("MyGlobesAbout LoadData", ex2.toString());
        }
    }

    /**
     * removeAllCookies with a null callback gives no completion signal; flush then writes the
     * cookie store to persistent storage.
     */
    private static void clearCookies(Context context) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            Helper.Err("MyGlobesAbout clearCookies", ex.toString());
        }
    }

    private void setGlobesCookies(String mysession, String mySessionHash, String uri) {
        try {
            if (!TextUtils.isEmpty(mysession) && !TextUtils.isEmpty(mySessionHash) && !TextUtils.isEmpty(uri)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(uri, "Session=" + mySessionHash + "x" + mysession + "x", new ValueCallback<Boolean>() {
                    @Override // android.webkit.ValueCallback
                    public void onReceiveValue(Boolean value) {
                        MyGlobesAbout.this.wvAbout.loadUrl(Definitions.aboutMyGlobesURL);
                    }
                });
            }
        } catch (Exception ex) {
            Helper.Err("MyGlobesAbout setGlobesCookies", ex.toString());
        }
    }

    /**
     * WebViewClient for wvAbout; both shouldOverrideUrlLoading overloads pass the URL to
     * tryToOverrideURL and fall back to normal loading if it throws.
     */
    public class MyGlobesAboutWebViewClient extends WebViewClient {

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Helper.Log("MyGlobesAboutWebViewClient onPageStarted: " + url);
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return tryToOverrideURL(view, url);
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient WebViewActivity shouldOverrideUrlLoading", ex.toString());
                return false;
            }
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return tryToOverrideURL(view, request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient WebViewActivity shouldOverrideUrlLoading", ex.toString());
                return false;
            }
        }

        private boolean tryToOverrideURL(WebView view, String url) throws UnsupportedEncodingException {
            try {
                Uri u = Uri.parse(url);
                url = u.toString().toLowerCase().trim();
                Helper.Log("MyGlobesAboutWebViewClient tryToOverrideURL: " + u.getHost());
                if (u != null && u.getHost().toLowerCase().trim().equals("showlogin")) {
                    Helper.LoginOrSignUp(MyGlobesAbout.this.ctx, true, true);
                    return true;
                } else if (u != null && u.getHost().toLowerCase().trim().equals("showalerts")) {
                    Helper.goToNewsAgentManager(MyGlobesAbout.this.ctx);
                    FRB.sendClickToManageAlerts(MyGlobesAbout.this.ctx);
                    return true;
                }
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient tryToOverrideURL", ex.toString());
            }
            return false;
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            // Stopping the refresh spinner and hiding the progress bar here ends both the first
            // load and a pull-to-refresh; it runs for every finished page, including navigation
            // inside the WebView.
            MyGlobesAbout.this.swipeRefreshAbout.setRefreshing(false);
            super.onPageFinished(view, url);
            Helper.Log("MyGlobesAboutWebViewClient onPageFinished: " + url);
            MyGlobesAbout.this.pbMyGlobesAbout.setVisibility(View.GONE);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                Helper.Log("MyGlobesAboutWebViewClient onReceivedSslError");
                // When the alert is switched off in Definitions, the load is cancelled outright;
                // otherwise the user chooses in a dialog whose buttons call proceed or cancel on
                // the same handler.
                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    handler.cancel();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyGlobesAbout.this.ctx);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(Helper.getStringFromResources(MyGlobesAbout.this.ctx, "dialog_continue"), new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(Helper.getStringFromResources(MyGlobesAbout.this.ctx, "dialog_cancel"), new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient onReceivedSslError", ex.toString());
            }
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                // Both onReceivedError overloads only log after the default handling; no retry or
                // message is shown.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Helper.Log("MyGlobesAboutWebViewClient onReceivedError: " + description + " errorCode: " + errorCode);
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient onReceivedError", ex.toString());
            }
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                super.onReceivedError(view, request, error);
                Helper.Log("MyGlobesAboutWebViewClient onReceivedError: " + error.getErrorCode() + "===" + error.getDescription().toString() + "===" + request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("MyGlobesAboutWebViewClient onReceivedError", ex.toString());
            }
        }
    }

    /**
     * Runs from the handler on message 1, after the key listener has already checked canGoBack.
     */
    private void webViewGoBack() {
        try {
            Helper.Log("MyGlobesAbout webViewGoBack");
            this.wvAbout.goBack();
        } catch (Exception ex) {
            Helper.Err("MyGlobesAbout webViewGoBack", ex.toString());
        }
    }

    /**
     * Pull-to-refresh reruns LoadData, which clears cookies and storage and loads the page again;
     * onPageFinished then clears the spinner.
     */
    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.swipeRefreshAbout.setRefreshing(true);
        LoadData();
    }
}
