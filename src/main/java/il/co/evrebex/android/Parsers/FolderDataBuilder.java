/*
 * Builds ordered lists of display objects (headers, documents, breaking-news blocks, carousels,
 * link footers) from a server JSON array of folder groups, and stores them per folder id in the
 * DataStore singleton. StoreFolderData walks the groups and hands each one to a private builder,
 * chosen by whether the group has a "document" key, a "mivzak" key, or neither. StoreSubFolderData
 * does the same for each subfolder and also collects Tagit entries. The builders append to a list
 * owned by the caller, so the order of appends is the display order, and GetSingleGroupData also
 * fills a shared list of numeric document ids. Exceptions are caught and logged at each level, so
 * a bad group or item is skipped and the others are still processed.
 */
package il.co.evrebex.android.Parsers;

import android.net.Uri;
import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.GroupCarrousel;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;
import il.co.evrebex.android.Objects.GroupHeaderAds;
import il.co.evrebex.android.Objects.GroupHeaderTitle;
import il.co.evrebex.android.Objects.GroupLink;
import il.co.evrebex.android.Objects.GroupMivzakim;
import il.co.evrebex.android.Objects.GroupMyGlobesTagitHeader;
import il.co.evrebex.android.Objects.MivzakItemData;
import il.co.evrebex.android.Objects.TaboolaFolderFeed;
import il.co.evrebex.android.Objects.Tagit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; everything built here is handed to DataStore.getInstance(), and every
 * method is static.
 */
public class FolderDataBuilder
{
    //region Public Methods
    //------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------

    public static void StoreFolderData(String fid, JSONArray groupsArray)
    {
        try
        {
            // The stored-flag is only logged; nothing below depends on it, so the lists are built
            // and stored either way.
            Helper.Log("StoreFolderData fid: " + fid + "===isFolderDataStored: " + DataStore.getInstance().isFolderDataStored(fid));

            // Shared with every GetSingleGroupData call for this folder, so a document id seen in
            // two groups is recorded once, in first-seen order.
            ArrayList<Integer> folderDocuments  = new ArrayList<>();

            int size;
            JSONObject group;
            List<Object> mainTabData = new ArrayList<>();

            // create groups and add them to the folder
            size = groupsArray == null ? 0 : groupsArray.length();

            // A null array gives size 0, so the loop is skipped and an empty list (plus the
            // optional feed marker) is still stored for fid.
            for (int i=0;i<size;i++)
            {
                try
                {
                    Object object = groupsArray.get(i);

                    // Entries that are not objects, such as strings, numbers or JSONObject.NULL,
                    // are logged and skipped; the instanceof test already rules out null.
                    if (!((object != null) && (object instanceof JSONObject)))
                    {
                        Helper.Log("StoreFolderData is NOT JSONObject: " + i);
                        continue;
                    }

                    group = groupsArray.getJSONObject(i);

                    // Order matters: a group holding both keys is treated as a document group, and
                    // its mivzak items are ignored. A key present with a JSON null value counts as
                    // absent, and a group with neither key becomes a bare title header.
                    if (group.has("document") && (!group.isNull("document")))
                    {
                        GetSingleGroupData(group, fid, mainTabData, folderDocuments);
                    }
                    else if (group.has("mivzak") && (!group.isNull("mivzak")))
                    {
                        GetMivzakimGroupData(group, fid, mainTabData, folderDocuments);
                    }
                    else
                    {
                        GetEmptySingleGroupData(group, mainTabData);
                    }
                }
                catch (Exception ex)
                {
                    // The builders catch their own errors, so this mainly catches failures in
                    // reading the entry itself; the loop then goes on with the next group.
                    Helper.Err("StoreFolderData inner", ex);
                }
            }

            Helper.Log("StoreFolderData: " + mainTabData.size());

            // The feed marker is appended after every group, so when the flag is on it always
            // comes last in the folder's list.
            if (Definitions.taboolaHomePage) {
                TaboolaFolderFeed feedData = new TaboolaFolderFeed();
                mainTabData.add(feedData);
            }

            // Both setters run only after the whole loop. If anything before them throws, the
            // outer catch logs it and this call stores nothing.
            DataStore.getInstance().setFolderData(fid, mainTabData, "");
            DataStore.getInstance().setFolderDocuments(fid, folderDocuments);
        }
        catch (Exception ex)
        {
            Helper.Err("StoreFolderData main", ex);
        }
    }

