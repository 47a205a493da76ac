/*
 * A navigation link with a node id, title, URL, external flag and background colour. The
 * constructor sets every string to "", so getNodeId can call equals on the id without a null
 * check.
 */
package il.co.evrebex.android.Objects;

import android.net.Uri;
import android.text.TextUtils;

public class GroupLink {

    private String node_id;
    private String title;
    private String link;
    private boolean external;
    private String bgColor;

    public GroupLink() {
        node_id = "";
        title = "";
        link = "";
        external = false;
        bgColor = "";
    }

    public String getNodeId() {
        // For node id "2" with a link, the link's "fid" query parameter replaces the id:
        // "...?fid=123" gives "123". A link without fid falls back to "2".
        if (node_id.equals("2") && !TextUtils.isEmpty(link)){
            Uri Link = Uri.parse(link);
            String id = Link.getQueryParameter("fid");
            if (!TextUtils.isEmpty(id)) return id;
        }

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

    public void setExternal(boolean is_external) {
        this.external = is_external;
    }

    public boolean getExternal() {
        return external;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String color) {
        this.bgColor = color;
    }
}
