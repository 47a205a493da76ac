/*
 * Downloads the full writer list once in the background and keeps it as a map from writer name to
 * id, sorted by name. init creates the single instance, whose constructor clears the static items
 * map and starts the task; getInstance returns null before that. The task splits the response into
 * lines and each line on semicolons, fills items off the main thread, and onPostExecute only logs
 * the count.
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

public class WritersSearchManager {

    private Context _ctx;
    public static SortedMap<String, String> items;
    private static WritersSearchManager instance;

    private WritersSearchManager(Context ctx) {
        _ctx = ctx;
        items = new TreeMap<String, String>();

        new JsonGetAllWritersReader().execute(Definitions.ALL_WRITERS_URL);
    }

    public static WritersSearchManager init(Context ctx) {
        if (instance != null) return instance;
        instance = new WritersSearchManager(ctx);
        return instance;
    }

    public static WritersSearchManager getInstance() {
        return instance;
    }

    private static class JsonGetAllWritersReader extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {
            String jsonStr;

            try {
                HttpHandler httpHandler = new HttpHandler();
                jsonStr = httpHandler.ServiceCall(urls[0]);
                Helper.Log("JsonGetAllWritersReader url: " + urls[0]);

                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // One writer per line: id;name with an optional third field
                        String[] resultJson = jsonStr.split("\n");

                        for (String aResultJson : resultJson) {
                            String[] writer = aResultJson.split(";");

                            // Lines with fewer than two fields, such as a blank trailing line, are
                            // skipped.
                            if (writer.length >= 2){
                                String writerId = writer[0].toString();
                                String writerName = writer[1].toString();

                                // A third field is appended to the key: "7;Dan;Haifa" stores key
                                // "Dan@@@Haifa" with value "7". A line with four or more fields
                                // keeps just the name.
                                if (writer.length == 3)
                                    writerName += "@@@" + writer[2].toString();

                                // Keyed by name, so two writers with the same key keep only the
                                // last id read.
                                items.put(writerName, writerId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Helper.Err("WritersSearchManager JsonGetAllWritersReader doInBackground inner", e.toString());
                }
            } catch (Exception e) {
                Helper.Err("WritersSearchManager JsonGetAllWritersReader doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Helper.Log("JsonGetAllWritersReader items: " + items.size());
        }
    }
}
