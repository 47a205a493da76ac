package il.co.evrebex.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import com.dxmdp.android.DataManagerProvider;
import com.dxmdp.android.requests.event.EventRequestProperties;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    public static class GetRedirectUniqueId extends AsyncTask<String, Void, String[]> {
        /**
         * A weak reference keeps the task from holding the activity alive. get() returns null once
         * the activity has been collected.
         */
        private final WeakReference<Activity> _act;

        public GetRedirectUniqueId(Activity activity) {
            _act = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(String... params) {
            // These start as "" so the catch block can return uniqueId even if the failure comes
            // before it is assigned.
            String userId = "", secret = "", uniqueId = "", postParams = "";
            try {

                userId = params[0];
                secret = params[1];
                // The id is trimmed before the emptiness check, so an id of only spaces counts as
                // missing and the task returns null.
                uniqueId = params[2].trim();

                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(uniqueId))
                    return null;

                URL url = new URL(Definitions.getRedirectIdFromServer);

                // LinkedHashMap keeps insertion order, so the body is always
                // "mode=get&user_id=...&secret=..." in that order.
                Map<String, Object> params1 = new LinkedHashMap<>();
                params1.put("mode", "get");
                params1.put("user_id", userId);
                params1.put("secret", secret);

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    // Keys and values are form-encoded as UTF-8. For example, the value "a b&c"
                    // becomes "a+b%26c", so it cannot split the body into extra fields.
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                postParams = postData.toString();

                byte[] postDataBytes = postParams.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is the UTF-8 byte count, not the character count. A two-byte
                // character such as "é", encoded as "%C3%A9", adds 6 bytes.
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postDataBytes);

                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();
                int c;
                // The response is read one char at a time until read() returns -1, so the whole
                // body is held in memory before it is returned.
                while ((c = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c);

                String jsonStr = responseStrBuilder.toString();
                conn.disconnect();
                in.close();
                Log("GetRedirectUniqueId response: " + jsonStr);
                return new String[]{userId, jsonStr, uniqueId};

            } catch (Exception e) {

                Err("MenuBuilder GetRedirectUniqueId doInBackground", e.toString());
                // On failure only the unique id is returned, so onPostExecute falls back to
                // openExtLink without login. If the failure happens before params[2] is read,
                // uniqueId is still "" and onPostExecute does nothing.
                return new String[]{uniqueId};
            }
        }

        @Override
        protected void onPostExecute(final String[] data) {
            super.onPostExecute(data);
            try {
                Log("CheckRedirectWithLogin: " + data.length);
                // The array length tells the outcomes apart: three entries (userId, response,
                // uniqueId) means the request completed, one entry (uniqueId) means it failed, and
                // null means an input was missing.
                if (data != null && data.length == 3)
                    redirectWithLogin(_act.get(), data);
                else if (data != null && data.length == 1) {
                    String uniqueId = data[0];
                    if (!TextUtils.isEmpty(uniqueId))
                        openExtLink(_act.get(), uniqueId, false);
                }
            } catch (Exception e) {
                Err("MenuBuilder GetRedirectUniqueId onPostExecute", e.toString());
            }
        }
    }

    public static class HttpGetRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpHandler httpHandler = new HttpHandler();
                Log("HttpGetRequest 0: " + params[0]);
                String response = httpHandler.ServiceCall(params[0]);
                Log("HttpGetRequest 1: " + response);
            } catch (Exception e) {
                Err("HttpGetRequest doInBackground", e.toString());
            }
            // This always returns null, so onPostExecute logs null. The server response is logged
            // only in the background log above.
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            Log("HttpGetRequest 2: " + data);
        }
    }

    public static class HttpSaveHWIDPostRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(Definitions.UPDATE_HWID_URL);
                String userid = params[0];
                String hwid = params[1];

                Map<String, Object> params1 = new LinkedHashMap<>();
                // The body is "userid=...&hwid=..." in that order. The response is only logged and
                // the task always returns null.
                params1.put("userid", userid);
                params1.put("hwid", hwid);

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }

                String postParams = postData.toString();
                byte[] postDataBytes = postParams.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);


                conn.getOutputStream().write(postDataBytes);
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                String jsonStr = responseStrBuilder.toString();
                Log("HttpSaveHWIDPostRequest response: " + jsonStr);
                conn.disconnect();
                in.close();

            } catch (Exception e) {
                Err("HttpSaveHWIDPostRequest doInBackground", e.toString());
            }
            return null;
        }
    }

    public static class AppErr extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {

                // With no error endpoint configured, the task returns "" and sends nothing. Every
                // other path returns null.
                if (TextUtils.isEmpty(Definitions.appErrWS))
                    return "";

                URL url = new URL(Definitions.appErrWS);
                String userid = params[0];
                String username = params[1];
                String error = params[2];

                Map<String, Object> params1 = new LinkedHashMap<>();
                params1.put("userid", userid);
                params1.put("username", username);
                params1.put("error", error);
                // Device model and "os" are added after the caller's three values, so the body
                // order is userid, username, error, device, os.
                params1.put("device", Build.MODEL);
                params1.put("os", "android");

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }

                String postParams = postData.toString();
                byte[] postDataBytes = postParams.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);


                conn.getOutputStream().write(postDataBytes);
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                // The response is read to the end and then discarded.
                conn.disconnect();
                in.close();
                return null;

            } catch (Exception e) {
                Err("AppErr doInBackground", e.toString());
                return null;
            }
        }
    }

    public static class GetUserStatus extends AsyncTask<String, Void, String> {
        private final WeakReference<Activity> _act;
        /**
         * This is set in the background so that it stays on the task after doInBackground.
         */
        private String userID = "";

        public GetUserStatus(Activity activity) {
            _act = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                userID = params[0];
                String secret = params[1];

                // Missing credentials or an unset status URL return null without a request.
                // onPostExecute then does nothing.
                if (TextUtils.isEmpty(userID)
                        || TextUtils.isEmpty(secret)
                        || TextUtils.isEmpty(Definitions.userStatusUrl))
                    return null;

                URL url = new URL(Definitions.userStatusUrl);

                Map<String, Object> params1 = new LinkedHashMap<>();
                Log("GetUserStatusAsyncTask: " + userID + "===" + "***" + "===" + Definitions.userStatusUrl + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.CURRENT_APP_VERSION_CODE + "===" + Definitions.DeviceID);
                params1.put("user_id", userID);
                params1.put("secret", secret);
                params1.put("os", "android");
                params1.put("version", Definitions.CURRENT_APP_VERSION_NAME);
                params1.put("device", Definitions.DeviceID);
                params1.put("abtestgroup", Definitions.abTestGroup);

                if (Definitions.jsABTestRemoteConfig != null && Definitions.jsABTestRemoteConfig.length() > 0) {
                    try {

                        Iterator<String> iter = Definitions.jsABTestRemoteConfig.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if (!TextUtils.isEmpty(key)) {

                                Object obj = Definitions.jsABTestRemoteConfig.get(key);
                                // Remote config keys go into the same map as the fixed fields. A
                                // key that matches a fixed field, for example "os", replaces that
                                // value but keeps its original position. Keys that are empty are
                                // skipped.
                                params1.put(key, obj.toString());
                                Log("jsABTestRemoteConfig: " + key + "===" + obj.toString());
                            }
                        }

                    } catch (Exception e) {
                        // If reading the remote config fails, the fields added before the error
                        // are still sent and the request goes ahead.
                        Helper.Err("Definitions.jsABTestRemoteConfig", e.getMessage());
                    }
                }


                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // the secret is masked before the request body is logged
                Log("postDataRequest: " + postData.toString().replace(URLEncoder.encode(secret, "UTF-8"), "***"));

                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);

                conn.getOutputStream().write(postDataBytes);
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                String jsonStr = responseStrBuilder.toString();
                conn.disconnect();
                in.close();

                return jsonStr;

            } catch (Exception e) {

                Err("GetUserStatus doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);

            Log("GetUserStatus: " + data + "===" + Definitions.DeviceID);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject reader = new JSONObject(data);
                    // A valid JSON object with no keys logs the user out. A null or empty response
                    // skips the whole block, and text that is not JSON only reaches the
                    // JSONException handler.
                    if (reader.length() <= 0) {
                        Log("GetUserStatus is EMPTY");
                        LogOut(_act.get());
                        return;
                    }

                    String firstName = "",
                            lastName = "",
                            userProfiles,
                            dfpUserStatus = "",
                            pianoUserStatus = "",
                            chartbeatUserStatus = "",
                            b2bOrganization = "";
                    boolean isValidated = false;

                    if (reader.has("isValidated"))
                        isValidated = reader.getBoolean("isValidated");

                    if (reader.has("userType"))
                        reader.getString("userType");

                    if (reader.has("userType_dfp"))
                        dfpUserStatus = reader.getString("userType_dfp");

                    if (reader.has("userType_piano"))
                        pianoUserStatus = reader.getString("userType_piano");

                    if (reader.has("userType_chartbeat"))
                        chartbeatUserStatus = reader.getString("userType_chartbeat");

                    // When the field is absent, "0" is passed to tryParseToInt.
                    String gplayProductId = "0";
                    if (reader.has("googleplay_product_id"))
                        gplayProductId = reader.getString("googleplay_product_id");

                    userProfiles = "";
                    if (reader.has("user_profiles"))
                        userProfiles = reader.getString("user_profiles");

                    if (reader.has("b2b_organization"))
                        b2bOrganization = reader.getString("b2b_organization");

                    // These three fields are always overwritten, with "" when a key is absent, so
                    // values from an earlier status call do not survive.
                    Definitions.GooglePlayProductId = tryParseToInt(gplayProductId);
                    Definitions.userTypeDfp = dfpUserStatus;
                    Definitions.userProfiles = userProfiles;
                    Definitions.b2bOrganization = b2bOrganization;
                    Log("UserTypeDFP: " + Definitions.userTypeDfp + "===user_profiles: " + Definitions.userProfiles + "===" + Definitions.b2bOrganization);

                    if (reader.has("user_name"))
                        firstName = reader.getString("user_name");

                    if (reader.has("last_name"))
                        lastName = reader.getString("last_name");

                    String nick_name = "";
                    if (reader.has("nick_name"))
                        nick_name = reader.getString("nick_name");

                    if (!TextUtils.isEmpty(pianoUserStatus) && _act.get() != null) {
                        setUserStatus(_act.get(), pianoUserStatus);
                        // Exact class comparison, so subclasses of SplashScreen or MainActivity do
                        // not send the visit event.
                        if (_act.get().getClass() == SplashScreen.class || _act.get().getClass() == MainActivity.class)
                            FRB.sendVisitAppEvent(_act.get(), pianoUserStatus, dfpUserStatus);
                    }

                    if (!TextUtils.isEmpty(chartbeatUserStatus) && _act.get() != null)
                        setChartBeatUserStatus(_act.get(), chartbeatUserStatus);

                    if (_act.get() != null) {

                        // isValidated is always stored while the activity is alive, and it is
                        // false when the key is absent. The name fields below are only stored when
                        // non-empty, so previously saved names are kept.
                        setIsValidated(_act.get(), isValidated);

                        if (!TextUtils.isEmpty(firstName)) {
                            setUserFirstName(_act.get(), firstName);
                        }

                        if (!TextUtils.isEmpty(lastName)) {
                            setUserLastName(_act.get(), lastName);
                        }

                        if (!TextUtils.isEmpty(nick_name)) {
                            setUserNickName(_act.get(), nick_name);
                        }
                    }


                    if (reader.has("alerts_and_details")) {
                        JSONObject alertAndDetailsObj = (JSONObject) reader.get("alerts_and_details");
                        if (alertAndDetailsObj != null) {

                            // Alerts are applied only when the value is an array, and details only
                            // when it is an object. Other shapes are ignored.
                            if (alertAndDetailsObj.has("alerts") && alertAndDetailsObj.get("alerts") instanceof JSONArray) {
                                JSONArray alertsArray = (JSONArray) alertAndDetailsObj.get("alerts");
                                setUserAlertsCollectionFromServer(_act.get(), alertsArray);
                            }
                            if (alertAndDetailsObj.has("details") && alertAndDetailsObj.get("details") instanceof JSONObject) {
                                JSONObject alertsObj = (JSONObject) alertAndDetailsObj.get("details");
                                if (alertsObj != null) {
                                    if (alertsObj.has("send_once_a_day"))
                                        Definitions.isAlertOnceADay = alertsObj.getBoolean("send_once_a_day");

                                    if (alertsObj.has("send_hour"))
                                        Definitions.alertSendHour = alertsObj.getString("send_hour");
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Err("GetUserStatus", e.toString());
                }
            }
        }
    }

    public static class AsyncEvent extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... objects) {

            // Callers pass the provider first and the event properties second. The casts sit
            // outside the try, so wrong types or a short array throw from the task.
            DataManagerProvider dmObj = (DataManagerProvider) objects[0];
            EventRequestProperties eventRequestPropertiesObj = (EventRequestProperties) objects[1];

            try {

                Log("IDXSendEvent before request");
                dmObj.sendEventRequest(eventRequestPropertiesObj);
                Log("IDXSendEvent after request");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Err("IDXSendEvent", e.toString());
                e.printStackTrace();
            }

            return null;
        }
    }

}
