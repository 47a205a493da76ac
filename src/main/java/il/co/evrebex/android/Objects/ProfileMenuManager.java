/*
 * Parses a menu definition JSON into five static item lists: four personal-menu variants and a
 * settings menu. init builds one instance, and its constructor walks the "node" array. Separator
 * and myglobes entries go straight into all four personal lists. Any other node is routed by
 * BuildProfileMenuMenus to the list its @name selects, with each link turned into an item by
 * BuildSingleMenuItem. Settings items are then appended to the end of every personal list, so
 * callers must run init before reading the lists.
 */
package il.co.evrebex.android.Objects;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMenuManager {
	private static ProfileMenuManager instance;
	/**
	 * These lists are replaced by new empty lists when the instance is built. Items are shared by
	 * reference, so one separator or settings object can sit in several lists at once.
	 */
	public static ArrayList<MenuItemData> personalMenuAnon;
	public static ArrayList<MenuItemData> personalMenuLoggedIn;
	public static ArrayList<MenuItemData> personalMenuPaid;
	public static ArrayList<MenuItemData> personalMenuDigitalPlus;
	public static ArrayList<MenuItemData> settingsMenu;

	/**
	 * Only the first call parses obj; later calls return the existing instance and ignore their
	 * argument, so the static lists cannot be rebuilt this way.
	 */
	public static ProfileMenuManager init(JSONObject obj) {
		if (instance == null)
			instance = new ProfileMenuManager(obj);
		return instance;
	}
	/**
	 * Returns null until init has run.
	 */
	public static ProfileMenuManager getInstance(){
		return instance;
	}

	private ProfileMenuManager(JSONObject obj) {
		
		JSONArray jsonarray = null;
		JSONObject jsonObject = null;

		try {
			personalMenuAnon = new ArrayList<MenuItemData>();
			personalMenuLoggedIn = new ArrayList<MenuItemData>();
			personalMenuPaid = new ArrayList<MenuItemData>();
			personalMenuDigitalPlus = new ArrayList<MenuItemData>();
			settingsMenu = new ArrayList<MenuItemData>();

			// When "node" is missing or is not an array, all five lists stay empty.
			if (obj != null && obj.has("node")) {
				if (obj.get("node") instanceof JSONArray) {
					jsonarray = (JSONArray) obj.get("node");
					Helper.Log("================================");

					int size = jsonarray.length();
					for (int i = 0; i < size; i++) {
						try {
							jsonObject = jsonarray.getJSONObject(i);
							if (
									jsonObject.has("@kind")	&& 
									jsonObject.get("@kind").toString().toLowerCase().equals("separator")) {
								// One separator instance is added to the four personal lists but
								// not to settingsMenu. The @kind test ignores case, so "Separator"
								// also matches.
								MenuItemData sep = new MenuItemData();
								sep.kind = "separator";
								personalMenuAnon.add(sep);
								personalMenuLoggedIn.add(sep);
								personalMenuPaid.add(sep);
								personalMenuDigitalPlus.add(sep);
								
							} 
							else if (
									jsonObject.has("@kind")	&& 
									jsonObject.get("@kind").toString().toLowerCase().equals("myglobes")) {
								MenuItemData sep = new MenuItemData();
								sep.id = "myglobes";
								sep.kind = "myglobes";
								personalMenuAnon.add(sep);
								personalMenuLoggedIn.add(sep);
								personalMenuPaid.add(sep);
								personalMenuDigitalPlus.add(sep);
								
							} else {
								BuildProfileMenuMenus( jsonObject);
							}


						} catch (Exception e) {
							// A malformed entry is logged and skipped, and later entries are still
							// read.
							Helper.Err("ProfileMenuManager PersonalMenu inner", e.toString());
						}
					}
				}
				if (obj.get("node") instanceof JSONObject) {
					JSONObject node = (JSONObject) obj.get("node");
				}
				
				// This runs after every node is read, so settings items land after all personal
				// entries even when the settings node comes first in the array.
				if(settingsMenu != null && settingsMenu.size() > 0){
					for (MenuItemData item : settingsMenu){
						personalMenuAnon.add(item);
						personalMenuLoggedIn.add(item);
						personalMenuPaid.add(item);
						personalMenuDigitalPlus.add(item);
					}
				}
				
				
				Helper.Log("ProfileMenuManager sizes: " + personalMenuAnon.size() + "===" + personalMenuPaid.size());
			}

		} catch (Exception e) {
			Helper.Err("ProfileMenuManager", e);
		}
	}

	
	/**
	 * Returns 0 to 4 for the list the node was added to, but also returns 0 when the name is
	 * unknown or parsing fails, so 0 alone does not prove the anon list got the items.
	 */
	private int BuildProfileMenuMenus( JSONObject linkMenu){
		int ret = 0;
		try {
			String menuName = null;
			ArrayList<MenuItemData> lst = new ArrayList<MenuItemData>();
			
			
			if(linkMenu.has("@name")) {
				menuName =  linkMenu.get("@name").toString().toLowerCase();
				
				Helper.Log("BuildProfileMenuMenus menuName: "+menuName);
			}
			
			if (linkMenu.has("link")) {
				if (linkMenu.get("link") instanceof JSONArray) {

					JSONArray jarr = (JSONArray) linkMenu.get("link");
					int ln = jarr.length();
					Helper.Log("BuildProfileMenuMenus ln: "+ln);
					for (int a = 0; a < ln; a++) {
						try {
									lst.add(BuildSingleMenuItem(jarr.getJSONObject(a)));
						}	catch (Exception e) {
							Helper.Err("BuildProfileMenuMenus JSONArray inner", e);
						}
					}
				}
				if (linkMenu.get("link") instanceof JSONObject) {
					try {
						lst.add(BuildSingleMenuItem((JSONObject) linkMenu.getJSONObject("link")));
					}	catch (Exception e2) {
						Helper.Err("BuildProfileMenuMenus JSONObject inner", e2);
					}
				}
				
			}
			
			MenuItemData subItem = new MenuItemData();
			
			int index = -1;
			// Matching uses the lowercased @name. For example, "PersonalMenuPaid" with two links
			// becomes "personalmenupaid", then index 2, and both items are appended to
			// personalMenuPaid. Without @name the switch gets null and throws; the outer catch
			// logs it and the node's links are dropped.
			switch (menuName) {
				case "personalmenuanon":
					index = 0;
					break;

				case "personalmenuloggedin":
					index = 1;
					break;

				case "personalmenupaid":
					index = 2;
					break;

				case "personalmenudigitalplus":
					index = 3;
					break;

				case "settingsmenu":
					index = 4;
					break;

			}
			
			// An unrecognised name leaves index at -1, and the collected items are discarded.
			switch (index) {
			case 0:
				personalMenuAnon.addAll(lst);
				ret = 0;
				break;
			case 1:
				personalMenuLoggedIn.addAll(lst);
				ret = 1;
				break;
			case 2:
				personalMenuPaid.addAll(lst);
				ret = 2;
				break;
			case 3:
				personalMenuDigitalPlus.addAll(lst);
				ret = 3;
				break;
				
			case 4:
				settingsMenu.addAll(lst);
				ret = 4;
				break;
			default:
				break;
			}
		
			
			
			
		}	catch (Exception e) {
			Helper.Err("BuildProfileMenuMenus", e);
		}
		
		return ret; 
	}
	
	
	
	/**
	 * Builds a fixed item with id "purchase", an empty href and a fixed display name.
	 */
	private MenuItemData BuildPurchaseMenu(){

		MenuItemData item = new MenuItemData();
		try {		
	
			item.name = "רכישת מינוי";
			item.id = "purchase";
			item.href = "";
			item.isExternal = false;
			
		} catch (Exception e) {
			Helper.Err("BuildPurchaseMenu", e);
		}

		return item;
	}

	/**
	 * Missing attributes become empty strings and present ones are trimmed. If a read throws, the
	 * item is returned with only the fields set before the failure.
	 */
	private MenuItemData BuildSingleMenuItem(JSONObject jObj) throws JSONException {
		MenuItemData item = new MenuItemData();
		try {	
			
			item.name = jObj.has("@name") ? jObj.getString("@name").trim() : "";
			item.id = jObj.has("@id") ? jObj.getString("@id").trim() : "";
			item.href = jObj.has("@href") ? jObj.getString("@href").trim() : "";
			// Only a value that reads "true" after trimming, ignoring case, marks the link as
			// external.
			item.isExternal = jObj.has("@external") && jObj.getString("@external").trim().toLowerCase().compareTo("true") == 0;
			
			item.description =  jObj.has("@description") ? jObj.getString("@description").trim() : "";
			
			// Links to the site host get the portal parameter once. "…/page" becomes "…/page?"
			// plus the parameter, and "…/page?a=1" becomes "…/page?a=1&" plus the parameter. An
			// href that already holds the parameter is left alone.
			if(item.href.toLowerCase().indexOf("www.evrebex.co.il") != -1 && item.href.toLowerCase().indexOf(Definitions.PORTAL_URL_ADD_PARAM) == -1)
				item.href = item.href + (item.href.indexOf("?") != -1 ? "&"+Definitions.PORTAL_URL_ADD_PARAM : "?"+Definitions.PORTAL_URL_ADD_PARAM);
			
		} catch (Exception e) {
			Helper.Err("BuildSingleMenuItem", e);
		}

		return item;
	}


}
