/*
 * Shows the signed-in user the topics they follow, lets them switch mail and push alerts for each
 * topic, remove a topic, and choose whether the newsletter is sent once a day at a chosen even
 * hour. onCreate loads the cached id-to-UserTagit table from DataStore and wires the views.
 * onResume redirects to login when no user id is stored, then rebuilds the list and restores the
 * radio and spinner state from Definitions. Rows come from a TreeMap keyed by topic name, so they
 * appear in String order, and each row's checkboxes carry "0:id" or "1:id" tags that one shared
 * listener decodes. Timing changes are posted only after the user has touched the spinner or a
 * radio button, which spinnerTouched records.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAgentManagerActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before initControls runs, because font loading and the
     * listeners built there read it.
     */
    private Context ctx;
    private ProgressBar pbLoading;
    private RecyclerView rvItems;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Topic name to topic id, shared by reference with the adapter as mDataset. Refilling it in
     * place changes what a bound adapter shows, and a duplicate name keeps the id seen first.
     */
    private SortedMap<String, String> items;
    private String sPrefName = null;
    private String sPrefPushName = null;
    /**
     * Topic ids gathered by storeData; setPush holds only the ids whose JSON "push" field parsed
     * to 1.
     */
    private Set<String> set;
    private Set<String> setPush;
    private DrawerLayout drawer;
    private TextView txtTagTitle;
    private RelativeLayout rlTopMessage;
    private LinearLayout llToAllNotifications;
    private String sUserID = null, sUserSecret = null;

    private RelativeLayout llManagerTagitTopMessage;
    private TextView tvManagerTagitEventMessage;
    private Spinner spnHours;
    private RadioGroup rbGroup;
    /**
     * True once the user presses the spinner or a radio button. Programmatic selection in onResume
     * also fires the listeners, and this flag keeps those calls from posting to the server.
     */
    private boolean spinnerTouched = false;
    /**
     * Twelve even hours. The part before ':' is parsed to an int, and "00:00" is sent as 24 rather
     * than 0.
     */
    private String[] itemsHours = new String[] {"00:00","02:00","04:00","06:00","08:00","10:00",
            "12:00","14:00","16:00","18:00","20:00","22:00"};

    /**
     * Topic id to UserTagit, read in onBindViewHolder to preset each row's mail and push
     * checkboxes.
     */
    Hashtable<String, UserTagit> userTagiots = new Hashtable<String, UserTagit>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here is only logged, so views not yet found stay null and later null
        // checks skip them.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_news_agent_manager);

            Helper.Log("NewsAgentManagerActivity onCreate");

            // Loaded before initControls so the table is ready before any row is bound.
            userTagiots = DataStore.getInstance().getUserTagiotExt();
            ctx = this;
            initControls();

            // Read after the views are set up; onResume uses an empty id to send the user to
            // login.
            sUserID = Helper.getUserID(ctx);
            sUserSecret = Helper.getUserSecret(ctx);

        } catch(Exception ex) {
            Helper.Err("NewsAgentManagerActivity onCreate", ex.toString());
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        try {
            Helper.Log("TagManagerActivity onResume");

            // Reports the screen view on every resume, not only on first creation.
            FRB.sendCurrentScreen2(ctx, "personal_zone/alerts", "Update my topics");

            // Without a user id the screen cannot load or save anything, so it opens login with a
            // return key and closes itself.
            if(TextUtils.isEmpty(sUserID)) {
                Helper.RedirectToLogin(ctx, "return_to_backto_news_agent_manager_page");
                finish();
                return;
            }

            // Cleared before the radio group and spinner are set below, so their change listeners
            // treat those changes as restored state and do not post them.
            spinnerTouched = false;

            // reload the user's tagiot when nothing is cached yet
            if(userTagiots == null || userTagiots.size() == 0) {
                // Refreshed only when the table is null or empty; a non-empty table from onCreate
                // is reused.
                userTagiots = DataStore.getInstance().getUserTagiotExt();
            }

            buildUserTagiotList();

            // get current time settings
            if(Definitions.isAlertOnceADay && !TextUtils.isEmpty(Definitions.alertSendHour)) {
                rbGroup.check(R.id.rb1);

                // falls back to the first hour when the saved hour is not in the list
                int selectedIndex = 0;
                // Matches by parsed int so leading zeros drop. For alertSendHour "8", "08:00"
                // gives "08", then 8, then "8", which matches at index 4. A stored "24" matches
                // nothing and falls back to index 0, which is "00:00" anyway.
                for (int i = 0, length = itemsHours.length; i < length; i++) {
                    String sHr = itemsHours[i];
                    String sAlertHr = sHr.split(":")[0];
                    Integer iHr = Helper.tryParseToInt(sAlertHr);
                    if (iHr.toString().equals(Definitions.alertSendHour.toString())) {
                        selectedIndex = i;
                        break;
                    }
                }
                // The false argument turns off the selection animation. onItemSelected may still
                // fire, but spinnerTouched is false at this point.
                spnHours.setSelection(selectedIndex, false);
            }

            Helper.Log("NLSettingsData: " + Definitions.isAlertOnceADay + "===" + Definitions.alertSendHour);

        } catch(Exception ex) {
            Helper.Err("NewsAgentManagerActivity onResume", ex.toString());
        }
    }


    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();

            // Detaching the adapter lets the RecyclerView release its rows and their listeners as
            // the activity goes away.
            if(rvItems != null) {
                rvItems.setAdapter(null);
            }
        } catch(Exception ex) {
            Helper.Err("onDestroy onCreate", ex.toString());
        }
    }


    private void initControls() {
        try {

            // A TreeMap keeps rows sorted by topic name with no extra sort step.
            items = new TreeMap<>();
            drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
            rlTopMessage = (RelativeLayout) findViewById(R.id.llManagerTagitTopMessage);
            TextView tvTitle = (TextView) findViewById(R.id.tvManagerTagitTitle);
            ImageView imageView_actionBar_right_icon = (ImageView)findViewById(R.id.imageView_actionBar_right_icon);
            ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
            // Fills the side drawer opened by showSideMenu.
            MenuBuilder.getInstance(this, this).setSideMenuItems();
            pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
            rvItems = (RecyclerView) findViewById(R.id.rvItems);
            llToAllNotifications = (LinearLayout) findViewById(R.id.llToAllNotifications);
            TextView tvSubject = (TextView) findViewById(R.id.tvSubject);
            TextView tvNotifications = (TextView) findViewById(R.id.tvNotifications);
            TextView tvPushNotifications = (TextView) findViewById(R.id.tvPushNotifications);
            TextView tvDeleteFromList = (TextView) findViewById(R.id.tvDeleteFromList);
            TextView txtTagTitle = (TextView) findViewById(R.id.txtTagTitle);
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            TextView txtNLTitle = (TextView) findViewById(R.id.txtNLTitle);
            TextView txtSpinnerPrefix = (TextView) findViewById(R.id.txtSpinnerPrefix);
            rbGroup = (RadioGroup) findViewById(R.id.rbGroup);
            final RadioButton rb0 = (RadioButton) findViewById(R.id.rb0);
            final RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
            llManagerTagitTopMessage = (RelativeLayout) findViewById(R.id.llManagerTagitTopMessage);
            tvManagerTagitEventMessage = (TextView) findViewById(R.id.tvManagerTagitEventMessage);
            ImageView ivAddTagit  = (ImageView) findViewById(R.id.ivAddTagit);
            spnHours = (Spinner) findViewById(R.id.spnHours);
            set = new HashSet<>();
            setPush = new HashSet<>();

            Typeface tfMedium = Helper.setFontType(ctx, 3);
            Typeface tfBold = Helper.setFontType(ctx, 4);

            if(txtTitle!=null) {
                txtTitle.setTypeface(tfMedium);
                txtTitle.setText(Definitions.notificationsPageTitle2);
            }

            if(txtNLTitle!=null) {
                txtNLTitle.setTypeface(tfMedium);
                txtNLTitle.setText(Definitions.notificationsPageNLTitle);
            }
            if(txtTagTitle!=null) {
                txtTagTitle.setTypeface(tfBold);
                txtTagTitle.setText(Definitions.notificationsPageLinkText);
            }
            if(tvManagerTagitEventMessage!=null) {
                tvManagerTagitEventMessage.setTypeface(tfMedium);
            }

            if(tvSubject!=null) {
                tvSubject.setTypeface(tfBold);
                // Turns literal backslash-n sequences in the configured text into real line breaks
                // for the column header.
                tvSubject.setText(Definitions.notificationsSubjectColumnName.replace("\\n", "\n"));

                // The subject column takes weight 3 when the push column is hidden and 2 when it
                // is shown. ViewHolder uses the same weights for row titles, so headers and rows
                // line up.
                if(!Definitions.myGlobesNotificationEnabled) {
                    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
                    tvSubject.setLayoutParams(lparam);
                } else {
                    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    tvSubject.setLayoutParams(lparam);
                }
            }

            if(tvNotifications!=null) {
                tvNotifications.setTypeface(tfBold);
                tvNotifications.setText(Definitions.notificationsMailColumnName.replace("\\n", "\n"));
            }

            if(tvPushNotifications!=null) {
                tvPushNotifications.setTypeface(tfBold);
                tvPushNotifications.setText(Definitions.notificationsPushColumnName.replace("\\n", "\n"));

                // Only this flag makes the push header visible; otherwise it keeps its layout
                // visibility.
                if(Definitions.myGlobesNotificationEnabled) {
                    tvPushNotifications.setVisibility(View.VISIBLE);
                }
            }

            if(tvDeleteFromList!=null) {
                tvDeleteFromList.setTypeface(tfBold);
                tvDeleteFromList.setText(Definitions.notificationsRemoveColumnName.replace("\\n", "\n"));
            }
            if(tvTitle!=null) {
                tvTitle.setTypeface(tfBold);
                tvTitle.setText(Definitions.notificationsPageTitle);
            }

            if(btnBack!=null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the same static flag as onBackPressed, so the previous screen sees
                        // both back paths the same way.
                        Definitions.isBackFromTagiotNode = true;
                        finish();
                    }
                });
            }

            if(imageView_actionBar_right_icon!=null) {
                imageView_actionBar_right_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSideMenu();
                    }
                });
            }

            if(ivAddTagit!=null) {
                ivAddTagit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.redirectToSearchTagiotPage(ctx);
                    }
                });
            }

            if(rvItems!=null) {
                rvItems.setHasFixedSize(true);
                // Caches up to 100 off-screen rows so scrolling back does not rebind them.
                rvItems.setItemViewCacheSize(100);
                rvItems.setDrawingCacheEnabled(true);
                rvItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }

            // Reloads the full list: setItems(0) means no cap, and a new adapter is built over the
            // refilled map.
            if(llToAllNotifications!=null) {
                llToAllNotifications.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItems(0);
                         UserTagiotAdapter nAdapter = new UserTagiotAdapter(ctx, items);
                         rvItems.setAdapter(nAdapter);
                    }
                });
            }

            if (spnHours != null) {
                ArrayAdapter<String> spHoursAdapter = new ArrayAdapter<>(this,
                         R.layout.spinner_item, itemsHours);

                spnHours.setAdapter(spHoursAdapter);
                // Default hour before any saved setting is restored in onResume.
                spnHours.setSelection(spHoursAdapter.getPosition("14:00"), false);

                spnHours.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN marks user input. Returning false lets the spinner still
                    // handle the touch and open its dropdown.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        spinnerTouched = true;
                    }
                    return false;
                }});

                spnHours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(spinnerTouched) {
                            Helper.Log("NLSettingsData 3: " + position + "===" + id);
                            // An hour pick is sent only in once-a-day mode. With rb0 checked the
                            // choice stays local until rb1 is chosen.
                            if(rb1.isChecked()) {
                                // For "18:00" this gives "18" and then 18. For "00:00" it gives 0,
                                // which the next check turns into 24.
                                String sPlannedHour = itemsHours[position].split(":")[0];
                                int iPlannedHour = -1;

                                if(!TextUtils.isEmpty(sPlannedHour)) {
                                    iPlannedHour = Helper.tryParseToInt(sPlannedHour);
                                }

                                if(iPlannedHour == 0) {
                                    iPlannedHour = 24;
                                }

                                sendNLTimeSettingsToServer(true, iPlannedHour);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            if(txtSpinnerPrefix!=null) {
                txtSpinnerPrefix.setTypeface(tfBold);
            }
            if(rb0!=null) {
                rb0.setTypeface(tfBold);
                rb0.setText(Definitions.notificationsPageNLSet1);
            }
            if(rb1!=null) {
                rb1.setTypeface(tfBold);
                rb1.setText(Definitions.notificationsPageNLSet2);
            }

            if(rbGroup!=null) {

                // The radio buttons set the same flag as the spinner, so one touch on either
                // enables posts from both listeners.
                rb0.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Helper.Log("setOnTouchListener rb0");
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            spinnerTouched = true;
                        }
                        return false;
                    }});

                rb1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Helper.Log("setOnTouchListener rb1");
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            spinnerTouched = true;
                        }
                        return false;
                    }});

                // rb0 turns daily sending off and posts hour -1. rb1 posts the hour now shown in
                // the spinner, after the same 0-to-24 conversion used in onItemSelected.
                rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup rbGroup, int checkedId) {

                        if(spinnerTouched) {
                            if (checkedId == R.id.rb0) {
                                sendNLTimeSettingsToServer(false, -1);
                            } else if (checkedId == R.id.rb1) {
                                if(spnHours != null) {
                                    // The spinner always has a selection here because initControls
                                    // set "14:00" before any listener could fire.
                                    String itemHour = spnHours.getSelectedItem().toString();

                                    String sPlannedHour = itemHour.split(":")[0];
                                    int iPlannedHour = -1;

                                    if(!TextUtils.isEmpty(sPlannedHour)) {
                                        iPlannedHour = Helper.tryParseToInt(sPlannedHour);
                                    }

                                    if(iPlannedHour == 0) {
                                        iPlannedHour = 24;
                                    }

                                    sendNLTimeSettingsToServer(true, iPlannedHour);
                                }
                            }
                        }
                    }
                });
            }

        } catch(Exception ex) {
            Helper.Err("NewsAgentManagerActivity initControls", ex.toString());
        }
    }


    /**
     * Posts the newsletter timing to Definitions.setAlertUrl. Nothing is sent unless both a user
     * id and a secret are present. hr is -1 when onceADay is false. isAlertOnceADay and
     * alertSendHour change only after a successful reply.
     */
    private void sendNLTimeSettingsToServer(final boolean onceADay, final int hr) {
        try {

            Helper.Log("sendNLTimeSettingsToServer: " + onceADay + "===" + hr);
            if(!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sUserSecret)) {

                // A new client per call; the reply arrives later on the handler below.
                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Definitions.AndroidAppUserAgent);
                RequestParams params = new RequestParams();
                params.put("user_id", sUserID);
                params.put("secret", sUserSecret);
                params.put("send_once_a_day", onceADay);
                params.put("send_hour", hr);

                // On success Definitions changes to the new choice, and the hour is stored only in
                // once-a-day mode, so turning daily sending off keeps the last hour. On failure
                // only the status is logged; the radio and spinner are not reverted.
                client.post(Definitions.setAlertUrl, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        Helper.Log("sendNLTimeSettingsToServer onSuccess: " + statusCode);
                        Definitions.isAlertOnceADay = onceADay;
                        if(onceADay) {
                            Definitions.alertSendHour = String.valueOf(hr);
                        }
                        // Shows the success text in the top message bar.
                        Helper.SlideAnimation(ctx, rlTopMessage, tvManagerTagitEventMessage, Definitions.notificationSettingsSuccessToastMessage, true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Helper.Log("sendNLTimeSettingsToServer onFailure: " + statusCode);
                    }
                });
            }

        } catch(Exception ex) {
            Helper.Err("sendNLTimeSettingsToServer", ex.toString());
        }
    }

    public void showSideMenu(){

        try {
            // Opens or closes the side drawer at the END edge, whichever it is not.
            if (drawer != null) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        } catch (Exception ex){
            Helper.Err("showSideMenu", ex.toString());
        }
    }

    /**
     * Refills items from DataStore's current table. A cnt of zero, a negative cnt or a cnt of at
     * least the table size means all entries; any other cnt caps how many entries are read.
     */
    private void setItems(int cnt) {
        try {
            if(items != null ) {
                // Cleared in place rather than replaced, because adapters hold this same map
                // object.
                items.clear();

                Hashtable<String, UserTagit> userTagiots = DataStore.getInstance().getUserTagiotExt();
                int totalItems = 0;
                // With 5 entries, cnt 3 reads 3 entries and cnt 0 reads all 5. The cap counts
                // entries read, including skipped ones, and Hashtable order is unspecified, so
                // which entries fall under a cap is not fixed.
                if(cnt <= 0 || cnt >= userTagiots.size()) {
                    totalItems = userTagiots.size();
                } else {
                    totalItems = cnt;
                }

                int count = 0;
                Set<Map.Entry<String, UserTagit>> nAll = userTagiots.entrySet();
                for (Iterator<Map.Entry<String, UserTagit>> it = nAll.iterator(); it.hasNext(); ) {
                    Map.Entry<String, UserTagit> nEntry = it.next();

                    if(count >= totalItems) {
                        break;
                    }

                    UserTagit utagit = nEntry.getValue();

                    String sKey = utagit.getTagitId();
                    String sValue = utagit.getTagitName();

                    // Entries with an empty id or name are skipped. For two topics with the same
                    // name, the one read first keeps the row.
                    if(utagit != null && !TextUtils.isEmpty(sKey) && !TextUtils.isEmpty(sValue) && !items.containsKey(sValue)) {
                        items.put(sValue, sKey);
                     }

                    Helper.Log("AddTagitToList: ===" + sKey + "===" + sValue);
                    count++;
                }
            }

        } catch(Exception ex) {
            Helper.Err("setItems", ex.toString());
        }
    }


    private void buildUserTagiotList() {
        try {

            // A new layout manager and a new adapter are built on every call, from onResume and
            // after the JSON load alike.
            RecyclerView.LayoutManager nlayoutManager = new LinearLayoutManager(this);
            rvItems.setLayoutManager(nlayoutManager);
            setItems(0);
            UserTagiotAdapter nAdapter = new UserTagiotAdapter(ctx, items);
            rvItems.setAdapter(nAdapter);

        } catch (Exception err_a) {
            Helper.Err("NewsAgentManagerActivity buildUserTagiotList", err_a.toString());
        }
    }


    /**
     * Shows the loading spinner; JsonGetUserTagiotReader calls this before its request and
     * hideProgressBar after it.
     */
    private void showProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception err) {
            Helper.Err("showProgressBar", err.toString());
        }
    }

    private void hideProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }
        } catch (Exception err) {
            Helper.Err("hideProgressBar", err.toString());
        }
    }

    /**
     * Parses a JSON array of objects with name, id and push fields. It runs on the AsyncTask
     * worker thread, so items and both sets are filled off the UI thread.
     */
    private void storeData(String sData) {
        try {
            final JSONArray jArray = new JSONArray(sData);
            int arrSize = jArray.length();

            for (int i = 0; i < arrSize; i++) {
                // Each element has its own try, so one bad or incomplete object is logged and
                // skipped without dropping the rest.
                try {
                    JSONObject jObj = (JSONObject) jArray.get(i);
                    if(jObj != null) {
                        String sName = jObj.get("name").toString();
                        String sID = jObj.get("id").toString();
                        final int iPush = Helper.tryParseToInt(jObj.get("push").toString());

                        if (!TextUtils.isEmpty(sName) && !items.containsKey(sName) && !TextUtils.isEmpty(sID)) {
                            items.put(sName, sID);
                            if (!set.contains(sID)) {
                                set.add(sID);
                            }
                        }

                        // Checked separately from the name test, so an id can enter setPush even
                        // when its name was a duplicate and got no row.
                        if (iPush == 1 && !TextUtils.isEmpty(sID) && !setPush.contains(sID)) {
                            setPush.add(sID);
                        }
                    }

                } catch (Exception ie) {
                    Helper.Err("storeData inner", ie.toString());
                }
            }

        } catch (Exception e) {
            Helper.Err("storeData", e.toString());
        }
    }

    private void onParsingFinished() {
        try {
            // Writes the gathered ids to local storage under sPrefName only when both the name and
            // the set are non-empty.
            if (!TextUtils.isEmpty(sPrefName) && set.size() > 0) {
                Helper.UpdateLocalDataSet(ctx, set, sPrefName);
            }
        } catch (Exception ex) {
            Helper.Err("onParsingFinished", ex.toString());
        }
    }


    /**
     * Inner, not static, because rows need the activity's ctx, userTagiots, shared checkbox
     * listener and message views.
     */
    public class UserTagiotAdapter extends RecyclerView.Adapter<UserTagiotAdapter.ViewHolder> {
        private SortedMap<String, String> mDataset;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CheckBox chkNotification;
            public CheckBox chkPushNotification;
            public RelativeLayout rlChkNotification;
            public RelativeLayout rlChkPushNotification;
            public ImageView ivTrash;
            public LinearLayout llTagitRow;
            public View vvDelim;
            /**
             * Height and delimiter visibility as inflated, kept so a recycled row can be restored
             * after the delete animation shrank and hid it.
             */
            private int rowHeight;
            private int delimVisibility;

            public ViewHolder(View v) {
                super(v);
                llTagitRow = (LinearLayout) v.findViewById(R.id.llTagitRow);
                title = (TextView) v.findViewById(R.id.tvTitle);
                rlChkNotification = (RelativeLayout) v.findViewById(R.id.rlChkNotification);
                rlChkPushNotification = (RelativeLayout) v.findViewById(R.id.rlChkPushNotification);
                chkNotification = (CheckBox) v.findViewById(R.id.chkNotification);
                chkPushNotification = (CheckBox) v.findViewById(R.id.chkPushNotification);
                ivTrash  = (ImageView)v.findViewById(R.id.ivTrash);
                vvDelim  = (View)v.findViewById(R.id.vvDelim);
                if(llTagitRow != null && llTagitRow.getLayoutParams() != null) {
                    rowHeight = llTagitRow.getLayoutParams().height;
                }
                if(vvDelim != null) {
                    delimVisibility = vvDelim.getVisibility();
                }
                // Row title weights 2 and 3 match the header weights set in initControls for the
                // same flag.
                if(Definitions.myGlobesNotificationEnabled) {
                    if (rlChkPushNotification != null) {
                        rlChkPushNotification.setVisibility(View.VISIBLE);
                    } else {
                        rlChkPushNotification.setVisibility(View.GONE);
                    }

                    if(title != null) {
                        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        title.setLayoutParams(lparam);
                    }
                } else {
                    if(title != null) {
                        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
                        title.setLayoutParams(lparam);
                    }
                }
            }
        }

        public UserTagiotAdapter(Context ctx, SortedMap<String, String> items) {
            // Keeps the caller's map itself, so later changes to items show up without a new
            // adapter.
            mDataset = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_user_tagit, parent, false);

                return new ViewHolder(v);
            } catch (Exception ex) {
                Helper.Err("UserTagiotAdapter onCreateViewHolder", ex.toString());
            }
            // Reached only when inflation throws; the exception is logged first.
            return null;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {

                // The nth value and nth key come from the same SortedMap, so they pair up. For
                // {"Alpha":"7","Beta":"3"}, position 1 gives id "3" and name "Beta". Each bind
                // copies the whole map into arrays.
                final String tagID = mDataset.values().toArray()[position].toString();
                final String tagName = mDataset.keySet().toArray()[position].toString();

                // A recycled row may still be collapsed or hidden by an earlier delete animation,
                // so its animation, height and visibility are reset before reuse.
                if(holder.llTagitRow != null) {
                    holder.llTagitRow.clearAnimation();
                    if(holder.llTagitRow.getLayoutParams() != null) {
                        holder.llTagitRow.getLayoutParams().height = holder.rowHeight;
                    }
                    holder.llTagitRow.setVisibility(View.VISIBLE);
                }
                if(holder.vvDelim != null) {
                    holder.vvDelim.setVisibility(holder.delimVisibility);
                }

                if(holder.title != null) {
                    holder.title.setText(tagName);
                    Typeface tipNrmFont = Helper.setFontType(ctx, 3);
                    holder.title.setTypeface(tipNrmFont);
                }

                if(holder.rlChkNotification != null) {
                    // Tapping the cell around the checkbox toggles it; the shared listener then
                    // checks the cell's pressed state.
                    holder.rlChkNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.chkNotification != null) {
                                holder.chkNotification.setChecked(!holder.chkNotification.isChecked());
                            }
                        }
                    });
                }

                if(holder.chkNotification != null) {
                    // "0:" marks the mail checkbox and "1:" the push one. The prefix is the type
                    // that onCheckBoxChanged passes on, and the rest is the topic id.
                    holder.chkNotification.setTag("0:" + tagID);
                    // The listener is attached before setChecked below, so presetting calls it
                    // too. It passes nothing on because neither the box nor its cell is pressed.
                    holder.chkNotification.setOnCheckedChangeListener(onCheckBoxChanged);

                    // Checked only when the topic is in the table and isNL() is true; a missing
                    // topic shows unchecked.
                    if (userTagiots.containsKey(tagID)) {

                        UserTagit nTiot = userTagiots.get(tagID);
                        if(nTiot != null && nTiot.isNL()) {
                            holder.chkNotification.setChecked(true);
                        } else {
                            holder.chkNotification.setChecked(false);
                        }
                    } else {
                        holder.chkNotification.setChecked(false);
                    }
                }

                if(holder.rlChkPushNotification != null) {
                    holder.rlChkPushNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.chkPushNotification != null) {
                                holder.chkPushNotification.setChecked(!holder.chkPushNotification.isChecked());
                            }
                        }
                    });
                }

                if(holder.chkPushNotification != null) {
                    holder.chkPushNotification.setTag("1:" + tagID);
                    holder.chkPushNotification.setOnCheckedChangeListener(onCheckBoxChanged);

                    if (userTagiots.containsKey(tagID)) {
                        Helper.Log("HashTable chkNotification");
                        UserTagit nTiot = userTagiots.get(tagID);
                        // Same rule as the mail box, using isPush() instead.
                        if(nTiot != null && nTiot.isPush()) {
                            holder.chkPushNotification.setChecked(true);
                        } else {
                            holder.chkPushNotification.setChecked(false);
                        }
                    } else {
                        holder.chkPushNotification.setChecked(false);
                    }
                }


                if(holder.ivTrash!=null) {
                    holder.ivTrash.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(!TextUtils.isEmpty(tagID)) {
                                    // Removal passes type 2, while checkbox changes pass 0 or 1
                                    // from their tag.
                                    Helper.SetTagitByType(ctx, tagID, "", "TagsManager", 2);
                                    FRB.sendRemoveAlertFromList(ctx);
                                    try {
                                        String message = Definitions.removeTagitToastMessage + " '" + tagName + "'";
                                        Helper.SlideAnimation(ctx, llManagerTagitTopMessage, tvManagerTagitEventMessage, message, true);

                                        if(holder.llTagitRow!=null) {
                                            final View vHiddenView = holder.llTagitRow;
                                            // Collapses the row over 400 ms. With initialHeight
                                            // 120 and interpolatedTime 0.25, the height becomes
                                            // 120 - 30 = 90. At time 1 the row and its delimiter
                                            // are hidden instead.
                                            final int initialHeight = vHiddenView.getMeasuredHeight();
                                            Animation a = new Animation() {
                                                @Override
                                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                                    // The entry stays in mDataset; the row is only
                                                    // hidden, which is why binding restores height and
                                                    // visibility.
                                                    if (interpolatedTime == 1) {
                                                        vHiddenView.setVisibility(View.GONE);
                                                        if(holder.vvDelim!=null) {
                                                            holder.vvDelim.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        vHiddenView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                                                        vHiddenView.requestLayout();
                                                    }
                                                }

                                                @Override
                                                public boolean willChangeBounds() {
                                                    return true;
                                                }
                                            };

                                            a.setDuration(400);
                                            vHiddenView.startAnimation(a);
                                        }

                                    } catch (Exception ae) {
                                        Helper.Err("setTagiot animation", ae.toString());
                                    }
                                }
                            }catch(Exception e){
                                Helper.Err("UserTagiotAdapter ivTrash click", e.toString());
                            }
                        }
                    });
                }

            } catch (Exception ex) {
                Helper.Err("UserTagiotAdapter onBindViewHolder", ex.toString());
            }
        }


        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }

    /**
     * Shared by every row's checkboxes; the tag tells it which topic and which alert type changed.
     */
    private CompoundButton.OnCheckedChangeListener onCheckBoxChanged = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {

                // Separates user taps from programmatic setChecked during binding. A tap on the
                // surrounding cell leaves the box itself unpressed, so the parent RelativeLayout's
                // pressed state is used instead.
                boolean isPressed = buttonView.isPressed();
                ViewParent cbParent = buttonView.getParent();

                if(!isPressed) {
                    if (cbParent instanceof RelativeLayout) {
                        RelativeLayout rlLayout = (RelativeLayout) cbParent;
                        if(rlLayout!=null) {
                            isPressed = rlLayout.isPressed();
                        }
                    }
                }

                if (isPressed) {
                    // For tag "1:42", iPush is 1 and sAction is "42". A tag without ':' or with
                    // nothing after it is ignored.
                    if (buttonView.getTag() != null && buttonView.getTag().toString().indexOf(":") != -1) {
                        String[] arrdata = buttonView.getTag().toString().split(":");
                        if (arrdata.length > 1) {
                            int iPush = Helper.tryParseToInt(arrdata[0]);
                            String sAction = arrdata[1];

                            Helper.Log("onCheckBoxChanged: ===" + sAction + "===" + iPush+ "===" + isChecked);

                            if (!TextUtils.isEmpty(sAction)) {
                                if(isChecked) {
                                    Helper.SetTagitByType(ctx, sAction, "", "TagsManager", iPush);
                                } else {
                                    Helper.SetTagitByType(ctx, sAction, "", "TagsManager", iPush);
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                Helper.Err("onCheckBoxChanged", e.toString());
            }
        }
    };





    /**
     * Static with a weak reference, so a running task does not keep the activity alive after it
     * closes.
     */
    private static class JsonSetPushForTagit extends AsyncTask<String, Void, Void> {
        private final WeakReference<NewsAgentManagerActivity> _nm;


        public JsonSetPushForTagit(NewsAgentManagerActivity sa) {
            _nm = new WeakReference<NewsAgentManagerActivity>(sa);
        }


        @Override
        protected Void doInBackground(String... argus) {
            try {
                // Expects two arguments: the topic action and the change target. Fewer throws,
                // which the catch below logs.
                String sAction = argus[0];
                String sTargetChange = argus[1];
                // If the activity has been collected, get() returns null and the exception is
                // caught and logged.
                String sUserID = _nm.get().sUserID;

                if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sAction) && !TextUtils.isEmpty(sTargetChange)) {
                    // Fills the URL pattern with user id, action and target, then adds a push
                    // target parameter. The reply is only logged.
                    String url = String.format(Definitions.ADD_TAGIT_URL, sUserID, sAction, sTargetChange) + "&target=push";
                    HttpHandler sh = new HttpHandler();
                    String sData = sh.ServiceCall(url);
                    Helper.Log("JsonSetPushForTagit: " + sData);
                }
            } catch (Exception ex) {
                Helper.Err("JsonSetPushForTagit doInBackground", ex.toString());
            }

            return null;
        }
    }


    /**
     * Loads the user's topics from a URL: shows progress, fetches and parses on the worker thread,
     * then updates the UI in onPostExecute.
     */
    private static class JsonGetUserTagiotReader extends AsyncTask<String, Void, Void> {

        private final WeakReference<NewsAgentManagerActivity> _nm;

        public JsonGetUserTagiotReader(NewsAgentManagerActivity sa) {
            _nm = new WeakReference<NewsAgentManagerActivity>(sa);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Runs on the UI thread before the request starts.
            _nm.get().showProgressBar();
        }

        @Override
        protected Void doInBackground(String... argus) {

            try {
                String url = argus[0];
                HttpHandler sh = new HttpHandler();
                String sData = sh.ServiceCall(url);
                Helper.Log("JsonGetUserTagiotReader url: " + url);
                // An empty reply skips parsing; the list is still rebuilt in onPostExecute.
                if (!TextUtils.isEmpty(sData)) {
                    _nm.get().storeData(sData);
                }
               
            } catch (Exception e) {
                Helper.Err("TagiotSearchManager JsonGetAllTagiotReader doInBackground", e.toString());
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Order: hide progress, rebuild the list on the UI thread, then persist set. setItems
            // does not clear set, so the ids gathered by storeData are still there.
            _nm.get().hideProgressBar();
            _nm.get().buildUserTagiotList();
            _nm.get().onParsingFinished();
        }
    }



    @Override
    public void onBackPressed() {
        try{
            super.onBackPressed();
            // Sets the same flag as the action-bar back button; the flag is static, so setting it
            // after super still reaches the next screen.
            Definitions.isBackFromTagiotNode = true;
            Helper.Log("NewsAgentManagerActivity onBackPressed");
        }catch(Exception e){
            Helper.Err("NewsAgentManagerActivity onBackPressed", e.toString());
        }
    }
}
