/*
 * Shows one article by its numeric id. onCreate reads the id and options from the launching intent
 * or the saved state, pads the root view for edge-to-edge display, and shows an interstitial with
 * a preload overlay to users who are not paid. On first creation only, it adds a DocumentFragment
 * and writes an analytics screen. It then builds the side menu and carries out any favourite or
 * tag request passed in the extras. setSocialBtns fills in the share buttons and favourite icon
 * for a given id. The overlay is hidden by the ad-loaded callback or by a 3-second timer, which
 * onDestroy cancels.
 */
package il.co.evrebex.android;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import il.co.evrebex.android.Fragments.DocumentFragment;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.SmartAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("ConstantConditions")
public class DocumentSingleActivity extends BaseFragmentActivity {

    /**
     * These fields are static, so every instance of this activity in the process shares them, and
     * each setInitialData call overwrites them.
     */
    private static DrawerLayout drawer;
    private static String didToFavList = "";
    private static String didToTagit = "";
    private static String source = "";

    private static String opener = "0";
    private static String queryString = "";
    private static String isNewDocument = "";
    /**
     * Zero or less means no usable id: the analytics screen and the Facebook error fallback both
     * require did > 0.
     */
    private int did = 0;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private LinearLayout llSocialSharing;
    private ImageView btnFavItem;
    private LinearLayout llPreload;
    private LinearLayout llSingleDocumentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setTheme(R.style.GlobesTheme_FullScreenArticle);
            setContentView(R.layout.activity_single_document);

