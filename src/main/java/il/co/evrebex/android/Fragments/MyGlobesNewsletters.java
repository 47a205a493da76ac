/*
 * Shows a web page of newsletters in a WebView inside a fragment, or a sign-in panel when no user
 * ID is stored. onCreateView inflates the layout and keeps the Activity as ctx. onViewCreated then
 * reads the user ID, sets the start URL, binds the views and calls LoadData. LoadData configures
 * the WebView, clears cookies and cache, sets session cookies for known hosts and loads the URL.
 * Pull-to-refresh runs LoadData again. The inner client stores each finished URL back into
 * webViewURL, so a refresh reloads the current page. The Back key is routed through the handler to
 * step back in the WebView's history.
 */
package il.co.evrebex.android.Fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;

import java.io.UnsupportedEncodingException;

public class MyGlobesNewsletters extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read once in onViewCreated and used only to pick which panel is visible; LoadData reads the
     * user ID again on its own.
     */
    private String sUserID;
    /**
     * Null until onViewCreated sets the start URL; NLWebViewClient.onPageFinished then overwrites
     * it with each finished URL.
     */
    private String webViewURL = null;
    /**
     * Set in onCreateView before any other method runs; the cookie helpers, fonts, dialogs and
     * click handlers all depend on it.
     */
    private Context ctx;

    private int attemptsToReload = 0;
    // layout elements
    private View view;
    private ProgressBar pbSearchUserArticles;
    private SwipeRefreshLayout swipeRefreshNewsletters;
    private WebView wvNL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Helper.Log("MyGlobesNewsletters");

        // Must be assigned here because onViewCreated passes ctx to Helper.getUserID right away.
        ctx = getActivity();

        view = inflater.inflate(R.layout.fragment_my_globes_newsletters, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sUserID = Helper.getUserID(ctx);
        webViewURL = Definitions.personalNewslettersUrl;
        // initializeControls must run before LoadData, since it assigns wvNL and LoadData does
        // nothing while wvNL is null.
        initializeControls(view);
        LoadData();
    }

    private void webViewGoBack() {
        try {
            Helper.Log("MyGlobesNewsletters webViewGoBack");
            wvNL.goBack();
        } catch (Exception ex) {
            Helper.Err("MyGlobesNewsletters webViewGoBack", ex.toString());
        }
    }


    private void LoadData() {
        try {
            if (wvNL != null && !TextUtils.isEmpty(webViewURL)) {


                try {
                    // A new client is attached on every load, replacing the previous one, so its
                    // callbacks always update this fragment's fields.
                    wvNL.setWebViewClient(new NLWebViewClient());
                    WebSettings wSettings = wvNL.getSettings();
                    wSettings.setJavaScriptEnabled(true);
                    wSettings.setDomStorageEnabled(true);
                    wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    wSettings.setSaveFormData(true);

                    // Wiping cookies and cache first means each load carries only the cookies set
                    // below. A refresh after sign-out therefore no longer sends the old session.
                    clearCookies(ctx);
                    wvNL.clearCache(true);

                    String userID = Helper.getUserID(ctx);
                    String userSecret = Helper.getUserSecret(ctx);

                    // Both the ID and the secret must be non-empty to send a session; otherwise an
                    // empty Session cookie is set for the page URL instead.
                    if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userSecret)) {

                            //check for basic host
                            Uri urimain = Uri.parse(webViewURL);
                            Helper.Log("MyGlobesNewsletters webViewURL: " + userID + "===" + webViewURL);

                            // Session cookies are added only when the URL's host equals one of
                            // three fixed hosts; any other host is loaded with no session cookie
                            // at all.
                            if (urimain.getHost().equals("www.evrebex.co.il") || urimain.getHost().equals("gnet.evrebex.co.il") || urimain.getHost().equals("stage.evrebex.co.il")) {
                                setGlobesCookies(userID, userSecret, urimain.getScheme() + "://" + urimain.getHost());
                            }

                    } else {
                        CookieManager.getInstance().setCookie(webViewURL, "Session=''");
                        CookieSyncManager.getInstance().sync();
                    }

                    // Loaded only after the cookies are set, so the first request already carries
                    // them.
                    wvNL.loadUrl(webViewURL);


                    // Registered again on every LoadData call, so the latest listener replaces the
                    // earlier one.
                    wvNL.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            try {
                                Helper.Log("MyGlobesNewsletters onKey: " + keyCode);
                                // Acts only on key release and only when there is history to go
                                // back to. In every other case it returns false, so the Activity
                                // handles Back as usual.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && wvNL.canGoBack()) {
                                    // Posts what=1 instead of going back directly; the handler
                                    // then calls webViewGoBack on its own thread.
                                    handler.sendEmptyMessage(1);
                                    return true;
                                }
                            } catch (Exception e) {
                                Helper.Err("MyGlobesNewsletters wvPortfolio onKey", e.toString());
                            }
                            return false;
                        }
                    });

                } catch (Exception ex) {
                    Helper.Err("MyGlobesNewsletters LoadData Inner", ex.toString());
                }

            }
        } catch (Exception ex) {
            Helper.Err("MyGlobesNewsletters LoadData", ex.toString());
        }


    }


    /**
     * Removes all cookies.
     */
    private static void clearCookies(Context context) {
        try {
            // Passing null gives no completion callback; flush then writes the cookie store to
            // persistent storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();

        } catch (Exception ex) {
            Helper.Err("WebViewActivity clearCookies", ex.toString());
        }
    }

    private void setGlobesCookies(String c_user, String xs, String BASE_DOMAIN) {
        try {

            // If any argument is empty, no cookie is written.
            if (!TextUtils.isEmpty(c_user) && !TextUtils.isEmpty(xs) && !TextUtils.isEmpty(BASE_DOMAIN)) {

                CookieManager cookieManager = CookieManager.getInstance();

                cookieManager.setAcceptCookie(true);

                try {
                    // Short pause before writing cookies. An interruption is only printed, and the
                    // cookies are still set.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The value is the secret, "x", the user ID, then "x". For example, secret "abc"
                // and user "42" give "abcx42x". The same value is stored under both cookie names.
                cookieManager.setCookie(BASE_DOMAIN, "Session=" + xs + "x" + c_user + "x");
                cookieManager.setCookie(BASE_DOMAIN, "gls=" + xs + "x" + c_user + "x");

            }
        } catch (Exception ex) {
            Helper.Err("MyGlobesNewsletters setGlobesCookies", ex.toString());
        }
    }


    /**
     * Built on the thread that creates the fragment. Only message code 1 is handled; any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webViewGoBack();
                    break;
            }
        }
    };


    private void initializeControls(View v) {
        try {
            Helper.Log("MyGlobesNewsletters initializeControls");

            // Font indices 3 and 6 are used below; the result of the index 4 call is discarded.
            Typeface tf1 = Helper.setFontType(ctx, 3);
            Helper.setFontType(ctx, 4);
            Typeface tf3 = Helper.setFontType(ctx, 6);

            swipeRefreshNewsletters = v.findViewById(R.id.swipeRefreshNewsletters);
            pbSearchUserArticles = v.findViewById(R.id.pbSearchUserArticles);

            LinearLayout llAnon = v.findViewById(R.id.llAnon);
            LinearLayout llNL = v.findViewById(R.id.llNL);
            TextView txtAnonTitle = v.findViewById(R.id.txtAnonTitle);
            TextView txtAnonGeneralTitle = v.findViewById(R.id.txtAnonGeneralTitle);
            Button btnAnonUser = v.findViewById(R.id.btnAnonUser);

            // The panel is chosen only from sUserID. LoadData still loads the WebView in both
            // cases.
            if (TextUtils.isEmpty(sUserID)) {
                llAnon.setVisibility(View.VISIBLE);
                llNL.setVisibility(View.GONE);
            } else {
                llAnon.setVisibility(View.GONE);
                llNL.setVisibility(View.VISIBLE);
            }

            if (txtAnonTitle != null) {
                txtAnonTitle.setTypeface(tf1);
                // The configured texts hold a literal backslash followed by n; replace turns each
                // such pair into a real line break.
                txtAnonTitle.setText(Definitions.logoutNLTitle.replace("\\n","\n"));
            }

            if (txtAnonGeneralTitle != null) {
                txtAnonGeneralTitle.setTypeface(tf3);
                txtAnonGeneralTitle.setText(Definitions.logoutGeneralNoteText.replace("\\n","\n"));
            }

            if (btnAnonUser != null) {
                btnAnonUser.setTypeface(tf3);
                btnAnonUser.setText(Definitions.logoutNLBtnText.replace("\\n","\n"));
                btnAnonUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FRB.sendMyGlobesAnonAction(ctx, Definitions.myGlobesNLTabTitle);
                        // Tapping the button first calls FRB with the tab title, then opens the
                        // login or sign-up flow through Helper.
                        Helper.LoginOrSignUp(ctx, true, true);
                    }
                });
            }


            TextView tvTitle = v.findViewById(R.id.tvTitle);
            // This is the only place wvNL is assigned; LoadData and the key listener use it
            // afterwards.
            wvNL = v.findViewById(R.id.wvNL);

            if (tvTitle != null) {
                tvTitle.setTypeface(tf1);
            }

            if (swipeRefreshNewsletters != null) {
                // The fragment itself is the refresh listener, so a swipe calls onRefresh below.
                swipeRefreshNewsletters.setOnRefreshListener(this);
            }

        } catch (Exception ex) {
            Helper.Err("MyGlobesNewsletters initializeControls", ex.toString());
        }
    }


    @Override
    public void onRefresh() {
        try {
            // The spinner is turned off again in NLWebViewClient.onPageFinished once the page has
            // loaded.
            swipeRefreshNewsletters.setRefreshing(true);
            LoadData();
        } catch (Exception ex) {
            Helper.Err("MyGlobesNewsletters onRefresh", ex.toString());
        }

    }

    public class NLWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            swipeRefreshNewsletters.setRefreshing(false);
            // Records every finished URL, including links followed inside the page. A later
            // refresh therefore reloads that page, not the start URL.
            webViewURL = url;

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Both overloads delegate here: this one receives a plain string, and the API 24+
                // one takes the URL from the request.
                return tryToOverrideURL(view, url);
            } catch (Exception ex) {
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }
            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return tryToOverrideURL(view, request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }
            return false;
        }

        /**
         * Only logs the lowercased, trimmed URL and always returns false, so the WebView loads
         * every link itself.
         */
        private boolean tryToOverrideURL(WebView view, String sURL) throws UnsupportedEncodingException {
            try {
                Uri uri = Uri.parse(sURL);

                String url = uri.toString().toLowerCase().trim();
                Helper.Log("tryToOverrideURL_: " + url);
            } catch (Exception ex) {

            }
            return false;
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                Helper.Log("MyGlobesNewsletters onReceivedSslError");

                // With the flag off, the load is cancelled at once without asking the user.
                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    handler.cancel();
                    return;
                }

                // Otherwise a dialog asks the user: continue calls handler.proceed and cancel
                // calls handler.cancel.
                AlertDialog.Builder b = new AlertDialog.Builder(ctx);
                b.setMessage(R.string.notification_error_ssl_cert_invalid);
                b.setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                handler.proceed();
                            }
                        });
                b.setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = b.create();
                dialog.show();
            } catch (Exception ex) {
                Helper.Err("MeGlobesPortfolio onReceivedSslError", ex.toString());
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                // Legacy overload for older API levels; it calls the default behaviour and then
                // logs the code and description.
                super.onReceivedError(view, errorCode, description, failingUrl);

                Helper.Log("MyGlobesNewsletters onReceivedError: " + description + " errorCode: " + errorCode);
            } catch (Exception ex) {
                Helper.Err("MyGlobesNewsletters onReceivedError", ex.toString());
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // API 23+ form of the same callback; it logs the error code, description and
                // failing URL.
                super.onReceivedError(view, request, error);

                Helper.Log("MyGlobesNewsletters onReceivedError: " + error.getErrorCode() + "===" + error.getDescription().toString() + "===" + request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("MyGlobesNewsletters onReceivedError", ex.toString());
            }

        }

    }



}
