/*
 * Turns the main-folder JSON payload into app-wide state. From "M.map.group" it copies an
 * "@android" string and hands the "wsurl" settings array to SetDefinitions, which writes each
 * named link into a static Definitions field or passes whole entries to menu and push-topic
 * builders. Then "M.group", an array of folder entries, has its titled entries registered in
 * DataStore and is stored through FolderDataBuilder under folder id "0", reordered by the user's
 * saved order when that feature is on. Settings are applied first, so values from the same payload
 * already govern the ordering step. The chartbeat and addons objects go to Helper under id "0".
 */
package il.co.evrebex.android.Parsers;

import android.text.TextUtils;

import com.facebook.FacebookSdk;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.MenuItemData;
import il.co.evrebex.android.Objects.ProfileMenuManager;
import il.co.evrebex.android.Objects.PushMenuManager;
import il.co.evrebex.android.Objects.SideMenuManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one JSON payload and a flag. StartParsing does its work only when the flag is true and the
 * payload is non-null; otherwise it returns false without touching shared state.
 */
public class MainFolderParser {

    /**
     * Root payload, expected to hold an "M" object. It is null after the no-argument constructor,
     * and StartParsing then returns false at once.
     */
    private JSONObject _js;
    /**
     * Only a true value lets StartParsing read the payload. With false the method logs its start
     * line and returns false.
     */
    private boolean _isMainFolder;
    /**
     * This list and the next are replaced with fresh empty lists at the start of every
     * StartParsing call, so nothing in them carries over from an earlier parse.
     */
    private List<Object> _items;
    private List<Integer> _folderDocuments;

    /**
     * Leaves _js null. The fields are private and set only in the constructors, so a parser built
     * this way returns false from every StartParsing call.
     */
    public MainFolderParser() {
        _isMainFolder=false;
    }
    /**
     * The payload is kept by reference and nothing is read until StartParsing runs, so changes
     * made to the object before that call are seen by the parse.
     */
    public MainFolderParser(JSONObject js, boolean isMainFolder) {
        _js = js;
        _isMainFolder =isMainFolder;
    }

    /**
     * Returns true when the payload was walked without an uncaught error, even if "M" is missing.
     * Returns false when _js is null, when _isMainFolder is false, or when an exception escapes
     * the inner per-section catches, for example from a "wsurl" or "M.group" value of the wrong
     * JSON type. A false result can follow partial work: settings already applied by
     * SetDefinitions stay applied. Despite the throws clause, exceptions in the parsing body are
     * caught and logged here rather than passed to the caller.
     */
    public boolean StartParsing() throws JSONException {
        _items = new ArrayList<>();
        _folderDocuments= new ArrayList<>();

        Helper.Log("MainFolderParser...");
        // With no payload there is no work to do and the result is false.
        if (_js != null) {
            // When the flag is false the payload is ignored entirely and the method falls through
            // to the false result.
            if(_isMainFolder) {
                try {
                    // Both has and isNull are checked because a key present with a JSON null value
                    // would make getJSONObject throw, and the outer catch would turn that into a
                    // false result for the whole parse.
                    if(_js.has("M") && !_js.isNull("M")) {
                        JSONObject jsonM = _js.getJSONObject("M");
                        if (jsonM.has("map") && !jsonM.isNull("map")) {
                            JSONObject map = jsonM.getJSONObject("map");
                            // Here "group" is read as a single object. The "group" key directly
                            // under M, further down, is read as an array of folder entries, so the
                            // two must not be confused when the payload shape changes.
                            if (map.has("group") && !map.isNull("group")) {
                                JSONObject group = map.getJSONObject("group");
                                if (group.has("@android") && !group.isNull("@android")) {
                                    // Stored as raw text. This method does not compare it with
                                    // anything.
                                    Definitions.AndroidVersionFromMap = group.getString("@android");
                                }
                                JSONArray wsurl = null;
                                // If "wsurl" exists but is not an array, JSON null included,
                                // getJSONArray throws and the outer catch ends the parse with
                                // false. The folder list, chartbeat and addons are then skipped.
                                if (group.has("wsurl"))
                                    wsurl = group.getJSONArray("wsurl");
                                if (wsurl != null) {
                                    // This runs before the folder loop, so the
                                    // staticnodesforcustomorder and enablecustomfoldersorder
                                    // settings from this same payload are already in force when
                                    // the ordering code below reads Definitions.
                                    SetDefinitions(wsurl);
                                }
                            }
                        }

                        if (jsonM.has("group") && !jsonM.isNull("group")) {
                            // This throws if M.group is a single object rather than an array. The
                            // outer catch then returns false, and chartbeat and addons are not
                            // read.
                            JSONArray items = jsonM.getJSONArray("group");
                            // An empty array stores nothing for folder "0", so whatever
                            // FolderDataBuilder held before is left as it was.
                            if (items.length() > 0) {
                                int itemsLen = items.length();
                                // Collects the titled, non-static ids in server order, duplicates
                                // included. The third ordering pass uses it to find folders
                                // missing from the saved order.
                                List<String> customFoldersOrderIds;
                                customFoldersOrderIds = new ArrayList<>();
                                // Stays empty when no static-node setting exists, and then every
                                // titled folder counts as reorderable.
                                String[] staticNodesForOrder = new String[]{} ;
                                if(!TextUtils.isEmpty(Definitions.staticNodesForCustomOrder)) {
                                    // The split is on bare commas with no trimming. "10,20" gives
                                    // "10" and "20", but "10, 20" gives "10" and " 20", and " 20"
                                    // never equals an id.
                                    staticNodesForOrder = Definitions.staticNodesForCustomOrder.split(",") ;
                                }
                                JSONObject item;
                                String id;
                                String name;
                                // Insertion-ordered map from folder id to its raw JSON entry. The
                                // ordering passes use it to look entries up by id.
                                LinkedHashMap<String, JSONObject> allFolderIds = new LinkedHashMap<>();
                                for (int i = 0; i < itemsLen; i++) {
                                    // The per-entry try means a non-object element or a bad field
                                    // skips only that entry, and the loop goes on with the next
                                    // one.
                                    try {
                                        item = (JSONObject) items.getJSONObject(i);
                                        // A missing "@id" becomes an empty string, which keeps the
                                        // entry out of every structure below. It survives only in
                                        // the unchanged items array that is stored when no
                                        // reordering happens.
                                        id = item.has("@id") ? item.getString("@id") : "";
                                        // The title is reset on each pass, so an entry without
                                        // "@title" cannot inherit the previous entry's title.
                                        name = "" ;
                                        if(item.has("@title")) {
                                            // The title is not trimmed. A title of only spaces is
                                            // not empty for TextUtils.isEmpty, so that entry is
                                            // still registered and treated as reorderable.
                                            name = item.getString("@title");
                                        }

                                        if(!TextUtils.isEmpty(id)) {
                                            // For duplicate ids the first entry wins in this map.
                                            // Later duplicates can still add the same id again to
                                            // customFoldersOrderIds.
                                            if(!allFolderIds.containsKey(id)) {
                                                allFolderIds.put(id,item);
                                            }
                                            // An untitled entry is still indexed by id but is
                                            // neither registered in DataStore nor put in the
                                            // reorderable list. In the reordered output it appears
                                            // only if it is static or named in the saved order.
                                            if(!TextUtils.isEmpty(name)) {
                                                // Static nodes are skipped here. This loop does not
                                                // register their titles in DataStore, and the first
                                                // ordering pass fixes their position at the front.
                                                if (!Arrays.asList(staticNodesForOrder).contains(id)) {
                                                    // Registration happens for every titled non-static
                                                    // entry, whichever storing branch runs below.
                                                    DataStore.getInstance().setHomePageSubFolderData(id, name);
                                                    customFoldersOrderIds.add(id);
                                                }
                                            }
                                        }
                                    } catch (Exception ee) {
                                        // malformed folder entries are skipped
                                    }
                                }

                                // Reordering needs three things: the enablecustomfoldersorder
                                // setting, a non-empty user id, and the stored boolean preference
                                // "customFoldersOrder_v13". Without any one of them the server
                                // order is stored as is. The context comes from FacebookSdk, and
                                // any exception raised while this condition is evaluated reaches
                                // the outer catch and ends the parse with false.
                                if (Definitions.enableCustomFoldersOrder && !TextUtils.isEmpty(Helper.getUserID(FacebookSdk.getApplicationContext())) && Helper.getPrefBool(FacebookSdk.getApplicationContext(), "customFoldersOrder_v13")) {
                                    try {
                                        // Only the keys of this map are used, and their iteration
                                        // order is the saved order. The values play no part here.
                                        LinkedHashMap<String, String> customFolderOrderIds = Helper.getCustomFoldersOrderCollection(FacebookSdk.getApplicationContext());

                                        // A null or empty saved order falls back to storing the
                                        // server array unchanged.
                                        if(customFolderOrderIds!=null && customFolderOrderIds.size() > 0) {

                                            // The array is built in three passes: first the static
                                            // nodes in their configured order, then the
                                            // saved-order ids, then the remaining titled ids in
                                            // server order. Example: entries A, B, C and D are all
                                            // titled, the static list is "A" and the saved order
                                            // is C, B. Pass one adds A, pass two adds C then B,
                                            // and pass three adds D, giving A, C, B, D.
                                            JSONArray arr = new JSONArray();

                                            // first add static nodesForOrder
                                            for(String id2:staticNodesForOrder) {
                                                // Static ids that are absent from the payload are
                                                // skipped without notice, so a static list can name
                                                // folders that the server does not send.
                                                if(allFolderIds.containsKey(id2)) {
                                                    arr.put(allFolderIds.get(id2));
                                                }
                                            }

                                            // Empty keys, static ids and saved ids with no
                                            // matching entry are skipped. A stale saved order
                                            // therefore cannot insert a folder that is gone or
                                            // move a static one.
                                            for (Map.Entry<String,String> entry : customFolderOrderIds.entrySet()) {
                                                String key = entry.getKey();
                                                if(!TextUtils.isEmpty(key)) {
                                                    if(allFolderIds.containsKey(key) && !Arrays.asList(staticNodesForOrder).contains(key)) {
                                                        arr.put(allFolderIds.get(key));
                                                    }
                                                }
                                            }

                                            // Handles folders that are new since the order was
                                            // saved: each titled non-static id that is absent from
                                            // the saved map is appended in server order. An id
                                            // that occurs twice in customFoldersOrderIds is
                                            // appended once per occurrence.
                                            for(String ids2:customFoldersOrderIds) {
                                                if(!customFolderOrderIds.containsKey(ids2)) {
                                                    arr.put(allFolderIds.get(ids2));
                                                }
                                            }

                                            // The main folder is stored under id "0", the same key
                                            // passed with the chartbeat and addons data below.
                                            String folderId = String.valueOf(0);

                                            // The new array holds the same JSONObject instances
                                            // taken from the payload. JSONArray.put adds
                                            // references, not copies.
                                            FolderDataBuilder.StoreFolderData(folderId, arr);
                                        } else {
                                            String folderId = String.valueOf(0);
                                            FolderDataBuilder.StoreFolderData(folderId, items);
                                        }
                                    } catch (Exception ee) {
                                        // After any failure in the reordering branch, nothing is
                                        // stored for folder "0" in this pass, and parsing goes on
                                        // with chartbeat.
                                        Helper.Err("MainFolderParser build custom folders order", ee.toString());
                                    }
                                } else {
                                    // The original JSONArray is stored, including entries without
                                    // an id or title, which the reordered branch would leave out.
                                    String folderId = String.valueOf(0);
                                    FolderDataBuilder.StoreFolderData(folderId, items);
                                }

                            }
                        }

                        // get chartBeat data
                        if (jsonM.has("chartbeat") && !jsonM.isNull("chartbeat")) {
                            // Its own try keeps a malformed chartbeat object from failing the
                            // parse or stopping the addons step.
                            try {
                                JSONObject chartBeat = jsonM.getJSONObject("chartbeat");
                                Helper.SaveChartBeatData(chartBeat, "0");
                            }
                            catch (Exception err) {
                                Helper.Err("MainFolderParser get chartBeat data", err.toString());
                            }
                        }

                        // get addons data
                        if (jsonM.has("addons") && !jsonM.isNull("addons")) {
                            try {
                                JSONObject addons = jsonM.getJSONObject("addons");
                                // The whole addons object is written to the log on every
                                // main-folder parse.
                                Helper.Log("AdsAdsAds: " + addons);
                                Helper.GetAddOns("0", addons);
                            }
                            catch (Exception err) {
                                Helper.Err("MainFolderParser get addons data", err.toString());
                            }
                        }
                    }

                    // This is reached even when "M" is absent, so true means no uncaught error,
                    // not that any data was found.
                    return true;
                } catch (Exception e) {
                    // The failure is only logged, and control falls through to the false result.
                    Helper.Err("MainFolderParser StartParsing()", e);
                }
            }

        }
        return false;
    }

