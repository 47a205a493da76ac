/*
 * Shows a portfolio web page inside a WebView for a signed-in user, or an anonymous panel with a
 * sign-in button when no user ID is stored. onViewCreated reads the user ID, binds the views in
 * initializeControls and then calls LoadData, which clears the cache and cookies, applies
 * settings, sets session cookies built from the stored ID and secret, and loads the URL.
 * PortfolioWebViewClient watches navigation: a redirect to the login path is caught, cookies are
 * set again and the portfolio page is reloaded. Swipe-to-refresh reruns LoadData, and a back press
 * walks the WebView history through a Handler message.
 */
package il.co.evrebex.android.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;

import java.io.UnsupportedEncodingException;

/**
 * Registered as its own swipe listener in initializeControls, so onRefresh runs when the user
 * pulls down.
 */
public class MyGlobesPortfolio extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Set from getActivity() in onCreateView and used by every Helper call and the SSL dialog, so
     * it is null until onCreateView has run.
     */
    private Context ctx;
    private View view;

    private WebView wvPortfolio;

    private SwipeRefreshLayout swipeRefreshNewsletters;
    private ProgressBar pbSearchUserArticles;

    /**
     * Starts as the portfolio URL in onViewCreated and is overwritten in onPageFinished, so a
     * refresh reloads the last page that finished, not always the first one.
     */
    private String webViewURL = null;
    /**
     * Read once in onViewCreated and only used to choose between the anonymous panel and the main
     * content.
     */
    private String sUserID = null;

    /**
     * Counts login redirects caught in tryToOverrideURL; it is only incremented there, so the
     * limit of five holds for the life of this fragment instance.
     */
    private int attemptsToReload = 0;

    public MyGlobesPortfolio() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Helper.Log("MyGlobesPortfolio onCreateView");

        ctx = getActivity();
        view = inflater.inflate(R.layout.fragment_my_globes_portfolio, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must be read before initializeControls, which uses it to decide which panel is visible.
        this.sUserID = Helper.getUserID(ctx);

        Helper.Log("MyGlobesPortfolio onViewCreated");

        this.webViewURL = Definitions.PORTFOLIO_PAGE_URL;

        // Binds wvPortfolio; LoadData does nothing while that field is null, so this call has to
        // come first.
        initializeControls (view);

        LoadData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void LoadData()
    {
        try
        {
            if (this.wvPortfolio != null)
            {
                if (!TextUtils.isEmpty(this.webViewURL))
                {
                    try
                    {
                        // Clearing the cache and every cookie first makes the page load from the
                        // network with only the cookies set below.
                        this.wvPortfolio.clearCache(true);
                        clearCookies(ctx);

                        WebSettings mwebSettings = this.wvPortfolio.getSettings();
                        mwebSettings.setJavaScriptEnabled(true);
                        mwebSettings.setDomStorageEnabled(true);
                        mwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        mwebSettings.setSaveFormData(true);

                        // Read again here rather than taken from sUserID, so a sign-in made after
                        // the view was created is used on the next refresh.
                        String sUserId = Helper.getUserID(ctx);
                        String sUserSecret = Helper.getUserSecret(ctx);
                        Helper.Log("MyGlobesPortfolio userdata: " + sUserId);

                        if (!TextUtils.isEmpty(sUserId) && !TextUtils.isEmpty(sUserSecret))
                        {
                            Uri webUri = Uri.parse(this.webViewURL);
                            if (   (webUri.getHost().equals("www.newsportal.example"))
                                || (webUri.getHost().equals("gnet.newsportal.example"))
                                || (webUri.getHost().equals("stage.newsportal.example")) )
                            {
                                String sOriginUrl = webUri.getScheme() + "://" + webUri.getHost();
                                setGlobesCookies(sUserId, sUserSecret, sOriginUrl);
                            }
                        }
                        else
                        {
                            // With no ID or secret, the Session cookie is set to the two-quote
                            // text instead, and sync pushes it to storage.
                            CookieManager.getInstance().setCookie(this.webViewURL, "Session=''");
                            android.webkit.CookieSyncManager.getInstance().sync();
                        }

                        Helper.Log("MyGlobesPortfolio webViewURL: " + this.webViewURL);

                        // The client is attached before loadUrl so that the first navigation
                        // already passes through tryToOverrideURL.
                        this.wvPortfolio.setWebViewClient(new PortfolioWebViewClient());
                        this.wvPortfolio.loadUrl(this.webViewURL);

                        this.wvPortfolio.setOnKeyListener(new View.OnKeyListener()
                        {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event)
                            {
                                try
                                {
                                    Helper.Log("MyGlobesPortfolio onKey: " + keyCode);
                                    // Only the key-up of a back press is consumed, and only when
                                    // there is history; in every other case false lets the host
                                    // handle the key.
                                    if (keyCode == KeyEvent.KEYCODE_BACK)
                                    {
                                        if (event.getAction() == KeyEvent.ACTION_UP)
                                        {
                                            if (wvPortfolio.canGoBack())
                                            {
                                                // Message 1 is the only case the handler acts on,
                                                // and it maps to webViewGoBack.
                                                handler.sendEmptyMessage(1);
                                                return true;
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {
                                    Helper.Err("MyGlobesPortfolio wvPortfolio onKey", ex.toString());
                                }

                                return false;
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        Helper.Err("MyGlobesPortfolio LoadData Inner", ex.toString());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Helper.Err("MyGlobesPortfolio LoadData", ex.toString());
        }
    }

    private void webViewGoBack()
    {
        try
        {
            Helper.Log("MyGlobesPortfolio webViewGoBack");

            this.wvPortfolio.goBack();
        }
        catch (Exception ex)
        {
            Helper.Err("MyGlobesPortfolio webViewGoBack", ex.toString());
        }
    }

    /**
     * A null callback means the removal result is not awaited, and flush writes the emptied cookie
     * store to disk.
     */
    private static void clearCookies(Context context)
    {
        try
        {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        catch (Exception ex)
        {
            Helper.Err("WebViewActivity clearCookies", ex.toString());
        }
    }

    /**
     * Inner class, so it reads and writes the fragment's fields: it clears the refresh spinner,
     * updates webViewURL and increments attemptsToReload.
     */
    public class PortfolioWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted (WebView webView, String url, Bitmap favicon)
        {
            super.onPageStarted(webView, url, favicon);
            Helper.Log("PortfolioWebViewClient onPageStarted: " + url);
        }

        /**
         * Older overload that takes a plain string; both overloads delegate to tryToOverrideURL,
         * and an exception gives false so the WebView loads the URL itself.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean bResult = false;
            try
            {
                Helper.Log("PortfolioWebViewClient shouldOverrideUrlLoading: " + url);
                bResult = tryToOverrideURL (view, url);
            }
            catch (Exception ex)
            {
                bResult = false;
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }
            return bResult;
        }

        /**
         * Overload called on API 24 and later, passing a request object whose URL is turned into a
         * string for the shared logic.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest url)
        {
            boolean bResult = false;
            try
            {
                Helper.Log("PortfolioWebViewClient shouldOverrideUrlLoading2: " + url.getUrl().toString());
                bResult = tryToOverrideURL (view, url.getUrl().toString());
            }
            catch (Exception ex)
            {
                bResult = false;
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }
            return bResult;
        }

        // On a login redirect back to the portfolio page, sets the session cookies and reloads it (at most 5 times)
        private boolean tryToOverrideURL (WebView view, String url) throws UnsupportedEncodingException
        {
            try
            {
                Uri Url = Uri.parse(url);
                // Lower-cased only for the path test; the query is read from the parsed Uri, which
                // keeps the original case.
                String lowerURL = Url.toString().toLowerCase().trim();

                Helper.Log("tryToOverrideURL: " + lowerURL);

                // Only the www host is matched here, unlike the three hosts in LoadData. Because
                // of short-circuit evaluation the counter rises only when host and path match;
                // post-increment lets values 0 to 4 pass, so the sixth matching redirect falls
                // through.
                if (    (Url.getHost().equals("www.newsportal.example"))
                    && (lowerURL.indexOf("/news/m/login/") != -1)
                    && (attemptsToReload++ < 5) )
                {
                    // getQueryParameter is case sensitive, so both spellings of the parameter are
                    // tried, lower case first.
                    String backTo = Url.getQueryParameter("backto");
                    if (TextUtils.isEmpty(backTo))
                    {
                        backTo = Url.getQueryParameter("backTo");
                    }

                    Helper.Log("WebViewActivity backTo 1: " + backTo + "===" + Url.toString());

                    String sUserId = Helper.getUserID(ctx);
                    String sUserSecret = Helper.getUserSecret(ctx);
                    Helper.Log("WebViewActivity userData: " + sUserId);

                    // The redirect is taken over only when credentials exist and the return target
                    // contains the portfolio page path in any case, e.g. "/Portal/Portfolio.aspx".
                    if (    (! TextUtils.isEmpty(sUserId))
                        && (! TextUtils.isEmpty(sUserSecret))
                        && (! TextUtils.isEmpty(backTo))
                        && (backTo.toLowerCase().trim().indexOf("portal/portfolio.aspx") != -1) )
                    {
                        String sOriginUrl = Url.getScheme() + "://" + Url.getHost();
                        setGlobesCookies(sUserId, sUserSecret, sOriginUrl);
                        // Loads the configured portfolio URL rather than the backTo value, after
                        // new cookies have been set for the login URL's origin.
                        view.loadUrl(Definitions.PORTFOLIO_PAGE_URL);
                        // True cancels the pending navigation to the login page.
                        return true;
                    }
                }
            }
            catch (Exception ex)
            {
                Helper.Err("MyGlobesPortfolio tryToOverrideURL", ex.toString());
            }

            return false;
        }

        @Override
        public void onPageFinished (WebView webView, String url)
        {
            // Ends the spinner that onRefresh started, since the page has finished.
            swipeRefreshNewsletters.setRefreshing(false);
            webViewURL = url;
            super.onPageFinished(webView, url);

            Helper.Log("PortfolioWebViewClient onPageFinished: " + url);
        }

        public void onReceivedSslError (WebView view, final SslErrorHandler handler, SslError error)
        {
            try
            {
                Helper.Log("MyGlobesPortfolio onReceivedSslError");
                // With the alert turned off the connection is cancelled; otherwise the user
                // chooses between proceed and cancel in a dialog.
                if (!Definitions.enableToShowAndroidWebViewSSLAlert)
                {
                    handler.cancel();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    // Each button calls exactly one handler method, proceed or cancel, and the
                    // final handler is captured for the listeners.
                    builder.setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.proceed();
                        }
                    });

                    builder.setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.cancel();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
            catch (Exception ex)
            {
                Helper.Err("MeGlobesPortfolio onReceivedSslError", ex.toString());
            }
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
        {
            try
            {
                // This overload and the one below only log, so an error leaves the WebView showing
                // whatever it rendered itself.
                super.onReceivedError (view, errorCode, description, failingUrl);
                Helper.Log("MeGlobesPortfolio onReceivedError: " + description + " errorCode: " + errorCode);
            }
            catch (Exception ex)
            {
                Helper.Err("MeGlobesPortfolio onReceivedError", ex.toString());
            }
        }

        /**
         * Request-based overload for API 23 and later; it also logs the failing resource URL.
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError (WebView view, WebResourceRequest req, WebResourceError rerr)
        {
            try
            {
                super.onReceivedError (view, req, rerr);
                Helper.Log("MeGlobesPortfolio onReceivedError: " + rerr.getErrorCode() + "===" + rerr.getDescription().toString() + "===" + req.getUrl().toString());
            }
            catch (Exception ex)
            {
                Helper.Err("MeGlobesPortfolio onReceivedError", ex.toString());
            }
        }
    }

    /**
     * Sets two cookies, Session and gls, with the same value: secret, "x", ID, "x". For secret
     * "abc" and ID "42" both become "abcx42x". Nothing is set if any argument is empty.
     */
    private void setGlobesCookies (String sUserId, String sUserSecret, String sgBaseUrl)
    {
        try
        {
            Helper.Log("MyGlobesPortfolio setGlobesCookies: " + sgBaseUrl);
            if (   (! TextUtils.isEmpty(sUserId))
                && (! TextUtils.isEmpty(sUserSecret))
                && (! TextUtils.isEmpty(sgBaseUrl)) )
            {
                CookieManager cookieManager = CookieManager.getInstance();
                // Turns cookie acceptance on before writing, so the session cookies are stored.
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(sgBaseUrl, "Session=" + sUserSecret + "x" + sUserId + "x");
                cookieManager.setCookie(sgBaseUrl, "gls=" + sUserSecret + "x" + sUserId + "x");
            }
        }
        catch (Exception ex)
        {
            Helper.Err("MyGlobesPortfolio setGlobesCookies", ex.toString());
        }
    }

    private void initializeControls(View view)
    {
        try
        {
            Helper.Log("MyGlobesPortfolio initializeControls");

            // The Typeface from this call is not used; only the first and third are applied below.
            Typeface myTfBold = Helper.setFontType (ctx, 3);
            Helper.setFontType (ctx, 4);
            Typeface myTfNormal = Helper.setFontType (ctx, 6);

            swipeRefreshNewsletters = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshNewsletters);
            pbSearchUserArticles = (ProgressBar) view.findViewById(R.id.pbSearchUserArticles);
            LinearLayout llAnon = (LinearLayout) view.findViewById(R.id.llAnon);
            NestedScrollView nsMain = (NestedScrollView) view.findViewById(R.id.nsMain);

            TextView txtAnonTitle = (TextView) view.findViewById(R.id.txtAnonTitle);
            TextView txtAnonGeneralTitle = (TextView) view.findViewById(R.id.txtAnonGeneralTitle);
            Button btnAnonUser = (Button) view.findViewById(R.id.btnAnonUser);

            // An empty stored ID shows the anonymous panel and hides the scroll view that contains
            // the page.
            if (TextUtils.isEmpty(sUserID))
            {
                llAnon.setVisibility (View.VISIBLE);
                nsMain.setVisibility (View.GONE);
            }
            else
            {
                llAnon.setVisibility (View.GONE);
                nsMain.setVisibility (View.VISIBLE);
            }

           if (txtAnonTitle != null)
            {
                txtAnonTitle.setTypeface(myTfBold);
                // The configured text holds a backslash followed by n as two characters; replace
                // turns each pair into a real line break, e.g. "A\\nB" becomes two lines.
                txtAnonTitle.setText (Definitions.logoutPrtfolioTitle.replace("\\n", "\n"));
            }

            if (txtAnonGeneralTitle != null)
            {
                txtAnonGeneralTitle.setTypeface(myTfNormal);
                txtAnonGeneralTitle.setText(Definitions.logoutGeneralNoteText.replace("\\n", "\n"));
            }

            if (btnAnonUser != null)
            {
                btnAnonUser.setTypeface(myTfNormal);
                btnAnonUser.setText (Definitions.logoutPrtfolioBtnText.replace("\\n", "\n"));
                // Sends an action through FRB with the tab title, then opens the sign-in or
                // sign-up flow through Helper.
                btnAnonUser.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        FRB.sendMyGlobesAnonAction(ctx, Definitions.myGlobesPortfolioTabTitle);
                        Helper.LoginOrSignUp(ctx, true, true);
                    }
                });
            }

            TextView tvTitle = (TextView) view.findViewById (R.id.tvTitle);
            // Set only here; if an earlier line throws, the catch leaves it null and LoadData
            // skips the load.
            wvPortfolio = (WebView) view.findViewById(R.id.wvPortfolio);

            if (tvTitle != null)
            {
                tvTitle.setTypeface(myTfBold);
            }

            if (swipeRefreshNewsletters != null)
            {
                // Without a layout the listener is not set, and onRefresh is never called.
                swipeRefreshNewsletters.setOnRefreshListener(this);
            }
        }
        catch (Exception ex)
        {
            Helper.Err("MyGlobesPortfolio initializeControls", ex.toString());
        }
    }

    @Override
    public void onRefresh()
    {
        try
        {
            // The spinner is set to true here and turned off in onPageFinished, after LoadData has
            // cleared the cache, reset the cookies and reloaded webViewURL.
            swipeRefreshNewsletters.setRefreshing(true);
            LoadData();
        }
        catch (Exception ex)
        {
            Helper.Err("MyGlobesPortfolio onRefresh", ex.toString());
        }
    }

    /**
     * Runs the go-back step from a posted message instead of inside onKey; 1 is the only message
     * value it handles, and any other is ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage (Message message)
        {
            switch (message.what)
            {
                case 1:
                    webViewGoBack();
                    break;
            }
        }
    };
}
