/*
 * A plain menu entry with public fields and no logic. childs holds sub-entries of the same type,
 * so menus form a tree.
 */
package il.co.evrebex.android.Objects;

import java.util.ArrayList;

public class MenuItemData {

	public String id;
	public String kind;
	public String type;
	public String name;
	public String description;
	public String href;
	public boolean isNew;
	public ArrayList<MenuItemData> childs;
	public String bgcolor;
	public String color;
	public String tag_id;
	public boolean isExternal;
	public boolean extractFromSwipe;
}