    /**
     * Turns a string of "|"-separated pairs, each written "value^key", into a map from key to
     * value. Example: "p1^A|p2^B" gives A→p1 and B→p2. A pair with anything other than exactly one
     * "^" is dropped. "x^" is dropped too, because split discards the trailing empty piece, while
     * "^y" maps y to an empty string. Repeated keys keep the last value. Null or empty input
     * returns an empty map, never null.
     */
    private Map<String,String> setAllSubscriptionsData(String p)  {
        Map<String,String> out = new HashMap<>();
        try {
            if(!TextUtils.isEmpty(p)) {
                // Both separators are escaped because split takes a regular expression, in which
                // "|" and "^" are special characters.
                String[] subs = p.split("\\|");
                for(String s:subs) {
                    String[] subdata = s.split("\\^");
                    if (subdata.length == 2) {
                        // The second piece becomes the key and the first the value, the reverse of
                        // their written order.
                        out.put(subdata[1],subdata[0]);
                    }
                }
            }
        }
        catch (Exception ex) {
            Helper.Err("setAllSubscriptionsData",ex);
        }
        return out;
    }

    private void SetDefinitions(JSONArray items) throws JSONException{
        if(items != null) {
            int itemsLen = items.length();
            JSONObject item;
            String name;
            String link;
            for(int i=0; i< itemsLen; i++) {
                // Each entry has its own try, so a malformed entry is logged and the entries after
                // it still apply.
                try
                {
                    item = items.getJSONObject(i);
                    // Example: an "@name" of " WsMainUrl " becomes "wsmainurl" and matches the
                    // first case. A missing name becomes an empty string, which matches no case.
                    name = item.has("@name")?item.getString("@name").toLowerCase().trim():"";
                    // The link is trimmed but keeps its case, which matters for the exact "true"
                    // comparisons below.
                    link = item.has("@link")?item.getString("@link").trim():"";

                    switch(name) {
                        case "wsmainurl": {
                            // This key fills baseURL. The separate key "baseurl" further down
                            // fills scriptBaseUrl, and the two fields are not linked.
                            Definitions.baseURL = link;
                            break;
                        }
                        case "interstitialdelaytime": {
                            // Here, as with other numeric keys that pass the field itself as the
                            // second argument, that argument is the field's present value rather
                            // than a fixed constant.
                            Definitions.InterstitialDelayTime = Helper.tryParseToInt(link,Definitions.InterstitialDelayTime);
                            break;
                        }
                        case "adsmode": {
                            // Flags become true only for the exact lowercase text "true". "TRUE",
                            // "True" and "1" all give false, because the link is trimmed but never
                            // lowercased.
                            Definitions.AdsMode = link.compareTo("true") == 0;
                            break;
                        }
                        case "dfpinterstitialmain": {
                            Definitions.DFP_INTERSTITIAL_MAIN = link;
                            break;
                        }
                        case "dfpinterstitialbetweenfolders": {
                            Definitions.DFP_INTERSTITIAL_BETWEEN_FOLDERS = link;
                            break;
                        }
                        case "dfpinterstitialbetweenarticles": {
                            Definitions.DFP_INTERSTITIAL_BETWEEN_ARTICLES = link;
                            break;
                        }
                        case "deotfid": {
                            Definitions.DeotFid = Helper.tryParseToInt(link,Definitions.DeotFid);
                            break;
                        }
                        case "defaultarticletitlefontsize": {
                            Definitions.Default_Article_Title_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Article_Title_Font_Size);
                            break;
                        }
                        case "defaultarticlesubtitlefontsize": {
                            Definitions.Default_Article_Subtitle_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Article_Subtitle_Font_Size);
                            break;
                        }
                        case "defaultarticlebodyfontsize": {
                            Definitions.Default_Article_Body_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Article_Body_Font_Size);
                            break;
                        }
                        case "defaultsearchtagitfontsize": {
                            Definitions.Default_Search_Tagit_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Search_Tagit_Font_Size);
                            break;
                        }
                        case "defaultarticleauthorfontsize": {
                            Definitions.Default_Article_Author_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Article_Author_Font_Size);
                            break;
                        }
                        case "defaultarticlemodifiedonfontsize": {
                            Definitions.Default_Article_ModifiedOn_Font_Size  = Helper.tryParseToInt(link,Definitions.Default_Article_ModifiedOn_Font_Size);
                            break;
                        }
                        case "foldercachetime": {
                            Definitions.FolderCacheTime  = Helper.tryParseToInt(link,Definitions.FolderCacheTime);
                            break;
                        }
                        case "taboola": {
                            Definitions.toUseTaboola = link.compareTo("true") == 0;
                            break;
                        }
                        case "taboolaembed": {
                            Definitions.TABOOLA_SCRIPT  = link;
                            break;
                        }
                        case "taboolapublisher": {
                            Definitions.taboolaPublisher  = link;
                            break;
                        }
                        case "taboolamode": {
                            Definitions.taboolaMode  = link;
                            break;
                        }
                        case "taboolaplacement": {
                            Definitions.taboolaPlacement  = link;
                            break;
                        }
                        case "taboolapagetype": {
                            Definitions.taboolaPageType  = link;
                            break;
                        }
                        case "sekindo": {
                            Definitions.SekindoEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "pushapp": {
                            Definitions.PushAppEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "showpassmadadim": {
                            Definitions.ShowPassMadadim = link.compareTo("true") == 0;
                            break;
                        }
                        case "enablearticleinnerlinkautoopeninbrowser": {
                            Definitions.EnableArticleInnerLinkAutoOpenInBrowser = link.compareTo("true") == 0;
                            break;
                        }
                        case "showdialogleaveapplication": {
                            Definitions.ShowDialogLeaveApplication = link.compareTo("true") == 0;
                            break;
                        }
                        case "redemail": {
                            Definitions.RED_ALERT_MAIL_TARGET = link;
                            break;
                        }
                        case "pleasewaitmessage": {
                            Definitions.PleaseWaitMessage = link;
                            break;
                        }
                        case "artimediasitekey": {
                            Definitions.artimediaSiteKey = link;
                            break;
                        }
                        case "artimediaenablepreroll": {
                            Definitions.artimediaEnablePreroll = link;
                            break;
                        }
                        case "artimediaenabled": {
                            Definitions.artimediaEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "spotimidsso": {
                            // The key containing "sso" fills LandaZoID, while the plain key below
                            // fills LandaZoIDNoSSO. Keep this pairing when adding related keys.
                            Definitions.LandaZoID = link;
                            break;
                        }
                        case "spotimid": {
                            Definitions.LandaZoIDNoSSO = link;
                            break;
                        }
                        case "spotimanonemail": {
                            Definitions.SPOT_IM_ANON_EMAIL = link;
                            break;
                        }
                        case "spotimisenabled": {
                            // Flag for the feature whose identifiers the two keys above fill. Like
                            // every flag here, anything but "true" turns it off.
                            Definitions.LandaZoIsEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "twittersharelink": {
                            Definitions.TWITTER_SHARE_LINK = link;
                            break;
                        }
                        case "linkedinsharelink": {
                            Definitions.LINKEDIN_SHARE_LINK = link;
                            break;
                        }
                        case "exitsplashmaxshowcount": {
                            Definitions.Exit_Splash_Max_Show_Count = Helper.tryParseToInt(link,Definitions.Exit_Splash_Max_Show_Count);
                            break;
                        }
                        case "facebookappid": {
                            Definitions.FACEBOOK_APP_ID = link;
                            break;
                        }
                        case "frbtermsstat": {
                            Definitions.frbTermsStat = link;
                            break;
                        }
                        case "frbcontactstat": {
                            Definitions.frbContactStat = link;
                            break;
                        }
                        case "frbprivacystat": {
                            Definitions.frbPrivacyStat = link;
                            break;
                        }
                        case "frbhistorystat": {
                            Definitions.frbHistoryStat = link;
                            break;
                        }
                        case "frbsavedstat": {
                            Definitions.frbSavedStat = link;
                            break;
                        }
                        case "androidenablefolderwithtopmenu": {
                            Definitions.androidEnableFolderWithTopMenu = link.compareTo("true") == 0;
                            break;
                        }
                        case "regularloginurl": {
                            // Several keys map to fields with different names: regularloginurl to
                            // webviewLoginUrl, userdata to userStatusUrl, iapws to
                            // globesPaymentWS, pianoarticleviews to paywallFloatingMessage. When
                            // tracing a setting, search for the key string rather than the field
                            // name.
                            Definitions.webviewLoginUrl = link;
                            break;
                        }
                        case "androidtestusersids": {
                            Definitions.androidTestUsersIds = link;
                            break;
                        }
                        case "folderswithtopmenu": {
                            Definitions.foldersWithTopMenu = link;
                            break;
                        }
                        case "androidenablewebviewloginprod": {
                            // The key ends in "prod" but fills androidEnableWebviewLogin. No other
                            // key shown here sets that field.
                            Definitions.androidEnableWebviewLogin = link.compareTo("true") == 0;
                            break;
                        }
                        case "gascreenmainpage": {
                            Definitions.GA_SCREEN_MAIN_PAGE = link;
                            break;
                        }
                        case "gascreenmador": {
                            Definitions.GA_SCREEN_MADOR = link;
                            break;
                        }
                        case "gascreenmadorfrompush": {
                            Definitions.GA_SCREEN_MADOR_FROM_PUSH = link;
                            break;
                        }
                        case "gascreenarticlepage": {
                            Definitions.GA_SCREEN_ARTICLE_PAGE = link;
                            break;
                        }
                        case "gascreenarticlepagefrompush": {
                            Definitions.GA_SCREEN_ARTICLE_PAGE_FROM_PUSH = link;
                            break;
                        }
                        case "gascreendeotpage": {
                            Definitions.GA_SCREEN_DEOT_PAGE = link;
                            break;
                        }
                        case "gascreendeotpagefrompush": {
                            Definitions.GA_SCREEN_DEOT_PAGE_FROM_PUSH = link;
                            break;
                        }
                        case "gascreentagitbyid": {
                            Definitions.GA_SCREEN_TAGIT_BY_ID = link;
                            break;
                        }
                        case "gascreentagitbyname": {
                            Definitions.GA_SCREEN_TAGIT_BY_NAME = link;
                            break;
                        }
                        case "sharearticletemplate": {
                            Definitions.shareArticleTemplate = link;
                            break;
                        }
                        case "sharearticledomaintemplate": {
                            Definitions.shareArticleDomainTemplate = link;
                            break;
                        }
                        case "passdataurl": {
                            Definitions.passDataURL = link;
                            break;
                        }
                        case "financeportalurl": {
                            Definitions.financePortalURL = link;
                            break;
                        }
                        case "instrumenturl": {
                            Definitions.instrumentURL = link;
                            break;
                        }
                        case "gatracker": {
                            Definitions.GATracker = link;
                            break;
                        }
                        case "openvideoasarticle": {
                            Definitions.OpenVideoAsArticle = link.compareTo("true") == 0;
                            break;
                        }
                        case "adspreroll": {
                            Definitions.AdsPreRoll = link;
                            break;
                        }
                        case "adsprerollurl": {
                            Definitions.AdsPreRollUrl = link;
                            break;
                        }
                        case "adsimaprerollurl": {
                            Definitions.AdsIMAPreRollUrl = link;
                            break;
                        }
                        case "adsimaiosprerollurl": {
                            Definitions.AdsIMAIOSPreRollUrl = link;
                            break;
                        }
                        case "topmenu": {
                            // The whole entry object is passed on, not its link. SetTopMenuItems
                            // reads the entry's "node" array.
                            SetTopMenuItems(item);
                            break;
                        }
                        case "sidemenu2020": {
                            // Like the profilemenu2020 and pushcategories2024 cases, this hands
                            // the full entry to another class and does not use the link here.
                            SideMenuManager.init(item);
                            break;
                        }
                        case "profilemenu2020": {
                            ProfileMenuManager.init(item);
                            break;
                        }
                        case "chartbeataccountid": {
                            Definitions.ChartBeatAccountID = link;
                            break;
                        }
                        case "chartbeatdomain": {
                            Definitions.ChartBeatDomain = link;
                            break;
                        }
                        case "chartbeathomepage": {
                            Definitions.ChartBeatHomePage = link;
                            break;
                        }
                        case "globestvfolderid": {
                            Definitions.GLOBES_TV_FOLDER_ID = Helper.tryParseToInt(link,Definitions.GLOBES_TV_FOLDER_ID);
                            break;
                        }
                        case "dailyfolderid": {
                            Definitions.DAILY_FOLDER_ID = Helper.tryParseToInt(link, Definitions.DAILY_FOLDER_ID);
                            break;
                        }
                        case "wvloginurl": {
                            // The added suffix starts with "&", so it joins a query string that
                            // the link already contains. "P?x=1" becomes
                            // "P?x=1&backto=/globesapp", and an empty link leaves only the suffix.
                            Definitions.GLOBES_LOGIN_PAGE = link + "&backto=/globesapp";
                            break;
                        }
                        case "tagsubscribepageurl": {
                            // The field name is spelled TAG_SUBSRIBE_PAGE_URL. Searches for it
                            // must use that spelling.
                            Definitions.TAG_SUBSRIBE_PAGE_URL = link;
                            break;
                        }
                        case "savefavitemurl": {
                            Definitions.SAVE_FAV_ITEM_URL = link;
                            break;
                        }
                        case "getfavitemsurl": {
                            Definitions.GET_FAV_ITEMS_URL = link;
                            break;
                        }
                        case "linkedinpersonalinfourl": {
                            Definitions.LINKEDIN_PERSONAL_INFO_URL = link;
                            break;
                        }
                        case "getglobesuseridurl": {
                            Definitions.GET_GLOBES_USER_ID_URL = link;
                            break;
                        }
                        case "portfoliopageurl": {
                            Definitions.PORTFOLIO_PAGE_URL = link;
                            break;
                        }
                        case "redmailpageurl": {
                            Definitions.RED_MAIL_PAGE_URL = link;
                            break;
                        }
                        case "clientservicepageurl": {
                            Definitions.CLIENT_SERVICE_PAGE_URL = link;
                            break;
                        }
                        case "subscribepageurl": {
                            Definitions.SUBSCRIBE_PAGE_URL = link;
                            break;
                        }
                        case "subscribedigitalloginmessage": {
                            Definitions.SUBSCRIBE_DIGITAL_LOGIN_MESSAGE = link;
                            break;
                        }
                        case "foldertemplate": {
                            Definitions.FOLDER_TEMPLATE = link;
                            break;
                        }
                        case "addtagiturl": {
                            Definitions.ADD_TAGIT_URL = link;
                            break;
                        }
                        case "sohenhadashoturl": {
                            Definitions.GLOBES_SOHEN_HADASHOT_URL = link;
                            break;
                        }
                        case "allinstruments": {
                            Definitions.ALL_INSTRUMENTS_URL = link;
                            break;
                        }
                        case "allwriters": {
                            Definitions.ALL_WRITERS_URL = link;
                            break;
                        }
                        case "alltagiot": {
                            Definitions.ALL_TAGIOT_URL = link;
                            break;
                        }
                        case "mostpopulartagiot": {
                            Definitions.MOST_POPULAR_TAGIOT_URL = link;
                            break;
                        }
                        case "usertagiot": {
                            Definitions.USER_TAGIOT_URL = link;
                            break;
                        }
                        case "usertagiotextended": {
                            Definitions.USER_TAGIOT_EXTENDED_URL = link;
                            break;
                        }
                        case "usertagiotarticles": {
                            Definitions.USER_TAGIOT_ARTICLES_URL = link;
                            break;
                        }
                        case "instrumentsearchshowdefaultresults": {
                            // Unlike the numeric keys above, the second argument is the constant
                            // 2, not the field's present value.
                            Definitions.INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS = Helper.tryParseToInt(link,2);
                            break;
                        }
                        case "apploginurl": {
                            Definitions.APP_LOGIN_URL = link;
                            break;
                        }
                        case "updatehwidurl": {
                            Definitions.UPDATE_HWID_URL = link;
                            break;
                        }
                        case "supportemail": {
                            Definitions.SUPPORT_EMAIL = link;
                            break;
                        }
                        case "minimumpauseinsecbetweeninterstitials": {
                            // The second argument is the constant 5, not the field's present
                            // value.
                            Definitions.MinimumPauseInSecBetweenInterstitials = Helper.tryParseToInt(link,5);
                            break;
                        }
                        case "loadimagesashttps": {
                            Definitions.loadImagesAsHTTPS = link.compareTo("true") == 0;
                            break;
                        }
                        case "splashnotificationtitle": {
                            Definitions.splashNotificationTitle = link;
                            break;
                        }
                        case "splashnotificationparagraph1": {
                            Definitions.splashNotificationParagraph1 = link;
                            break;
                        }
                        case "splashnotificationparagraph2": {
                            Definitions.splashNotificationParagraph2 = link;
                            break;
                        }
                        case "splashnotificationparagraph3": {
                            Definitions.splashNotificationParagraph3 = link;
                            break;
                        }
                        case "splashnotificationparagraph4": {
                            Definitions.splashNotificationParagraph4 = link;
                            break;
                        }
                        case "splashnotificationposbutton": {
                            Definitions.splashNotificationPosButton = link;
                            break;
                        }
                        case "splashnotificationnegbutton": {
                            Definitions.splashNotificationNegButton = link;
                            break;
                        }
                        case "passmadadimheight": {
                            // This height key and the four after it use the one-argument
                            // tryParseToInt. Whatever that overload returns for text that does not
                            // parse is stored as is.
                            Definitions.PassMadadimHeight = Helper.tryParseToInt(link);
                            break;
                        }
                        case "adunitkingheight": {
                            Definitions.AD_UNIT_KING_HEIGHT = Helper.tryParseToInt(link);
                            break;
                        }
                        case "adunitarticleheight": {
                            Definitions.AD_UNIT_ARTICLE_HEIGHT = Helper.tryParseToInt(link);
                            break;
                        }
                        case "adunitcubeheight": {
                            Definitions.AD_UNIT_CUBE_HEIGHT = Helper.tryParseToInt(link);
                            break;
                        }
                        case "adunitstripheight": {
                            Definitions.AD_UNIT_STRIP_HEIGHT = Helper.tryParseToInt(link);
                            break;
                        }
                        case "articlesubtitlecss": {
                            Definitions.ARTICLE_SUBTITLE_CSS_JS = link;
                            break;
                        }
                        case "articlecssjs": {
                            Definitions.ARTICLE_CSS_JS = link;
                            break;
                        }
                        case "mandatoryupdatetitle": {
                            Definitions.MANDATORY_UPDATE_TITLE = link;
                            break;
                        }
                        case "mandatoryupdatemessage": {
                            Definitions.MANDATORY_UPDATE_MESSAGE = link;
                            break;
                        }
                        case "mandatoryupdatepositivebutton": {
                            Definitions.MANDATORY_UPDATE_POSITIVE_BUTTON = link;
                            break;
                        }
                        case "mandatoryupdatenegativebutton": {
                            Definitions.MANDATORY_UPDATE_NEGATIVE_BUTTON = link;
                            break;
                        }
                        case "agreement1url": {
                            Definitions.AGREEMENT_1_URL = link;
                            break;
                        }
                        case "agreement2url": {
                            Definitions.AGREEMENT_2_URL = link;
                            break;
                        }
                        case "portalurl": {
                            Definitions.PORTAL_URL = link;
                            break;
                        }
                        case "tagiturl": {
                            // The fixed suffix "android" is appended, so the link acts as a
                            // prefix. A link ending in "os=" would become "os=android". The next
                            // two cases do the same.
                            Definitions.tagitURL = link + "android";
                            Helper.Log("Definitions.tagitURL: " + Definitions.tagitURL);
                            break;
                        }
                        case "tagitbynameurl": {
                            Definitions.tagitByNameURL = link + "android";
                            break;
                        }
                        case "searcharticlesurltemplate": {
                            Definitions.searchArticlesURLTemplate = link + "android";
                            break;
                        }
                        case "tvplayertype": {
                            Definitions.TVPlayerType = Helper.tryParseToInt(link);
                            break;
                        }
                        case "tvplayerpreroll2021": {
                            Definitions.TVPlayerPreroll = link;
                            break;
                        }
                        case "jwandroidlicenskey": {
                            Definitions.JWAndroidLicensKey = link;
                            break;
                        }
                        case "settaboolabysdkandroid": {
                            Definitions.setTaboolaBySDK = link.compareTo("true") == 0;
                            break;
                        }
                        case "enablecustomfoldersorder": {
                            // StartParsing reads this flag later in the same call when it decides
                            // whether to reorder the main folder list.
                            Definitions.enableCustomFoldersOrder = link.compareTo("true") == 0;
                            break;
                        }
                        case "userpersonalfoldersorderurl": {
                            Definitions.userPersonalFoldersOrderUrl = link;
                            break;
                        }
                        case "userdata": {
                            Definitions.userStatusUrl = link;
                            break;
                        }
                        case "staticnodesforcustomorder": {
                            // StartParsing reads this later in the same call as a comma-separated
                            // id list. The ids are matched exactly, with no trimming of spaces.
                            Definitions.staticNodesForCustomOrder = link;
                            break;
                        }
                        case "customfoldersorderprefkeyname": {
                            Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME = link;
                            break;
                        }
                        case "showinternetconnectionerrormessage": {
                            Definitions.SHOW_INTERNET_CONNECTION_ERROR_MESSAGE = link.compareTo("true") == 0;
                            break;
                        }
                        case "globesuserid": {
                            Definitions.GlobesUserID = link;
                            break;
                        }
                        case "globesusername": {
                            Definitions.GlobesUserName = link;
                            break;
                        }
                        case "globesusersecret": {
                            Definitions.GlobesUserSecret = link;
                            break;
                        }
                        case "globesuserattributes": {
                            Definitions.GlobesUserAttributes = link;
                            break;
                        }
                        case "globesuserstatus": {
                            Definitions.GlobesUserStatus = link;
                            break;
                        }
                        case "globesuseremail": {
                            Definitions.GlobesUserEmail = link;
                            break;
                        }
                        case "enablepersonaltagitpushnotification": {
                            Definitions.ENABLE_PERSONAL_TAGIT_PUSH_NOTIFICATION = link.compareTo("true") == 0;
                            break;
                        }
                        case "logemaillist": {
                            Definitions.LOG_EMAIL_LIST = link;
                            break;
                        }
                        case "emagazineid": {
                            Definitions.emagazineID = link;
                            break;
                        }
                        case "emagazinedomain": {
                            Definitions.emagazineDomain = link;
                            break;
                        }
                        case "pushgeneraltopic": {
                            // The plain key fills pushAllUsersTopicOld and the 2024 key fills
                            // pushAllUsersTopic. Both can be present in one payload, and they are
                            // kept apart.
                            Definitions.pushAllUsersTopicOld = link;
                            break;
                        }
                        case  "pushgeneraltopic2024": {
                            Definitions.pushAllUsersTopic = link;
                            break;
                        }
                        case "pushenabletosavestattoglobesdb": {
                            Definitions.pushEnableToSaveStatToGlobesDB = link.compareTo("true") == 0;
                            break;
                        }
                        case "pushstatapiurl": {
                            Definitions.pushStatAPIURL = link;
                            break;
                        }
                        case "pushenabletocreateprivateusertopic": {
                            Definitions.pushEnableToCreatePrivateUserTopic = link.compareTo("true") == 0;
                            break;
                        }
                        case "pianows": {
                            Definitions.pianoWS = link;
                            break;
                        }
                        case "pianowsreaddid": {
                            Definitions.pianoWSReadDid = link;
                            break;
                        }
                        case "pianoandroidenabled": {
                            Definitions.PianoEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "pianodebug": {
                            Definitions.PianoDebug = link.compareTo("true") == 0;
                            break;
                        }
                        case "pianokey": {
                            Definitions.PianoKey = link;
                            break;
                        }
                        case "globespianouserref": {
                            Definitions.GlobesPianoUserRef = link;
                            break;
                        }
                        case "globesanonuserpopupuserref": {
                            Definitions.GlobesAnonUserPopupUserRef = link;
                            break;
                        }
                        case "permutiveenabled": {
                            Definitions.permutiveEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "permutivekey": {
                            Definitions.permutiveKey = link;
                            break;
                        }
                        case "permutiveprojectid": {
                            Definitions.permutiveProjectId = link;
                            break;
                        }
                        case "permutivepublisher": {
                            Definitions.permutivePublisher = link;
                            break;
                        }
                        case "freepaywallarticlesenabled": {
                            Definitions.FreePaywallArticlesEnabled = Helper.tryParseToInt(link);
                            break;
                        }
                        case "paywallandroidusels": {
                            Definitions.paywallAndroidUseLS = link.compareTo("true") == 0;
                            break;
                        }
                        case "personalzone": {
                            Definitions.personalZone = link;
                            break;
                        }
                        case "validationandroidenable": {
                            Definitions.validationEnable = link.compareTo("true") == 0;
                            break;
                        }
                        case "pianoarticleviews": {
                            // The key and field names differ here. The key pianoarticleviewsleft,
                            // further down, fills its own separate field.
                            Definitions.paywallFloatingMessage= link;
                            break;
                        }
                        case "pianoispaywall": {
                            Definitions.PianoIsPaywall= link.compareTo("true") == 0;
                            break;
                        }
                        case "articlenumforanonpopup": {
                            Definitions.articleNumForAnonPopup= link;
                            // Kept as raw text. It is not parsed as a number here, unlike the keys
                            // that go through tryParseToInt.
                            break;
                        }
                        case "timetoshowfloatingmessage": {
                            // The second argument is the constant 5000.
                            Definitions.TimeToShowFloatingMessage = Helper.tryParseToInt(link, 5000);
                            break;
                        }
                        case "pianoarticleviewsleft": {
                            Definitions.pianoArticleViewsLeft = link;
                            break;
                        }
                        case "pianoarticlemaxviews": {
                            Definitions.pianoArticleMaxViews = link;
                            break;
                        }
                        case "pianogiftarticle": {
                            Definitions.pianoGiftArticle = link;
                            break;
                        }
                        case "pianoarticleoneleft": {
                            Definitions.pianoArticleOneLeft = link;
                            break;
                        }
                        case "paywallfreesubjects": {
                            Definitions.paywallFreeSubjects = link;
                            break;
                        }
                        case "spothandler": {
                            Definitions.SPOT_IM_HANDLER = link;
                            break;
                        }
                        case "aboutcomment": {
                            Definitions.aboutComment = link;
                            break;
                        }
                        case "commentpolicy": {
                            Definitions.commentPolicy = link;
                            break;
                        }
                        case "activateurl": {
                            Definitions.activateUrl = link;
                            break;
                        }
                        case "contacturl": {
                            Definitions.contactUrl = link;
                            break;
                        }
                        case "baseurl": {
                            Definitions.scriptBaseUrl = link;
                            break;
                        }
                        case "pianoblockjsandroid": {
                            Definitions.paywallBlockScript = link;
                            break;
                        }
                        case "pianoblockjsnopurchaseandroid": {
                            Definitions.paywallBlockNoPurchaseScript = link;
                            break;
                        }
                        case "blockedpreviewstyle": {
                            Definitions.blockedPreviewStyle = link;
                            break;
                        }
                        case "commentssoandroid": {
                            Definitions.commentSSO = link.compareTo("true") == 0;
                            break;
                        }
                        case "accessibilityurl": {
                            Definitions.ACCESSIBLE_SERVICE_PAGE_URL = link;
                            break;
                        }
                        case "iapws": {
                            Definitions.globesPaymentWS = link;
                            break;
                        }
                        case "googledigital": {
                            Definitions.googleDigital = link;
                            break;
                        }
                        case "googlepaywall": {
                            Definitions.googlePaywall = link;
                            break;
                        }
                        case "androidpurchaseenable": {
                            Definitions.androidPurchaseEnable = link.compareTo("true") == 0;
                            break;
                        }
                        case "androidpurchasetermssource": {
                            Definitions.androidPurchaseTermsSource = link;
                            break;
                        }
                        case "purchasetoastmessage1": {
                            Definitions.PurchaseToastMessage1 = link;
                            break;
                        }
                        case "purchasetoastmessage2": {
                            Definitions.PurchaseToastMessage2 = link;
                            break;
                        }
                        case "purchasetoastbtntext": {
                            Definitions.PurchaseToastBtnText = link;
                            break;
                        }
                        case "purchasetoastdelayms": {
                            // The second argument is the constant 10000.
                            Definitions.PurchaseToastDelayMs = Helper.tryParseToInt(link, 10000);
                            break;
                        }
                        case "purchasepagemaintitle": {
                            // The key has no "android" in it, but the field it fills does.
                            Definitions.PurchasePageAndroidMainTitle = link;
                            break;
                        }
                        case "purchasepageandroidfirstmonth": {
                            Definitions.PurchasePageAndroidFirstMonth = link;
                            break;
                        }
                        case "purchasepagepackage1firstmonthprice": {
                            Definitions.PurchasePagePackage1FirstMonthPrice = link;
                            break;
                        }
                        case "purchasepagepackage2firstmonthprice": {
                            Definitions.PurchasePagePackage2FirstMonthPrice = link;
                            break;
                        }
                        case "purchasepagepackage1monthprice": {
                            Definitions.PurchasePagePackage1MonthPrice = link;
                            break;
                        }
                        case "purchasepagepackage2monthprice": {
                            Definitions.PurchasePagePackage2MonthPrice = link;
                            break;
                        }
                        case "purchasepagepackage1bonus": {
                            Definitions.PurchasePagePackage1Bonus = link;
                            break;
                        }
                        case "purchasepagecanceltitle": {
                            Definitions.PurchasePageCancelTitle = link;
                            break;
                        }
                        case "purchasepagebuttontext": {
                            Definitions.PurchasePageButtonText = link;
                            break;
                        }
                        case "purchasepageconnectionmessage1": {
                            Definitions.PurchasePageConnectionMessage1 = link;
                            break;
                        }
                        case "purchasepageconnectionmessage2": {
                            Definitions.PurchasePageConnectionMessage2 = link;
                            break;
                        }
                        case "purchasepageandroidterms": {
                            Definitions.PurchasePageAndroidTerms = link;
                            break;
                        }
                        case "purchasepageconditions": {
                            Definitions.PurchasePageConditions = link;
                            break;
                        }
                        case "purchasepageprivacy": {
                            Definitions.PurchasePagePrivacy = link;
                            break;
                        }
                        case "purchasemainmenutitle": {
                            Definitions.PurchaseMainMenuTitle = link;
                            break;
                        }
                        case "purchasemainmenuid": {
                            Definitions.PurchaseMainMenuId = link;
                            break;
                        }
                        case "purchasemenutitle": {
                            Definitions.PurchaseMenuTitle = link;
                            break;
                        }
                        case "purchasemenugoogleplaytitle": {
                            Definitions.PurchaseMenuGooglePlayTitle = link;
                            break;
                        }
                        case "googleplaysubscription": {
                            Definitions.GooglePlaySubscriptionSettings = link;
                            break;
                        }
                        case "ssowelcometitle": {
                            Definitions.SSOWelcomeTitle = link;
                            break;
                        }
                        case "ssowelcometextanon": {
                            Definitions.SSOWelcomeTextAnon = link;
                            break;
                        }
                        case "ssowelcometextlgdinnonick": {
                            Definitions.SSOWelcomeTextLgdinNoNick = link;
                            break;
                        }
                        case "ssowelcometextlgdinwithnick": {
                            Definitions.SSOWelcomeTextLgdinWithNick = link;
                            break;
                        }
                        case "ssowelcomelink1text": {
                            Definitions.SSOWelcomeLink1Text = link;
                            break;
                        }
                        case "ssowelcomelink2text": {
                            Definitions.SSOWelcomeLink2Text = link;
                            break;
                        }
                        case "ssoerrormessagenicknameexists": {
                            Definitions.SSOErrorMessageNickNameExists = link;
                            break;
                        }
                        case "ssologinmessage": {
                            Definitions.SSOLoginMessage = link;
                            break;
                        }
                        case "ssoregmessage": {
                            Definitions.SSORegMessage = link;
                            break;
                        }
                        case "homepagetoastenable": {
                            Definitions.HomePageToastEnable = link.compareTo("true") == 0;
                            break;
                        }
                        case "showpurchaseinmenu": {
                            Definitions.showPurchaseInMenu = link.compareTo("true") == 0;
                            break;
                        }
                        case "showpurchaseinprofile": {
                            Definitions.showPurchaseInProfile = link.compareTo("true") == 0;
                            break;
                        }
                        case "purchasemainmenutitletemplate": {
                            Definitions.PurchaseMainMenuTitleTemplate = link;
                            break;
                        }
                        case "personalnewslettersurl": {
                            Definitions.personalNewslettersUrl = link;
                            break;
                        }
                        case "savedarticlesurl": {
                            Definitions.savedArticlesUrl = link;
                            break;
                        }
                        case "deleteallhistorytitle": {
                            Definitions.deleteAllHistoryTitle = link;
                            break;
                        }
                        case "deleteallhistorymessage": {
                            Definitions.deleteAllHistoryMessage = link;
                            break;
                        }
                        case "suspendhistorytitle": {
                            Definitions.suspendHistoryTitle = link;
                            break;
                        }
                        case "suspendhistorymessage": {
                            Definitions.suspendHistoryMessage = link;
                            break;
                        }
                        case "unsuspendhistorytitle": {
                            Definitions.unsuspendHistoryTitle = link;
                            break;
                        }
                        case "pushcategories2024": {
                            // The full entry is passed to PushMenuManager, and its link is not
                            // used here.
                            PushMenuManager.init(item);
                            break;
                        }
                        case "changealerturl": {
                            Definitions.changeAlertUrl = link;
                            break;
                        }
                        case "setalerturl": {
                            Definitions.setAlertUrl = link;
                            break;
                        }
                        case "logoutnewsagenttitle": {
                            Definitions.logoutNewsAgentTitle = link;
                            break;
                        }
                        case "logoutnewsagentbtntext": {
                            Definitions.logoutNewsAgentBtnText = link;
                            break;
                        }
                        case "logoutreadinglisttitle": {
                            Definitions.logoutReadingListTitle = link;
                            break;
                        }
                        case "logoutreadinglistbtntext": {
                            Definitions.logoutReadingListBtnText = link;
                            break;
                        }
                        case "logouthistorytitle": {
                            Definitions.logoutHistoryTitle = link;
                            break;
                        }
                        case "logouthistorybtntext": {
                            Definitions.logoutHistoryBtnText = link;
                            break;
                        }
                        case "logoutgeneralnotetext": {
                            Definitions.logoutGeneralNoteText = link;
                            break;
                        }
                        case "logoutnltitle": {
                            Definitions.logoutNLTitle = link;
                            break;
                        }
                        case "logoutnlbtntext": {
                            Definitions.logoutNLBtnText = link;
                            break;
                        }
                        case "logoutprtfoliotitle": {
                            Definitions.logoutPrtfolioTitle = link;
                            break;
                        }
                        case "logoutprtfoliobtntext": {
                            Definitions.logoutPrtfolioBtnText = link;
                            break;
                        }
                        case "myglobesnotificationenabled": {
                            Definitions.myGlobesNotificationEnabled = link.compareTo("true") == 0;
                            break;
                        }
                        case "myglobestagstitle": {
                            Definitions.myGlobesTagsTitle = link;
                            break;
                        }
                        case "myglobestagsbtntext": {
                            Definitions.myGlobesTagsBtnText = link;
                            break;
                        }
                        case "myglobessavedarticlestitle": {
                            Definitions.myGlobesSavedArticlesTitle = link;
                            break;
                        }
                        case "myglobeshistoryarticlestitle": {
                            Definitions.myGlobesHistoryArticlesTitle = link;
                            break;
                        }
                        case "myglobeshistoryarticlesbtndeletetext": {
                            Definitions.myGlobesHistoryArticlesBtnDeleteText = link;
                            break;
                        }
                        case "myglobesarticletagstitle": {
                            Definitions.myGlobesArticleTagsTitle = link;
                            break;
                        }
                        case "addtagittoastmessage": {
                            Definitions.addTagitToastMessage = link;
                            break;
                        }
                        case "removetagittoastmessage": {
                            Definitions.removeTagitToastMessage = link;
                            break;
                        }
                        case "myglobestagstabtitle": {
                            Definitions.myGlobesTagsTabTitle = link;
                            break;
                        }
                        case "myglobessavedarticlestabtitle": {
                            Definitions.myGlobesSavedArticlesTabTitle = link;
                            break;
                        }
                        case "myglobesnltabtitle": {
                            Definitions.myGlobesNLTabTitle = link;
                            break;
                        }
                        case "myglobeshistoryarticlestabtitle": {
                            Definitions.myGlobesHistoryArticlesTabTitle = link;
                            break;
                        }
                        case "myglobesportfoliotabtitle": {
                            Definitions.myGlobesPortfolioTabTitle = link;
                            break;
                        }
                        case "myglobeshistoryemptytitle": {
                            Definitions.myGlobesHistoryEmptyTitle = link;
                            break;
                        }
                        case "notificationspagetitle": {
                            Definitions.notificationsPageTitle = link;
                            break;
                        }
                        case "notificationssubjectcolumnname": {
                            Definitions.notificationsSubjectColumnName = link;
                            break;
                        }
                        case "notificationsmailcolumnname": {
                            Definitions.notificationsMailColumnName = link;
                            break;
                        }
                        case "notificationspushcolumnname": {
                            Definitions.notificationsPushColumnName = link;
                            break;
                        }
                        case "notificationsremovecolumnname": {
                            Definitions.notificationsRemoveColumnName = link;
                            break;
                        }
                        case "notificationspagetitle2": {
                            Definitions.notificationsPageTitle2 = link;
                            break;
                        }
                        case "notificationspagelinktext": {
                            Definitions.notificationsPageLinkText = link;
                            break;
                        }
                        case "notificationspagenltitle": {
                            Definitions.notificationsPageNLTitle = link;
                            break;
                        }
                        case "notificationspagenlset1": {
                            Definitions.notificationsPageNLSet1 = link;
                            break;
                        }
                        case "notificationspagenlset2": {
                            Definitions.notificationsPageNLSet2 = link;
                            break;
                        }
                        case "notificationspagenlchk": {
                            Definitions.notificationsPageNLChk = link;
                            break;
                        }
                        case "emptysavedarticlestitle": {
                            // The link may contain the two characters backslash and n. Each such
                            // pair is replaced with a real line break, so the literal text "A\nB"
                            // shows on two lines. The next seven keys get the same rewrite, and
                            // the other text keys do not.
                            Definitions.emptySavedArticlesTitle = link.replace("\\n","\n");
                            break;
                        }
                        case "emptysavedarticlessubtitle1": {
                            Definitions.emptySavedArticlesSubTitle1 = link.replace("\\n","\n");
                            break;
                        }
                        case "emptysavedarticlessubtitle2": {
                            Definitions.emptySavedArticlesSubTitle2 = link.replace("\\n","\n");
                            break;
                        }
                        case "emptysavedtagstitle": {
                            Definitions.emptySavedTagsTitle = link.replace("\\n","\n");
                            break;
                        }
                        case "emptysavedtagssubtitle1": {
                            Definitions.emptySavedTagsSubTitle1 = link.replace("\\n","\n");
                            break;
                        }
                        case "emptysavedtagssubtitle2": {
                            Definitions.emptySavedTagsSubTitle2 = link.replace("\\n","\n");
                            break;
                        }
                        case "notsavedtagitbtntext": {
                            Definitions.notSavedTagitBtnText = link.replace("\\n","\n");
                            break;
                        }
                        case "savedtagitbtntext": {
                            Definitions.savedTagitBtnText = link.replace("\\n","\n");
                            break;
                        }
                        case "notificationsettingssuccesstoastmessage": {
                            Definitions.notificationSettingsSuccessToastMessage= link;
                            break;
                        }
                        case "onboardingmenuimglink": {
                            Definitions.onboardingMenuImgLink= link;
                            break;
                        }
                        case "onboardingmenubtntext": {
                            Definitions.onboardingMenuBtnText= link;
                            break;
                        }
                        case "onboardingmenulinktext": {
                            Definitions.onboardingMenuLinkText= link;
                            break;
                        }
                        case "loadandroidimageswithencoding": {
                            Definitions.loadAndroidImagesWithEncoding= link.compareTo("true") == 0;
                            break;
                        }
                        case "tvplayermidroll": {
                            Definitions.TVPlayerMidroll= link;
                            break;
                        }
                        case "tvplayermidrolloffsetsec": {
                            // Stored as text even though the key names seconds. No number parsing
                            // happens for it here.
                            Definitions.TVPlayerMidrollOffsetSec= link;
                            break;
                        }
                        case "taboolahomepagecategory": {
                            Definitions.taboolaHomePage= link.compareTo("true") == 0;
                            break;
                        }
                        case "taboolahomepagetype": {
                            Definitions.taboolaHomePageType= link;
                            break;
                        }
                        case "taboolahomepageurl": {
                            Definitions.taboolaHomePageURL= link;
                            break;
                        }
                        case "taboolahomepageplacement": {
                            Definitions.taboolaHomePagePlacement= link;
                            break;
                        }
                        case "taboolahomepagetargettype": {
                            Definitions.taboolaHomePageTargetType= link;
                            break;
                        }
                        case "taboolacategorytype": {
                            Definitions.taboolaCategoryType= link;
                            break;
                        }
                        case "taboolacategoryplacement": {
                            Definitions.taboolaCategoryPlacement= link;
                            break;
                        }
                        case "taboolaarticlesubscribersplacement": {
                            Definitions.taboolaArticleSubscribersPlacement= link;
                            break;
                        }
                        case "awspushcategories": {
                            // The full entry goes to SetAWSPushTopics, which expects a single
                            // "node" object holding a "link" array, unlike the "node" array the
                            // top menu uses.
                            SetAWSPushTopics(item);
                            break;
                        }
                        case "sharedtopics": {
                            Definitions.AWS_Shared_Topics= link;
                            // A second attribute, "@topics", is read from the same entry, and a
                            // missing one gives an empty string. Both fields are therefore reset
                            // whenever this entry is present.
                            Definitions.AWS_Shared_Topics_Nodes= item.has("@topics")?item.getString("@topics").trim():"";
                            break;
                        }
                        case "androidawspushenabled": {
                            Definitions.AWS_PUSH_ENABLED= link.compareTo("true") == 0;
                            break;
                        }
                        case "androidawsapplicationarn": {
                            Definitions.AWS_APPLICATION_ARN= link;
                            break;
                        }
                        case "androidawscognitopoolid": {
                            Definitions.AWS_COGNITO_POOL_ID= link;
                            break;
                        }
                        case "enablepianoblockregusersandroid": {
                            Definitions.EnablePianoBlockRegUsersAndroid= link.compareTo("true") == 0;
                            break;
                        }
                        case "capitalmarketpopuptext1": {
                            Definitions.CapitalMarketPopupText1= link;
                            break;
                        }
                        case "capitalmarketpopuptext2": {
                            Definitions.CapitalMarketPopupText2= link;
                            break;
                        }
                        case "capitalmarketpopuptext3": {
                            Definitions.CapitalMarketPopupText3= link;
                            break;
                        }
                        case "capitalmarketpopuprepeatdays": {
                            // This case and the next two pass constant second arguments: 7 here,
                            // then 585 and 1308.
                            Definitions.CapitalMarketPopupRepeatDays= Helper.tryParseToInt(link,7);
                            break;
                        }
                        case "capitalmarketnodeid": {
                            Definitions.CapitalMarketNodeId= Helper.tryParseToInt(link,585);
                            break;
                        }
                        case "capitalmarketpushtopicid": {
                            Definitions.CapitalMarketPushTopicId= Helper.tryParseToInt(link,1308);
                            break;
                        }
                        case "androidsaleproductname": {
                            Definitions.androidSaleProductName= link;
                            break;
                        }
                        case "purchasepagepackageinsale": {
                            Definitions.PurchasePagePackageInSale= link.compareTo("true") == 0;
                            break;
                        }
                        case "purchasepagepackagesaleprice": {
                            Definitions.PurchasePagePackageSalePrice= link;
                            break;
                        }
                        case "purchasepagepackagerealprice": {
                            Definitions.PurchasePagePackageRealPrice= link;
                            break;
                        }
                        case "purchasepagepackagesalediscount": {
                            Definitions.PurchasePagePackageSaleDiscount= link;
                            break;
                        }
                        case "purchasepagepackagedescriptiontitle": {
                            Definitions.PurchasePagePackageDescriptionTitle= link;
                            break;
                        }
                        case "purchasepagepackagedescriptiontext1": {
                            Definitions.PurchasePagePackageDescriptionText1= link;
                            break;
                        }
                        case "purchasepagepackagedescriptiontext2": {
                            Definitions.PurchasePagePackageDescriptionText2= link;
                            break;
                        }
                        case "purchasetoastcolor": {
                            Definitions.PurchaseToastColor= link;
                            break;
                        }
                        case "purchasetoastbtncolor": {
                            Definitions.PurchaseToastBtnColor= link;
                            break;
                        }
                        case "purchasetoasttextcolor": {
                            Definitions.PurchaseToastTextColor= link;
                            break;
                        }
                        case "purchasetoastanontext": {
                            Definitions.PurchaseToastAnonText= link;
                            break;
                        }
                        case "purchasetoastbtntextcolor": {
                            Definitions.PurchaseToastBtnTextColor= link;
                            break;
                        }
                        case "aboutmyglobesurl": {
                            Definitions.aboutMyGlobesURL= link;
                            break;
                        }
                        case "myglobesabouttabtitle": {
                            Definitions.myGlobesAboutTabTitle= link;
                            break;
                        }
                        case "androidhpcarrousel": {
                            Definitions.androidHPCarrousel= link.compareTo("true") == 0;
                            break;
                        }
                        case "emagazineredirector": {
                            Definitions.emagazineRedirector= link;
                            break;
                        }
                        case "enablemaavaronsandroid": {
                            Definitions.enableMaavaronsAndroid= link.compareTo("true") == 0;
                            break;
                        }
                        case "disablemaavaronsandroidversion": {
                            // Stored as raw text. No comparison with the running app's version
                            // happens here.
                            Definitions.disableMaavaronsAndroidVersion= link;
                            break;
                        }
                        case "apperrws": {
                            Definitions.appErrWS= link;
                            break;
                        }
                        case "adsrefreshtime": {
                            // The second argument is the constant 240.
                            Definitions.adsRefreshTime= Helper.tryParseToInt(link,240);
                            break;
                        }
                        case "userdocpercentread": {
                            Definitions.userDocPercentReadWS= link;
                            break;
                        }
                        case "podcastminimizeafterseconds": {
                            // Whatever tryParseToInt returns is multiplied by 1000 before it is
                            // stored, so a result of 3 is stored as 3000.
                            Definitions.podcastMinimizeAfterSeconds= Helper.tryParseToInt(link,2) * 1000;
                            break;
                        }
                        case "androidpodcastwebviewbottomoffset": {
                            Definitions.androidPodcastWebviewBottomOffset= Helper.tryParseToInt(link,0);
                            break;
                        }
                        case "androidenablechecksubscriptiononstart": {
                            Definitions.androidEnableCheckSubscriptionOnStart= link.compareTo("true") == 0;
                            break;
                        }
                        case "androidallsubscriptionsdata": {
                            // The parsed map replaces the previous one as a whole. An empty link
                            // gives an empty map, not null.
                            Definitions.mpSubscriptionsData= setAllSubscriptionsData(link);
                            break;
                        }
                        case "jqueryscript": {
                            Definitions.jqueryScript= link;
                            break;
                        }
                        case "androidblacklistimagepartstoopengallery": {
                            Definitions.androidBlackListImagePartsToOpenGallery= link;
                            break;
                        }
                        case "androidenablefloatingpodcastplayer": {
                            Definitions.androidEnableFloatingPodcastPlayer= link.compareTo("true") == 0;
                            break;
                        }
                        case "androidenablearticlegallery": {
                            Definitions.androidEnableArticleGallery= link.compareTo("true") == 0;
                            break;
                        }
                        case "frbqastat": {
                            Definitions.frbQAStat= link;
                            break;
                        }
                        case "getredirectidfromserver": {
                            Definitions.getRedirectIdFromServer = link;
                            break;
                        }
                        case "redirectorwithloginurl": {
                            Definitions.redirectorWithLoginUrl = link;
                            break;
                        }
                        case "purchasepagesaletopimage": {
                            Definitions.PurchasePageSaleTopImage= link;
                            break;
                        }
                        case "androidenablereadcodefromsms": {
                            Definitions.androidEnableReadCodeFromSMS= link.compareTo("true") == 0;
                            break;
                        }
                        case "idxandroidproviderid": {
                            Definitions.IDXAndroidProviderId= link;
                            break;
                        }
                        case "relativearticlepath": {
                            Definitions.relativeArticlePath= link;
                            break;
                        }
                        case "articlestatlink": {
                            Definitions.articleStatLink = link;
                            break;
                        }
                        case "facebooksharelink": {
                            Definitions.facebookShareLink = link;
                            break;
                        }
                        case "homepageadunitid": {
                            Definitions.homePageAdUnitId = link;
                            // The parsed ad unit id is logged every time this key is seen.
                            Helper.Log("loadSplashInterstitial parse: "+link);
                            break;
                        }
                        case "folderadunitid": {
                            Definitions.folderAdUnitId = link;
                            break;
                        }
                        case "documentadunitid": {
                            Definitions.documentAdUnitId = link;
                            break;
                        }
                        case "androidhomepageredirectdelayonfreeze": {
                            // The second argument is the constant 0.
                            Definitions.androidHomePageRedirectDelayOnFreeze = Helper.tryParseToInt(link,0);
                            break;
                        }
                        case "androidappuseragent": {
                            Definitions.AndroidAppUserAgent = link;
                            break;
                        }
                        case "mivzkimdataurl": {
                            // The key is spelled "mivzkimdataurl" while the field is
                            // MIVZAKIM_DATA_URL. The payload must use the key's spelling.
                            Definitions.MIVZAKIM_DATA_URL = link;
                            break;
                        }
                        case "enabletoshowandroidwebviewsslalert": {
                            Definitions.enableToShowAndroidWebViewSSLAlert = link.compareTo("true") == 0;
                            break;
                        }
                        case "enabletosavedisabledpushsettings": {
                            Definitions.enableToSaveDisabledPushSettings = link.compareTo("true") == 0;
                            break;
                        }  case "androidenablepushnotificationsettingsalert": {
                            Definitions.androidEnablePushNotificationSettingsAlert = link.compareTo("true") == 0;
                            break;
                        }  case "pushmessagealerttitle": {
                            Definitions.pushMessageAlertTitle = link;
                            break;
                        }  case "pushmessagealerttext1": {
                            Definitions.pushMessageAlertText1 = link;
                            break;
                        }  case "pushmessagealerttext2": {
                            Definitions.pushMessageAlertText2 = link;
                            break;
                        }  case "pushmessagealerttext3": {
                            Definitions.pushMessageAlertText3 = link;
                            break;
                        }  case "pushmessagealertdaystorepeat": {
                            // The second argument is the constant 0.
                            Definitions.pushMessageAlertDaysToRepeat = Helper.tryParseToInt(link,0);
                            break;
                        } case "mivzakfolderurl": {
                            Definitions.mivzakFolderUrl = link;
                            break;
                        } case "spotimuserdataapiurl": {
                            Definitions.landaZoUserDataAPIURL = link;
                            break;
                        }

                    }
                }  catch (Exception e) {
                    // The failure is logged with the exception, and the loop moves on to the next
                    // entry.
                    Helper.Err("SetDefinitions", e);
                }

            }
        }
    }

    private void SetTopMenuItems(JSONObject top) {
        if (top != null) {
            try {
                List<MenuItemData> topMenuItems = new ArrayList<>();

                JSONArray items = top.has("node") ? top.getJSONArray("node") : null;
                String name;
                String id;
                if (items != null) {
                    int itemsLen = items.length();
                    JSONObject item;
                    for (int i = 0; i < itemsLen; i++) {
                        try {
                            MenuItemData topMenuItem = new MenuItemData();
                            // A non-object element fails the cast and is logged and skipped by the
                            // inner catch. The remaining entries keep their array order.
                            item = (JSONObject) items.get(i);
                            name = item.has("@name") ? item.getString("@name").trim() : "";
                            id = item.has("@id") ? item.getString("@id").trim() : "";
                            String href = item.has("@href") ? item.getString("@href").trim() : "";

                            topMenuItem.name = name;
                            topMenuItem.id = id;
                            topMenuItem.href = href;
                            // Children are set to null for every entry built here, so top-menu
                            // entries are never nested.
                            topMenuItem.childs = null;
                            // The name is checked after trimming, so a name made only of spaces is
                            // dropped.
                            if (!TextUtils.isEmpty(topMenuItem.name)) {
                                topMenuItems.add(topMenuItem);
                            }

                        } catch (Exception e) {
                            Helper.Err("SetTopMenuItems inner", e);
                        }
                    }
                }

                // This is called even when the list is empty, which clears any earlier top menu.
                DataStore.getInstance().setTopMenuItems(topMenuItems);

            } catch (Exception e) {
                Helper.Err("SetTopMenuItems", e);
            }
        }
    }

    private void SetAWSPushTopics(JSONObject js) {
        try {
            if (js != null && js.has("node") && js.get("node") instanceof JSONObject) {
                JSONObject node = (JSONObject)js.get("node");
                if (node.has("link") && node.get("link") instanceof JSONArray) {
                    JSONArray items = (JSONArray)node.get("link");
                    int itemsLen = items.length();
                    for (int i = 0; i < itemsLen; i++) {
                        try {
                            JSONObject item = items.getJSONObject(i);
                            String topic = item.has("@topic")?item.get("@topic").toString():null;
                            // Only the origin topic is lowercased, so lookups must use lowercase
                            // keys, while the stored topic keeps its case.
                            String originTopic = item.has("@originTopic")?item.get("@originTopic").toString().toLowerCase():null;
                            // Both values must be present and non-empty. A pair with only one of
                            // them is skipped without any log line.
                            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(originTopic)) {
                                DataStore.getInstance().setAWSPushTopic(originTopic, topic);
                            }
                        }
                        catch (Exception ex) {
                            // Inner failures are logged through Helper.Log, while a failure of the
                            // whole method goes through Helper.Err.
                            Helper.Log("SetAWSPushTopics inner error: " + ex.getMessage());
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Helper.Err("SetAWSPushTopics", ex);
        }
    }
}
