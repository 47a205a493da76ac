package il.co.evrebex.android.Objects;

/**
 * A section header of an ads group. A header with a node id or link opens that folder on tap.
 */
public class GroupHeaderAds extends GroupHeader {
}
