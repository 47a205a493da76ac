/*
 * Builds a SingleDocument from a JSON response. StartParsing takes the "document" object from the
 * JSON given to the constructor and passes it to GetDocumentData. GetDocumentData copies flat
 * attributes through setters, using a default for each absent key. It then parses the nested
 * sections (tags, writers, cluster data, video, ad units, chartbeat data and gallery), each in its
 * own try, so a bad section is logged through Helper.Err and skipped without losing the others.
 * Parsing also has two side effects: it passes the chartbeat object to Helper.SaveChartBeatData,
 * and it stores the id and title pair in the DataStore singleton.
 */
package il.co.evrebex.android.Parsers;

import android.text.TextUtils;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.ClusterCategory;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.Tagit;
import il.co.evrebex.android.Objects.WriterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentParser {

    /**
     * Source JSON read only by StartParsing; it stays null when the no-argument constructor is
     * used.
     */
    private JSONObject _js;

    public DocumentParser(JSONObject js) {
        _js = js;
    }

    /**
     * Leaves _js null, so StartParsing on an instance built this way skips all parsing and returns
     * null.
     */
    public DocumentParser() {
    }

    /**
     * Returns null when _js is null, when it has no "document" key, or when anything thrown here
     * is caught; otherwise returns whatever GetDocumentData built. GetDocumentData catches its own
     * errors, so the catch below mainly covers a "document" value that is not a JSON object.
     */
    public SingleDocument StartParsing() throws JSONException {
        SingleDocument sd = null;
        if(_js != null) {
            try {
                if (_js.has("document")) {
                    // getJSONObject throws if "document" holds a string, array or other non-object
                    // value; the catch logs it and sd stays null.
                    sd = GetDocumentData(_js.getJSONObject("document"));
                }
            } catch (Exception e) {
                Helper.Err("DocumentParser StartParsing()", e);
            }
        }

        return sd;
    }

    /**
     * Always returns a non-null SingleDocument, but it may be partly filled. The outer try covers
     * the flat attribute block, so the first exception there skips every later setter. Each nested
     * section after that has its own try, so a failure there loses only that section.
     */
    private SingleDocument GetDocumentData (final JSONObject jsonObject) throws JSONException {

        SingleDocument ret = new SingleDocument();

        String docId = "", docTitle = "";
        String imageURL = "", imageTitle = "";

        try {

            // These two getString calls run first and throw when "@doc_id" or "title" is missing.
            // The outer catch then logs the error and returns a SingleDocument with no setter
            // called at all, not even the empty-string defaults.
            docId = jsonObject.getString("@doc_id");
            docTitle = jsonObject.getString("title");

            Helper.Log("GetDocumentData!!!!!!!!!!!!! === " + docId);

            // Every absent attribute becomes an empty string rather than null, so readers of
            // SingleDocument see "" for missing metadata.
            ret.setDocId((jsonObject.has("@doc_id") ?  docId : ""));
            ret.setDoctypId((jsonObject.has("@doctyp_id") ? jsonObject.getString("@doctyp_id") : ""));
            ret.setLanguage((jsonObject.has("@language") ? jsonObject.getString("@language") : ""));
            ret.setStatus((jsonObject.has("@status") ? jsonObject.getString("@status") : ""));
            ret.setCanonicalFolder((jsonObject.has("@canonical_folder") ? jsonObject.getString("@canonical_folder") : ""));
            ret.setCreatedOn((jsonObject.has("@created_on") ? jsonObject.getString("@created_on") : ""));
            ret.setCreatedOnTime((jsonObject.has("@time") ? jsonObject.getString("@time") : ""));
            ret.setModifiedOn((jsonObject.has("@modified_on") ? jsonObject.getString("@modified_on") : ""));
            ret.setIndexedByTaboola((jsonObject.has("@indexed_by_taboola") ? jsonObject.getString("@indexed_by_taboola") : ""));
            ret.setNodes((jsonObject.has("@nodes") ? jsonObject.getString("@nodes") : ""));
            ret.setIsExternal((jsonObject.has("@external") ? jsonObject.getString("@external") : ""));
            ret.setIsExternalBrowser((jsonObject.has("@external_browser") ? jsonObject.getString("@external_browser") : ""));

            // "@src" and "@title" are read in separate tries, so a missing title still keeps the
            // URL. If "image" is not an object, the cast fails in both tries and neither setter is
            // called, which leaves both values unset rather than "".
            if (jsonObject.has("image")) {

                // image
                try {
                    imageURL = ((JSONObject) jsonObject.get("image")).getString("@src");
                    ret.setDocumentImage(imageURL);
                } catch (Exception ignore) {
                }
                try {
                    imageTitle = ((JSONObject) jsonObject.get("image")).getString("@title");
                    ret.setDocumentImageTitle(imageTitle);
                } catch (Exception ignore) {
                }
            }
            else{
                // With no "image" key, both values are set to "" explicitly.
                ret.setDocumentImage("");
                ret.setDocumentImageTitle("");
            }

            // Other Data
            ret.setTitle((jsonObject.has("title") ? docTitle : ""));
            ret.setSubTitle((jsonObject.has("sub_title") ? jsonObject.getString("sub_title") : ""));
            ret.setF94((jsonObject.has("f94") ? jsonObject.getString("f94") : ""));
            ret.setText((jsonObject.has("text") ? jsonObject.getString("text") : ""));
            ret.setPreview((jsonObject.has("android_text_block") ? jsonObject.getString("android_text_block") : ""));
            // Unlike the other text fields, "@responses" defaults to "0" instead of "".
            ret.setResponses((jsonObject.has("@responses") ? jsonObject.getString("@responses") : "0"));
            ret.setF2((jsonObject.has("f2") ? jsonObject.getString("f2") : ""));
            ret.setF3((jsonObject.has("f3") ? jsonObject.getString("f3") : ""));
            ret.setF4((jsonObject.has("f4") ? jsonObject.getString("f4") : ""));
            ret.setF22((jsonObject.has("f22") ? jsonObject.getString("f22") : ""));
            ret.setF41((jsonObject.has("f41") ? jsonObject.getString("f41") : ""));
            ret.setEmbeddedClip((jsonObject.has("embedded_clip") ? jsonObject.getString("embedded_clip") : ""));
            ret.setEmbeddedScript((jsonObject.has("f67") ? jsonObject.getString("f67") : ""));
            ret.setF95((jsonObject.has("f95") ? jsonObject.getString("f95") : ""));
            ret.setPlayerCounter((jsonObject.has("player_counter") ? jsonObject.getString("player_counter") : ""));
            ret.setF7((jsonObject.has("f7") ? jsonObject.getString("f7") : ""));
            ret.setExternalAuthor((jsonObject.has("f101") ? jsonObject.getString("f101") : ""));
            ret.setDisableResponses((jsonObject.has("f16") ? jsonObject.getString("f16") : ""));
            ret.setCanonicalFolderName((jsonObject.has("@canonical_folder_name") ? jsonObject.getString("@canonical_folder_name") : ""));
            ret.setCanonicalFolderID((jsonObject.has("@canonical_folder_id") ? jsonObject.getString("@canonical_folder_id") : ""));
            // Piano and Ads
            ret.setUserType((jsonObject.has("@usertype") ? jsonObject.getString("@usertype") : "anon"));
            ret.setUserTypeDfp((jsonObject.has("@usertype_dfp") ? jsonObject.getString("@usertype_dfp") : "guest"));
            ret.setUserTypePiano((jsonObject.has("@usertype_piano") ? jsonObject.getString("@usertype_piano") : "anon"));
            ret.setUserTypeChartBeat((jsonObject.has("@usertype_chartbeat") ? jsonObject.getString("@usertype_chartbeat") : "anon"));
            ret.setPaywall((jsonObject.has("@paywall") ? jsonObject.getString("@paywall") : ""));
            ret.setPaywallCounter((jsonObject.has("@paywall_counter") ? jsonObject.getString("@paywall_counter") : ""));
            // The flag checks differ in strictness. "@user_read_doc" is trimmed and lowercased
            // before it is compared with "yes", so " YES " gives true. "@is_validated" needs
            // exactly "yes", so " YES " would give false there. "@is_free" and "@is_podcast" need
            // exactly "true".
            ret.setPaywallUserReadDoc(jsonObject.has("@user_read_doc") &&  jsonObject.getString("@user_read_doc").toLowerCase().trim().compareTo("yes") == 0);
            ret.setIsValidated(jsonObject.has("@is_validated") && jsonObject.getString("@is_validated").compareTo("yes") == 0);
            ret.setIsPaywallFree(jsonObject.has("@is_free") && jsonObject.getString("@is_free").compareTo("true") == 0);
            // podcast
            ret.setIsPodcast(jsonObject.has("@is_podcast") && jsonObject.getString("@is_podcast").compareTo("true") == 0);
            // Tagiot
            ret.setTagiot(setTagiot(jsonObject));
            // Writers
            ret.setWriters(setWriters(jsonObject));
            // "@master" and "full_text" default to "" like the other text fields. setTagiot and
            // setWriters above never return null, so both lists are at least empty.
            ret.setMaster((jsonObject.has("@master") ? jsonObject.getString("@master") : ""));
            // full text
            ret.setFullText((jsonObject.has("full_text") ? jsonObject.getString("full_text") : ""));

            // cluster tagit
            try {
                // The isNull check skips a JSON null value; the id and name each fall back to ""
                // when their key is absent.
                if (jsonObject.has("cluster_tagit") && !jsonObject.isNull("cluster_tagit")) {
                    JSONObject obj = jsonObject.getJSONObject("cluster_tagit");
                    if (obj != null) {
                        ret.setClusterTagitId((obj.has("@id") ? obj.getString("@id") : ""));
                        ret.setClusterTagitName((obj.has("#text") ? obj.getString("#text") : ""));

                    }
                }
            }
            catch (Exception e){
                Helper.Err("DocumentParser get cluster_tagit", e.toString());
            }


            // cluster category
            try {
                // A ClusterCategory is created only when both "@simplified" and "@value" are
                // non-empty. "@category" may be empty. Otherwise setClusterCategory is never
                // called.
                if (jsonObject.has("cluster_and_category") && !jsonObject.isNull("cluster_and_category")) {
                    JSONObject obj = jsonObject.getJSONObject("cluster_and_category");
                    if (obj != null) {

                        String simpli = "", value = "", category = "";
                        if (obj.has("@simplified")) simpli = obj.getString("@simplified");
                        if (obj.has("@value")) value = obj.getString("@value");
                        if (obj.has("@category")) category = obj.getString("@category");
                        if (!TextUtils.isEmpty(simpli) && !TextUtils.isEmpty(value)) {
                            ret.setClusterCategory(new ClusterCategory(simpli, value, category));
                        }
                    }
                }
            }
            catch (Exception e){
                Helper.Err("DocumentParser get cluster_and_category", e.toString());
            }

            // Video
            try {
                if (jsonObject.has("video") && !jsonObject.isNull("video")) {

                    JSONObject videoObject = jsonObject.getJSONObject("video");

                    // A "video" object overwrites the player counter set earlier from
                    // "player_counter". It sets "" when the object has no "@counter", so this
                    // block must stay after the flat attributes for the video value to win.
                    ret.setClipUrl((videoObject.has("@url") ? videoObject.getString("@url") : ""));
                    ret.setPlayerCounter((videoObject.has("@counter") ? videoObject.getString("@counter") : ""));
                    ret.setVideoImage((videoObject.has("@image") ? videoObject.getString("@image") : ""));
                    ret.setVideoImageTitle((videoObject.has("@title") ? videoObject.getString("@title") : ""));
                }
            }
            catch (Exception e){
                Helper.Err("SingleDocument get Video", e.toString());
            }

            // ad_unit
            try {
                if (jsonObject.has("ad_unit") &&  !jsonObject.isNull("ad_unit")) {

                    JSONArray dataArray = null;
                    JSONObject oneObject;

                    // The value may be an array of ad units or a single object; any other type
                    // leaves dataArray null, and the loop runs zero times.
                    Object json = jsonObject.get("ad_unit");
                    // An array is used as is. A single "ad_unit" object is wrapped in an array
                    // so it is handled the same way.
                    if(json instanceof JSONArray){
                        dataArray = (JSONArray) json;

                    } else if (json instanceof JSONObject) {
                        dataArray = new JSONArray();
                        dataArray.put(json);
                    }

                    // loop cross data
                    int numOfDataArray = (dataArray == null ? 0 : dataArray.length());
                    // Each entry has its own try, so one malformed entry is logged and the loop
                    // goes on to the next. When two entries share a name, the later one overwrites
                    // the earlier one's URL and sizes.
                    for (int i = 0; i< numOfDataArray; i++ ){
                        try {
                            // get single data object
                            oneObject = dataArray.getJSONObject(i);
                            String name = "", sizes = "", url = "";
                            // The name is trimmed and lowercased before matching, so " King "
                            // matches the "king" constant. It starts as "", so the string switch
                            // below never sees null.
                            if (oneObject.has("@name")) name = oneObject.getString("@name").trim().toLowerCase();
                            if (oneObject.has("@url")) url = oneObject.getString("@url").trim();
                            if (oneObject.has("@sizes")) sizes = oneObject.getString("@sizes").trim();

                            Helper.Log("BuildBanner: " + name + "===" + url + "===" + sizes);

                            // actual build
                            int iType = -1;
                            // Maps the name to a slot index. An unknown name leaves iType at -1,
                            // which matches no case below, so that entry sets nothing.
                            switch (name) {
                                case INTERSTITIAL:
                                    iType = 0;
                                    break;
                                case KING:
                                    iType= 1;
                                    break;
                                case FLOATING:
                                    iType = 2;
                                    break;
                                case CUBE:
                                    iType = 3;
                                    break;
                            }

                            // Interstitial stores only a URL; king, floating and cube store both a
                            // URL and sizes.
                            switch (iType) {
                                case 0: // interstitial ***
                                    ret.setAdUnitInterstitialUrl(url);
                                    break;
                                case 1: //king ***
                                    ret.setAdUnitKingUrl(url);
                                    ret.setAdUnitKingSizes(sizes);
                                    break;
                                case 2: //floating ****
                                    ret.setAdUnitFloatingUrl(url);
                                    ret.setAdUnitFloatingSizes(sizes);
                                    break;
                                case 3: //cube ****
                                    ret.setAdUnitCubeUrl(url);
                                    ret.setAdUnitCubeSizes(sizes);
                                    break;
                            }
                        } catch (Exception e) {
                            Helper.Err("SingleDocument get AdUnits inner", e.toString());
                        }
                    }
                }
            }
            catch (Exception e){
                Helper.Err("SingleDocument get AdUnits", e.toString());
            }

            // Chartbeat
            try {
                if (jsonObject.has("chartbeat") && !jsonObject.isNull("chartbeat")) {
                    // Uses ret.getDocId(), which was set in the attribute block, so this must run
                    // after it. If that block threw, the method never gets here.
                    Helper.SaveChartBeatData(jsonObject.getJSONObject("chartbeat"), ret.getDocId());
                }
            }
            catch (Exception e){
                Helper.Err("SingleDocument get chartBeat data", e.toString());
            }

            // Stores the id and title in the shared DataStore only when both are non-empty.
            // Because a missing "@doc_id" or "title" already aborts at the top, this guard mainly
            // skips keys that are present but empty.
            if (!TextUtils.isEmpty(docId) && !TextUtils.isEmpty(docTitle)) {
                DataStore.getInstance().setDocData(docId, docTitle); // save this data
            }

            // BuildArticleGallery
            try {
                if (jsonObject.has("f25") && !jsonObject.isNull("f25")) {

                    // A cast rather than getJSONObject, so an "f25" that is not an object throws
                    // ClassCastException, which the outer gallery catch logs.
                    JSONObject zf25 = (JSONObject) jsonObject.get("f25");
                    if (zf25.has("image")) {

                        Object json = zf25.get("image");
                        // A LinkedHashMap keeps images in source order. Keys are the trimmed
                        // "@src", so repeated sources collapse to one entry: the last title wins,
                        // but the entry keeps its first position. For example, a, b, a gives order
                        // a, b with the second title for a.
                        HashMap<String, String> g = new LinkedHashMap<>();
                        if (json instanceof JSONObject) {
                            // single object
                            JSONObject jo_obj = (JSONObject) json;
                            try {
                                if (jo_obj != null) {
                                    String sr = "", ti = "";
                                    if (jo_obj.has("@src")) sr = jo_obj.getString("@src").trim();
                                    if (jo_obj.has("@title")) ti = jo_obj.getString("@title").trim();
                                    // An image is kept only if both its trimmed "@src" and its
                                    // trimmed "@title" are non-empty. For example, {"@src":" a.jpg
                                    // ","@title":""} is dropped.
                                    if (!TextUtils.isEmpty(sr) && !TextUtils.isEmpty(ti)) {
                                        g.put(sr, ti);
                                    }
                                }
                            } catch (Exception e) {
                                Helper.Err("BuildArticleGallery inner object", e.toString());
                            }
                        } else if (json instanceof JSONArray) {
                            // array of objects
                            JSONArray jo_inside;
                            jo_inside = (JSONArray) json;
                            // loop cross array
                            int len = jo_inside.length();
                            // Each array element has its own try, so a non-object element is
                            // logged and the remaining images are still collected.
                            for (int i = 0; i < len; i++) {
                                // Extract the JSONObject
                                try {
                                    JSONObject obj = jo_inside.getJSONObject(i);
                                    if (obj != null) {
                                        String sr = "", ti = "";
                                        if (obj.has("@src"))
                                            sr = obj.getString("@src").trim();
                                        if (obj.has("@title"))
                                            ti = obj.getString("@title").trim();
                                        if (!TextUtils.isEmpty(sr) && !TextUtils.isEmpty(ti)) {
                                            g.put(sr, ti);
                                        }
                                    }
                                } catch (Exception e) {
                                    Helper.Err("BuildArticleGallery inner array", e.toString());
                                }
                            }

                        }

                        // setGallery is called only when at least one image survived, so a
                        // document whose images were all filtered out keeps whatever gallery
                        // SingleDocument had by default.
                        if (g.size() > 0) {
                            ret.setGallery(g);
                        }

                    }
                }
            }
            catch (Exception e){
                Helper.Err("BuildArticleGallery", e.toString());
            }

        } catch (Exception e) {
            Helper.Err("SingleDocument", e.toString());
        }

        return ret;
    }

    /**
     * Reads writers_tagiot.tagit, which may be an array or a single object. Entries become
     * WriterItems through setSingleWriterData, and null results are skipped. Returns an empty
     * list, never null, when the key is absent, null or of another type, or when parsing fails.
     */
    private List<WriterItem> setWriters (JSONObject jsonObject) throws JSONException {

        List<WriterItem> list = new ArrayList<>();

        try {
            if (jsonObject.has("writers_tagiot") && !jsonObject.isNull("writers_tagiot")) {

                JSONArray dataArray = null;
                JSONObject oneObject;

                JSONObject xz = jsonObject.getJSONObject("writers_tagiot");
                if (xz.has("tagit") && !xz.isNull("tagit")) {

                    try {
                        Object json = xz.get("tagit");
                        // Only an array sets dataArray. For a single object the loop below runs
                        // zero times, and the object check after the loop handles it instead.
                        if(json instanceof JSONArray){
                            dataArray = xz.getJSONArray("tagit");
                        }

                        // loop cross data
                        int numOfDataArray = (dataArray == null ? 0 : dataArray.length());
                        for (int i = 0; i< numOfDataArray; i++ ){
                            try {
                                // get single data object
                                oneObject = dataArray.getJSONObject(i);
                                WriterItem ti = setSingleWriterData(oneObject);
                                if(ti!=null){
                                    list.add(ti);
                                }
                            } catch (Exception e) {
                                Helper.Err("setWriters Inner 1", e.toString());
                            }
                        } // end loop array
                        // This is checked separately from the array case. A value that is neither
                        // array nor object, such as a string, adds nothing.
                        if(json instanceof JSONObject){

                            // actual build
                            WriterItem ti = setSingleWriterData((JSONObject) xz.get("tagit"));
                            if(ti!=null){
                                list.add(ti);
                            }

                        } // end single object

                    } catch (Exception e) {
                        Helper.Err("setWriters Inner 2", e.toString());
                    }
                }
            }
        }
        catch (Exception e){
            Helper.Err("setWriters", e.toString());
        }

        return list;
    }

    /**
     * Works like setWriters but reads tagiot.tagit into Tagit items. Errors from the single-object
     * path are swallowed by an empty catch, so a failure there silently yields a shorter list.
     */
    private List<Tagit> setTagiot(JSONObject jsonObject) throws JSONException {

        List<Tagit> list = new ArrayList<>();

        try {
            if (jsonObject.has("tagiot") && !jsonObject.isNull("tagiot")) {
                JSONObject o_tagiot = jsonObject.getJSONObject("tagiot");
                if (o_tagiot.has("tagit") && !o_tagiot.isNull("tagit")) {
                    JSONArray jo_inside = null;
                    JSONObject inside_element;
                    try {
                        Object json = o_tagiot.get("tagit");
                        if(json instanceof JSONArray){
                            jo_inside = o_tagiot.getJSONArray("tagit");
                        }
                        // loop cross array
                        int numOfDataArray = (jo_inside == null ? 0 : jo_inside.length());
                        for (int i = 0; i< numOfDataArray; i++ ) {
                            // Extract the JSONObject
                            try {
                                inside_element = jo_inside.getJSONObject(i);
                                Tagit ti = setSingleTagitData(inside_element);
                                if(ti!=null){
                                    list.add(ti);
                                }
                            } catch (Exception e) {
                                Helper.Err("setTagiot()", e.toString());
                            }
                        }
                        // A lone tag object arrives unwrapped, so it is converted on its own and
                        // added as the only item.
                        if(json instanceof JSONObject){
                            // actual build
                            Tagit ti = setSingleTagitData((JSONObject) o_tagiot.get("tagit"));
                            if(ti!=null){
                                list.add(ti);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        catch (Exception e){
            Helper.Err("setTagiot", e.toString());
        }

        return list;
    }

    /**
     * Each absent key becomes "". Null is returned only when an exception is caught, for example
     * when jsonObject itself is null.
     */
    private Tagit setSingleTagitData(JSONObject jsonObject) throws JSONException {
        try {
            String zId = "", zSimp = "", zNodes = "", zText = "";
            if (jsonObject.has("@id")) zId = jsonObject.getString("@id");
            if (jsonObject.has("@simplified"))
                zSimp = jsonObject.getString("@simplified");
            if (jsonObject.has("@nodes"))
                zNodes = jsonObject.getString("@nodes");
            if (jsonObject.has("#text"))
                zText = jsonObject.getString("#text");

            return new Tagit(zId, zSimp, zNodes, zText);
        } catch (Exception e){
            Helper.Err("setSingleTagitData", e.toString());
        }

        return  null;
    }

    /**
     * Same contract as setSingleTagitData: absent keys become "", and null is returned only after
     * a caught exception.
     */
    private WriterItem setSingleWriterData(JSONObject jsonObject) throws JSONException {
        try {
            String zId = "", zTitle = "", zF4 = "";
            if (jsonObject.has("@id")) zId = jsonObject.getString("@id");
            if (jsonObject.has("@title"))  zTitle = jsonObject.getString("@title");
            if (jsonObject.has("@f4"))  zF4 = jsonObject.getString("@f4");

            // The constructor takes id, f4 and title in that order, which differs from the order
            // the values are read above.
            return new WriterItem(zId,zF4, zTitle);
        } catch (Exception e){
            Helper.Err("setSingleWriterData", e.toString());
        }

        return null;
    }

    // ad_unit ** constants
    private static final String INTERSTITIAL = "interstitial";
    private static final String KING = "king";
    private static final String FLOATING = "floating";
    private static final String CUBE = "cube";

}
