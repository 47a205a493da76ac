/*
 * Maps one document JSON object from a folder feed onto a GroupDocument, and each folder-tagit
 * item onto a FolderTagit. Most fields are read as strings that default to empty when the key is
 * absent. Some keys depend on others: the format decides the ad name, the numbering and the
 * podcast fields, and the ad name decides which ad fields are filled. One static counter in
 * Definitions is shared by every call and numbers "article.numbered" items across the documents of
 * a folder.
 */
package il.co.evrebex.android.Parsers;

import android.text.TextUtils;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FolderTagit;
import il.co.evrebex.android.Objects.GroupDocument;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDocumentParser {

    /**
     * Parse errors never reach the caller. A GroupDocument is always returned, but a failure
     * before the bulk setters leaves it holding only what was set earlier: the main tagit, the
     * number and the folder tagits.
     */
    public static GroupDocument ParseSingleGroupDocument(JSONObject js, String folderID, boolean isMostPopular){

        GroupDocument gd = new GroupDocument();

        try{
            String sDocID = js.has("@doc_id") ? js.getString("@doc_id") : "";
            String sDoctypID = js.has("@doctyp_id") ? js.getString("@doctyp_id") : "";
            String sDateCreated = js.has("@created_on") ? js.getString("@created_on") : "";
            String sTime = js.has("@time") ? js.getString("@time") : "";
            // The format is trimmed and lowercased so that the later equals checks ("ad-unit",
            // "article.numbered", "article.podcast") ignore case and spacing.
            String sFormat = js.has("@format") ? js.getString("@format").trim().toLowerCase() : "";
            String sTitle = js.has("@title") ? js.getString("@title") : "";
            String sSubTitle = js.has("@sub_title") ? js.getString("@sub_title") : "";
            String sAuthor = js.has("@author") ? js.getString("@author") : "";
            String sImageSrc = "";
            String sImageTitle = "";
            String sVideoLink = "";
            String sVideoCounter = "";
            String sVideoImage = "";
            String sHasVideo = "";
            String sExternal = "";
            String sTarget = "";
            String podcastName = "";
            String podcastTag = "";
            String spotify = "";
            String googlePodcast = "";
            String applePodcast = "";
            String episodeName = "";
            String episodeUrl = "";
            String bgColor = js.has("@bgColor") ? js.getString("@bgColor") : "";
            String canonicalFolderName = "";
            String maintagitID = "";
            String maintagitText = "";
            String clusterTagitID = "";
            String clusterTagitText = "";
            String adUrl = js.has("@url") ? js.getString("@url") : "";
            String adSizes = js.has("@sizes") ? js.getString("@sizes") : "";
            String specialIcon = js.has("@specialIcon") ? js.getString("@specialIcon") : "";

            // ad units carry their placement in @name
            String adName = sFormat.equals("ad-unit") && js.has("@name") ? js.getString("@name").trim().toLowerCase() : "";
            String externalBrowser = (js.has("@external_browser") ? js.getString("@external_browser") : "");

            String link = js.has("@link") ? js.getString("@link") : "";
            String cURL = "";
            String name = "";
            String tagit = js.has("@tagit") ? js.getString("@tagit") : "";
            String category  = js.has("@category") ? js.getString("@category") : "";
            String docType = js.has("@type") ?js.getString("@type") : "";
            // Only the exact string "true" marks drama.
            boolean isDrama = js.has("@is_drama") && js.getString("@is_drama").compareTo("true") == 0;
            String lonelyEmbed = js.has("f93") ? js.getString("f93") : "";
            String linkTitle = js.has("@link_title") ? js.getString("@link_title") : "";
            String lonelyColor = js.has("@lonely_color") ? js.getString("@lonely_color") : "";
            String lonelyBgColor = js.has("@lonely_bgcolor") ? js.getString("@lonely_bgcolor") : "";

            // Overrides whatever "@format" said, so folder 9999999 items render as fav items when
            // the caller's flag is true.
            if(folderID.equals(String.valueOf(9999999)) && isMostPopular)
                sFormat = "favItem";

            // Tagit errors have their own catch, so a bad "tagiot" block loses only the main tagit
            // and the rest of the document still parses.
            boolean hasTagiot = js.has("tagiot");
            if(hasTagiot){
                try {
                    if (js.get("tagiot") instanceof JSONObject) {
                        JSONObject tagiot = (JSONObject) js.get("tagiot");
                        if (tagiot != null) {
                            if (tagiot.has("tagit")) {
                                if(tagiot.get("tagit") instanceof JSONArray){
                                    Object obj = tagiot.get("tagit");
                                    JSONArray tagiotTagit = (JSONArray) obj;
                                    // Only the first tagit of an array is used. An empty array
                                    // throws, and the inner catch logs it.
                                    JSONObject item = tagiotTagit.getJSONObject(0);
                                    if (item != null) {
                                        if (item.has("@tagit_id"))
                                            maintagitID = item.getString("@tagit_id");
                                        // "#text" is read without a has check. If it is missing
                                        // the exception skips both setters, so even an
                                        // already-read tagit id is not stored.
                                        maintagitText = item.getString("#text");
                                    }
                                    if (!TextUtils.isEmpty(maintagitID))
                                        gd.setMainTagitId(maintagitID);
                                    if (!TextUtils.isEmpty(maintagitText))
                                        gd.setMainTagitName(maintagitText);
                                }else{
                                    if(tagiot.get("tagit") instanceof JSONObject){
                                        JSONObject job = (JSONObject) tagiot.get("tagit");
                                        if (job.has("@tagit_id"))
                                            maintagitID = job.getString("@tagit_id");
                                        maintagitText =  job.getString("#text");

                                        if (!TextUtils.isEmpty(maintagitID))
                                            gd.setMainTagitId(maintagitID);
                                        if (!TextUtils.isEmpty(maintagitText))
                                            gd.setMainTagitName(maintagitText);
                                    }
                                }
                            }
                        }
                    }

                }catch (Exception ex){
                    Helper.Err("ParseSingleGroupDocument tagiot", ex);
                }
            }

            // Plain "title" and "sub_title" elements override the "@title" and "@sub_title"
            // attributes when both are present.
            if (js.has("title") )
                sTitle = js.getString("title");

            if (js.has("sub_title"))
                sSubTitle = js.getString("sub_title");


            if(!TextUtils.isEmpty(adName) && !TextUtils.isEmpty(adUrl))
                Helper.Log("AdFloatingBanner: " + adName + "===" + adUrl);

            if(!TextUtils.isEmpty(specialIcon))
                Helper.Log("SpecialIcon: " + specialIcon);

            // get main image
            if (js.has("image")) {
                // getJSONObject throws if "image" or "video" is not an object. The outer catch
                // then skips all the setters below, leaving most fields unset.
                JSONObject jsObjectImage = js.getJSONObject("image");
                if (jsObjectImage.has("@src")) {
                    sImageSrc = jsObjectImage.getString("@src");
                }
                if (jsObjectImage.has("@title")) {
                    sImageTitle = jsObjectImage.getString("@title");
                }
            }

            if (js.has("video")) {
                JSONObject jsObjectImage = js.getJSONObject("video");
                if (jsObjectImage.has("@url")) {
                    sVideoLink = jsObjectImage.getString("@url");
                }

                if (jsObjectImage.has("@counter")) {
                    sVideoCounter = jsObjectImage.getString("@counter");
                }

                if (jsObjectImage.has("@image")) {
                    sVideoImage = jsObjectImage.getString("@image");
                }
            }

            // "@video" is a separate flag from the "video" object above and is stored unchanged as
            // hasVideo.
            if (js.has("@video")) {
                sHasVideo = js.getString("@video");
            }

            if (js.has("@external")) {
                sExternal = js.getString("@external");
            }

            if (js.has("@target")) {
                sTarget = js.getString("@target");
            }

            if (js.has("@clickURL")) {
                cURL = js.getString("@clickURL");
            }

            if (js.has("@canonical_folder_name")) {
                canonicalFolderName = js.getString("@canonical_folder_name");
            }

            if (js.has("@name")) {
                name = js.getString("@name");
            }

            if (sFormat.equals("article.numbered")) {
                // The counter is static and keeps running across documents and folders. Example:
                // with a maximum of 5 and the counter at 6, it resets to 1, this item gets 1, and
                // the next one gets 2.
                int maxNums = DataStore.getInstance().getNumberedArticlesPerFolder(folderID);

                if (Definitions.CurrentItemNum > maxNums) {
                    Definitions.CurrentItemNum = 1;
                }

                gd.setNumber(Definitions.CurrentItemNum);
                Definitions.CurrentItemNum++;
            }

            // Both cluster tagit fields are optional and independent; a missing one stays empty.
            if (js.has("cluster_tagit")) {
                JSONObject jsObject = js.getJSONObject("cluster_tagit");
                if(jsObject.has("@id"))
                    clusterTagitID = jsObject.getString("@id");
                if (jsObject.has("#text"))
                    clusterTagitText = jsObject.getString("#text");
            }

            List<FolderTagit> items = new ArrayList<FolderTagit>();

            // "item" may be an array or a single object. A bad array element is logged and
            // skipped. The list is attached whenever "folder_tagit" exists, even if it stays
            // empty.
            if(js.has("folder_tagit")){
                JSONObject ja = js.getJSONObject("folder_tagit");
                if(ja.has("item")){
                    if(ja.get("item") instanceof JSONArray){
                        JSONArray array = (JSONArray) ja.get("item");
                        for (int i = 0, size = array.length(); i < size; i++) {
                            try {
                                JSONObject itemObject = array.getJSONObject(i);
                                items.add(setFolderTagit(itemObject));
                            } catch (Exception ex) {
                                Helper.Err("ParseSingleGroupDocument JSONArray inner", ex);
                            }
                        }
                    }else{
                        if(ja.get("item") instanceof JSONObject){
                            items.add(setFolderTagit(ja.getJSONObject("item")));
                        }
                    }
                }
                gd.setFolderTagits(items);
            }

            //Podcast
            if (sFormat.equals("article.podcast") || docType.toLowerCase().equals("podcast")) {
                if (js.has("podcast_name")) {
                    podcastName = js.getString("podcast_name");
                }

                if (js.has("podcast_tag")) {
                    podcastTag = js.getString("podcast_tag");
                }

                if (js.has("spotify")) {
                    spotify = js.getString("spotify");
                }

                if (js.has("google_podcast")) {
                    googlePodcast = js.getString("google_podcast");
                }

                if (js.has("apple_podcast")) {
                    applePodcast = js.getString("apple_podcast");
                }

                if (js.has("episode_name")) {
                    episodeName = js.getString("episode_name");
                }

                if (js.has("episode_url")) {
                    episodeUrl = js.getString("episode_url");
                }

                gd.setPodcastName(podcastName);
                gd.setPodcastTag(podcastTag);
                gd.setSpotify(spotify);
                gd.setGooglePodcast(googlePodcast);
                gd.setApplePodcast(applePodcast);
                gd.setEpisodeName(episodeName);
                gd.setEpisodeUrl(episodeUrl);
            }

            // All plain fields are assigned together at the end, so none of them are set if any
            // read above throws.
            gd.setDocId(sDocID);
            gd.setTypeId(sDoctypID);
            gd.setCreatedOn(sDateCreated);
            gd.setCreatedOnTime(sTime);
            gd.setFormat(sFormat);
            gd.setTitle(sTitle);
            gd.setSubTitle(sSubTitle);
            gd.setAuthor(sAuthor);
            gd.setImage(sImageSrc);
            gd.setVideoUrl(sVideoLink);
            gd.setVideoCounter(sVideoCounter);
            gd.setVideoImage(sVideoImage);
            gd.setHasVideo(sHasVideo);
            gd.setExternal(sExternal);
            gd.setExternalBrowser(externalBrowser);
            gd.setTarget(sTarget);
            gd.setClickURL(cURL);
            gd.setBgColor(bgColor);
            gd.setSpecialIcon(specialIcon);
            gd.setCanonicalFolderName(canonicalFolderName);
            gd.setName(name);
            gd.setClusterTagitId(clusterTagitID);
            gd.setClusterTagitName(clusterTagitText);
            gd.setTagit(tagit);
            gd.setCategory(category);
            gd.setType(docType);
            gd.setIsDrama(isDrama);
            gd.setLonelyEmbed(lonelyEmbed);
            gd.setLinkTitle(linkTitle);

            // The four single folder-tagit fields are always blanked; the parsed folder tagits
            // live only in the list set above.
            gd.setFolderTagitID("");
            gd.setFolderTagitSimplified("");
            gd.setFolderTagitFolderID("");
            gd.setFolderTagitText("");

            gd.setLonelyColor(lonelyColor);
            gd.setLonelyBgColor(lonelyBgColor);

            gd.setDocumentLink(link);

            // A "floating" ad fills the floating URL and sizes and marks the ad floating, which
            // FolderParser uses to keep it out of the list. Any other placement fills the regular
            // ad URL and sizes.
            if(!TextUtils.isEmpty(adName)){
                // has ad
                if(adName.toLowerCase().equals("floating")) {
                    gd.setFloatingAdUrl(adUrl);
                    gd.setFloatingAdSizes(adSizes);
                    gd.setAdFloating(adName);
                } else {
                    gd.setAdUrl(adUrl);
                    gd.setAdSizes(adSizes);
                }
            }

        }catch (Exception ex){
            Helper.Err("ParseSingleGroupDocument", ex);
        }

        return gd;
    }

    /**
     * Missing keys become empty strings. If a read throws, no setter runs and the FolderTagit is
     * returned as newly built.
     */
    private static FolderTagit setFolderTagit(JSONObject item){

        FolderTagit obj = new FolderTagit();
        try {
            String name = "";
            String textColor = "";
            String id = "";
            String simIID = "";

            if (item.has("@name"))
                name = item.getString("@name");

            if (item.has("@id"))
                id = item.getString("@id");

            if (item.has("@textColor"))
                textColor = item.getString("@textColor");

            if (item.has("@simplified"))
                simIID = item.getString("@simplified");

            obj.setId(id);
            obj.setName(name);
            obj.setTextColor(textColor);
            obj.setSimplified(simIID);

        }catch (Exception ex){
            Helper.Err("setFolderTagit", ex);
        }

        return obj;
    }
}
