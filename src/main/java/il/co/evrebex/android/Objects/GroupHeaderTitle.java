/*
 * Holds what a title-only group header shows: its title, title and background colours and a new
 * flag, each set and read through plain accessors.
 */
package il.co.evrebex.android.Objects;

/**
 * A title-only header of a group that has no items.
 */
public class GroupHeaderTitle {

    /**
     * String fields start as empty strings rather than null, and isNew starts false, so unset
     * values read back empty or false.
     */
    private String title = "";
    private String format = "";
    private boolean isNew;
    private String titleColor = "";
    private String bgColor = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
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
}
