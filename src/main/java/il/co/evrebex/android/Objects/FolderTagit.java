package il.co.evrebex.android.Objects;

/**
 * A tag shown on a folder item, with the colour its name is drawn in.
 */
public class FolderTagit {

    private String id = "";
    private String name = "";
    private String textColor = "";
    private String simplified = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setSimplified(String simplified) {
        this.simplified = simplified;
    }
}
