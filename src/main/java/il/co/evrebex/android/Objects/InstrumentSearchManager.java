/*
 * A singleton whose first init starts a background download of the instrument list and fills a
 * public static sorted map from the reply. The reply is read line by line, and each line is split
 * on commas. The second field becomes the key and the first field the value. The map is empty
 * until the download finishes, and readers can see it partly filled.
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

public class InstrumentSearchManager {

    /**
     * A TreeMap, so keys are kept in natural String order. Each key is the second field of a line
     * and its value is the first field.
     */
    public static SortedMap<String, String> items;

    private Context _ctx;
    private static InstrumentSearchManager instance;

    /**
     * A later call returns the existing instance and ignores its context. getInstance returns null
     * until init has run once.
     */
    public static InstrumentSearchManager init(Context ctx) {
        if (instance != null) return instance;

        instance = new InstrumentSearchManager(ctx);
        return instance;
    }

    public static InstrumentSearchManager getInstance() {
        return instance;
    }

    private InstrumentSearchManager(Context ctx) {
        _ctx = ctx;

        items = new TreeMap<>();
        // Starting the download in the constructor means it runs once per process, right after the
        // map is reset to empty.
        new JsonGetAllInstrumentsReader().execute(Definitions.ALL_INSTRUMENTS_URL);
    }

    private static class JsonGetAllInstrumentsReader extends AsyncTask<String, Void, Void> {

        public JsonGetAllInstrumentsReader () {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.ServiceCall(strings[0]);

                Helper.Log("JsonGetAllInstrumentsReader url: " + strings[0]);

                try {
                    if (!TextUtils.isEmpty(jsonStr)) {

                        // Each line gives one entry: "X1,Some Name" puts key "Some Name" with
                        // value "X1". A line with fewer than two fields is skipped, extra fields
                        // are ignored, and a repeated name overwrites the earlier value.
                        String[] lines = jsonStr.split("\n");
                        for (int i = 0; i < lines.length; i++) {
                            String line = lines[i];
                            String[] items = line.split(",");

                            Helper.Log("JsonGetAllInstrumentsReader items: " + items.length + "===" + line);

                            if (items.length >= 2){
                                // Qualified with the class name because the local items array
                                // shadows the static map.
                                InstrumentSearchManager.items.put(items[1], items[0]);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Helper.Err("InstrumentSearchManager JsonGetAllInstrumentsReader doInBackground inner", e.toString());
                }
            }
            catch (Exception err){
                Helper.Err("InstrumentSearchManager JsonGetAllInstrumentsReader doInBackground", err.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
