package il.co.evrebex.android.Objects;

/**
 * The "show all" link row under a shortened search result section of one type.
 */
public class SearchItemsShowAll {

    private String title = "";
    private String type = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
