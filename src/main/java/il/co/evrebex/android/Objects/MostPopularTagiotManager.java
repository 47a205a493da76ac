/*
 * Downloads a plain-text list of tags once per process and keeps it in a static map sorted by tag
 * name. init creates the singleton, and its constructor starts the background task; getInstance
 * returns that instance, or null before init. The task fills the map on a worker thread and
 * signals no one when it is done.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.util.SortedMap;
import java.util.TreeMap;

public class MostPopularTagiotManager {
    private static MostPopularTagiotManager instance = null;
    private Context _ctx = null;
    /**
     * A TreeMap from tag name to tag ID, so iteration follows the natural String order of names.
     * The background task writes to it.
     */
    public static SortedMap<String, String> items=null;

    private MostPopularTagiotManager(Context context) {
        this._ctx = context;
        items= new TreeMap<>();
        JsonGetMostPopularTagiotReader jsonGetMostPopularTagiotReader = new JsonGetMostPopularTagiotReader();
        jsonGetMostPopularTagiotReader.execute(Definitions.MOST_POPULAR_TAGIOT_URL);
    }

    /**
     * The first call starts the download. Later calls ignore con and return the existing instance.
     */
    public static MostPopularTagiotManager init(Context con) {
        if (instance != null)
            return instance;
        else {
            instance = new MostPopularTagiotManager(con);
            return instance;
        }
    }

    public static MostPopularTagiotManager getInstance() {
        return instance;
    }

    /**
     * A static nested class; it reaches the map through MostPopularTagiotManager.items.
     */
    private static class JsonGetMostPopularTagiotReader extends AsyncTask<String, Void, Void> {
        public JsonGetMostPopularTagiotReader() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                HttpHandler httpHandler = new HttpHandler();
                String jsonStr = httpHandler.ServiceCall(strings[0]);
                Helper.Log("JsonGetMostPopularTagiotReader url: " + strings[0]);
                // An empty or null response leaves the map empty.
                if (!TextUtils.isEmpty(jsonStr)) {

                    String[] lines = jsonStr.split("\n");
                    for (String line : lines) {
                        // split takes a regular expression, so the pipe is escaped. Fields after
                        // the second are ignored. Lines with fewer than two fields, such as blank
                        // lines or "12|" (split drops the trailing empty string), are skipped. For
                        // example, "12|Gold|x" stores key "Gold" with value "12".
                        String[] items = line.split("\\|");
                        if (items.length >= 2) {
                            String tagID = items[0];
                            String tagName = items[1];
                            // Because the name is the key, a repeated tag name overwrites the ID
                            // stored by an earlier line.
                            MostPopularTagiotManager.items.put(tagName,tagID);
                        }
                    }
                }
            } catch (Exception ex) {
                Helper.Err("TagiotSearchManager JsonGetAllTagiotReader doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
