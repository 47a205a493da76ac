package il.co.evrebex.android.Objects;

/**
 * An ad unit a folder names: its type (interstitial, floating), its ad unit path and its sizes.
 */
public class AdUnit {

    private String name;
    private String url;
    private String sizes;

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }
}
