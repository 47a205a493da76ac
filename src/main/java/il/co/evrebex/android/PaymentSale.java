/*
 * Shows a sale offer screen whose title, description lines, sale price, struck-through regular
 * price, discount, cancel note, terms and button text all come from static Definitions values, and
 * keeps each view's layout text when its value is empty. onCreate reads the didToBackToArticle
 * extra and fixes the payment type from configuration. It then runs initializeControls, which
 * styles and fills the views and wires their clicks, before createActionBarMenu, which needs the
 * drawer and the inflated action bar layout that initializeControls stores in fields. Tapping the
 * payment button sends a user without an ID to Login with the payment details attached, and
 * otherwise hands the payment to PaymentHandler together with the shared progress bar.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.PaymentHandler;

/**
 * The activity is also registered as the NavigationView item listener in createActionBarMenu, and
 * its handler accepts no item.
 */
public class PaymentSale extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds this activity so the anonymous click listeners can start activities and send events
     * through it.
     */
    private Context ctx;

    /**
     * Loaded once in initializeControls and shared by every text view; tf4 is the main font and
     * tf6 goes to the currency and discount labels.
     */
    private Typeface tf3, tf4, tf6;
    /**
     * Passed to PaymentHandler.MakePayment when a logged-in user taps the payment button.
     */
    private ProgressBar pbLoading;
    private DrawerLayout drawer;
    private ViewGroup actionBarLayout;

    private String sUserID;
    /**
     * A comma-separated product descriptor; the payment button sends its analytics event only when
     * the descriptor splits into exactly two parts.
     */
    private String PaymentType;
    /**
     * Taken from the launching intent and passed unchanged to Login or PaymentHandler; it is null
     * when the launcher did not add it.
     */
    private String didToBackToArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_sale);
        Helper.SetActivityDirection(PaymentSale.this);

        this.ctx = this;


        // The payment type comes from configuration, not from the intent, so every launch of this
        // screen offers the same sale product.
        this.PaymentType = Definitions.androidSaleProductName;

        didToBackToArticle = getIntent().getStringExtra("didToBackToArticle");

        Helper.Log("PaymentSale: " + PaymentType );

        // Order matters: createActionBarMenu uses drawer and actionBarLayout, which are only
        // assigned here. If the calls were reversed it would throw inside its own try block, and
        // the toolbar, drawer and navigation listener would not be set up.
        initializeControls();
        createActionBarMenu();
    }


    private void initializeControls(){

        // A single try block covers the whole setup, so an exception from one view stops the
        // remaining views from being filled and is only logged.
        try{

            tf3 = Helper.setFontType(this.ctx,3);
            tf4 = Helper.setFontType(this.ctx,4);
            tf6 = Helper.setFontType(this.ctx,6);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Inflated with no parent so it can be added to the toolbar later with explicit
            // match-parent layout params.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view_with_text, null);


            TextView txtPurchasePagePackageDescriptionTitle = (TextView)findViewById(R.id.txtPurchasePagePackageDescriptionTitle);
            TextView txtPurchasePagePackageDescriptionText1 = (TextView)findViewById(R.id.txtPurchasePagePackageDescriptionText1);
            TextView txtPurchasePagePackageDescriptionText2 = (TextView)findViewById(R.id.txtPurchasePagePackageDescriptionText2);

            TextView txtSalePrice = (TextView)findViewById(R.id.txtSalePrice);
            TextView txtSalePriceCUR = (TextView)findViewById(R.id.txtSalePriceCur);
            TextView txtPurchasePagePackageRealPrice = (TextView)findViewById(R.id.txtPurchasePagePackageRealPrice);
            TextView txtPurchasePagePackageSaleDiscount = (TextView)findViewById(R.id.txtPurchasePagePackageSaleDiscount);

            TextView txtCancelTitle = (TextView)findViewById(R.id.txtCancelTitle);
            TextView txtGPSettings = (TextView)findViewById(R.id.txtGPSettings);

            TextView lblGoogleBottomLink = (TextView)findViewById(R.id.lblGoogleBottomLink);
            TextView lblGoogleBottomLink2 = (TextView)findViewById(R.id.lblGoogleBottomLink2);

            ImageView imgPurchaseTop = (ImageView)findViewById(R.id.imgTop);



            // The image is loaded only when this layout has the view and a URL is configured;
            // otherwise the layout's own drawable stays.
            if(imgPurchaseTop != null && !TextUtils.isEmpty(Definitions.PurchasePageSaleTopImage))
            {
                Helper.Log("PurchasePageSaleTopImage: " + Definitions.PurchasePageSaleTopImage );

                Helper.loadImageIntoView(this.ctx, imgPurchaseTop, Definitions.PurchasePageSaleTopImage);
            }


            pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

            Button btnPayment = (Button) findViewById(R.id.btnPayment);


            // Every text view below follows the same pattern: a null check in case the layout
            // lacks the view, then a font, then new text only when the configured value is
            // non-empty. An empty configuration therefore keeps the layout's default text.
            if(txtPurchasePagePackageDescriptionTitle != null)
                {

                    txtPurchasePagePackageDescriptionTitle.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageDescriptionTitle))
                    {
                        txtPurchasePagePackageDescriptionTitle.setText(Definitions.PurchasePagePackageDescriptionTitle);
                    }

                }

            if(txtPurchasePagePackageDescriptionText1 != null)
                {

                    txtPurchasePagePackageDescriptionText1.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageDescriptionText1))
                    {
                        txtPurchasePagePackageDescriptionText1.setText(Definitions.PurchasePagePackageDescriptionText1);
                    }

                }

            if(txtPurchasePagePackageDescriptionText2 != null)
                {
                    txtPurchasePagePackageDescriptionText2.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageDescriptionText2))
                    {
                        txtPurchasePagePackageDescriptionText2.setText(Definitions.PurchasePagePackageDescriptionText2);
                    }

                }

            if(txtSalePrice != null)
                {
                    txtSalePrice.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageSalePrice))
                    {
                        txtSalePrice.setText(Definitions.PurchasePagePackageSalePrice);
                    }

                }
            if(txtSalePriceCUR != null)
                {
                    txtSalePriceCUR.setTypeface(tf6);
                }

            if(txtPurchasePagePackageRealPrice != null)
            {
                txtPurchasePagePackageRealPrice.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageRealPrice))
                {
                    txtPurchasePagePackageRealPrice.setText(Definitions.PurchasePagePackageRealPrice);
                    // OR-ing the strike-through flag into the current paint flags keeps the flags
                    // already set, and it is only applied when a regular price was configured.
                    txtPurchasePagePackageRealPrice.setPaintFlags(txtPurchasePagePackageRealPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            }

            if(txtPurchasePagePackageSaleDiscount != null)
            {
                txtPurchasePagePackageSaleDiscount.setTypeface(tf6);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePackageSaleDiscount))
                {
                    txtPurchasePagePackageSaleDiscount.setText(Definitions.PurchasePagePackageSaleDiscount);
                }

            }


            if(txtCancelTitle != null)
                {
                    txtCancelTitle.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePageCancelTitle))
                    {
                        // Configured strings store line breaks as the two characters backslash and
                        // n; replace turns each pair into a real newline, so a value written as
                        // Cancel\nanytime shows on two lines.
                        txtCancelTitle.setText(Definitions.PurchasePageCancelTitle.replace("\\n", "\n"));
                    }

                }

            if(txtGPSettings != null)
            {
                txtGPSettings.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePageAndroidTerms))
                {
                    txtGPSettings.setText(Definitions.PurchasePageAndroidTerms);
                }

            }



            if(lblGoogleBottomLink != null)
            {
                lblGoogleBottomLink.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePageConditions))
                {
                    lblGoogleBottomLink.setText(Definitions.PurchasePageConditions.replace("\\n", "\n"));
                }

                // Sends the link click event with index 0 and then opens AGREEMENT_1_URL in
                // WebViewActivity through the WEBVIEW_URL extra.
                lblGoogleBottomLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        FRB.sendPurchaseLinkClickEvent(PaymentSale.this.ctx, 0);

                        Intent intent = null;

                        try
                            {

                                intent = new Intent(PaymentSale.this.ctx, WebViewActivity.class);
                                intent.putExtra("WEBVIEW_URL", Definitions.AGREEMENT_1_URL);
                                startActivity(intent);
                            }
                        catch(Exception ex)
                            {
                                // If the first start throws, the same intent is started once more
                                // as a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                    }

                });

            }




            if(lblGoogleBottomLink2 != null)
            {

                lblGoogleBottomLink2.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePagePrivacy))
                {
                    lblGoogleBottomLink2.setText(Definitions.PurchasePagePrivacy.replace("\\n", "\n"));
                }

                // Same flow as the first link, but with event index 1 and AGREEMENT_2_URL.
                lblGoogleBottomLink2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        FRB.sendPurchaseLinkClickEvent(PaymentSale.this.ctx, 1);

                        Intent intent = null;

                        try
                            {
                                intent = new Intent(PaymentSale.this.ctx, WebViewActivity.class);
                                intent.putExtra("WEBVIEW_URL", Definitions.AGREEMENT_2_URL);
                                startActivity(intent);
                            }
                        catch(Exception ex)
                            {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                    }

                });
            }




            if(btnPayment != null)
            {

                btnPayment.setTypeface(tf4);

                if(!TextUtils.isEmpty(Definitions.PurchasePageButtonText))
                {
                    btnPayment.setText(Definitions.PurchasePageButtonText.replace("\\n", "\n"));
                }


                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is sent only for a descriptor of exactly two comma parts, and
                        // it carries the second part. For "x,y" the split gives ["x","y"] and "y"
                        // is sent. "x", "x,y,z" and also "x," send nothing, because split drops
                        // the trailing empty part and leaves one element.
                        if(!TextUtils.isEmpty(PaymentSale.this.PaymentType) && PaymentSale.this.PaymentType.split(",").length == 2)
                        {
                            FRB.sendPurchaseMakePaymentClickEvent(PaymentSale.this.ctx, PaymentSale.this.PaymentType.split(",")[1]);
                        }

                        Helper.Log("btnPayment PaymentType: " + PaymentSale.this.PaymentType);

                        // Login is checked at tap time, not in onCreate, so logging in while this
                        // screen is open takes effect on the next tap.
                        if (TextUtils.isEmpty(Helper.getUserID(PaymentSale.this.ctx))) {

                            //User can't buy if not logged in

                            Intent loginIntent = new Intent(PaymentSale.this.ctx, Login.class);
                            // CLEAR_TOP reuses a Login already in the task and clears the
                            // activities above it instead of stacking a second one.
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The payment type and the article flag travel with the login intent,
                            // so the purchase context reaches the login screen.
                            loginIntent.putExtra("login_for_payment", PaymentSale.this.PaymentType);
                            loginIntent.putExtra("didToBackToArticle", PaymentSale.this.didToBackToArticle);


                            PaymentSale.this.ctx.startActivity(loginIntent);

                        } else {
                            // Each tap creates a new PaymentHandler and passes it this activity,
                            // the payment type, the fixed "payment" label, the progress bar and
                            // the article flag.
                            PaymentHandler globesClass = new PaymentHandler();
                            globesClass.MakePayment(PaymentSale.this, PaymentSale.this.PaymentType, "payment",PaymentSale.this.pbLoading,  PaymentSale.this.didToBackToArticle);
                        }
                    }
                });
            }

        }
        catch(Exception ex){
            // Failures are only logged; the screen keeps whatever was filled before the exception.
            Helper.Err("PaymentSale initializeControls", ex.toString());
        }
    }

    private void createActionBarMenu() {

        try {
            Context context = getApplicationContext();

            Toolbar toolbar = findViewById(R.id.toolbar);


            // The toolbar becomes the support action bar before the custom layout is added to it.
            setSupportActionBar(toolbar);

            // Unlocked so the side drawer can also be swiped open, besides the menu icon below.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ImageView imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            ImageView imageViewLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            ImageView sideMenuImage = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_right_icon);
            TextView textViewCenter = (TextView) actionBarLayout.findViewById(R.id.textView_actionBar_center);

            if(textViewCenter != null)
            {
                textViewCenter.setText(R.string.paymentTitle);
                textViewCenter.setTypeface(tf4);
            }

            // Fills the side menu entries through the MenuBuilder instance obtained for this
            // activity.
            MenuBuilder.getInstance(PaymentSale.this, PaymentSale.this).setSideMenuItems();


            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);

            LinearLayout ll = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);

            // The custom layout fills the whole toolbar, and zero content insets remove the
            // default start padding so it sits edge to edge.
            toolbar.addView(actionBarLayout, params);
            toolbar.setContentInsetsAbsolute(0,0);


            if(sideMenuImage != null){
                sideMenuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(drawer != null){
                                // The drawer sits at the END edge, which depends on layout
                                // direction, and the icon toggles it between open and closed.
                                if(drawer.isDrawerOpen(Gravity.END))
                                    drawer.closeDrawer(Gravity.END);
                                else
                                    drawer.openDrawer(Gravity.END);
                            }

                        }catch(Exception ex){
                            Helper.Err("Payment sidemenuimage setOnClickListener", ex.toString());
                        }
                    }
                });
            }


            // The home button is made visible and only finishes this activity, which returns to
            // the screen below it in the back stack.
            if(imageViewBtnHome != null){

                imageViewBtnHome.setVisibility(View.VISIBLE);

                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            finish();

                        }catch(Exception ex){
                            Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }


            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

            // Drawer item taps are reported to onNavigationItemSelected below.
            navigationView.setNavigationItemSelectedListener(this);


        }
        catch(Exception ex)
        {
            Helper.Err("NewsAgentActivity createActionBarMenu", ex.toString());
        }


    }
    /**
     * Returning false tells NavigationView not to mark the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
