/*
 * Shows the comment thread for one article, named by the "didToGetComments" intent extra, by
 * adding a LandaZo pre-conversation fragment to R.id.container. onCreate picks between a plain
 * path, which starts the SDK with the no-SSO id, and a signed-in path that needs a user id and
 * article id and then calls buildComments. buildComments loads the fragment and, unless a stored
 * flag says the user's comment settings are validated, runs startSSO. The returned codeA goes to
 * the GetCodeB background task, which posts the user's details and hands the reply to
 * handleCodeBResponse to complete SSO. initializeControls must run before createActionBarMenu and
 * buildComments, which use the drawer, action bar layout and progress bar it assigns.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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

import org.json.JSONObject;

import landaZo.common.SpotCallback;
import landaZo.common.SpotException;
import landaZo.common.UserStatus;
import landaZo.common.login.LoginDelegate;
import landaZo.common.model.StartSSOResponse;
import landaZo.common.options.ConversationOptions;
import landaZo.sdk.LandaZo;

public class ArticleCommentsActivity extends AppCompatActivity {

    private ViewGroup actionBarLayout;
    private DrawerLayout drawer;
    private Context ctx;

    /**
     * All three start as empty strings. didToGetComments is overwritten from the intent in
     * onCreate and becomes null if the extra is missing, while sUserID and jsUserCommentSettings
     * are filled only on the SSO path; jsUserCommentSettings holds the JSON text parsed in
     * buildComments.
     */
    private String sUserID = "", jsUserCommentSettings = "", didToGetComments = "";
    private ProgressBar pbLoadComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_article_comments);
            ctx = this;

            // This article id feeds every later step: the fragment request, the extras sent to
            // UserCommentSettings and the "did" extra in BackToArticle.
            didToGetComments = getIntent().getStringExtra("didToGetComments");
            Helper.Log("ArticleCommentsActivity onCreate didToGetComments: " + didToGetComments);

            // Two separate LandaZo ids: without SSO up to 10 pre-conversation comments are shown,
            // with SSO only 4.
            if (!Definitions.commentSSO) {
                Helper.SetActivityDirection(this);

                initializeControls();
                createActionBarMenu();

                LandaZo.INSTANCE.init(ctx, Definitions.LandaZoIDNoSSO);

                ConversationOptions conversationOptions = new ConversationOptions.Builder()
                        .addMaxCountOfPreConversationComments(10)
                        .build();

                LandaZo.INSTANCE.getPreConversationFragment(didToGetComments, conversationOptions, new SpotCallback<Fragment>() {
                    @Override
                    public void onSuccess(Fragment fragment) {
                        try {

                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            // The fragment is added over the container and pushed on the back
                            // stack; commitAllowingStateLoss lets the commit go through even when
                            // the callback arrives after the activity has saved its state.
                            transaction.add(R.id.container, fragment).addToBackStack((String)null);
                            transaction.commitAllowingStateLoss();
                            // On this path the progress bar is hidden only once the fragment is
                            // attached; if the request fails it stays visible.
                            pbLoadComments.setVisibility(View.GONE);

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(SpotException spotException) {
                    }
                });

            } else {
                sUserID = Helper.getUserID(ctx);
                // Without a signed-in user or an article id the SSO flow cannot run, so the user
                // is sent home and no controls or comments are set up.
                if (TextUtils.isEmpty(sUserID) || TextUtils.isEmpty(didToGetComments))
                    Helper.goHome(this);
                else {
                    // This stored JSON supplies the first, last and nick names that buildComments
                    // sends during SSO.
                    jsUserCommentSettings = Helper.getPref(ctx, "comment_user_settings_v_3");

                    Helper.SetActivityDirection(this);

                    initializeControls();
                    createActionBarMenu();

                    buildComments();
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Opens the settings screen with the article id and an error-type code but, unlike
     * startLoginUIFlow, leaves this activity running. String.valueOf turns a null id into the text
     * "null".
     */
    private void redirectToCommentSettingsActivity(String sErrorType) {
        try {
            Intent intent2 = new Intent(ctx, UserCommentSettings.class);
            intent2.putExtra("didToGetComments", String.valueOf(didToGetComments));
            intent2.putExtra("ErrorSSOType", sErrorType);
            startActivity(intent2);
        } catch (Exception exception) {
            Helper.Err("redirectToCommentSettingsActivity", exception.toString());
        }
    }

    @Override
    public void onStop() {
        try {
            Helper.Log("ArticleCommentsActivity onStop!");
            super.onStop();
        } catch (Exception exception) {
            Helper.Err("ArticleCommentsActivity onStop()", exception.toString());
        }
    }

    /**
     * Requests the fragment, then parses the stored name settings, then either starts SSO or hides
     * the progress bar, and last installs the login delegate. The fragment and SSO callbacks
     * arrive later, so the steps after the request run before the fragment is shown.
     */
    private void buildComments() {
        try {
            Helper.Log("buildComments: " + Definitions.LandaZoID);

            LandaZo.INSTANCE.init(this, Definitions.LandaZoID);

            ConversationOptions conversationOptions = new ConversationOptions.Builder()
                    .addMaxCountOfPreConversationComments(4)
                    .build();

            LandaZo.INSTANCE.getPreConversationFragment(didToGetComments, conversationOptions, new SpotCallback<Fragment>() {
                @Override
                public void onSuccess(Fragment fragment) {
                    try {
                        Helper.Log("LandaZo 2 getPreConversationFragment");

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.container, fragment).addToBackStack((String) null);
                        transaction.commitAllowingStateLoss();

                        // Once the fragment is shown, the login status is checked, and a guest is
                        // sent to the settings screen with the error type "-313".
                        LandaZo.INSTANCE.getUserLoginStatus(new SpotCallback<UserStatus>() {
                            @Override
                            public void onSuccess(UserStatus userStatus) {
                                // Compared by reference against the Guest singleton; any other
                                // status keeps the user on this screen.
                                if (userStatus == UserStatus.Guest.INSTANCE)
                                    redirectToCommentSettingsActivity("-313");
                            }

                            @Override
                            public void onFailure(SpotException spotException) {
                                Helper.Log("LandaZo 2 getPreConversationFragment onFailure: " + spotException.getMessage());
                            }
                        });
                    } catch (Exception exception) {
                        Helper.Err("ArticleCommentsActivity LandaZo getPreConversationFragment", exception.toString());
                    }
                }

                @Override
                public void onFailure(SpotException spotException) {
                    Helper.Log("LandaZo 3 onFailure: " + spotException.getMessage());
                }
            });

            // If the stored settings are not valid JSON this throws, and the catch below logs it.
            // The fragment request has already gone out, but startSSO, hiding the progress bar and
            // the login delegate are all skipped.
            JSONObject jsonObject = new JSONObject(jsUserCommentSettings);
            String sFirstName = "", sLastName = "", sNickName = "";
            // Each name is optional: a missing key leaves "", and a present value is trimmed and
            // lower-cased, so "  Foo " becomes "foo".
            if (jsonObject.has("firstname"))
                sFirstName = jsonObject.getString("firstname").trim().toLowerCase();
            if (jsonObject.has("lastname"))
                sLastName = jsonObject.getString("lastname").trim().toLowerCase();
            if (jsonObject.has("nickname"))
                sNickName = jsonObject.getString("nickname").trim().toLowerCase();
            Helper.Log("LandaZo: " + sFirstName + "===" + sLastName + "===" + sNickName);

            // The flag is set true only when completeSSO succeeds in handleCodeBResponse, so the
            // whole SSO exchange repeats on each visit until it has succeeded once.
            if (!Helper.getPrefBool(ctx, "comment_user_settings_validated_v_3")) {
                Helper.Log("LandaZo User Comment Settings are not Validated");
                // Final copies are needed because the anonymous callback below captures them.
                final String sFirstNameFinal = sFirstName;
                final String sLastNameFinal = sLastName;
                final String sNickNameFinal = sNickName;
                LandaZo.INSTANCE.startSSO(new SpotCallback<StartSSOResponse>() {
                    @Override
                    public void onSuccess(StartSSOResponse ssoResponse) {
                        String sCodeA = ssoResponse.getCodeA();
                        Helper.Log("LandaZo startSSO_: " + sCodeA);

                        // On the startSSO path the progress bar is hidden only when it succeeds,
                        // not on its failure.
                        pbLoadComments.setVisibility(View.GONE);

                        // An empty codeA ends the flow here with no request, leaving the settings
                        // unvalidated.
                        if (!TextUtils.isEmpty(sCodeA)) {
                            String sUserEmail = Helper.getUserEmail(ctx);
                            // An empty address or one without "@", such as "user.example", is
                            // replaced by the anonymous address from Definitions.
                            if (TextUtils.isEmpty(sUserEmail) || sUserEmail.indexOf("@") == -1)
                                sUserEmail = Definitions.SPOT_IM_ANON_EMAIL;
                            Helper.Log("LandaZo buildComments email:" + sUserEmail);

                            // The argument order must match the indexes 0 to 5 that doInBackground
                            // reads from strArr.
                            new GetCodeB(ArticleCommentsActivity.this).execute(sCodeA, sUserID, sFirstNameFinal, sLastNameFinal, sNickNameFinal, sUserEmail);
                        }
                    }

                    @Override
                    public void onFailure(SpotException spotException) {
                        Helper.Log("LandaZo startSSO onFailure: " + spotException.getMessage());
                    }
                });
            } else {
                // Settings were already validated, so there is no SSO round trip and the bar can
                // be hidden at once.
                pbLoadComments.setVisibility(View.GONE);
            }

            // Guests get no login prompt from the SDK. When it asks for login UI, the settings
            // screen opens and this activity finishes, so back does not return here. Requests to
            // renew SSO are ignored.
            LandaZo.INSTANCE.setLoginDelegate(new LoginDelegate() {
                @Override
                public boolean shouldDisplayLoginPromptForGuests() {
                    return false;
                }

                @Override
                public void startLoginUIFlow(Context context) {
                    Intent intent2 = new Intent(ctx, UserCommentSettings.class);
                    intent2.putExtra("didToGetComments", didToGetComments);
                    startActivity(intent2);
                    finish();
                }

                @Override
                public void renewSSOAuthentication(String codeA) {
                }
            });
        } catch (Exception exception) {
            Helper.Err("LandaZo ArticleCommentsActivity buildComments", exception.toString());
        }
    }

    /**
     * The action bar layout is inflated with no parent, so it stays detached until
     * createActionBarMenu adds it to the toolbar.
     */
    private void initializeControls() {
        try {

            drawer = findViewById(R.id.drawer_layout);
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_news_agent_view, null);
            pbLoadComments = findViewById(R.id.pbLoadComments);
        } catch (Exception exception) {
            Helper.Err("ArticleCommentsActivity initializeControls", exception.toString());
        }
    }

    private void createActionBarMenu() {
        try {
            getApplicationContext();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ImageView imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            ImageView imageViewBtnActionBarCenterLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            ImageView ivTagiotSearch = (ImageView) actionBarLayout.findViewById(R.id.ivTagiotSearch);
            RelativeLayout rlOpenSideMenu = (RelativeLayout) actionBarLayout.findViewById(R.id.rlOpenSideMenu);

            MenuBuilder mb = MenuBuilder.getInstance(this, this);
            mb.setSideMenuItems();

            // The custom view fills the toolbar in both directions, and the zero content insets
            // below remove the default start and end gaps so it reaches the edges.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);

            LinearLayout llSubmenu = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);
            // The search icon in the shared action bar layout is hidden on this screen.
            if (ivTagiotSearch != null)
                ivTagiotSearch.setVisibility(View.GONE);

            toolbar.addView(actionBarLayout, params);
            toolbar.setContentInsetsAbsolute(0, 0);

            if (rlOpenSideMenu != null) {
                rlOpenSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (drawer != null) {
                                // Toggles the side menu, which opens from the END edge.
                                if (drawer.isDrawerOpen(GravityCompat.END))
                                    drawer.closeDrawer(GravityCompat.END);
                                else
                                    drawer.openDrawer(GravityCompat.END);
                            }

                        } catch (Exception exception) {
                            Helper.Err("NewsAgentActivity sidemenuimage setOnClickListener", exception.toString());
                        }

                    }
                });
            }

            if (imageViewBtnActionBarCenterLogo != null) {
                imageViewBtnActionBarCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The centre logo leaves the thread for the home screen.
                            Helper.goHome(ArticleCommentsActivity.this);

                        } catch (Exception e) {
                            Helper.Err("ArticleCommentsActivity imageViewBtnHome setOnClickListener", e.toString());
                        }
                    }
                });
            }

            if (imageViewBtnHome != null) {
                imageViewBtnHome.setVisibility(View.VISIBLE);
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.Log("imageViewBtnHome pressed 2: " + didToGetComments);
                            // Despite its id, the home button returns to the article rather than
                            // to the home screen.
                            BackToArticle();

                        } catch (Exception e) {
                            Helper.Err("ArticleCommentsActivity imageViewBtnHome setOnClickListener", e.toString());
                        }
                    }
                });
            }

        } catch (Exception exception) {
            Helper.Err("ArticleCommentsActivity createActionBarMenu", exception.toString());
        }
    }

    /**
     * Opens DocumentSingleActivity for the same article with opener -1. If the first start throws,
     * it retries once with FLAG_ACTIVITY_NEW_TASK, then closes this screen.
     */
    private void BackToArticle() {
        try {
            Helper.Log("BackToArticle: " + didToGetComments);
            Intent notificationIntent = new Intent(ctx, DocumentSingleActivity.class);
            notificationIntent.putExtra("did", didToGetComments);
            notificationIntent.putExtra("opener", -1);

            try {
                startActivity(notificationIntent);
            } catch (Exception eee) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(notificationIntent);
            }
            finish();
        } catch (Exception exception) {
            Helper.Err("UserCommentSettings BackToArticle", exception.toString());
        }
    }

    /**
     * Runs on the main thread from GetCodeB.onPostExecute. A failed request yields null, which
     * skips completeSSO and leaves the validated flag false, so SSO runs again on the next visit.
     */
    private void handleCodeBResponse(String codeB_response) {
        try {
            Helper.Log("LandaZo handleCodeBResponse: " + codeB_response);

            if (!TextUtils.isEmpty(codeB_response)) {
                LandaZo.INSTANCE.completeSSO(codeB_response, new SpotCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Helper.savePrefBool(ctx, "comment_user_settings_validated_v_3", true);
                    }

                    @Override
                    public void onFailure(SpotException spotException) {
                        Helper.Log("LandaZo completeSSO onFailure 2: " + spotException.getMessage());
                    }
                });
            }
        } catch (Exception exception) {
            Helper.Err("ArticleCommentsActivity handleCodeBResponse", exception.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The fragment was added to the back stack, so super pops it instead of closing. The
            // finish() that follows still closes the activity on the same press.
            super.onBackPressed();
            finish();
        } catch (Exception exception) {
            Helper.Err("ArticleCommentsActivity onBackPressed", exception.toString());
        }
    }

    /**
     * The task is a static nested class holding only a weak reference, so a pending request does
     * not keep a finished activity in memory.
     */
    private static class GetCodeB extends AsyncTask<String, Void, String> {
        private final WeakReference<ArticleCommentsActivity> activityRef;

        public GetCodeB(ArticleCommentsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strArr) {
            HttpURLConnection conn = null;
            Reader in = null;
            try {

                String sCodeA = strArr[0];
                String sUserID = strArr[1];
                String sFirstName = strArr[2];
                String sLastName = strArr[3];
                String sNickName = strArr[4];
                String sUserEmail = strArr[5];
                Helper.Log("LandaZo GetCodeB: " + sCodeA + "===" + sUserID + "===" + sFirstName + "===" + sLastName + "===" + sNickName + "===" + sUserEmail);
                // The subscriber flag is true only when the stored status, trimmed and
                // lower-cased, equals "paid", so " Paid " counts. An empty or other status sends
                // false.
                String sUserStatus = Helper.getUserStatus(activityRef.get().ctx);
                boolean isSubscriber = false;
                if (!TextUtils.isEmpty(sUserStatus) && sUserStatus.trim().toLowerCase().equals("paid"))
                    isSubscriber = true;

                URL url = new URL(Definitions.SPOT_IM_HANDLER);

                // LinkedHashMap keeps insertion order, so the form fields are sent in the order
                // they are put.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("codeA", sCodeA);
                params.put("user_id", sUserID);
                params.put("first_name", sFirstName);
                params.put("last_name", sLastName);
                params.put("nick_name", sNickName);
                params.put("email", sUserEmail);
                params.put("subscriber", isSubscriber);


                // Builds a form body: each key and value is URL-encoded as UTF-8 and the pairs are
                // joined with '&'. The boolean becomes "true" or "false", and a first name "a b"
                // is sent as first_name=a+b.
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // Content-Length counts encoded bytes, not characters.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                // Try-with-resources closes the output stream after the body is written. Reading
                // the input stream then waits for the reply, and an error status makes it throw,
                // which ends in the catch and a null result.
                try (OutputStream out = conn.getOutputStream()) { out.write(postDataBytes); }

                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                StringBuilder sb = new StringBuilder();
                // The reply is read one character at a time until end of stream and returned
                // unparsed as codeB.
                for (int c; (c = in.read()) >= 0; )
                    sb.append((char) c);
                Helper.Log("LandaZo GetCodeB response: " + sb.toString());

                return sb.toString();

            } catch (Exception exception) {
                Helper.Err("SendGlobesData doInBackground", exception.toString());
            } finally {
                // Runs on success and failure alike, closing the reader and releasing the
                // connection.
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // The activity may already be gone when the request finishes
            ArticleCommentsActivity activity = activityRef.get();
            if (activity != null)
                activity.handleCodeBResponse(str);
        }
    }
}
