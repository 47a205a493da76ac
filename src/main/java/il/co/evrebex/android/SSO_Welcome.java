/*
 * Shows a welcome screen before article comments. The screen has text chosen from the stored user
 * state, two underlined links that open external pages, and a continue button. onCreate saves the
 * comment_sso_welcome_screen preference as true, builds the controls and the action bar, and
 * starts a user status request when a stored user ID and secret both exist. The continue button
 * goes to Login, UserCommentSettings or ArticleCommentsActivity depending on the user ID and a
 * settings-validated preference. It forwards the didToGetComments extra from the launching intent
 * and then finishes this screen.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import il.co.evrebex.android.Objects.MenuBuilder;

public class SSO_Welcome extends AppCompatActivity {
    private DrawerLayout drawer;
    private ViewGroup actionBarLayout;
    /**
     * Holds the activity itself so the anonymous click listeners can build intents without naming
     * the outer class.
     */
    private Context ctx;

    private TextView txtTitle;
    private TextView txtText;
    private TextView txtLink1;
    private TextView txtLink2;
    private Button btnSave;

    private Typeface tf3 = null;
    private Typeface tf4 = null;

    /**
     * The empty initial value is replaced in onCreate by the intent extra, which is null when the
     * extra is absent.
     */
    private String didToGetComments = "";
    /**
     * Read once in onCreate, before any click can happen, and checked by the continue button. It
     * is not re-read later, so a login made elsewhere while this screen is open is not seen.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso__welcome);

        ctx = this;

        Helper.savePrefBool(this, "comment_sso_welcome_screen", true);

        Helper.SetActivityDirection(this);

        // initializeControls must run first: it assigns drawer and inflates actionBarLayout, and
        // createActionBarMenu dereferences both.
        initializeControls();
        createActionBarMenu();


        userID = Helper.getUserID(ctx);
        String userSecret = Helper.getUserSecret(ctx);

        try {
            Helper.Log("SSO_Welcome: " + userID);

            // The status request starts only when both credentials are non-empty. Any exception
            // from starting it is silently ignored.
            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userSecret)) {
                new Helper.GetUserStatus(this).execute(userID, userSecret);
            }

        } catch (Exception e) {
        }


        // Assigned after the listeners are built, which is fine because the continue button reads
        // the field only when it is clicked.
        didToGetComments = getIntent().getStringExtra("didToGetComments");

        Helper.Log("SSO_Welcome: " + didToGetComments);


    }

    private void initializeControls() {
        try {
            // Font style 3 is used for the title, text and links, and style 4 for the continue
            // button.
            tf3 = Helper.setFontType(this, 3);
            tf4 = Helper.setFontType(this, 4);

            drawer = findViewById(R.id.drawer_layout);
            // Inflated with no parent here and added to the toolbar later in createActionBarMenu.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_news_agent_view, null);

            txtTitle = findViewById(R.id.txtTitle);
            txtText = findViewById(R.id.txtText);
            txtLink1 = findViewById(R.id.txtLink1);
            txtLink2 = findViewById(R.id.txtLink2);
            btnSave = findViewById(R.id.btnSave);

            if (txtTitle != null) {
                // The Definitions strings hold a literal backslash-n sequence, and replace turns
                // it into a real line break.
                txtTitle.setText(Definitions.SSOWelcomeTitle.replace("\\n", "\n"));
                txtTitle.setTypeface(tf3);
            }

            if (txtText != null) {
                txtText.setTypeface(tf3);

                String ssoText = "";

                String userStatus = Helper.getUserStatus(ctx);
                String userNickname = Helper.getUserNickName(ctx);


                // Three cases. An empty status, or one that reads anon after trimming and
                // lowercasing (for example " Anon "), gets the anonymous text. Any other status
                // gets one of two logged-in texts, depending on whether a nickname is stored.
                if (TextUtils.isEmpty(userStatus) || userStatus.trim().toLowerCase().equals("anon")) {
                    // user is anon:
                    ssoText = Definitions.SSOWelcomeTextAnon;
                } else {
                    if (TextUtils.isEmpty(userNickname)) {
                        // user not anon, and user has no nick:
                        ssoText = Definitions.SSOWelcomeTextLgdinNoNick;
                    } else {
                        // user not anon, and user has a nick:
                        ssoText = Definitions.SSOWelcomeTextLgdinWithNick;
                    }
                }

                txtText.setText(ssoText);
            }

            if (txtLink1 != null) {
                txtLink1.setText(Definitions.SSOWelcomeLink1Text.replace("\\n", "\n"));
                txtLink1.setTypeface(tf3);
                // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags underlines the link and
                // keeps every flag already set.
                txtLink1.setPaintFlags(txtLink1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtLink1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.openExtLink(SSO_Welcome.this, Definitions.aboutComment, false);
                        } catch (Exception e) {
                            Helper.Err("txtLink1 click", e.toString());
                        }
                    }
                });
            }

            if (txtLink2 != null) {
                txtLink2.setText(Definitions.SSOWelcomeLink2Text.replace("\\n", "\n"));
                txtLink2.setTypeface(tf3);
                txtLink2.setPaintFlags(txtLink2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtLink2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Helper.openExtLink(SSO_Welcome.this, Definitions.commentPolicy, false);
                        } catch (Exception e) {
                            Helper.Err("txtLink2 click", e.toString());
                        }
                    }
                });
            }

            if (btnSave != null) {
                btnSave.setTypeface(tf4);
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Intent intent;

                            // Routing: with no stored user ID, the button goes to Login. With a
                            // user ID but the comment_user_settings_validated_v_3 preference not
                            // set, it goes to UserCommentSettings. Otherwise it goes straight to
                            // ArticleCommentsActivity.
                            if (TextUtils.isEmpty(userID)) {
                                intent = new Intent(ctx, Login.class);
                            } else {
                                if (!Helper.getPrefBool(ctx, "comment_user_settings_validated_v_3")) {
                                    intent = new Intent(ctx, UserCommentSettings.class);
                                } else {
                                    intent = new Intent(ctx, ArticleCommentsActivity.class);
                                }
                            }

                            // String.valueOf turns a null didToGetComments into the text "null",
                            // so the next screen always gets a non-null extra. finish() removes
                            // this welcome screen from the back stack.
                            intent.putExtra("didToGetComments", String.valueOf(didToGetComments));
                            startActivity(intent);
                            finish();

                        } catch (Exception e) {
                            Helper.Err("btnSave click", e.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Helper.Err("SSO_Welcome initializeControls", e.toString());
        }
    }

    private void createActionBarMenu() {
        try {
            Context appctx = getApplicationContext();

            Toolbar actionBar = findViewById(R.id.toolbar);
            // The layout's own Toolbar becomes the support action bar. The custom layout is then
            // added to it as a child view rather than through setCustomView.
            setSupportActionBar(actionBar);

            // enable swipe menu
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // get references from layout
            ImageView btnHome = actionBarLayout.findViewById(R.id.btn_home);

            ImageView imageViewBtnHome = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            ImageView imageViewAgentSearch = actionBarLayout.findViewById(R.id.ivTagiotSearch);
            RelativeLayout rlOpenSideMenuClick = actionBarLayout.findViewById(R.id.rlOpenSideMenu);


            MenuBuilder.getInstance(this, this).setSideMenuItems();

            // configure ActionBar layout
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            LinearLayout llSubmenu = actionBarLayout.findViewById(R.id.llSubmenu);

            // The search icon from the shared custom layout is hidden on this screen.
            if (null != imageViewAgentSearch) {
                imageViewAgentSearch.setVisibility(View.GONE);
            }

            // Adding the view makes the Toolbar its parent, which is what lets the next line cast
            // getParent() to Toolbar and zero its insets.
            actionBar.addView(actionBarLayout, params);
            Toolbar parent = (Toolbar) actionBarLayout.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            if (rlOpenSideMenuClick != null) {
                rlOpenSideMenuClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (null != drawer) {
                                // One tap opens the END-side drawer panel when it is closed and
                                // closes it when it is open.
                                if (drawer.isDrawerOpen(Gravity.END))
                                    drawer.closeDrawer(Gravity.END);
                                else
                                    drawer.openDrawer(Gravity.END);
                            }

                        } catch (Exception ex) {
                            Helper.Err("SSO_Welcome sidemenuimage setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            if (imageViewBtnHome != null) {
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The centre logo leaves through Helper.goHome, while btn_home below
                            // only finishes this screen and returns to whatever launched it.
                            Helper.goHome(SSO_Welcome.this);
                        } catch (Exception ex) {
                            Helper.Err("SSO_Welcome imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            if (btnHome != null) {
                btnHome.setVisibility(View.VISIBLE);
                btnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finish();
                        } catch (Exception ex) {
                            Helper.Err("SSO_Welcome imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }
        } catch (
                Exception ex) {
            Helper.Err("SSO_Welcome createActionBarMenu", ex.toString());
        }
    }


}
