package il.co.evrebex.android.Objects;

/**
 * A section header of an ads group. A header with a node id or link opens that folder on tap.
 */
public class GroupHeaderAds {

    private String node_id = "";
    private String title = "";
    private String link = "";
    private boolean external;

    public String getNodeId() {
        return node_id;
    }

    public void setNodeId(String node_id) {
        this.node_id = node_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean getExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }
}
