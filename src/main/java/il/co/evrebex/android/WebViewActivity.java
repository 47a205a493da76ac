/*
 * Hosts a single WebView inside a drawer-and-toolbar screen. It loads the URL passed in the
 * launching intent after wiping cookies, cache and web storage, and for the news-site hosts it
 * first sets session cookies built from the stored user ID and secret. CustomWebViewClient then
 * decides, for each navigation, whether the WebView loads it, whether it is rewritten and
 * reloaded, or whether it goes to a native screen, the login activity, an external app or back to
 * the caller as an activity result. When the caller extra is linkedin, page starts run a sign-in
 * exchange that turns the code in the URL into an email address over two HTTP calls. Lifecycle
 * methods pause, resume and destroy the WebView, and onDestroy removes the connectivity receiver
 * that onCreate registered.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyratra.android.Taboola;
import com.cyratra.android.listeners.TBLWebListener;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer's NavigationView and the connectivity receiver both call back into this instance.
 * Only the connectivity-loss callback does any work; the navigation callback returns false for
 * every item.
 */
public class WebViewActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Holds this activity so the anonymous click listener in onCreate can build and start intents
     * without qualifying the outer instance.
     */
    private Context ctx;
    private ViewGroup actionBarLayout;
    /**
     * Set the first time the no-network message is shown, so later connectivity-loss events stay
     * silent. Nothing in this class clears it, so the message appears at most once per activity
     * instance.
     */
    private boolean _isErrorMessageShown = false;
    /**
     * Comes from the SAVE_USER_DATA extra. When false, reaching a newsapp page on the main host
     * neither stores the cookies as user data nor finishes with a result.
     */
    private boolean bSaveUserData;
    private NetworkStateReceiver networkStateReceiver;
    private ImageView imageViewBtnHome;
    private ImageView imageViewCenterLogo;
    private ProgressBar pbLoading;
    private DrawerLayout drawer;
    /**
     * Taken from the launching intent and handed back unchanged in the result intent when a
     * newsapp page is reached, so the caller gets back the value it supplied.
     */
    private String didToFavList;
    private WebView wvMain;
    private TextView txtFinancePortal;
    private ProgressDialog pd;
    /**
     * Overwritten from the caller extra in onCreate, so it can become null despite starting as an
     * empty string; that is why onPageStarted checks it for null. The value linkedin, in any case,
     * switches onPageStarted into the sign-in flow.
     */
    private String caller = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Helper.Log("WebViewActivity onCreate!!!");

            // The layout must be set before any findViewById call below, otherwise drawer, wvMain
            // and pbLoading would all be null.
            setContentView(R.layout.activity_web_view);
            Helper.SetActivityDirection(this);

            ctx = this;

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            wvMain = (WebView) findViewById(R.id.wvMain);
            pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

            //GetParams.
            String webViewURL = getIntent().getStringExtra("WEBVIEW_URL");
            didToFavList = getIntent().getStringExtra("didToFavList");
            // Defaults to true when the extra is missing, so user data is saved unless the
            // launcher opts out.
            bSaveUserData = getIntent().getBooleanExtra("SAVE_USER_DATA", true);
            caller = getIntent().getStringExtra("caller");

            //Set menu.
            createActionBarMenu(webViewURL);

            //Setup receivers.
            networkStateReceiver = new NetworkStateReceiver();
            // The receiver is registered here and unregistered in onDestroy. If an exception
            // aborts onCreate before the receiver is created, the field stays null and onDestroy
            // skips the unregister.
            networkStateReceiver.addListener(this);
            registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            Helper.Log("WebViewActivity webViewURL: " + webViewURL);

            if (webViewURL.trim().startsWith(Definitions.PORTAL_URL.split("\\?")[0]))
                Helper.showCapitalMarketPushHelpPopup(this, this, "finance portal");

            if (!TextUtils.isEmpty(webViewURL)) {
                try {
                    // Reports the requested URL through FRB.sendWebViewEvent before the WebView is
                    // configured.
                    FRB.sendWebViewEvent(this, webViewURL);

                    // The client is installed before loadUrl so that the very first navigation,
                    // and its onPageStarted, already go through CustomWebViewClient.
                    wvMain.setWebViewClient(new CustomWebViewClient());

                    WebSettings webSettings = wvMain.getSettings();
                    // JavaScript, DOM storage, script-opened windows and form-data saving are all
                    // enabled on the settings object the first page will load with.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setSaveFormData(true);

                    // Attaches the imported library's web-page widget listener to this WebView.
                    // Organic items that point to a news-site document or folder are redirected to
                    // the app's native screens; every other click goes to the library's default
                    // handling.
                    Taboola.getWebPage()
                            .build(wvMain, new TBLWebListener() {
                                @Override
                                public boolean onItemClick(String placementName, String clickId, String organicType, boolean isOrganic, String url) {
                                    Helper.Log("taboolaViewItemClickHandler Click: " + placementName + "===" + clickId + "===" + organicType + "===" + isOrganic + "===" + url);
                                    try {
                                        Helper.Log("taboolaViewItemClickHandler: " + organicType + "===" + isOrganic);

                                        // Only organic items are redirected, and organicType, not
                                        // url, is parsed as the link; the url argument is only
                                        // logged.
                                        if (isOrganic && !TextUtils.isEmpty(organicType)) {

                                            Uri uri = Uri.parse(organicType);
                                            // The three news-site hosts are matched exactly. Any
                                            // other host, or a parse with no host, falls through
                                            // to super.onItemClick at the end.
                                            if (uri != null && (Objects.equals(uri.getHost(), "www.news-site.example") || Objects.equals(uri.getHost(), "net.news-site.example") || Objects.equals(uri.getHost(), "stage.news-site.example"))) {
                                                String sDid = uri.getQueryParameter("did");
                                                if (!TextUtils.isEmpty(sDid)) {
                                                    Intent i = null;
                                                    try {
                                                        i = new Intent(ctx, DocumentSingleActivity.class);
                                                        i.putExtra("caller", "taboola");
                                                        // Only the text before the first space is kept as
                                                        // the document id; a did value of 123 456 becomes
                                                        // 123.
                                                        i.putExtra("did", sDid.split(" ")[0]);
                                                        i.putExtra("opener", -1);
                                                        i.putExtra("newdoc", "fromtaboola");
                                                        ctx.startActivity(i);
                                                    } catch (Exception ex) {
                                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        ctx.startActivity(i);
                                                    }

                                                    // Returning false here, after the native screen is
                                                    // started, skips the super.onItemClick call at the
                                                    // end of the method.
                                                    return false;
                                                } else {
                                                    // A did parameter takes priority. fid is tried only
                                                    // when did is absent or empty, and its value is
                                                    // passed to NodeSingleActivity under the did extra.
                                                    String sFid = uri.getQueryParameter("fid");
                                                    if (!TextUtils.isEmpty(sFid)) {
                                                        Intent i = null;
                                                        try {
                                                            i = new Intent(ctx, NodeSingleActivity.class);
                                                            i.putExtra("caller", "taboola");
                                                            i.putExtra("did", sFid.split(" ")[0]);
                                                            i.putExtra("opener", -1);
                                                            ctx.startActivity(i);
                                                        } catch (Exception ex) {
                                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            ctx.startActivity(i);
                                                        }

                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Helper.Err("taboolaViewItemClickHandler", ex.toString());
                                    }

                                    // Reached for non-organic items, unmatched hosts, links with
                                    // neither did nor fid, and after any exception above.
                                    return super.onItemClick(placementName, clickId, organicType, isOrganic, url);
                                }
                            });

                    //Clean cookies and cache.
                    wvMain.clearCache(true);
                    clearCookies(this);
                    // Clears the web storage the WebView keeps for every origin, including the DOM
                    // storage enabled above.
                    WebStorage.getInstance().deleteAllData();

                    //GetUserData.
                    String sUserID = Helper.getUserID(this);
                    String sUserSecret = Helper.getUserSecret(this);

                    Uri uri = Uri.parse(webViewURL);

                    Helper.Log("UserData: " + sUserID + "===" + uri.getHost());

                    //Set user data.
                    if (uri.getHost().equals("www.news-site.example") || uri.getHost().equals("net.news-site.example") || uri.getHost().equals("stage.news-site.example")) {
                        if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sUserSecret)) {
                            setGlobesCookies(sUserID, sUserSecret, uri.getScheme() + "://" + uri.getHost());
                        } else {
                            CookieManager.getInstance().setCookie(webViewURL, "Session=''");
                            // The logged-out path calls CookieSyncManager.sync after setting its
                            // cookie; setGlobesCookies does not call it.
                            CookieSyncManager.getInstance().sync();
                        }
                    }

                    //Load url.
                    Helper.Log("wvMain loadUrl: " + webViewURL);
                    wvMain.loadUrl(webViewURL);
                } catch (Exception ex) {
                    Helper.Err("WebViewActivity onCreate inner", ex.toString());
                }
            }
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onCreate", ex.toString());
        }
    }

    /**
     * Moves the exact, case-sensitive parameter h=3 to the end of the query, keeps the other
     * parameters in order and reattaches the fragment. Trace: a?h=3&x=1#f splits into fragment #f,
     * base a and query h=3&x=1; h=3 is removed, leaving [x=1], then appended, giving a?x=1&h=3#f.
     * Duplicates collapse, so a?x=1&h=3&h=3 becomes a?x=1&h=3. Null, empty or query-less input,
     * and a query without h=3, come back unchanged.
     */
    public static String moveH3ToEnd(String url) {
        try {
            if (url == null || url.isEmpty()) return url;

            // 1) split fragment (everything FROM '#' ...)
            String fragment = "";
            // The fragment is cut off first so that a question mark inside it is never taken as
            // the start of the query.
            int hash = url.indexOf('#');
            if (hash >= 0) {
                fragment = url.substring(hash); // '#...'
                url = url.substring(0, hash);   // without fragment
            }

            // 2) split query by FIRST '?'
            int q = url.indexOf('?');
            if (q < 0) {
                return url + fragment;
            }

            String base = url.substring(0, q);
            String query = url.substring(q + 1);

            // A bare trailing question mark is kept: a? comes back as a? plus any fragment.
            if (query.isEmpty()) {
                return base + "?" + query + fragment;
            }

            // 3) split parameters
            String[] parts = query.split("&", -1);

            // The -1 limit in the split keeps empty pieces, so a?x=1& keeps its trailing
            // ampersand. Pieces such as h=30 or H=3 are not matched.
            List<String> list = new ArrayList<>();
            boolean found = false;

            for (String p : parts) {
                // exact match h=3 (case-sensitive)
                if (p.equals("h=3")) {
                    found = true;
                    continue;
                }

                list.add(p);
            }

            // Without h=3 the original query string is reused as it was, so nothing is reordered.
            if (!found) {
                return base + "?" + query + fragment;
            }

            // 4) if already at end and only one h=3, don't touch it
            boolean endsWithH3 = parts.length > 0 && "h=3".equals(parts[parts.length - 1]);
            int h3Count = 0;
            for (String p : parts) {
                if ("h=3".equals(p)) h3Count++;
            }
            if (endsWithH3 && h3Count == 1) {
                return base + "?" + query + fragment;
            }

            // 5) otherwise - remove and add h=3 at the end
            list.add("h=3");
            String newQuery = String.join("&", list);

            return base + "?" + newQuery + fragment;

        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Removes every cookie in the WebView cookie store, with no completion callback. It then
     * flushes so the removal reaches persistent storage before new cookies are set.
     */
    private static void clearCookies(Context context) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            Helper.Err("WebViewActivity clearCookies", ex.toString());
        }
    }

    /**
     * Writes the Session and gls cookies for sDomain, each holding the secret, an x, the user id
     * and another x; for secret abc and id 42 both values are abcx42x. Nothing is written when any
     * of the three arguments is empty. Called from onCreate for the start URL, and from
     * tryToOverrideURL for a backto host within ChartBeatDomain.
     */
    private void setGlobesCookies(String sUserID, String sUserSecret, String sDomain) {
        try {
            Helper.Log("setGlobesCookiesStart: " + sDomain + "===" + sUserID);

            if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sUserSecret) && !TextUtils.isEmpty(sDomain)) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie acceptance is switched on for the whole WebView before the cookies are
                // written.
                cookieManager.setAcceptCookie(true);

                try {
                    // Pauses the calling thread for 200 ms before writing. If the sleep is
                    // interrupted, the stack trace is printed and the cookies are still written.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Helper.Log("setGlobesCookies: " + sDomain + "===" + sUserID);
                cookieManager.setCookie(sDomain, "Session=" + sUserSecret + "x" + sUserID + "x");
                cookieManager.setCookie(sDomain, "gls=" + sUserSecret + "x" + sUserID + "x");
            }
        } catch (Exception ex) {
            Helper.Err("WebViewActivity setGlobesCookies", ex.toString());
        }
    }

    @Override
    public void onPause() {
        try {
            if (wvMain != null)
                wvMain.onPause();

            super.onPause();
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onPause", ex.toString());
        }
    }

    @Override
    public void onResume() {
        try {
            // The superclass resumes first, then the WebView. The header icon is then chosen by
            // whether a user id is stored, so a login or logout made in another screen shows on
            // return.
            super.onResume();

            if (wvMain != null) {
                wvMain.onResume();
            }

            if (imageViewBtnHome != null) {
                if (!TextUtils.isEmpty(Helper.getUserID(this)))
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                else
                    imageViewBtnHome.setImageResource(R.drawable.nav_person);
            }

            Helper.Log("WebViewActivity on resume!!!");
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onResume", ex.toString());
        }
    }

    /**
     * Installs the toolbar with the custom header view and wires its controls. The account icon
     * opens settings, the side-menu area toggles the drawer from the end edge, and the center logo
     * returns to MainActivity. On news-site portal URLs, a text label replaces the logo and
     * reloads PORTAL_URL in this WebView. Called once from onCreate with the start URL; it fills
     * imageViewBtnHome and actionBarLayout, which onResume and onDestroy use later.
     */
    private void createActionBarMenu(String curUrl) {
        try {
            Helper.Log("WebViewCreateActionBarMenu: " + curUrl);

            Context context = getApplicationContext();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);

            // MenuBuilder fills the side-menu items for this activity before the header is
            // attached.
            MenuBuilder.getInstance(this, this).setSideMenuItems();

            final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            final LinearLayout myLayout = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);
            // The header fills the toolbar, and the zero content insets remove the toolbar's
            // default start and end padding so the header spans edge to edge.
            toolbar.addView(actionBarLayout, lp);
            toolbar.setContentInsetsAbsolute(0, 0);

            imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            imageViewCenterLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            RelativeLayout rlOpenSideMenu = (RelativeLayout) actionBarLayout.findViewById(R.id.rlOpenSideMenu);
            TextView tvCenterLabel = (TextView) actionBarLayout.findViewById(R.id.textView_actionBar_center);

            if (!TextUtils.isEmpty(curUrl)) {
                Uri uri = Uri.parse(curUrl);

                if (tvCenterLabel != null &&
                        uri.getHost().toLowerCase().indexOf("news-site.example") != -1 &&
                        uri.getPath().toLowerCase().indexOf("/portal/") != -1) {
                    if (imageViewCenterLogo != null)
                        imageViewCenterLogo.setVisibility(View.GONE);

                    tvCenterLabel.setVisibility(View.VISIBLE);
                    tvCenterLabel.setText("חדשות פיננסי");
                    tvCenterLabel.setTypeface(Helper.setFontType(context, 7));

                    tvCenterLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Helper.Log("PortalClick: " + Definitions.PORTAL_URL);

                                // Loads the portal in the existing WebView, so the load passes
                                // through CustomWebViewClient and is added to the back history
                                // instead of opening a new screen.
                                if (!TextUtils.isEmpty(Definitions.PORTAL_URL))
                                    wvMain.loadUrl(Definitions.PORTAL_URL);
                            } catch (Exception ignored) {
                            }
                        }
                    });

                    Helper.Log("WebViewCreateActionBarMenu: " + uri.getHost() + "===" + uri.getPath());
                }
            }

            if (imageViewBtnHome != null) {
                // Only the filled icon is set here. onResume later sets the filled or the outline
                // icon depending on the stored user id.
                if (!TextUtils.isEmpty(Helper.getUserID(context)))
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);

                imageViewBtnHome.setVisibility(View.VISIBLE);
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.OpenSettingsActivity(context);
                    }
                });
            }

            if (rlOpenSideMenu != null) {
                rlOpenSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer != null) {
                            // The drawer is attached at Gravity.END, so the same gravity is used
                            // to test its state and to open or close it.
                            if (drawer.isDrawerOpen(Gravity.END)) {
                                drawer.closeDrawer(Gravity.END);
                            } else {
                                drawer.openDrawer(Gravity.END);
                            }
                        } else {
                            Helper.Log("rlOpenSideMenu clicked drawer is NULL!!!");
                        }
                    }
                });
            }

            if (imageViewCenterLogo != null) {
                imageViewCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries CLEAR_TOP and homepagePressed=true. If starting it
                        // throws, it is retried with its flags replaced by NEW_TASK. This activity
                        // finishes either way.
                        Intent intent = null;
                        try {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.putExtra("homepagePressed", true);
                            startActivity(intent);
                        } catch (Exception ex) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        finish();
                    }
                });
            }

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Item selection is routed to onNavigationItemSelected, which returns false for every
            // item.
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e) {
            Helper.Err("createActionBarMenu", e.toString());
        }
    }

    /**
     * Shows the loading bar and posts hideProgress to run 3000 ms later on a Handler bound to the
     * calling thread's looper. The bar is therefore hidden after three seconds even if
     * onPageFinished never arrives. Each call posts its own delayed hide, so a hide left over from
     * an earlier page can cut a later page's bar short.
     */
    private void showProgress() {
        try {
            if (pbLoading != null)
                pbLoading.setVisibility(View.VISIBLE);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            }, 3000);
        } catch (Exception ex) {
            Helper.Err("WebViewActivity showProgress", ex.toString());
        }
    }

    /**
     * Hides the bar. Called from onPageFinished, the delayed runnable, onStop and onDestroy; the
     * null check covers calls made after onDestroy has cleared pbLoading.
     */
    private void hideProgress() {
        try {
            if (pbLoading != null)
                pbLoading.setVisibility(View.GONE);
        } catch (Exception ex) {
            Helper.Err("WebViewActivity hideProgress", ex.toString());
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();

            // Hides the bar whenever the activity leaves the screen, whether or not the page has
            // finished loading.
            hideProgress();
            Helper.Log("onStop WebViewActivity");
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onStop", ex.toString());
        }
    }

    /**
     * Handles every WebView event. Page starts show progress and may run the LinkedIn sign-in
     * exchange, and page finishes hide it. Navigations pass through tryToOverrideURL, SSL errors
     * are cancelled or put to the user, and load errors are only logged. It reads the outer
     * activity's fields and finishes the activity in several branches.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            try {
                Helper.Log("CustomWebViewClient onPageStarted: " + url + "===" + caller);

                showProgress();

                // txtFinancePortal is restyled only when it is set and the URL contains
                // news-site.example anywhere, including in its query.
                if (url.toLowerCase().indexOf("news-site.example") != -1) {
                    if (txtFinancePortal != null) {
                        txtFinancePortal.setTypeface(Helper.setFontType(view.getContext(), 4));
                        txtFinancePortal.setTextColor(view.getContext().getResources().getColorStateList(R.color.red2));
                    }
                }

                // The LinkedIn flow runs when the caller extra is linkedin, in any case. The
                // authorization code comes from the code query parameter of the page being
                // started; when it is missing nothing is requested, so intermediate pages simply
                // load.
                if (caller != null && caller.toLowerCase().equals("linkedin") && url.toLowerCase().indexOf("appLinkedIn.html") != 1) {
                    showProgress();

                    Uri uri = Uri.parse(url);
                    final String sLICode = uri.getQueryParameter("code");
                    Helper.Log("LinkedInData: " + url);

                    if (!TextUtils.isEmpty(sLICode)) {
                        // The code is substituted into LINKEDIN_ACCESS_TOKEN_URL with
                        // String.format and fetched with the app's user agent. The handlers run
                        // later, so onPageStarted returns before any result is known.
                        String sLIEmailUrl = String.format(Definitions.LINKEDIN_ACCESS_TOKEN_URL, sLICode);
                        final AsyncHttpClient client = new AsyncHttpClient();
                        client.setUserAgent(Definitions.AndroidAppUserAgent);
                        client.get(WebViewActivity.this, sLIEmailUrl, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int responseCode, Header[] headers, byte[] response) {
                                // Only status 200 is processed; any other success code leaves the
                                // activity open with no result set.
                                if (responseCode == 200) {
                                    try {
                                        JSONObject jsonObjectData = new JSONObject(new String(response));
                                        String sAccessToken = jsonObjectData.getString("access_token");

                                        if (!TextUtils.isEmpty(sAccessToken)) {
                                            // The access token is appended directly to
                                            // LINKEDIN_GET_EMAIL_ADDRESS_URL, and the same client
                                            // makes the second request.
                                            String sLIEmailAddressUrl = Definitions.LINKEDIN_GET_EMAIL_ADDRESS_URL + sAccessToken;
                                            client.get(WebViewActivity.this, sLIEmailAddressUrl, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int responseCode, Header[] headers, byte[] response) {
                                                    if (responseCode == 200) {
                                                        try {
                                                            JSONObject jsonObjectData = new JSONObject(new String(response));
                                                            JSONArray jsonArrayItems = jsonObjectData.getJSONArray("elements");

                                                            // An empty elements array finishes the activity with
                                                            // RESULT_OK and linkedin_error set to -3.
                                                            if (jsonArrayItems.length() == 0) {
                                                                Intent intent = new Intent();
                                                                intent.putExtra("linkedin_error", "-3");

                                                                setResult(RESULT_OK, intent);
                                                                finish();
                                                            } else {
                                                                JSONObject jsonObjLi = (JSONObject) jsonArrayItems.get(0);

                                                                if (jsonObjLi != null) {
                                                                    // The address is read from elements[0] under the
                                                                    // handle~ key and then emailAddress. A missing key
                                                                    // makes get throw a JSONException, which leads to
                                                                    // the -4 result below.
                                                                    JSONObject jsonObjEmailAddress = (JSONObject) jsonObjLi.get("handle~");
                                                                    if (jsonObjEmailAddress != null) {
                                                                        String sEmailAddress = jsonObjEmailAddress.get("emailAddress").toString();
                                                                        Helper.Log("LinkedIn emailAddress: " + sEmailAddress);

                                                                        if (!TextUtils.isEmpty(sEmailAddress)) {
                                                                            Intent intent = new Intent();
                                                                            intent.putExtra("linkedin_user_email", sEmailAddress);

                                                                            // A found address is returned under
                                                                            // linkedin_user_email with result code 3672 rather
                                                                            // than RESULT_OK. An empty address sets no result
                                                                            // and leaves the activity open.
                                                                            setResult(3672, intent);
                                                                            finish();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                            // Malformed JSON in the email response finishes the
                                                            // activity with RESULT_OK and linkedin_error set to
                                                            // -4.
                                                            Intent intent = new Intent();
                                                            intent.putExtra("linkedin_error", "-4");

                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                                    Helper.Log("LinkedInCode onFailure inner: " + i + "===error: " + throwable.getMessage());

                                                    // A failed email request passes the throwable's
                                                    // message as linkedin_error, with RESULT_OK.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("linkedin_error", throwable.getMessage());

                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                        // Malformed token JSON, or a missing access_token key,
                                        // since getString throws for it, ends the same way with
                                        // -4.
                                        Intent intent = new Intent();
                                        intent.putExtra("linkedin_error", "-4");

                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A failed token request is only logged. No result is set and the
                                // activity stays on the current page.
                                Helper.Log("LinkedInCode onFailure: " + i + "===error: " + throwable.getMessage());
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Helper.Err("WebViewActivity onPageStarted", ex.toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                    handler.cancel();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    builder.setPositiveButton(Helper.getStringFromResources(WebViewActivity.this, "dialog_continue"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });

                    builder.setNegativeButton(Helper.getStringFromResources(WebViewActivity.this, "dialog_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception ex) {
                Helper.Err("WebViewActivity onReceivedSslError", ex.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Helper.Log("CustomWebViewClient onReceivedError: " + description + " errorCode: " + errorCode);
            } catch (Exception ex) {
                Helper.Err("CustomWebViewClient onReceivedError", ex.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                super.onReceivedError(view, request, error);

                Helper.Log("onReceivedError: " + error.getErrorCode() + "===" + error.getDescription().toString() + "===" + request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("CustomWebViewClient onReceivedError", ex.toString());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished(view, url);

                hideProgress();

                Helper.Log("CustomWebViewClient onPageFinished: " + url);
            } catch (Exception ex) {
                Helper.Err("WebViewActivity onPageFinished", ex.toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String sURL) {
            boolean bToRet = false;

            try {
                bToRet = tryToOverrideURL(view, sURL);
            } catch (Exception ex) {
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }

            return bToRet;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean bToRet = false;

            try {
                bToRet = tryToOverrideURL(view, request.getUrl().toString());
            } catch (Exception ex) {
                Helper.Err("WebViewActivity shouldOverrideUrlLoading", ex.toString());
            }

            return bToRet;
        }

        /**
         * Decides each navigation in a fixed order: host-less URLs, the news-site home page, the
         * login page, newsapp pages, client-service and document pages lacking
         * PORTAL_URL_ADD_PARAM, non-http schemes, and finally handleUri. A check that returns true
         * stops the chain, so reordering the checks changes which rule wins; a login URL carrying
         * a did parameter, for example, is handled as a login. A false result lets the WebView
         * load the URL itself.
         */
        private boolean tryToOverrideURL(WebView view, String urlNewString) throws UnsupportedEncodingException {
            boolean bToRet = false;

            try {
                Uri newUrl = Uri.parse(urlNewString);
                String sNewUrl = newUrl.toString().toLowerCase().trim();
                String[] sAndroidPage = sNewUrl.substring(sNewUrl.lastIndexOf('/') + 1, sNewUrl.length()).split("\\?");
                String sAndroidPageName = sAndroidPage[0];
                Helper.Log("shouldOverrideUrlLoading new: " + sNewUrl + "===" + sAndroidPageName);

                if (newUrl != null && newUrl.getHost() != null) {
                    //Handle home page
                    if (newUrl.getHost().equals("www.news-site.example") && (sNewUrl.equals("http://www.news-site.example/") || sNewUrl.equals("https://www.news-site.example/"))) {
                        view.loadUrl(Definitions.PORTAL_URL);
                        Helper.Log("shouldOverrideUrlLoading Definitions.PORTAL_URL");
                        return true;
                    }

                    //CheckLoginPage.
                    if (newUrl.getHost().equals("www.news-site.example") && sNewUrl.indexOf("/news/m/login/") != -1) {
                        String sBackTo = newUrl.getQueryParameter("backto");
                        if (TextUtils.isEmpty(sBackTo))
                            sBackTo = newUrl.getQueryParameter("backTo");

                        Helper.Log("backTo 1: " + sBackTo + "===" + newUrl.toString());

                        //Check if user data and backto exist.
                        String sUserID = Helper.getUserID(WebViewActivity.this);
                        String sUserSecret = Helper.getUserSecret(WebViewActivity.this);

                        if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sUserSecret) && !TextUtils.isEmpty(sBackTo)) {
                            //Absolute backto URL.
                            if (sBackTo.startsWith("http")) {
                                try {
                                    //Send user to login if he has no permission for the e-magazine.
                                    if (sBackTo.toLowerCase().indexOf(Definitions.emagazineDomain) != -1 && !Helper.UserHasPermission(WebViewActivity.this, Definitions.emagazineID)) {
                                        Intent intent = null;
                                        try {
                                            intent = new Intent(WebViewActivity.this, Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            if (!TextUtils.isEmpty(sBackTo)) {
                                                intent.putExtra("login_return_type", "return_to_backto_webview_page");
                                                intent.putExtra("login_help_message", "emagazine_registration_message");
                                                intent.putExtra(Definitions.BACKTO_PARAM, sBackTo); //toLoginPage
                                            }

                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }

                                        finish();
                                        return true;
                                    }

                                    Uri uriBackto = Uri.parse(sBackTo);
                                    String sBackToDomain = uriBackto.getHost();
                                    // Cookies are copied to the backto host only when that host
                                    // equals ChartBeatDomain or is a subdomain of it. The scheme
                                    // plus host is used as the cookie URL.
                                    if (isHostInDomain(sBackToDomain, Definitions.ChartBeatDomain))
                                        setGlobesCookies(sUserID, sUserSecret, uriBackto.getScheme() + "://" + sBackToDomain);
                                } catch (Exception ex) {
                                    Helper.Err("WebView try get host to redirect", ex.toString());
                                    // A failure while checking an absolute backto clears it, so
                                    // loadUrl below receives an empty string.
                                    sBackTo = "";
                                }
                            } else {
                                sBackTo = "https://www.news-site.example/" + sBackTo;
                            }

                            view.loadUrl(sBackTo);
                            return true;
                        } else {
                            // Without stored user data or a backto, the native Login screen is
                            // started, carrying the backto when one exists, and this activity
                            // finishes.
                            Intent intent = null;
                            try {
                                intent = new Intent(WebViewActivity.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                if (!TextUtils.isEmpty(sBackTo)) {
                                    intent.putExtra("login_return_type", "return_to_backto_webview_page");
                                    intent.putExtra(Definitions.BACKTO_PARAM, sBackTo); //toLoginPage
                                }

                                WebViewActivity.this.startActivity(intent);
                            } catch (Exception ex) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebViewActivity.this.startActivity(intent);
                            }

                            WebViewActivity.this.finish();
                        }
                    }

                    //Save user data from the app pages.
                    if (newUrl.getHost().equals("www.news-site.example") && sNewUrl.indexOf("newsapp") != -1) {
                        // Reaching a newsapp page on the main host ends the web flow. The cookie
                        // string for that URL is handed to Helper.trySetGlobesUserData, and
                        // didToFavList is returned with RESULT_OK.
                        if (bSaveUserData) {
                            String sScript = CookieManager.getInstance().getCookie(newUrl.toString());
                            if (!TextUtils.isEmpty(sScript))
                                Helper.trySetGlobesUserData(view.getContext(), sScript, false);

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("didToFavList", didToFavList);

                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }

                    //Handle client service and document pages.
                    if (newUrl.getHost().equals("www.news-site.example") && ((!TextUtils.isEmpty(sAndroidPageName) && Definitions.CLIENT_SERVICE_PAGE_URL.indexOf(sAndroidPageName) != -1) || !TextUtils.isEmpty(newUrl.getQueryParameter("did")))) {
                        if (sNewUrl.indexOf(Definitions.PORTAL_URL_ADD_PARAM) == -1) {
                            String sAddParams;
                            // The separator depends on whether the URL already has a query:
                            // .../p.aspx?did=5 gets an ampersand and .../p.aspx gets a question
                            // mark. handleURL drops any fragment before the parameter is appended.
                            if (sNewUrl.indexOf("?") != -1)
                                sAddParams = "&" + Definitions.PORTAL_URL_ADD_PARAM;
                            else
                                sAddParams = "?" + Definitions.PORTAL_URL_ADD_PARAM;

                            Helper.Log("sAddParams: " + sAddParams);
                            view.loadUrl(handleURL(newUrl) + sAddParams);
                            return true;
                        }
                    }

                    // A scheme not starting with http that still has a host is handled here and
                    // never loaded as it is. The default case reloads it as http or https through
                    // handleURL.
                    if (newUrl.getScheme() != null && !newUrl.getScheme().toLowerCase().startsWith("http")) {
                        switch (newUrl.getScheme().toLowerCase()) {
                            case "mailto": {
                                Uri emailUri = Uri.parse(newUrl.toString().replace("mailto:", "http://"));

                                String sSubject = emailUri.getQueryParameter("Subject");
                                String sBody = URLDecoder.decode(emailUri.getQueryParameter("Body"), "UTF-8");
                                if (!TextUtils.isEmpty(sSubject)) //No need to check sBody
                                    Helper.SendMail(view.getContext(), sSubject, sBody);
                                break;
                            }
                            case "whatsapp": {
                                Helper.Log("whatsapp opened");
                                // The same replacement reads the text parameter from a whatsapp
                                // link; an empty text opens nothing.
                                Uri whatsAppUri = Uri.parse(newUrl.toString().replace("whatsapp:", "http://"));
                                String sText = whatsAppUri.getQueryParameter("text");
                                if (!TextUtils.isEmpty(sText))
                                    Helper.SendWhatsApp(view.getContext(), sText);
                                break;
                            }
                            default:
                                view.loadUrl(handleURL(newUrl));
                                break;
                        }

                        return true;
                    }

                    bToRet = handleUri(view, newUrl, WebViewActivity.this);
                } else {
                    if (sNewUrl.startsWith("mailto:")) {
                        String[] sMail = sNewUrl.split(":");
                        if (sMail.length == 2) { //mailto + mail
                            Helper.OpenRedMailTo(view.getContext(), sMail[1]);
                        }
                    } else if (sNewUrl.startsWith("tel:")) {
                        Helper.Log("isPhoneNumber");
                        try {
                            // A tel: link opens the dialer with the number filled in through the
                            // DIAL action, so no call is placed without the user.
                            Intent dial = new Intent("android.intent.action.DIAL", newUrl);
                            startActivity(dial);
                        } catch (Exception ex) {
                            Helper.Err("WebViewActivity tryToOverrideURL dial number", ex.toString());
                        }
                    }

                    // Every host-less URL is consumed, including schemes other than mailto and
                    // tel, so the WebView never loads any of them.
                    bToRet = true;
                }
            } catch (Exception ex) {
                Helper.Err("WebViewActivity tryToOverrideURL", ex.toString());
            }

            return bToRet;
        }

        /**
         * Final routing for URLs that have a host, checked in order. An isexternal parameter opens
         * the link externally, a did opens DocumentSingleActivity, a fid opens NodeSingleActivity,
         * and a path containing .tag opens a tag screen. The three news-site hosts, and hosts
         * containing cyratra.com, return false so the WebView loads them; any other host opens
         * externally. Returns true when the URL was handled outside the WebView.
         */
        private boolean handleUri(WebView view, Uri uri, Activity activity) {
            boolean bDoHandleUri = false;

            try {
                String sNewUrlTrimmed = uri.toString().toLowerCase().trim();

                String sDid = uri.getQueryParameter("did");
                String sFid = uri.getQueryParameter("fid");
                // The URL is lowercased before parsing, so isexternal is found under any
                // capitalisation of the name, and only a non-empty value counts. did and fid are
                // read from the original URL and are case-sensitive.
                String sIsExternal = Uri.parse(uri.toString().toLowerCase()).getQueryParameter("isexternal");

                Helper.Log("handleUri: " + sNewUrlTrimmed + "===" + "sDid:" + sDid + "===" + " sIsExternal: " + sIsExternal);

                if (!TextUtils.isEmpty(sIsExternal)) {
                    Helper.openExtLink(activity, uri.toString().trim(), false);
                    bDoHandleUri = true;
                } else if (!TextUtils.isEmpty(sDid)) {
                    Helper.Log("OpenSingleDoc: " + sDid);

                    Intent i = new Intent(activity, DocumentSingleActivity.class);
                    i.putExtra("caller", "webview");
                    i.putExtra("did", sDid);

                    i.putExtra("opener", -1);
                    i.putExtra("newdoc", "fromdid");
                    activity.startActivity(i);
                    bDoHandleUri = true;
                } else if (TextUtils.isEmpty(sDid) && !TextUtils.isEmpty(sFid)) {
                    Intent i = null;
                    try {
                        i = new Intent(activity, NodeSingleActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("caller", "");
                        // The folder id is passed under the did key as a String, while the tag
                        // branch below passes did as the integer 0.
                        i.putExtra("did", String.valueOf(sFid));
                        activity.startActivity(i);
                    } catch (Exception ex) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        Helper.Err("DocumentFragment handleUri click on folder id", ex.toString());
                    }

                    bDoHandleUri = true;
                } else if (sNewUrlTrimmed.contains(".tag")) { //TagitDecode.
                    try {
                        sNewUrlTrimmed = URLDecoder.decode(sNewUrlTrimmed, "UTF-8");
                        String[] sTagit = sNewUrlTrimmed.split("/");
                        String sTagitName = sTagit[sTagit.length - 1].split("\\.")[0];

                        Helper.Log("TagitName: " + sTagitName);

                        if (!TextUtils.isEmpty(sTagitName)) {
                            Intent i = new Intent(activity, NodeSingleActivity.class);
                            i.putExtra("caller", "tagit");
                            i.putExtra("did", 0);
                            i.putExtra("tagit_name", sTagitName);
                            activity.startActivity(i);
                        }
                    } catch (Exception ex) {
                        Helper.Err("DocumentFragment handleUri click on tagit", ex.toString());
                    }

                    bDoHandleUri = true;
                } else if (uri.getHost().equals("www.news-site.example") || uri.getHost().equals("net.news-site.example") || uri.getHost().equals("stage.news-site.example")) {
                    Helper.Log("WebViewActivity Try To Redirect: " + uri);
                } else {
                    // A host containing cyratra.com also returns false and stays in the WebView;
                    // every other host opens outside the app.
                    if (!uri.getHost().toLowerCase().trim().contains("cyratra.com")) {
                        try {
                            Helper.Log("openExtLink__ OpenSingleDoc: " + uri.getHost() + "=====" + sNewUrlTrimmed);
                            Helper.openExtLink(activity, uri.toString().trim(), false);

                            // The back-forward list's current item is still the page that issued
                            // the click. When that page is on cyratra.com, goBack is posted so it
                            // runs after this callback returns.
                            String currentUrl = view.copyBackForwardList().getCurrentItem().getUrl();
                            Helper.Log("currentUrl: " + currentUrl);

                            //Leave the Taboola page after opening the link externally.
                            if (currentUrl.toLowerCase().trim().contains("cyratra.com"))
                                view.post(() -> view.goBack());

                            bDoHandleUri = true;
                        } catch (Exception ex) {
                            Helper.Err("handleUri inner", ex.toString());
                        }
                    }
                }
            } catch (Exception ex) {
                Helper.Err("handleUri", ex.toString());
            }

            return bDoHandleUri;
        }
    }

    private String handleURL(Uri uri) {
        String sScheme = "https".equalsIgnoreCase(uri.getScheme()) ? "https" : "http";
        return sScheme + "://" + uri.getHost() + uri.getPath() + (uri.getQuery() != null ? "?" + uri.getQuery() : "");
    }

    /**
     * True when host equals domain, or ends with a dot plus domain, ignoring case, surrounding
     * spaces and leading dots on domain. With domain .example.com, both sub.example.com and
     * example.com match, but badexample.com does not. An empty host, an empty domain, or a domain
     * made only of dots returns false.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain))
            return false;

        String sHost = host.toLowerCase().trim();
        String sDomain = domain.toLowerCase().trim();
        while (sDomain.startsWith("."))
            sDomain = sDomain.substring(1);

        if (sDomain.isEmpty())
            return false;

        return sHost.equals(sDomain) || sHost.endsWith("." + sDomain);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back steps through the WebView history first, and leaves the activity only when
            // there is nothing left to go back to.
            if (wvMain.canGoBack()) {
                wvMain.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onBackPressed", ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The bar is hidden before super.onDestroy, while pbLoading is still set; the field is
            // cleared further down.
            hideProgress();
            super.onDestroy();

            Helper.Log("onDestroy WebViewActivity");

            if (wvMain != null) {
                // The client is detached before destroy, and wvMain is then set to null so the
                // null checks in onPause and onResume skip it.
                wvMain.setWebViewClient(null);
                wvMain.destroy();
                wvMain = null;
            }

            if (actionBarLayout != null) {
                actionBarLayout.setOnClickListener(null);
                actionBarLayout = null;
            }

            if (pbLoading != null)
                pbLoading = null;

            //Unregister receiver.
            if (networkStateReceiver != null) {
                // Removes the listener and unregisters the receiver registered in onCreate. This
                // is skipped when onCreate failed before creating the receiver.
                networkStateReceiver.removeListener(this);
                this.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception ex) {
            Helper.Err("WebViewActivity onDestroy", ex.toString());
        }
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {
        // Shows Helper.ErrorMessage only for the first connectivity loss reported to this
        // instance.
        try {
            if (!_isErrorMessageShown) {
                Helper.Log("network_WebView_Unavailable!!!");

                Helper.ErrorMessage(this, 2);
                _isErrorMessageShown = true;
            }
        } catch (Exception ex) {
            Helper.Err("WebViewActivity networkUnavailable", ex.toString());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
