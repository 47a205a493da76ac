/*
 * Shows one web page full screen inside a WebView, with a top bar, a side drawer and optional
 * article sharing. onCreate reads the URL, the article id and the title from the launching Intent,
 * wires the bar buttons, then clears cookies and web storage before loading the page. For the
 * three portal hosts it adds a query flag and signs the user in through session cookies. A
 * WebViewClient then steers each navigation: portal links go through handleUri to native screens,
 * and other hosts go to an outside handler. The article id held in `did` decides whether sharing,
 * saving and the login return path are offered.
 */
package il.co.evrebex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;

import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;

import java.net.URLDecoder;

public class WebViewFullScreenActivity extends AppCompatActivity {

    private WebView wvFullScreen;
    private ProgressBar pBar;
    private LinearLayout llSocialSharing;
    private ImageView btnFavItem;
    private ShareDialog shareDialog;
    /**
     * Article id from the WEBVIEW_DID_PARAM extra, 0 when it is absent. 0 hides the share button
     * and the sharing row, and any value above 0 sends portal login links back to this article.
     */
    private int did = 0;
    AppBarLayout topPanel;
    Button btnShareArticle;
    Typeface tfNormal, tfBold;
    ImageView imageViewBtnHome, imageViewRightIcon, imgCenterLogo;
    TextView tvHome;
    /**
     * Per instance, so the drawer click handler always acts on this activity's own drawer.
     */
    private DrawerLayout drawer;
    /**
     * Set to this activity in onCreate; the click listeners and handleUri start activities and
     * build menus through it.
     */
    Context ctx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try, so a failure at any step is logged and the rest of the
        // setup is skipped, leaving a partly wired screen rather than a crash.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_view_full_screen);
            ctx = this;

