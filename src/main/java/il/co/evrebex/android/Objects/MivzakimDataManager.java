/*
 * Downloads a JSON array once per process and turns each object in it into a MivzakItemData. The
 * results go into the static list lst, which is then handed to DataStore. init creates the
 * singleton, and its constructor starts the background task straight away; getInstance only
 * returns what init built. The task parses the data on a worker thread. It then passes the list to
 * DataStore in onPostExecute, which runs after the parsing has finished.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Parsers.HttpHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MivzakimDataManager {
    private static MivzakimDataManager instance = null;
    private Context _ctx = null;
    /**
     * This static list is shared by every caller. The constructor replaces it with an empty list,
     * and the background task then appends to it off the main thread. Its contents are complete
     * only once onPostExecute has run.
     */
    public static List<MivzakItemData> lst = null;

    /**
     * Runs only from init, so the download is started once. Later init calls return the existing
     * instance without fetching again.
     */
    private MivzakimDataManager(Context context) {
        this._ctx = context;
        lst = new ArrayList<>();
        JsonGetGetMivzakimDataReader mivzakimDataReader = new JsonGetGetMivzakimDataReader();
        mivzakimDataReader.execute(Definitions.MIVZAKIM_DATA_URL);
    }

    /**
     * The first call creates the manager and starts the fetch. Later calls ignore con and return
     * that same instance.
     */
    public static MivzakimDataManager init(Context con) {
        if (instance != null)
            return instance;
        else {
            instance = new MivzakimDataManager(con);
            return instance;
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static MivzakimDataManager getInstance() {
        return instance;
    }

    /**
     * A static nested class, so it holds no reference to the manager and works only through the
     * static lst.
     */
    private static class JsonGetGetMivzakimDataReader extends AsyncTask<String, Void, Void> {
        public JsonGetGetMivzakimDataReader() {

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
                Helper.Log("JsonGetGetMivzakimDataReader url: " + strings[0]);
                // TextUtils.isEmpty is true for both null and "", so a failed or empty response
                // skips parsing. onPostExecute still runs and hands DataStore an empty list.
                if (!TextUtils.isEmpty(jsonStr)) {
                    Helper.Log("JsonGetGetMivzakimDataReader data: " + jsonStr);
                    JSONArray items = new JSONArray(jsonStr);
                    int itemsLength = items.length();
                    Set<String> seenIds = new HashSet<>();
                    for (int i = 0; i < itemsLength; i++) {
                        try {
                            // If an element is not a JSONObject, the cast throws. The inner catch
                            // then skips only that element, and the rest of the array is still
                            // read.
                            JSONObject obj = (JSONObject) items.get(i);
                            if (obj != null) {
                                // A missing key becomes "". Other values are turned into text with
                                // toString, so a numeric docID 42 becomes "42" and a JSON null
                                // becomes "null".
                                String docID = obj.has("docID") ? obj.get("docID").toString() : "";
                                String title = obj.has("title") ? obj.get("title").toString() : "";
                                String subTitle = obj.has("subTitle") ? obj.get("subTitle").toString() : "";
                                String text = obj.has("text") ? obj.get("text").toString() : "";
                                String date = obj.has("date") ? obj.get("date").toString() : "";
                                String time = obj.has("time") ? obj.get("time").toString() : "";
                                String relatedArticle = obj.has("relatedArticle") ? obj.get("relatedArticle").toString() : "";

                                MivzakItemData data = new MivzakItemData(docID, title, subTitle, text, date, time, relatedArticle);
                                // Items with an empty docID are always kept. Otherwise seenIds.add
                                // returns false for an ID it already holds, so only the first item
                                // with a given ID survives. For example, docIDs "5", "7", "5", ""
                                // keep three items: "5", "7" and "".
                                if (docID.isEmpty() || seenIds.add(docID))
                                    lst.add(data);

                                Helper.Log("JsonGetGetMivzakimDataReader docID: " + docID);
                            }
                        } catch (Exception ex) {
                            Helper.Err("JsonGetGetMivzakimDataReader inner", ex.toString());
                        }
                    }


                }
            } catch (Exception ex) {
                // This outer catch is reached when the whole response is not a JSON array. In that
                // case no items are added.
                Helper.Err("TagiotSearchManager JsonGetAllTagiotReader doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground returns. DataStore receives the lst
            // reference itself.
            DataStore.getInstance().setMivzakimData(lst);
            Helper.Log("JsonGetGetMivzakimDataReader items: " + lst.size());
        }
    }
}
