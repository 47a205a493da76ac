/*
 * Shows a purchase screen offering two subscription packages, fills its labels and fonts from
 * configured text in Definitions, and routes the user to login, legal pages or a payment flow.
 * onCreate sets the default package and reads the user's status. It then calls initializeControls
 * before createActionBarMenu, because the second method relies on the drawer, the inflated
 * action-bar view and the font that the first one stores in fields. If purchasing is turned off or
 * the user is already paid, the screen sends the user home; otherwise a logged-in user triggers
 * SendPurchaseEvent, which posts a form to a payment web service on a background thread. The
 * package cards and the pay button share the PaymentType field: card clicks change it, and the pay
 * button hands it to Login or PaymentHandler.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.PaymentHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity for the purchase page; it also acts as the navigation-drawer listener, so the side menu
 * can be wired to it in createActionBarMenu.
 */
public class Payment extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Set to this activity in onCreate and used by the click listeners and font helpers that need
     * a Context.
     */
    private Context ctx;
    /**
     * Progress indicator handed to PaymentHandler when a payment starts.
     */
    private ProgressBar pbLoading;
    /**
     * Status string read once in onCreate; a value of "paid", ignoring case and surrounding
     * spaces, sends the user home.
     */
    private String _userStatus;
    private DrawerLayout drawer;
    private ViewGroup mCustomViewLayout;
    private Button btnPayment;
    /**
     * Currently selected package; starts as Definitions.googleDigital, is replaced by card clicks
     * and is read by the pay button. The analytics calls use it only when it splits on commas into
     * exactly two parts, and they send the second part: "x,y" reports "y", while "x" or "x,y,z"
     * report nothing.
     */
    private String PaymentType;
    private String sUserID;
    /**
     * Fonts loaded by Helper.setFontType with indexes 3, 4 and 6; tf4 is used for titles, prices
     * and the button, tf3 for descriptive text and tf6 for the sign labels.
     */
    Typeface tf3,tf4,tf6;
    /**
     * Extra received from the launching intent and forwarded unchanged to Login and
     * PaymentHandler, so they get the same value this screen got.
     */
    private String didToBackToArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception during setup is logged through Helper.Err instead of ending the activity.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment);
            Helper.SetActivityDirection(this);
            ctx = this;

            // The default selection matches the rlGDP card, whose click sets the same value.
            PaymentType = Definitions.googleDigital;
            _userStatus = Helper.getUserStatus(ctx);
            // Null when the launching intent has no such extra; it is still forwarded as is.
            didToBackToArticle = getIntent().getStringExtra("didToBackToArticle");

            // Must run before createActionBarMenu, which uses drawer, mCustomViewLayout and tf4
            // assigned here; in the other order the menu setup would fail inside its own catch
            // block.
            initializeControls();
            createActionBarMenu();

            Helper.Log("PaymentStart: "+PaymentType+"==="+Definitions.androidPurchaseEnable+"==="+_userStatus);
            Helper.Log("PaymentData: "+Helper.getUserID(ctx));

            // Goes home when purchasing is disabled or the status is paid. For example, a status
            // of " Paid " trims and lowercases to "paid" and matches. An empty or null status
            // skips the comparison, because isEmpty is checked first.
            if (Definitions.androidPurchaseEnable == false || (TextUtils.isEmpty(_userStatus) == false && _userStatus.trim().toLowerCase().equals("paid")))
            {
                Helper.goHome(this);
            }
            else
            {
                // Both values must be non-empty before the event is sent; a guest user gets no
                // event here and reaches Login only through the pay button.
                String sUserID = Helper.getUserID(ctx);
                String sUserSecret = Helper.getUserSecret(ctx);

                //Logged in user => send purchase event
                if (TextUtils.isEmpty(sUserID) == false && TextUtils.isEmpty(sUserSecret) == false)
                {
                    // Parameters are positional: doInBackground reads the user ID from index 0 and
                    // the secret from index 1.
                    new SendPurchaseEvent(Payment.this).execute(sUserID, sUserSecret);
                }
            }
        }
        catch (Exception ex)
        {
            Helper.Err("Payment onCreate", ex.toString());
        }
    }

    /**
     * Loads fonts, finds every label and card in the layout, applies the configured text and
     * attaches the click handlers; each view is null-checked, so a layout lacking one still sets
     * up the rest.
     */
    private void initializeControls()
    {
        try
        {
            tf3 = Helper.setFontType(ctx,3);
            tf4 = Helper.setFontType(ctx, 4);
            tf6 = Helper.setFontType(ctx, 6);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Inflated without a parent so it can be attached to the toolbar later in
            // createActionBarMenu.
            mCustomViewLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view_with_text, null);

            RelativeLayout rlGD = (RelativeLayout)findViewById(R.id.rlGD);
            RelativeLayout rlGDP = (RelativeLayout)findViewById(R.id.rlGDP);

            TextView tvTopTitle = (TextView)findViewById(R.id.lblTopTitle);
            TextView tvGDPrice = (TextView)findViewById(R.id.lblGDPrice);
            TextView tvGDPriceDesc = (TextView)findViewById(R.id.lblGDPriceDesc);
            TextView tvGDTitle2 = (TextView)findViewById(R.id.lblGDTitle2);
            TextView tvGDPHeader = (TextView)findViewById(R.id.lblGDPHeader);
            TextView tvGDPPrice = (TextView)findViewById(R.id.lblGDPPrice);
            TextView tvGDPPriceDesc = (TextView)findViewById(R.id.lblGDPPriceDesc);
            TextView tvGDPTitle2 = (TextView)findViewById(R.id.lblGDPTitle2);
            TextView tvGDPTitle3 = (TextView)findViewById(R.id.lblGDPTitle3);
            TextView tvCancel = (TextView)findViewById(R.id.lblCancelTitle);
            TextView tvGDPSign = (TextView)findViewById(R.id.lblGDPSign);
            TextView tvGDSign = (TextView)findViewById(R.id.lblGDSign);
            TextView tvConnectionTitle = (TextView)findViewById(R.id.lblRegUserTitle);
            TextView tvConnectionLink = (TextView)findViewById(R.id.lblRegUserLink);
            TextView tvGoogleBottomTitle = (TextView)findViewById(R.id.lblGoogleBottomTitle);
            TextView tvGoogleBottomLink = (TextView)findViewById(R.id.lblGoogleBottomLink);
            TextView tvGoogleBottomLink2 = (TextView)findViewById(R.id.lblGoogleBottomLink2);
            pbLoading = (ProgressBar)findViewById(R.id.pbLoading);
            btnPayment = (Button)findViewById(R.id.btnPayment);

            // Each label follows the same pattern: set the font, then replace the layout text only
            // when the matching Definitions string is non-empty. Each literal backslash-n pair
            // becomes a real line break, so stored text "Line1\nLine2" shows on two lines.
            if (tvTopTitle != null)
            {
                tvTopTitle.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePageAndroidMainTitle) == false)
                {
                    tvTopTitle.setText(Definitions.PurchasePageAndroidMainTitle.replace("\\n", "\n"));
                }
            }
            if (tvGDPrice != null)
            {
                tvGDPrice.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePackage2FirstMonthPrice) == false)
                {
                    tvGDPrice.setText(Definitions.PurchasePagePackage2FirstMonthPrice.replace("\\n", "\n"));
                }
            }
            if (tvGDPriceDesc != null)
            {
                tvGDPriceDesc.setTypeface(tf3);
                if (TextUtils.isEmpty(Definitions.PurchasePageAndroidFirstMonth) == false)
                {
                    tvGDPriceDesc.setText(Definitions.PurchasePageAndroidFirstMonth.replace("\\n", "\n"));
                }
            }
            if (tvGDTitle2 != null)
            {
                tvGDTitle2.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePackage2MonthPrice) == false)
                {
                    tvGDTitle2.setText(Definitions.PurchasePagePackage2MonthPrice.replace("\\n", "\n"));
                }
            }
            // The header gets only a font; its text comes from the layout.
            if (tvGDPHeader != null)
            {
                tvGDPHeader.setTypeface(tf4);
            }
            if (tvGDPPrice != null)
            {
                tvGDPPrice.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePackage1FirstMonthPrice) == false)
                {
                    tvGDPPrice.setText(Definitions.PurchasePagePackage1FirstMonthPrice.replace("\\n", "\n"));
                }
            }
            // The second card's description reuses PurchasePageAndroidFirstMonth, so both cards
            // show the same first-month text.
            if (tvGDPPriceDesc != null)
            {
                tvGDPPriceDesc.setTypeface(tf3);
                if (TextUtils.isEmpty(Definitions.PurchasePageAndroidFirstMonth) == false)
                {
                    tvGDPPriceDesc.setText(Definitions.PurchasePageAndroidFirstMonth.replace("\\n", "\n"));
                }
            }
            if (tvGDPTitle2 != null)
            {
                tvGDPTitle2.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePackage1MonthPrice) == false)
                {
                    tvGDPTitle2.setText(Definitions.PurchasePagePackage1MonthPrice.replace("\\n", "\n"));
                }
            }
            if (tvGDPTitle3 != null)
            {
                tvGDPTitle3.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePackage1Bonus) == false)
                {
                    tvGDPTitle3.setText(Definitions.PurchasePagePackage1Bonus.replace("\\n", "\n"));
                }
            }
            if (tvCancel != null)
            {
                tvCancel.setTypeface(tf3);
                if (TextUtils.isEmpty(Definitions.PurchasePageCancelTitle) == false)
                {
                    tvCancel.setText(Definitions.PurchasePageCancelTitle.replace("\\n", "\n"));
                }
            }
            if (tvGDPSign != null)
            {
                tvGDPSign.setTypeface(tf6);
            }
            if (tvGDSign != null)
            {
                tvGDSign.setTypeface(tf6);
            }
            if (tvConnectionTitle != null)
            {
                tvConnectionTitle.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePageConnectionMessage1) == false)
                {
                    tvConnectionTitle.setText(Definitions.PurchasePageConnectionMessage1.replace("\\n", "\n"));
                }
            }
            if (tvConnectionLink != null)
            {
                tvConnectionLink.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePageConnectionMessage2) == false)
                {
                    tvConnectionLink.setText(Definitions.PurchasePageConnectionMessage2.replace("\\n", "\n"));
                }

                // Opens Login so an existing subscriber can sign in, carrying didToBackToArticle
                // along.
                tvConnectionLink.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Send Login Link Click Purchase Event
                        FRB.sendPurchaseLinkClickEvent(ctx, 2);  //ConnectionClick

                        Intent intent = null;
                        try
                        {
                            intent = new Intent(Payment.this, Login.class);
                            intent.putExtra("didToBackToArticle", didToBackToArticle);
                            // CLEAR_TOP brings an existing Login instance forward and removes
                            // activities above it, instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } catch (Exception e)
                        {
                            // If the first launch throws, the intent is launched again with
                            // NEW_TASK; setFlags replaces all flags, so CLEAR_TOP is not kept on
                            // this retry.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            }
            if (tvGoogleBottomTitle != null)
            {
                tvGoogleBottomTitle.setTypeface(tf3);
                if (TextUtils.isEmpty(Definitions.PurchasePageAndroidTerms) == false)
                {
                    tvGoogleBottomTitle.setText(Definitions.PurchasePageAndroidTerms.replace("\\n", "\n"));
                }
            }
            if (tvGoogleBottomLink != null)
            {
                tvGoogleBottomLink.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePageConditions) == false)
                {
                    tvGoogleBottomLink.setText(Definitions.PurchasePageConditions.replace("\\n", "\n"));
                }
                tvGoogleBottomLink.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Send Terms Link Click Purchase Event
                        FRB.sendPurchaseLinkClickEvent(ctx, 0);  //TermsAndConditionsClick

                        Intent intent = null;
                        try
                        {
                            // Opens the in-app web view on the first agreement URL; the privacy
                            // link below does the same with the second URL.
                            intent = new Intent(ctx, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL", Definitions.AGREEMENT_1_URL);
                            startActivity(intent);

                        } catch (Exception e)
                        {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            }
            if (tvGoogleBottomLink2 != null)
            {
                tvGoogleBottomLink2.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePagePrivacy) == false)
                {
                    tvGoogleBottomLink2.setText(Definitions.PurchasePagePrivacy.replace("\\n", "\n"));
                }
                tvGoogleBottomLink2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Send Privacy Link Click Purchase Event
                        FRB.sendPurchaseLinkClickEvent(ctx, 1);    //PrivacyPolicyClick

                        Intent intent = null;
                        try
                        {
                            intent = new Intent(ctx, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL", Definitions.AGREEMENT_2_URL);
                            startActivity(intent);

                        } catch (Exception e)
                        {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            }

            if (rlGD != null)
            {
                // Selecting a card updates PaymentType and swaps backgrounds: the clicked card
                // gets the white-filled border and the other card the unfilled border, so only one
                // card appears selected at a time.
                rlGD.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        PaymentType = Definitions.googlePaywall;

                        v.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border_red_white_background));
                        rlGDP.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border_red_no_background));

                        //Send Choose Package Click Purchase Event With User Selected Package
                        if (TextUtils.isEmpty(PaymentType) == false && PaymentType.split(",").length == 2)
                        {
                            FRB.sendPurchaseChoosePackageClickEvent(ctx, PaymentType.split(",")[1]);
                        }
                    }
                });
            }
            if (rlGDP != null)
            {
                // Mirror of the first card: it picks the default package type and restores the
                // first card's unfilled border.
                rlGDP.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        PaymentType = Definitions.googleDigital;

                        v.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border_red_white_background));
                        rlGD.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border_red_no_background));

                        //Send Choose Package Click Purchase Event With User Selected Package
                        if (TextUtils.isEmpty(PaymentType) == false && PaymentType.split(",").length == 2)
                        {
                            FRB.sendPurchaseChoosePackageClickEvent(ctx, PaymentType.split(",")[1]);
                        }
                    }
                });
            }
            if (btnPayment != null)
            {
                btnPayment.setTypeface(tf4);
                if (TextUtils.isEmpty(Definitions.PurchasePageButtonText) == false)
                {
                    btnPayment.setText(Definitions.PurchasePageButtonText.replace("\\n", "\n"));
                }
                // Pay flow: the click is reported first. Without a stored user ID, Login opens
                // carrying the chosen package under login_for_payment. With a user ID, a new
                // PaymentHandler receives the activity, package type, the "payment" tag, the
                // progress bar and didToBackToArticle.
                btnPayment.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Helper.Log("PaymentClick");

                        //Send Pay Button Click Purchase Event With User Selected Package
                        if (TextUtils.isEmpty(PaymentType) == false && PaymentType.split(",").length == 2)
                        {
                            FRB.sendPurchaseMakePaymentClickEvent(ctx, PaymentType.split(",")[1]);
                        }

                        // Only the user ID is checked here, while onCreate also requires the
                        // secret before sending its event.
                        if (TextUtils.isEmpty(Helper.getUserID(ctx)) == true)
                        {
                            Intent intent = new Intent(ctx, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("login_for_payment", PaymentType);
                            intent.putExtra("didToBackToArticle", didToBackToArticle);

                            ctx.startActivity(intent);
                        }
                        else
                        {
                            PaymentHandler payHand = new PaymentHandler();
                            payHand.MakePayment(Payment.this, PaymentType, "payment", pbLoading, didToBackToArticle);
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            Helper.Err("Payment initializeControls", ex.toString());
        }
    }

    /**
     * Installs the toolbar as the action bar and fills it with the custom view inflated earlier.
     * It then builds the side menu through MenuBuilder and wires the menu, home and navigation
     * handlers.
     */
    private void createActionBarMenu()
    {
        try
        {
            getApplicationContext();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            // Unlocked, so the drawer can be opened by a swipe as well as by the menu icon.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ImageView imageViewBtnHome = (ImageView) mCustomViewLayout.findViewById(R.id.btn_home);
            ImageView imageViewBtnLogo = (ImageView) mCustomViewLayout.findViewById(R.id.imageView_actionBar_center_logo);
            ImageView imageViewBtnMenu = (ImageView) mCustomViewLayout.findViewById(R.id.imageView_actionBar_right_icon);

            TextView tv_actionBar_center_text = (TextView) mCustomViewLayout.findViewById(R.id.textView_actionBar_center);
            if (tv_actionBar_center_text != null)
            {
                tv_actionBar_center_text.setText(R.string.paymentTitle);
                tv_actionBar_center_text.setTypeface(tf4);
            }

            // MenuBuilder receives this activity for both of its arguments.
            MenuBuilder mb = MenuBuilder.getInstance(Payment.this, this);
            mb.setSideMenuItems();

            // FILL_PARENT on both axes makes the custom view take the full toolbar area.
            androidx.appcompat.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
            LinearLayout llSubmenu = (LinearLayout)mCustomViewLayout.findViewById(R.id.llSubmenu);

            toolbar.addView(mCustomViewLayout, layout);
            // Removes the toolbar's default start and end insets, so the custom view begins at the
            // edge.
            toolbar.setContentInsetsAbsolute(0, 0);

            if (imageViewBtnMenu != null)
            {
                // Toggles the drawer on the END side, which is the right edge in left-to-right
                // layouts and the left edge in right-to-left ones.
                imageViewBtnMenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            if (drawer != null)
                            {
                                if (drawer.isDrawerOpen(Gravity.END))
                                {
                                    drawer.closeDrawer(Gravity.END);
                                }
                                else
                                {
                                    drawer.openDrawer(Gravity.END);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            Helper.Err("Payment sidemenuimage setOnClickListener", ex.toString());
                        }
                    }
                });
            }
            if (imageViewBtnHome != null)
            {
                imageViewBtnHome.setVisibility(View.VISIBLE);

                // The home button closes this activity with finish, returning to whichever screen
                // launched it rather than starting a new one.
                imageViewBtnHome.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            finish();
                        }
                        catch (Exception ex)
                        {
                            Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Drawer item selections are routed to this activity's onNavigationItemSelected.
            navigationView.setNavigationItemSelectedListener(this);
        }
        catch (Exception ex)
        {
            Helper.Err("NewsAgentActivity createActionBarMenu", ex.toString());
        }
    }

    /**
     * Returning false tells NavigationView not to mark the tapped item as selected; no item
     * triggers any action here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        return false;
    }

    /**
     * Background task that posts the logged-in user's ID, secret and a fixed page marker to the
     * payment web service and returns the raw response body, or null on any exception.
     */
    private static class SendPurchaseEvent extends AsyncTask<String, Void, String>
    {
        /**
         * Weak reference, so the pending task does not keep the activity from being
         * garbage-collected.
         */
        private final WeakReference<Payment> profileActivityWeakReference;

        public SendPurchaseEvent(Payment context)
        {
            profileActivityWeakReference = new WeakReference<Payment>(context);
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // Relies on execute being called with two arguments; fewer would throw here, and
                // the catch would return null.
                String sUserID = params[0];
                String sUserSecret = params[1];

                Helper.Log("Payment SendPurchaseEvent 0: "+sUserID);

                URL url = new URL(Definitions.globesPaymentWS);

                // LinkedHashMap keeps insertion order, so the body is built as action, user_id,
                // secret, rawurl in that order.
                Map<String,Object> _arguments = new LinkedHashMap<String, Object>();

                _arguments.put("action", "lpd");
                _arguments.put("user_id", sUserID);
                _arguments.put("secret", sUserSecret);
                _arguments.put("rawurl", "purchase-android");

                // Builds an application/x-www-form-urlencoded body: pairs are joined by '&', with
                // keys and values URL-encoded as UTF-8. For example, a user ID "a b&c" becomes
                // user_id=a+b%26c.
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String,Object> param : _arguments.entrySet())
                {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // Content-Length must count the encoded bytes rather than characters; after
                // URL-encoding the body is pure ASCII, so the two counts match.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                // Must be set before getOutputStream, which otherwise throws a ProtocolException.
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(postDataBytes);
                // getInputStream throws for HTTP error statuses of 400 and above, so such a
                // response ends in the catch and the task returns null.
                InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                BufferedReader streamReader = new BufferedReader(isr);
                StringBuilder responseStrBuilder = new StringBuilder();

                int inputStr;
                // Reads one character at a time until read returns -1 at end of stream, keeping
                // any line breaks in the response.
                while ((inputStr = streamReader.read()) >= 0)
                {
                    responseStrBuilder.append((char) inputStr);
                }
                urlConnection.disconnect();
                isr.close();

                Helper.Log("Payment SendPurchaseEvent 1: "+responseStrBuilder.toString());

                return responseStrBuilder.toString();
            }
            catch (Exception ex)
            {
                // The task yields null in this case, and onPostExecute receives that null.
                Helper.Err("SendPurchaseEvent doInBackground", ex.toString());

                return null;
            }
        }

        /**
         * Only passes the result to the base implementation; the response is not used on the UI
         * thread.
         */
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }
    }
}