            // Back never walks the WebView's history; it always leaves for the home screen. Unlike
            // the logo and tvHome, it goes through Helper.goHome directly and does not set
            // Definitions.isBackFromArticle.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Helper.goHome(WebViewFullScreenActivity.this);
                }
            });

            Helper.Log("WebViewFullScreenActivity onCreate!!!");
            String webViewURL = getIntent().getStringExtra("WEBVIEW_URL");
            did = getIntent().getIntExtra("WEBVIEW_DID_PARAM",0);
            // Final because the share click listener below reads it after onCreate has returned.
            final String title = getIntent().getStringExtra("WEBVIEW_TITLE_PARAM");

            wvFullScreen = (WebView) this.findViewById(R.id.wvFullScreen);
            pBar = (ProgressBar) this.findViewById(R.id.pBar);

            tfNormal = Helper.setFontType(this, 3);
            tfBold = Helper.setFontType(this, 4);


            topPanel = (AppBarLayout) this.findViewById(R.id.topPanel);
            btnShareArticle = (Button) this.findViewById(R.id.btnShareArticle);
            imageViewBtnHome = (ImageView) this.findViewById(R.id.btn_home);
            tvHome = (TextView) this.findViewById(R.id.tvHome);
            imageViewRightIcon = (ImageView) this.findViewById(R.id.imageView_actionBar_right_icon);
            imgCenterLogo = (ImageView) this.findViewById(R.id.imageView_actionBar_center_logo);
            drawer = findViewById(R.id.drawer_layout);
            llSocialSharing = (LinearLayout) findViewById(R.id.llSocialSharing);
            btnFavItem = (ImageView) this.findViewById(R.id.btnFavItem);

            // Each view lookup is null-checked, so a layout without a given widget simply skips
            // that widget's wiring.
            if(btnShareArticle != null) {
                if(did == 0) {
                    btnShareArticle.setVisibility(View.GONE);
                } else {
                    btnShareArticle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                setBtnShareArticle(did, title);
                            } catch (Exception e) {
                                Helper.Err("btnShareArticle click", e.toString());
                            }
                        }
                    });
                }
            }

            if(imageViewRightIcon != null) {
                Helper.Log("imageViewRightIcon is not null");
                imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The drawer opens and closes at the END edge. The side menu items are
                            // rebuilt each time it opens, not when it closes.
                            if (drawer != null) {
                                Helper.Log("imageViewRightIcon click: "+drawer.isDrawerOpen(GravityCompat.END));
                                drawer.clearFocus();
                                if (drawer.isDrawerOpen(GravityCompat.END)) {
                                    drawer.closeDrawer(GravityCompat.END);
                                } else {
                                    drawer.openDrawer(GravityCompat.END);
                                    MenuBuilder.getInstance(ctx, WebViewFullScreenActivity.this).setSideMenuItems();
                                }
                            } else {
                                Helper.Log("imageViewRightIcon click drawer is null");
                            }

                        } catch (Exception e){
                            Helper.Err("imageViewRightIcon setOnClickListener" , e.toString());
                        }
                    }
                });
            }


            if(imageViewBtnHome != null) {
                // show the filled person icon when a user is logged in
                if(!TextUtils.isEmpty(Helper.getUserID(ctx))){
                    imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
                }

                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.OpenSettingsActivity(ctx);
                        } catch (Exception e) {
                            Helper.Err("imageViewBtnHome setOnClickListener", e.toString());
                        }
                    }
                });
            }

            // The logo and the tvHome label both lead to redirectToHome, which marks the return as
            // coming back from an article.
            if(imgCenterLogo != null){
                imgCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            redirectToHome();
                        } catch (Exception e) {
                            Helper.Err("imgCenterLogo setOnClickListener", e.toString());
                        }
                    }
                });
            }

            if(tvHome != null) {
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

            if(llSocialSharing != null) {
                //set social btns when did > 0
                Helper.Log("llSocialSharing: "+did);
                // With no article id there is nothing to share or save, so the whole sharing row
                // is hidden instead of filled.
                if(did == 0) {
                    llSocialSharing.setVisibility(View.GONE);
                } else {
                    setSocialBtns(String.valueOf(did));
                }
            }

            // Nothing is loaded when the URL extra is empty or the WebView is missing from the
            // layout; the activity then shows only its bar.
            if (!TextUtils.isEmpty(webViewURL) && wvFullScreen != null) {

                FRB.sendWebViewEvent(this, webViewURL);

                WebSettings settings = wvFullScreen.getSettings();
                wvFullScreen.setBackgroundColor(getResources().getColor(R.color.mobile));
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setSaveFormData(true);
                // Cache, cookies and DOM storage are all wiped before any new session cookie is
                // set. Reversing the order would erase the login cookies written below.
                wvFullScreen.clearCache(true);

                // clear session data
                clearCookies(this);
                WebStorage.getInstance().deleteAllData();

                String userId = Helper.getUserID(this);
                String userKey = Helper.getUserSecret(this);
                // Parsed before the h=3 flag is added, so the cookie origin below is built from
                // the scheme and host of the URL as it was passed in.
                Uri url = Uri.parse(webViewURL);

                Helper.Log("UserData: " + userId + "===" + url.getHost());

                if(url.getHost().equals("www.portal.example") || url.getHost().equals("gnet.portal.example") || url.getHost().equals("stage.portal.example")) {
                    webViewURL += (webViewURL.indexOf("?") != -1 ? "&h=3" : "?h=3");
                    Helper.Log("webViewURL: "+webViewURL);

                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {
                        setGlobesCookies(userId, userKey, url.getScheme() + "://" + url.getHost());
                    } else {
                        CookieManager.getInstance().setCookie(webViewURL, "Session=''");
                        CookieSyncManager.getInstance().sync();
                    }
                }

                wvFullScreen.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The bar is hidden by whichever comes first: onPageFinished or the 3000
                        // ms timer posted here. Every page start posts a new timer on a new
                        // Handler tied to the calling thread's looper.
                        pBar.setVisibility(View.VISIBLE);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pBar.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        pBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        try {
                            // With the Definitions flag off, the load is cancelled at once and no
                            // dialog appears. With it on, the dialog's only button also cancels,
                            // and the handler is left waiting until that button is pressed.
                            if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                                handler.cancel();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewFullScreenActivity.this);
                                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                                builder.setNegativeButton(Helper.getStringFromResources(WebViewFullScreenActivity.this, "dialog_cancel"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.cancel();
                                    }
                                });
                                final AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (Exception e) {
                            Helper.Err("WebViewFullScreenActivity onReceivedSslError", e.toString());
                        }
                    }

                    // This older callback and the WebResourceRequest callback below both only pass
                    // the error to the base class and log it. The page stays as the WebView
                    // renders it, with no retry and no custom error screen.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        try {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            Helper.Log("WebViewFullScreenActivity onReceivedError: " + description + " errorCode: " + errorCode);
                        } catch (Exception e) {
                            Helper.Err("CustomWebViewClient onReceivedError", e.toString());
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        try {
                            super.onReceivedError(view, request, error);
                            Helper.Log("onReceivedError: " + error.getErrorCode() + "===" + error.getDescription().toString() + "===" + request.getUrl().toString());

                        } catch (Exception e) {
                            Helper.Err("WebViewFullScreenActivity onReceivedError", e.toString());
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Every branch returns true, so the WebView never follows a link on its
                        // own. The exceptions are a thrown exception and handleUri returning
                        // false; in those cases the WebView loads the original request URL, not
                        // the rewritten one.
                        try {
                            Uri url = request.getUrl();
                            String occurUrl = url.toString();

                            Helper.Log("WebViewClient shouldOverrideUrlLoading: " + occurUrl + "===" + url.getScheme());

                            if (url != null && url.getHost() != null && (url.getHost().equals("www.portal.example") || url.getHost().equals("gnet.portal.example") || url.getHost().equals("stage.portal.example"))) {

                                String fragment = occurUrl.indexOf("#") != -1 ? occurUrl.substring(occurUrl.indexOf("#")) : "";
                                occurUrl = occurUrl.substring(0, occurUrl.length() - fragment.length());
                                occurUrl += (occurUrl.indexOf("?") != -1 ? "&" + Definitions.PORTAL_URL_ADD_PARAM : "?" + Definitions.PORTAL_URL_ADD_PARAM) + fragment;

                                // handle login request
                                if (occurUrl.toLowerCase().contains("/login/") && did > 0) {
                                    Helper.Log("BackToArticle: " + did);
                                    Helper.LoginWithBackToArticle(WebViewFullScreenActivity.this, String.valueOf(did), true, true);
                                    return true;
                                } else {
                                    Helper.Log("shouldOverrideUrlLoadingWebView2: " + occurUrl);
                                    return handleUri(Uri.parse(occurUrl));
                                }
                            } else if(url != null && url.getHost() != null && url.getHost().toLowerCase().indexOf("cyratra.com") != -1){ // taboola banner click
                                Helper.onTaboolaClick(WebViewFullScreenActivity.this, occurUrl, false);
                            } else {
                                Helper.openExtLink(WebViewFullScreenActivity.this, occurUrl, false);
                            }
                        } catch (Exception e) {
                            Helper.Err("DocumentFragment shouldOverrideUrlLoading new", e.toString());
                            return false;
                        }
                        return true;
                    }
                });
                wvFullScreen.loadUrl(webViewURL);
            }

        } catch (Exception e) {
            Helper.Err("WebViewFullScreenActivity onCreate", e.toString());
        }
    }

    /**
     * Maps a portal link to a native screen and returns true when one was opened. Checks run in a
     * fixed order: isexternal first, then did, then fid, then a .tag path, then any portal host. A
     * link matching none of them, or an exception, returns false.
     */
    private boolean handleUri(Uri uri) {
        try {
            Intent i;
            // Lowercased for the .tag match and the tag-name parsing below, so tag names reach
            // NodeSingleActivity in lower case. The did and fid values come from the original URI
            // and keep their case.
            String sUri = uri.toString().toLowerCase().trim();
            String sDid = uri.getQueryParameter("did");
            String sFid = uri.getQueryParameter("fid");
            // The isexternal parameter is read from a lowercased copy of the URI, so IsExternal or
            // ISEXTERNAL also counts. Any non-empty value opens the link outside.
            String sIsExternal =  Uri.parse(uri.toString().toLowerCase()).getQueryParameter("isexternal");

            Helper.Log("handleUri: " + sUri + "=== sIsExternal: " + sIsExternal + "=====sDid: "+sDid);

            // handle external links
            if (!TextUtils.isEmpty(sIsExternal)) {
                // The external link opens with its original case.
                Helper.openExtLink(WebViewFullScreenActivity.this, uri.toString().trim(), false);
                return true;
            }

            // handle doc link
            if (!TextUtils.isEmpty(sDid)) {
                i = new Intent(this, DocumentSingleActivity.class);
                i.putExtra("caller", "webview");
                i.putExtra("did", sDid);
                i.putExtra("opener", String.valueOf(-1));
                i.putExtra("newdoc", "fromdid");
                ctx.startActivity(i);
                return true;
            } else if (TextUtils.isEmpty(sDid) && !TextUtils.isEmpty(sFid)) { // handle folder id link
                i = null;
                try {
                    i = new Intent(this, NodeSingleActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("caller", "");
                    i.putExtra("did", String.valueOf(sFid));
                    ctx.startActivity(i);
                } catch (Exception e) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(i);
                    Helper.Err("DocumentFragment handleUri click on folder id", e.toString());
                }
                return true;
            } else if (sUri.contains(".tag")) { // handle tag link
                try {
                    String decodedTagName = URLDecoder.decode(sUri, "UTF-8");
                    String[] arrTagName = decodedTagName.split("/");
                    String tagName = arrTagName[arrTagName.length - 1];
                    tagName = tagName.split("\\.")[0];
                    Helper.Log("TagitName: " + tagName);
                    if (!TextUtils.isEmpty(tagName)) {
                        i = new Intent(this, NodeSingleActivity.class);
                        i.putExtra("caller", "tagit");
                        i.putExtra("did", 0);
                        i.putExtra("tagit_name", tagName);
                        ctx.startActivity(i);
                    }
                } catch (Exception e) {
                    Helper.Err("DocumentFragment handleUri click on tagit", e.toString());
                }
                return true;
            } else if (uri.getHost().equals("www.portal.example") || uri.getHost().equals("gnet.portal.example") || uri.getHost().equals("stage.portal.example")) {
                Helper.OpenWebPageInNewActivity(this, uri.toString().trim());
                return true;
            }
        } catch (Exception e) {
            Helper.Err("handleUri", e.toString());
        }
        return false;
    }


    /**
     * The did parameter shadows the field and arrives as text. The share URL is built by
     * formatting Definitions.shareArticleTemplate with it. The favorite icon shows whether the
     * item is already in the saved list.
     */
    public void setSocialBtns(String did) {
        try {
            // The title is looked up before the emptiness check, so the DataStore lookup runs even
            // when the id turns out to be empty.
            String title = DataStore.getInstance().getDocTitle(did);

            Helper.Log("setSocialBtns:" + did);

            if(!TextUtils.isEmpty(did) && null != llSocialSharing) {
                String shareArticleURL = String.format(Definitions.shareArticleTemplate, did);
                Helper.setShareButtons(this, this, llSocialSharing, shareArticleURL, title, shareDialog, did);

                if(Helper.ItemIsInFavListAlready(this, did)) {
                    btnFavItem.setImageResource(R.drawable.btn_saved_item_done);
                } else {
                    btnFavItem.setImageResource(R.drawable.btn_saved_item);
                }
            }
        } catch (Exception e) {
            Helper.Err("setSocialBtns", e.toString());
        }
    }

    private void redirectToHome(){
        try {
            Helper.Log("redirectToHome!!!");
            // redirect to home screen
            Definitions.isBackFromArticle = true;
            Helper.goHome(this);
        } catch (Exception e){
            Helper.Err("DocumentFragment redirectToHome" , e.toString());
        }
    }


    // share article link via the system chooser
    public void setBtnShareArticle(int did, String title) {
        Helper.Log("setBtnShareArticle: "+did+"==="+title);
        Intent share = new Intent();
        try {
            String link = String.format(Definitions.shareArticleTemplate, did);
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, link);
            share.putExtra(Intent.EXTRA_TITLE, " נשלח מאפליקציית אנדרואיד של");
            startActivity(Intent.createChooser(share,"שתף כתבה מהפורטל "));
        } catch (Exception e){
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(share,"שתף כתבה מהפורטל "));
            Helper.Err("setBtnShareArticle", e.toString());
        }
    }


    /**
     * Writes the same userKey x userId x value under the names Session and gls on the given
     * origin. For example, key k1 and id 42 give Session=k1x42x. Nothing is written when any
     * argument is empty, and the thread pauses 200 ms before the cookies are set.
     */
    private void setGlobesCookies(String userId, String userKey, String url) {
        try {
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(url)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                cookieManager.setCookie(url, "Session=" + userKey + "x" + userId + "x");
                cookieManager.setCookie(url, "gls=" + userKey + "x" + userId + "x");
            }
        } catch (Exception e) {
            Helper.Err("WebViewActivity setGlobesCookies", e.toString());
        }
    }

    /**
     * Removes every cookie held by the shared CookieManager, not just portal ones, and flushes the
     * store. Any failure is only logged.
     */
    private static void clearCookies(Context context) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            Helper.Err("WebViewActivity clearCookies", e.toString());
        }
    }

}
