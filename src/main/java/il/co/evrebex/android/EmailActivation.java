/*
 * Screen that waits for the user to confirm an email address. onCreate copies routing values from
 * the launching Intent into fields, then initObjects wires the toolbar, the side drawer and two
 * buttons. Both buttons post the stored user id and secret, with an action name, to the login URL
 * through the background task SendGlobesData. Its result returns on the main thread to
 * handleResponse. Only a check-validation reply of "true" moves on: the saved user status is
 * applied, and RedirectToSource opens the next screen chosen by whichever routing field is set
 * first.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmailActivation extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    private ViewGroup actionBarLayout = null;
    private DrawerLayout drawer = null;
    /**
     * Routing values are read from the launching Intent in onCreate. getStringExtra returns null
     * for an absent extra, so after onCreate any of these may be null rather than the empty
     * default.
     */
    private String globalAction = "";
    private String didToFavList = "";
    private String didToBackToArticle = "";
    private String didToGetComments = "";
    private String didToTagit = "";
    private String didOfParent = "";
    private String source = "";
    private String loginReturnType = "";
    private String backTo = "";
    /**
     * Defaults to 0 when the extra is missing, and is passed unchanged to FRB.sendUserEvent in
     * RedirectToSource.
     */
    private int signInMethod = 0;
    private String sourceType = "";
    private String tempUserStatus = "";
    private String paymentType = "";
    private String pushTopicForSubscription = "";

    /**
     * Typefaces are loaded by numeric index from Helper.setFontType: tf4 goes on the title, email
     * text, error label and both buttons, and tf3 on the top slide message.
     */
    private Typeface tf3 = null;
    private Typeface tf4 = null;
    private Typeface tf6 = null;

    /**
     * These are the action names sent as the "action" form field. handleResponse lowercases the
     * echoed action and compares it with CHECK_VALIDATION, so that constant must stay all
     * lowercase or a match can never happen.
     */
    private final String EMAIL_VALIDATION = "emailValidation";
    private final String CHECK_VALIDATION = "check_validation";

    /**
     * Kept as a field because handleResponse shows it and later hides it, long after initObjects
     * returns.
     */
    private TextView txtActivationErrorMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_activation);
        Helper.SetActivityDirection(this);

        drawer = findViewById(R.id.drawer_layout);
        tf3 = Helper.setFontType(this, 3);
        tf4 = Helper.setFontType(this, 4);
        tf6 = Helper.setFontType(this, 6);

        // The extras must be read before initObjects runs, because the title and email texts are
        // chosen there from sourceType.
        globalAction = getIntent().getStringExtra("globalAction");
        didToFavList = getIntent().getStringExtra("didToFavList");
        source = getIntent().getStringExtra("didToFavSource");

        didToBackToArticle = getIntent().getStringExtra("didToBackToArticle");
        didToGetComments = getIntent().getStringExtra("didToGetComments");
        didToTagit = getIntent().getStringExtra("didToTagit");
        didOfParent = getIntent().getStringExtra("didOfParent");

        loginReturnType = getIntent().getStringExtra("login_return_type");
        backTo = getIntent().getStringExtra(Definitions.BACKTO_PARAM);
        signInMethod = getIntent().getIntExtra("signInMethod",0);
        sourceType = getIntent().getStringExtra("source_type");

        tempUserStatus = getIntent().getStringExtra("temp_user_status_before_activation");
        pushTopicForSubscription = getIntent().getStringExtra("pushTopicForSubscription");
        Helper.Log("EmailActivation globalAction: " + this.globalAction + "===didToBackToArticle: " + didToBackToArticle + "===didToGetComments: " + didToGetComments + "===" + tempUserStatus);

        initObjects();
    }

    /**
     * The whole setup sits in one try, so the first exception is logged and every later step is
     * skipped. For example, if nav_view is absent, the NullPointerException ends the method, and
     * any view after that point stays unwired.
     */
    private void initObjects() {
        try {
            Helper.Log("initObjects!!!");

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // The custom bar is inflated without a parent and then added to the toolbar with
            // match-parent sizes. The content insets are zeroed so it fills the toolbar edge to
            // edge.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                    R.layout.actionbar_custom_view, null);

            MenuBuilder.getInstance(this, this).setSideMenuItems();

            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);

            toolbar.addView(actionBarLayout, lp);
            toolbar.setContentInsetsAbsolute(0, 0);

            final ImageView imageViewBtnHome = actionBarLayout.findViewById(R.id.btn_home);
            final ImageView imageViewBtnSettings = actionBarLayout.findViewById(R.id.imageView_actionBar_right_icon);
            final ImageView imageViewActionBarCenterLogo = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);

            final TextView txtTitle = findViewById(R.id.txtTitle);
            final TextView txtEmail = findViewById(R.id.txtEmail);
            txtActivationErrorMessage = findViewById(R.id.txtActivationErrorMessage);

            final RelativeLayout llTopMessage = findViewById(R.id.llTopMessage);
            final TextView txtTopSlideMessage = findViewById(R.id.txtTopSlideMessage);

            final Button button = findViewById(R.id.btnResume);
            final Button btnResendEmail = findViewById(R.id.btnResendEmail);

            if (imageViewActionBarCenterLogo != null) {
                imageViewActionBarCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.goHome(EmailActivation.this);
                        } catch (Exception ex) {
                            Helper.Err("imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            // A null or empty stored email becomes "", so the label reads "<prefix> " rather than
            // "<prefix> null", which is what string concatenation would give for a null.
            if (txtEmail != null) {
                String email = Helper.getUserEmail(EmailActivation.this);
                if (TextUtils.isEmpty(email)) {
                    email = "";
                }

                txtEmail.setTypeface(tf4);
                // The text pair is chosen by sourceType. For example, " Article " trims and
                // lowercases to "article" and gives the title4/title3 texts. Any other value,
                // including null, gives title/title2.
                if (!TextUtils.isEmpty(sourceType) && sourceType.toLowerCase().trim().equals("article")) {
                    txtTitle.setText(Helper.getStringFromResources(EmailActivation.this, "mail_activation_title4"));
                    txtEmail.setText(Helper.getStringFromResources(EmailActivation.this, "mail_activation_title3") + " " + email);
                } else {
                    txtTitle.setText(Helper.getStringFromResources(EmailActivation.this, "mail_activation_title"));
                    txtEmail.setText(Helper.getStringFromResources(EmailActivation.this, "mail_activation_title2") + " " + email);
                }
                txtEmail.setElegantTextHeight(true);
                // These flags let a long address wrap onto several lines instead of being cut off.
                txtEmail.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                txtEmail.setSingleLine(false);
            }

            if (txtActivationErrorMessage != null) {
                txtActivationErrorMessage.setTypeface(tf4);
                txtActivationErrorMessage.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                txtActivationErrorMessage.setSingleLine(false);
            }

            if (txtTopSlideMessage != null) {
                txtTopSlideMessage.setTypeface(tf3);
            }

            if (txtTitle != null) {
                txtTitle.setTypeface(tf4);
            }

            if (button != null) {
                button.setTypeface(tf4);

                final Context ctx = this;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The credentials are read fresh on every click. If either one is empty,
                        // nothing is sent and the user gets no feedback.
                        final String userID = Helper.getUserID(ctx);
                        final String secret = Helper.getUserSecret(ctx);

                        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(secret)) {
                            // The order matters: doInBackground reads index 0 as the user id, 1 as
                            // the secret and 2 as the action.
                            final String[] strings = new String[]{userID, secret, CHECK_VALIDATION};
                            // A new task is created on every click because an AsyncTask instance
                            // can execute only once.
                            new SendGlobesData(EmailActivation.this).execute(strings);
                        }
                    }
                });
            }

            if (btnResendEmail != null) {
                btnResendEmail.setTypeface(tf4);

                final Context ctx = this;
                btnResendEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.Log("btnResendEmail click!");
                        final String userID = Helper.getUserID(ctx);
                        final String secret = Helper.getUserSecret(ctx);

                        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(secret)) {
                            final String[] strings = new String[]{userID, secret, EMAIL_VALIDATION};
                            new SendGlobesData(EmailActivation.this).execute(strings);

                            // The confirmation slide is shown at once, before the server replies,
                            // and whatever the request's outcome.
                            Helper.SlideAnimation(ctx, llTopMessage, txtTopSlideMessage, "המייל נשלח שוב", true);

                            // The button is disabled and greyed out so repeated taps cannot send
                            // more emails until the delayed Runnable re-enables it.
                            btnResendEmail.setClickable(false);
                            btnResendEmail.setEnabled(false);
                            btnResendEmail.setTextColor(ctx.getResources().getColorStateList(R.color.grey_5));

                            // re-enable the resend button after two minutes
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Handler() binds to the looper of the click thread, the main
                                    // thread, so this Runnable touches the button on the UI
                                    // thread.
                                    Helper.Log("btnResendEmail after timeout");
                                    btnResendEmail.setClickable(true);
                                    btnResendEmail.setEnabled(true);
                                    btnResendEmail.setTextColor(ctx.getResources().getColorStateList(R.color.black));
                                }
                            }, 120000L);
                        } else {
                            // With missing credentials only the error slide is shown. The button
                            // stays enabled and no timer starts.
                            Helper.SlideAnimation(ctx, llTopMessage, txtTopSlideMessage, Helper.getStringFromResources(ctx, "login_system_error"), false);
                        }
                    }
                });
            }

            if (imageViewBtnHome != null) {
                // The home icon here opens the settings screen. Going home is handled by the
                // centre logo instead.
                imageViewBtnHome.setVisibility(View.VISIBLE);
                final Context ctx = this;
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.OpenSettingsActivity(ctx);
                    }
                });
            }

            if (imageViewBtnSettings != null) {
                imageViewBtnSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right icon toggles the drawer anchored at the END edge: it closes
                        // the drawer if open, otherwise opens it.
                        if (drawer != null) {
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

            NavigationView navigationView = findViewById(R.id.nav_view);
            // The listener is this activity, whose onNavigationItemSelected always returns false.
            navigationView.setNavigationItemSelectedListener(this);

        } catch (Exception ex) {
            Helper.Err("createActionBarMenu", ex.toString());
        }
    }

    /**
     * Static nested class holding only a WeakReference, so a running request does not keep the
     * activity alive. If the activity has been collected by the time the request finishes, the
     * result is dropped.
     */
    private static class SendGlobesData extends AsyncTask<String, Void, String[]> {
        private final WeakReference<EmailActivation> _ea;

        public SendGlobesData(EmailActivation context) {
            _ea = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(final String... args) {
            // Any exception here (bad URL, network failure, or getInputStream throwing on an HTTP
            // error status) is logged and null is returned. handleResponse ignores a null result.
            try {
                final String userID = args[0];
                final String secret = args[1];
                final String action = args[2];

                Helper.Log("SendGlobesData: " + userID + "===" + action);

                final URL _url = new URL(Definitions.APP_LOGIN_URL);

                // LinkedHashMap keeps insertion order, so the body fields always appear as action,
                // userId, secret.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("action", action);
                params.put("userId", userID);
                params.put("secret", secret);

                // Builds a form-urlencoded body. For example, action check_validation, user 42 and
                // secret a+b give "action=check_validation&userId=42&secret=a%2Bb".
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (postData.length() != 0) {
                        postData.append('&');
                    }
                    postData.append(URLEncoder.encode(param.getKey(),
                            "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(
                            String.valueOf(param.getValue()), "UTF-8"));
                }
                // Content-Length is the byte count of the UTF-8 form, not the character count. The
                // encoded body is pure ASCII, so the two are equal here.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length",
                        String.valueOf(postDataBytes.length));
                // Must be set before getOutputStream so the POST can carry a body.
                conn.setDoOutput(true);
                Reader in = null;
                try {
                    // Try-with-resources closes the request stream before the response is read.
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(postDataBytes);
                    }

                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream(), "UTF-8"));

                    StringBuilder sb = new StringBuilder();
                    // Reads one character at a time until read() returns -1. The whole body is
                    // kept, including any trailing newline, which handleResponse trims away.
                    for (int c; (c = in.read()) >= 0; )
                        sb.append((char) c);
                    final String response = sb.toString();

                    // The action is paired with the body so handleResponse can tell which request
                    // replied: index 0 is the action, index 1 is the body.
                    return new String[]{action, response};
                } finally {
                    // Runs whether reading succeeds or throws: it closes the reader if one was
                    // opened and always releases the connection.
                    if (in != null) {
                        in.close();
                    }
                    conn.disconnect();
                }

            } catch (Exception ex) {
                Helper.Err("SendGlobesData doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String[] response) {
            super.onPostExecute(response);

            EmailActivation activity = _ea.get();
            if (activity != null) {
                activity.handleResponse(response);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation finishes this screen and opens the home screen.
        super.onBackPressed();
        Helper.goHome(EmailActivation.this);
        finish();
    }

    /**
     * Checks the routing fields in a fixed priority: didToFavList, didToBackToArticle,
     * didToGetComments, didToTagit, then loginReturnType. The first non-empty one wins. If none is
     * set, it goes home without calling finish.
     */
    private void RedirectToSource() {
        try {
            Helper.Log("EmailActivation RedirectToSource");

            // The user event is skipped when globalAction is "register" or null. The email
            // verification event is sent in every case.
            if (globalAction != null && !globalAction.equals("register")) {
                FRB.sendUserEvent(this, true, signInMethod, true);
            }
            FRB.sendEmailVerificationEvent(this);

            // Uses the application context because this activity finishes right after starting the
            // next screen.
            Helper.getFavListItemsFromServer(getApplicationContext());

            if (!TextUtils.isEmpty(didToFavList)) {
                Helper.Log("Login didToFavList: " + didToFavList);
                Intent intent = null;
                try {
                    intent = new Intent(EmailActivation.this, DocumentSingleActivity.class);
                    intent.putExtra("did", didToFavList);
                    intent.putExtra("didToFavList", didToFavList);
                    intent.putExtra("didToFavSource", source);
                    startActivity(intent);
                } catch (Exception ex) {
                    // If the first start throws, the same intent is retried with
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                EmailActivation.this.finish();

            } else if (!TextUtils.isEmpty(didToBackToArticle)) {
                Helper.Log("Login didToBackToArticle: " + didToBackToArticle);
                Intent intent = null;

                try {
                    intent = new Intent(EmailActivation.this, DocumentSingleActivity.class);
                    intent.putExtra("caller", "webview");
                    intent.putExtra("did", didToBackToArticle);
                    intent.putExtra("opener", -1);
                    intent.putExtra("newdoc", "fromtaboola");
                    startActivity(intent);
                } catch (Exception ex) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Helper.Err("onTaboolaClick inner", ex.toString());
                }
                EmailActivation.this.finish();

            } else if (!TextUtils.isEmpty(didToGetComments)) {
                Helper.Log("Login didToGetComments: " + didToGetComments);
                Intent intent = null;
                try {
                    intent = new Intent(EmailActivation.this, ArticleCommentsActivity.class);
                    intent.putExtra("didToGetComments", didToGetComments);
                    startActivity(intent);
                } catch (Exception ex) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                EmailActivation.this.finish();

            } else if (!TextUtils.isEmpty(didToTagit)) {
                Helper.Log("Login didToTagit: " + didToTagit);
                Intent intent = null;
                try {
                    intent = new Intent(EmailActivation.this, DocumentSingleActivity.class);
                    // The document opened is the parent one, didOfParent. The tag id is passed as
                    // a separate extra.
                    intent.putExtra("did", didOfParent);
                    intent.putExtra("didToTagit", didToTagit);
                    startActivity(intent);
                } catch (Exception ex) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                EmailActivation.this.finish();
            } else if (!TextUtils.isEmpty(loginReturnType)) {
                // A value that matches no case opens nothing, and the activity stays open.
                switch (loginReturnType){
                    case "return_to_fav_items_page":
                        Helper.redirectToFavItemsPage(EmailActivation.this);
                        EmailActivation.this.finish();
                        Helper.Log("RedirectToSource!!!");
                        break;
                    case "return_to_backto_webview_page":
                        Helper.Log("LoginBackTo: " + backTo.toLowerCase());
                        if (backTo.toLowerCase().startsWith("http")) {
                            if (backTo.toLowerCase().indexOf(Definitions.emagazineDomain) != -1) {
                                // Pages on the emagazine domain open only with that permission.
                                // Without it, the user is sent home.
                                if (Helper.UserHasPermission(EmailActivation.this, Definitions.emagazineID)) {
                                    Helper.OpenWebPageInNewActivity(EmailActivation.this, backTo);
                                } else {
                                    Helper.goHome(EmailActivation.this);
                                    EmailActivation.this.finish();
                                }
                            } else {
                                Helper.OpenWebPageInNewActivity(EmailActivation.this, backTo);
                            }
                        } else {
                            Helper.OpenWebPageInNewActivity(EmailActivation.this, ("http://www.newsportal.example/" + backTo));
                        }
                        // Reached on every web-view branch. The goHome branch above has already
                        // called finish, so finish runs twice there.
                        EmailActivation.this.finish();
                        Helper.Log("RedirectToWebViewSource!!!");
                        break;
                    case "return_to_backto_search_tagiot_page":
                        Helper.redirectToSearchTagiotPage(EmailActivation.this);
                        EmailActivation.this.finish();
                        break;
                    case "return_to_backto_news_agent_page":
                        Helper.goToNewsAgent(EmailActivation.this);
                        EmailActivation.this.finish();
                        break;
                    case "return_to_backto_news_agent_manager_page":
                        Helper.goToNewsAgentManager(EmailActivation.this);
                        EmailActivation.this.finish();
                        break;
                    case "return_to_backto_folders_order_page":
                        Helper.goToFoldersOrderPage(EmailActivation.this);
                        EmailActivation.this.finish();
                        break;
                    case "return_to_backto_push_notifications_with_subscription":
                        Helper.Log("pushTopicForSubscription2: " + pushTopicForSubscription);
                        // With an empty topic there is no subscription and no redirect, but the
                        // activity still finishes.
                        if (!TextUtils.isEmpty(pushTopicForSubscription)) {
                            Helper.FBManagePushTopic(EmailActivation.this,pushTopicForSubscription,true,true);
                            Helper.redirectToPushActivity(EmailActivation.this,"return_to_backto_push_notifications_with_subscription");
                        }
                        EmailActivation.this.finish();
                        break;
                }

            } else {
                Helper.goHome(EmailActivation.this);
            }
        } catch (Exception e) {
            Helper.Err("RedirectToSource", e.toString());
        }
    }

    /**
     * A usable response needs at least two elements. The null returned by a failed request is
     * ignored with no message.
     */
    private void handleResponse(String[] response) {
        try {
            if (response != null && response.length > 1) {
                final String action = response[0];
                final String res = response[1];
                Helper.Log("handleResponse: " + action + "===" + res + "===" + response.length);
                // Only check-validation replies are acted on. Replies to resend requests are just
                // logged.
                if (!TextUtils.isEmpty(action) && action.toLowerCase().equals(CHECK_VALIDATION)) {
                    // The body is compared after trimming and lowercasing. For example, "True\n"
                    // becomes "true" and passes; anything else shows the error label.
                    if (res.toLowerCase().trim().equals("true")) {
                        Helper.Log("handleResponse RedirectToSource");
                        // The status is applied before redirecting so the screens opened next see
                        // the updated value.
                        if (!TextUtils.isEmpty(tempUserStatus)) {
                            Helper.setUserStatus(EmailActivation.this, tempUserStatus);
                        }

                        RedirectToSource();
                    } else {
                        // The label is shown for 5000 ms and then hidden. Each failed check
                        // schedules its own hide.
                        txtActivationErrorMessage.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                txtActivationErrorMessage.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                } else {
                    Helper.Log("handleResponse: " + action + "===" + res);
                }
            }
        } catch (Exception ex) {
            Helper.Err("handleResponse", ex.toString());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning false leaves the tapped item unmarked as selected.
        return false;
    }
}
