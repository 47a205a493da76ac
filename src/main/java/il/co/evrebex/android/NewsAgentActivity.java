/*
 * Shows the signed-in user's list of tagiot articles, or an empty-state page when there are none.
 * onCreate first wires the views, then builds the custom toolbar, then starts a background fetch.
 * The fetch downloads JSON from a URL made of a base URL plus the user ID and parses it. It then
 * calls back to hide the spinner, and onParsingFinished reads the resulting list from the
 * DataStore singleton and swaps between the RecyclerView and the empty page. The fetch runs again
 * on onRestart and on pull-to-refresh. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, shows an error message on the first loss of network.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Adapters.UserArticlesTagiotAdapter;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Parsers.HttpHandler;
import il.co.evrebex.android.Parsers.UserTagiotArticlesParser;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class NewsAgentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Set to true in onRefresh and cleared in onParsingFinished. While it is true, showProgressBar
     * and hideProgressBar do nothing, so only the swipe indicator is visible.
     */
    private boolean isFromPullToRefresh = false;
    private DrawerLayout drawer;
    private RelativeLayout rlUserTagiotArticles,rlEmptyPage;
    private RecyclerView rvUserArticles;
    private SwipeRefreshLayout swipeRefreshTagitArticles;
    private FrameLayout llSingleNodeContent;
    private ProgressBar pbSearchUserArticles;
    private Context ctx;
    private String sUserID;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Nothing in this class resets this flag, so the network error message appears at most once
     * per activity instance.
     */
    private boolean _isErrorMessageShown = false;
    /**
     * Inflated in initializeControls and attached to the toolbar in createActionBarMenu, so
     * initializeControls must run first.
     */
    private ViewGroup actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_agent);
        Helper.SetActivityDirection(NewsAgentActivity.this);
        Helper.Log("NewsAgentActivity onCreate");
        // Must be assigned before initializeControls, which reads the user ID through this
        // context.
        ctx = NewsAgentActivity.this;
        // Order matters: createActionBarMenu uses drawer and actionBarLayout, and the fetch
        // callbacks use the progress bar and list views, all of which are set here.
        initializeControls();
        createActionBarMenu();
        getDataFromServer();
        // register network receiver event
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Paired with unregisterReceiver in onDestroy. Without that call the receiver would stay
        // registered after the activity is gone.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        FRB.sendNavigationEvent(ctx,"feed");
    }

    private void initializeControls() {
        try {
            sUserID = Helper.getUserID(ctx);
            Typeface typeface = null;
            // The typeface is loaded before the login check, but it is only applied to the three
            // empty-page titles further down.
            typeface = Helper.setFontType(ctx, 4);
            // With no user ID the method returns before any view lookup, so every view field stays
            // null. That is why the later code checks several of them for null.
            if (TextUtils.isEmpty(sUserID)){
                // user not logged in so redirect to login page
                Helper.RedirectToLogin(ctx,"return_to_backto_news_agent_page");
                return;

            }
            drawer = findViewById(R.id.drawer_layout);
             // Inflated with a null parent, so it has no layout params until createActionBarMenu
             // adds it to the toolbar with MATCH_PARENT params.
             actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_news_agent_view, null);
            llSingleNodeContent = findViewById(R.id.llSingleNodeContent);
            rlUserTagiotArticles = findViewById(R.id.rlUserTagiotArticles);
            rlEmptyPage = findViewById(R.id.rlEmptyPage);
            rvUserArticles = findViewById(R.id.rvUserArticles);
            pbSearchUserArticles = findViewById(R.id.pbSearchUserArticles);
            // The search icon lives in the custom action bar layout, not in the activity layout,
            // so it is looked up in actionBarLayout.
            ImageView ivTagiotSearch = actionBarLayout.findViewById(R.id.ivTagiotSearch);
            TextView tvEmptyAlertTitle1 = findViewById(R.id.tvEmptyAlertTitle1);
            TextView tvEmptyAlertTitle2 = findViewById(R.id.tvEmptyAlertTitle2);
            TextView tvEmptyAlertTitle3 = findViewById(R.id.tvEmptyAlertTitle3);
            ImageView ivAddTagit = findViewById(R.id.ivAddTagit);
            ImageView ivAddTagit2 = findViewById(R.id.ivAddTagit2);


            swipeRefreshTagitArticles = findViewById(R.id.swipeRefreshTagitArticles);
            if(swipeRefreshTagitArticles!=null) {
                swipeRefreshTagitArticles.setOnRefreshListener(this);
            }
            // comment this lines when using heavy items
            if(rvUserArticles!=null){
                // Fixed size tells the RecyclerView that adapter changes don't resize it. The item
                // view cache keeps up to 20 off-screen rows bound for reuse.
                rvUserArticles.setHasFixedSize(true);
                rvUserArticles.setItemViewCacheSize(20);
                rvUserArticles.setDrawingCacheEnabled(true);
                rvUserArticles.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }

            //set font to title
            if (tvEmptyAlertTitle1 != null) {
                tvEmptyAlertTitle1.setTypeface(typeface);
            }
            if (tvEmptyAlertTitle2 != null) {
                tvEmptyAlertTitle2.setTypeface(typeface);
            }
            if (tvEmptyAlertTitle3 != null) {
                tvEmptyAlertTitle3.setTypeface(typeface);
            }

            if (ivTagiotSearch != null) {
                ivTagiotSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.goToNewsAgentManager(ctx);
                    }
                });
            }
            // Both add buttons lead to the same redirect.
            if (ivAddTagit != null) {
                ivAddTagit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToAddTagitPage();
                    }
                });
            }
            if (ivAddTagit2 != null) {
                ivAddTagit2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToAddTagitPage();
                    }
                });
            }

        }catch(Exception ex){
            Helper.Err("NewsAgentActivity initializeControls",ex.toString());
        }
    }


    /**
     * Checks the sUserID value captured in initializeControls, not a fresh lookup. A missing ID
     * sends the user to login with a tag for returning to the search page.
     */
    private void redirectToAddTagitPage(){
        try{
            if (TextUtils.isEmpty(sUserID)){
                // user not logged in so redirect to login page
                Helper.RedirectToLogin(ctx,"return_to_backto_search_tagiot_page");

            }else {
                Helper.redirectToSearchTagiotPage(ctx);

            }


        }catch(Exception ex){
            Helper.Err("NewsAgentActivity redirectToAddTagitPage",ex.toString());
        }

    }
    private void createActionBarMenu(){
        try {
            Context context = getApplicationContext();
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // 0 equals DrawerLayout.LOCK_MODE_UNLOCKED, which lets the side drawer be opened by
            // both the button and a swipe.
            drawer.setDrawerLockMode(0);
            final ImageView btnHome = actionBarLayout.findViewById(R.id.btn_home);
            final ImageView centerLogo = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
            final RelativeLayout sideMenuButton = actionBarLayout.findViewById(R.id.rlOpenSideMenu);
            // The side menu items are built through the MenuBuilder singleton, using the
            // application context and this activity.
            MenuBuilder.getInstance(context,NewsAgentActivity.this).setSideMenuItems();
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            LinearLayout llSubmenu = actionBarLayout.findViewById(R.id.llSubmenu);

            toolbar.addView(actionBarLayout, layoutParams);
            // Removes the toolbar's default content insets so the custom layout spans the full
            // width.
            toolbar.setContentInsetsAbsolute(0, 0);
            if(sideMenuButton!=null) {
                sideMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // open/close the  sidemenu
                            if (drawer != null) {
                                    // The side menu is attached to the END edge, and each tap
                                    // toggles it.
                                    if (drawer.isDrawerOpen(GravityCompat.END)) {

                                        drawer.closeDrawer(GravityCompat.END);
                                    } else {
                                        drawer.openDrawer(GravityCompat.END);
                                    }


                            }

                        }catch(Exception ex){
                            Helper.Err("NewsAgentActivity sidemenuimage setOnClickListener", ex.toString());
                        }
                    }
                });
            }

            if (centerLogo != null) {
                centerLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The centre logo navigates home through Helper, while the home button
                            // below only finishes this activity and returns to whatever is under
                            // it in the back stack.
                            Helper.goHome(NewsAgentActivity.this);
                        }catch(Exception ex){
                            Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });
            }
            if (btnHome != null) {
                btnHome.setVisibility(View.VISIBLE);
                btnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                        NewsAgentActivity.this.finish();
                        }catch(Exception ex){
                            Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", ex.toString());
                        }
                    }
                });

            }

        }catch(Exception ex){
            Helper.Err("NewsAgentActivity createActionBarMenu",ex.toString());
        }

    }


    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // release the adapter
            if (rvUserArticles != null) {
                // Detaching the adapter lets the RecyclerView drop its references to the adapter
                // and its bound views.
                rvUserArticles.setAdapter(null);
            }
            // unregister network state receiver
            if (networkStateReceiver != null) {
                // The listener is removed before the receiver is unregistered, so no callback
                // reaches this activity during teardown.
                networkStateReceiver.removeListener(this);
                this.unregisterReceiver(networkStateReceiver);

            }
        }catch(Exception ex){
            Helper.Err("onDestroy onCreate",ex.toString());
        }
        
    }



    /**
     * Each call creates a new layout manager and adapter, so every refresh replaces the whole list
     * rather than updating it in place.
     */
    private void buildUserTagiotArticles(List<Object> feedData){

        try{
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rvUserArticles.setLayoutManager(llm);
            UserArticlesTagiotAdapter adapter = new  UserArticlesTagiotAdapter(ctx, feedData);
            rvUserArticles.setAdapter(adapter);


        }catch(Exception ex){
            Helper.Err("buildUserTagiotArticles",ex.toString());
        }

    }


    /**
     * Async task that fetches and parses the user's tagiot articles
     */
    private static class JsonGetGlobesUserArticles extends AsyncTask<String, Void, Void> {
        /**
         * A static nested class holding only a WeakReference, so a running task does not keep a
         * destroyed activity alive.
         */
        private final WeakReference<NewsAgentActivity> _na;

        public JsonGetGlobesUserArticles(NewsAgentActivity context) {
            _na = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts.
            _na.get().showProgressBar();

        }

        @Override
        protected Void doInBackground(String... arg0) {


            try {
                // Expects the URL as the first argument; getDataFromServer passes exactly one.
                String urlCont = arg0[0];
                HttpHandler sh = new HttpHandler();
                String jsonStrTag = sh.ServiceCall(urlCont);
                // An empty response skips parsing, but onPostExecute still runs and shows whatever
                // the DataStore currently holds.
                if (!jsonStrTag.equals("")) {
                    try {
                        // JSON and parse errors are caught here, so the raw response is still
                        // logged below.
                        JSONObject jsonObjTag = new JSONObject(jsonStrTag);
                        UserTagiotArticlesParser gtp = new UserTagiotArticlesParser(jsonObjTag);
                        // The parser's output is not passed back through the task.
                        // onParsingFinished reads the list from the DataStore instead.
                        gtp.StartParsing();

                    } catch (Exception ex) {
                        Helper.Err("JsonGetGlobesUserArticles doInBackground inner", ex.toString());
                    }
                }
                Helper.Log("JsonGetGlobesUserArticles: "+jsonStrTag);

            } catch (Exception ex) {
                Helper.Err("JsonGetGlobesUserArticles doInBackground", ex.toString());
            }

            // The result type is Void; the results travel through shared state, not the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread. The spinner is hidden first, then the list is rebuilt,
                // and any exception from either step is logged.
                _na.get().hideProgressBar();
                _na.get().onParsingFinished();
            } catch (Exception ex) {
                Helper.Err("JsonGetGlobesUserArticles onPostExecute", ex.toString());
            }
        }
    }

    private void getDataFromServer(){
        try {
            // If either the base URL or the user ID is empty, no task starts, so no progress or
            // parsing callbacks run.
            if (TextUtils.isEmpty(Definitions.USER_TAGIOT_ARTICLES_URL) || TextUtils.isEmpty(Helper.getUserID(ctx))) {
                return;


            }
            // create url for all user articles of given Tagiot
            String connectionUrl = Definitions.USER_TAGIOT_ARTICLES_URL + Helper.getUserID(ctx);
            Helper.Log("NewsAgent: "+connectionUrl);
            if (!TextUtils.isEmpty(connectionUrl)) {
                new JsonGetGlobesUserArticles(NewsAgentActivity.this).execute(connectionUrl);
            }
        }catch(Exception ex){
            Helper.Err("getDataFromServer",ex.toString());
        }
    }

    @Override
    public void onRestart() {
        try {
            super.onRestart();
            // Reloads the list each time the activity comes back from being stopped, not only when
            // it is first created.
            getDataFromServer();
        }catch(Exception ex){
            Helper.Err("getDataFromServer",ex.toString());
        }
    }

    @Override
    public void onRefresh() {
        try {
            Helper.Log("NewsAgentActivity onRefresh");
            // Set before the fetch so that showProgressBar, called from onPreExecute, skips the
            // centre spinner.
            isFromPullToRefresh = true;
            // The indicator stays visible until onParsingFinished calls setRefreshing(false).
            swipeRefreshTagitArticles.setRefreshing(true);
            getDataFromServer();
        }catch(Exception ex){
            Helper.Err("NewsAgentActivity onRefresh",ex.toString());
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Helper.Log("NewsAgentActivity onResume");
            // Rechecks login on every resume, not only at creation.
            if (TextUtils.isEmpty(Helper.getUserID(ctx))) {
                // user not logged in so redirect to login page
                Helper.RedirectToLogin(ctx, "return_to_backto_news_agent_page");

            }


        }catch(Exception ex){
            Helper.Err("NewsAgentActivity onResume",ex.toString());
        }
    }

    private void showProgressBar() {
        try {
            if (pbSearchUserArticles != null && !isFromPullToRefresh) {
                pbSearchUserArticles.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            Helper.Err("showProgressBar",ex.toString());
        }
    }

    private void hideProgressBar(){
        try {
            // hideProgressBar runs before onParsingFinished clears the flag, so during
            // pull-to-refresh both show and hide skip the bar.
            if (pbSearchUserArticles != null && !isFromPullToRefresh) {
                pbSearchUserArticles.setVisibility(View.GONE);
            }
        }catch(Exception ex){
            Helper.Err("hideProgressBar",ex.toString());
        }
    }

    /**
     * invoked when parsing finished and results ready
     */
    private void onParsingFinished() {
        try {
            // Reset so that the next fetch not started by a swipe, such as one from onRestart,
            // shows the centre bar again.
            isFromPullToRefresh = false;
            if (swipeRefreshTagitArticles != null) {
                swipeRefreshTagitArticles.setRefreshing(false);
            }


            // The list is read from the DataStore singleton under a fixed folder key, not taken
            // from the task.
            List<Object> feedData = DataStore.getInstance().getFolderData(String.valueOf(8888888));
            Helper.Log("onParsingFinished: "+feedData.size());
            // A non-empty list builds a new adapter and shows the list; zero items hide the list
            // and show the empty page instead.
            if (feedData.size() > 0) {
                buildUserTagiotArticles(feedData);
                rlUserTagiotArticles.setVisibility(View.VISIBLE);
                rlEmptyPage.setVisibility(View.GONE);

            } else {
                rlUserTagiotArticles.setVisibility(View.GONE);
                rlEmptyPage.setVisibility(View.VISIBLE);

            }
        }catch(Exception ex){
            Helper.Err("onParsingFinished",ex.toString());
        }

    }


    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {
        try {
            // Guards against repeated broadcasts showing the message again.
            if(!_isErrorMessageShown) {
                Helper.Log("network_NewsAgentActivity_Unavailable!!!");
                Helper.ErrorMessage(NewsAgentActivity.this, 2);
                _isErrorMessageShown = true;
            }
        }catch(Exception ex){
            Helper.Err("NewsAgentActivity networkUnavailable",ex.toString());
        }

    }
}
