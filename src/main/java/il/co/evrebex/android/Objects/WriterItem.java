package il.co.evrebex.android.Objects;

/**
 * A writer: the id of the writer's tag page, the name and the title shown with it.
 */
public class WriterItem {

    private String id = "";
    private String name = "";
    private String title = "";

    public WriterItem() {
    }

    public WriterItem(String id, String name, String title) {
        this.id = id;
        this.name = name;
        this.title = title;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
