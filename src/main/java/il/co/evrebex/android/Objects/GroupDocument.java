/*
 * Holds one content item: its text, media, ad, link, tag, podcast and colour fields, stored mostly
 * as strings plus a few booleans. The constructor sets every string to "" and every boolean to
 * false, so getters that call trim, replace or equals work on a new object. Several getters and
 * setters also normalise values: titles lose line breaks, ad URLs are trimmed, and flags are
 * parsed from strings. It implements Serializable, so writing it out also needs every FolderTagit
 * in folderTagits to be serializable.
 */
package il.co.evrebex.android.Objects;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GroupDocument implements Serializable {
    private String doc_id;
    /**
     * Trimmed and compared with "56" by hasClip and isPlayVideoOnClick.
     */
    private String doctyp_id;
    private String created_on;
    private String created_on_time;
    private String format;
    private String title;
    private String subTitle;
    private String author;
    private String image;
    private String video_url;
    private String video_counter;
    private String video_image;
    private String ad_url;
    private String ad_sizes;
    private String ad_top_king_url;
    private String ad_top_king_sizes;
    private String ad_floating_url;
    private String ad_floating_sizes;
    /**
     * Parsed from a string by setAdFloating rather than stored as given.
     */
    private boolean ad_floating;
    /**
     * Parsed from a string by setAdTopKing rather than stored as given.
     */
    private boolean ad_top_king;
    /**
     * Read as a text flag: hasClip treats it as set when it is "true" in any case, after trimming.
     */
    private String hasVideo;
    private String external;
    private String externalBrowser;
    private String target;
    private String bgColor;
    private String itemBgColor;
    private String specialIcon;
    private String clickURL;
    private String canonical_folder_name;
    /**
     * Filled only through setNumber(int), so it holds the decimal text of that number.
     */
    private String current_number;
    private String name;
    private boolean isMostPopular;
    private String main_tagit_name;
    private String main_tagit_id;
    private String cluster_tagit_id;
    private String cluster_tagit_name;
    private String tagit;
    private String category;
    private String type;
    private boolean is_drama;
    private String lonely_embed;
    private String link_title;
    private String podcast_name;
    private String podcast_tag;
    private String spotify;
    private String google_podcast;
    private String apple_podcast;
    private String episode_name;
    private String episode_url;
    private String folder_tagit_id;
    private String folder_tagit_simplified;
    private String folder_tagit_folder_id;
    private String folder_tagit_text;
    private String lonely_color;
    private String lonely_bgcolor;
    private String document_link;
    private String region;

    /**
     * Unlike every other field, it is not set in the constructor, so it stays null until
     * setFolderTagits is called.
     */
    private List<FolderTagit> folderTagits;


    /**
     * Empty strings instead of nulls let getters such as getTitle and isExternal run without null
     * checks. A setter given null brings the null back, and those getters then throw a
     * NullPointerException.
     */
    public GroupDocument() {
        doc_id = "";
        doctyp_id = "";
        created_on = "";
        created_on_time = "";
        format = "";
        title = "";
        subTitle = "";
        author = "";
        image = "";
        video_url = "";
        video_counter = "";
        video_image = "";
        ad_url = "";
        ad_sizes = "";
        ad_top_king_url = "";
        ad_top_king_sizes = "";
        ad_floating_url = "";
        ad_floating_sizes = "";
        ad_floating = false;
        ad_top_king = false;
        hasVideo = "";
        external = "";
        externalBrowser = "";
        target = "";
        bgColor = "";
        itemBgColor = "";
        specialIcon = "";
        clickURL = "";
        canonical_folder_name = "";
        current_number = "";
        name = "";
        isMostPopular = false;
        main_tagit_name = "";
        main_tagit_id = "";
        cluster_tagit_id = "";
        cluster_tagit_name = "";
        tagit = "";
        category = "";
        type = "";
        is_drama = false;
        lonely_embed = "";
        link_title = "";
        podcast_name = "";
        podcast_tag = "";
        spotify = "";
        google_podcast = "";
        apple_podcast = "";
        episode_name = "";
        episode_url = "";
        folder_tagit_id = "";
        folder_tagit_simplified = "";
        folder_tagit_folder_id = "";
        folder_tagit_text = "";
        lonely_color = "";
        lonely_bgcolor = "";
        document_link = "";
        region = "";
    }

    public String getDocId() {
        return doc_id;
    }

    public void setDocId(String docId) {
        this.doc_id = docId;
    }

    public String getTypeId() {
        return doctyp_id;
    }

    public void setTypeId(String typeId) {
        this.doctyp_id = typeId;
    }

    public String getCreatedOn() {
        return created_on;
    }

    public void setCreatedOn(String createdOn) {
        this.created_on = createdOn;
    }

    public String getCreatedOnTime() {
        return created_on_time;
    }

    public void setCreatedOnTime(String createdOnTime) {
        this.created_on_time = createdOnTime;
    }

    public String getMainTagitName() {return main_tagit_name;}

    public void setMainTagitName(String mainTagitName) {this.main_tagit_name = mainTagitName;}

    public String getMainTagitId() {return main_tagit_id;}

    public void setMainTagitId(String mainTagitId) {this.main_tagit_id = mainTagitId;}

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTitle() {
        // Removes carriage returns and line feeds instead of replacing them with spaces, so
        // "Line\r\nTwo" comes back as "LineTwo".
        return title.replace("\r", "").replace("\n","");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        // Strips line breaks the same way as getTitle: "A\nB" becomes "AB".
        return subTitle.replace("\r", "").replace("\n","");
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public void setVideoUrl(String videoUrl) {
        this.video_url = videoUrl;
    }

    public String getVideoCounter() { return video_counter; }

    public void setVideoCounter(String videoCounter) { this.video_counter = videoCounter; }

    public String getVideoImage() {
        return video_image;
    }

    public void setVideoImage(String videoImage) {
        this.video_image = videoImage;
    }

    public String getAdUrl() {
        // Stored as given and trimmed only when read, so "  url  " comes back as "url".
        return ad_url.trim();
    }

    public void setAdUrl(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAdSizes() {
        return ad_sizes.trim();
    }

    public void setAdSizes(String ad_sizes) {
        this.ad_sizes = ad_sizes;
    }

    /**
     * Trimmed on read, like the ad URLs.
     */
    public String getClickURL() { return clickURL.trim(); }

    public void setClickURL(String clickURL) { this.clickURL = clickURL; }

    public void setTopKingAdUrl(String ad_top_king_url) {
        this.ad_top_king_url = ad_top_king_url; }

    public String getTopKingAdUrl() {
        // The top-king URL is trimmed on read, but getTopKingAdSizes returns its sizes as stored,
        // unlike getAdSizes.
        return ad_top_king_url.trim();
    }

    public void setTopKingAdSizes(String ad_top_king_sizes) {
        this.ad_top_king_sizes = ad_top_king_sizes;
    }

    public String getTopKingAdSizes() {
        return ad_top_king_sizes;
    }

    public void setFloatingAdUrl(String ad_floating_url) {
        this.ad_floating_url = ad_floating_url; }

    public String getFloatingAdUrl() {
        return ad_floating_url.trim();
    }

    public void setFloatingAdSizes(String ad_floating_sizes) {
        this.ad_floating_sizes = ad_floating_sizes;
    }

    public String getFloatingAdSizes() {
        // Returned as stored, with no trim, unlike getAdSizes.
        return ad_floating_sizes;
    }

    public boolean getAdTopKing() {
        return ad_top_king;
    }

    public void setAdTopKing(String adTopKing) {
        // True only for exactly "king", case and spaces included: "King" or " king" gives false,
        // and null throws.
        this.ad_top_king = adTopKing.equals("king");
    }

    public boolean getAdFloating() {
        return ad_floating;
    }

    public void setAdFloating(String adFloating) {
        // True only for exactly "floating"; any other spelling gives false, and null throws.
        this.ad_floating = adFloating.equals("floating"); }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getExternal() { return external; }

    public String getExternalBrowser() {
        return externalBrowser;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setExternalBrowser(String external) {
        this.externalBrowser = external;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getItemBgColor() {
        return itemBgColor;
    }

    public void setItemBgColor(String itemBgColor) {
        this.itemBgColor = itemBgColor;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }

    public boolean isExternal() {
        // Trims and lowercases first, so " TRUE " counts as true; every other value, including "",
        // gives false.
        return external.trim().toLowerCase().compareTo("true") == 0;
    }

    public boolean isExternalBrowser() {
        // Same test as isExternal: "True" or " true " gives true, anything else false.
        return externalBrowser.trim().toLowerCase().compareTo("true") == 0;
    }

    // document type 56 is a video clip
    public boolean hasClip(){
        // True for type 56, or for any type whose hasVideo flag is "true" in any case. A type 12
        // item with hasVideo "True" therefore has a clip.
        return doctyp_id.trim().equals(String.valueOf(56)) || hasVideo.trim().toLowerCase().equals("true");
    }

    public boolean isPlayVideoOnClick(){
        // Looks only at the type id and ignores hasVideo, so an item can have a clip in hasClip
        // and still not play on click.
        if (doctyp_id.trim().equals(String.valueOf(56))) return true;
        else return false;
    }

    public String getCanonicalFolderName() {
        return canonical_folder_name;
    }

    public void setCanonicalFolderName(String canonicalFolderName) {
        this.canonical_folder_name = canonicalFolderName;
    }

    public String getNumber() {
        return current_number;
    }

    public void setNumber(int number) {
        // Stores the number as text: 7 becomes "7".
        this.current_number = String.valueOf(number);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsMostPopular(boolean isMostPopular) {
        this.isMostPopular = isMostPopular;
    }

    public boolean isMostPopular() {
        return isMostPopular;
    }

    public String getClusterTagitId() {
        return cluster_tagit_id;
    }

    public void setClusterTagitId(String clusterTagitId) {
        this.cluster_tagit_id = clusterTagitId;
    }

    public String getClusterTagitName() {
        return cluster_tagit_name;
    }

    public void setClusterTagitName(String clusterTagitName) {
        this.cluster_tagit_name = clusterTagitName;
    }

    public String getTagit() {
        return tagit;
    }

    public void setTagit(String tagit) {
        this.tagit = tagit;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsDrama(boolean isDrama) {this.is_drama = isDrama;}

    public boolean isDrama() {
        return is_drama;
    }

    public String getLonelyEmbed() {
        return lonely_embed;
    }

    public void setLonelyEmbed(String embed) {
        this.lonely_embed = embed;
    }

    public String getLinkTitle() {
        return link_title;
    }

    public void setLinkTitle(String linkTitle) {
        this.link_title = linkTitle;
    }

    public String getPodcastName() {return podcast_name;}

    public void setPodcastName(String PodcastName) {
        this.podcast_name = PodcastName;
    }

    public String getPodcastTag() {return podcast_tag;}

    public void setPodcastTag(String PodcastTag) {
        this.podcast_tag = PodcastTag;
    }

    public String getSpotify() { return spotify; }

    public void setSpotify(String Spotify) { this.spotify = Spotify; }

    public String getGooglePodcast() { return google_podcast; }

    public void setGooglePodcast(String GooglePodcast) { this.google_podcast = GooglePodcast; }

    public String getApplePodcast() { return apple_podcast; }

    public void setApplePodcast(String ApplePodcast) { this.apple_podcast = ApplePodcast; }

    public String getEpisodeName() { return episode_name; }

    public void setEpisodeName(String Name) { this.episode_name = Name; }

    public String getEpisodeUrl() { return episode_url; }

    public void setEpisodeUrl(String Url) { this.episode_url = Url; }

    public String getFolderTagitID(){return folder_tagit_id;}

    public void setFolderTagitID(String id){ this.folder_tagit_id = id;}

    public String getFolderTagitSimplified(){return folder_tagit_simplified;}

    public void setFolderTagitSimplified(String simp){this.folder_tagit_simplified = simp;}

    public String getFolderTagitFolderID(){return folder_tagit_folder_id;}

    public void setFolderTagitFolderID(String id){this.folder_tagit_folder_id = id;}

    public String getFolderTagitText(){return folder_tagit_text;}

    public void setFolderTagitText(String text){ this.folder_tagit_text = text;}

    public String getLonelyColor(){return lonely_color;}

    /**
     * Removes every semicolon, so "#ff0000;" is stored as "#ff0000". A null or empty value is
     * stored as given, because TextUtils.isEmpty treats null as empty.
     */
    public void setLonelyColor(String color){this.lonely_color = TextUtils.isEmpty(color) ? color : color.replace(";", "");}

    public String getLonelyBgColor(){return lonely_bgcolor;}

    /**
     * Same cleanup as setLonelyColor: semicolons are removed, and null or "" is kept as given.
     */
    public void setLonelyBgColor(String color){this.lonely_bgcolor = TextUtils.isEmpty(color) ? color : color.replace(";", "");}

    /**
     * Returns null if setFolderTagits was never called.
     */
    public List<FolderTagit> getFolderTagits(){return folderTagits;}

    /**
     * Keeps the caller's list object, so later changes to that list show through here.
     */
    public void setFolderTagits(List<FolderTagit> folderTagits){this.folderTagits = folderTagits;}

    public String getDocumentLink() {return document_link;}

    public void setDocumentLink(String link){this.document_link = link;}

    public String getRegion() {return region;}

    public void setRegion(String region){this.region = region;}
}
