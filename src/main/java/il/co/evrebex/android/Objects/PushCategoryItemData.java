/*
 * Holds the trimmed string attributes of one push-category link and a mustLogin flag.
 */
package il.co.evrebex.android.Objects;

public class PushCategoryItemData {
	public String name;
	public String topic;
	public String description;
	public String text;
	public String type;
	public String color;
	public String bgcolor;
	public String kind;
	public boolean mustLogin;
	public String img;
	public String imgHeight;
	public String imgWidth;

}
