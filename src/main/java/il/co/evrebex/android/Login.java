/*
 * Runs the sign-in screen in one of two modes. The native mode is a form with login, registration
 * and password-reminder panels. When Definitions.androidEnableWebviewLogin is set, the screen
 * instead shows a WebView page that calls back into the activity through a JavaScript bridge named
 * "app". Form credentials go to Definitions.APP_LOGIN_URL as a form POST in GetGlobesUserData, and
 * setData turns the JSON reply into an error banner, an activation step, a payment hand-off or a
 * redirect. Google, Facebook and LinkedIn sign-ins each collect profile fields and pass them to
 * GetGlobesUserID, whose GET reply goes to setDataAndRedirect. Both success paths end in
 * RedirectToSource, which picks the next screen from intent extras read in onCreate.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Objects.AppSignatureHelper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.PaymentHandler;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are assigned once in initializeControls and then shared by the click listeners,
 * the WebView bridge, and the two AsyncTask subclasses (which reach back through a WeakReference).
 * onNavigationItemSelected handles no item and returns false, so drawer clicks must be handled by
 * whatever sets up the side menu items.
 */
public class Login extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // UI references.
    private EditText etEmail;
    private EditText etPassword;
    private EditText etRemindEmail;
    private Button btnLogReg, btnForgotPass, btnBackToLogin;
    private Button btnFacebookLoginParent, btnLinkedLoginParent, btnGoogleLoginParent;
    private TextView tvTitle,tvErrorMessage, tvPassReminder, tvHelpMessage1, tvAgreement2, tvAgreement3;
    private TextView tvAgreementLink1, tvAgreementLink2, tvRegLoginMessage, tvLoginBtn, tvRegisrationBtn;
    private TextView tvOR, tvScialTitle, tvPassReminderTitle, tvLoginEventMessage, tvForgotPassErrorMessage;
    private TextView tvLoginAgreement, tvMustAgree, tvRegAds;
    private RelativeLayout llTopMessage, rlPassEye, rlRegAds, rlPass, rlRegCheck;
    private LinearLayout llPassReminder, llLoginRegister, rlLinkToRegLogin, llSocialTitle, llSocialParent, llDelim;
    private FrameLayout frmWebviewLogin, frmNativeLogin;
    private WebView wvLogin;
    private ImageView ivEye;
    /**
     * True while the login panel is active; onGlobesLogReg sends action "signin" when true and
     * "register" when false. switchToRegistrationTab and switchToPassReminder both set it false,
     * and switchToLoginTab and the tvLoginBtn click set it back to true.
     */
    private boolean isLoginType = true;
    /**
     * Flipped by each ivEye click; true means etPassword shows plain text, false means it is
     * masked.
     */
    private boolean bShowPass = false;
    private ProgressBar pbLoading;
    private Context ctx;
    private ProgressDialog pd;
    private LoginButton btnFacebookLogin;
    private CallbackManager callbackManager;
    /**
     * Set true when the Facebook LoginManager callback reports a cancel or an error. It is reset
     * to false when onActivityResult sees request code 3672, 3333 or 64206.
     */
    private boolean isCanceled = false;
    /**
     * Records which social flow produced the user data: 1 after Facebook, 2 after Google, 3 after
     * LinkedIn, and 0 until one of them runs. It is sent with the FRB user events and forwarded to
     * EmailActivation.
     */
    private int signInMethod = 0;
    /**
     * Intent extras read in onCreate that steer RedirectToSource after a successful sign-in.
     * RedirectToSource tests didToFavList, didToGetComments, didToBackToArticle, didToTagit and
     * didToFolderTagit in that order, and the first non-empty one wins. source travels with
     * didToFavList, didToTagitName is used by both tagit targets, and didOfParent is only
     * forwarded to EmailActivation.
     */
    private String didToFavList, didToGetComments, didToBackToArticle, source, didToTagit, didToTagitName, didToFolderTagit, didOfParent;
    /**
     * Resource strings loaded once in onCreate. The switchTo methods and the tvLoginBtn click swap
     * them into tvTitle, btnLogReg, tvRegLoginMessage and tvScialTitle.
     */
    private String loginTitle, registerTitle, loginPageTitle, registerPageTitle, loginLinkTitle, registerLinkTitle, backTo;
    /**
     * loginReturnType picks a case in RedirectToSource's final switch when none of the didTo
     * extras is set. loginHelpMessage decides whether the digital-subscription help text is shown.
     */
    private String passReminderTitle, passReminderSuccessTitle, registerBtnTitle, loginReturnType, loginHelpMessage;
    /**
     * Read from the login_sign_up extra (default false). When true, onCreate opens the
     * registration panel first, but only in native mode because the WebView branch returns
     * earlier.
     */
    private boolean isSignUp;

    private GoogleSignInClient mGoogleSignInClient;
    private String userEmail, userLastName, userFirstName, userID, userGender, userPicture;
    private String socialLoginTitle, socialRegTitle, passReminderMainTitle;

    private boolean isFromPaywallTemplate;
    private CheckBox chkRegAds, chkLogin;
    /**
     * Mirrors chkRegAds and defaults to false. It is posted as "cb" only for the "register" action
     * and is also the last argument formatted into the GetGlobesUserID URL.
     */
    private boolean isEnabledAds = false;
    /**
     * Mirrors chkLogin and stays true until the user unchecks it. It is posted as "cbGlobes" for
     * signin and register and also goes into the GetGlobesUserID URL.
     */
    private boolean isChkLoginEnabled = true;
    /**
     * Overwritten in onCreate by the login_for_payment extra, which may be null; every later test
     * uses TextUtils.isEmpty, which treats null and "" alike. A non-empty value adds
     * "&type=purchase" to the web login URL and routes successful logins through
     * PaymentHandler.MakePayment.
     */
    private String paymentType = "";

    /**
     * Overwritten from the intent in onCreate. It is used only by the
     * return_to_backto_push_notifications_with_subscription case in RedirectToSource and is
     * forwarded to EmailActivation.
     */
    private String pushTopicForSubscription = "";

    private DrawerLayout drawer;
    private ViewGroup actionBarLayout;
    private ImageView imageCenterLogo;
    private ImageView imageViewBtnHome;

    /**
     * Read with a fallback of 11111 when the extra is absent, and passed unchanged to
     * Helper.RedirectToMyGlobes.
     */
    private int myGlobesTypeID;

    /**
     * Created in onCreate only when Definitions.androidEnableReadCodeFromSMS is set;
     * startSmsListener relies on it already being assigned.
     */
    private SmsRetrieverClient smsRetrieverClient;

    /**
     * Loaded in initializeControls through Helper.setFontType. In this class tf3 is applied to
     * most text, tf4 to btnLogReg and the selected tvLoginBtn, and tf5 to the three social
     * buttons.
     */
    Typeface tf3=null,tf4=null, tf5=null;

    /**
     * Undoes the registration made in onResume, so codes are only forwarded while the screen is in
     * the foreground. smsReceiver is set by its field initializer, so this branch runs on every
     * pause even when the SMS flag is off; any exception from the unregister call is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if ( smsReceiver != null){
            Helper.Log("LoginReceiverGlobesSMS unregisterReceiver smsReceiver");
            try{
                LocalBroadcastManager.getInstance(Login.this).unregisterReceiver(smsReceiver);

            }catch (Exception ex){
                Helper.Log("unregisterSMSReceiver error: " + ex);
            }

        }
    }

    /**
     * Registers smsReceiver on each resume, and only when reading codes from SMS is enabled.
     * Because onPause unregisters it, one registration is active per foreground period.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Definitions.androidEnableReadCodeFromSMS){
            try{
                IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, filter);

            }catch (Exception ex){
                Helper.Log("registerSMSReceiver error: " + ex);
            }
        }

    }

    /**
     * Forwards a received code into the login page by evaluating setCode(...) in wvLogin with the
     * sms_data extra. An empty or absent extra is ignored. Receivers registered through
     * LocalBroadcastManager are called on the main thread, which evaluateJavascript on a WebView
     * requires.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try  {
                if (intent.getAction().equals("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")) {
                    String otp = intent.getStringExtra("sms_data");
                    Helper.Log("startSmsListener Login received data: " + otp);
                    if (!TextUtils.isEmpty(otp)){
                        final String js = " setCode('"+otp+"'); ";
                        wvLogin.evaluateJavascript(js,
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Helper.Log("LoginReceiverGlobesSMS onReceiveValue: " + s);
                                    }
                                });
                    }
                }
            }catch (Exception ex){
                Helper.Log("BroadcastReceiver smsReceiver " + " onReceive error: " + ex);
            }
        }
    };

    /**
     * Logs each value from AppSignatureHelper.getAppSignatures and then starts the Play services
     * SMS retriever. It dereferences smsRetrieverClient, so it must run after that field is
     * assigned in onCreate. Both task listeners only log, so a failed start leaves the screen
     * usable without code autofill.
     */
    private void startSmsListener() {
        try {

            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(getApplicationContext());
            Iterator iterator = appSignatureHelper.getAppSignatures().iterator();
            while (iterator.hasNext()) {
                Helper.Log("AppSignatureHelper: " + (String) iterator.next());
            }
            Task<Void> task = smsRetrieverClient.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Helper.Log("startSmsListener onSuccess");

                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Helper.Log("startSmsListener onFailure");
                }
            });
        } catch (Exception e) {
            Helper.Log("startSmsListener error: " + e);
        }
    }

    /**
     * Setup order matters here. setContentView must come before createActionBarMenu and
     * initializeControls, which look views up by id. The intent extras are read before either
     * login mode is chosen, and the WebView mode returns before any of the native-panel setup
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.Log("Login onCreate!!!!");

        try {

            // Kept as a Context for anonymous listeners and Helper calls. createActionBarMenu
            // declares a local ctx of its own that shadows this field.
            this.ctx = this;

            setContentView(R.layout.activity_login);
            Helper.SetActivityDirection(this);

            createActionBarMenu();

            if (Definitions.androidEnableReadCodeFromSMS){
                smsRetrieverClient = SmsRetriever.getClient(this);
                startSmsListener();
            }


            initializeControls();

            // getStringExtra gives null for any extra the caller did not pass. Each reader of
            // these fields tests them with TextUtils.isEmpty.
            didToFavList = getIntent().getStringExtra("didToFavList");
            didToGetComments = getIntent().getStringExtra("didToGetComments");
            didToBackToArticle = getIntent().getStringExtra("didToBackToArticle");
            source = getIntent().getStringExtra("didToFavSource");
            didToTagit = getIntent().getStringExtra("didToTagit");
            didToTagitName = getIntent().getStringExtra("didToTagitName");
            didToFolderTagit = getIntent().getStringExtra("didToFolderTagit");
            didOfParent = getIntent().getStringExtra("didOfParent");
            loginReturnType = getIntent().getStringExtra("login_return_type");
            loginHelpMessage = getIntent().getStringExtra("login_help_message");
            pushTopicForSubscription = getIntent().getStringExtra("pushTopicForSubscription");
            myGlobesTypeID = getIntent().getIntExtra("myGlobesTypeId", 11111);


            backTo = getIntent().getStringExtra(Definitions.BACKTO_PARAM);
            isSignUp = getIntent().getBooleanExtra("login_sign_up", false);
            isFromPaywallTemplate = getIntent().getBooleanExtra("isFromPaywallTemplate", false);
            paymentType = getIntent().getStringExtra("login_for_payment");

            Helper.Log("backTo 2: " + loginReturnType + "===loginHelpMessage:" + loginHelpMessage +
                    "===" + backTo + "===isSignUp: " +
                    isSignUp + "===didToBackToArticle: " + didToBackToArticle + "===didToTagit: " +
                    didToTagit + "===didOfParent: " + didOfParent);

            loginTitle = Helper.getStringFromResources(ctx, "login_messasge_2");
            registerTitle =  Helper.getStringFromResources(ctx, "registration");
            loginPageTitle = Helper.getStringFromResources(ctx, "login_title");
            registerPageTitle = Helper.getStringFromResources(ctx, "registration_title");
            registerBtnTitle = Helper.getStringFromResources(ctx, "reg_message_2");
            passReminderMainTitle = Helper.getStringFromResources(ctx, "pass_reminder_main_title");

            loginLinkTitle = Helper.getStringFromResources(ctx, "log_message");
            registerLinkTitle = Helper.getStringFromResources(ctx, "reg_message");
            // When the screen was opened to reach comments (didToGetComments set), the
            // social-section titles come from Definitions.SSOLoginMessage and SSORegMessage
            // instead of the resource strings.
            socialLoginTitle = TextUtils.isEmpty(didToGetComments) ?
                    Helper.getStringFromResources(ctx, "social_login_title") :
                    Definitions.SSOLoginMessage;
            socialRegTitle = TextUtils.isEmpty(didToGetComments) ?
                    Helper.getStringFromResources(ctx, "social_reg_title") :
                    Definitions.SSORegMessage;

            Helper.Log("socialLoginTitle: " + socialLoginTitle + "===" + didToGetComments );

            passReminderTitle = Helper.getStringFromResources(ctx, "pass_reminder_title");
            passReminderSuccessTitle = Helper.getStringFromResources(ctx, "pass_reminder_success_title");

            // In WebView mode the native frame is hidden and onCreate returns early. That skips
            // the sign-up tab choice, the help message and the assignment of
            // Definitions.LastShownActivity.
            if (Definitions.androidEnableWebviewLogin){

                Helper.Log("androidEnableWebviewLogin");
                initWebviewLogin();
                frmNativeLogin.setVisibility(View.GONE);
                frmWebviewLogin.setVisibility(View.VISIBLE);

                return;
            }

            if (isSignUp){
                switchToRegistrationTab();
                if (tvScialTitle != null){
                    tvScialTitle.setText(socialRegTitle);
                }
            }else{
                if (tvScialTitle != null){
                    tvScialTitle.setText(socialLoginTitle);
                }
            }

            // The help text is shown only for the exact key "emagazine_registration_message"; any
            // other value, or none, hides tvHelpMessage1.
            if (!TextUtils.isEmpty(loginHelpMessage) && loginHelpMessage.equals("emagazine_registration_message")){
                tvHelpMessage1.setVisibility(View.VISIBLE);
                setDigitalSubscribeHelpMessage();
            }else{
                tvHelpMessage1.setVisibility(View.GONE);
            }

            // Reached only on the native path; the WebView branch returns before this point.
            Definitions.LastShownActivity = "login";

        } catch (Exception e) {
            Helper.Err("Login onCreate", e.toString());
        }
    }

    /**
     * Configures wvLogin, attaches a client that keeps navigation out of the WebView, exposes the
     * "app" bridge, and loads the login page. In this class it is called only from onCreate, after
     * initializeControls has assigned wvLogin and btnFacebookLogin, which the bridge later uses.
     */
    private void initWebviewLogin() {

        try {
            WebSettings wSettings = wvLogin.getSettings();
            // JavaScript must be on for the page to call the "app" bridge and for smsReceiver's
            // evaluateJavascript to run. DOM storage lets the page keep its own state.
            wSettings.setJavaScriptEnabled(true);
            wSettings.setDomStorageEnabled(true);

            wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            wSettings.setSaveFormData(true);
            // Overview mode together with a wide viewport zooms the page out to fit the screen
            // width; SINGLE_COLUMN lays text out in one column.
            wSettings.setLoadWithOverviewMode(true);
            wSettings.setUseWideViewPort(true);
            wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            // Passing true also clears the disk cache, so each opening of the screen fetches the
            // login page and its resources again.
            wvLogin.clearCache(true);

            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null){
                Helper.Log("Login cookieManager getInstance is null");
            }

            wvLogin.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {

                        Helper.Log("CustomWebViewClient onPageStarted: " + url);

                        showProgressBar();


                    } catch (Exception e) {
                        Helper.Err("initWebviewLogin onPageStarted", e.toString());
                    }
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    try {
                        super.onPageFinished(view, url);
                        hideProgressBar();

                    } catch (Exception e) {
                        Helper.Err("initWebviewLogin onPageFinished", e.toString());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return !TextUtils.isEmpty(url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    Uri uri = request.getUrl();

                    Helper.Log("shouldOverrideUrlLoading: " + uri.toString());

                    if (!TextUtils.isEmpty(uri.toString())){
                        Helper.openExtLink(Login.this, uri.toString(), false);
                        return true;
                    }else{
                        return false;
                    }

                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                    try {
                        if (!Definitions.enableToShowAndroidWebViewSSLAlert){
                            handler.cancel();
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue")
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.proceed();
                                    }
                                });
                        builder.setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel")
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.cancel();
                                    }
                                });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Helper.Err("initWebviewLogin onReceivedSslError", e.toString());
                    }
                }

            });


            // Registered under the name "app", so page scripts call window.app.social(...),
            // app.cancel(), app.print(...) and app.success(...). WebView runs these methods on its
            // own background thread, not the UI thread.
            wvLogin.addJavascriptInterface(new Object() {

                @JavascriptInterface
                public void social(final String authvia) {

                    try {
                        if (!TextUtils.isEmpty(authvia)){
                            Helper.Log("social: " + authvia);
                            switch (authvia.toLowerCase().trim()) {
                                case "google":
                                    onGoogleLogin();
                                    break;

                                case "linkedin":
                                    LinkedInGetDataByAPI();
                                    break;

                                case "facebook":
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    Runnable myRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            btnFacebookLogin.performClick();
                                        }
                                    };
                                    mainHandler.post(myRunnable);
                                    break;
                            }

                        }

                    } catch (Exception e) {
                        Helper.Err("social", e.toString());
                    }

                }

                @JavascriptInterface
                public void cancel() {
                    try {

                        Helper.Log("cancel!!!");

                        Login.this.finish();



                    } catch (Exception e) {
                        Helper.Err("cancel", e.toString());
                    }
                }

                @JavascriptInterface
                public void print(final String data) {

                    try {
                        Helper.Log("wvLogin JavascriptInterface print: " + data);

                    } catch (Exception e) {
                        Helper.Err("print", e.toString());
                    }
                }

                @JavascriptInterface
                public void success(final String data) {

                    try {
                        Helper.Log("wvLogin JavascriptInterface success: " + data);
                        if (TextUtils.isEmpty(data)){
                            return;
                        }

                        // The bridge calls in on its own thread; setData touches the views.
                        final JSONObject json = new JSONObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData(json);
                            }
                        });

                    } catch (Exception e) {
                        Helper.Err("success", e.toString());
                    }
                }

            }, "app");

            // Adds os=android with the right separator. For example, ".../login" becomes
            // ".../login?os=android", and ".../login?x=1" becomes ".../login?x=1&os=android". With
            // a payment type, "&type=purchase" follows; the flag test is always true here because
            // this method only runs in WebView mode.
            String url = Definitions.webviewLoginUrl;

            url += url.indexOf("?") != -1 ? "&os=android" : "?os=android";
            url += Definitions.androidEnableWebviewLogin && !TextUtils.isEmpty(paymentType) ? "&type=purchase" : "";

            Helper.Log("wvSource: " + url);

            wvLogin.loadUrl(url);


        } catch (Exception e) {
            Helper.Err("Login initWebviewLogin", e.toString());
        }
    }

    /**
     * Looks up every view, applies fonts and attaches listeners. Each view is null-checked before
     * use, so a layout without one of them still initialises the rest. callbackManager is created
     * before onFacebookLogin runs, because that method registers both Facebook callbacks against
     * it.
     */
    private void initializeControls() {

        try {


            tf3 = Helper.setFontType(this, 3);
            tf4 = Helper.setFontType(this, 4);
            tf5 = Helper.setFontType(this, 5);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            btnFacebookLogin = (LoginButton) findViewById(R.id.btnFacebookLogin);
            // Asks Facebook for the profile and e-mail permissions; the Graph request in
            // onFacebookLogin reads the email field that the second permission grants.
            btnFacebookLogin.setPermissions(Arrays.asList("public_profile", "email"));

            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvRegisrationBtn = (TextView) findViewById(R.id.tvRegisrationBtn);
            tvLoginBtn = (TextView) findViewById(R.id.tvLoginBtn);
            tvOR = (TextView) findViewById(R.id.tvOR);
            tvScialTitle = (TextView) findViewById(R.id.tvScialTitle);
            btnFacebookLoginParent = (Button) findViewById(R.id.btnFacebookLoginParent);
            btnLinkedLoginParent = (Button) findViewById(R.id.btnLinkedLoginParent);
            btnGoogleLoginParent = (Button) findViewById(R.id.btnGoogleLoginParent);

            etEmail = (EditText) findViewById(R.id.etEmail);
            etPassword = (EditText) findViewById(R.id.etPassword);
            btnLogReg = (Button) findViewById(R.id.btnLogReg);
            llTopMessage = (RelativeLayout) findViewById(R.id.llTopMessage);
            tvLoginEventMessage = (TextView) findViewById(R.id.tvLoginEventMessage);
            tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
            tvPassReminder = (TextView) findViewById(R.id.tvPassReminder);
            tvHelpMessage1 = (TextView) findViewById(R.id.tvHelpMessage1);

            llLoginRegister = (LinearLayout) findViewById(R.id.llLoginRegister);
            llPassReminder = (LinearLayout) findViewById(R.id.llPassReminder);
            rlLinkToRegLogin = (LinearLayout) findViewById(R.id.rlLinkToRegLogin);
            llSocialTitle = (LinearLayout) findViewById(R.id.llSocialTitle);
            llSocialParent = (LinearLayout) findViewById(R.id.llSocialParent);
            llDelim = (LinearLayout) findViewById(R.id.llDelim);

            frmWebviewLogin = (FrameLayout) findViewById(R.id.frmWebviewLogin);
            frmNativeLogin = (FrameLayout) findViewById(R.id.frmNativeLogin);

            wvLogin = (WebView) findViewById(R.id.wvLogin);
            rlRegCheck = (RelativeLayout) findViewById(R.id.rlRegCheck);
            tvAgreement2 = (TextView) findViewById(R.id.tvAgreement2);
            tvAgreement3 = (TextView) findViewById(R.id.tvAgreement3);
            tvAgreementLink1 = (TextView) findViewById(R.id.tvAgreementLink1);
            tvAgreementLink2 = (TextView) findViewById(R.id.tvAgreementLink2);
            rlPassEye = (RelativeLayout) findViewById(R.id.rlPassEye);
            ivEye = (ImageView) findViewById(R.id.ivEye);
            rlPass = (RelativeLayout) findViewById(R.id.rlPass);
            tvPassReminderTitle = (TextView) findViewById(R.id.tvPassReminderTitle);
            etRemindEmail = (EditText) findViewById(R.id.etRemindEmail);
            btnForgotPass = (Button) findViewById(R.id.btnForgotPass);
            btnBackToLogin = (Button) findViewById(R.id.btnBackToLogin);
            tvForgotPassErrorMessage = (TextView) findViewById(R.id.tvForgotPassErrorMessage);
            pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
            tvRegLoginMessage = (TextView) findViewById(R.id.tvRegLoginMessage);
            rlRegAds = (RelativeLayout) findViewById(R.id.rlRegAds);
            chkLogin = (CheckBox) findViewById(R.id.chkLogin);
            chkRegAds = (CheckBox) findViewById(R.id.chkRegAds);
            tvLoginAgreement = (TextView) findViewById(R.id.tvLoginAgreement);
            tvMustAgree = (TextView) findViewById(R.id.tvMustAgree);
            tvRegAds = (TextView) findViewById(R.id.tvRegAds);


            // Must exist before onFacebookLogin registers callbacks and before onActivityResult
            // forwards results to it.
            callbackManager = CallbackManager.Factory.create();
            if (drawer!= null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            if (tvLoginEventMessage != null){
                tvLoginEventMessage.setTypeface(tf3);
            }
            if (tvRegLoginMessage!= null){
                tvRegLoginMessage.setTypeface(tf3);
                tvRegLoginMessage.setPaintFlags(tvRegLoginMessage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Toggles between the login and registration panels according to isLoginType. From
                // the password-reminder panel isLoginType is false, so this link leads back to the
                // login tab. Going to registration also sends a paywall click event.
                tvRegLoginMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLoginType) {
                            switchToRegistrationTab();

                            FRB.sendPaywallTemplateClickEvent(ctx,
                                    Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE,
                                    "create_account_in_login_screen",
                                    "Login", "");

                        } else {

                            switchToLoginTab();
                        }
                    }
                });

            }

            if (etEmail != null){
                etEmail.setTypeface(tf3);
                // Re-evaluates btnLogReg on every keystroke, so the button tracks the current
                // field lengths; the password field below uses the same check.
                etEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        checkIfCanEnableLogRegButton();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            if (tvErrorMessage != null){
                tvErrorMessage.setTypeface(tf3);
            }
            if (etPassword!= null){
                etPassword.setTypeface(tf3);
                // Starts with the asterisk mask defined at the end of this class. ivEye later
                // switches between no transformation and the platform
                // PasswordTransformationMethod.
                etPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        checkIfCanEnableLogRegButton();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            if (btnLogReg != null){

                btnLogReg.setTypeface(tf4);
                btnLogReg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGlobesLogReg();
                    }
                });
            }
            if (tvPassReminderTitle!= null){
                tvPassReminderTitle.setTypeface(tf3);
            }

            if (tvLoginAgreement != null){
                tvLoginAgreement.setTypeface(tf3);
                // Tapping the label flips chkLogin, which fires chkLogin's change listener exactly
                // as a tap on the box would.
                tvLoginAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chkLogin.setChecked(!chkLogin.isChecked());
                    }
                });
            }

            if (tvRegAds!= null){
                tvRegAds.setTypeface(tf3);
                tvRegAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chkRegAds.setChecked(!chkRegAds.isChecked());
                    }
                });
            }
            if (tvMustAgree != null){
                tvMustAgree.setTypeface(tf3);
            }

            if (chkLogin != null){
                // Re-runs checkIfCanEnableLogRegButton and then copies the state into
                // isChkLoginEnabled. That check looks only at the two text fields, so unchecking
                // the box does not disable btnLogReg.
                chkLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkIfCanEnableLogRegButton();
                        isChkLoginEnabled = isChecked;
                    }
                });
            }

                
            if (etRemindEmail!= null){
                etRemindEmail.setTypeface(tf3);
                // Colours btnForgotPass red once the field has more than three characters and grey
                // otherwise. For example, "a@b" (length 3) stays grey, matching sendForgotPass,
                // which also sends nothing for it.
                etRemindEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (etRemindEmail.length() > 3){
                            btnForgotPass.setBackground(getResources().getDrawable(R.color.red2));
                        }else{
                            btnForgotPass.setBackground(getResources().getDrawable(R.color.grey_4));
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            if (btnForgotPass!= null){
                btnForgotPass.setTypeface(tf3);
                btnForgotPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendForgotPass();
                    }
                });
            }
            if (btnBackToLogin!= null){
                btnBackToLogin.setTypeface(tf3);
                btnBackToLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToLoginTab();
                    }
                });
            }

            if (tvForgotPassErrorMessage != null){
                tvForgotPassErrorMessage.setTypeface(tf3);
            }

            if (tvTitle != null){
                tvTitle.setTypeface(tf3);
            }
            if (tvOR != null){
                tvOR.setTypeface(tf3);
            }
            if (tvScialTitle!= null){
                tvScialTitle.setTypeface(tf3);
            }
            if (tvRegisrationBtn != null){
                tvRegisrationBtn.setTextColor(
                        ctx.getResources().getColorStateList(R.color.globes_tv_color_1));
                tvRegisrationBtn.setTypeface(tf3);
                tvRegisrationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{

                            switchToRegistrationTab();
                        }catch (Exception ex){

                        }

                    }
                });
            }


            if (tvLoginBtn != null){
                tvLoginBtn.setTypeface(tf4);
                // Switches only part of the UI to login: it highlights this tab, resets
                // tvRegisrationBtn, swaps the titles and enables btnLogReg. clearText then empties
                // both fields, and setText fires the text watchers, so
                // checkIfCanEnableLogRegButton disables the button again.
                tvLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            isLoginType = true;

                            tvLoginBtn.setTextColor(
                                    ctx.getResources().getColorStateList(R.color.red2));
                            tvLoginBtn.setTypeface(tf4);
                            tvRegisrationBtn.setTextColor(
                                    ctx.getResources().getColorStateList(R.color.globes_tv_color_1));
                            tvRegisrationBtn.setTypeface(tf3);

                            tvTitle.setText(loginPageTitle);
                            btnLogReg.setText(loginTitle);

                            if (tvPassReminder != null){
                                tvPassReminder.setVisibility(View.VISIBLE);
                            }
                            if (rlRegCheck != null){
                                rlRegCheck.setVisibility(View.GONE);
                            }
                            btnLogReg.setEnabled(true);
                            clearText();

                        }catch (Exception ex){

                        }
                    }
                });
            }

            if (btnFacebookLoginParent != null){
                btnFacebookLoginParent.setTypeface(tf5);
                // The Facebook callbacks are registered here once, and only when the layout has
                // btnFacebookLoginParent.
                onFacebookLogin();
                btnFacebookLoginParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The visible styled button forwards its click to btnFacebookLogin,
                            // which starts the SDK login flow; the result then comes back through
                            // onActivityResult into callbackManager.
                            btnFacebookLogin.performClick();
                        }catch (Exception ex){

                        }
                    }
                });
            }

            if (btnLinkedLoginParent != null){
                btnLinkedLoginParent.setTypeface(tf5);
                btnLinkedLoginParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedInGetDataByAPI();
                    }
                });
            }

            if (btnGoogleLoginParent != null){
                btnGoogleLoginParent.setTypeface(tf5);
                btnGoogleLoginParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoogleLogin();
                    }
                });
            }

            if (tvPassReminder!= null){
                tvPassReminder.setTypeface(tf3);
                tvPassReminder.setPaintFlags(tvPassReminder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvPassReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToPassReminder();
                    }
                });
            }
            if (tvAgreement2 != null){
                tvAgreement2.setTypeface(tf3);

            }
            if (tvAgreement3!= null){
                tvAgreement3.setTypeface(tf3);

            }

            if (tvAgreementLink1!= null){
                tvAgreementLink1.setTypeface(tf3);
                tvAgreementLink1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.OpenWebPageInNewActivity2(ctx, Definitions.AGREEMENT_1_URL);
                    }
                });
            }
            if (tvAgreementLink2!= null){
                tvAgreementLink2.setTypeface(tf3);
                tvAgreementLink2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.OpenWebPageInNewActivity2(ctx, Definitions.AGREEMENT_2_URL);
                    }
                });
            }
            if (chkRegAds != null){
                chkRegAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isEnabledAds = isChecked;
                    }
                });
            }

            if (ivEye != null){
                // Each click flips bShowPass. Showing removes the transformation, and hiding sets
                // the platform dot mask rather than the asterisk mask from initialisation. The
                // caret is then moved to the end of the text.
                ivEye.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{

                            bShowPass = !bShowPass;
                            if (bShowPass){
                                etPassword.setTransformationMethod(null);
                                ivEye.setImageResource(R.drawable.icn_eye_show_3);
                            } else {
                                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                ivEye.setImageResource(R.drawable.icn_eye_unshow_3);
                            }

                            etPassword.setSelection(etPassword.getText().length());

                        } catch (Exception ex) {
                            Helper.Err("ivEye click", ex.toString());
                        }
                    }
                });
            }




        } catch (Exception e) {
            Helper.Err("initializeControls", e.toString());

        }
    }

    /**
     * Builds the digital-subscription help text with two tappable ranges. The first opens
     * Definitions.SUBSCRIBE_PAGE_URL externally. The second reads characters 112 to 115 of the
     * displayed text and opens the dialer with "tel:*" followed by them. If the message is shorter
     * than the offsets need, setSpan throws, the empty catch swallows it, and the text stays
     * plain.
     */
    private void setDigitalSubscribeHelpMessage(){

        if (tvHelpMessage1 != null){

            try {



                String message = Definitions.SUBSCRIBE_DIGITAL_LOGIN_MESSAGE;
                tvHelpMessage1.setText(message);
                tvHelpMessage1.setTypeface(tf3);

                // The spans are set on a copy of the text just assigned, and that copy is then put
                // back into the view.
                SpannableString link = new SpannableString(tvHelpMessage1.getText());

                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Helper.Log("Definitions.SUBSCRIBE_PAGE_URL: " + Definitions.SUBSCRIBE_PAGE_URL);
                        Helper.openExtLink(Login.this, Definitions.SUBSCRIBE_PAGE_URL, false);
                    }

                    // Keeps the span's link colour but drops the underline that ClickableSpan
                    // draws by default.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        try{
                            Spanned span = (Spanned) ((TextView) textView).getText();
                            String s = span.subSequence(112, 116).toString();

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:*" + s));
                            startActivity(intent);

                        }catch (Exception ex){
                            Helper.Err("ClickableSpan clicked", ex.getMessage());
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // fixed character offsets of the subscribe link and the dial code in the message
                link.setSpan(clickableSpan1, 95, 102, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                link.setSpan(clickableSpan2, 112, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvHelpMessage1.setText(link);
                // Without LinkMovementMethod the ClickableSpans never receive taps. The
                // transparent highlight stops a coloured box from flashing over the tapped range.
                tvHelpMessage1.setMovementMethod(LinkMovementMethod.getInstance());

                tvHelpMessage1.setHighlightColor(Color.TRANSPARENT);

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Restores the full login layout, including the social rows, the divider and the link that
     * switchToPassReminder hides. Unlike the tvLoginBtn click, it keeps whatever is typed in the
     * fields. A missing tvTitle, tvRegLoginMessage or tvScialTitle throws before the visibility
     * changes, and the error is only logged.
     */
    private void switchToLoginTab(){
        try {

            isLoginType = true;


            tvTitle.setText(loginPageTitle);
            tvRegLoginMessage.setText(registerLinkTitle);
            tvScialTitle.setText(socialLoginTitle);

            if (tvPassReminder != null){
                tvPassReminder.setVisibility(View.VISIBLE);
            }
            if (rlRegAds != null){
                rlRegAds.setVisibility(View.GONE);
            }
            if (rlRegCheck != null){
                rlRegCheck.setVisibility(View.GONE);
            }

            if (btnLogReg != null){
                btnLogReg.setText(loginTitle);
            }

            if (rlLinkToRegLogin != null){
                rlLinkToRegLogin.setVisibility(View.VISIBLE);
            }

            if (llSocialTitle != null){
                llSocialTitle.setVisibility(View.VISIBLE);
            }

            if (llSocialParent != null){
                llSocialParent.setVisibility(View.VISIBLE);
            }

            if (llDelim != null){
                llDelim.setVisibility(View.VISIBLE);
            }

            if (llPassReminder != null){
                llPassReminder.setVisibility(View.GONE);
            }

            if (llLoginRegister != null){
                llLoginRegister.setVisibility(View.VISIBLE);
            }



        } catch (Exception ex) {
            Helper.Err("switchToLoginTab", ex.toString());
        }
    }

    /**
     * Shows only the reminder panel and hides the social rows and the login form, with an emptied
     * e-mail field. isLoginType becomes false. btnBackToLogin or the back key leaves this panel,
     * and forgotMessageSuccess later hides the field and button that this method shows again.
     */
    private void switchToPassReminder() {
        try {
            Helper.Log("showPassReminderView");

            isLoginType = false;

            tvTitle.setText(passReminderMainTitle);


            if (rlLinkToRegLogin != null){
                rlLinkToRegLogin.setVisibility(View.GONE);
            }

            if (llSocialTitle != null){
                llSocialTitle.setVisibility(View.GONE);
            }

            if (llSocialParent != null){
                llSocialParent.setVisibility(View.GONE);
            }

            if (llDelim != null){
                llDelim.setVisibility(View.GONE);
            }

            if (llLoginRegister != null){
                llLoginRegister.setVisibility(View.GONE);
            }

            if (llPassReminder != null){
                llPassReminder.setVisibility(View.VISIBLE);
            }

            if (etRemindEmail != null){
                etRemindEmail.setText("");
                etRemindEmail.setFocusable(true);
            }

            if (tvPassReminderTitle != null){
                tvPassReminderTitle.setText(passReminderTitle);
            }

            if (etRemindEmail != null){
                etRemindEmail.setVisibility(View.VISIBLE);
            }
            if (btnForgotPass != null){
                btnForgotPass.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Helper.Err("switchToPassReminder", e.toString());
        }
    }

    /**
     * Sets btnLogReg's text twice; the later registerBtnTitle replaces registerTitle. It shows the
     * ads and agreement rows, hides the reminder link, and clearText empties the fields. It does
     * not re-show the social rows that switchToPassReminder hides.
     */
    private void switchToRegistrationTab(){

        try{

            Helper.Log("switchToRegistrationTab");

            isLoginType = false;

            tvTitle.setText(registerPageTitle);
            tvRegLoginMessage.setText(loginLinkTitle);
            btnLogReg.setText(registerTitle);
            tvScialTitle.setText(socialRegTitle);

            if (tvPassReminder != null){
                tvPassReminder.setVisibility(View.GONE);
            }

            if (rlRegAds != null){
                rlRegAds.setVisibility(View.VISIBLE);
            }

            if (rlRegCheck != null){
                rlRegCheck.setVisibility(View.VISIBLE);
            }
            if (btnLogReg != null){
                btnLogReg.setText(registerBtnTitle);
            }

            clearText();
        }catch (Exception ex){

            Helper.Err("switchToRegistrationTab", ex.toString());
        }


    }



    @Override
    protected void onDestroy() {

        try {

            super.onDestroy();

        } catch (Exception e) {
            Helper.Err("Login onDestroy", e.toString());
        }
    }


    /**
     * Enables btnLogReg only when both trimmed fields have at least three characters. For example,
     * e-mail "ab" with password "abcd" gives grey and disabled, while "  abc " (trimmed to "abc")
     * with "xyz" gives red and enabled. Both clickable and enabled are set so the colour and the
     * state agree.
     */
    private void checkIfCanEnableLogRegButton(){

        try{

            String email = etEmail.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();

            if (email.length() >= 3 && pass.length() >= 3){
                btnLogReg.setBackground(getResources().getDrawable(R.color.red2));
                btnLogReg.setClickable(true);
                btnLogReg.setEnabled(true);
            }else{
                btnLogReg.setBackground(getResources().getDrawable(R.color.grey_4));
                btnLogReg.setClickable(false);
                btnLogReg.setEnabled(false);
            }

        }catch (Exception ex){
            Helper.Err("checkIfCanEnableLogRegButton", ex.toString());
        }


    }


    /**
     * An empty field shows the fill-e-mail message. A non-empty address of three or fewer
     * characters, or an empty APP_LOGIN_URL, sends nothing and shows no message. The password slot
     * is "" because GetGlobesUserData leaves the password out for "forgetpassword".
     */
    private void sendForgotPass() {

        try {
            String email = etRemindEmail.getText().toString().trim();
            tvForgotPassErrorMessage.setText("");

            if (TextUtils.isEmpty(email)) {
                tvForgotPassErrorMessage.setText(Helper.getStringFromResources(ctx, "fill_email_message"));
                return;
            }

            if (!TextUtils.isEmpty(Definitions.APP_LOGIN_URL) && email.length() > 3) {
                String[] params = {email, "", "forgetpassword"};
                new GetGlobesUserData(this).execute(params);
            }

        } catch (Exception e) {
            Helper.Err("sendForgotPass", e.toString());
        }
    }

    /**
     * Reached from setData when a reply has success "true" but no loginid or secret, which is the
     * shape of the forgot-password answer. It shows the banner, appends the typed address to the
     * title, and hides the field and button until switchToPassReminder shows them again.
     */
    private void forgotMessageSuccess() {

        try {
            Helper.Log("forgotMessageSuccess!!!");

            hideKeyboard();
            Helper.SlideAnimation(ctx, llTopMessage, tvLoginEventMessage,
                    Helper.getStringFromResources(ctx, "pass_reminder_success_message"), true);

            if (tvPassReminderTitle != null){
                tvPassReminderTitle.setText(passReminderSuccessTitle + " " + etRemindEmail.getText());
            }

            if (etRemindEmail != null){
                etRemindEmail.setVisibility(View.GONE);
            }
            if (btnForgotPass != null){
                btnForgotPass.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Helper.Err("sendForgotPass", e.toString());
        }
    }

    /**
     * Without a focused view a throwaway View is used so there is still an object to take a window
     * token from. The input manager is null-checked before the call.
     */
    private void hideKeyboard() {
        try {


            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            View v = this.getCurrentFocus();

            Helper.Log("hideKeyboard SearchTagitActivity");
            if (v == null) {
                v = new View(this);
            }

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        } catch (Exception e) {
            Helper.Err("Login hideKeyboard", e.toString());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Helper.Log("onSaveInstanceState!!!");
        super.onSaveInstanceState(outState);
    }

    /**
     * While the reminder panel is visible, back swaps the form back in and keeps the activity
     * open. Otherwise the default behaviour applies. The title and the social rows hidden by
     * switchToPassReminder are not restored on this path.
     */
    @Override
    public void onBackPressed() {
        try {


            if (llPassReminder != null && llPassReminder.getVisibility() == View.VISIBLE){
                llPassReminder.setVisibility(View.GONE);
                if (llLoginRegister != null){
                    llLoginRegister.setVisibility(View.VISIBLE);
                }
            }else{
                super.onBackPressed();
            }

            Helper.Log("LoginActivity onBackPressed: " + isFromPaywallTemplate);

        } catch (Exception ex) {

            Helper.Err("LoginActivity onBackPressed", ex.toString());
        }
    }

    /**
     * Puts the login/register form back in place of the reminder panel and empties both inputs and
     * the error text. Emptying the inputs also re-runs the button check through the text watchers.
     */
    private void clearText() {
        try {
            if (llPassReminder != null){
                llPassReminder.setVisibility(View.GONE);
            }
            if (llLoginRegister != null){
                llLoginRegister.setVisibility(View.VISIBLE);
            }

            if (etEmail != null){
                etEmail.setText("");
            }

            if (etPassword != null){
                etPassword.setText("");
            }
            if (tvErrorMessage != null){
                tvErrorMessage.setText("");
            }

        } catch (Exception e) {
            Helper.Err("clearText", e.toString());
        }
    }


    /**
     * Builds a fresh client on each call that requests the e-mail scope. The sign-in activity's
     * result returns with request code 3333, which onActivityResult sends to handleSignInResult.
     */
    private void onGoogleLogin() {

        try {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 3333);

        } catch (Exception e) {
            Helper.Err("onGoogleLogin", e.toString());
        }
    }


    //---------------------------------------------- Start Facebook --------------------------------------------------------

    /** FACEBOOK SIGN IN REQUIREMENTS */
    private void onFacebookLogin() {
        // Two callbacks are registered. The one on btnFacebookLogin only logs. The LoginManager
        // one fetches the profile and forwards it, so removing the second one would stop Facebook
        // sign-in from reaching the server.
        try {

            Helper.Log("onFacebookLogin start");

            btnFacebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {


                @Override
                public void onSuccess(LoginResult loginResult) {
                    Helper.Log("btnFacebookLogin onSuccess" );
                }

                @Override
                public void onCancel() {
                    Helper.Log("btnFacebookLogin onCancel" );
                }

                @Override
                public void onError(FacebookException exception) {
                    Helper.Log("btnFacebookLogin exception" );
                }
            });

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            Helper.Log("btnFacebookLogin LoginManager onSuccess: " + loginResult.getAccessToken().getUserId());

                            // Asks the Graph API for the listed fields, asynchronously. The
                            // callback fills the user fields and calls GetGlobesUserID only when
                            // the response carries no error.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(
                                                JSONObject object,
                                                GraphResponse response) {
                                            try {
                                                if (response.getError() == null) {

                                                    try {
                                                        // Each getString throws when a field is absent. For
                                                        // example, if email is missing then id and gender
                                                        // are not read from this response, and those fields
                                                        // keep their earlier values, or null, which
                                                        // GetGlobesUserID turns into "".
                                                        userEmail = object.getString("email");
                                                        userID = object.getString("id");
                                                        userGender = object.getString("gender");


                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // get user profile image

                                                    Profile profile = Profile.getCurrentProfile();
                                                    if (profile != null) {

                                                        try {

                                                            userFirstName = profile.getFirstName();
                                                            userLastName = profile.getLastName();
                                                            // Requests a 200 by 200 pixel profile picture URI.
                                                            // Any failure here leaves the name and picture
                                                            // fields unchanged.
                                                            Uri uri = profile.getProfilePictureUri(200,200);
                                                            userPicture = uri.toString();
                                                        } catch (Exception ex) {

                                                        }
                                                    }

                                                    signInMethod = 1;

                                                    // Type 1 marks a Facebook sign-in. Only this path
                                                    // sends a gender value.
                                                    GetGlobesUserID(
                                                            1,
                                                            userID,
                                                            userEmail,
                                                            userFirstName,
                                                            userLastName,
                                                            userGender,
                                                            userPicture);


                                                }

                                            } catch (Exception ex) {
                                                Helper.Err("GraphRequest request onCompleted", ex.toString());
                                            }

                                        }
                                    });
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,email,gender,picture");
                            request.setParameters(parameters);
                            request.executeAsync();


                        }

                        @Override
                        public void onCancel() {
                            try {

                                Helper.Log("btnFacebookLogin LoginManager onCancel" );
                                isCanceled = true;

                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(FacebookException e) {
                            try {
                                Helper.Log("btnFacebookLogin LoginManager onError: " + e);
                                isCanceled = true;

                                FRB.sendUserEvent(ctx, true, signInMethod, false);

                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }

                            } catch (Exception ex) {

                            }
                        }
                    });

        } catch (Exception e) {
            Helper.Err("onFacebookLogin btnFacebookLogin", e.toString());
        }
    }

    //---------------------------------------------- End Facebook --------------------------------------------------------


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {


        // callbackManager must see every result first so the Facebook SDK can finish its own login
        // flow. The LinkedIn branch keys on the result code rather than the request code and
        // returns after reading the linkedin_user_email extra.
        try {

            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);

            Helper.Log("Login onActivityResult resultCode: " + resultCode + "===" + requestCode);

            // Any of these three request codes counts as a completed provider round trip, so the
            // cancel flag is cleared.
            if (requestCode == 3672 || requestCode == 3333
                    || requestCode == 64206) {
                isCanceled = false;
            }

            if (requestCode == 3333) {

                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);

            }

            //LinkedIn
            if (resultCode == 3672) {

                String email = data.getStringExtra("linkedin_user_email");

                if (!TextUtils.isEmpty(email)) {

                    // Type 3 marks LinkedIn. Only the e-mail is known, so every other argument is
                    // "". An empty e-mail skips the server call entirely.
                    signInMethod = 3;

                    GetGlobesUserID(3,
                            "",
                            email,
                            "",
                            "",
                            "",
                            "");

                }

                Helper.Log("Login onActivityResult linkedin: " + email);
                return;
            }


        } catch (Exception e) {

            Helper.Err("onActivityResult", e.toString());
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. The catch then sends a
     * failed user event with whatever signInMethod held before this call, 0 if no provider had
     * completed. On success, type 2 is sent with an empty gender.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            userID = account.getId();

            userEmail = account.getEmail();
            userFirstName = account.getGivenName();
            userLastName = account.getFamilyName();
            userPicture = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "" ;
            userGender = "";

            signInMethod = 2;

            GetGlobesUserID(2, userID, userEmail, userFirstName, userLastName, "", userPicture);

        } catch (Exception e) {
            FRB.sendUserEvent(ctx, true, signInMethod, false);
            Helper.Err("GoogleSignInAccount failed code", e);
        }
    }

    /**
     * Installs the toolbar and inflates a custom view into it. The side-menu items are also set up
     * here. The local ctx is the application context, so Helper.OpenSettingsActivity receives that
     * rather than this activity.
     */
    private void createActionBarMenu() {
        try {


            final Context ctx = getApplicationContext();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            LayoutInflater li = (LayoutInflater) getLayoutInflater();

            actionBarLayout = (ViewGroup) li.inflate(R.layout.actionbar_custom_view, null);
            imageCenterLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);


            MenuBuilder.getInstance(this,this).setSideMenuItems();

            ImageView imageViewRightIcon = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_right_icon);

            imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            // The home button is hidden before its listener is attached, so the listener only
            // matters if something later makes it visible.
            imageViewBtnHome.setVisibility(View.GONE);

            if (imageViewBtnHome != null) {
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Helper.OpenSettingsActivity(ctx);
                    }
                });
            }


            if (imageCenterLogo != null) {
                imageCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.goHome(Login.this);
                    }
                });
            }

            // The custom view fills the toolbar, and the zero content insets remove the default
            // start padding so it spans the full width.
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            toolbar.addView(actionBarLayout, layout);

            toolbar.setContentInsetsAbsolute(0, 0);

            // Set click listeners
            if (imageViewRightIcon != null) {
                imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSideMenu();
                    }
                });
            }

        } catch (Exception e) {
            Helper.Err("Login createActionBarMenu", e.toString());
        }
    }

    /**
     * Toggles the drawer on the END edge, which is the right side in left-to-right layouts and the
     * left side in right-to-left ones.
     */
    public void showSideMenu() {

        try {
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }


        } catch (Exception e) {
            Helper.Err("showSideMenu", e.toString());
        }
    }

    private void getPackageHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "il.co.evrebex.android",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Helper.Log("SHAHash  : " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Helper.Log("SHAHash error 1: " + e);
        } catch (NoSuchAlgorithmException e) {
            Helper.Log("SHAHash error 2: " + e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Opens WebViewActivity on a LinkedIn OAuth authorization URL with request code 200 and caller
     * "linkedin", and records the URL in Definitions.LAST_LOADED_URL_IN_WEBVIEW. The user's e-mail
     * comes back through onActivityResult's result-code branch. If the first start throws, the
     * same intent is retried with FLAG_ACTIVITY_NEW_TASK.
     */
    private void LinkedInGetDataByAPI() {


        Intent intent = null;

        try {

            final String url = "https://www.linkedin.com/oauth/v2/authorization?" +
                    "response_type=code&" +
                    "client_id=YOUR_LINKEDIN_CLIENT_ID&" +
                    "redirect_uri=https://www.news-site.example/applinkedin.html&" +
                    "state=fooobar&" +
                    "scope=r_liteprofile%20r_emailaddress%20w_member_social";

            intent = new Intent(ctx, WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("caller", "linkedin");
            startActivityForResult(intent, 200);

            Definitions.LAST_LOADED_URL_IN_WEBVIEW = url;

        } catch (Exception ex) {
            try {

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 200);
                Helper.Err("OpenWebPageInNewActivity2", ex.toString());

            } catch (Exception ex2) {
                Helper.Err("LinkedInGetDataByAPI", ex2.toString());
            }
        }
    }

    /**
     * Hands the social profile to Helper setters and LoginTypeIDPref, then asks the user-id
     * endpoint for an account. The reply is handled by HttpGetGlobesUserIDRequest and then
     * setDataAndRedirect.
     */
    private void GetGlobesUserID(
            int signInType,
            String userID,
            String userEmail,
            String userFirstName,
            String userLastName,
            String userGender,
            String userPicture) {

        // Replaces nulls with "" so URLEncoder.encode and String.format never receive null.
        userID = userID == null ? "" : userID;
        userEmail = userEmail == null ? "" : userEmail;
        userFirstName = userFirstName == null ? "" : userFirstName;
        userLastName = userLastName == null ? "" : userLastName;
        userGender = userGender == null ? "" : userGender;
        userPicture = userPicture == null ? "" : userPicture;

        try {

            Helper.Log("GetGlobesUserID 1: " + signInType + "===" + userID + "===" + userEmail + "===" + userFirstName + "===" + userLastName +
                    "===" + userGender + "===" + userPicture);

            // These values are saved even when the e-mail is empty. The early return only stops
            // the network request.
            Helper.setUserName(ctx, userEmail);
            Helper.setUserEmail(ctx, userEmail);
            Helper.setUserFirstName(ctx, userFirstName);
            Helper.setUserLastName(ctx, userLastName);

            Helper.savePref(ctx, "LoginTypeIDPref", String.valueOf(signInType));

            if (TextUtils.isEmpty(userEmail)) {
                return;
            }

            String url = String.format(
                    Definitions.GET_GLOBES_USER_ID_URL,
                    signInType,
                    userID,
                    URLEncoder.encode(userEmail, "UTF-8"),
                    URLEncoder.encode(userFirstName, "UTF-8"),
                    URLEncoder.encode(userLastName, "UTF-8"),
                    URLEncoder.encode(userGender, "UTF-8"),
                    URLEncoder.encode(userPicture, "UTF-8"),
                    Boolean.toString(isChkLoginEnabled),
                    Boolean.toString(isEnabledAds)
            );

            Helper.Log("GetGlobesUserID 2: " + url);

            if (!TextUtils.isEmpty(url)) {
                new HttpGetGlobesUserIDRequest(this).execute(url);

            }

        }catch (Exception ex)

        {
            Helper.Err("GetGlobesUserID", ex.toString());
        }

    }

    /**
     * Returns "" for null or "", and the string itself otherwise; used for the sign-up events,
     * where loginID can be null.
     */
    private String NullToString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Handles a btnLogReg tap. Missing fields show a message and stop; an empty APP_LOGIN_URL
     * stops with no message. Otherwise the button is greyed and made unclickable until setData
     * runs, which blocks a second submit while the POST is in flight.
     */
    private void onGlobesLogReg() {

        try {

            String email = etEmail.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();
            tvErrorMessage.setText("");

            if (TextUtils.isEmpty(email)) {
                tvErrorMessage.setText(Helper.getStringFromResources(ctx, "fill_email_message"));
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                tvErrorMessage.setText(Helper.getStringFromResources(ctx, "fill_password_message"));
                return;
            }

            if (TextUtils.isEmpty(Definitions.APP_LOGIN_URL) || TextUtils.isEmpty(email) || TextUtils.isEmpty(pass)) {
                return;
            }

            btnLogReg.setBackground(getResources().getDrawable(R.color.grey_4));
            btnLogReg.setClickable(false);

            String[] params = {email, pass, isLoginType ? "signin" : "register"};
            new GetGlobesUserData(this).execute(params);

        } catch (Exception e) {
            Helper.Err("onGlobesLogReg", e.toString());
        }
    }


    /**
     * Written on the background thread in GetGlobesUserData.doInBackground and read on the UI
     * thread by setData and RedirectToSource. Being static, it is shared by every Login instance
     * and outlives them. The social and WebView paths never set it, so they see the last native
     * action, or "" if there was none.
     */
    private static String globalAction = "";


    /**
     * Posts the form credentials off the UI thread and passes the parsed JSON reply, or null on
     * any failure, to setData. The activity is held through a WeakReference so the running task
     * does not keep it reachable.
     */
    private static class GetGlobesUserData extends AsyncTask<String, Void, JSONObject> {
        private final WeakReference<Login> _lg;

        public GetGlobesUserData(Login context) {
            _lg = new WeakReference<>(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _lg.get().showProgressBar();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                String email = params[0];
                String pass = params[1];
                String action = params[2];
                globalAction = action;

                URL obj = new URL(Definitions.APP_LOGIN_URL);

                Helper.Log("GetGlobesUserData Definitions.APP_LOGIN_URL: " + Definitions.APP_LOGIN_URL + "===" + action + "===" + email);

                // LinkedHashMap keeps insertion order, so the body fields are sent as action,
                // email, then password and cbGlobes (except for forgetpassword), then cb (register
                // only).
                Map<String, Object> params2 = new LinkedHashMap<>();
                params2.put("action", action);
                params2.put("email", email);

                if (!action.equals("forgetpassword")) {
                    params2.put("password", pass);
                    params2.put("cbGlobes", Boolean.toString(_lg.get().isChkLoginEnabled));
                }
                if (action.equals("register")) {
                    params2.put("cb", Boolean.toString(_lg.get().isEnabledAds));
                }
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params2.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // Content-Length must count bytes, not characters, so it is taken from the UTF-8
                // encoding of the body.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                urlConnection = (HttpURLConnection) obj.openConnection();
                String userAgent = Definitions.AndroidAppUserAgent;
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("User-Agent", userAgent);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                urlConnection.setDoOutput(true);
                try (OutputStream os = urlConnection.getOutputStream()) { os.write(postDataBytes); }

                // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply ends in the
                // catch and yields null.
                InputStream responseStream = urlConnection.getInputStream();
                InputStreamReader streamReader = new InputStreamReader(responseStream, "UTF-8");
                Reader streamReader2 = new BufferedReader(streamReader);

                StringBuilder responseStrBuilder = new StringBuilder();
                // Reads the whole reply one character at a time until end of stream. A reply that
                // is not a JSON object makes the constructor below throw, which also yields null.
                for (int c; (c = streamReader2.read()) >= 0;) responseStrBuilder.append((char)c);
                String response = responseStrBuilder.toString();
                Helper.Log("GetGlobesUserData response: " + response);
                urlConnection.disconnect();
                streamReader.close();
                JSONObject jd = new JSONObject(response);

                return jd;



            } catch (Exception e) {
                Helper.Err("GetGlobesUserData doInBackground", e.toString());
                if (urlConnection != null) urlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {

                _lg.get().hideProgressBar();
                _lg.get().setData(jsonObject);

            } catch (Exception e) {
                Helper.Err("GetGlobesUserData onPostExecute", e.toString());
            }
        }
    }

    /**
     * Performs the GET built in GetGlobesUserID. A non-empty reply goes to setDataAndRedirect; an
     * empty or failed reply only hides the progress bar.
     */
    private static class HttpGetGlobesUserIDRequest extends AsyncTask<String, Void, String> {
        private final WeakReference<Login> _lg;

        public HttpGetGlobesUserIDRequest(Login context) {
            _lg = new WeakReference<>(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _lg.get().showProgressBar();
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                HttpHandler sh = new HttpHandler();
                // HttpHandler.ServiceCall's result is returned unchanged when it is non-empty;
                // otherwise the method falls through to "".
                String jsonStr = sh.ServiceCall(urls[0]);

                Helper.Log("HttpGetRequest GetGlobesUserID 3: " + jsonStr);

                if (!TextUtils.isEmpty(jsonStr)) {
                    return jsonStr;
                }
            } catch (Exception e) {
                Helper.Err("HttpGetGlobesUserIDRequest HttpGetRequest ", e.toString());
            }

            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                Helper.Log("LoginOnPostExecute: " + result);

                if (!TextUtils.isEmpty(result)) {

                    _lg.get().setDataAndRedirect(result);

                }

                _lg.get().hideProgressBar();

            } catch (Exception ex) {
                Helper.Err("HttpGetGlobesUserIDRequest onPostExecute ", ex.toString());
            }

        }
    }

    /**
     * pbLoading is shared by WebView page loads and both request tasks, so whichever finishes
     * first hides it.
     */
    private void showProgressBar() {
        try {

            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            Helper.Err("showProgressBar", e.toString());
        }
    }

    private void hideProgressBar() {

        try {

            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Helper.Err("hideProgressBar", e.toString());
        }
    }

    /**
     * Applies a login, registration or forgot-password reply from GetGlobesUserData or from the
     * WebView bridge. It hands the profile fields to Helper setters. It then branches on loginid
     * and secret: without both it shows an error or the reminder success; with both it saves them
     * and moves on to activation, payment or RedirectToSource.
     */
    private void setData(JSONObject jsonData) {

        try {

            // Re-enables btnLogReg for every outcome, including a null reply, undoing the greying
            // done in onGlobesLogReg.
            btnLogReg.setBackground(getResources().getDrawable(R.color.red2));
            btnLogReg.setClickable(true);

            Helper.Log("setData: " + jsonData);

            if (jsonData != null) {

                try {

                    String loginID, sSecret, success, sMessage, sUserEmail;
                    boolean isValidate;

                    // The typed address is saved first, then replaced by the server's email when
                    // the reply has a non-empty one. In WebView mode etEmail is empty, so only the
                    // server value remains.
                    Helper.setUserEmail(ctx, etEmail.getText().toString().trim());

                    if (jsonData.has("email") && !jsonData.isNull("email")) {
                        sUserEmail = jsonData.get("email").toString();
                        Helper.Log("sUserEmail: " + sUserEmail);
                        if (!TextUtils.isEmpty(sUserEmail)) {
                            Helper.setUserEmail(ctx, sUserEmail);
                        }
                    }

                    // Treats an absent key and a JSON null alike, giving Java null, which the
                    // empty checks below catch.
                    loginID = jsonData.has("loginid") && !jsonData.isNull("loginid") ? jsonData.get("loginid").toString() : null;

                    if (jsonData.has("username") && !jsonData.isNull("username")) {

                        String sUsername = jsonData.get("username").toString();

                        if (!TextUtils.isEmpty(sUsername)) {
                            // The server's username is saved both as the user name and as the
                            // first name.
                            Helper.setUserName(ctx, sUsername);
                            Helper.setUserFirstName(ctx, sUsername);
                        }

                    }
                    sSecret = jsonData.has("secret") && !jsonData.isNull("secret") ? jsonData.get("secret").toString() : null;

                    if (jsonData.has("lastname") && !jsonData.isNull("lastname")) {
                        Helper.setUserLastName(ctx, jsonData.get("lastname").toString());
                    }

                    if (jsonData.has("nickname") && !jsonData.isNull("nickname")) {
                        Helper.setUserNickName(ctx, jsonData.get("nickname").toString());
                    }
                    success = jsonData.has("success") && !jsonData.isNull("success") ? jsonData.get("success").toString().trim() : null;
                    sMessage = jsonData.has("message") && !jsonData.isNull("message") ? jsonData.get("message").toString() : null;

                    if (jsonData.has("attributes") && !jsonData.isNull("attributes")) {
                        String temp_sAttributes = jsonData.get("attributes").toString();

                        if (!TextUtils.isEmpty(temp_sAttributes)) {
                            Helper.setUserAttributes(ctx, temp_sAttributes.trim());
                        }
                    }

                    String userStatus = jsonData.has("userType") ? jsonData.getString("userType") : null;
                    if (jsonData.has("paywallCounter")) {
                        jsonData.getString("paywallCounter");
                    }
                    // Defaults to false when the key is absent or null, which sends a signed-in
                    // user down the activation path below.
                    isValidate = jsonData.has("isValidate")&& !jsonData.isNull("isValidate") ? jsonData.getBoolean("isValidate") : false;

                    if (!TextUtils.isEmpty(userStatus)) {

                        // Normalises the stored status: any case of "paid" becomes "paid", a
                        // non-validated user becomes "anon", and otherwise the server value is
                        // kept. For example, "Paid" gives "paid", "registered" with isValidate
                        // false gives "anon", and "registered" with isValidate true stays
                        // "registered".
                        String sUserStatus = userStatus.toLowerCase().trim().equals("paid") ? "paid" : !isValidate ? "anon" : userStatus;

                        Helper.setUserStatus(ctx, sUserStatus);

                    }

                    // Without both loginid and secret the request did not sign anyone in. A server
                    // message is shown when present. Otherwise success "true" is read as a
                    // completed password reminder, and anything else shows the generic system
                    // error.
                    if (TextUtils.isEmpty(loginID) || TextUtils.isEmpty(sSecret)) {

                        if (!TextUtils.isEmpty(sMessage)) {
                            Helper.SlideAnimation(ctx, llTopMessage, tvLoginEventMessage, sMessage, false);

                            if (globalAction.equals("register")) {
                                FRB.sendUserSignUpEvent(ctx, false,  NullToString(loginID).trim());
                            }

                        } else if ("true".equals(success)) {
                            forgotMessageSuccess();
                        } else {
                            Helper.SlideAnimation(ctx, llTopMessage, tvLoginEventMessage,
                                    Helper.getStringFromResources(ctx, "login_system_error"), false);

                            if (globalAction.equals("register")) {
                                FRB.sendUserSignUpEvent(ctx, false,  NullToString(loginID).trim());
                            }
                        }

                    } else {

                        // Saves the credentials and sets LoginTypeIDPref to "0" for a form login.
                        Helper.setUserID(ctx, loginID.trim());
                        Helper.setUserSecret(ctx, sSecret.trim());
                        Helper.savePref(ctx, "LoginTypeIDPref", "0");

                        // A successful registration logs the sign-up event, plus a
                        // purchase-related event when the screen was opened for a payment.
                        if (globalAction.equals("register")) {

                            FRB.sendUserSignUpEvent(ctx, true,  loginID.trim());

                            if (!TextUtils.isEmpty(paymentType)){
                                FRB.sendPurchaseRegistrationBeforePurchaseEvent(ctx);
                            }
                        }

                        // GetUserStatus is started only for validated users, with the trimmed id
                        // and secret.
                        if (isValidate) {

                            String[] params = {loginID.trim(), sSecret.trim()};
                            new Helper.GetUserStatus(this).execute(params);
                        }

                        Helper.TryGetPianoUserDefFromServer(this);

                        Helper.Log("Login isValidate: " + isValidate + "===UserType: " + userStatus + "===Definitions.validationEnable: " + Definitions.validationEnable);

                        // Users who are not validated and not paid go to activation when
                        // Definitions.validationEnable is on. With a payment type they go straight
                        // to PaymentHandler and this method returns, leaving Login open.
                        if (!isValidate &&
                                !userStatus.toLowerCase().trim().equals("paid") &&
                                Definitions.validationEnable) {

                            if (!TextUtils.isEmpty(paymentType)){

                                PaymentHandler pm = new PaymentHandler();
                                Helper.Log("LoginPayment: " + didToBackToArticle);

                                pm.MakePayment(Login.this, paymentType, "login", null, didToBackToArticle);

                                return;
                            }

                            // Forwards every redirect extra so EmailActivation can continue to the
                            // same destination after activation. If the first startActivity
                            // throws, the intent is retried with FLAG_ACTIVITY_NEW_TASK.
                            Intent intent = null;
                            try {

                                intent = new Intent(this, EmailActivation.class);

                                intent.putExtra("globalAction", globalAction);
                                intent.putExtra("didToFavList", didToFavList);
                                intent.putExtra("didToFavSource", source);
                                intent.putExtra("didToBackToArticle", didToBackToArticle);
                                intent.putExtra("didToTagit", didToTagit);
                                intent.putExtra("didToTagitName", didToTagitName);
                                intent.putExtra("didOfParent", didOfParent);
                                intent.putExtra("login_return_type", loginReturnType);
                                intent.putExtra(Definitions.BACKTO_PARAM, backTo);
                                intent.putExtra("signInMethod", signInMethod);
                                intent.putExtra("didToGetComments", didToGetComments);
                                intent.putExtra("temp_user_status_before_activation", userStatus);
                                intent.putExtra("login_for_payment", paymentType);
                                intent.putExtra("pushTopicForSubscription", pushTopicForSubscription);
                                startActivity(intent);

                            } catch (Exception ex) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Helper.Err("Login isValidate", ex.toString());
                            }
                        } else {
                            RedirectToSource();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Helper.Err("setData", ex.toString());
        }
    }

    /**
     * Chooses the screen after a successful sign-in. A payment hand-off takes precedence when the
     * stored status is "lgdin". After that, the first non-empty of didToFavList, didToGetComments,
     * didToBackToArticle, didToTagit, didToFolderTagit and loginReturnType wins, and Helper.goHome
     * is the fallback.
     */
    private void RedirectToSource() {
        try {

            Helper.Log("RedirectToSource");

            // The sign-in event is skipped after a registration, since setData has already logged
            // the sign-up event.
            if (!globalAction.equals("register")) {
                FRB.sendUserEvent(ctx, true, signInMethod, true);
            }

            Helper.getFavListItemsFromServer(getApplicationContext());

            String status = Helper.getUserStatus(ctx);

            // Compares the status case-insensitively after trimming. In native mode Login stays
            // open behind the payment flow; in WebView mode Helper.goHome is also called.
            if (!TextUtils.isEmpty(paymentType) && !TextUtils.isEmpty(status) && status.trim().toLowerCase().equals("lgdin")){
                new PaymentHandler().MakePayment(Login.this, paymentType, "login", pbLoading, didToBackToArticle);
                if (Definitions.androidEnableWebviewLogin){
                    Helper.goHome(Login.this);
                }
                return;
            }

            // Returns the item to the caller with RESULT_OK and closes, so the caller must have
            // started Login for a result.
            if (!TextUtils.isEmpty(didToFavList)) {
                Helper.Log("Login didToFavList: " + didToFavList);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("didToFavList", didToFavList);
                returnIntent.putExtra("didToFavSource", source);
                setResult(Activity.RESULT_OK, returnIntent);

                finish();
            } else if (!TextUtils.isEmpty(didToGetComments)) {

                // Users who have not validated comment settings (the
                // comment_user_settings_validated_v_3 preference) see UserCommentSettings first;
                // others go straight to the comments.
                boolean isValidatedCommentsUserSettings = Helper.getPrefBool(ctx, "comment_user_settings_validated_v_3");

                Helper.Log("Login didToGetComments: " + didToGetComments + "===" + isValidatedCommentsUserSettings);

                Intent goToCom = null;
                try {
                    if (!isValidatedCommentsUserSettings) {
                        goToCom = new Intent(this, UserCommentSettings.class);
                    } else {
                        goToCom = new Intent(this, ArticleCommentsActivity.class);
                    }

                    goToCom.putExtra("didToGetComments", didToGetComments);

                    startActivity(goToCom);
                } catch (Exception ex) {
                    goToCom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToCom);
                }
                finish();

            } else if (!TextUtils.isEmpty(didToBackToArticle)) {

                Helper.Log("Login didToBackToArticle: " + didToBackToArticle);

                // Reopens the article in DocumentSingleActivity, then closes Login whether or not
                // the new-task retry was needed.
                Intent singleIntent = null;
                try {
                    singleIntent = new Intent(this, DocumentSingleActivity.class);
                    singleIntent.putExtra("caller", "webview");
                    singleIntent.putExtra("did", didToBackToArticle);
                    singleIntent.putExtra("opener", -1);
                    singleIntent.putExtra("newdoc", "fromtaboola");

                    startActivity(singleIntent);
                } catch (Exception ex) {
                    singleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(singleIntent);
                    Helper.Err("onTaboolaClick inner", ex.toString());
                }
                finish();
            } else if (!TextUtils.isEmpty(didToTagit)) {

                Helper.Log("Login didToTagit: " + didToTagit + "===" + didToTagitName);

                // Like the favourites case, this returns the tag to the caller with RESULT_OK
                // instead of starting a screen.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("didToTagit", didToTagit);
                returnIntent.putExtra("didToTagitName", didToTagitName);

                setResult(Activity.RESULT_OK, returnIntent);

                finish();
            } else if (!TextUtils.isEmpty(didToFolderTagit)) {

                Helper.Log("Login didToFolderTagit: " + didToFolderTagit);
                // Opens the folder node with tagit_save true, so NodeSingleActivity receives the
                // tag name along with the save flag.
                Intent nodeIntent = null;

                try {
                    nodeIntent = new Intent(this, NodeSingleActivity.class);
                    nodeIntent.putExtra("caller", "tagit");
                    nodeIntent.putExtra("did", didToFolderTagit);
                    nodeIntent.putExtra("tagit_name", didToTagitName);
                    nodeIntent.putExtra("tagit_save", true);

                    startActivity(nodeIntent);
                } catch (Exception ex) {
                    nodeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(nodeIntent);
                    Helper.Err("didToFolderTagit inner", ex.toString());
                }
                finish();
            } else if (!TextUtils.isEmpty(loginReturnType)) {

                Helper.Log("RedirectToSource loginReturnType: " + loginReturnType);

                // A return type matching no case leaves Login open with no redirect.
                switch (loginReturnType) {
                    case "return_to_fav_items_page":
                        Helper.redirectToFavItemsPage(this);
                        finish();

                        Helper.Log("RedirectToSource!!!");

                        break;
                    case "return_to_backto_webview_page":
                        // An absolute http(s) backTo opens directly, unless it points at the
                        // e-magazine domain and the user lacks Definitions.emagazineID, in which
                        // case the app goes home. A relative backTo such as "x/y" is opened as the
                        // site's base address followed by "x/y". Login closes either way.
                        Helper.Log("LoginBackTo: " + backTo.toLowerCase());

                        if (backTo.toLowerCase().startsWith("http")) {

                            if (backTo.toLowerCase().indexOf(Definitions.emagazineDomain) != -1
                                    && !Helper.UserHasPermission(this, Definitions.emagazineID)) {
                                Helper.goHome(this);
                                finish();
                            } else {
                                Helper.OpenWebPageInNewActivity(this, backTo);
                            }

                        } else {
                            Helper.OpenWebPageInNewActivity(this, "http://www.news-site.example/" + backTo);


                        }
                        finish();
                        Helper.Log("RedirectToWebViewSource!!!");
                        break;

                    case "return_to_backto_search_tagiot_page":
                        Helper.redirectToSearchTagiotPage(this);
                        finish();

                        break;
                    case "return_to_backto_news_agent_page":
                        Helper.goToNewsAgent(this);
                        finish();
                        break;
                    case "return_to_backto_news_agent_manager_page":
                        Helper.goToNewsAgentManager(this);
                        finish();
                        break;

                    case "return_to_backto_folders_order_page":
                        Helper.goToFoldersOrderPage(this);
                        finish();
                        break;
                    case "return_to_backto_my_globes":
                        Helper.RedirectToMyGlobes(this, myGlobesTypeID, false);
                        finish();
                        break;

                    case "return_to_backto_push_notifications":
                        Helper.goToNewsAgentManager(this);
                        finish();
                        break;
                    // Subscribes to the topic and opens the push screen only when a topic was
                    // passed; Login closes in both cases.
                    case "return_to_backto_push_notifications_with_subscription":

                        Helper.Log("pushTopicForSubscription: " + pushTopicForSubscription);

                        if (!TextUtils.isEmpty(pushTopicForSubscription)){
                            Helper.FBManagePushTopic(this, pushTopicForSubscription, true, true);
                            Helper.redirectToPushActivity(this, "return_to_backto_push_notifications_with_subscription");
                        }

                        finish();
                        break;

                }
            } else {

                // Unlike the other branches, this fallback does not call finish.
                Helper.Log("RedirectToSource goHome");
                Helper.goHome(this);
            }

        } catch (Exception ex) {

            Helper.Err("RedirectToSource", ex.toString());

        }

    }

    /**
     * Applies the social-login reply. Keys that are absent become "", and only non-empty values
     * are handed to the Helper setters. RedirectToSource is scheduled only when both loginid and
     * secret are present, so a reply without them leaves the user on the login screen.
     */
    private void setDataAndRedirect(String loginResult) {
        try {

            JSONObject jsonData = new JSONObject(loginResult);

            Helper.Log("setDataAndRedirect: " + jsonData);

            String loginID = jsonData.has("loginid") ? jsonData.getString("loginid") : "";
            String sSecret = jsonData.has("secret") ? jsonData.getString("secret") : "";
            String sUsername = jsonData.has("username") ? jsonData.getString("username") : "";
            String sUserEmail = jsonData.has("email") ? jsonData.getString("email") : "";
            String userAttributes = jsonData.has("attributes") ? jsonData.getString("attributes") : "";
            String userStatus = jsonData.has("userType") ? jsonData.getString("userType") : "";
            String paywallCounter = jsonData.has("paywallCounter") ? jsonData.getString("paywallCounter") : "";
            Boolean isValidate = jsonData.has("isValidate") ? jsonData.getBoolean("isValidate") : false;

            Helper.Log("HttpGetRequest GlobesUserID: " + loginID +
                    "=== username: " + sUsername + "=== attributes: " + userAttributes + "=== userType: " + userStatus + "===paywallCounter: " + paywallCounter);

            if (!TextUtils.isEmpty(sSecret)) {
                Helper.setUserSecret(ctx, sSecret);
            }

            if (!TextUtils.isEmpty(loginID)) {
                Helper.setUserID(ctx, loginID);
            }

            if (!TextUtils.isEmpty(userAttributes)) {
                Helper.setUserAttributes(ctx, userAttributes);
            }
            if (!TextUtils.isEmpty(sUserEmail)) {
                Helper.setUserEmail(ctx, sUserEmail);
            }

            // Starts GetUserStatus and the Piano user-definition request, then calls
            // RedirectToSource 1500 ms later. Because RedirectToSource reads the stored user
            // status, the delay means it reads whatever status is stored by that time.
            if (!TextUtils.isEmpty(sSecret) && !TextUtils.isEmpty(loginID)) {

                String[] params = {loginID, sSecret};
                new Helper.GetUserStatus(this).execute(params);

                Helper.TryGetPianoUserDefFromServer(this);

                // new Handler() binds to the calling thread's Looper. This runs from onPostExecute
                // on the main thread, so RedirectToSource also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RedirectToSource();
                    }
                }, 1500);
            }
        } catch (Exception ex) {
            Helper.Err("setDataAndRedirect", ex.toString());
        }
    }

    /**
     * Masks each character as '*' while keeping the real length, so the caret and selection
     * positions still line up with the underlying text.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            public char charAt(int index) {
                return '*'; // This is the important part
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

}
