/*
 * Declares PicassoCache as an empty class with no fields or methods.
 */
package il.co.evrebex.android;

public class PicassoCache
{
}
