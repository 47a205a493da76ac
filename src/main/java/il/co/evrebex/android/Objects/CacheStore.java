package il.co.evrebex.android.Objects;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This class store first level data for later use.
 * Cache time: Definitions.FolderCacheTime.
 */
public class CacheStore {
    /**
     * In-memory singleton. Nothing here is persisted, so all entries are lost when the process
     * ends.
     */
    private static CacheStore ourInstance = null;
    /**
     * Folder id as a string, mapped to the time the folder was last refreshed.
     */
    private HashMap<String,Date> _cacheSet = new HashMap<>();
    private HashMap<Integer, SingleDocument> _cacheSetDocs = new HashMap<>();
    /**
     * Ids of articles already read. The list is searched linearly.
     */
    private List<Integer> _lstDocs = new ArrayList<>();


    private CacheStore() {
    }

    public static CacheStore getInstance() {
        if(ourInstance == null)
            ourInstance = new CacheStore();

        return ourInstance;
    }

    /**
     * Get item last cached time
     */
    public  Date getItemLastCachedTime(int id)
    {
        Date cacheData = null;

        // exist in cache, get it (keys are stored as strings)
        if(_cacheSet.containsKey(String.valueOf(id)))
            cacheData = _cacheSet.get(String.valueOf(id));

        return cacheData;
    }

    /**
     * set current item cached time
     */
    public void setItemCurrentCachedTime(String id)
    {
       Calendar c = Calendar.getInstance();
       _cacheSet.put(id, c.getTime());
    }

    /**
     * set item new date as last cached
     */
    public void setItemCachedTime(String id, Date lastTimeCached)
    {
        _cacheSet.put(id, lastTimeCached);
    }

    /**
     * Function to store document date in memory
     */
    public void setDocumentCache(int id, SingleDocument doc)
    {
        _cacheSetDocs.put(id, doc);
    }

    /**
     * Function to get document from cache
     * @return Document or null if not exist
     */
    public SingleDocument getDocumentFromCache(int docId)
    {
        Helper.Log("getDocumentFromCache: " + docId);
        SingleDocument doc = null;
        // exist in cache, get it
        if( _cacheSetDocs != null && _cacheSetDocs.containsKey(docId) )
           doc = _cacheSetDocs.get(docId);

        return doc;
    }

    public int getDocumentFromCacheSize() {
        return _cacheSetDocs.size();
    }

    /**
     * add New Doc to Readed Articles
     */
    public void addDocToReadedArticles(int docId)
    {
        // Once the list holds more than 500 ids it is cleared entirely before adding, so it never
        // exceeds 501 entries and all older read marks are lost at once.
        if(_lstDocs.size() > 500)
            _lstDocs.clear();

        // not exist yet add to list
        if(!_lstDocs.contains(docId))
            _lstDocs.add(docId);
    }

    /**
     * Check if document allerady readed
     */
    public boolean isDocReaded(int docId)
    {
        return _lstDocs.contains(docId);
    }

    /**
     * Returns true when the caller should reload and false while the cached copy is still fresh.
     * Returning true for a cacheable id also records now as its refresh time. For example, with
     * FolderCacheTime 300, a folder cached 120 s ago returns false; at 300 s or more it returns
     * true and the time is reset.
     */
    public boolean updateCacheIfNeed(String id)
    {
        try
        {
            // Get data from cache (if need)
            // ids 9999999 and the daily folder are never cached
            if(!id.equals(String.valueOf(9999999)) && !id.equals(String.valueOf(Definitions.DAILY_FOLDER_ID)))
            {
                // verify that data exist in cache (first time)
                if( _cacheSet != null && _cacheSet.containsKey(id) )
                {

                    // Get last update time from cache
                    Calendar c = Calendar.getInstance();
                    Date lastTimeCached = _cacheSet.get(id);        // Read last data cache date
                    Date currentTime = c.getTime();
                    long diff =  currentTime.getTime() - lastTimeCached.getTime();
                    // Integer division truncates, so 299,999 ms counts as 299 s.
                    diff = (diff / 1000);           // convert to seconds
                    // check if need refresh page or use cache
                    if(diff < Definitions.FolderCacheTime)
                    {
                        Helper.Log("DataLoadedFromCache!!!");
                        return false;
                    }
                    else        // update cache
                    {
                        Helper.Log("UpdateCache JsonFolderReader for id: " + id + "=== LastCacheTime: " + lastTimeCached + "=== CurrentTime: " + currentTime + "=== Diff sec:" + diff);
                        this.setItemCachedTime(id, currentTime);
                    }
                }
                else
                    this.setItemCurrentCachedTime(id);

                return true;
            }
        }
        catch(Exception ex)        // error verify HTML cache
        {
            Helper.Err("updateCacheIfNeed", ex.toString());
        }

        return true;
    }
}
