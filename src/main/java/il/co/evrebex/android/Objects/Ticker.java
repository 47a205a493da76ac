/*
 * Holds the process-wide list of ticker items, which setTickers builds from comma-separated lines.
 * getTickers hands out the live list itself.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.text.TextUtils;

import il.co.evrebex.android.Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class Ticker
{
    private static Ticker _instance;
    private Context _ctx;

    private ArrayList<TickerItem> _items = new ArrayList<TickerItem>();

    private Ticker()
    {
    }

    public static Ticker getInstance()
    {
        if (_instance == null)
            _instance = new Ticker();
        return _instance;
    }

    public ArrayList<TickerItem> getTickers()
    {
        return _items;
    }


    /**
     * Appends one TickerItem per usable line and never clears the list, so a second call keeps the
     * first batch too. It reads column 0 as feeder, 1 as id, 4 as value, 5 as percentage and 6 as
     * the name, URL-decoded as UTF-8. Columns 2 and 3 are skipped.
     */
    public void setTickers(String data) throws UnsupportedEncodingException
    {
        try
        {
            if (!TextUtils.isEmpty(data))
            {
                String[] parts = data.split("\n");
                if (parts != null)
                {
                    for (int x = 0; x < parts.length; x++)
                    {
                        // Each line has its own try, so a line that fails to parse is logged and
                        // skipped while the other lines still load.
                        try
                        {
                            String line = parts[x];
                            String[] details = line.split(",");
                            if (details != null && details.length > 5)
                            {
                                String feeder = details[0];
                                String id = details[1];
                                String value = details[4];
                                String percentage = details[5];
                                String name = URLDecoder.decode(details[6], "UTF-8");

                                _items.add(new TickerItem(Helper.tryParseToInt(feeder),
                                        Helper.tryParseToInt(id),
                                        Helper.tryParseToFloat(value),
                                        Helper.tryParseToFloat(percentage),
                                        name));
                            }
                        } catch (Exception e)
                        {
                            Helper.Err("setTickers single data", e.toString());
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Helper.Err("setTickers", e.toString());
        }
    }
}
