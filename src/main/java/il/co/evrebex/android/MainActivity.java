/*
 * Hosts the main screen: a ViewPager2 of folder pages, each a NodeFragment2018 built for one
 * folder ID, with a custom toolbar, an END-side drawer menu, a bottom strip held by PassMadadim
 * and a floating podcast player container. onCreate reads the launch extras, reorders
 * Definitions.Folders so the start node is placed first, then setInitialData sizes the pager and
 * fills the static Folders array, and setPageAdapter opens the page at index iFoldersCount, which
 * is treated as the main page. Swipes, back presses and logo taps all steer back to that index,
 * and each page change triggers an interstitial with a timed preload overlay and sends screen and
 * node events. Startup also runs consent, subscription, push-permission and update-prompt checks.
 */
package il.co.evrebex.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import il.co.evrebex.android.Fragments.NodeFragment2018;
import il.co.evrebex.android.Fragments.PodcastPlayerFragment;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.IDX;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.PassMadadim;
import il.co.evrebex.android.Objects.PaymentHandler;
import il.co.evrebex.android.Objects.SmartAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Also listens for NavigationView item selection, though onNavigationItemSelected only returns
 * false, so the drawer's own menu items are handled elsewhere.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Cached instance handed out by getInstance; onCreate never assigns it.
     */
    private static MainActivity _instance = null;
    /**
     * Static so the same strip object survives across activity instances; initializeControls
     * obtains it through PassMadadim.getInstance and lifecycle methods clear its timers.
     */
    private static PassMadadim pass;


    /**
     * Page count reported by the static NodeFragmentAdapter; setInitialData sets it to the length
     * of Definitions.Folders.
     */
    private static int NUM_ITEMS = 0;
    /**
     * Index of the last pager page, NUM_ITEMS - 1, which the rest of the class treats as the main
     * page (isMainFolder, the logo click, back handling and the side-menu gesture all compare
     * against it).
     */
    private int iFoldersCount = 0;
    private int sdk = 0;

    private Context ctx;
    private Context ctxApp;
    private int iStartNode = 0;
    /**
     * True when the launch intent carries from_push; the first swipe to a folder page uses the
     * push screen-name format and then resets it to false.
     */
    private boolean isFromPush = false;
    /**
     * Set only when the opener extra is splash_v1; checkUserPhonePushNotificationSettings runs its
     * checks only when this is true.
     */
    private boolean isFromSplash = false;

    private ImageView imageViewBtnHome;
    private ImageView imageCenterLogo;
    private ListView lvSideMenuItems;
    private HorizontalScrollView hsPass;

    private ViewPager2 viewPager;
    private FragmentStateAdapter adapterViewPager;

    private DrawerLayout drawer;
    private SharedPreferences sharedPrefs;
    /**
     * Last value read from the showPushDialog preference; 1 means the first-run push registration
     * step has not yet happened.
     */
    private int showPushDialog;

    /**
     * Stored in the showPushDialog preference: 1 means run the first-run step, 2 means it has
     * already run.
     */
    private final int SHOW_PUSH_DIALOG = 1;
    private final int DONTSHOW_PUSH_DIALOG = 2;
    /**
     * Static flag reset to false in each onCreate.
     */
    private static boolean isFirstLoading = false;

    /**
     * Single-element holders for the current and previous page index; onPageSelected shifts
     * current into previous, and the idle scroll state copies current into previous again, so the
     * two differ only between a page change and the end of that scroll.
     */
    private int[] iCuttentSlider = null, iPrevSlider = null;
    /**
     * Folder IDs in pager order, static so the static adapter can read them; setInitialData makes
     * it either a reversed copy of Definitions.Folders or the same array.
     */
    private static int[] Folders = null;
    private ViewGroup actionBarLayout;
    private EditText editTextSearchQuery;
    private RelativeLayout header_layout_left, header_layout_right;
    /**
     * Page index that the next back press returns to; set from the previous slider index on every
     * page change and reset to iFoldersCount after a back press uses it.
     */
    private int PrevPage = 0;
    private ImageView btnPortal;
    /**
     * Static, so taps on the center logo keep counting across activity instances until the app
     * info toast resets it.
     */
    private static int TapCounter;
    private LinearLayout llPreload, llFloatingPlayerContainer;
    private AlertDialog alertDialog;
    /**
     * hCheckAndCloseInterstitial holds the pending overlay-close task so a newer interstitial can
     * cancel an older timer; hHideInterstitial is declared but not assigned here.
     */
    private Handler hCheckAndCloseInterstitial = null, hHideInterstitial = null;

    /**
     * Lazily creates an instance on the first call and returns the cached one afterwards.
     */
    public static MainActivity getInstance() {
        if (_instance == null) {
            _instance = new MainActivity();
        }
        return _instance;
    }

    /**
     * Forwards the intent's data URI, if any, to Helper.inAppMessageHandler; an intent without
     * data does nothing, and any exception is logged instead of stopping onCreate.
     */
    private void InAppMessageParser() {
        try {
            Helper.Log("InAppMessageParser!!!");
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                Helper.Log("InAppMessageParser start...");
                Helper.inAppMessageHandler(MainActivity.this, data);
            }
        } catch (Exception e) {
            Helper.Err("MainActivity InAppMessageParser()", e.toString());
        }
    }

    private void openTestPage() {
        setContentView(R.layout.activity_test2_);
    }
    /**
     * Kept as a field so the consent state fetched in checkEUConsentPolicy stays reachable after
     * its callbacks run.
     */
    private ConsentInformation consentInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            // Runs before setContentView, so whatever Helper.inAppMessageHandler does happens
            // before the main layout exists.
            InAppMessageParser();
            setContentView(R.layout.activity_main);

            // Kept in its own try so a failure while setting up insets is logged and the rest of
            // onCreate still runs.
            try
            {
                // ===== Draw edge to edge and pad the main frame by the system bars ======
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                // Returning the insets unchanged lets child views still see them after mainFrame
                // applies the bars as padding.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainFrame), (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                });

            }catch(Exception eIns){ Helper.Err("MainActivity Edge-to-Edge", eIns.toString());}

            // Consent is requested before any ad work below, such as the interstitial shown when
            // there is no opener.
            checkEUConsentPolicy();
            llPreload = (LinearLayout) findViewById(R.id.llPreload);

            Helper.SetActivityDirection(this);
            ctx = MainActivity.this;
            ctxApp = this.getApplicationContext();
            Definitions.IS_APP_OPENED = true;
            isFirstLoading = false;
            Intent extras = getIntent();
            // Folder ID to open on launch; 0 means none, and only values above 0 reorder the
            // folders and call loadSingleFolderData.
            iStartNode = extras.getIntExtra("fid", 0);
            boolean showHomePage = extras.getBooleanExtra("homepagePressed", false);
            isFromPush = extras.getBooleanExtra("from_push", false);
            // Unless the home page button launched this screen, setInitialData is told the launch
            // came from the splash, which forces the folder array to be reversed for swiping.
            boolean isFromSplashScreen = !showHomePage;

            Helper.Log("isFromPush MainActivity: " + isFromPush);
            String opener = extras.getStringExtra("opener");
            // Only the exact opener value splash_v1 marks a splash launch; any other non-empty
            // opener skips both the status fetch and the interstitial.
            if(!TextUtils.isEmpty(opener)){
                if(opener.equals("splash_v1")){
                    String user_id = Helper.getUserID(ctx), user_secret = Helper.getUserSecret(ctx);

                    isFromSplash = true;

                    Helper.Log("FromSplash: " + opener + "===" + user_id);
                    // The status fetch runs only when both the stored user ID and secret are
                    // non-empty; anonymous users get neither the fetch nor the delayed icon
                    // redraw.
                    if(!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_secret)){

                        // ===== The user status is fetched now, so the user icon is redrawn with a delay in onResume ======
                        Definitions.shouldDelayDrawIconOnResume = true;
                        new Helper.GetUserStatus(this).execute(user_id, user_secret);

                    }
                }
            }else{
                // With no opener extra, an interstitial is requested straight away with event type
                // 0, the same ID used for the main page.
                Helper.Log("FromSplash: NO");

                // ====== Show interstitial ======
                showInterstitial(0);
            }


            Helper.Log("MainActivity onCreate: " + iStartNode);
            initializeControls();

            // The start node is moved first before setInitialData runs; when that call reverses
            // the array, the node ends up at the last index, iFoldersCount, which setPageAdapter
            // opens first.
            if(null != Definitions.Folders) {
                try {
                    Helper.Log("MainActivityonCreate Before: " + Arrays.toString(Definitions.Folders));
                    // With iStartNode 0 the folder order is left as loaded.
                    if (iStartNode > 0) {
                        // ====== Move the start node to the start of the folders array ======
                        Definitions.Folders = Helper.putFolderAtStartArray(Definitions.Folders, iStartNode);
                    }
                }catch (Exception inner_1){
                    Helper.Err("MainActivity onCreate inner_1", inner_1.toString());
                }

            }

            Helper.Log("iStartNode: " + iStartNode + "===isFromPush: " + isFromPush);
            // The order matters: the toolbar and actionBarLayout must exist before page callbacks
            // call setActionBarTitle, and setInitialData must set NUM_ITEMS, iFoldersCount and the
            // slider holders before setPageAdapter reads them.
            createActionBarMenu();
            setInitialData(isFromSplashScreen);
            setPageAdapter();
            // Must run before anything calls savePrefsIntValue, because it is what assigns
            // sharedPrefs.
            checkIfShowPushDialog();
            updateSubscriptionStatusOnServer();
            checkUserPhonePushNotificationSettings();
            // Delayed by 2000 ms so the update prompt appears after the first page has loaded
            // rather than during startup.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfShowMandatoryUpdateDialog();
                }
            }, 2000);

            // Called after the pager exists; since the start node is already in
            // Definitions.Folders, this goes to the branch that finds its index and moves the
            // pager there.
            if(0 < iStartNode) {
                loadSingleFolderData(iStartNode);
            }
            Helper.Log("MainActivityonCreate After: " + Arrays.toString(Definitions.Folders));

        }
        catch (Exception e){
            Helper.Err("MainActivity onCreate", e.toString());
        }
    }


    /**
     * Relaunches SplashScreen at most once per process: the static isAppTriedToRestart flag is set
     * before starting, so a second call does nothing even if the first start fails.
     */
    public void restartApp(){
        try{
            if(!Definitions.isAppTriedToRestart) {
                Definitions.isAppTriedToRestart = true;
                Intent mStartActivity = new Intent(getApplicationContext(), SplashScreen.class);
                // CLEAR_TOP together with NEW_TASK lets the splash start from the application
                // context and clears activities above it in the task.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(mStartActivity);
            }
        }catch (Exception e){
            Helper.Err("MainActivity restartApp", e.toString());
        }

    }


    /**
     * Asks the consent platform for the current consent status and, once it answers, shows the
     * consent form if the platform says one is needed; both failure paths only log the error code
     * and message.
     */
    private void checkEUConsentPolicy() {

        try{

            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("רק")
                    .build();

            // The request is built with default parameters, so the debug settings built above take
            // no part in it.
            ConsentRequestParameters params2 = new ConsentRequestParameters.Builder().build();

            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params2,
                    () -> {

                        Helper.Log("checkEUConsentPolicy OnConsentInfoUpdateSuccessListener");

                        // ===== Load consent form if needed ======
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                MainActivity.this,
                                loadAndShowError -> {
                                    // Consent gathering failed.
                                    if (loadAndShowError != null) {
                                        Helper.Log("checkEUConsentPolicy loadAndShowError: " + String.format(
                                                "%s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()));
                                    }
                                });

                    },
                    requestConsentError -> {
                        // Consent gathering failed.
                        Helper.Log("checkEUConsentPolicy requestConsentError: " + String.format(
                                "%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                    });

        }catch (Exception e){
            Helper.Err("checkEUConsentPolicy", e.toString());
        }

    }

    /**
     * Checks subscription products with the billing flow at most once per process, and only when
     * the remote flag enables it and there is at least one known subscription ID.
     */
    private void updateSubscriptionStatusOnServer() {
        try {
            Helper.Log("updateSubscriptionStatusOnServer start");
            if(Definitions.androidEnableCheckSubscriptionOnStart) {

                if (!Definitions.SubscriptionStatusChecked && Definitions.mpSubscriptionsData.size() > 0) {

                    String user_id = Helper.getUserID(ctx), user_secret = Helper.getUserSecret(ctx);
                    Helper.Log("updateSubscriptionStatusOnServer inside: " + user_id);
                    if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_secret)) {
                        PaymentHandler ph = new PaymentHandler();
                        // The keys of mpSubscriptionsData are copied into a new list and passed as
                        // the product IDs to query for this user.
                        ph.querySkuDetailsAsync(this, user_id, user_secret, new ArrayList<String>(Definitions.mpSubscriptionsData.keySet()));
                    }


                    // Set even when the user has no stored credentials, so a later onCreate in the
                    // same process does not try again.
                    Definitions.SubscriptionStatusChecked = true;
                }

            }
        } catch (Exception e) {
            Helper.Err("MainActivity updateSubscriptionStatusOnServer", e.toString());
        }
    }

    /**
     * Runs only on a splash launch with the alert enabled; it records whether system notifications
     * are off, reports changes through SaveDisabledPushSettings, and shows the
     * blocked-notifications dialog under the version and day rules below.
     */
    private void checkUserPhonePushNotificationSettings() {
        try {
            Helper.Log("checkUserPhonePushNotificationSettings: ===> " + Definitions.androidEnablePushNotificationSettingsAlert);
            if( isFromSplash && Definitions.androidEnablePushNotificationSettingsAlert) {

                boolean userPhoneNotificationsEnable = NotificationUtils.areNotificationsEnabled(ctx);
                String user_id = Helper.getUserID(ctx);
                if(!userPhoneNotificationsEnable){

                    // Remembers that notifications were off, so that turning them back on later
                    // can be reported once in the else branch.
                    Helper.savePrefBool(ctx, "user_phone_notifications_were_disabled_v2", true);
                    Helper.SaveDisabledPushSettings(user_id, false);

                    // ===== Show alert ONLY 1st time ======
                    if (!Helper.isPrefExists(ctx, "last_saved_app_version_code_v2")) {
                        NotificationUtils.showNotificationBlockedDialog(this, Definitions.pushMessageAlertTitle, Definitions.pushMessageAlertText1, Definitions.pushMessageAlertText2);
                        Helper.savePrefLong(ctx, "last_saved_app_version_code_v2", Definitions.CURRENT_APP_VERSION_CODE);

                    }else{
                        // ===== if notification togler is off ======
                        boolean notificationSettingTogler = Helper.isPrefExists(ctx, "notificationsPref");
                        boolean notificationSwitchOff = Helper.getPrefBool(ctx, "notificationsPref");
                        if(notificationSettingTogler && !notificationSwitchOff) {
                            Helper.savePrefLong(ctx, "last_saved_app_version_code_v2", Definitions.CURRENT_APP_VERSION_CODE);
                            return;
                        }

                        if (Definitions.CURRENT_APP_VERSION_CODE > 0) {

                            long lastSavedAppVersionCodePush = Helper.getPrefLong(ctx, "last_saved_app_version_code_v2");
                            long lastSavedTimePushAlert = Helper.getPrefLong(ctx, "last_saved_time_push_alert");
                            // Days since the last alert, or 0 when no time was ever stored, so the
                            // day rule alone never fires for a user without a stored alert time.
                            float nDaysFromLastShow = lastSavedTimePushAlert>0 ? Helper.DaysDiff(lastSavedTimePushAlert):0;

                            Helper.Log("checkUserPhonePushNotificationSettings: " + lastSavedAppVersionCodePush + "===" + Definitions.CURRENT_APP_VERSION_CODE + "==============" + lastSavedTimePushAlert + "===" + nDaysFromLastShow+ "===" + Definitions.pushMessageAlertDaysToRepeat);
                            // Shows again after an app update or once the day gap passes the
                            // limit: with a stored code of 41 and a current code of 42 the first
                            // test is true; with equal codes, a gap of 8.5 days and a limit of 7
                            // the second is.
                            if ((lastSavedAppVersionCodePush < Definitions.CURRENT_APP_VERSION_CODE) || nDaysFromLastShow > Definitions.pushMessageAlertDaysToRepeat) {

                                NotificationUtils.showNotificationBlockedDialog(this, Definitions.pushMessageAlertTitle, Definitions.pushMessageAlertText1, Definitions.pushMessageAlertText3);
                                // Stores the current version code but not
                                // last_saved_time_push_alert, so the day gap is measured from a
                                // time stored elsewhere.
                                Helper.savePrefLong(ctx, "last_saved_app_version_code_v2", Definitions.CURRENT_APP_VERSION_CODE);
                            }
                        }
                    }



                }else{
                    // ===== If user turns on push notifications then we need to save it ======
                    boolean userPhoneNotificationsWhereDisabled = Helper.getPrefBool(ctx, "user_phone_notifications_were_disabled_v2");

                    // ===== Store current version code app so we don't show this alert right away ======
                    Helper.savePrefLong(ctx, "last_saved_app_version_code_v2", Definitions.CURRENT_APP_VERSION_CODE);

                    // Reports re-enabled notifications only once, because the marker preference is
                    // removed right after.
                    if(userPhoneNotificationsWhereDisabled) {
                        Helper.SaveDisabledPushSettings(user_id, true);
                        Helper.removePref(ctx, "user_phone_notifications_were_disabled_v2");
                    }

                    Helper.Log("checkUserPhonePushNotificationSettings userPhoneNotificationsWhereDisabled: " + userPhoneNotificationsWhereDisabled);

                }

            }
        } catch (Exception e) {
            Helper.Err("MainActivity checkUserPhonePushNotificationSettings", e.toString());
        }
    }


    @Override
    public void onUserInteraction() {
        try {
            super.onUserInteraction();
            // Chartbeat is told about every touch or key event that reaches this activity.
            Chartbeat.userInteracted();
            Helper.Log("MainActivity onUserInteraction");
        }catch (Exception e){
            Helper.Err("MainActivity onUserInteraction", e.toString());
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        try {
            Helper.Log("MainActivityOnStart: " + Definitions.SelectedItemID);

            // The main page screen name is used when no folder is selected (SelectedItemID 0);
            // otherwise the folder ID fills the GA_SCREEN_MADOR format.
            String screenName = Definitions.GA_SCREEN_MAIN_PAGE;
            if(Definitions.SelectedItemID > 0) {
                screenName = String.format(Definitions.GA_SCREEN_MADOR, Definitions.SelectedItemID);
            }
            GA.writeScreenToGoogleAnalytics(ctx, screenName);

            String CurrentFolderName = DataStore.getInstance().getFolderName(String.valueOf(Definitions.SelectedItemID));
            // Folder 0 is reported with the fixed home page path; any other ID uses the folder
            // name from DataStore, which may be empty for an unknown ID.
            String ChartbeatPath = Definitions.SelectedItemID == 0 ? Definitions.ChartBeatHomePage : CurrentFolderName;

            FRB.sendNodeEvent(ctx, Definitions.SelectedItemID, ChartbeatPath);
            String screenNameTracker = Helper.getNavigationNameByID(String.valueOf(Definitions.SelectedItemID));
            FRB.sendNavigationEvent(ctx, screenNameTracker);
            // Kept as the referrer for later navigation events.
            Definitions.REFERRER_PAGE = screenNameTracker;

            Chartbeat.sendEvent(String.valueOf(Definitions.SelectedItemID), ChartbeatPath, ChartbeatPath, "", "");

            // ===== IDX ======
            IDX.sendEvent(ctx, ChartbeatPath, ChartbeatPath, "", "", null, String.valueOf(Definitions.SelectedItemID), ChartbeatPath);

            // The strip is adjusted only when the app was not opened on a specific folder.
            if(iStartNode <= 0) {
                if (pass != null) {
                    pass.setButtomPass(isMainFolder());
                }
            }


        } catch (Exception e) {
            Helper.Err("Main Activity onStart", e.toString());
        }
    }

    /**
     * Sends a GET to passDataURL with 500 ms connect and read timeouts and logs only the response
     * code; any failure, including a timeout, is logged and ignored.
     */
    private void SetDummyRequest() throws MalformedURLException {

        try{
            Helper.Log("ServiceCall SetDummyRequest start");
            HttpsURLConnection con = (HttpsURLConnection) (new URL(Definitions.passDataURL).openConnection());
            con.setRequestMethod("GET");
            con.setConnectTimeout(500);
            con.setReadTimeout(500);
            Helper.Log("ServiceCall SetDummyRequest pingResponseCode: " + con.getResponseCode());
            con.disconnect();
        }catch(Exception e){
            Helper.Log("ServiceCall SetDummyRequest: " + e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Helper.Log("MainActivity on resume: " + Definitions.SelectedItemID);
        // Reports the current screen as HomePage or fid=<id>, with a matching screen class.
        FRB.sendCurrentScreen2(this, Definitions.SelectedItemID == 0 ? "HomePage" : "fid=" + Definitions.SelectedItemID, Definitions.SelectedItemID == 0 ? "Home-Page" : "Section page");

        try {
            // imageViewBtnHome is null only if createActionBarMenu failed, in which case no redraw
            // is attempted.
            if(imageViewBtnHome != null) {

                // The flag set in onCreate before GetUserStatus starts delays the first redraw by
                // 2000 ms so the icon reflects the fetched status; later resumes redraw at once.
                if(Definitions.shouldDelayDrawIconOnResume) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redrawPersonalIcon();
                        }
                    }, 2000);

                    // ===== next time we don't delay it ======
                    Definitions.shouldDelayDrawIconOnResume = false;
                }else{
                    redrawPersonalIcon();
                }
            }

        }catch(Exception e){

        }

    }

    /**
     * Shows the filled person icon when a user ID is stored and the outline icon otherwise.
     */
    private void redrawPersonalIcon(){
        try{
            if(TextUtils.isEmpty(Helper.getUserID(ctx))){
                imageViewBtnHome.setImageResource(R.drawable.nav_person);
            }else {
                imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
            }
        }catch (Exception e){
            Helper.Err("MainActivity redrawPersonalIcon", e.toString());
        }
    }

    /**
     * Looks up the pager, strip scroller and drawer, sets up the bottom strip when ShowPassMadadim
     * is on, and then shows the payment slide.
     */
    private void initializeControls() {
        Helper.Log("initializeControls");
        try {
            sdk = android.os.Build.VERSION.SDK_INT;

            viewPager = (ViewPager2) findViewById(R.id.viewpager);

            hsPass = (HorizontalScrollView) findViewById(R.id.hsPass);
            hsPass.setHorizontalScrollBarEnabled(false);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // LOCK_MODE_UNLOCKED lets the user open and close the drawer by swiping as well as
            // through showSideMenu.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // ===== Set floating player in activity ======
            llFloatingPlayerContainer = (LinearLayout) findViewById(R.id.llFloatingPlayerContainer);

            if(Definitions.ShowPassMadadim){
                // This runs in onCreate before setInitialData, while iFoldersCount still has its
                // initial value, so the check depends on the pager's position before it has an
                // adapter.
                if(isMainFolder()){
                    PassMadadim.ReleaseInstance();
                }
                pass = PassMadadim.getInstance(ctx, this);
                // An app launch from the home page button that targets a specific folder returns
                // here and never shows the payment slide.
                if(getIntent().getBooleanExtra("homepagePressed", false) && 0 < iStartNode)
                {
                    return;
                }
            }

            showPaymentSlide();


        } catch (Exception e) {
            Helper.Err("MainActivity initializeControls", e.toString());
        }
    }

    /**
     * Shows a top banner inviting non-paying users to buy, one second after launch, when both
     * purchase and toast flags are on.
     */
    private void showPaymentSlide(){
        try{

            // ===== Show the purchase message on the homepage if the user hasn't the paid status ======
            if(Definitions.androidPurchaseEnable && Definitions.HomePageToastEnable) {

                final String userStatus = Helper.getUserStatus(ctx);
                // An empty status shows nothing; the comparison trims and lowercases, so a status
                // of " Paid " counts as paid and also hides the banner.
                if (!TextUtils.isEmpty(userStatus) && !userStatus.trim().toLowerCase().equals("paid")) {

                    final FrameLayout frmTopPaymentMessage = findViewById(R.id.frmTopPaymentMessage);

                    if (null != frmTopPaymentMessage) {

                        final RelativeLayout llTopMessage = findViewById(R.id.llTopMessage);


                        // ===== Text version ======
                        final TextView tvEventMessage = findViewById(R.id.tvEventMessage);
                        final TextView tvEventMessage2 = findViewById(R.id.tvEventMessage2);
                        final Button btnTopPurchaseMessage = findViewById(R.id.btnTopPurchaseMessage);


                        // Font styles 3 and 4 from Helper; the first line and the button share
                        // style 3.
                        Typeface fnt = Helper.setFontType(ctx, 3);
                        Typeface font2 = Helper.setFontType(ctx, 4);

                        if (null != tvEventMessage) {
                            tvEventMessage.setTypeface(fnt);
                            tvEventMessage.setText(Definitions.PurchaseToastMessage1);
                        }
                        if (null != tvEventMessage2) {
                            tvEventMessage2.setTypeface(font2);
                            tvEventMessage2.setText(Definitions.PurchaseToastMessage2);
                        }
                        if (null != btnTopPurchaseMessage) {
                            btnTopPurchaseMessage.setTypeface(fnt);
                            btnTopPurchaseMessage.setText(Definitions.PurchaseToastBtnText);
                        }

                        // The slide-in and click handler are set up 1000 ms later; the banner
                        // views were already filled in above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                Helper.SlidePurchaseAnimation(ctx, frmTopPaymentMessage);

                                frmTopPaymentMessage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent purchase = null;
                                        FRB.sendPurchaseHomePageTopBannerClickEvent(MainActivity.this.ctx);

                                        try {

                                            // The sale variant of the payment screen is opened
                                            // when PurchasePagePackageInSale is on, otherwise the
                                            // regular one.
                                            if (Definitions.PurchasePagePackageInSale) {
                                                purchase = new Intent(MainActivity.this.ctx, PaymentSale.class);
                                            } else {
                                                purchase = new Intent(MainActivity.this.ctx, Payment.class);
                                            }

                                            ctx.startActivity(purchase);
                                            // The banner is hidden after a successful start so it
                                            // does not stay on screen when the user returns.
                                            frmTopPaymentMessage.setVisibility(View.GONE);

                                        } catch (Exception e1) {
                                            // ===== Retry in a new task ======
                                            purchase.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(purchase);

                                        }


                                    }
                                });
                            }



                        }, 1000);
                    }
                }
            }

        }catch (Exception e){
            Helper.Err("showPaymentSlide", e.toString());
        }
    }


    /**
     * Runs the first-run push step once: the preference defaults to 1, and the first call stores 2
     * before registering, so later launches skip it.
     */
    public void checkIfShowPushDialog() {
        try {

                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                showPushDialog = sharedPrefs.getInt("showPushDialog", 1);

                Helper.Log("checkIfShowPushDialog show dialog: " + showPushDialog);
                if (showPushDialog == SHOW_PUSH_DIALOG) {

                    savePrefsIntValue("showPushDialog", DONTSHOW_PUSH_DIALOG);
                    // Registration happens here only when it was not already attempted at app
                    // start.
                    if(!Definitions.TRY_REGISTER_FB_PUSH_ON_START){
                        Helper.registerFBPush(ctx);
                    }

                }

        } catch (Exception e) {
            Helper.Err("MainActivity checkIfShowPushDialog", e.toString());
            Helper.Mess(ctx, "checkIfShowPushDialog() ===" + e.toString());
        }

    }

    /**
     * Shows the update prompt only when remote config requires an update, reports a newer version
     * than the running one, gives an update type above 0 and supplies all five text fields; a
     * missing field means no prompt at all.
     */
    private void checkIfShowMandatoryUpdateDialog() {
        try {

            Helper.Log("checkIfShowMandatoryUpdateDialog: " + Definitions.RC_AndroidInAppPurchase);
            if (Definitions.RC_UpdateRequired && Definitions.RC_AppVer > Definitions.CURRENT_APP_VERSION_CODE &&
                    Definitions.RC_UpdateType > 0 &&
                    !TextUtils.isEmpty(Definitions.RC_PathToApp) &&
                    !TextUtils.isEmpty(Definitions.RC_MessageTitle) &&
                    !TextUtils.isEmpty(Definitions.RC_MessageBody) &&
                    !TextUtils.isEmpty(Definitions.RC_MessagePositiveButton) &&
                    !TextUtils.isEmpty(Definitions.RC_MessageNegativeButton)
            ) {
                showMandatoryUpdateDialog(Definitions.RC_UpdateType, Definitions.RC_PathToApp, Definitions.RC_MessageTitle, Definitions.RC_MessageBody, Definitions.RC_MessagePositiveButton, Definitions.RC_MessageNegativeButton);
            }
        } catch (Exception e) {
            Helper.Err("checkIfShowMandatoryUpdateDialog", e.toString());
        }

    }

    /**
     * Type 2 or higher gives a blocking dialog with one button; type 1 gives a dismissible dialog
     * with update and cancel buttons.
     */
    private void showMandatoryUpdateDialog(long nUpdateType, final String pathToApp, String messageTitle, String messageBody, String messagePositiveButton, String messageNegetiveButton) {

        try {
            boolean isMandatoryUpdate = nUpdateType > 1;
            if (isMandatoryUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(messageTitle)
                        .setMessage(messageBody)
                        .setNeutralButton(messagePositiveButton, null);

                final AlertDialog alertDialog = builder.create();
                // The button's own listener, set after show, opens the store and keeps the dialog up.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The store app is tried first through a market URI for this package;
                            // if no activity handles it, pathToApp is opened instead.
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Definitions.PACKAGE_NAME)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(pathToApp)));
                        }
                    }
                });
            } else {
                // The positive button opens the store the same way as the mandatory branch, but
                // here the dialog closes after the tap.
                new AlertDialog.Builder(this)
                        .setTitle(messageTitle)
                        .setMessage(messageBody)
                        .setPositiveButton(messagePositiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Definitions.PACKAGE_NAME)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(pathToApp)));
                                }
                            }
                        }).setNegativeButton(messageNegetiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .create().show();
            }

            // Sets the layout direction on the resource configuration with a Hebrew locale, after
            // the dialog has already been shown.
            MainActivity.this.getResources().getConfiguration().setLayoutDirection(new Locale("he"));

        } catch (Exception e) {
            Helper.Err("showMandatoryUpdateDialog", e.toString());
        }
    }


    /**
     * Attaches the fragment adapter, opens the main page, and registers the callback that tracks
     * page changes, strip visibility, analytics and the edge swipe that opens the side menu.
     */
    private void setPageAdapter() {
        try {
            Helper.Log("MainActivity setPageAdapter");
            adapterViewPager = new NodeFragmentAdapter(this);

            viewPager.setAdapter(adapterViewPager);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);

            // Starts on iFoldersCount without animation, the last index, which is the main page in
            // this layout.
            viewPager.setCurrentItem(iFoldersCount, false);

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Each page change requests an interstitial for the newly shown folder ID.
                        showInterstitial(Folders[position]);

                        // ====== Set current and previous page numbers ======
                        iPrevSlider[0] = iCuttentSlider[0];
                        iCuttentSlider[0] = position;
                        PrevPage = iPrevSlider[0];
                        Helper.Log("RRRRRRRR:" + position + "===" + iFoldersCount + "===" + Folders[position] + "===" + Arrays.toString(Definitions.Folders));

                        RelativeLayout rlBottomFloatingBannerLayout = (RelativeLayout) findViewById(R.id.rlBottomFloatingBanner);

                        // ===== If current page is the main page (or folder 2) then show pass, else hide it =====
                        if (position == iFoldersCount || Folders[position] == 2) {
                            if (null != pass) {
                                pass.showButtomPass(isMainFolder());
                                setPlayerPosition();

                            }
                        } else {
                            // ====== Hide pass ======
                            if (null != pass) {
                                pass.hideButtomPass();
                                setPlayerPosition();

                            }
                        }
                        if (Folders.length > position) {
                            int aa = Folders[position];

                            Definitions.LastShownFid = Folders[position];
                            setActionBarTitle(Folders[position]);


                            String currentFolderName = DataStore.getInstance().getFolderName(String.valueOf(aa));

                            // Arriving on the capital market folder shows its push help popup.
                            if (aa == Definitions.CapitalMarketNodeId)
                                Helper.showCapitalMarketPushHelpPopup(ctx, MainActivity.this, currentFolderName);

                            String screenName = "";
                            // Any ID above 0 is a folder; 0 is treated as the home page and also
                            // reports the home page to Chartbeat and IDX.
                            if (aa > 0) {
                                screenName = isFromPush ? String.format(Definitions.GA_SCREEN_MADOR_FROM_PUSH, aa): String.format(Definitions.GA_SCREEN_MADOR, aa);
                                GA.writeScreenToGoogleAnalytics(ctx, screenName);

                                FRB.sendNodeEvent(ctx, aa, currentFolderName);
                                FRB.sendNavigationEvent(ctx, "folder");
                                isFromPush = false; // ===== After first swipe from notification we need to set this flag to "false" value ======
                            } else {
                                screenName = Definitions.GA_SCREEN_MAIN_PAGE;
                                GA.writeScreenToGoogleAnalytics(ctx, screenName);

                                // ===== Send homepage - CHARTBEAT ======
                                Chartbeat.sendEvent(String.valueOf(Definitions.SelectedItemID), Definitions.ChartBeatHomePage, Definitions.ChartBeatHomePage, "", "");
                                IDX.sendEvent(ctx, Definitions.ChartBeatHomePage, Definitions.ChartBeatHomePage, "", "", null, String.valueOf(0), Definitions.ChartBeatHomePage);

                                FRB.sendNodeEvent(ctx, aa, Definitions.ChartBeatHomePage);
                                FRB.sendNavigationEvent(ctx, "homepage");

                            }

                            Helper.Log("setActionBarTitleFolder aaa: " + Folders[position] + "===" + position);
                            // SelectedItemID is what onStart and onResume report, so it must
                            // follow the page shown.
                            Definitions.SelectedItemID = Folders[position];
                            Definitions.CurrentSectionID = aa;
                            Helper.Log("CurrrrrFID 1: " + Definitions.SelectedItemID + "===" + aa);
                        }

                    } catch (Exception e) {
                        Helper.Err("setPageAdapter onPageSelected", e.toString());
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // ====== On finish swipe handler ======
                @Override
                public void onPageScrollStateChanged(int state) {
                    // When a scroll settles, the side menu opens if both the current and previous
                    // index are iFoldersCount: for a swipe from page 2 to page 3 (iFoldersCount
                    // 3), previous is still 2 at this point, so nothing opens; a later drag at the
                    // edge of page 3 that settles without a page change finds both at 3 and opens
                    // the menu.
                    try {
                        if (null != drawer) {
                            if (0 == state) {
                                if (iCuttentSlider[0] == iFoldersCount && iPrevSlider[0] == iFoldersCount) {

                                    if (null != pass) {
                                        pass.hideButtomPass();
                                    }
                                    showSideMenu();
                                }
                            }
                        }

                        // Done after the check above so the next idle event compares against the
                        // page just settled on.
                        if (0 == state) {
                            iPrevSlider[0] = iCuttentSlider[0];
                        }


                        if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            // Keeps the user away from page 0: settling there moves to index
                            // pagesCount, which ViewPager2 clamps to the last page, iFoldersCount.
                            int currentPos = viewPager.getCurrentItem();
                            int pagesCount = viewPager.getAdapter().getItemCount();

                            Helper.Log("SCROLL_STATE_IDLE:" + currentPos + "===" + pagesCount);
                            if (currentPos == 0) {
                                viewPager.setCurrentItem(pagesCount, false);
                            } else {
                                if (currentPos > pagesCount) {
                                    viewPager.setCurrentItem(iFoldersCount, false);
                                }
                            }
                        }

                    } catch (Exception e) {
                        Helper.Err("setPageAdapter onPageScrollStateChanged", e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Helper.Err("setPageAdapter", e.toString());
        }

    }

    /**
     * Restarts a 300 ms timer that hides the overlay, cancelling any timer still pending from an
     * earlier call so only the newest one fires.
     */
    private void checkAndCloseOverlay() {
        try {
            Helper.Log("checkAndCloseOverlay");
            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }

            hCheckAndCloseInterstitial = new Handler();
            hCheckAndCloseInterstitial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInterstitialOverlay();

                    Helper.Log("NodeSingleActivity checkAndCloseOverlay");

                }
            }, 300);
        } catch (Exception e) {
            // If setting up the timer fails, the overlay is hidden at once so it cannot stay on
            // screen.
            hideInterstitialOverlay();
        }
    }

    /**
     * Shows the full-screen preload overlay and arms the close timer, so the overlay never waits
     * only on the ad callback.
     */
    private void showInterstitialOverlay(int iEventTypeID) {

        Helper.Log("MainActivity showInterstitialOverlay");

        if (null != llPreload) {
            llPreload.setVisibility(View.VISIBLE);
            checkAndCloseOverlay();
        }

    }

    // ====== Hide interstitial preloader overlay ======
    private void hideInterstitialOverlay() {

        try {
            Helper.Log("MainActivity hideInterstitialOverlay");
            if (null != llPreload) {

                // The overlay is removed 1000 ms after this call, so from showInterstitialOverlay
                // it is gone after about 1.3 s at most, or sooner if the ad loads first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPreload.setVisibility(View.GONE);
                    }
                }, 1000);

            }

        } catch (Exception e) {
            Helper.Err("NodeFragment hideInterstitialOverlay", e.toString());
        }


    }

    /**
     * Asks SmartAds for an interstitial for the given event type and covers the screen with the
     * preload overlay meanwhile; the callback hides the overlay when the ad has loaded.
     */
    public void showInterstitial(int iEventTypeID) {

        try {

            Helper.Log("MainActivityShowInterstitial: " + iEventTypeID);

            Interfaces.AdsInterface oCallBackAds = new Interfaces.AdsInterface() {
                @Override
                public void onInterstitialLoaded() {


                    Helper.Log("MainActivity onInterstitialLoaded");

                    hideInterstitialOverlay();

                }

            };

            SmartAds.getInstance(MainActivity.this).showInterstitial(
                    MainActivity.this,
                    oCallBackAds,
                    iEventTypeID,
                    0,
                    null,
                    Definitions.userTypeDfp
            );

            showInterstitialOverlay(iEventTypeID);
            // Cleared after each request, so a flag set by the splash applies only until the first
            // interstitial here.
            Definitions.IS_MAIN_SPLASH_SHOWN = false;


        } catch (Exception e) {
            hideInterstitialOverlay();
            Helper.Err("NodeFragment showInterstitial parent", e.toString());

        }

    }








    /**
     * Installs the toolbar with the custom action bar view, builds the side menu, and wires the
     * person icon, the menu opener and the center logo.
     */
    private void createActionBarMenu() {
        try {
            Helper.Log("createActionBarMenu!!!");
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBarLayout = (ViewGroup) MainActivity.this.getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);
            imageCenterLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);

            // This local _instance shadows the static field of the same name; it is the menu
            // builder for this activity.
            MenuBuilder _instance = MenuBuilder.getInstance(ctx, MainActivity.this);
            _instance.setSideMenuItems();

            ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            RelativeLayout openSideMenu = (RelativeLayout) actionBarLayout.findViewById(R.id.rlOpenSideMenu);
            imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);

            LinearLayout llSubmenu = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);

            toolbar.addView(actionBarLayout, l);
            // Zero insets let the custom view span the whole toolbar width.
            toolbar.setContentInsetsAbsolute(0, 0);


            if (imageViewBtnHome != null) {
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The person icon opens settings rather than the home page.
                        Helper.OpenSettingsActivity(ctx);
                    }
                });
            }

            if(null != openSideMenu) {
                openSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSideMenu();
                    }
                });
            }


            if (imageCenterLogo != null) {
                imageCenterLogo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int currentPosition = viewPager.getCurrentItem();

                        // On the main page or page 0 the logo counts taps toward the app info
                        // toast; on any other page it jumps back to the main page.
                        if (currentPosition == iFoldersCount || currentPosition == 0) {
                            try {
                                // ===== Show the app info after several taps on the logo ======
                                if (TapCounter++ == 4 && !TextUtils.isEmpty(Definitions.CURRENT_APP_VERSION_NAME)) {
                                    Toast.makeText(ctx, Helper.showAppInfo(), Toast.LENGTH_LONG).show();
                                    TapCounter = 0;
                                }
                            } catch (Exception e) {
                                Helper.Err("txtCenter.setOnClickListener", e.toString());
                            }

                        } else {
                            Helper.Log("viewPage getCurrentItem: " + viewPager.getCurrentItem() + "===" + iFoldersCount + "===AllNodes: " + Arrays.toString(Definitions.Folders));
                            try {
                                viewPager.setCurrentItem(iFoldersCount, false);
                            } catch (Exception e) {
                                // Falls back to the first page if moving to iFoldersCount throws.
                                viewPager.setCurrentItem(0, false);
                            }

                            if (null != pass) {
                                pass.showButtomPass(true);
                            }
                        }
                    }
                });
            }

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view2);

            navigationView.setNavigationItemSelectedListener(this);
        }
        catch (Exception e){
            Helper.Err("createActionBarMenu", e.toString());
        }
    }


    /**
     * Static so it holds no reference to the activity; it reads the page count and folder IDs only
     * from the static NUM_ITEMS and Folders.
     */
    private static class NodeFragmentAdapter extends FragmentStateAdapter {

        public NodeFragmentAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {

            NodeFragment2018 NodeFrg2018 = null;
            int iFolderIDToParse = 0;
            Helper.Log("setCurrentItem 1: position=" + position + "===" + Definitions.Folders.length + "===" + Arrays.toString(Folders));
            // The bound check uses Definitions.Folders while the ID is read from Folders; both
            // have the same length whenever setInitialData has just run.
            if (position < Definitions.Folders.length) {
                Helper.Log("iFolderIDToParse: 0===" + position);

                iFolderIDToParse = Folders[position];
                String.format(Definitions.mapURL, iFolderIDToParse, Definitions.CURRENT_APP_VERSION_NAME);
                String sId = String.valueOf(iFolderIDToParse);

            }

            NodeFrg2018 = NodeFragment2018.newInstance(0, iFolderIDToParse, false, "", false);

            return NodeFrg2018;
        }

        @Override
        public int getItemCount() {
            return NUM_ITEMS;
        }
    }


    /**
     * Opens a folder page, adding the folder to the pager first if it is not in
     * Definitions.Folders, and closes the side menu afterwards.
     */
    public void loadSingleFolderData(int fid) {

        try {

            Helper.Log("loadSingleFolderData 0: fid = " + fid + "===" + Definitions.CurrentSectionID + "===" + Arrays.toString(Definitions.Folders));

            Definitions.CurrentSectionID = fid;

            if (!Helper.arrContains(Definitions.Folders, fid)) {
                Definitions.isNewFolderLoading = true;

                // ===== Grow the array by one slot: the new folder goes before the last item ======
                Definitions.Folders = Arrays.copyOf(Definitions.Folders, Definitions.Folders.length + 1);

                // The value at the old last index is replaced by fid: for [4, 7, 2] and fid 9,
                // copyOf gives [4, 7, 2, 0], then index 2 becomes 9 and index 3 stays 0, giving
                // [4, 7, 9, 0].
                Definitions.Folders[Definitions.Folders.length - 2] = fid;
                Definitions.Folders[Definitions.Folders.length - 1] = 0;

                Helper.Log("loadSingleFolderData 1: " + Arrays.toString(Definitions.Folders));

                // Recomputes NUM_ITEMS and Folders for the grown array; with isFromSplash false
                // and the array already marked reversed, Folders becomes the same array, so index
                // length - 2 is the new folder.
                setInitialData(false);
                adapterViewPager.notifyDataSetChanged();
                // Resetting the adapter makes the pager rebuild its pages for the new count before
                // moving to the new folder's index.
                viewPager.setAdapter(adapterViewPager);
                viewPager.setCurrentItem(Definitions.Folders.length - 2, false);

                Helper.Log("loadSingleFolderData 2: " + (Definitions.Folders.length - 2));
            } else {
                // The index is looked up in the pager-order Folders array, not in
                // Definitions.Folders, because the two can be in opposite orders.
                int idxFolder = Helper.arrFind(Folders, fid);

                Helper.Log("imageViewBtnHome 2:" + idxFolder + "===" + viewPager.getCurrentItem() +"===" + Arrays.toString(Definitions.Folders));
                Definitions.isNewFolderLoading = false;
                viewPager.setCurrentItem(idxFolder, false);

                // If the pager was already on that index, setCurrentItem did not change the page,
                // so the adapter is reset to reload the folder's fragment.
                if (idxFolder == viewPager.getCurrentItem()) {
                    adapterViewPager.notifyDataSetChanged();
                    viewPager.setAdapter(adapterViewPager);
                    viewPager.setCurrentItem(idxFolder, false);
                }
            }

            // The side menu opens from the END edge, so that drawer is closed.
            drawer.closeDrawer(GravityCompat.END);

            Helper.Log("loadSingleFolderData 3:" + iFoldersCount + "===" + Arrays.toString(Definitions.Folders) + "===" +  Definitions.Folders.length);

        } catch (Exception e) {
            Helper.Err("loadSingleFolderData", e.toString());
        }
    }

    /**
     * The argument is a folder ID, not a pager index; callers pass Folders[position]. ID 0 shows
     * the center logo; other IDs hide it unless the title is missing, matches the fixed name
     * checked below, or showing folder titles is turned off.
     */
    public void setActionBarTitle(int position) {
        try {
            TextView txtCenter = (TextView) actionBarLayout.findViewById(R.id.textView_actionBar_center);

            Helper.Log("setActionBarTitle: " + position);

            Helper.setTopMenuSelectedButton(actionBarLayout, position);

            if (position == 0) {
                imageCenterLogo.setVisibility(View.VISIBLE);

            } else {
                imageCenterLogo.setVisibility(View.GONE);

                String title = DataStore.getInstance().getFolderName(String.valueOf(position));

                String ChartbeatPath = title;

                if (TextUtils.isEmpty(title) || title.equals("גלובס") ||
                        !Definitions.ShowFolderTitleOnTopMenu) {
                    imageCenterLogo.setVisibility(View.VISIBLE);
                }

                // Chartbeat and IDX get events only when the folder has a name.
                if (!TextUtils.isEmpty(title)) {
                    ChartbeatPath = title;
                    Chartbeat.sendEvent(String.valueOf(position), ChartbeatPath, ChartbeatPath, "", "");
                    IDX.sendEvent(ctx, ChartbeatPath, ChartbeatPath, "", "", null, String.valueOf(Definitions.SelectedItemID), title); // -- IDX

                }

            }
        } catch (Exception e) {
            Helper.Err("setActionBarTitle", e.toString());
        }
    }

    /**
     * Either asks before leaving or, when ShowDialogLeaveApplication is off, leaves at once;
     * leaving both finishes the activity and ends the process with System.exit(0).
     */
    private void showDialogLeaveApplication() {
        try {
            if (Definitions.ShowDialogLeaveApplication) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(MainActivity.this);
                // Not cancelable, so only the two buttons close the dialog.
                builder
                        .setCancelable(false)
                        .setTitle(R.string.dialog_leave_application_title)
                        .setMessage(R.string.dialog_leave_application_msg)
                        .setPositiveButton(R.string.dialog_leave_application_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
                                System.exit(0);
                            }
                        });

                builder
                        .setNegativeButton(R.string.dialog_leave_application_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                MainActivity.this.finish();
                System.exit(0);
            }
        } catch (Exception e) {
            Helper.Err("showDialogLeaveApplication", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Helper.Log("onBackPressed: " + PrevPage);
            // Every back press sets DISABLE_INTERSTITIAL, before any drawer or page handling.
            Definitions.DISABLE_INTERSTITIAL = true;
            // This local drawer shadows the field. An open START drawer is closed first,
            // then an open END drawer, and only then does back act on the pager.
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    // Closing a drawer while on the main page brings the strip back, since opening
                    // the side menu by the edge swipe hides it.
                    if (isMainFolder()) {
                        if (null != pass) {
                            pass.showButtomPass(true);
                        }
                    }

                    drawer.closeDrawer(GravityCompat.START);
                } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                    if (isMainFolder()) {
                        if (null != pass) {
                            pass.showButtomPass(true);
                        }
                    }

                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    // Any page before the main page goes back to PrevPage, and the next back to the
                    // main page. On the main page, back leads to the exit dialog.
                    if (iCuttentSlider[0] < iFoldersCount) {
                        try {
                            // For example, with iFoldersCount 5 and PrevPage 2 on page 3, back
                            // goes to page 2 and sets PrevPage to 5, so the next back from page 2
                            // goes to the main page.
                            viewPager.setCurrentItem(PrevPage);
                            PrevPage = iFoldersCount;
                        } catch (Exception e) {
                            viewPager.setCurrentItem(iCuttentSlider[0] + 1);
                        }


                    } else {
                        Helper.Log("EXXXXIT");
                        // Back on the main page, the only index not below iFoldersCount, leads to
                        // the exit flow.
                        showDialogLeaveApplication();
                    }
                }
            }
        } catch (Exception e) {
            Helper.Err("onBackPressed", e.toString());
            Helper.Log("EXXXXIT 2");
            // Any error in back handling also ends in the exit flow, so back never silently does
            // nothing.
            showDialogLeaveApplication();
        }


    }

    /**
     * Depends on sharedPrefs being set first by checkIfShowPushDialog; commit writes
     * synchronously.
     */
    protected void savePrefsIntValue(String key, int value) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            Helper.Err("savePrefsIntValue", e.toString());
        }
    }

    /**
     * Sizes the pager from Definitions.Folders and sets the main page as both current and previous
     * slider index; with four folders NUM_ITEMS is 4 and iFoldersCount and both slider values are
     * 3. A null array leaves all of these untouched.
     */
    private void setInitialData(boolean isFromSplash) {
        try {
            if(null != Definitions.Folders) {
                NUM_ITEMS = Definitions.Folders.length;
                iFoldersCount = NUM_ITEMS - 1;

                iCuttentSlider = new int[1];
                iCuttentSlider[0] = iFoldersCount;

                iPrevSlider = new int[1];
                iPrevSlider[0] = iFoldersCount;

                Helper.Log("setInitialDataItems: " + isFromSplash + "===" + iFoldersCount + "===" + Arrays.toString(Definitions.Folders));

                // Reverses only on a splash launch or when the array has not been reversed for
                // swiping yet, then marks it reversed, so a later call with false reuses the array
                // as is.
                if(isFromSplash || !Definitions.IS_FOLDERS_REVERESED_FOR_SWIPE) {
                    Folders = Helper.ReverseArrayInt(Definitions.Folders);
                    Definitions.IS_FOLDERS_REVERESED_FOR_SWIPE = true;
                }else{
                    Folders = Definitions.Folders;
                }

            }
        }catch (Exception e){
            Helper.Err("setInitialData", e.toString());
        }
    }

    /**
     * True when the pager shows the last page, the main page.
     */
    private boolean isMainFolder() {

        return viewPager.getCurrentItem() == iFoldersCount;
    }

    /**
     * Toggles the END drawer and hides the preload overlay so it cannot sit over the menu.
     */
    public void showSideMenu(){

        try{
            Helper.Log("showSideMenu start");
            if (null != llPreload) {
                Helper.Log("StartSwipe parent llPreload");
                llPreload.setVisibility(View.GONE);
            }



            if (null != drawer) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        }catch (Exception e){
            Helper.Err("showSideMenu", e.toString());
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Helper.Log("MainActivity onDestroy");

            // Stops the strip's timers so they do not keep running for a destroyed activity.
            if (null != pass) {
                pass.clearTimersAndTasks();
            }

            if (hCheckAndCloseInterstitial != null) {
                hCheckAndCloseInterstitial.removeCallbacksAndMessages(null);
                hCheckAndCloseInterstitial = null;
            }

            // Detaching the adapter lets the pager release its fragments.
            viewPager.setAdapter(null);
            finish();

        } catch (Exception e) {
            Helper.Err("Main Activity onDestroy", e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            Helper.Log("MainActivity onPause");
        } catch (Exception e) {
            Helper.Err("Main Activity onPause", e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Helper.Log("MainActivity onStop");
        try {

            // Timers are also stopped whenever the screen is no longer visible; nothing in this
            // class restarts them in onStart.
            if (null != pass) {
                pass.clearTimersAndTasks();
            }

            Helper.Log("onStop Main Activity");

        } catch (Exception e) {
            Helper.Err("Main Activity onStop", e.toString());
        }
    }


    // ======================================================= push dialog ============================================================

    private String getMsgForPushDialog() {

        // Joins up to four paragraphs, with a blank line before each non-empty paragraph after the
        // first: paragraphs "A", "", "C", "" give "A\n\nC".
        StringBuffer msg = new StringBuffer();
        msg.append(Definitions.splashNotificationParagraph1);
        msg.append(!TextUtils.isEmpty(Definitions.splashNotificationParagraph2) ? "\n\n" : "");
        msg.append(Definitions.splashNotificationParagraph2);
        msg.append(!TextUtils.isEmpty(Definitions.splashNotificationParagraph3) ? "\n\n" : "");
        msg.append(Definitions.splashNotificationParagraph3);
        msg.append(!TextUtils.isEmpty(Definitions.splashNotificationParagraph4) ? "\n\n" : "");
        msg.append(Definitions.splashNotificationParagraph4);
        return msg.toString();
    }

    /**
     * Builds the push prompt, whose buttons dismiss through the alertDialog field assigned at
     * create, then right-aligns the message and title after show, when their views exist.
     */
    private void showAlertDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setCancelable(false);
            builder.setTitle(Definitions.splashNotificationTitle);
            builder.setMessage(getMsgForPushDialog());
            builder.setPositiveButton(Definitions.splashNotificationPosButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Accepting opens the notification settings screen of this app.
                    Intent intent = new Intent(MainActivity.this, NotificationsActivity.class);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            builder.setNegativeButton(Definitions.splashNotificationNegButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    alertDialog.dismiss();
                }
            });

            alertDialog = builder.create();
            alertDialog.show();
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setGravity(Gravity.RIGHT);
            }

            // The title view is found through the platform's alertTitle ID; if it is absent the
            // title keeps its default alignment.
            int id = ctx.getResources().getIdentifier("alertTitle", "id", "android");
            TextView titleView = (TextView) alertDialog.findViewById(id);
            if (titleView != null) {
                titleView.setGravity(Gravity.RIGHT);

                // The parent is cast to LinearLayout; a different parent type throws and is caught
                // and logged below.
                LinearLayout parent = (LinearLayout) titleView.getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                parent.setLayoutParams(layoutParams);

            } else {
                Helper.Log("alertTitle is null");
            }

        } catch (Exception e) {
            Helper.Err("showAlertDialog", e.toString());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Overrides the BaseActivity hook and starts playback through startPlay with the given media
     * URL, title and tags.
     */
    @Override
    public void playFloatingPlayer(String mediaUrl, String articleTitle, String tags) {
        try {
            Helper.Log("playFloatingPlayer: " + Definitions.CurrentSectionID);
            startPlay(mediaUrl, articleTitle, tags);
        }catch (Exception e){
            Helper.Err("playFloatingPlayer", e.toString());
        }

    }

    /**
     * Asks the player fragment in the floating container to recompute its position, for example
     * after the bottom strip shows or hides; no fragment there means no change.
     */
    private void setPlayerPosition() {
        try {
            Helper.Log("setPlayerPosition MainActivity");
            PodcastPlayerFragment playerFragment = ((PodcastPlayerFragment)(getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer)));
            if (playerFragment != null) {
                playerFragment.setPlayerPosition();
            }

        }catch (Exception e){
            Helper.Err("setPlayerPosition MainActivity", e.toString());
        }
    }


}