    public static void StoreSubFolderData(String subfolderGroup, JSONArray subFolders)
    {
        try
        {
            JSONObject item;
            int size = (subFolders == null) ? 0 : subFolders.length();

            List<Tagit> tagItems = new ArrayList<>();

            for (int i=0;i<size;i++)
            {
                try
                {
                    // New lists for each subfolder keep documents and ids from one subfolder out
                    // of another.
                    List<Integer> folderDocuments   = new ArrayList<>();
                    List<Object> folderData         = new ArrayList<>();

                    // getJSONObject throws on an entry that is not an object; the inner catch logs
                    // it, and nothing is stored for that entry.
                    item = subFolders.getJSONObject(i);

                    // A missing "@id" gives "", and the data is still stored under that empty key;
                    // only the tag below requires a non-empty id.
                    String fid = (item.has("@id")) ? (item.getString("@id")) : "";
                    String title = (item.has("@title")) ? (item.getString("@title")) : "";

                    // Unlike StoreFolderData, this has no "mivzak" branch, so a subfolder without
                    // documents becomes a single title header.
                    if (item.has("document") && (!item.isNull("document")))
                    {
                        GetSingleGroupData(item, fid, folderData, folderDocuments);
                    }
                    else
                    {
                        GetEmptySingleGroupData(item, folderData);
                    }

                    Helper.Log("StoreSubFolderData: " + fid + "===" + title + "===" + folderData.size() + "===" + folderDocuments.size());

                    DataStore.getInstance().setFolderData(fid, folderData, "");
                    DataStore.getInstance().setFolderDocuments(fid, folderDocuments);

                    // Example: a "carrousel" subfolder built while the carousel flag is off
                    // returns early from GetSingleGroupData, leaving folderData empty, so it gets
                    // no tag even with an id and a title.
                    if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(title) && (folderData.size() > 0)) { tagItems.add(new Tagit(fid, title, "", "")); }
                }
                catch (Exception ex)
                {
                    Helper.Err("StoreSubFolderData inner", ex);
                }
            }

            DataStore.getInstance().setSubFolderData(subfolderGroup, tagItems);

            Helper.Log("StoreSubFolderData final: " + subfolderGroup + "===" + tagItems.size());
        }
        catch (Exception ex)
        {
            Helper.Err("StoreSubFolderData main", ex);
        }
    }
    //endregion

    //region Private Methods
    //------------------------------------------------------------
    // Private Methods
    //------------------------------------------------------------

    private static void GetEmptySingleGroupData(JSONObject groupData, List<Object> mainTabData)
    {
        // Missing attributes become "" or false, so a group with no attributes still adds one
        // header with an empty title.
        try
        {
            String title        = (groupData.has("@title"))         ? groupData.getString("@title")         : "";
            String format       = (groupData.has("@format"))        ? groupData.getString("@format")        : "";
            // Only the exact lowercase string "true" sets the flag; "True" or "1" give false.
            boolean isNew       = (groupData.has("@isNew"))         ? (groupData.getString("@isNew").compareTo("true") == 0) : false;
            String titleColor   = (groupData.has("@titleColor"))    ? groupData.getString("@titleColor")    : "";
            String bgColor      = (groupData.has("@bgColor"))       ? groupData.getString("@bgColor")       : "";

            Helper.Log("GetEmptySingleGroupData: " + title + "===" + format + "===" + isNew + "===" + titleColor);

            GroupHeaderTitle groupTitle = new GroupHeaderTitle();
            groupTitle.setTitle(title);
            groupTitle.setFormat(format);
            groupTitle.setIsNew(isNew);
            groupTitle.setTitleColor(titleColor);
            groupTitle.setBgColor(bgColor);

            mainTabData.add(groupTitle);
        }
        catch (Exception ex)
        {
            Helper.Err("GetEmptySingleGroupData main", ex);
        }
    }

    /**
     * Produces at most one GroupMivzakim section, appended only when at least one item survives
     * parsing and deduplication.
     */
    private static void GetMivzakimGroupData(JSONObject groupData, String fid, List<Object> mainTabData, List<Integer> folderDocuments) throws JSONException
    {
        try
        {
            Helper.Log("GetMivzakimGroupData start...");
            String region = groupData.has("@region") ? groupData.getString("@region") : "";

            // mivzakim array
            List<MivzakItemData> mivzakimItems = new ArrayList<>();

            JSONObject mivzakItem;
            JSONArray mivzakimArray     = new JSONArray();

            // "mivzak" can be one object or an array. A single object is wrapped into a
            // one-element array, so the loop handles both shapes the same way.
            if (groupData.has("mivzak"))
            {
                if (groupData.get("mivzak") instanceof JSONArray)
                {
                    mivzakimArray = groupData.getJSONArray("mivzak");
                }
                else
                {
                    mivzakimArray.put(groupData.get("mivzak"));
                }
            }

            // seenIds holds the doc ids already added, and it is local to this group.
            int size = mivzakimArray.length();
            Set<String> seenIds = new HashSet<>();

            for (int i=0; i<size; i++)
            {
                try
                {
                    // An entry that is not an object throws here, and the inner catch skips it.
                    mivzakItem = mivzakimArray.getJSONObject(i);

                    // A missing "@doc_id" gives "", which the dedup step never treats as a
                    // duplicate. For example, ids "5", "", "5", "" yield three items: the first
                    // "5" and both empty ones.
                    String did = mivzakItem.has("@doc_id") ? mivzakItem.getString("@doc_id") : "";
                    String articleId = mivzakItem.has("@related_article") ? mivzakItem.getString("@related_article") : "";
                    String timeToShow = mivzakItem.has("@time_to_show") ? mivzakItem.getString("@time_to_show") : "";

                    String mivzakTitle = mivzakItem.has("title") ? mivzakItem.getString("title") : "";
                    String mivzakSubtitle = mivzakItem.has("sub_title") ? mivzakItem.getString("sub_title") : "";
                    String mivzakText = mivzakItem.has("text") ? mivzakItem.getString("text") : "";

                    MivzakItemData mvzItem = new MivzakItemData(did, mivzakTitle, mivzakSubtitle, mivzakText, timeToShow, timeToShow, articleId);
                    // Duplicates by doc id keep the first occurrence and its position.
                    if (did.isEmpty() || seenIds.add(did)) { mivzakimItems.add(mvzItem); }

                    Helper.Log("GetMivzakimGroupData mvz did: " + mivzakTitle);
                }
                catch (Exception ex)
                {
                    Helper.Err("GetMivzakimGroupData inner", ex);
                }
            }

            // create section mivzakim and add to grid
            if (!mivzakimItems.isEmpty())
            {
                // If every entry failed or was a duplicate, the list is empty and nothing is
                // appended for this group.
                GroupMivzakim groupMivzakim = new GroupMivzakim();
                groupMivzakim.setItems(mivzakimItems);

                mainTabData.add(groupMivzakim);
            }
        }
        catch (Exception ex)
        {
            Helper.Err("GetMivzakimGroupData main", ex);
        }
    }

    /**
     * Appends, in order, an optional header, the group's documents (into the grid or into a
     * carousel), an optional carousel section and an optional link footer. Along the way it
     * records the folder name, the region's doc ids, any top-king banner and the ids for
     * folderDocuments.
     */
    private static void GetSingleGroupData(JSONObject group, String fid, List<Object> mainTabData, List<Integer> folderDocuments) throws JSONException
    {
        try
        {
            String id = (group.has("@id")) ? (group.getString("@id")) : "";
            String title = (group.has("@title")) ? (group.getString("@title")) : "";

            String link = (group.has("@link")) ? (group.getString("@link")) : "";
            // Only format is lowercased and trimmed, so " Carrousel " matches "carrousel"; the
            // other attributes are compared exactly as given.
            String format = (group.has("@format")) ? (group.getString("@format").toLowerCase().trim()) : "";
            boolean external = (group.has("@external")) && (group.getString("@external").compareTo("true") == 0);

            String titleColor = (group.has("@titleColor")) ? group.getString("@titleColor") : "";
            String bgColor = (group.has("@bgColor")) ? group.getString("@bgColor") : "";
            String itemsBgColor = (group.has("@itemsBgColor")) ? group.getString("@itemsBgColor") : "";
            boolean isNew = (group.has("@isNew")) && (group.getString("@isNew").compareTo("true") == 0);
            boolean isMyGlobesTag = (group.has("@isMyGlobesTag")) && (group.getString("@isMyGlobesTag").compareTo("true") == 0);

            String groupRegion = (group.has("@region")) ? group.getString("@region") : "";

            if (!TextUtils.isEmpty(format))
            {
                // When the flag is off, a carrousel group is dropped entirely: no header,
                // documents, link or folderDocuments ids. Podcast and special groups carry on, and
                // their documents go to the grid.
                if (format.equals("carrousel") && !Definitions.androidHPCarrousel)
                {
                    // do not create carrousel section
                    return;
                }
            }

            Helper.setNumberedArticles(id, group.toString());

            Helper.Log("GetSingleGroupData: " + id + "===" + groupRegion + "===" + title + "===" + link + "===" + format + "===" + external + "===" + bgColor + "===" + itemsBgColor);

            JSONArray documents = new JSONArray();

            // As with mivzak, a single document object is wrapped so the loop below handles it
            // like an array.
            if (group.has("document"))
            {
                if (!((group.get("document") instanceof JSONArray)))
                {
                    documents.put(group.get("document"));
                }
                else
                {
                    documents = group.getJSONArray("document");
                }
            }

            // fId comes from the group's "@id" and is used only to store the folder name when it
            // is positive.
            int fId = Helper.tryParseToInt(id);

            // add group header
            if (!TextUtils.isEmpty(title))
            {
                // With no title, no header is added, but documents and the link footer still are.
                // A carrousel with the flag on gets GroupHeaderAds; otherwise a non-empty id plus
                // isMyGlobesTag gets the tagit header, which carries no colors or link, and
                // everything else gets GroupHeader.
                if (!TextUtils.isEmpty(format) && format.equals("carrousel") && Definitions.androidHPCarrousel)
                {
                    // create carrousel header and add to grid
                    GroupHeaderAds groupHeaderAds = new GroupHeaderAds();
                    groupHeaderAds.setTitle(title);
                    groupHeaderAds.setExternal(external);

                    if (!TextUtils.isEmpty(link))
                    {
                        try
                        {
                            // The link is set before parsing, so it is kept even if parsing fails.
                            // getQueryParameter throws on opaque URIs such as mailto: links, and
                            // the catch only logs that. "fid=585" sets node id "585", while
                            // "fid=2" leaves it unset.
                            groupHeaderAds.setLink(link);

                            Uri uri = Uri.parse(link);
                            String nodeId = uri.getQueryParameter("fid");

                            if (!TextUtils.isEmpty(nodeId))
                            {
                                int nid = Helper.tryParseToInt(nodeId);
                                if (nid > 2) { groupHeaderAds.setNodeId(nodeId); }
                            }
                        }
                        catch (Exception ex)
                        {
                            Helper.Err("GetSingleGroupData parse fid from link", ex);
                        }
                    }

                    // Stored under the group's own id, not under the folder being built.
                    if ((fId > 0) && !TextUtils.isEmpty(title))
                    {
                        DataStore.getInstance().setFolderName(String.valueOf(fId), title);
                    }

                    mainTabData.add(groupHeaderAds);
                }
                else
                {
                    if (!TextUtils.isEmpty(id) && isMyGlobesTag)
                    {
                        GroupMyGlobesTagitHeader tagitSubsSection = new GroupMyGlobesTagitHeader();
                        tagitSubsSection.setTagitId(id);
                        tagitSubsSection.setTitle(title);

                        // add my globes data to grid
                        mainTabData.add(tagitSubsSection);
                    }
                    else
                    {
                        GroupHeader groupHeader = new GroupHeader();
                        groupHeader.setTitle(title);
                        groupHeader.setExternal(external);

                        groupHeader.setTitleColor(titleColor);
                        groupHeader.setBgColor(bgColor);
                        groupHeader.setIsNew(isNew);

                        Helper.Log("GroupHeader: " + id + "===" + title + "===isMyGlobesTag: " + isMyGlobesTag);

                        if (!TextUtils.isEmpty(link))
                        {
                            // get fid number from provided url
                            try
                            {
                                // Same handling as the carousel header: the link is kept, and the
                                // node id is set only when the fid value parses above 2.
                                groupHeader.setLink(link);

                                Uri uri = Uri.parse(link);
                                String nodeId = uri.getQueryParameter("fid");

                                if (!TextUtils.isEmpty(nodeId))
                                {
                                    int nid = Helper.tryParseToInt(nodeId);
                                    if (nid > 2) { groupHeader.setNodeId(nodeId); }
                                }
                            }
                            catch (Exception ex)
                            {
                                Helper.Err("GetSingleGroupData parse fid from link", ex);
                            }
                        }

                        if ((fId > 0) && !TextUtils.isEmpty(title))
                        {
                            DataStore.getInstance().setFolderName(String.valueOf(fId), title);
                        }

                        // add group header to the grid
                        mainTabData.add(groupHeader);
                    }
                }
            }

            GroupCarrousel groupCarrousel = null;

            // documents is never null here, so size is simply the number of entries.
            int size = (documents == null) ? 0 : documents.length();

            if (!TextUtils.isEmpty(format))
            {
                // A carousel object exists only for carrousel, podcast or special formats with the
                // flag on. It is appended later even if no document ends up in it.
                if (format.equals("carrousel") || format.equals("podcast") || format.equals("special"))
                {
                    if (Definitions.androidHPCarrousel)
                    {
                        groupCarrousel = new GroupCarrousel(id, title, format);
                    }
                }
            }

            // Filled only when the group has a region; empty and repeated doc ids are skipped.
            List<String> sectionDocIds = new ArrayList<>();

            if ((documents != null) && (size > 0))
            {
                for (int i=0; i<size; i++)
                {
                    try
                    {
                        JSONObject document = documents.getJSONObject(i);
                        GroupDocument doc = GroupDocumentParser.ParseSingleGroupDocument(document, id, false);

                        Helper.Log("CreateGroupDocument: " + id + "===" + groupRegion + "===" + doc.getDocId() + "===" + bgColor + "===" + itemsBgColor);

                        if (!TextUtils.isEmpty(groupRegion))
                        {
                            if (!TextUtils.isEmpty(doc.getDocId()) && !sectionDocIds.contains(doc.getDocId()))
                            {
                                sectionDocIds.add(doc.getDocId());
                            }
                        }

                        if (!TextUtils.isEmpty(groupRegion)) { doc.setRegion(groupRegion); }
                        if (!TextUtils.isEmpty(bgColor)) { doc.setBgColor(bgColor); }
                        if (!TextUtils.isEmpty(itemsBgColor)) { doc.setItemBgColor(itemsBgColor); }

                        // Floating ad documents go neither to the grid nor to a carousel, but they
                        // still reach the folderDocuments check below. Top-king documents go to
                        // the grid and the banner store even inside carousel groups.
                        if (!doc.getAdFloating())
                        {
                            if (doc.getAdTopKing())
                            {
                                Helper.Log("HasMainTopKingBanner!");
                                // Integer.valueOf throws on a non-numeric fid such as "". The
                                // inner catch then skips the rest of this document, so it is added
                                // neither to the grid nor to folderDocuments.
                                DataStore.getInstance().setFolderTopKingBanner(Integer.valueOf(fid), doc);

                                mainTabData.add(doc);
                            }
                            else
                            {
                                boolean addToGrid = true;

                                if (!TextUtils.isEmpty(format))
                                {
                                    if ((format.equals("carrousel") || (format.equals("podcast") || (format.equals("special")))) && (groupCarrousel != null) && Definitions.androidHPCarrousel)
                                    {
                                        // skip adding the item to the grid
                                        addToGrid = false;

                                        Helper.Log("AddToCarrousel: " + doc.getDocId() + "===" + doc.getType());

                                        // In podcast carousels, documents whose type is not
                                        // "podcast" (compared trimmed and case-insensitively) are
                                        // dropped from both the carousel and the grid, because
                                        // addToGrid is already false.
                                        if (format.equals("podcast"))
                                        {
                                            // add only podcasts to carrousel spinner
                                            if (doc.getType().trim().toLowerCase().equals("podcast")) { groupCarrousel.addItem(doc); }
                                        }
                                        else
                                        {
                                            groupCarrousel.addItem(doc);
                                        }
                                    }
                                }

                                if (addToGrid) { mainTabData.add(doc); }
                            }
                        }

                        // Only positive numeric ids of documents with neither external value set
                        // are recorded. Since the list is shared across groups, a document with id
                        // "123" in two groups is recorded once.
                        int did = Helper.tryParseToInt(doc.getDocId());
                        if ((did > 0) && !folderDocuments.contains(did))
                        {
                            if (TextUtils.isEmpty(doc.getExternal()) && TextUtils.isEmpty(doc.getExternalBrowser()))
                            {
                                folderDocuments.add(did);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Helper.Err("GetSingleGroupData inner", ex);
                    }
                }
            }

            try
            {
                // Errors while storing section ids are swallowed without logging, so they never
                // stop the carousel and link steps.
                if (!TextUtils.isEmpty(groupRegion) && (sectionDocIds.size() > 0))
                {
                    DataStore.getInstance().setSectionDocuments(groupRegion, sectionDocIds);
                    Helper.Log("SectionDocuments: " + groupRegion + "===" + sectionDocIds.size());
                }
            }
            catch (Exception ignore) {}

            // add carrousel section to the grid
            if ((groupCarrousel != null) && Definitions.androidHPCarrousel)
            {
                // Appended after the document loop, so the carousel sits below the header and
                // below any top-king documents of this group.
                mainTabData.add(groupCarrousel);
            }

            // create group link and add to grid
            if (!TextUtils.isEmpty(link))
            {
                // Added whenever "@link" is non-empty, with any header type and even with an empty
                // title. Its node id is the group's "@id", not the fid parsed from the link.
                GroupLink groupLink = new GroupLink();
                groupLink.setTitle(title);
                groupLink.setNodeId(id);
                groupLink.setLink(link);
                groupLink.setExternal(external);

                if (!TextUtils.isEmpty(bgColor)) { groupLink.setBgColor(bgColor); }

                Helper.Log("CreateGroupLink: " + id + "===" + bgColor + "===" + itemsBgColor);

                mainTabData.add(groupLink);
            }
        }
        catch (Exception ex)
        {
            Helper.Err("GetSingleGroupData main", ex);
        }
    }
    //endregion
}
