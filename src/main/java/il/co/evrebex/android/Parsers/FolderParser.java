/*
 * Turns one folder's JSON response into the folder's state in the DataStore singleton.
 * StartParsing reads the "M" object in order: the folder name and flags, then the "group" section,
 * then the two analytics/add-on blocks, then "sub_groups". Each of these sections writes to the
 * DataStore. When "group" is a single object, StartParsing first builds the title, the tagit
 * header (gth) and a fresh document-id list, then calls GetFolderData. GetFolderData parses each
 * document through GroupDocumentParser and stores the ordered display list. For folder 9999999
 * with a logged-in user, the set of document ids is also written to a preference set whose key is
 * built in the constructor.
 */
package il.co.evrebex.android.Parsers;

import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.EmptyFavList;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;
import il.co.evrebex.android.Objects.GroupTagitHeader;
import il.co.evrebex.android.Objects.TaboolaFolderFeed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderParser {

    private String _itemID;
    private JSONObject _js;
    private List<Object> _items;
    /**
     * Ids of the folder's openable documents, in feed order and without duplicates; created in
     * StartParsing just before GetFolderData, which needs it to be non-null.
     */
    private List<Integer> _folderDocuments;
    private GroupTagitHeader gth;
    /**
     * Preference key for the saved document-id set; it stays empty unless a user ID exists and the
     * folder id is 9999999, and every write to the preference set is skipped while it is empty.
     */
    private String sPrefName;


    /**
     * The constructor only records its inputs and derives sPrefName. No parsing happens until
     * StartParsing is called.
     */
    public FolderParser(String id, JSONObject js){

        sPrefName = "";
        gth = null;

        Helper.Log("FolderParser..." + id);
        _itemID=id;
        _js=js;

        String userID = Helper.getUserID(Definitions.ctxApp);
        if(!TextUtils.isEmpty(userID)){
            // 9999999 is the saved-articles (favorites) folder
            if(id.equals(String.valueOf(9999999)))
                sPrefName = "_globesFavItems_" + userID;
        }
    }

    /**
     * Returns false on every path; results reach callers only through the DataStore. Any exception
     * inside is logged by the outer catch and ends parsing, so the sections after the failing one
     * are not stored.
     */
    public boolean StartParsing() throws JSONException {
        JSONObject meta;
        JSONArray groupItems;
        boolean favMostPopularFolder;
        try {
            if (_js != null) {
                if (_js.has("M") && !_js.isNull("M")) {

                    meta = _js.getJSONObject("M");
                    if(meta != null){
                        if(meta.has("@name")){
                            String temp = meta.getString("@name");
                            if(!TextUtils.isEmpty(_itemID) && !TextUtils.isEmpty(temp))
                                DataStore.getInstance().setFolderName(_itemID, temp);
                        }
                    }
                    // Only the presence of "@external_browser" counts here; its value is not read.
                    if(meta != null && meta.has("@external_browser"))
                        DataStore.getInstance().addToExternalBrowserFolders(_itemID);
                    // Only the exact lowercase string "true" marks the folder as new.
                    if(meta != null && meta.has("@isNew") && meta.getString("@isNew").compareTo("true") == 0){
                        DataStore.getInstance().addToIsNewFolders(_itemID);
                        Helper.Log("TopMenuFolderName set: " + _itemID);
                    }

                    if (meta.has("group") && !meta.isNull("group")) {
                        // group
                        String title = "";
                        boolean favItem = false;
                        // "group" can be one object, which is parsed here document by document, or
                        // an array, which is handed whole to FolderDataBuilder.
                        if (meta.get("group") instanceof JSONObject) {
                            JSONObject jso = meta.getJSONObject("group");
                            // For folder 9999999 the title comes from Definitions and "@title" is
                            // ignored; other folders fall back to an empty title when "@title" is
                            // absent.
                            if(_itemID.equals(String.valueOf(9999999))){
                                title = Definitions.myGlobesSavedArticlesTitle;
                            } else {
                                if (jso.has("@title")) {
                                    title = jso.getString("@title");
                                }
                            }
                            if(jso != null && jso.has("source") && !jso.isNull("source")){
                                try{
                                    String _src = jso.getString("source");
                                    // A "source" of "mostpopular" (any letter case) turns the list
                                    // into fav items. The title is replaced by a string resource,
                                    // and the saved preference set is reset to empty, so
                                    // GetFolderData will not fill it for this response.
                                    if (_src.toLowerCase().equals("mostpopular")) {
                                        favItem = true;

                                        try{
                                            title = Helper.getStringFromResources(Definitions.ctxApp, "more_articles_in_fav_list");
                                            if(!TextUtils.isEmpty(sPrefName))
                                                Helper.savePrefSet(Definitions.ctxApp, sPrefName, new HashSet<String>());
                                        } catch (Exception e){

                                        }
                                    }
                                } catch(Exception ex){

                                }
                            }
                            // The header is built before GetFolderData runs because GetFolderData
                            // inserts gth right after the group header. An empty "@tagit_id"
                            // leaves gth null, and the "@registered" and "@sub_title" steps then
                            // do nothing.
                            if(jso.has("@tagit_id")){
                                String sTagitID = jso.getString("@tagit_id");
                                if(!TextUtils.isEmpty(sTagitID)) {
                                    gth = new GroupTagitHeader();
                                    gth.setTagitId(sTagitID);
                                    gth.setTitle(title);

                                    String sTitle = "";
                                    if(Definitions.isAuthorTagClicked)
                                        sTitle = "Author Page";
                                    else
                                        sTitle = "tag page";

                                    // A screen event is sent once per tagit folder. Clearing
                                    // isAuthorTagClicked afterwards makes the next tag page
                                    // default to "tag page" unless the flag is set again.
                                    FRB.sendCurrentScreen2(Definitions.ctxApp, "did=" + sTagitID, sTitle);
                                    Definitions.isAuthorTagClicked = false;
                                }

                                Helper.Log("sTagitID: " + sTagitID);
                                Helper.Log("sendScreenEvent tagit: " + sTagitID);

                                if(jso.has("@registered")){
                                    if(gth != null){
                                        try{
                                            Helper.Log("TagitRegistered: " + jso.getString("@registered"));
                                            // Registered is true only for the exact string "true";
                                            // anything else, including "TRUE", gives false.
                                            gth.setRegistered(jso.getString("@registered").compareTo("true") == 0);
                                        } catch (Exception ex){

                                        }
                                    }
                                }

                                if(jso.has("@sub_title")){
                                    if(gth != null){
                                        try{
                                            gth.setSubTitle(jso.getString("@sub_title"));
                                        } catch (Exception ex){

                                        }
                                    }
                                }
                            }
                            if (jso.has("document") && !jso.isNull("document")) {
                                // Only an array of documents is parsed. A single "document"
                                // object, or an empty array, stores no folder data or document
                                // ids.
                                if(jso.get("document") instanceof JSONArray){
                                    // multiple items for a current group
                                    groupItems = jso.getJSONArray("document");
                                    Helper.Log("FolderParser StartParsing items!");
                                    if (groupItems.length() > 0) {
                                        // A new list for every parse, so ids from an earlier
                                        // response of the same folder are not carried over.
                                        _folderDocuments = new ArrayList<Integer>();
                                        GetFolderData(groupItems, title, favItem);
                                        DataStore.getInstance().setFolderDocuments(_itemID, _folderDocuments);
                                        Helper.Log("FolderDocuments: " + _itemID + "===" + DataStore.getInstance().getFolderDocuments(_itemID).length);
                                    }
                                }
                            }
                        }else{
                            // getJSONArray throws if "group" is neither an object nor an array;
                            // the outer catch then skips chartbeat, addons and sub_groups.
                            groupItems = meta.getJSONArray("group");
                            if (groupItems.length() > 0) {
                                FolderDataBuilder.StoreFolderData(_itemID, groupItems);
                            }
                        }
                    }
                    // chartbeat
                    if (meta.has("chartbeat") && !meta.isNull("chartbeat")) {
                        // The chartbeat and addons blocks each have their own try, so a bad block
                        // is logged without stopping the sections after it.
                        try {
                            Helper.SaveChartBeatData(meta.getJSONObject("chartbeat"), _itemID);
                        } catch (Exception ex) {
                            Helper.Err("FolderParser get chartBeat data", ex.toString());
                        }

                    }

                    // addons
                    if (meta.has("addons") && !meta.isNull("addons")) {
                        try {
                            JSONObject addons = meta.getJSONObject("addons");
                            Helper.GetAddOns(_itemID, addons);
                        } catch (Exception ex) {
                            Helper.Err("FolderParser get addons data", ex.toString());
                        }

                    }

                    if (meta.has("sub_groups") && !meta.isNull("sub_groups")) {
                        // Sub-groups are stored only when "sub_groups" is an object whose "group"
                        // is an array with at least one entry; a single group object is ignored.
                        if(meta.get("sub_groups") instanceof JSONObject){
                            JSONObject subgroup = meta.getJSONObject("sub_groups");
                            if (subgroup.has("group") && !subgroup.isNull("group")) {
                                Object obj = subgroup.get("group");
                                if(obj instanceof JSONArray){
                                    //multiple
                                    JSONArray sgroup = (JSONArray) obj;
                                    if (sgroup.length() > 0) {
                                        FolderDataBuilder.StoreSubFolderData(_itemID, sgroup);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){
            Helper.Err("FolderParser StartParsing()", ex);
        }
        return false;
    }

    /**
     * Builds the display list in a fixed order: an EmptyFavList marker (fav lists only), the
     * GroupHeader, the tagit header if any, then the documents, then a feed item when the
     * home-page flag is set. Floating-ad documents are left out of the list. A failing document is
     * logged and skipped, and the rest are still parsed.
     */
    private void GetFolderData(JSONArray groupItems,String groupName, boolean isFav) throws JSONException {
        Helper.Log("GetFolderDataStart FolderName: " + groupName + " items: " + groupItems.length() + " isMostPopular: " + isFav);

        if (groupItems != null) {
            List<Object> data = new ArrayList<Object>();
            int docID;
            JSONObject tmp;
            GroupDocument grDoc;
            GroupHeader grHeader;
            // Collects the string form of every parsed document id, including ads and ids that did
            // not parse to a positive number; the Set merges duplicates.
            Set<String> values = new HashSet<>();
            if(isFav)
                data.add(new EmptyFavList());

            grHeader = new GroupHeader();
            grHeader.setTitle(groupName);
            grHeader.setNodeId(_itemID);
            data.add(grHeader);

            if(gth != null && !TextUtils.isEmpty(gth.getTagitId()))
                data.add(gth);

            //loop json object, create item and add it to list
            for (int i = 0, size = groupItems.length(); i < size; i++) {
                try {
                    tmp = groupItems.getJSONObject(i);
                    // The flag passed is the inverse of isFav, so GroupDocumentParser marks items
                    // as "favItem" for folder 9999999 only when the list is not a most-popular
                    // list.
                    grDoc = GroupDocumentParser.ParseSingleGroupDocument(tmp, _itemID, !isFav);

                    if(isFav){
                        grDoc.setFormat("favItem");
                        grDoc.setIsMostPopular(true);
                    }

                    // Floating ads are only logged here and not added to data.
                    if(grDoc.getAdFloating()){
                        Helper.Log("buildFloatingBottomBanner before setting: " + _itemID);
                    } else if(grDoc.getAdTopKing()){
                        Helper.Log("HasTopKingBanner!");
                        // Top-king ads are recorded per folder in the DataStore and still shown in
                        // the list.
                        DataStore.getInstance().setFolderTopKingBanner(Helper.tryParseToInt(_itemID), grDoc);

                        data.add(grDoc);

                    } else {
                        data.add(grDoc);
                    }

                    docID = Helper.tryParseToInt(grDoc.getDocId());
                    // An id is kept only if it is positive, not already listed, and the document
                    // has neither "@external" nor "@external_browser". Example: ids "123", "123",
                    // "456" where 456 has "@external" give [123].
                    if(docID > 0 && !_folderDocuments.contains(docID) && TextUtils.isEmpty(grDoc.getExternal()) && TextUtils.isEmpty(grDoc.getExternalBrowser())){
                        _folderDocuments.add(docID);
                    }

                    // Unlike _folderDocuments, this takes every id; in the same example values is
                    // {"123","456"}.
                    values.add(String.valueOf(docID));

                } catch (Exception ex) {
                    Helper.Err("GetFolderData inner", ex);
                }
            }

            if(Definitions.taboolaHomePage){
                TaboolaFolderFeed tff = new TaboolaFolderFeed();
                data.add(tff);
            }


            // The finished list replaces the folder's data together with the group title.
            DataStore.getInstance().setFolderData(_itemID,data, groupName);


            // Saved only for folder 9999999, with a user-derived key, and only when the list is
            // not a most-popular list; that case cleared the set in StartParsing instead.
            if(!TextUtils.isEmpty(sPrefName) && !isFav && _itemID.equals(String.valueOf(9999999)))
                Helper.savePrefSet(Definitions.ctxApp, sPrefName, values );


        }

    }
}
