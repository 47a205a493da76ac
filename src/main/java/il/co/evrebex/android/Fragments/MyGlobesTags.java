/*
 * Shows the signed-in user's tag articles list, or a login prompt when no user ID is stored.
 * onViewCreated and onResume read the user ID and set up the views, and initializeControls runs
 * again whenever the ID changes. Each resume, and each pull-to-refresh, starts a
 * JsonGetGlobesUserArticles task. That task downloads and parses JSON on a worker thread, then
 * calls back into the fragment on the main thread. onParsingFinished reads the resulting list from
 * DataStore and switches between the list and an empty-state page. The isFromPullToRefresh flag is
 * shared between onRefresh, the progress-bar helpers and onParsingFinished, so only one kind of
 * loading indicator is shown.
 */
package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Adapters.UserArticlesTagiotAdapter;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Parsers.HttpHandler;
import il.co.evrebex.android.Parsers.UserTagiotArticlesParser;
import il.co.evrebex.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class MyGlobesTags extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * Set to the hosting activity in onCreateView, before onViewCreated runs; every Helper and FRB
     * call and the adapter use it.
     */
    private Context ctx;
    /**
     * Null or empty means anonymous: initializeControls shows the login panel and
     * getDataFromServer starts no fetch.
     */
    private String sUserID = null;

    private ProgressBar pbSearchUserArticles;
    private RecyclerView rvUserArticles;
    private RelativeLayout rlEmptyPage, rlUserTagiotArticles;

    private SwipeRefreshLayout swipeRefreshTagitArticles;

    /**
     * Set true by onRefresh and cleared by onParsingFinished; while true, showProgressBar and
     * hideProgressBar leave the centre bar alone because the swipe spinner already shows progress.
     */
    private boolean isFromPullToRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Helper.Log("MyGlobesTags onCreateView");
        ctx = getActivity();

        view = inflater.inflate(R.layout.fragment_my_globes_tags, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read on view creation and re-read on resume; every fetch from onResume or
        // pull-to-refresh uses this value.
        sUserID = Helper.getUserID(ctx);
        initializeControls(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Helper.Log("MyGlobesTags onResume");
            // TextUtils.equals treats two nulls as equal, so an anonymous user who stays anonymous
            // does not trigger a rebuild.
            String currentUserID = Helper.getUserID(ctx);
            if (!TextUtils.equals(currentUserID, sUserID)) {
                sUserID = currentUserID;
                // Rebinding on a changed ID swaps the anonymous panel and the article container,
                // for example after logging in through the anonymous button; getView() is the root
                // inflated in onCreateView.
                initializeControls(getView());
            }
            // Runs on every resume, even when the ID is unchanged; with no ID it returns without
            // starting a task.
            getDataFromServer();
        } catch (Exception e) {
            Helper.Err("MyGlobesTags onResume",e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.Log("MyGlobesTags onCreate");

    }

    private void initializeControls(View v) {
        try {
            Helper.Log("MyGlobesTags initializeControls");
            Typeface tfMaimonLight = Helper.setFontType(ctx, 3);
            Typeface tfMaimonMedium = Helper.setFontType(ctx, 4);
            Typeface tfMaimonLightLight = Helper.setFontType(ctx, 6);

            rlUserTagiotArticles = (RelativeLayout) v.findViewById(R.id.rlUserTagiotArticles);
            rlEmptyPage = (RelativeLayout) v.findViewById(R.id.rlEmptyPage);
            rvUserArticles = (RecyclerView) v.findViewById(R.id.rvUserArticles);
            pbSearchUserArticles = (ProgressBar) v.findViewById(R.id.pbSearchUserArticles);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            TextView txtAddTag = (TextView) v.findViewById(R.id.txtAddTag);
            TextView tvEmptyAlertTitle1 = (TextView) v.findViewById(R.id.tvEmptyAlertTitle1);
            TextView tvEmptyAlertTitle2 = (TextView) v.findViewById(R.id.tvEmptyAlertTitle2);
            TextView tvEmptyAlertTitle3 = (TextView) v.findViewById(R.id.tvEmptyAlertTitle3);
            ImageView ivAddTagit = (ImageView) v.findViewById(R.id.ivAddTagit);
            ImageView ivAddTagit2 = (ImageView) v.findViewById(R.id.ivAddTagit2);

            LinearLayout llAnon = (LinearLayout) v.findViewById(R.id.llAnon);
            TextView txtAnonTitle = (TextView) v.findViewById(R.id.txtAnonTitle);
            TextView txtAnonGeneralTitle = (TextView) v.findViewById(R.id.txtAnonGeneralTitle);
            Button btnAnonUser = (Button) v.findViewById(R.id.btnAnonUser);

            // Only this visibility choice depends on sUserID; the labels and listeners below are
            // bound either way.
            if (!TextUtils.isEmpty(sUserID)) {
                llAnon.setVisibility(View.GONE);
                rlUserTagiotArticles.setVisibility(View.VISIBLE);
            } else {
                llAnon.setVisibility(View.VISIBLE);
                rlUserTagiotArticles.setVisibility(View.GONE);
            }

            // The listener is this fragment, so a swipe calls onRefresh.
            swipeRefreshTagitArticles = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshTagitArticles);
            if (swipeRefreshTagitArticles != null)
                swipeRefreshTagitArticles.setOnRefreshListener(this);

            if (txtAnonTitle != null) {
                txtAnonTitle.setTypeface(tfMaimonLight);
                // Turns literal backslash-n pairs in the configured text into real line breaks;
                // for example "A\\nB" shows as two lines.
                txtAnonTitle.setText(Definitions.logoutNewsAgentTitle.replace("\\n", "\n"));
            }
            if (txtAnonGeneralTitle != null) {
                txtAnonGeneralTitle.setTypeface(tfMaimonLightLight);
                txtAnonGeneralTitle.setText(Definitions.logoutGeneralNoteText.replace("\\n", "\n"));
            }
            if (btnAnonUser != null) {
                btnAnonUser.setTypeface(tfMaimonLightLight);
                btnAnonUser.setText(Definitions.logoutNewsAgentBtnText.replace("\\n", "\n"));
                // Reports the anonymous action under the tags title, then opens login or sign-up
                // with the flags passed as given.
                btnAnonUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FRB.sendMyGlobesAnonAction(ctx, Definitions.myGlobesTagsTitle);
                        Helper.LoginOrSignUp(ctx, true, true);
                    }
                });
            }
            if (tvTitle != null) {
                tvTitle.setTypeface(tfMaimonLight);
                tvTitle.setText(Definitions.myGlobesTagsTitle);
            }
            if (txtAddTag != null) {
                txtAddTag.setTypeface(tfMaimonLight);
                txtAddTag.setText(Definitions.myGlobesTagsBtnText);
                // Opens the news agent manager first, then reports the click.
                txtAddTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Helper.goToNewsAgentManager(ctx);
                        FRB.sendClickToManageAlerts(ctx);
                    }
                });
            }
            if (rvUserArticles != null) {
                // Layout tuning only: fixed item size and up to 20 off-screen item views kept for
                // reuse.
                rvUserArticles.setHasFixedSize(true);
                rvUserArticles.setItemViewCacheSize(20);
                rvUserArticles.setDrawingCacheEnabled(true);
                rvUserArticles.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }
            if (tvEmptyAlertTitle1 != null) {
                tvEmptyAlertTitle1.setTypeface(tfMaimonMedium);
                tvEmptyAlertTitle1.setText(Definitions.emptySavedTagsTitle);
            }
            if (tvEmptyAlertTitle2 != null) {
                tvEmptyAlertTitle2.setTypeface(tfMaimonMedium);
                tvEmptyAlertTitle2.setText(Definitions.emptySavedTagsSubTitle1);
            }
            if (tvEmptyAlertTitle3 != null) {
                tvEmptyAlertTitle3.setTypeface(tfMaimonMedium);
                tvEmptyAlertTitle3.setText(Definitions.emptySavedTagsSubTitle2);
            }
            // Both add icons share redirectToAddTagitPage, so they behave the same for anonymous
            // and signed-in users.
            if (null != ivAddTagit)
                ivAddTagit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        redirectToAddTagitPage();
                    }
                });
            if (null != ivAddTagit2)
                ivAddTagit2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        redirectToAddTagitPage();
                    }
                });
        } catch (Exception e) {
            Helper.Err("MyGlobesTags initializeControls",e.toString());
        }
    }

    /**
     * Reads sUserID at click time. Anonymous users go to login with the given return key;
     * signed-in users go straight to the tag search page.
     */
    private void redirectToAddTagitPage() {
        try {
            if (TextUtils.isEmpty(sUserID)) {
                Helper.RedirectToLogin(ctx, "return_to_backto_search_tagiot_page");
            } else {
                Helper.redirectToSearchTagiotPage(ctx);
            }
        } catch (Exception e) {
            Helper.Err("MyGlobesTags redirectToAddTagitPage",e.toString());
        }
    }

    /**
     * Creates a fresh layout manager and adapter on each call, replacing the previous ones. It is
     * reached only from onParsingFinished, and only with a non-empty list.
     */
    private void buildUserTagiotArticles(List<Object> data) {
        try {
            Helper.Log("MyGlobesTags buildUserTagiotArticles: " + data.size());
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            rvUserArticles.setLayoutManager(layoutManager);
            UserArticlesTagiotAdapter adapter = new UserArticlesTagiotAdapter(ctx, data);
            rvUserArticles.setAdapter(adapter);

        } catch (Exception e) {
            Helper.Err("MyGlobesTags buildUserTagiotArticles",e.toString());
        }
    }

    private void getDataFromServer() {
        try {
            Helper.Log("MyGlobesTags getDataFromServer: " + sUserID);
            // Both the base URL and the user ID must be non-empty. Otherwise no task starts, so
            // neither the progress bar nor onParsingFinished runs.
            if (!TextUtils.isEmpty(Definitions.USER_TAGIOT_ARTICLES_URL) && !TextUtils.isEmpty(sUserID)) {
                // The ID is appended directly to the base, so a base ending in "u=" with ID "42"
                // gives a URL ending in "u=42".
                String jsonUrl = Definitions.USER_TAGIOT_ARTICLES_URL + sUserID;
                Helper.Log("NewsAgent: " + jsonUrl);
                if (!TextUtils.isEmpty(jsonUrl)) {
                    new JsonGetGlobesUserArticles(this).execute(jsonUrl);
                }
            }
        } catch (Exception e) {
            Helper.Err("getDataFromServer",e.toString());
        }
    }

    @Override
    public void onRefresh() {
        try {
            Helper.Log("MyGlobesTags onRefresh");
            // The flag is set before the task starts, so its onPreExecute skips the centre bar
            // while the swipe spinner is shown.
            isFromPullToRefresh = true;
            swipeRefreshTagitArticles.setRefreshing(true);
            getDataFromServer();
        } catch (Exception e) {
            Helper.Err("MyGlobesTags onRefresh",e.toString());
        }
    }

    /**
     * Holds the fragment only through a weak reference, so a pending request does not keep it
     * strongly reachable. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker thread.
     */
    private static class JsonGetGlobesUserArticles extends AsyncTask<String, Void, Void> {
        private final WeakReference<MyGlobesTags> tagsRef;

        public JsonGetGlobesUserArticles(MyGlobesTags context) {
            this.tagsRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tagsRef.get().showProgressBar();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                String jsonUrl = arg0[0];
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.ServiceCall(jsonUrl);
                Helper.Log("MyGlobesTags doInBackground: " + jsonUrl);
                // Comparing against the empty string calls equals on the response, so ServiceCall
                // must return a non-null string.
                if (!jsonStr.equals("")) {
                    try {
                        JSONObject jObj = new JSONObject(jsonStr);
                        UserTagiotArticlesParser utArtParser = new UserTagiotArticlesParser(jObj);
                        utArtParser.StartParsing();

                    } catch (final Exception e) {
                        Helper.Err("JsonGetGlobesUserArticles doInBackground inner",e.toString());
                    }
                }
                Helper.Log("JsonGetGlobesUserArticles: " + jsonStr);
            } catch (Exception e) {
                Helper.Err("JsonGetGlobesUserArticles doInBackground",e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                tagsRef.get().hideProgressBar();
                tagsRef.get().onParsingFinished();
                // Uses the same numeric key that onParsingFinished reads from DataStore, converted
                // to a string.
                FRB.sendScreenEvent(tagsRef.get().ctx, String.valueOf(8888888));
                FRB.sendCurrentScreen(tagsRef.get().getActivity(), "MyGlobesTagsArticles", -1);
            } catch (Exception e) {
                Helper.Err("JsonGetGlobesUserArticles onPostExecute",e.toString());
            }
        }
    }

    /**
     * Shows the centre bar only for fetches started by resume, not by a swipe.
     */
    private void showProgressBar() {
        try {
            if (null != pbSearchUserArticles && !isFromPullToRefresh)
                pbSearchUserArticles.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Helper.Err("showProgressBar",e.toString());
        }
    }

    /**
     * Mirrors showProgressBar, hiding the bar under the same condition.
     */
    private void hideProgressBar() {
        try {
            if (null != pbSearchUserArticles && !isFromPullToRefresh)
                pbSearchUserArticles.setVisibility(View.GONE);
        } catch (Exception e) {
            Helper.Err("hideProgressBar",e.toString());
        }
    }

    /**
     * Clears the pull-to-refresh state first, so the next resume-started fetch shows the centre
     * bar again.
     */
    private void onParsingFinished() {
        try {
            Helper.Log("MyGlobesTags onParsingFinished");
            isFromPullToRefresh = false;
            if (null != swipeRefreshTagitArticles)
                swipeRefreshTagitArticles.setRefreshing(false);

            // The list is looked up under the key String.valueOf(8888888).
            List<Object> data = DataStore.getInstance().getFolderData(String.valueOf(8888888));
            Helper.Log("MyGlobesTags onParsingFinished: " + data.size());
            // A list of 3 items builds the adapter, shows the list container and hides the empty
            // page. A list of 0 items hides the list container and shows rlEmptyPage.
            if (data.size() > 0) {
                buildUserTagiotArticles(data);
                rlUserTagiotArticles.setVisibility(View.VISIBLE);
                rlEmptyPage.setVisibility(View.GONE);
            } else {
                rlUserTagiotArticles.setVisibility(View.GONE);
                rlEmptyPage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Helper.Err("onParsingFinished",e.toString());
        }
    }
}
