/*
 * Parses a push-category menu from JSON into the single static list pushMainMenu. init builds one
 * instance, whose constructor accepts "node" as either an array of nodes or a single node object.
 * Each node is passed to BuildPushMainMenu, which turns every link into a PushCategoryItemData via
 * BuildSingleMenuItem and appends it. The list therefore holds all links of all nodes in document
 * order, and callers must run init before reading it.
 */
package il.co.evrebex.android.Objects;

import il.co.evrebex.android.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMenuManager {
    private static PushMenuManager instance;
    /**
     * The constructor creates this list empty and then only appends to it; it stays null until
     * init runs.
     */
    public static ArrayList<PushCategoryItemData> pushMainMenu;


    /**
     * Only the first call parses obj; later calls return the same instance unchanged.
     */
    public static PushMenuManager init(JSONObject obj) {
        if (instance == null)
            instance = new PushMenuManager(obj);
        return instance;
    }
    /**
     * Returns null before init.
     */
    public static PushMenuManager getInstance(){
        return instance;
    }

    private PushMenuManager(JSONObject obj) {

        JSONArray jsonarray = null;
        JSONObject jsonObject = null;
        try {
            pushMainMenu = new ArrayList<PushCategoryItemData>();
            if (obj != null && obj.has("node")) {
                if (obj.get("node") instanceof JSONArray) {
                    jsonarray = (JSONArray) obj.get("node");
                    int size = jsonarray.length();
                    for (int i = 0; i < size; i++) {
                        try {
                            jsonObject = jsonarray.getJSONObject(i);
                            BuildPushMainMenu(jsonObject);
                        } catch (Exception e) {
                            // A node that fails is logged, and the loop moves on to the next one.
                            Helper.Err("PushMenuManager JSONArray inner", e.toString());
                        }
                    }
                }
                if (obj.get("node") instanceof JSONObject) {
                    try {
                        jsonObject = (JSONObject) obj.get("node");
                        // A single node object is handled the same way as a one-element array.
                        BuildPushMainMenu(jsonObject);
                    }	catch (Exception e2) {
                        Helper.Err("PushMenuManager JSONObject inner", e2.toString());
                    }
                }
            }


        } catch (Exception e) {
            Helper.Err("PushMenuManager", e);
        }

    }

    /**
     * Adds this node's "link" entries to the list. A link that throws is logged and left out.
     */
    private void BuildPushMainMenu(JSONObject jsonObject){
        String menuName;
        JSONArray jarr;
        try {
            ArrayList<PushCategoryItemData> lst = new ArrayList<PushCategoryItemData>();
            if(jsonObject.has("@name")){
                menuName = jsonObject.get("@name").toString().toLowerCase();

            }
            // A node without a link key adds nothing but still logs the current list size.
            if (jsonObject.has("link")) {
                if (jsonObject.get("link") instanceof JSONArray) {

                    jarr = (JSONArray) jsonObject.get("link");
                    int ln = jarr.length();
                    for (int a = 0; a < ln; a++) {
                        try {
                            lst.add(BuildSingleMenuItem( jarr.getJSONObject(a)));
                        }	catch (Exception e) {
                            Helper.Err("BuildPushMainMenu JSONArray inner", e);
                        }
                    }
                }
                if (jsonObject.get("link") instanceof JSONObject) {
                    try {
                        lst.add(BuildSingleMenuItem( (JSONObject) jsonObject.get("link")));
                    }	catch (Exception e2) {
                        Helper.Err("BuildPushMainMenu JSONObject inner", e2);
                    }
                }

            }

            // Each call appends this node's links to pushMainMenu.
            pushMainMenu.addAll(lst);
            Helper.Log("pushMainMenu: "+pushMainMenu.size());

        }	catch (Exception e) {
            Helper.Err("BuildPushMainMenu", e.toString());
        }

    }

    private PushCategoryItemData BuildSingleMenuItem(JSONObject jObj) throws JSONException {
        PushCategoryItemData item = new PushCategoryItemData();
        try {
            item.name = jObj.has("@name")				? jObj.getString("@name").trim()			: "";
            item.topic = jObj.has("@topic")				? jObj.getString("@topic").trim()			: "";
            item.description = jObj.has("@description")	? jObj.getString("@description").trim()		: "";
            item.text = jObj.has("@text")				? jObj.getString("@text").trim()			: "";
            item.type = jObj.has("@type")				? jObj.getString("@type").trim()			: "";
            item.color = jObj.has("@color")				? jObj.getString("@color").trim()			: "";
            item.bgcolor = jObj.has("@bgcolor")			? jObj.getString("@bgcolor").trim()			: "";
            item.kind = jObj.has("@kind")				? jObj.getString("@kind").trim()			: "";
            // getBoolean accepts a boolean or the text true/false in any case. Any other value
            // throws here; the catch logs it, and the item is returned with name through kind set
            // but img, imgHeight and imgWidth unset.
            item.mustLogin = jObj.has("@mustLogin")		? jObj.getBoolean("@mustLogin")	: false;
            item.img = jObj.has("@imgAndroid")			? jObj.getString("@imgAndroid").trim()		: "";
            item.imgHeight = jObj.has("@imgHeight")		? jObj.getString("@imgHeight").trim()		: "";
            item.imgWidth = jObj.has("@imgWidth")		? jObj.getString("@imgWidth").trim()		: "";



        } catch (Exception e) {
            Helper.Err("BuildSingleMenuItem", e);
        }

        return item;
    }

}
