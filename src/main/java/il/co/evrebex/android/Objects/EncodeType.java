package il.co.evrebex.android.Objects;

/**
 * Represent EncodeType needs
 */

public enum EncodeType {
    /**
     * Title encoding request
     */
    TYPE_TITLE,
    /**
     * SubTitle encoding request
     */
    TYPE_SUBTITLE,
    /**
     * Body encoding request
     */
    TYPE_BODY;
}