            /*BEGIN Edge To Edge Support*/
            try {
                // Content then draws behind the system bars, and the listener pads ParentLayout by
                // the bar insets so nothing is hidden under them. Returning the insets unconsumed
                // lets child views still receive them.
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ParentLayout), (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

                    return windowInsets;
                });
            } catch (Exception e) {

                Helper.Err("DocumentSingleActivity Edge-to-Edge", e.toString());
            }
            /*END Edge To Edge Support*/

            Helper.Log("DocumentSingleActivity onCreate!!!");

            // Must run before showInterstitial and the fragment creation, because both read did,
            // and the fragment also reads opener and queryString.
            setInitialData(savedInstanceState);

            showInterstitial();

            facebookSDKInitialize();

            llSocialSharing = (LinearLayout) findViewById(R.id.llSocialSharing);

            btnFavItem = (ImageView) findViewById(R.id.btnFavItem);

            llPreload = findViewById(R.id.llPreload);

            // On recreation the fragment manager restores the existing DocumentFragment, so adding
            // another only on first creation avoids a duplicate.
            if (savedInstanceState == null) {
                try {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    boolean isFromtaboola = false;
                    // Case-insensitive match, so "FromTaboola" gives true. A null or empty value
                    // leaves it false.
                    if (!TextUtils.isEmpty(isNewDocument) && isNewDocument.toLowerCase().equals("fromtaboola")) {
                        isFromtaboola = true;
                    }

                    DocumentFragment df = new DocumentFragment();
                    ft.add(R.id.llSingleDocumentContent, df.newInstance(0, opener, did, false, false, isFromtaboola, "", queryString));
                    ft.commit();

                    // Sending Event to Google Analytics

                    if (did > 0) {
                        // The screen name is made by formatting the page template with did. It is
                        // sent only for a positive id.
                        GA.writeScreenToGoogleAnalytics(DocumentSingleActivity.this, String.format(Definitions.GA_SCREEN_ARTICLE_PAGE, did));
                    }

                    Helper.Log("DocumentSingleActivity drawer: " + drawer);
                } catch (Exception e) {
                    Helper.Err("DocumentSingleActivity onCreate", e.toString());
                }
            }

            MenuBuilder menuBuilder = MenuBuilder.getInstance(this, this);
            menuBuilder.setSideMenuItems();

            Helper.Log("From: " + Definitions.REFERRER_PAGE);

            // The flag sent is the opposite of the current state: an id already saved reports
            // removal, one not yet saved reports addition. SaveFavItem is then called with the
            // same id and the favourite button.
            if (!TextUtils.isEmpty(didToFavList)) {
                Helper.Log("didToFavList: " + didToFavList);

                if (Helper.ItemIsInFavListAlready(this, didToFavList)) {
                    FRB.sendAddRemoveToFavFromArticles(this, false, false);
                } else {
                    FRB.sendAddRemoveToFavFromArticles(this, true, false);
                }

                Helper.SaveFavItem(DocumentSingleActivity.this, didToFavList, btnFavItem, false, true);
            }

            if (!TextUtils.isEmpty(didToTagit)) {
                Helper.Log("didToTagit_: " + didToTagit);
                Helper.SetTagitByType(DocumentSingleActivity.this, didToTagit, null, "Article", 0);
            }

        } catch (Exception e) {
            Helper.Err("DocumentSingleActivity onCreate", e.toString());
        }

    }

    /**
     * showInterstitial
     */
    public void showInterstitial() {
        try {
            // The status comes from this activity, then from the application context, then
            // defaults to "anon". Only "paid", trimmed and case-insensitive, skips the ad, so "
            // Paid " skips it and an empty status shows it.
            String userStatus = Helper.getUserStatus(this);
            if (TextUtils.isEmpty(userStatus)) {
                try {
                    userStatus = Helper.getUserStatus(Definitions.ctxApp);
                } catch (Exception ex) { }
            }

            if (TextUtils.isEmpty(userStatus)) {
                userStatus = "anon";
            }

            Helper.Log("DocumentSwipeActivityShowInterstitial: " + did + "===" + userStatus);
            if (!userStatus.trim().toLowerCase().equals("paid")) {
                SmartAds adsSmart = SmartAds.getInstance(DocumentSingleActivity.this);
                // adsInterface lets a loaded ad hide the overlay at once; the timer started next
                // covers the case where no load callback arrives.
                adsSmart.showInterstitial(this, adsInterface, 2, did, null, "");

                checkAndCloseOverlay();
            }
        } catch (Exception e) {

            Helper.Err("DocumentSwipeActivity showInterstitial", e.toString());
        }
    }

    /**
     * Holds the pending overlay-hide task so it can be replaced or cancelled.
     */
    private Handler hCheckAndCloseInterstitial = null;

    /**
     * checkAndCloseOverlay
     * Check if Interstial is not loaded, and close overlay
     */
    private void checkAndCloseOverlay() {
        try {
            // Cancels any earlier pending hide before scheduling a new one, so at most one hide is
            // queued. new Handler() binds to the calling thread's looper, here the main thread
            // from onCreate.
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }
            hCheckAndCloseInterstitial = new Handler();
            hCheckAndCloseInterstitial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInterstitialOverlay();
                    Helper.Log("checkAndCloseOverlay DocumentSingleActivity");
                }
            }, 3000);
        } catch (Exception e) {
            // If scheduling fails, the overlay is hidden at once rather than left showing.
            hideInterstitialOverlay();
        }
    }

    /**
     * Hide Interstitial Overlay
     */
    private void hideInterstitialOverlay() {
        // showInterstitial runs before llPreload is looked up in onCreate, so a callback that
        // arrives that early finds it null and does nothing. The 3-second timer fires after the
        // lookup.
        if (llPreload != null) {
            llPreload.setVisibility(View.GONE);
        }
    }

    /**
     * Interface for Ads events.
     */
    Interfaces.AdsInterface adsInterface = new Interfaces.AdsInterface() {
        @Override
        public void onInterstitialLoaded() {
            Helper.Log("adsInterface Node");
            hideInterstitialOverlay();
        }
    };

    protected void facebookSDKInitialize() {

        try {
            // shareDialog is passed to Helper.setShareButtons in setSocialBtns, so this must run
            // before that method is used.
            callbackManager = CallbackManager.Factory.create();

            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Helper.Log("facebookSDKInitialize onSuccess");
                }

                @Override
                public void onCancel() {
                    Helper.Log("facebookSDKInitialize onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Helper.Log("facebookSDKInitialize onError: " + error.getMessage());
                    try {
                        if (did > 0) {
                            // When the dialog fails, the article URL is built from
                            // shareArticleTemplate and did, URL-encoded as UTF-8, appended to
                            // facebookShareLink, and opened as an external link.
                            String articleLink = String.format(Definitions.shareArticleTemplate, did);
                            String extLink = Definitions.facebookShareLink + URLEncoder.encode(articleLink, "UTF-8");
                            Helper.openExtLink(DocumentSingleActivity.this, extLink, false);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            Helper.Err("facebookSDKInitialize", e.toString());
        }
    }

    /**
     * Reads the values from the intent extras on first creation, or from the saved bundle on
     * recreation. When the intent has no extras, did_ stays null and the static fields keep
     * whatever values they already held.
     */
    private void setInitialData(Bundle savedInstanceState) {

        try {
            String did_;

            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    did_ = null;
                } else {
                    did_ = extras.getString("did");
                    opener = extras.getString("opener");
                    isNewDocument = extras.getString("newdoc");
                    queryString = extras.getString("query");
                    didToFavList = extras.getString("didToFavList");
                    didToTagit = extras.getString("didToTagit");
                    source = extras.getString("didToFavSource");
                }
            } else {
                // onSaveInstanceState stores only did, opener, newdoc and query. The other three
                // keys are absent, so getSerializable returns null, and the favourite and tag
                // steps in onCreate are skipped after recreation.
                did_ = (String) savedInstanceState.getSerializable("did");
                opener = (String) savedInstanceState.getSerializable("opener");
                isNewDocument = (String) savedInstanceState.getSerializable("newdoc");
                queryString = (String) savedInstanceState.getSerializable("query");
                didToFavList = (String) savedInstanceState.getSerializable("didToFavList");
                didToTagit = (String) savedInstanceState.getSerializable("didToTagit");
                source = (String) savedInstanceState.getSerializable("didToFavSource");
            }

            // did is saved as String.valueOf(did), so it round-trips through this parse; for
            // example 0 is saved as "0".
            did = Helper.tryParseToInt(did_);

            Helper.Log("articleQuery: " + queryString);

        } catch (Exception e) {
            Helper.Err("DocumentSingleActivity setInitialData()", e.toString());
        }
    }

    /**
     * Set Social Buttons
     *
     * @param did_
     */
    public void setSocialBtns(String did_) {
        try {
            // The title is looked up before the empty check, so the lookup runs even for an empty
            // id.
            String articleTitle = DataStore.getInstance().getDocTitle(did_);
            Helper.Log("setSocialBtns:" + did_);

            // Nothing is set when the id is empty or the layout has no sharing bar.
            if (!TextUtils.isEmpty(did_) && llSocialSharing != null) {

                // The share link is the article template formatted with the id string. The icon
                // shows the saved or unsaved drawable according to the current favourite list.
                String title = String.format(Definitions.shareArticleTemplate, did_);
                Helper.setShareButtons(this, this, llSocialSharing, title, articleTitle, shareDialog, did_);

                // Colored Item is In Fav List Already
                if (Helper.ItemIsInFavListAlready(DocumentSingleActivity.this, did_)) {
                    btnFavItem.setImageResource(R.drawable.btn_saved_item_done);
                } else {
                    btnFavItem.setImageResource(R.drawable.btn_saved_item);
                }
            }
        } catch (Exception e) {
            Helper.Err("setSocialBtns", e.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a String to match the "did" intent extra, so both paths in setInitialData
        // parse it the same way.
        outState.putString("did", String.valueOf(did));
        outState.putString("opener", opener);
        outState.putString("newdoc", isNewDocument);
        outState.putString("query", queryString);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Sets the shared flag and finishes directly, without calling the superclass back
        // handling.
        Definitions.CAME_FROM_DOCUMENT_SINGLE_ACTIVITY = true;

        finish();
    }

    @Override
    public void onDestroy() {
        Helper.Log("DocumentSingleActivity onDestroy!");

        super.onDestroy();

        try {
            // Removes the pending overlay-hide task so it does not run after the activity is
            // destroyed.
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }
        } catch (Exception e) {
            Helper.Err("DocumentSingleActivity onDestroy", e.toString());
        }
    }
}
