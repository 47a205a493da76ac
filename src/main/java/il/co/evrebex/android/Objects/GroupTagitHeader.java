package il.co.evrebex.android.Objects;

import java.util.Hashtable;

/**
 * The follow button at the top of a tag page.
 */
public class GroupTagitHeader {

    private String tagitId = "";
    private String title = "";
    private String subTitle = "";
    private boolean registered;

    public String getTagitId() {
        return tagitId;
    }

    public void setTagitId(String tagitId) {
        this.tagitId = tagitId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The user's tag table decides when it holds the tag (followed = newsletter flag on);
     * otherwise the flag last set is used.
     */
    public boolean isRegistered(String tagitId) {
        Hashtable<String, UserTagit> userTagiot = DataStore.getInstance().getUserTagiotExt();
        if (userTagiot != null && userTagiot.containsKey(tagitId)) {
            return userTagiot.get(tagitId).isNL();
        }
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
