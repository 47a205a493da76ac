package il.co.evrebex.android.Objects;

/**
 * A header of a followed-tag section in the personal area, with a button to follow the tag.
 */
public class GroupMyGlobesTagitHeader extends GroupTagitHeader {
}
