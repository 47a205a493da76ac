/*
 * Holds one user tag entry: its id, name and alert id, plus two flags, NL and push. Only the flags
 * can change after construction, and Serializable lets Java serialization write the object.
 */
package il.co.evrebex.android.Objects;

import java.io.Serializable;

public class UserTagit implements Serializable {

    private String _alertId;

    private String _tagitId;
    private String _tagitName;
    private boolean _isNL;
    private boolean _isPush;

    /**
     * The strings start empty rather than null, and both flags default to false.
     */
    public UserTagit() {
        _alertId = "";
        _tagitId = "";
        _tagitName = "";
    }

    public UserTagit(String tagitId, String tagitName, String _alertId, boolean isNL, boolean isPush) {
        this._tagitId = tagitId;
        this._tagitName = tagitName;
        this._alertId = _alertId;
        this._isNL = isNL;
        this._isPush = isPush;
    }

    public String getTagitId() {
        return _tagitId;
    }

    public String getTagitName() {
        return _tagitName;
    }

    public boolean isNL() {
        return _isNL;
    }

    public boolean isPush() {
        return _isPush;
    }

    public void setIsNL(boolean isNl) {
        this._isNL = isNl;
    }

    public void setIsPush(boolean isPush) {
        this._isPush = isPush;
    }
}
