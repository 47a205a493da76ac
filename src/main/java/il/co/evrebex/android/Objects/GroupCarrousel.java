/*
 * A titled carousel of documents, with a node id and a type. Its item list starts empty and grows
 * through addItem, which skips items already present.
 */
package il.co.evrebex.android.Objects;

import java.util.ArrayList;
import java.util.List;

public class GroupCarrousel {

    private String node_id;
    private String title;
    private String type;
    private List<GroupDocument> items;

    public GroupCarrousel(String node_id, String title, String type) {
        this.node_id = node_id;
        this.title = title;
        this.type = type;
        this.items = new ArrayList<>();
    }

    public String getNodeId() {
        return node_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {return type;}

    /**
     * contains uses equals, and GroupDocument defines none, so it compares references: two
     * separate objects with the same doc id are both added.
     */
    public void addItem(GroupDocument item){
        if (!items.contains(item))
            items.add(item);
    }

    /**
     * Returns the live list, so a caller's additions change the carousel and skip the duplicate
     * check.
     */
    public List<GroupDocument> getItems() {
        return items;
    }
}
