/*
 * Shows the purchase terms screen. It styles the layout and sets up the action bar and side
 * drawer, then fetches the terms over HTTP from Definitions.androidPurchaseTermsSource. The
 * response is parsed as JSON with a document object that holds a title and a text. The title is
 * rendered as HTML, and the text has its paragraph tags turned into line breaks. An empty source,
 * a failed request, an empty body or a missing field keeps the layout's own text.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Objects.MenuBuilder;

import org.json.JSONObject;

public class PaymentTerms extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Context ctx;

    Typeface tf2, tf3, tf4, tf6;
    private DrawerLayout drawer;
    private ViewGroup actionBarLayout;

    /**
     * Looked up in initializeControls and written again by SetData when the HTTP response arrives.
     */
    private TextView txtTermsTitle, txtTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms);
        Helper.SetActivityDirection(PaymentTerms.this);

        this.ctx = this;

        initializeControls();
        createActionBarMenu();

        // The fetch runs last, after txtTermsTitle and txtTerms are looked up, because SetData
        // writes to them.
        GetTermsFromDocument();

    }


    private void GetTermsFromDocument()
    {
        try
            {
                // With no source configured no request is made and the layout text stays.
                if(TextUtils.isEmpty(Definitions.androidPurchaseTermsSource)) return;

                AsyncHttpClient client = new AsyncHttpClient();
                // Each request uses a new client that sends the app's configured user agent.
                client.setUserAgent(Definitions.AndroidAppUserAgent);

                client.get(Definitions.androidPurchaseTermsSource, null, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String res) {

                        // An empty body is ignored, and onFailure only logs the status code and
                        // body.
                        if(!TextUtils.isEmpty(res))
                            {
                                SetData(res);
                            }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                        Helper.Log("GetTermsFromDocument onFailure:" + statusCode + "===" + res);

                    }
                });

            }
        catch(Exception ex)
            {
                Helper.Err("GetTermsFromDocument",ex.toString());
            }
    }

    private void SetData(String res)
    {
        try
            {
                if(!TextUtils.isEmpty(res))
                {
                    // Expected shape: {"document":{"title":"...","text":"..."}}; malformed JSON
                    // throws a JSONException, which the catch below logs.
                    JSONObject jsonParent = new JSONObject(res);

                    // Checking both has and isNull skips a document set to JSON null instead of
                    // failing in getJSONObject.
                    if(jsonParent.has("document") && !jsonParent.isNull("document"))
                        {
                            JSONObject jsonDoc = jsonParent.getJSONObject("document");
                            if(jsonDoc != null)
                                {
                                    String title = "";
                                    String text = "";

                                    // Missing keys keep the empty defaults, which the checks below
                                    // treat as keeping the current text.
                                    if(jsonDoc.has("title")) { title = jsonDoc.getString("title"); }
                                    if(jsonDoc.has("text")) { text = jsonDoc.getString("text"); }

                                    if(!TextUtils.isEmpty(title))
                                        {
                                            // The title may contain HTML markup, and compact mode
                                            // separates block elements with single line breaks.
                                            this.txtTermsTitle.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
                                        }

                                    if(!TextUtils.isEmpty(text))
                                        {
                                            // The text is shown as plain text with opening
                                            // paragraph tags removed and closing ones turned into
                                            // newlines, so "<p>A</p><p>B</p>" becomes "A\nB\n" and
                                            // any other tag stays visible as literal text.
                                            this.txtTerms.setText(text.replace("<p>","").replace("</p>","\n"));
                                        }
                                }
                        }

                }
            }
        catch(Exception ex)
            {
                Helper.Err("PaymentTerms SetData", ex.toString());
            }
    }

    private void initializeControls(){

        try{

            // tf4 is used for the title and the toolbar title, and tf2 for the terms body.
            tf2 = Helper.setFontType(this.ctx,2);
            tf3 = Helper.setFontType(this.ctx,3);
            tf4 = Helper.setFontType(this.ctx,4);
            tf6 = Helper.setFontType(this.ctx,6);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Inflated without a parent and added to the toolbar in createActionBarMenu with
            // match-parent params.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view_with_text, null);


            this.txtTermsTitle = (TextView)findViewById(R.id.txtTermsTitle);
            this.txtTerms = (TextView)findViewById(R.id.txtTerms);

            if(this.txtTermsTitle != null)
                {
                    this.txtTermsTitle.setTypeface(tf4);
                }

            if(this.txtTerms != null)
            {
                this.txtTerms.setTypeface(tf2);
            }


        }
        catch(Exception ex){
            Helper.Err("Payment initializeControls", ex.toString());
        }
    }

    private void createActionBarMenu() {

        try {
            Context context = getApplicationContext();

            Toolbar toolbar = findViewById(R.id.toolbar);


            // The toolbar becomes the support action bar before the custom layout is attached.
            setSupportActionBar(toolbar);

            // Unlocked so the drawer opens by swipe as well as by the menu icon.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ImageView imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
            ImageView imageViewLogo = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            ImageView sideMenuImage = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_right_icon);
            TextView textViewCenter = (TextView) actionBarLayout.findViewById(R.id.textView_actionBar_center);

            if(textViewCenter != null)
            {
                // The toolbar title comes from the paymentTermsTitle string resource.
                textViewCenter.setText(R.string.paymentTermsTitle);
                textViewCenter.setTypeface(tf4);
            }

            MenuBuilder.getInstance(PaymentTerms.this, PaymentTerms.this).setSideMenuItems();


            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);

            LinearLayout ll = (LinearLayout) actionBarLayout.findViewById(R.id.llSubmenu);

            // The custom layout fills the toolbar, and zero insets remove the default start
            // padding.
            toolbar.addView(actionBarLayout, params);
            toolbar.setContentInsetsAbsolute(0,0);


            if(sideMenuImage != null){
                sideMenuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(drawer != null){
                                // Toggles the drawer at the END edge, which depends on layout
                                // direction.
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


            if(imageViewBtnHome != null){

                imageViewBtnHome.setVisibility(View.VISIBLE);

                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Finishing returns to the screen below this one in the back stack.
                            finish();

                        }catch(Exception ex){
                            Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }


            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

            navigationView.setNavigationItemSelectedListener(this);


        }
        catch(Exception ex)
        {
            Helper.Err("NewsAgentActivity createActionBarMenu", ex.toString());
        }


    }
    /**
     * Returning false leaves the tapped drawer item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
