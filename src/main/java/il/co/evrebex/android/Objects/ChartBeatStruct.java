package il.co.evrebex.android.Objects;

/**
 * Chartbeat view data (url, title, section, authors)
 */
public class ChartBeatStruct{
    /**
     * When found for a view id, these values replace the path, title, section and authors passed
     * to Chartbeat.sendEvent.
     */
    public String URL;
    public String Title;
    public String Section;
    public String Authors;
}
