/*
 * Holds what a section header in a folder list shows and links to: node id, title, link, two
 * colours and two flags. Each value has its own getter and setter, with no other logic.
 */
package il.co.evrebex.android.Objects;

/**
 * A section header in a folder list. A header with a node id or link opens that folder on tap.
 */
public class GroupHeader {

    /**
     * Each String field starts as an empty string rather than null, so its getter returns that
     * until a setter runs. external and isNew start false.
     */
    private String node_id = "";
    private String title = "";
    private String link = "";
    private boolean external;
    private String titleColor = "";
    private String bgColor = "";
    private boolean isNew;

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

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
