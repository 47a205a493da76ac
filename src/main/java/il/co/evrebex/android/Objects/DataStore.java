/*
 * Keeps the app's in-memory data for folders, documents, search results, menus, ad units, user
 * tagiot and push topics in one shared instance that getInstance creates on first use. Callers
 * store each result under a folder id, document id, menu id or search string, and later screens
 * read it back by the same key. Most getters return null, 0 or an empty array when nothing was
 * stored, and several setters keep the first value written for a key. Changes to a user tagit's
 * alert settings also build a request URL and send it to the server through Helper.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class DataStore {

	/**
	 * Folder content lists keyed by folder id string; isFolderDataStored checks this map, and
	 * setFolderData also records a name in _folderNames.
	 */
	private HashMap<String, List<Object>> _folderDataSet;
	private HashMap<String, List<Tagit>> _subFolderDataSet;
	private HashMap<String, List<Object>> _searchDataSet;

	private HashMap<String, String> _folderNames;
	private HashMap<String, String> _docNames;
	private HashMap<String, List<Integer>> _folderDocuments;
	private HashMap<Integer, List<Object>> _menuDataSet;
	
	/**
	 * Per-document int arrays for swiping, keyed by document id; Definitions.LastParsedDid serves
	 * as the fallback key when a document has no entry.
	 */
	private HashMap<Integer, int[]> _docArrayForSwipe;
	private HashMap<Integer, Object> _folderTopKingBanners;
	private HashMap<String, AdUnit> _folderFloatingBanners;
	
	private List<Object> _searchArticles;
	private HashMap<String, List<Object>> _searchFinanceData;
	private List<Object> _searchStringFinanceData;
	private List<Object> _articlesSearchFinanceItems;
	
	private HashMap<Integer, ChartBeatStruct> _folderChartBeatStatData;
	private HashMap<String, Integer> _numberedArticlesPerFolder;
	private List<MenuItemData> _topMenuItems;
	private HashMap<String, AdUnit> _folderInterstitial;
	
	private List<String> _userTagiot;
	private List<MivzakItemData> _mivzakimItems;
	/**
	 * Extended user tagiot keyed by tagit id; being a Hashtable, it rejects null keys and values.
	 */
	private Hashtable<String, UserTagit> _userTagiotExt;

	private static DataStore theInstance;
	/**
	 * A LinkedHashMap, so the home page subfolders come back in the order they were first added.
	 */
	private LinkedHashMap<String, String> _homePageSubFolders;
	private List<String> _externalBrowserFolders;
	private HashMap<String, String> _awsPushTopics;
	private List<String> _isNewFolders;
	private HashMap<String, List<String>> _sectionDocuments;

	/**
	 * Every collection starts empty except _mivzakimItems, so getMivzakimData returns null until
	 * setMivzakimData is called.
	 */
	private DataStore() {
		_folderDataSet = new HashMap<String, List<Object>>();
		_subFolderDataSet = new HashMap<String, List<Tagit>>();
		_searchDataSet = new HashMap<String, List<Object>>();
		
		_folderNames = new HashMap<String, String>();
		_docNames = new HashMap<String, String>();
		_folderDocuments = new HashMap<String, List<Integer>>();
		_menuDataSet = new HashMap<Integer, List<Object>>();
		
		_docArrayForSwipe = new HashMap<Integer, int[]>();
		_folderTopKingBanners = new HashMap<Integer, Object>();
		_folderFloatingBanners = new HashMap<String, AdUnit>();
		
		_searchArticles = new ArrayList<Object>();
		_searchFinanceData = new HashMap<String, List<Object>>();
		_searchStringFinanceData = new ArrayList<Object>();
		_articlesSearchFinanceItems = new ArrayList<Object>();
		
		_folderChartBeatStatData = new HashMap<Integer, ChartBeatStruct>();
		_numberedArticlesPerFolder = new HashMap<String, Integer>();
		_topMenuItems = new ArrayList<MenuItemData>();
		_folderInterstitial = new HashMap<String, AdUnit>();
		
		_userTagiot = new ArrayList<String>();
		_userTagiotExt = new Hashtable<String, UserTagit>();

		_homePageSubFolders = new LinkedHashMap<String, String>();
		_externalBrowserFolders = new ArrayList<String>();
		_awsPushTopics = new HashMap<String, String>();
		_isNewFolders = new ArrayList<String>();
		
		_sectionDocuments = new HashMap<String, List<String>>();
	}

	/**
	 * @return Returns the theInstance.
	 */
	public static DataStore getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object, so all callers share one set of maps for the life of the process.
		if (theInstance == null) {
			theInstance = new DataStore();
		}
		return theInstance;
	}
	
	public List<Object> getSearchStringFinanceData() {
		return _searchStringFinanceData;
	}

	public void setSearchStringFinanceData(List<Object> in_data) {
		_searchStringFinanceData = in_data;
	}
	
	public List<Object> getArticlesSearchFinanceData() {
		return _articlesSearchFinanceItems;
	}

	public void setArticlesSearchFinanceData(List<Object> in_data) {
		_articlesSearchFinanceItems = in_data;
	}
	
	
	/**
	 * Returns the stored list for an exact search string, or null when that string was never
	 * stored.
	 */
	public List<Object> getSearchFinanceData(String in_searchStr) {
		if (_searchFinanceData.containsKey(in_searchStr)) {
			return _searchFinanceData.get(in_searchStr);
		}
		return null;
	}

	public void setSearchFinanceData(String in_searchStr, List<Object> in_data) {
		_searchFinanceData.put(in_searchStr, in_data);
	}
	
	public List<Object> getSearchArticles() {
		return _searchArticles;
	}

	public void setSearchArticles(List<Object> in_data) {
		_searchArticles = in_data;
	}
	
	public AdUnit getFolderFloatingBanner(String in_did) {
		if (_folderFloatingBanners.containsKey(in_did)) {
			return _folderFloatingBanners.get(in_did);
		}
		return null;
	}

	public void setFolderFloatingBanner(String in_did, AdUnit in_data) {
		_folderFloatingBanners.put(in_did, in_data);
	}
	
	public Object getFolderTopKingBanner(int in_did) {
		if (_folderTopKingBanners.containsKey(in_did)) {
			return _folderTopKingBanners.get(in_did);
		}
		return null;
	}

	public void setFolderTopKingBanner(int in_did, Object in_data) {
		_folderTopKingBanners.put(in_did, in_data);
	}
	
	/**
	 * Looks up the requested id first, then the entry for Definitions.LastParsedDid, and returns
	 * an empty array when neither exists; for example, asking for 42 when only LastParsedDid has
	 * an entry returns that entry's array.
	 */
	public int[] getDocArrayForSwipe(int in_did) {
		if (_docArrayForSwipe.containsKey(in_did)) {
			return _docArrayForSwipe.get(in_did);
		} else if (_docArrayForSwipe.containsKey(Definitions.LastParsedDid)) {
			return _docArrayForSwipe.get(Definitions.LastParsedDid);
		}
		return new int[0];
	}

	public void setDocArrayForSwipe(int in_did, int[] in_data) {
		_docArrayForSwipe.put(in_did, in_data);
	}
	
	public boolean isFolderDataStored(String in_fid) {
		boolean isStored = false;
		// Any exception from the lookup is swallowed, so the method then reports false.
		try {
			isStored = _folderDataSet.containsKey(in_fid);
		} catch (Exception e) {}
		return isStored;
	}
	
	//folder data
	public List<Object> getFolderData(String in_fid) {
		if (_folderDataSet.containsKey(in_fid)) {
			return _folderDataSet.get(in_fid);
		}
		return null;
	}

	/**
	 * Always replaces the folder's data, but stores the name only the first time this folder id is
	 * seen, so a later call with a new name keeps the old one.
	 */
	public void setFolderData(String in_fid, List<Object> in_data, String in_fname) {
		_folderDataSet.put(in_fid, in_data);
		if (!_folderNames.containsKey(in_fid)) {
			_folderNames.put(in_fid, in_fname);
		}
		
		// in_data must be non-null: the log reads its size after the put has already happened.
		Helper.Log("setFolderData: " + in_fid + "===" + in_fname + "===" + in_data.size());
	}
	
	//section documents
	public HashMap<String, List<String>> getAllSectionDocuments() {
		return _sectionDocuments;
	}
	
	/**
	 * Returns the document id list for a folder, or null when no list was stored for it.
	 */
	public List<String> getSectionDocuments(String in_fid) {
		if (_sectionDocuments.containsKey(in_fid)) {
			return _sectionDocuments.get(in_fid);
		}
		return null;
	}

	/**
	 * The log reads in_documentsIds.size(), so a null list throws after it has been stored.
	 */
	public void setSectionDocuments(String in_fid, List<String> in_documentsIds) {
		_sectionDocuments.put(in_fid, in_documentsIds);
		Helper.Log("setSectionDocuments: " + in_fid + "======" + in_documentsIds.size());
	}

	//sub folder data
	public List<Tagit> getSubFolderData(String in_fid) {
		if (_subFolderDataSet.containsKey(in_fid)) {
			return _subFolderDataSet.get(in_fid);
		}
		return null;
	}

	/**
	 * As with setFolderData, the log reads the list's size after storing it, so a null list throws
	 * once it is already in the map.
	 */
	public void setSubFolderData(String in_fid, List<Tagit> in_data) {
		_subFolderDataSet.put(in_fid, in_data);
		Helper.Log("setSubFolderData: " + in_fid + "===" + in_data.size());
	}

	//search data
	public List<Object> getSearchData(String in_searchStr) {
		if (_searchDataSet.containsKey(in_searchStr)) {
			return _searchDataSet.get(in_searchStr);
		}
		return null;
	}

	public void setSearchData(String in_searchStr, List<Object> in_data) {
		_searchDataSet.put(in_searchStr, in_data);
	}

	//folder names
	public String getFolderName(String in_fid) {
		Helper.Log("getFolderName: " + in_fid + "===" + _folderNames.get(in_fid) + "===" + _folderNames.size());
		if (_folderNames.containsKey(in_fid)) {
			return _folderNames.get(in_fid);
		}
		// Unknown folder ids get this fixed default title instead of null.
		return "חדשות";
	}

	/**
	 * First name wins: a second call for the same id leaves the stored name unchanged.
	 */
	public void setFolderName(String in_fid, String in_fname) {
		if (!_folderNames.containsKey(in_fid)) {
			_folderNames.put(in_fid, in_fname);
		}
	}
	
	public HashMap<String, String> getAllFoldersWithNames() {
		return _folderNames;
	}

	//doc data
	public void setDocData(String in_docId, String in_docTitle) {
		// Like setFolderName, keeps the first title stored for a document id.
		if (!_docNames.containsKey(in_docId)) {
			_docNames.put(in_docId, in_docTitle);
		}
	}
	
	public String getDocTitle(String in_docId) {
		if (_docNames.containsKey(in_docId)) {
			return _docNames.get(in_docId);
		}
		return null;
	}

	//folder docs
	public void setFolderDocuments(String in_fid, List<Integer> in_data) {
		_folderDocuments.put(in_fid, in_data);
	}

	/**
	 * Converts the stored Integer list to an int array through Helper; for an unknown folder id it
	 * uses the list stored under "0" instead.
	 */
	public int[] getFolderDocuments(String in_fid) {
		if (_folderDocuments != null && _folderDocuments.containsKey(in_fid)) {
			return (Helper.castArrayOfIntegers(_folderDocuments.get(in_fid)));
		}
		return Helper.castArrayOfIntegers(_folderDocuments.get("0"));
	}

	//menu items
	public void setMenuItems(int in_menuId, List<Object> in_data) {
		_menuDataSet.put(in_menuId, in_data);
	}
	
	public List<Object> getMenuItems(int in_menuId) {
		if (_menuDataSet != null && _menuDataSet.containsKey(in_menuId)) {
			return _menuDataSet.get(in_menuId);
		}
		return null;
	}
	
	//folder chartbeat data
	public void setFolderChartBeatData(int in_folderId, ChartBeatStruct in_data) {
		_folderChartBeatStatData.put(in_folderId, in_data);
	}
	
	public ChartBeatStruct getFolderChartBeatData(int in_folderId) {
		if (_folderChartBeatStatData.containsKey(in_folderId)) {
			return _folderChartBeatStatData.get(in_folderId);
		}
		return null;
	}
	
	public void setNumberedArticlesPerFolder(String in_fid, int in_source) {
		_numberedArticlesPerFolder.put(in_fid, in_source);
	}
	
	/**
	 * Returns 0 for folders that were never set, so 0 and an explicit 0 look the same to callers.
	 */
	public int getNumberedArticlesPerFolder(String in_fid) {
		if (_numberedArticlesPerFolder.containsKey(in_fid)) {
			return _numberedArticlesPerFolder.get(in_fid);
		}
		return 0;
	}
	
	//top menu item
	public void setTopMenuItems(List<MenuItemData> in_items) {
		_topMenuItems = in_items;
	}
	
	public List<MenuItemData> getTopMenuItems() {
		return _topMenuItems;
	}
	
	//interstitials
	public void EmptyInterstitials() {
		// Discards every stored interstitial by swapping in a fresh map.
		try {
			_folderInterstitial = new HashMap<String, AdUnit>();
			Helper.Log("EmptyInterstitials");
		} catch (Exception e) {}
	}
	
	public void setFolderInterstitial(String in_fid, AdUnit in_data) {
		// The log calls in_data.getUrl() before the put, so a null ad unit throws and nothing is
		// stored.
		Helper.Log("setFolderInterstitial: " + in_fid + "===" + in_data.getUrl());
		_folderInterstitial.put(in_fid, in_data);
	}
	
	public AdUnit getFolderInterstitial(String in_fid) {
		if (_folderInterstitial.containsKey(in_fid)) {
			return _folderInterstitial.get(in_fid);
		}
		return null;
	}
	
	//user tagiot
	public List<String> getUsetTagiot() {
		return _userTagiot;
	}
	
	public void setUsetTagiot(List<String> in_tagiot) {
		_userTagiot = in_tagiot;
	}
	
	//mivzakim
	public List<MivzakItemData> getMivzakimData() {
		return _mivzakimItems;
	}
	
	public void setMivzakimData(List<MivzakItemData> in_items) {
		_mivzakimItems = in_items;
	}
	
	//extended user tagiot
	public Hashtable<String, UserTagit> getUserTagiotExt() {
		return _userTagiotExt;
	}
	
	public void setUserTagiotExt(Hashtable<String, UserTagit> in_tagiot) {
		_userTagiotExt = in_tagiot;
	}
	
	/**
	 * Removes the entry locally first; the server is told only when the entry existed,
	 * changeAlertUrl is set and the user id, secret and tagit id are all non-empty.
	 */
	public void removeUserTagit(Context in_context, String in_tagitId) {
		try {
			if (_userTagiotExt != null && _userTagiotExt.containsKey(in_tagitId)) {
				_userTagiotExt.remove(in_tagitId);
				
				if (!TextUtils.isEmpty(Definitions.changeAlertUrl)) {
					String userId = Helper.getUserID(in_context);
					String userSecret = Helper.getUserSecret(in_context);
					
					if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSecret) && !TextUtils.isEmpty(in_tagitId)) {
						// The query adds delete=true to the user, secret and tagit parameters.
						String url = Definitions.changeAlertUrl + "&user_id=" + userId + "&secret=" + userSecret + "&tagit_id=" + in_tagitId + "&delete=true";
						Helper.sendAlertStatusToServer(url);
					}
				}
			}
		} catch (Exception e) {
			Helper.Err("removeUserTagit", e.toString());
		}
	}
	
	/**
	 * in_type 0 selects email and 1 selects push; the server is notified first, then the local
	 * entry is updated or created.
	 */
	public void setUserTagitStatusByType(Context in_context, String in_tagitId, String in_tagitName, int in_type, boolean in_send) {
		try {
			Helper.Log("setUserTagitStatusByType: " + in_tagitId + "===" + in_type + "===" + in_send);
			
			//handle server notifications
			if (!TextUtils.isEmpty(Definitions.changeAlertUrl)) {
				String userId = Helper.getUserID(in_context);
				String userSecret = Helper.getUserSecret(in_context);
				
				if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSecret) && !TextUtils.isEmpty(in_tagitId)) {
					String url = Definitions.changeAlertUrl + "&user_id=" + userId + "&secret=" + userSecret + "&tagit_id=" + in_tagitId;
					
					String status = "";
					// Builds the status name for the query; for in_type 1 with in_send true, the
					// URL ends with "&add=push", and with in_send false it ends with
					// "&remove=push". Any other type leaves status empty.
					if (in_type == 0) {
						status += (!TextUtils.isEmpty(status) ? ",email" : "email");
					}
							
					if (in_type == 1) {
						status += (!TextUtils.isEmpty(status) ? ",push" : "push");
					}
					
					url += "&" + (in_send ? "add=" + status : "remove=" + status);
					Helper.sendAlertStatusToServer(url);
				}
			}
			
			// An existing entry only has the flag for the given type changed; the other flag is
			// kept.
			if (_userTagiotExt.containsKey(in_tagitId)) {
				UserTagit uTagit = _userTagiotExt.get(in_tagitId);
				if (uTagit != null) {
					if (in_type == 0) {
						uTagit.setIsNL(in_send);
					} else if (in_type == 1) {
						uTagit.setIsPush(in_send);
					}
				}
			} else {
				// A new entry is created only when both id and name are non-empty, and only the
				// flag matching in_type is set from in_send, the other being false.
				if (!TextUtils.isEmpty(in_tagitId) && !TextUtils.isEmpty(in_tagitName)) {
					UserTagit newTagit = new UserTagit(in_tagitId, in_tagitName, "", true, false);
					newTagit.setIsNL(in_type == 0 && in_send);
					newTagit.setIsPush(in_type == 1 && in_send);
					_userTagiotExt.put(in_tagitId, newTagit);
				}
			}
		} catch (Exception e) {
			Helper.Err("setUserTagitStatusByType", e.toString());
		}
	}
	
	/**
	 * Returns true as soon as any stored tagit has push turned on, and false when none do or the
	 * map is null or empty.
	 */
	public boolean isSaveUserTagiotActive() {
		boolean isPushExists = false;
		try {
			if (_userTagiotExt != null) {
				for (String key : _userTagiotExt.keySet()) {
					UserTagit userTagit = _userTagiotExt.get(key);
					// The loop breaks on the first push entry, so the log below runs only for
					// entries checked before it.
					if (userTagit.isPush()) {
						isPushExists = true;
						break;
					}
					
					Helper.Log("isSaveUserTagiotPushExists: " + key + "===" + userTagit.isNL() + "===" + userTagit.isPush());
				}
			}
		} catch (Exception e) {
			Helper.Err("isSaveUserTagiotPushExists", e.toString());
		}

		return isPushExists;
	}
	
	//homepage subfolders
	public void setHomePageSubFolderData(String in_fid, String in_ftitle) {
		try {
			// Keeps the first title for a folder id, and its place in the insertion order, even if
			// called again with a different title.
			if (!_homePageSubFolders.containsKey(in_fid)) {
				_homePageSubFolders.put(in_fid, in_ftitle);
			}
		} catch (Exception e) {
			Helper.Err("setHomePageSubFolderData", e.toString());
		}
	}
	
	public LinkedHashMap<String, String> getHomePageSubFolderData() {
		return _homePageSubFolders;
	}
	
	public void addToExternalBrowserFolders(String folderId) {
		// The contains check keeps the list free of duplicates; both it and
		// isExternalBrowserFolder scan the whole list.
		if (!_externalBrowserFolders.contains(folderId)) {
			_externalBrowserFolders.add(folderId);
		}
	}
	
	public boolean isExternalBrowserFolder(String folderId) {
		return _externalBrowserFolders.contains(folderId);
	}
	
	public List<String> geAllExternalBrowserFolders() {
		return _externalBrowserFolders;
	}
	
	public void addToIsNewFolders(String folderId) {
		// Same duplicate guard as the external browser list; folders are only ever added here,
		// never removed.
		if (!_isNewFolders.contains(folderId)) {
			_isNewFolders.add(folderId);
		}
	}
	
	public boolean isIsNewFolder(String folderId) {
		return _isNewFolders.contains(folderId);
	}
	
	public void setAWSPushTopic(String folderId, String topicArn) {
		// The first topic stored for a folder id is kept; later calls with a different value are
		// ignored.
		if (!_awsPushTopics.containsKey(folderId)) {
			_awsPushTopics.put(folderId, topicArn);
		}
	}
	
	/**
	 * Returns the stored topic for a folder id, or null when none was stored.
	 */
	public String getAWSPushTopic(String folderId) {
		if (_awsPushTopics.containsKey(folderId)) {
			return _awsPushTopics.get(folderId);
		}
		return null;
	}
}
