/*
 * Loads the current user's tag names once from the server and hands them to DataStore. init builds
 * the single instance. Its constructor resets the static lst and, only when Helper.getUserID
 * returns a non-empty id, starts a background task that fetches the URL built from that id. The
 * task adds each distinct non-empty "name" from the returned JSON array to lst, then passes lst to
 * DataStore.getInstance().setUsetTagiot on the main thread. getInstance returns null until init
 * has run.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTagiotManager {

    private Context _ctx;
    public static List<String> lst;
    private static UserTagiotManager instance;

    private UserTagiotManager(Context ctx) {

        _ctx = ctx;
        // Reset before the task starts, because doInBackground appends to this static list.
        lst = new ArrayList<String>();

        String userItemSettings = Helper.getUserID(_ctx);
        if (!TextUtils.isEmpty(userItemSettings))
            new JsonGetUserTagiotReader().execute(Definitions.USER_TAGIOT_EXTENDED_URL + userItemSettings);
    }

    public static UserTagiotManager init(Context ctx) {
        // Later calls return the first instance and ignore their Context, so no second fetch
        // starts.
        if (instance != null) return instance;
        instance = new UserTagiotManager(ctx);
        return instance;
    }

    public static UserTagiotManager getInstance() {
        return instance;
    }

    private static class JsonGetUserTagiotReader extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {
            String resultStr;

            try {
                HttpHandler httpHandler = new HttpHandler();
                resultStr = httpHandler.ServiceCall(urls[0]);
                Helper.Log("JsonGetUserTagiotReader url: " + urls[0]);

                if (!TextUtils.isEmpty(resultStr)) {
                    // Parse json result
                    JSONArray resultJson = new JSONArray(resultStr);
                    int len = resultJson.length();

                    for (int i = 0; i < len; i++) {
                        try {
                            // An element that is not a JSON object throws ClassCastException here;
                            // the inner catch logs it and the loop goes on to the next element.
                            JSONObject it = (JSONObject) resultJson.get(i);
                            if (it != null) {
                                String tagiot = it.get("name").toString();

                                // Keeps names unique: for [{"name":"a"},{"name":"a"}], lst ends as
                                // ["a"].
                                if (!TextUtils.isEmpty(tagiot) && !lst.contains(tagiot))
                                    lst.add(tagiot);
                            }
                        } catch (Exception e) {
                            Helper.Err("JsonGetUserTagiotReader inner", e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Helper.Err("TagiotSearchManager JsonGetAllTagiotReader doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs even when the fetch or parse failed, passing whatever lst holds, possibly an
            // empty list.
            DataStore.getInstance().setUsetTagiot(lst);

            Helper.Log("JsonGetUserTagiotReader items: " + lst.size());
        }
    }

    private void setUserTagiotItemsPrefSetting(){
    }

}
