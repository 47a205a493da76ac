package il.co.evrebex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.Tagit;
import il.co.evrebex.android.Objects.UserTagit;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

public class Helper {

    /***************************************FIREBASE*************************/
    public static void FBManagePushTopic(final Context ctx, String topic, final boolean isSubscribe, final boolean isFromClick) {
        try {
            // An empty or null topic does nothing. All exceptions end in the outer catch, which
            // logs them and shows a message.
            if (!TextUtils.isEmpty(topic)) {
                final FirebaseMessaging fb = FirebaseMessaging.getInstance();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
                boolean isPushEnabled = sharedPref.getBoolean("notificationsPref", true);
                boolean isGeneralTopicEnable = sharedPref.getBoolean("push_general_topic_v1", true);
                // The user's tag table is read once. The callbacks later use the same table object
                // to set the push flag on a matching tag.
                final Hashtable hs = DataStore.getInstance().getUserTagiotExt();
                Log("FBManagePushTopic topic: " + topic + " subscribe: " + isSubscribe + " isPushEnabled: " + isPushEnabled + " isGeneralTopicEnable: " + isGeneralTopicEnable + " isFromClick: " + isFromClick);
                // Without a token yet, retry the AWS registration a little later
                try {
                    if (!TextUtils.isEmpty(Definitions.pushFBToken))
                        AWSManagePushTopic(ctx, topic, isSubscribe, isFromClick);
                    else {
                        // A Handler built with no arguments uses the calling thread's Looper. On a
                        // thread without one it throws, and the catch below only logs it. The AWS
                        // call is retried once after 3000 ms and dropped if the token is still
                        // empty.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Helper.Log("Amazon AWS pushFBToken: " + Definitions.pushFBToken);
                                if (!TextUtils.isEmpty(Definitions.pushFBToken))
                                    AWSManagePushTopic(ctx, topic, isSubscribe, isFromClick);
                            }
                        }, 3000L);
                    }
                } catch (Exception e) {
                    Helper.Log("AWSManagePushTopic parent" + e.getMessage());
                }
                if (fb != null) {
                    // Firebase calls go ahead only when push is on or the unsubscribed-from-all
                    // flag is set. Otherwise every topic is dropped.
                    if (isPushEnabled || Definitions.UnsubscribedFromAllTopics) {
                        if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic) && topic.equals(Definitions.pushAllUsersTopic)) {
                            // An automatic subscribe to the all-users topic is ignored once the
                            // user has turned that topic off. Only a click can re-enable it. This
                            // return also skips the Firebase call, but the AWS registration above
                            // has already run.
                            if (isSubscribe && !isFromClick && isGeneralTopicEnable == false) {
                                return;
                            } else {
                                // The stored preference follows the request at once, before
                                // Firebase reports whether the call succeeded.
                                savePrefBool(ctx, "push_general_topic_v1", isSubscribe);
                            }
                        }
                        // Topics found in the user's tag table are not added to the local topic
                        // array. Their state is kept through setIsPush in the callbacks instead.
                        if (!hs.containsKey(topic)) {
                            ManagePushTopicArray(ctx, topic, isSubscribe);
                        }
                        // The user ID is read once here and captured, so both callbacks report the
                        // same value.
                        final String sUserID = String.valueOf(getUserID(ctx));
                        if (isSubscribe) {
                            fb.subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Helper.Log("FBManagePushTopic Successfully subscribed to topic 3: " + topic + "===" + isFromClick);
                                        // Once the all-users topic is confirmed, it is recorded
                                        // locally and the old all-users topic is removed.
                                        if (topic.equals(Definitions.pushAllUsersTopic)) {
                                            Helper.ManagePushTopicArray(ctx, Definitions.pushAllUsersTopic, true);
                                            Helper.FBSimpleUnsubscribeAndRemoveFromLocal(ctx, fb, Definitions.pushAllUsersTopicOld);
                                        }
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, true, isFromClick);
                                        if (hs.containsKey(topic)) {
                                            UserTagit oTagIt = (UserTagit) hs.get(topic);
                                            oTagIt.setIsPush(true);
                                        }
                                    } else {
                                        Helper.Log("FBManagePushTopic NOT subscribed to topic 3: " + topic + "===" + isFromClick);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, false, isFromClick);
                                    }
                                }
                            });
                        } else {
                            fb.unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Helper.Log("FBManagePushTopic Sucessfully Unsubscribed from topic 3: " + topic);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, true, isFromClick);
                                        if (hs.containsKey(topic)) {
                                            UserTagit oTagIt = (UserTagit) hs.get(topic);
                                            oTagIt.setIsPush(false);
                                        }
                                    } else {
                                        Helper.Log("FBManagePushTopic NOT Unsubscribed from topic 3: " + topic);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, false, isFromClick);
                                    }
                                }
                            });
                        }
                    } else {
                        UnsubscribeFromAllTopics(ctx, false);
                    }
                }
            }
        } catch (Exception ex) {
            Err("FBManagePushTopic", ex.toString());
            Mess(ctx, "FBManagePushTopic() ===" + ex.toString());
        }
    }

    public static void SaveDisabledPushSettings(String sUserID, final boolean isUserWantsPush) {
        try {
            String sDeviceName = getDeviceName();
            // A null user ID is sent as an empty string.
            if (sUserID == null)
                sUserID = "";
            // Posts only when the feature flag is on and a device name is available. pushEnabled
            // is sent as 1 or 0.
            if (Definitions.enableToSaveDisabledPushSettings == true && !TextUtils.isEmpty(sDeviceName)) {
                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Definitions.AndroidAppUserAgent);
                RequestParams params = new RequestParams();
                params.put("os", "android");
                params.put("type", "pushSettings");
                params.put("device", sDeviceName);
                params.put("deviceId", Definitions.DeviceID);
                params.put("userid", sUserID);
                params.put("verName", Definitions.CURRENT_APP_VERSION_NAME);
                params.put("verCode", Definitions.CURRENT_APP_VERSION_CODE);
                params.put("pushEnabled", isUserWantsPush == true ? 1 : 0);
                Log("SaveDisabledPushSettings: ===" + Definitions.pushStatAPIURL + "===" + sDeviceName + "===" + sUserID + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.CURRENT_APP_VERSION_CODE);
                client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Helper.Log("SaveDisabledPushSettings onSuccess: " + statusCode + "===" + new String(response));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        Helper.Log("SaveDisabledPushSettings onFailure: " + statusCode + "===" + new String(response));
                    }
                });
            }
        } catch (Exception ex) {
            Err("SaveDisabledPushSettings", ex.toString());
        }
    }

    private static void SendFFPushStatEventToGlobesDB(String topic, boolean isSubscribe, String sUserID, boolean isSuccess, boolean isFromClick) {
        try {
            // Nothing is sent unless stat saving is enabled and both the token and the URL are
            // set.
            if (Definitions.pushEnableToSaveStatToGlobesDB == true && !TextUtils.isEmpty(Definitions.pushFBToken) && !TextUtils.isEmpty(Definitions.pushStatAPIURL)) {
                Log("SendFFPushStatEventToGlobesDB: " + isSuccess + "===" + isFromClick);
                // The client and params are final so the failure handler can hand the same request
                // to the retry.
                final AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Definitions.AndroidAppUserAgent);
                final RequestParams params = new RequestParams();
                params.put("type", "subscriber");
                params.put("deviceid", Definitions.DeviceID);
                params.put("token", Definitions.pushFBToken);
                params.put("userid", sUserID);
                params.put("topic", topic);
                params.put("status", isSubscribe ? "subscribe" : "unsubscribe");
                params.put("platform", "android");
                params.put("fromClick", Boolean.valueOf(isFromClick));
                // The "error" parameter is present only for failed attempts. The server sees no
                // such key on success.
                if (!isSuccess) {
                    params.put("error", "error");
                }
                client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Helper.Log("PushAsyncHttpClient onSuccess: " + statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        Helper.Log("PushAsyncHttpClient onFailure: " + statusCode);
                        // On a TLS handshake failure, retry the request once
                        if (error != null) {
                            String emsg = error.getMessage();
                            if (!TextUtils.isEmpty(emsg)) {
                                emsg = emsg.toLowerCase().trim();
                                if (emsg.indexOf("handshake") != -1) {
                                    SendFFPushStatEventToGlobesDBUnSecured(client, params);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Err("SendFFPushStatEventToGlobesDB", ex.toString());
        }
    }

    public static boolean IsUserPushEnabled(Context ctx) {
        try {
            // A missing preference counts as enabled, matching the default of true used when
            // reading "notificationsPref". An exception yields false.
            if (!isPrefExists(ctx, "notificationsPref"))
                return true;
            return getPrefBool(ctx, "notificationsPref");
        } catch (Exception ex) {
            Err("IsUserPushEnabled", ex.toString());
            return false;
        }
    }

    public static float DaysDiff(long Date1) {
        float iReturn = -1;
        try {
            Date currDateX = Calendar.getInstance().getTime();
            long Date2 = currDateX.getTime();
            long msDiff = Date2 - Date1;
            // The division is done in long before the result becomes float, so whole days are
            // truncated toward zero. For example, 36 hours ago gives 1.0, and 36 hours ahead gives
            // -1.0, the same value returned on an exception.
            iReturn = msDiff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            Err("DaysDiff", e);
        }
        return iReturn;
    }

    /**
     * Does nothing when push is off. With token, stat URL and all-users topic all set, it only
     * records a subscribe stat with an empty user ID. Otherwise it subscribes to a fixed topic and
     * posts a stat with the given FCM token.
     */
    public static void TryToSubscribeWithoutOpenApp(final Context ctx, final String sFCMToken) {
        try {
            if (!IsUserPushEnabled(ctx)) {
                return;
            } else if (!TextUtils.isEmpty(Definitions.pushFBToken) && !TextUtils.isEmpty(Definitions.pushStatAPIURL) && !TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                SendFFPushStatEventToGlobesDB(Definitions.pushAllUsersTopic, true, "", true, false);
            } else {
                Log("TryToSubscribeWithoutOpenApp...");
                FBManagePushTopic(ctx, "generalTopic2024", true, false);
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            // The device ID must be read before it is put into the request below.
                            Definitions.DeviceID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // SyncHttpClient blocks until the response arrives, which is why this
                            // runs on its own thread.
                            final SyncHttpClient client = new SyncHttpClient();
                            final RequestParams params = new RequestParams();
                            params.put("type", "subscriber");
                            params.put("deviceid", Definitions.DeviceID);
                            params.put("token", sFCMToken);
                            params.put("userid", "");
                            params.put("topic", "generalTopic2024");
                            params.put("status", "subscribe");
                            params.put("platform", "android");
                            client.post("https://www.news-site.example/news/cache/pushStat.ashx", params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    Helper.Log("PushAsyncHttpClient onSuccess: " + statusCode);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                    if (error != null) {
                                        String emsg = error.getMessage();
                                        emsg = emsg.toLowerCase().trim();
                                        if (emsg.indexOf("handshake") != -1) {
                                            // The retry posts to Definitions.pushStatAPIURL, not
                                            // the fixed address above.
                                            SendFFPushStatEventToGlobesDBUnSecured(client, params);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                };
                new Thread(r).start();
            }
        } catch (Exception ex) {
            Err("TryToSubscribeWithoutOpenApp", ex.toString());
        }
    }

    /**
     * Reposts the same client and params once. Its failure handler only logs, so a second
     * handshake failure does not loop.
     */
    private static void SendFFPushStatEventToGlobesDBUnSecured(final AsyncHttpClient client, RequestParams params) {
        try {
            client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Helper.Log("PushAsyncHttpClientUnSecured onSuccess: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                    Helper.Log("PushAsyncHttpClientUnSecured onFailure: " + statusCode);
                }
            });
        } catch (Exception ex) {
            Err("SendFFPushStatEventToGlobesDBUnSecured", ex.toString());
        }
    }

    public static boolean isTablet(Context context) {
        try {
            // Read from a boolean resource, so the value follows the resource qualifiers chosen
            // for the device. False on failure.
            return context.getResources().getBoolean(R.bool.isTablet);
        } catch (Exception ex) {
            Err("isTablet", ex.toString());
        }
        return false;
    }

    public static void TryGetPianoUserDefFromServer(final Context ctx) {
        try {
            // Requests the user reference only when the feature is enabled, the endpoint is set,
            // and both user ID and email are known.
            if (Definitions.PianoEnabled == true && !TextUtils.isEmpty(Definitions.pianoWS)) {
                final String uid = getUserID(ctx);
                final String email = getUserEmail(ctx);
                Helper.Log("TryGetPianoUserDefFromServer: " + uid + "===" + email);
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(email)) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setUserAgent(Definitions.AndroidAppUserAgent);
                    RequestParams params = new RequestParams();
                    params.put("getuserref", "true");
                    params.put("uid", uid);
                    params.put("email", email);
                    Helper.Log("PianoUser: " + uid + "===" + email);
                    client.post(Definitions.pianoWS, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                String sUserRef = "";
                                // The whole response body, decoded as UTF-8, is stored as the user
                                // reference.
                                sUserRef = new String(response, "UTF-8");
                                Helper.setPianoUserRef(ctx, sUserRef);
                                Helper.Log("TryGetPianoUserDefFromServer onSuccess: " + sUserRef);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                            String emsg = error.getMessage().toLowerCase();
                            Helper.Log("TryGetPianoUserDefFromServer onFailure: " + statusCode + "===error: " + emsg);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Err("TryGetPianoUserDefFromServer", ex.toString());
        }
    }

    public static String GetCurrentDayOfWeek() {
        String sReturn = "";
        try {
            Calendar calendar = Calendar.getInstance();
            // Uses the device's default time zone and locale. The names returned are fixed English
            // strings, and "" is returned on failure.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    sReturn = "Sunday";
                    break;
                case Calendar.MONDAY:
                    sReturn = "Monday";
                    break;
                case Calendar.TUESDAY:
                    sReturn = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    sReturn = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    sReturn = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    sReturn = "Friday";
                    break;
                case Calendar.SATURDAY:
                    sReturn = "Saturday";
                    break;
            }
        } catch (Exception ex) {
            Err("GetCurrentDayOfWeek", ex.toString());
        }
        return sReturn;
    }

    // Converts "HH:mm dd.MM.yy" to an ISO-like UTC string; falls back to the current time
    public static String TryConvertToDateTZ(String s) {
        String sReturn = "";
        try {
            String[] dateAndTime = s.split(" ");
            // The current time is formatted first, so any input that does not match the pattern
            // returns now in GMT. A null input throws before this and returns "".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = new Date();
            sReturn = sdf.format(d);
            if (dateAndTime.length == 2) {
                String time = dateAndTime[0].trim();
                String datex = dateAndTime[1].trim();
                String[] timeprefix = time.split(":");
                String[] dateprefix = datex.split("\\.");
                if (timeprefix.length == 2 && dateprefix.length == 3) {
                    String dd = dateprefix[0].length() == 1 ? "0" + dateprefix[0] : dateprefix[0];
                    String mm = dateprefix[1].length() == 1 ? "0" + dateprefix[1] : dateprefix[1];
                    // Only a two-digit year gets "20" in front. Any other length is used
                    // unchanged.
                    String yy = dateprefix[2].length() == 2 ? "20" + dateprefix[2] : dateprefix[2];
                    String hh = timeprefix[0].length() == 1 ? "0" + timeprefix[0] : timeprefix[0];
                    String min = timeprefix[1].length() == 1 ? "0" + timeprefix[1] : timeprefix[1];
                    // For example, "9:05 3.4.24" gives "2024-04-03T09:05:00Z". The parts are
                    // padded but not checked as numbers, and the time is labelled Z as written,
                    // with no zone conversion.
                    sReturn = yy + "-" + mm + "-" + dd + "T" + hh + ":" + min + ":00Z";
                }
            }
        } catch (Exception ex) {
            Err("TryToConvertToDateTZ", ex.toString());
        }
        return sReturn;
    }

    public static List<String> getListOfTagiot(List<Tagit> listOfTagiots) {
        List<String> listString = null;
        try {
            // A null input gives an empty list. Null is returned only when the outer block fails.
            listString = new ArrayList<>();
            if (listOfTagiots == null)
                return listString;
            for (int i = 0, size = listOfTagiots.size(); i < size; i++) {
                try {
                    Tagit t = listOfTagiots.get(i);
                    if (t != null) {
                        // Underscores in tag names become spaces. Null entries, empty names and
                        // entries whose access throws are skipped without logging.
                        String s = t.getTagitName().replaceAll("_", " ");
                        if (!TextUtils.isEmpty(s))
                            listString.add(s);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            Err("getListOfTagiot", ex.toString());
            listString = null;
        }
        return listString;
    }

    private static boolean checkIfPaywallFree() {
        boolean bReturn = false;
        try {
            // The subjects are a comma-separated list, and each is matched as a case-insensitive
            // substring of the opener scheme.
            if (!TextUtils.isEmpty(Definitions.paywallFreeSubjects) && !TextUtils.isEmpty(Definitions.OPENER_URL_SCHEME)) {
                String[] iPaywallFree = Definitions.paywallFreeSubjects.split(",");
                for (String sSearch : iPaywallFree) {
                    if (Definitions.OPENER_URL_SCHEME.toLowerCase().indexOf(sSearch.toLowerCase()) != -1) {
                        bReturn = true;
                        Log("checkIfPaywallFree: " + sSearch.toLowerCase());
                        Definitions.OPENER_URL_SCHEME = "";
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        // The opener scheme is cleared on every call, matched or not, so it is used by one check
        // only.
        Definitions.OPENER_URL_SCHEME = "";
        return bReturn;
    }
}
