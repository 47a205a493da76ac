package il.co.evrebex.android.Objects;

/**
 * Marks the place of the recommendation feed in a folder list. Declares no fields or methods.
 */
public class TaboolaFolderFeed {
}
