/*
 * Parses a JSON reply whose "M" object holds a "group" value, which may be one object or an array,
 * into a flat list of headers and documents plus a matching list of document ids. It then stores
 * both lists in the DataStore singleton under the fixed key "8888888". StartParsing resets
 * _folderDocuments and _items and passes each group object to GetUserTagiotArticlesData, which
 * appends to those two lists. The lists are created only once "M" is found, so the helper relies
 * on StartParsing having run first. Exceptions are caught and logged.
 */
package il.co.evrebex.android.Parsers;

import android.text.TextUtils;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.TagiotArticlesHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTagiotArticlesParser {

    private JSONObject _js;
    private String timeFormat1 = "dd/MM/yyyy HH:mm:ss";
    private String timeFormat2 = "MM/dd/yyyy HH:mm:ss";
    private List<Integer> _folderDocuments;
    private List<Object> _items;
    /**
     * Never reassigned in this class, so setFolderData always receives an empty folder name.
     */
    private String FolderName = "";

    //constructor
    public UserTagiotArticlesParser(JSONObject js) {
        _js = js;
    }

    /**
     * Returns false on every path, including a successful parse, so callers can only see the
     * result through DataStore. A null _js writes nothing.
     */
    public boolean StartParsing() throws JSONException {
        try {
            if (_js != null) {
                if (_js.has("M") && !_js.isNull("M")) {
                    JSONObject js = _js.getJSONObject("M");

                    // New lists on every call, so parsing twice does not append to the previous
                    // result.
                    _folderDocuments = new ArrayList<>();
                    _items = new ArrayList<>();

                    // When "group" is missing or null, nothing is stored and DataStore keeps
                    // whatever it held before.
                    if (js.has("group") && !js.isNull("group")) {

                        int count = 0;
                        JSONArray _childs = null;
                        JSONObject _innerObj = null;

                        // get childs from json array or in previous way.
                        if (js.get("group") instanceof JSONObject) {
                            _innerObj = js.getJSONObject("group");
                            if (_innerObj != null) {
                                GetUserTagiotArticlesData(_innerObj);
                            }
                        } else {
                            _childs = js.getJSONArray("group");
                            count = _childs == null ? 0 : _childs.length();

                            // go over items in ArrayList
                            for (int i = 0; i < count; i++) {

                                // A non-object element throws ClassCastException. The outer catch
                                // handles it, which ends the whole parse before anything is saved.
                                _innerObj = (JSONObject) _childs.get(i);

                                if (_innerObj != null) {
                                    GetUserTagiotArticlesData(_innerObj);
                                }
                            }
                        }

                        // save in cached memory.
                        DataStore.getInstance().setFolderDocuments(String.valueOf(8888888), _folderDocuments);
                        DataStore.getInstance().setFolderData(String.valueOf(8888888), _items, FolderName);
                    }
                } else {
                    // A missing or null "M" stores empty lists, so readers see an empty folder
                    // rather than older data.
                    Helper.Log("UserTagiotArticlesParser is NULL!!!");
                    DataStore.getInstance().setFolderDocuments(String.valueOf(8888888), new ArrayList<>());
                    DataStore.getInstance().setFolderData(String.valueOf(8888888), new ArrayList<>(), FolderName);
                }
            }
        } catch (Exception ex) {
            Helper.Err("UserTagiotArticlesParser StartParsing", ex.toString());
        }
        return false;
    }

    private void GetUserTagiotArticlesData(JSONObject obj) {

        try {
            if (obj != null) {

                // get group title
                String title = "";
                if (obj.has("@title"))
                    title = obj.getString("@title");

                // add header name to list
                if (!TextUtils.isEmpty(title)) {
                    // The header goes in before its documents, so _items reads header, docs,
                    // header, docs. _folderDocuments holds document ids only and never headers.
                    TagiotArticlesHeader header = new TagiotArticlesHeader();
                    header.setTitle(title);
                    _items.add(header);
                }

                // if got articles
                if (obj.has("document") && !obj.isNull("document")) {

                    // get childs from json array or in previous way.
                    Object object = obj.get("document");

                    if (object instanceof JSONObject) {
                        GroupDocument item = GroupDocumentParser.ParseSingleGroupDocument((JSONObject) object, String.valueOf(8888888), false);
                        // A document is kept only if it has a title and neither external link
                        // field is set. For example, title "A" with both links empty is added,
                        // while title "A" with getExternal() set is skipped. The id and the item
                        // are appended together, so both lists keep the same document order.
                        if (!TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getExternal()) && TextUtils.isEmpty(item.getExternalBrowser())) {
                            _folderDocuments.add(Helper.tryParseToInt(item.getDocId()));
                            _items.add(item);
                        }
                    } else if (object instanceof JSONArray) {
                        JSONArray _arr = (JSONArray) object;
                        int count = _arr == null ? 0 : _arr.length();

                        // go over items in ArrayList
                        for (int j = 0; j < count; j++) {
                            JSONObject js = (JSONObject) _arr.get(j);
                            if (js != null) {
                                GroupDocument item = GroupDocumentParser.ParseSingleGroupDocument(js, String.valueOf(8888888), false);
                                if (!TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getExternal()) && TextUtils.isEmpty(item.getExternalBrowser())) {
                                    _folderDocuments.add(Helper.tryParseToInt(item.getDocId()));
                                    _items.add(item);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception drops the rest of this group only. Items already added stay, and
            // StartParsing moves on to the next group.
            Helper.Err("GetUserTagiotArticlesData", ex.toString());
        }
    }


}
