/*
 * Serializable holder for three strings (simplified, value, category), empty by default and set
 * only through the constructor.
 */
package il.co.evrebex.android.Objects;

import java.io.Serializable;

public class ClusterCategory implements Serializable {
    private String _simplified = "";
    private String _category= "";
    private String _value = "";

    public ClusterCategory()
    {

    }

    /**
     * Arguments come in the order simplified, value, category.
     */
    public ClusterCategory(String simplified, String value, String category)
    {
        _simplified = simplified;
        _value = value;
        _category = category;
    }

    public String getSimplified() {
        return _simplified;
    }

    public String getValue() {
        return _value;
    }

    public String getCategory() {
        return _category;
    }
}
