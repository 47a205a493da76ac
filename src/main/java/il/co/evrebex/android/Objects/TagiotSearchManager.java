/*
 * Keeps a name-to-id map of tags, filled in the background from Definitions.ALL_TAGIOT_URL when
 * init first creates the singleton. getInstance returns null until init has run. Callers read the
 * static map directly, and it may still be empty or partly filled while the download runs.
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

//managing tagiot name/id items.
public class TagiotSearchManager
{
    private static TagiotSearchManager instance; //singleton
    private Context _ctx;

    /**
     * A TreeMap, so iteration follows name order; a name that appears twice keeps the id from its
     * last line.
     */
    public static SortedMap<String, String> items; //tagiot items <name,id>

    private TagiotSearchManager(Context ctx)
    {
        _ctx = ctx;
        items = new TreeMap<>();

        new JsonGetAllTagiotReader().execute(Definitions.ALL_TAGIOT_URL); //load tagiot items from server.
    }

    /**
     * Creates the manager and starts the download only on the first call; later calls return the
     * same instance and ignore their context.
     */
    public static TagiotSearchManager init(Context ctx)
    {
        if (instance != null)
            return instance;

        instance = new TagiotSearchManager(ctx);
        return instance;
    }

    public static TagiotSearchManager getInstance()
    {
        return instance;
    }

    //loading tagiot items into the map.
    private static class JsonGetAllTagiotReader extends AsyncTask<String, Void, Void>
    {
        public JsonGetAllTagiotReader()
        {
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.ServiceCall(params[0]);
                Helper.Log("JsonGetAllTagiotReader url: " + params[0]);
                if (!TextUtils.isEmpty(jsonStr))
                {
                    // Expects one tag per line in the form id|name. split takes a regex, hence the
                    // escaped pipe. For example, "17|Economy|x" adds Economy -> 17 and ignores the
                    // extra part.
                    String[] lines = jsonStr.split("\n");

                    for (String line : lines)
                    {
                        String[] parts = line.split("\\|");

                        if (parts.length < 2) //doesn't conform to our line structure.
                            continue;

                        String tagId = parts[0];
                        String tagName = parts[1];

                        items.put(tagName, tagId);
                    }
                }
            } catch (Exception e)
            {
                Helper.Err("TagiotSearchManager JsonGetAllTagiotReader doInBackground", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            Helper.Log("JsonGetAllTagiotReader items: " + items.size());
        }
    }
}
