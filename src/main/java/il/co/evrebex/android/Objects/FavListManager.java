/*
 * Keeps one process-wide manager that refreshes favourites data on request. getData builds the URL
 * through Helper.GetFavItemAPIURL and starts a JsonFavListReader task, which downloads the JSON in
 * the background and hands it to FolderParser. getInstance returns null until init has run.
 * Nothing is returned to the caller; any effect comes from the parser.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Parsers.FolderParser;
import il.co.evrebex.android.Parsers.HttpHandler;

import org.json.JSONObject;

/**
 * Manage FavList actions
 */

public class FavListManager {
    private Context _ctx;
    private static FavListManager instance;

    /**
     * Return existing instance of the object
     *
     * @return FavListManager instance
     */
    public static FavListManager getInstance() {
        return instance;
    }

    /**
     * Initialize the singleton object of FavListManager instance
     *
     * @param ctx current application context
     * @return new FavListManager instance
     */
    public static FavListManager init(Context ctx) {
        // Later init calls return the first instance and ignore their context.
        if (instance != null) {
            return instance;
        }
        instance = new FavListManager(ctx);
        return instance;
    }

    private FavListManager(Context ctx) {
        _ctx = ctx;
    }

    /**
     * Re Retrieve FavList info as a fresh
     *
     * @param ctx Current app context
     */
    public void getData(Context ctx) {
        // ctx only builds the URL; the task receives the context kept by init.
        String URL = Helper.GetFavItemAPIURL(ctx);
        new JsonFavListReader(_ctx).execute(URL);
    }

    private static class JsonFavListReader extends AsyncTask<String, Void, Void> {

        private Context _flCtx;

        public JsonFavListReader(Context ctx) {
            _flCtx = ctx;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // An empty URL, an empty response or any exception ends the task with at most an error
            // log.
            try {
                String URL = strings[0];

                if (!TextUtils.isEmpty(URL)) {

                    Helper.Log("JsonFavListReader: "+URL);
                    HttpHandler sh = new HttpHandler();

                    String json = sh.ServiceCall(URL);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = new JSONObject(json);
                        //controller updates model
                        FolderParser bp = new FolderParser(String.valueOf(9999999), data);
                        bp.StartParsing();
                    }
                }
            } catch (Exception ignored) {
                Helper.Err("FavListManager JsonFavListReader doInBackground", ignored.toString());
            }
            return null;
        }
    }
}
