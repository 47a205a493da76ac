/*
 * Shows a signed-in user's list of history articles with pull-to-refresh, or a sign-in prompt when
 * no user id is stored. Every server call goes through the nested GetSavedArticles task: loading
 * the list, saving or deleting one item, clearing all history, and suspending or resuming history.
 * The task posts a form to one endpoint off the UI thread and hands any non-empty JSON reply to
 * setData. setData updates the suspend flag and either fills the list or switches to the empty
 * state. onAction, the callback given to the adapter, turns per-item save and delete into further
 * tasks.
 */
package il.co.evrebex.android.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import il.co.evrebex.android.Adapters.UserSavedArticlesAdapter;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Parsers.SavedArticlesParser;
import il.co.evrebex.android.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGlobesSavedArticles extends Fragment implements Interfaces.MyGlobesInterface, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private LinearLayout llAnon;
    private NestedScrollView nsLoggedIn;
    private RecyclerView rvUserArticles;
    private TextView txtStopAll;
    private TextView txtDeleteAll;
    private TextView txtEmptyTitle;
    private ProgressBar pbSearchUserArticles;
    private SwipeRefreshLayout swipeRefreshSavedArticles;

    private Context ctx;
    /**
     * Read once in onViewCreated. Every request carries it as "userid", and the task returns null
     * without contacting the server when it is empty.
     */
    private String sUserID;
    /**
     * Stays false until a reply carries a "disabled" key. It decides whether the stop button
     * resumes history at once or first asks to suspend it.
     */
    private boolean isHistoryDisabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Helper.Log("MyGlobesSavedArticles");

        // ctx must be set here, before onViewCreated, because initializeControls and every task
        // callback use it.
        ctx = getActivity();

        view = inflater.inflate(R.layout.fragment_my_globes_saved_articles, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The user id must be read before initializeControls, because the click listeners built
        // there capture sUserID through the fragment when they run.
        sUserID = Helper.getUserID(ctx);

        initializeControls(view);

        // An empty id means no signed-in user. Only the sign-in panel is shown and nothing is
        // loaded; otherwise the list panel is shown and the first "getall" request starts.
        if(TextUtils.isEmpty(sUserID)) {
            llAnon.setVisibility(View.VISIBLE);
            nsLoggedIn.setVisibility(View.GONE);
            return;
        }
        else {
            llAnon.setVisibility(View.GONE);
            nsLoggedIn.setVisibility(View.VISIBLE);
            LoadData();
        }
    }

    /**
     * Finds the views and fills the stored fields that later callbacks use. Each view is styled
     * and wired only if it is found, and any exception is logged rather than thrown, so a failure
     * leaves the remaining fields null.
     */
    private void initializeControls(View view) {
        try {
            Helper.Log("MyGlobesSavedArticles initializeControls");

            Typeface titleTypeface = Helper.setFontType(ctx, 3);
            Typeface emptyTypeface = Helper.setFontType(ctx, 4);
            Typeface textTypeface = Helper.setFontType(ctx, 6);

            llAnon=view.findViewById(R.id.llAnon);
            nsLoggedIn=view.findViewById(R.id.documentScrollView);

            TextView txtAnonTitle = view.findViewById(R.id.txtAnonTitle);
            TextView txtAnonGeneralTitle = view.findViewById(R.id.txtAnonGeneralTitle);
            Button btnAnonUser = view.findViewById(R.id.btnAnonUser);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            txtStopAll = view.findViewById(R.id.txtStopAll);
            txtDeleteAll = view.findViewById(R.id.txtDeleteAll);
            txtEmptyTitle = view.findViewById(R.id.txtEmptyTitle);
            rvUserArticles = view.findViewById(R.id.rvUserArticles);
            pbSearchUserArticles = view.findViewById(R.id.pbSearchUserArticles);

            // Registers this fragment as the refresh listener, so a pull calls onRefresh.
            swipeRefreshSavedArticles=view.findViewById(R.id.swipeRefreshSavedArticles);
            if(swipeRefreshSavedArticles != null) {
                swipeRefreshSavedArticles.setOnRefreshListener(this);
            }

            if(txtAnonTitle != null) {
                txtAnonTitle.setTypeface(titleTypeface);
                // Definitions texts carry a literal backslash followed by n, and this turns each
                // such pair into a real line break.
                txtAnonTitle.setText(Definitions.logoutHistoryTitle.replace("\\n", "\n"));
            }

            if(txtAnonGeneralTitle != null) {
                txtAnonGeneralTitle.setTypeface(textTypeface);
                txtAnonGeneralTitle.setText(Definitions.logoutGeneralNoteText.replace("\\n", "\n"));
            }

            if(btnAnonUser != null) {
                btnAnonUser.setTypeface(textTypeface);
                btnAnonUser.setText(Definitions.logoutHistoryBtnText.replace("\\n", "\n"));
                btnAnonUser.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reports the anonymous tap with the history title, then opens the sign-in
                        // or sign-up flow.
                        FRB.sendMyGlobesAnonAction(ctx, Definitions.myGlobesHistoryArticlesTitle);
                        Helper.LoginOrSignUp(ctx, true ,true);
                    }
                });
            }

            if(tvTitle != null) {
                tvTitle.setTypeface(titleTypeface);
                tvTitle.setText(Definitions.myGlobesHistoryArticlesTitle);
            }

            if(txtStopAll != null) {
                txtStopAll.setTypeface(titleTypeface);

                txtStopAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Sets the resource configuration's layout direction from a Hebrew
                            // locale, which is right-to-left, before a dialog may be built.
                            getResources().getConfiguration().setLayoutDirection(new Locale("he"));

                            Helper.Log("Stop All History: " + isHistoryDisabled);

                            // Resuming needs no confirmation, but suspending asks first. In both
                            // branches the button text flips at once, before the reply.
                            // isHistoryDisabled itself changes only when a later reply to setData
                            // contains "disabled".
                            if(isHistoryDisabled) {
                                String[] params = new String[]{"unsuspendhistory", sUserID};
                                new GetSavedArticles(MyGlobesSavedArticles.this).execute(params);
                                txtStopAll.setText(Definitions.suspendHistoryTitle);
                            }
                            else {
                                new AlertDialog.Builder(ctx)
                                        .setTitle(Definitions.suspendHistoryTitle)
                                        .setMessage(Definitions.suspendHistoryMessage)
                                        .setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Runs only after the user confirms. The reply is
                                                    // handed to setData like any other, so a "disabled"
                                                    // value in it resets the button text.
                                                    String[] params = new String[]{"suspendhistory", sUserID};
                                                    new GetSavedArticles(MyGlobesSavedArticles.this).execute(params);
                                                    txtStopAll.setText(Definitions.unsuspendHistoryTitle);

                                                } catch(Exception e) {
                                                    Helper.Err("MyGlobesSavedArticles Stop All History", e.toString());
                                                }
                                            }
                                        })
                                        .setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"), null)
                                        .show();
                            }

                        } catch(Exception e) {
                            Helper.Err("MyGlobesSavedArticles txtDeleteAll click", e.toString());
                        }
                    }
                });
            }

            if(txtDeleteAll != null) {
                txtDeleteAll.setTypeface(titleTypeface);
                txtDeleteAll.setText(Definitions.myGlobesHistoryArticlesBtnDeleteText);

                txtDeleteAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getResources().getConfiguration().setLayoutDirection(new Locale("he"));

                            new AlertDialog.Builder(ctx)
                                    .setMessage(Definitions.deleteAllHistoryMessage)
                                    .setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Helper.Log("Delete All History");

                                                // The list is hidden and the empty title shown
                                                // straight after the request starts, without waiting
                                                // for the server's reply.
                                                String[] params = new String[]{"removeallhistory", sUserID};
                                                new GetSavedArticles(MyGlobesSavedArticles.this).execute(params);

                                                if (rvUserArticles != null) {
                                                    rvUserArticles.setVisibility(View.GONE);
                                                }

                                                txtDeleteAll.setVisibility(View.GONE);

                                                txtEmptyTitle.setVisibility(View.VISIBLE);

                                            } catch(Exception e) {
                                                Helper.Err("MyGlobesSavedArticles Delete All History", e.toString());
                                            }
                                        }
                                    })
                                    .setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"), null)
                                    .show();

                        } catch(Exception e) {
                            Helper.Err("MyGlobesSavedArticles txtDeleteAll click", e.toString());
                        }
                    }
                });
            }

            // Marks the list as fixed-size, keeps up to 20 off-screen item views and enables the
            // high-quality drawing cache.
            if(rvUserArticles != null) {
                rvUserArticles.setHasFixedSize(true);
                rvUserArticles.setItemViewCacheSize(20);
                rvUserArticles.setDrawingCacheEnabled(true);
                rvUserArticles.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }

            if(txtEmptyTitle != null) {
                txtEmptyTitle.setTypeface(emptyTypeface);
                txtEmptyTitle.setText(Definitions.myGlobesHistoryEmptyTitle.replace("\\n", "\n"));
            }

        } catch(Exception e) {
            Helper.Err("MyGlobesSavedArticles initializeControls", e.toString());
        }
    }

    /**
     * Starts a "getall" request. Its reply replaces the adapter through setData.
     */
    private void LoadData() {
        try {
            String[] params = new String[]{"getall", sUserID};
            new GetSavedArticles(this).execute(params);

        } catch(Exception e) {
            Helper.Err("MyGlobesSavedArticles LoadData", e.toString());
        }
    }

    /**
     * Called by the pull gesture. hideProgressBar in the task's onPostExecute turns the spinner
     * off again.
     */
    @Override
    public void onRefresh() {
        try {
            Helper.Log("MyGlobesSavedArticles onRefresh");

            swipeRefreshSavedArticles.setRefreshing(true);

            LoadData();

        } catch(Exception e) {
            Helper.Err("NewsAgentActivity onRefresh", e.toString());
        }
    }

    private void showProgressBar() {
        try {
            if(pbSearchUserArticles != null) {
                pbSearchUserArticles.setVisibility(View.VISIBLE);
            }

        } catch(Exception e) {
            Helper.Err("showProgressBar", e.toString());
        }
    }

    /**
     * Runs after every task, whatever its result. It also stops the pull-to-refresh spinner, so a
     * failed or empty reply still clears it.
     */
    private void hideProgressBar() {
        try {
            if(pbSearchUserArticles != null) {
                pbSearchUserArticles.setVisibility(View.GONE);
            }

            if(swipeRefreshSavedArticles != null) {
                swipeRefreshSavedArticles.setRefreshing(false);
            }

        } catch(Exception e) {
            Helper.Err("hideProgressBar", e.toString());
        }
    }

    /**
     * Runs on the UI thread with the parsed reply. Onlly non-empty objects reach it from
     * onPostExecute.
     */
    private void setData(JSONObject jsonObject) {
        try {
            Helper.Log("setData: " + jsonObject);

            if(jsonObject != null) {

                // Example: {"disabled":true} sets the flag and shows unsuspendHistoryTitle. The
                // next tap on the stop button then sends "unsuspendhistory" without a dialog.
                if (jsonObject.has("disabled")) {
                    isHistoryDisabled = jsonObject.getBoolean("disabled");
                    Helper.Log("isHistoryDisabled: " + isHistoryDisabled);

                    String stopTxt = isHistoryDisabled?Definitions.unsuspendHistoryTitle:Definitions.suspendHistoryTitle;

                    txtStopAll.setText(stopTxt);
                }

                // Only an "items" value that is a JSONArray is parsed. An empty parsed list leaves
                // the list and the empty-state views as they were; a full one shows the list. A
                // reply without such an array switches to the empty state.
                if (jsonObject.has("items") && jsonObject.get("items") instanceof JSONArray) {
                    SavedArticlesParser parser = new SavedArticlesParser(ctx, jsonObject.getJSONArray("items"));

                    // The parser turns the JSON array into the list handed to the adapter. A fresh
                    // layout manager and adapter are created on each non-empty reply rather than
                    // the old adapter being updated.
                    List lst = parser.StartParsing();

                    if (lst != null && lst.size() > 0) {
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ctx);
                        rvUserArticles.setLayoutManager(layoutManager);

                        // The fragment is passed as the adapter's callback, so item actions arrive
                        // in onAction.
                        RecyclerView.Adapter adapter = new UserSavedArticlesAdapter(ctx, lst, MyGlobesSavedArticles.this);
                        rvUserArticles.setAdapter(adapter);

                        // Items undo the empty state that a delete-all or an earlier reply left.
                        rvUserArticles.setVisibility(View.VISIBLE);
                        txtDeleteAll.setVisibility(View.VISIBLE);
                        txtEmptyTitle.setVisibility(View.GONE);

                        swipeRefreshSavedArticles.setRefreshing(false);

                        Helper.Log("MyGlobesSavedArticles lst: " + lst.size());
                    }
                }
                else {
                    // Any reply without an items array, such as the answer to a single save or
                    // delete, shows the empty state. This also happens when the list still holds
                    // rows, because the list itself is not hidden here.
                    txtDeleteAll.setVisibility(View.GONE);

                    txtEmptyTitle.setVisibility(View.VISIBLE);
                }
            }
            else {
                swipeRefreshSavedArticles.setRefreshing(false);
            }

        } catch(Exception e) {
            Helper.Err("MyGlobesSavedArticles setData", e.toString());
        }
    }

    /**
     * Example: action 2, id "123", count 0 shows the empty state and sends {"delete", userId,
     * "123"}, which the task posts as removefromhistory=true. Every action value other than 2 is
     * sent as "save".
     */
    @Override
    public void onAction(int action, String sItemID, int itemsCount) {
        try {
            Helper.Log("MGATest: " + action + "===" + sItemID);

            String sAction = "save";
            if (action == 2) {
                sAction = "delete";

                // A count of zero is taken to mean the list has no rows left after the delete, so
                // the empty state is shown before the server replies.
                if (itemsCount == 0) {
                    txtDeleteAll.setVisibility(View.GONE);

                    txtEmptyTitle.setVisibility(View.VISIBLE);
                }
            }

            // Without an item id, no request is made, but the empty-state change above still
            // applies.
            if(!TextUtils.isEmpty(sItemID)) {

                String[] params = new String[]{sAction, sUserID, sItemID};
                new GetSavedArticles(this).execute(params);
            }

        } catch(Exception e) {
            Helper.Err("MyGlobesSavedArticles onAction", e.toString());
        }
    }

    /**
     * Runs one request per instance. params[0] is the action name, params[1] the user id and an
     * optional params[2] the item id. The JSON reply is delivered to the fragment on the UI
     * thread.
     */
    private static class GetSavedArticles extends AsyncTask<String, Void, JSONObject> {
        /**
         * Held weakly so that a running request does not keep the fragment alive.
         */
        private final WeakReference<MyGlobesSavedArticles> articlesRef;

        public GetSavedArticles(MyGlobesSavedArticles articles) {

            this.articlesRef = new WeakReference<>(articles);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the spinner appears before the
            // network call starts.
            articlesRef.get().showProgressBar();
        }

        /**
         * Maps the action name to form fields and posts them. It returns the parsed reply, an
         * empty object when the reply is not JSON, or null when no request was sent or the request
         * failed.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonResult;
            HttpURLConnection conn = null;
            try {
                int action = -1;
                String sAction = params[0];
                String userid = params[1];
                String itemid = "";

                Helper.Log("GetSavedArticles start: " + sAction);

                // Only item actions pass a third value, so itemid stays empty otherwise.
                if(params.length > 2) {
                    itemid = params[2];
                }

                if (TextUtils.isEmpty(userid)) {
                    return null;
                }

                // A LinkedHashMap keeps insertion order, so fields are encoded in the order they
                // are put. Example: "getall" yields
                // userid=<id>&getextenddata=true&readinghistory=true.
                Map<String, Object> param = new LinkedHashMap<>();
                // Trimmed and lower-cased, so " GetAll " matches "getall". The numeric action
                // codes are used only by the item-id check below.
                switch(sAction.trim().toLowerCase()) {
                    case "getall":
                        action = 0;
                        param.put("userid", userid);
                        param.put("getextenddata", true );
                        param.put("readinghistory", true );
                        break;

                    case "save":
                        action = 1;
                        param.put("userid", userid);
                        param.put("itemid", itemid);
                        param.put("setItem", true );
                        param.put("isFromLogin", false);
                        break;

                    case "delete":
                        action = 2;
                        param.put("userid", userid);
                        param.put("itemid", itemid);
                        param.put("removefromhistory", true );
                        break;

                    case "removeallhistory":
                        action = 3;
                        param.put("userid", userid);
                        param.put("removeallhistory", true);
                        break;

                    case "suspendhistory":
                        action = 4;
                        param.put("userid", userid);
                        param.put("suspend", true);
                        break;

                    case "unsuspendhistory":
                        action = 5;
                        param.put("userid", userid);
                        param.put("suspend", false);
                        break;
                }

                // save and delete need an item id
                if (!TextUtils.isEmpty(itemid) || (action != 1 && action != 2)) {

                    // Save and delete without an item id skip the request and fall through to
                    // return null, which onPostExecute treats as no data.
                    URL url = new URL(Definitions.savedArticlesUrl);

                    StringBuilder postData = new StringBuilder();

                    for(Map.Entry<String, Object> item : param.entrySet()) {

                        // String.valueOf turns Boolean values into "true" or "false" before
                        // URL-encoding.
                        String value = String.valueOf(item.getValue());

                        if (postData.length() != 0) postData.append('&');

                        postData.append(URLEncoder.encode(item.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(value, "UTF-8"));
                    }

                    // Content-Length is taken from the UTF-8 byte count rather than the character
                    // count, so non-ASCII values get the correct length.
                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                    conn.setDoOutput(true);
                    try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }

                    Reader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                    StringBuilder sb = new StringBuilder();

                    // Reads one character at a time until read() returns -1 at the end of the
                    // stream.
                    for ( int c = in.read(); c >= 0; c = in.read()) {
                        sb.append((char)c);
                    }

                    String response = sb.toString();

                    Helper.Log("MyGlobesSavedArticles: " + response);

                    conn.disconnect();
                    in.close();

                    // Stays empty if the reply does not parse, and onPostExecute then skips
                    // setData because the object's length is 0.
                    jsonResult = new JSONObject();
                    try {
                        jsonResult = new JSONObject(response);
                    } catch (Exception e) {
                        // an unparsable response yields an empty object
                    }

                    return jsonResult;
                }

            } catch(Exception e) {
                // Any network or encoding failure is logged, the connection is closed if it was
                // opened, and null is returned.
                Helper.Err("MyGlobesSavedArticles doInBackground", e.toString());
                if (conn != null) conn.disconnect();
            }

            return null;
        }

        /**
         * Always hides the spinner first. It then passes only non-null, non-empty replies on, so
         * setData never sees a failed request or an unparsable reply from here.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                articlesRef.get().hideProgressBar();

                if(jsonObject != null && jsonObject.length() > 0) {
                    articlesRef.get().setData(jsonObject);
                }

            } catch(Exception e) {
                Helper.Err("MyGlobesSavedArticles onPostExecute", e.toString());
            }
        }
    }
}
