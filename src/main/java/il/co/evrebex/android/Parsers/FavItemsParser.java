/*
 * Turns a favorites JSON response into display rows and stores them, with a list of document IDs,
 * in the shared DataStore under the item ID. StartParsing picks one path: a non-null "group" array
 * goes to GetFolderData, which builds a header plus "favItem" documents and saves the returned IDs
 * under a per-user preference key. Without "group", a non-null "mostpopular" array goes to
 * GetMoreArticlesData, which empties that preference and builds an empty-list marker, a header and
 * "morefavItem" documents. Both paths fill _folderDocuments, which StartParsing creates and then
 * stores, so StartParsing must run before either helper.
 */
package il.co.evrebex.android.Parsers;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.EmptyFavList;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavItemsParser {
    private JSONObject _js;
    private Context _ctx;
    private String _itemID;
    /**
     * Day-first pattern, chosen when Helper.isLegalDate accepts the timestamp with it; otherwise
     * the month-first timeFormat2 is used.
     */
    private String timeFormat1 = "dd.MM.yyyy HH:mm";
    private String timeFormat2 = "MM.dd.yyyy HH:mm";
    /**
     * Scratch calendar that isToday overwrites on every call, so isToday is not safe to call from
     * several threads at once.
     */
    private Calendar _cal;
    /**
     * Fixed at construction, so an instance kept past midnight still compares dates against the
     * day it was built.
     */
    private Calendar _today;
    /**
     * Deduplicated positive document IDs gathered by both helpers; it stays null until
     * StartParsing creates it.
     */
    private List<Integer> _folderDocuments;

    public FavItemsParser (Context ctx, String itemID, JSONObject json) {
        Helper.Log("FavItemsParser...");
        _ctx = ctx;
        _itemID = itemID;
        _js = json;
        _cal = Calendar.getInstance();
        _today = Calendar.getInstance();
        _today.setTime(new Date());
    }

    /**
     * Returns false on every path, including success, and catches all exceptions inside and logs
     * them, so callers learn nothing from the result. A null _js stores nothing.
     */
    public boolean StartParsing() throws JSONException {

        try {

            if(_js != null) {
                _ctx.getResources();
                _folderDocuments = new ArrayList<Integer>();

                String libraryTitle = Definitions.myGlobesSavedArticlesTitle;

                // Checking isNull as well as has keeps a JSON null value from reaching
                // getJSONArray, which would throw.
                if (_js.has("group") && !_js.isNull("group")) {

                    JSONArray dataArticlesJson = _js.getJSONArray("group");

                    Helper.Log("FavItemsParser StartParsing items: " + dataArticlesJson.length());
                    // An empty "group" array stores nothing and does not fall through to
                    // "mostpopular", so DataStore and the saved preference keep whatever they held
                    // before.
                    if (dataArticlesJson.length() > 0) {
                        GetFolderData(dataArticlesJson, libraryTitle);


                        // Stored only after GetFolderData returns, so the list holds every
                        // qualifying ID.
                        DataStore.getInstance().setFolderDocuments(_itemID, _folderDocuments);
                    }
                }
                else {

                    Helper.Log("FavItemsParser StartParsing NO ITEMS!!!");

                    if (_js.has("mostpopular") && !_js.isNull("mostpopular")) {

                        JSONArray dataArticlesJson = _js.getJSONArray("mostpopular");

                        Helper.Log("FavItemsParser StartParsing mostpopular items: " + dataArticlesJson.length());

                        if (dataArticlesJson.length() > 0) {
                            GetMoreArticlesData(dataArticlesJson, libraryTitle);

                            DataStore.getInstance().setFolderDocuments(_itemID, _folderDocuments);
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Helper.Err("FavItemsParser StartParsing()", e);
            return false;
        }

    }

    /**
     * Builds the fallback view shown when the server returns no favorites: an EmptyFavList marker,
     * a header titled from resources, then one "morefavItem" document per entry.
     */
    private void GetMoreArticlesData(JSONArray dataArticlesJson, String moreArcticlesTitle) throws JSONException {

        String groupID = "";
        String createdOn = "";
        String title = "";
        String author = "";
        String image = "";

        try {

            // when no fav items from server
            HashSet<String> hsStringsEmpty = new HashSet<String>();
            // The server sent no favorites, so the user's saved favorite-ID set is replaced with
            // an empty one before any rows are built.
            String userConnectedID2 = Helper.getUserID(_ctx);

            String KEY_ITEMS_IN_FAV_LIST2 = "_globesFavItems_" + userConnectedID2;
            Helper.savePrefSet(_ctx, KEY_ITEMS_IN_FAV_LIST2, hsStringsEmpty);

            // Checked after the preference reset, so a null array still clears the saved set but
            // stores no rows.
            if (dataArticlesJson == null) return;

            List<Object> data2 = new ArrayList<Object>();

            data2.add(new EmptyFavList());

            GroupHeader mostPopularArticlesHeader = new GroupHeader();
            mostPopularArticlesHeader.setTitle(Helper.getStringFromResources(_ctx,"more_articles_in_fav_list"));
            mostPopularArticlesHeader.setNodeId(_itemID);
            data2.add(mostPopularArticlesHeader);

            // setFolderData is called here, before the loop appends the documents to data2.
            DataStore.getInstance().setFolderData(_itemID, data2, moreArcticlesTitle);

            for (int i = 0; i < dataArticlesJson.length(); i++) {

                // Each entry has its own try, so a malformed entry is skipped silently and the
                // loop goes on with the next.
                try {
                    JSONObject itemObj = dataArticlesJson.getJSONObject(i);

                    GroupDocument gDoc = new GroupDocument();

                    groupID = (itemObj.has("@doc_id")) ? itemObj.getString("@doc_id") : "";

                    createdOn = (itemObj.has("@created_on")) ? itemObj.getString("@created_on") : "";

                    try {

                        title = (itemObj.has("title")) ? itemObj.getString("title") : "";

                        author = (itemObj.has("@author")) ? itemObj.getString("@author") : "";

                        image = "";
                        if (itemObj.has("image")) {
                            JSONObject entryImage = itemObj.getJSONObject("image");
                            if (entryImage.has("@src"))
                                image = entryImage.getString("@src");
                        }

                        // Chooses the parse pattern: a timestamp that fits dd.MM.yyyy HH:mm is
                        // read day-first, anything else month-first.
                        String dateFormat = timeFormat2;

                        if (Helper.isLegalDate(createdOn, timeFormat1))
                            dateFormat = timeFormat1;

                        String pattern = "dd.MM.yy";

                        if (!TextUtils.isEmpty(createdOn)) {
                            // Parsing then formatting with dd.MM.yy keeps day, month and a
                            // two-digit year and drops the time of day.
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                            Date date = new Date();

                            try {
                                date = sdf.parse(createdOn);
                                createdOn = DateFormat.format(pattern, date).toString();
                            } catch (Exception ex2) {
                                Helper.Err("CreatedOn parse date", ex2);
                                // Unlike GetFolderData, a parse failure here leaves the date blank
                                // rather than using an "@time" value.
                                createdOn = "";
                            }
                        }

                        Helper.Log("GetMoreArticlesData DocID: " + groupID + "=== CreatedOn: " + createdOn);

                        gDoc.setDocId(groupID);
                        // Every suggested article gets the fixed type ID "35"; GetFolderData reads
                        // the type from "doctype_id" instead.
                        gDoc.setTypeId("35");
                        gDoc.setCreatedOn(createdOn);
                        gDoc.setCreatedOnTime(createdOn);
                        gDoc.setFormat("morefavItem");
                        gDoc.setTitle(title);
                        gDoc.setAuthor(author);
                        gDoc.setImage(image);
                        data2.add(gDoc);
                        // add documents to folder
                        int docID = Helper.tryParseToInt(groupID);
                        // An ID is added only when it parses to a positive int, is not already
                        // listed, and both external fields of the document are empty.
                        if (docID > 0 && !_folderDocuments.contains(docID) && TextUtils.isEmpty(gDoc.getExternal()) && TextUtils.isEmpty(gDoc.getExternalBrowser())) {
                            _folderDocuments.add(docID);
                        }
                    }
                    catch (Exception ex) {}
                }
                catch (Exception ex) { }

            }
        }
        catch (Exception ex) { Helper.Err("FavItemsParser GetMoreArticlesData", ex); }
    }

    /**
     * True when date falls on the same year, month and day of month as _today; any exception, such
     * as a null date, gives false.
     */
    private boolean isToday(Date date)
    {
        try
        {
            _cal.setTime(date);
            return _today.get(Calendar.YEAR) == _cal.get(Calendar.YEAR) && _today.get(Calendar.MONTH) == _cal.get(Calendar.MONTH) && _today.get(Calendar.DAY_OF_MONTH) == _cal.get(Calendar.DAY_OF_MONTH);
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Builds the favorites view: a header titled folderTitle, then one "favItem" document per
     * entry. It stores the rows after the loop, then saves the set of returned IDs for the
     * connected user.
     */
    private void GetFolderData(JSONArray dataArticlesJson, String folderTitle) throws JSONException {

        String groupID = "";
        String typeId = "";
        String createdOn = "";
        String createdOnTime = "";
        String title = "";
        String author = "";
        String image = "";

        try {

            if(dataArticlesJson != null) {

                List<Object> data2 = new ArrayList<Object>();

                GroupHeader mostPopularArticlesHeader = new GroupHeader();
                mostPopularArticlesHeader.setTitle(folderTitle);
                mostPopularArticlesHeader.setNodeId(_itemID);
                data2.add(mostPopularArticlesHeader);

                // A set, so duplicate document IDs from the server are saved once.
                Set<String> itemsInFavListFromServer = new HashSet<String>();

                for (int i = 0; i < dataArticlesJson.length(); i++) {

                    try {

                        JSONObject itemObj = dataArticlesJson.getJSONObject(i);

                        GroupDocument gDoc = new GroupDocument();

                        groupID = (itemObj.has("@doc_id")) ? itemObj.getString("@doc_id") : "";

                        typeId = itemObj.has("doctype_id") ? itemObj.getString("doctype_id") : "";

                        createdOn = (itemObj.has("@created_on")) ? itemObj.getString("@created_on") : "";
                        // The "@time" value replaces the date when the entry is from today or its
                        // date cannot be parsed.
                        createdOnTime = (itemObj.has("@time")) ? itemObj.getString("@time") : "";

                        title = itemObj.has("title") ? itemObj.getString("title") : "";

                        author = (itemObj.has("@author")) ? itemObj.getString("@author") : "";

                        image = "";
                        if (itemObj.has("image")) {
                            JSONObject entryImage = itemObj.getJSONObject("image");
                            if (entryImage.has("@src"))
                                image = entryImage.getString("@src");
                        }

                        String dateFormat = timeFormat2;

                        if (Helper.isLegalDate(createdOn, timeFormat1))
                            dateFormat = timeFormat1;

                        String pattern = "dd.MM.yy";

                        if (!TextUtils.isEmpty(createdOn)) {
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

                            Date date = new Date();
                            try {
                                date = sdf.parse(createdOn);
                                // Entries created today show only their "@time" value; older ones
                                // show dd.MM.yy.
                                if (!isToday(date))
                                    createdOn = DateFormat.format(pattern, date).toString();
                                else
                                    createdOn = createdOnTime;
                            } catch (Exception ex2) {
                                Helper.Err("FavItemsParser ParseDate", ex2);
                                createdOn = createdOnTime;
                            }
                        }

                        gDoc.setDocId(groupID);
                        gDoc.setTypeId(typeId);
                        gDoc.setCreatedOn(createdOn);
                        // The created-on time field gets the same display string as the created-on
                        // date.
                        gDoc.setCreatedOnTime(createdOn);
                        gDoc.setFormat("favItem");
                        gDoc.setTitle(title);
                        gDoc.setAuthor(author);
                        gDoc.setImage(image);
                        data2.add(gDoc);

                        // add documents to folder
                        int docID = Helper.tryParseToInt(groupID);
                        if (docID > 0 && !_folderDocuments.contains(docID) && TextUtils.isEmpty(gDoc.getExternal()) && TextUtils.isEmpty(gDoc.getExternalBrowser())) {
                            _folderDocuments.add(docID);
                        }

                        // Every entry that parses without error adds its ID here, even one that
                        // failed the folder-document test; an entry with no "@doc_id" adds an
                        // empty string.
                        itemsInFavListFromServer.add(groupID);
                    }
                    catch (Exception ex) {}

                }

                // Stored once, after the loop, so data2 already holds the header and every parsed
                // document.
                DataStore.getInstance().setFolderData(_itemID, data2, folderTitle);

                String userConnectedID2 = Helper.getUserID(_ctx);

                // With no connected user ID the preference is left unchanged, though the rows
                // above are already stored.
                if (!TextUtils.isEmpty(userConnectedID2)) {

                    Helper.Log("ItemsInFavListFromServer: " + itemsInFavListFromServer.size());

                    // Same per-user key that GetMoreArticlesData empties, so the two paths
                    // overwrite each other's saved set.
                    String KEY_ITEMS_IN_FAV_LIST2 = "_globesFavItems_" + userConnectedID2;
                    Helper.savePrefSet(_ctx, KEY_ITEMS_IN_FAV_LIST2, itemsInFavListFromServer);
                }
            }
        }
        catch (Exception ex) { Helper.Err("FavItemsParser GetFolderData", ex); }
    }

}
