/*
 * Declares an empty class with no fields or methods.
 */
package il.co.evrebex.android.Objects;

public class EmptyFavList {
}
