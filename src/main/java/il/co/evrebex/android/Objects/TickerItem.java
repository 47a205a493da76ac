package il.co.evrebex.android.Objects;

/**
 * Read-only ticker value built by Ticker.setTickers: feeder, id, value, percentage change and
 * display name.
 */
public class TickerItem
{
    private int _tickerFeeder;
    private int _tickerID;
    private float _tickerValue;
    private float _tickerPercentage;
    private String _tickerName;

    public TickerItem(int feeder, int id, float value, float percentage, String name)
    {
        _tickerFeeder = feeder;
        _tickerID = id;
        _tickerValue = value;
        _tickerPercentage = percentage;
        // Newline characters are removed so the name stays on one line; for example, "Tel\nAviv"
        // becomes "TelAviv".
        _tickerName= name.replaceAll("\n","");
    }

    public String getTickerName()
    {
        return _tickerName;
    }

    public float getPercentageChange()
    {
        return _tickerPercentage;
    }

    public float getValue()
    {
        return _tickerValue;
    }

    public int getID()
    {
        return _tickerID;
    }

    public int getFeeder()
    {
        return _tickerFeeder;
    }

}
