package il.co.evrebex.android.Objects;

/**
 * A section header in the list of the user's tag articles.
 */
public class TagiotArticlesHeader {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
