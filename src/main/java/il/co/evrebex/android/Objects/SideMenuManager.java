/*
 * Parses side-menu JSON into parallel static lists of groups and their children, and records
 * folder IDs for swiping. The constructor builds each top-level node as a group with
 * BuildSingleMenuItem, which in turn builds the group's children through BuildSubnodes. As a side
 * effect, each built item registers its folder name in DataStore and may add its folder ID to
 * lstNodesForSwipe. The finished ID list, with 0 at both ends, is stored in Definitions.Folders,
 * so init must run before groups, children or the folder list are read.
 */
package il.co.evrebex.android.Objects;

import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SideMenuManager {
	private static SideMenuManager instance;
	public static ArrayList<MenuItemData> groups;
	/**
	 * children.get(i) holds the sub-items of groups.get(i), or an empty list when that group has
	 * no link.
	 */
	public static ArrayList<ArrayList<MenuItemData>> children;
	/**
	 * This list is filled while items are built, so it must exist before the first
	 * BuildSingleMenuItem call.
	 */
	private List<Integer> lstNodesForSwipe;
	private SideMenuManager(JSONObject menuNodes) {
		try {
			ArrayList<MenuItemData> groupsList = new ArrayList<MenuItemData>();
			
			lstNodesForSwipe = new ArrayList<Integer>();
			lstNodesForSwipe.add(0);
			 
				
			// Only an array under "node" is read. With no usable nodes, the swipe list ends as [0,
			// 0].
			if (menuNodes != null && menuNodes.has("node") && menuNodes.get("node") instanceof JSONArray) {
				JSONArray jarr = (JSONArray) menuNodes.get("node");
				int ln = jarr.length();
				for (int a = 0; a < ln; a++) {
					try {
						groupsList.add(BuildSingleMenuItem(jarr.getJSONObject(a), true));
					} catch (Exception exc) {
						Helper.Err("BuildMenuItems inner", exc.toString());
					}
				}
			}

			// With no groups, groups and children are not assigned and stay null.
			if (groupsList.size() > 0) {
				groups = new ArrayList<MenuItemData>();
				children = new ArrayList<ArrayList<MenuItemData>>();
				ArrayList<MenuItemData> chld = new ArrayList<MenuItemData>();
				
				for (MenuItemData node : groupsList) {					
					groups.add(node);
					if (node.childs != null) {
						chld = new ArrayList<MenuItemData>();
						for (MenuItemData obj : node.childs) {
							chld.add(obj);
						}
						children.add(chld);
					} else {
						children.add(new ArrayList<MenuItemData>());
					}
				}
			}

			
			lstNodesForSwipe.add(0);
			
			Definitions.Folders = Helper.castArrayOfIntegers(lstNodesForSwipe);
		} catch (Exception e) {
			Helper.Err("SideMenuManager", e);
		}
	}

	/**
	 * Accepts one link object or an array. An array element that is not an object stops the loop,
	 * and the items built before it are still returned.
	 */
	private ArrayList<MenuItemData> BuildSubnodes(Object node) throws JSONException {
		ArrayList<MenuItemData> list = new ArrayList<MenuItemData>();

		try {
			if (node != null) {
				if (node instanceof JSONObject) {
					MenuItemData item = BuildSingleMenuItem((JSONObject) node, false);
					list.add(item);
				}

				if (node instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) node;
					int ln = jsonArray.length();
					for (int i = 0; i < ln; i++) {
						MenuItemData tmp_item = BuildSingleMenuItem(jsonArray.getJSONObject(i), false);
						list.add(tmp_item);
					}
				}
			}
		} catch (Exception e) {
			Helper.Err("BuildSubnodes", e);
		}

		return list;
	}

	private MenuItemData BuildSingleMenuItem(JSONObject jObj, boolean isGroup) throws JSONException {
		MenuItemData item = new MenuItemData();
		try {	
			
			item.name = jObj.has("@name") ? jObj.getString("@name").trim() : "";
			item.id = jObj.has("@id") ? jObj.getString("@id").trim() : "";
			item.href = jObj.has("@href") ? jObj.getString("@href").trim() : "";
			item.type = jObj.has("@type") ? jObj.getString("@type").trim() : "";
			// Children are built before this item's own folder ID is registered. So a group X with
			// qualifying children A and B yields swipe IDs A, B, then X.
			item.childs = isGroup && jObj.has("link") ? BuildSubnodes(jObj.get("link")) : null;
			item.tag_id = jObj.has("@tag_id") ? jObj.getString("@tag_id").trim() : "";
			item.isExternal = jObj.has("@external") && jObj.getString("@external").trim().toLowerCase().compareTo("true") == 0;
			item.color =  jObj.has("@color") ? jObj.getString("@color").trim() : "";
			item.bgcolor =  jObj.has("@bgcolor") ? jObj.getString("@bgcolor").trim() : "";
			item.kind =  jObj.has("@kind") ? jObj.getString("@kind").trim() : "";
			item.extractFromSwipe =  jObj.has("@extractFromSwipe") && jObj.getString("@extractFromSwipe").trim().toLowerCase().compareTo("true") == 0;
			item.description =  jObj.has("@description") ? jObj.getString("@description").trim() : "";
			item.isNew =  jObj.has("@isNew") && jObj.getString("@isNew").trim().toLowerCase().compareTo("true") == 0;
			
			/*
			 * If its from our domain, add the portal parameter
			 * */
			
			if(item.href.toLowerCase().indexOf("www.evrebex.co.il") != -1 && item.href.toLowerCase().indexOf(Definitions.PORTAL_URL_ADD_PARAM) == -1)
				item.href = item.href + (item.href.indexOf("?") != -1 ? "&"+Definitions.PORTAL_URL_ADD_PARAM : "?"+Definitions.PORTAL_URL_ADD_PARAM);
			
			int folderId = Helper.setFolderID(item.id);
			
			// A folder ID of 2 is never named or added, and IDs already in the list are not added
			// again. Items flagged extractFromSwipe are named but kept out of the swipe list.
			if(!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.id) && folderId != 2) {
				DataStore.getInstance().setFolderName(String.valueOf(folderId), item.name);
				if(!lstNodesForSwipe.contains(folderId) && !item.extractFromSwipe )
					lstNodesForSwipe.add(folderId);
			}
			if(!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.tag_id))
				DataStore.getInstance().setFolderName(item.tag_id, item.name);
		} catch (Exception e) {
			Helper.Err("BuildSingleMenuItem", e);
		}

		return item;
	}

	/**
	 * Only the first call parses obj; later calls return the existing instance.
	 */
	public static SideMenuManager init(JSONObject obj) {
		if (instance == null)
			instance = new SideMenuManager(obj);
		return instance;
	}
	public static SideMenuManager getInstance(){
		return instance;
	}
}
