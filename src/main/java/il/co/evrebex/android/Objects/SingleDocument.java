/*
 * Holds one document's data as mutable fields, mostly strings that start as "" so an unset field
 * reads as empty rather than null. Most members are plain get/set pairs with no checks, but a few
 * convert or derive. The string flag setters turn text into booleans, setPaywallCounter stores
 * only a parsed int, and getSubTitle and getCanonicalFolderID compute their results on every read.
 * The collections are stored and returned by reference, so callers share them with this object.
 * clusterCategory and writers stay null until their setters run.
 */
package il.co.evrebex.android.Objects;

import android.text.TextUtils;

import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SingleDocument
{
	/**
	 * These two fields have no initializer, unlike the rest, so getClusterCategory and getWriters
	 * return null until set.
	 */
	private ClusterCategory clusterCategory;
	private List<WriterItem> writers;

	/**
	 * Every String field starts as "" (responses as "0"). Setters pass values through unchecked,
	 * so a stored null is returned as null and breaks getSubTitle and the string flag setters'
	 * callers alike.
	 */
	private String doc_id = "";
	private String doctyp_id = "";
	private String language = "";
	private String status = "";
	private String canonical_folder = "";
	private String created_on = "";
	private String created_on_time = "";
	private String modified_on = "";
	private String walla = "";
	private String indexed_by_taboola = "";
	private String nodes = "";

	private String image = "";
	private String imageTitle = "";

	private String title = "";
	private String sub_title = "";
	private String text = "";
	private String preview = "";

	/**
	 * Starts at "0" rather than "", so an unset response count reads as zero; it stays a string
	 * and no setter checks that it is numeric.
	 */
	private String responses = "0";
	private String video_image = "";
	private String video_image_title = "";
	private String canonicalFolderName = "";
	/**
	 * Read only through getCanonicalFolderID, which falls back to canonical_folder when this value
	 * is empty or does not parse above zero.
	 */
	private String canonicalFolderID = "";
	private String f2 = "";
	private String f3 = "";
	private String f4 = "";
	private String f41 = "";

	private String f7 = "";
	private String externalAuthor = "";

	private String f11 = "";
	private String f12 = "";
	private String f14 = "";
	private String f15 = "";
	private String f16 = "";
	private String f17 = "";
	private String f18 = "";

	private String f20 = "";
	private String f22 = "";
	private String f23 = "";
	private String f26 = "";
	private String f29 = "";

	private String f30 = "";
	private String f31 = "";
	private String f33 = "";
	private String f39 = "";
	private String f40 = "";

	private String f54 = "";
	private String f57 = "";
	private String f59 = "";
	private String f62 = "";
	private String f66 = "";

	private String f70 = "";
	private String f76 = "";
	private String f80 = "";
	private String f82 = "";
	private String f84 = "";

	private String f85 = "";
	/**
	 * These booleans are filled from text by setF94 and setF95, not from booleans like the paywall
	 * flags further down.
	 */
	private boolean f94 = false;
	private boolean f95 = false;

	private String embedded_clip = "";
	private String embedded_script = "";
	private String clip_url = "";

	private String player_counter = "";
	private boolean disableResponses = false;

	private String adUnitKingUrl = "";
	private String adUnitKingSizes = "";
	private String adUnitFloatingUrl = "";
	private String adUnitFloatingSizes = "";
	private String adUnitCubeUrl = "";
	private String adUnitCubeSizes = "";
	private String adUnitInterstitialUrl = "";

	private String cluster_tagit_id = "";
	private String cluster_tagit_name = "";
	private boolean external = false;
	private boolean externalBrowser = false;

	private String userType = "";
	private String userTypeDfp = "";
	private String userTypePiano = "";
	private String userTypeChartBeat = "";

	private String paywall = "";
	/**
	 * Holds the parsed result of setPaywallCounter; the raw text passed in is not kept.
	 */
	private int paywallCounter = 0;
	private boolean paywallUserReadDoc = false;
	private boolean isValidated = false;
	private boolean isPaywallFree = false;
	private boolean isPodcast = false;

    private String master = "";
    private String full_text = "";

	/**
	 * Both collections start empty rather than null, so getters can be iterated before any setter
	 * runs. The LinkedHashMap keeps gallery entries in insertion order.
	 */
	private List<Tagit> tagiot = new ArrayList<Tagit>();
	private Map<String, String> galleryItems = new LinkedHashMap<String, String>();

	public String getDocId()
	{
		return doc_id;
	}
	public void setDocId(String value)
	{
		doc_id = value;
	}

	public String getDoctypId()
	{
		return doctyp_id;
	}
	public void setDoctypId(String value)
	{
		doctyp_id = value;
	}

	public String getLanguage()
	{
		return language;
	}
	public void setLanguage(String value)
	{
		language = value;
	}

	public String getStatus()
	{
		return status;
	}
	public void setStatus(String value)
	{
		status = value;
	}

	public String getCanonicalFolder()
	{
		return canonical_folder;
	}
	public void setCanonicalFolder(String value)
	{
		canonical_folder =  value;
	}

	public String getCreatedOn()
	{
		return created_on;
	}
	public void setCreatedOn(String value)
	{
		created_on = value;
	}

	public String getCreatedOnTime()
	{
		return created_on_time;
	}
	public void setCreatedOnTime(String value)
	{
		created_on_time = value;
	}

	public String getModifiedOn()
	{
		return modified_on;
	}
	public void setModifiedOn(String value)
	{
		modified_on = value;
	}

	public String getWalla()
	{
		return walla;
	}
	public void setWalla(String value)
	{
		walla = value;
	}

	public String getIndexedByTaboola()
	{
		return indexed_by_taboola;
	}
	public void setIndexedByTaboola(String value) { indexed_by_taboola = value; }

	public String getNodes()
	{
		return nodes;
	}
	public void setNodes(String value) { nodes = value; }

	public String getTitle()
	{
		return title;
	}
	public void setTitle(String value)
	{
		title = value;
	}

	public String getSubTitle()
	{
		// Strips every exact "<p>&nbsp;</p>" on each read and leaves the stored value unchanged. A
		// variant such as "<p> </p>" or one with attributes is kept. A null set through
		// setSubTitle makes this throw.
		return sub_title.replaceAll("<p>&nbsp;</p>","");
	}
	/**
	 * Stores the value untouched; the empty-paragraph stripping happens only when getSubTitle
	 * reads it, so the field and the getter's result can differ.
	 */
	public void setSubTitle(String value)
	{
		sub_title = value;
	}

	public String getText()
	{
		return text;
	}
	public void setText(String value)
	{
		text = value;
	}


	public String getPreview()
	{
		return preview;
	}
	public void setPreview(String value)
	{
		preview = value;
	}

	public String getResponses()
	{
		return responses;
	}
	public void setResponses(String value)
	{
		responses = value;
	}

	public String getVideoImage()
	{
		return video_image;
	}
	public void setVideoImage(String value)
	{
		video_image = value;
	}

	public String getVideoImageTitle()
	{
		return video_image_title;
	}
	public void setVideoImageTitle(String value)
	{
		video_image_title = value;
	}

	/**
	 * Returns the stored list itself, so adding or removing tags through it changes this document.
	 */
	public List<Tagit> getTagiot()
	{
		return tagiot;
	}
	/**
	 * Replaces the list reference; passing null makes getTagiot return null instead of the initial
	 * empty list.
	 */
	public void setTagiot(List<Tagit> value)
	{
		tagiot = value;
	}

	/**
	 * Null until setClusterCategory is called, since the field has no default.
	 */
	public ClusterCategory getClusterCategory()
	{
		return this.clusterCategory;
	}
	public void setClusterCategory(ClusterCategory clusterCategory)
	{
		this.clusterCategory = clusterCategory;
	}

	/**
	 * Null until setWriters is called, unlike tagiot, which starts as an empty list.
	 */
	public List<WriterItem> getWriters()
	{
		return this.writers;
	}
	public void setWriters(List<WriterItem> writers)
	{
		this.writers = writers;
	}

	public String getExternalAuthor()
	{
		return this.externalAuthor;
	}
	public void setExternalAuthor(String externalAuthor)
	{
		this.externalAuthor = externalAuthor;
	}

	public String getF2()
	{
		return this.f2;
	}
	public void setF2(String f2)
	{
		this.f2 = f2;
	}

	public String getF3()
	{
		return this.f3;
	}
	public void setF3(String f3)
	{
		this.f3 = f3;
	}

	public String getF4()
	{
		return this.f4;
	}
	public void setF4(String f4)
	{
		this.f4 = f4;
	}

	public String getF41()
	{
		return this.f41;
	}
	public void setF41(String f41)
	{
		this.f41 = f41;
	}

	public String getF7()
	{
		return this.f7;
	}
	public void setF7(String f7)
	{
		this.f7 = f7;
	}

	/**
	 * Separate from canonical_folder; getCanonicalFolderID never reads this name field.
	 */
	public String getCanonicalFolderName()
	{
		return this.canonicalFolderName;
	}
	public void setCanonicalFolderName(String canonicalFolderName)
	{
		this.canonicalFolderName = canonicalFolderName;
	}

	/**
	 * Returns an int although the setter takes a String, so the stored text is parsed on each
	 * call. canonicalFolderID wins when it parses above zero; otherwise canonical_folder is tried,
	 * and 0 covers the rest. Example: with canonicalFolderID "" and canonical_folder "17",
	 * TextUtils.isEmpty skips the first branch and the second returns the parse of "17" if that
	 * parse is above zero.
	 */
	public int getCanonicalFolderID()
	{
		try
		{
			// Each branch calls Helper.tryParseToInt twice, once to test and once to return. A
			// zero or negative result falls through to the next source rather than being returned.
			if (!TextUtils.isEmpty(canonicalFolderID) && (Helper.tryParseToInt(canonicalFolderID) > 0))
			{
				return Helper.tryParseToInt(canonicalFolderID);
			}
			else if (!TextUtils.isEmpty(canonical_folder) && (Helper.tryParseToInt(canonical_folder) > 0))
			{
				return Helper.tryParseToInt(canonical_folder);
			}
		}
		catch(Exception ex){}
		// Reached when neither field gives a positive parse, or when anything in the try throws,
		// because the empty catch discards the exception.
		return 0;
	}
	public void setCanonicalFolderID(String canonicalFolderID)
	{
		this.canonicalFolderID = canonicalFolderID;
	}

	public boolean getDisableResponses()
	{
		return disableResponses;
	}
	/**
	 * Trims and lowercases before comparing, so " TRUE " gives true. Any other text, such as "1"
	 * or "yes", gives false, and a null value throws at trim.
	 */
	public void setDisableResponses(String value)
	{
		disableResponses = (value.trim().toLowerCase().compareTo("true") == 0) ? true : false;
	}

	public String getF11() { return f11; }
	public void setF11(String f11) { this.f11 = f11; }

	public String getF12() { return f12; }
	public void setF12(String f12) { this.f12 = f12; }

	public String getF14() { return f14; }
	public void setF14(String f14) { this.f14 = f14; }

	public String getF15() { return f15; }
	public void setF15(String f15) { this.f15 = f15; }

	public String getF16() { return f16; }
	public void setF16(String f16) { this.f16 = f16; }

	public String getF17() { return f17; }
	public void setF17(String f17) { this.f17 = f17; }

	public String getF18() { return f18; }
	public void setF18(String f18) { this.f18 = f18; }

	public String getF20() { return f20; }
	public void setF20 (String value) { f20 = value; }

	public String getF22() { return f22; }
	public void setF22(String value) { f22 = value; }

	public String getF23() { return f23; }
	public void setF23(String value) { f23 = value; }

	public String getF26() { return f26; }
	public void setF26(String value) { f26 = value; }

	public String getF29() { return f29; }
	public void setF29(String value) { f29 = value; }

	public String getF30() { return f30; }
	public void setF30(String value) { f30 = value; }

	public String getF31() { return f31; }
	public void setF31(String value) { f31 = value; }

	public String getF33() { return f33; }
	public void setF33(String value) { f33 = value; }

	public String getF39() { return f39; }
	public void setF39(String value) { f39 = value; }

	public String getF40() { return f40; }
	public void setF40(String value) { f40 = value; }

	public String getF54() { return f54; }
	public void setF54(String value) { f54 = value; }

	public String getF57() { return f57; }
	public void setF57(String value) { f57 = value; }

	public String getF59() { return f59; }
	public void setF59(String value) { f59 = value; }

	public String getF62() { return f62; }
	public void setF62(String value) { f62 = value; }

	public String getF66() { return f66; }
	public void setF66(String value) { f66 = value; }

	public String getF70() { return f70; }
	public void setF70(String value) { f70 = value; }

	public String getF76() { return f76; }
	public void setF76(String value) { f76 = value; }

	public String getF80() { return f80; }
	public void setF80(String value) { f80 = value; }

	public String getF82() { return f82; }
	public void setF82(String value) { f82 = value; }

	public String getF84() { return f84; }
	public void setF84(String value) { f84 = value; }

	public String getF85() { return f85; }
	public void setF85(String value) { f85 = value; }

	// Embedded
	public String getEmbeddedClip()
	{
		return embedded_clip;
	}
	public void setEmbeddedClip(String value)
	{
		embedded_clip = value;
	}

	public String getEmbeddedScript()
	{
		return embedded_script;
	}
	public void setEmbeddedScript(String value)
	{
		embedded_script = value;
	}

	public String getClipUrl()
	{
		return clip_url;
	}
	public void setClipUrl(String value)
	{
		clip_url = value;
	}

	public String getPlayerCounter()
	{
		return player_counter;
	}
	public void setPlayerCounter(String value)
	{
		player_counter = value;
	}

	public String getDocumentImage()
	{
		return image;
	}
	public void setDocumentImage(String value)
	{
		image = value;
	}

	public String getDocumentImageTitle()
	{
		return imageTitle;
	}
	public void setDocumentImageTitle(String value)
	{
		imageTitle = value;
	}

	// Ads
	public String getAdUnitKingUrl()
	{
		return adUnitKingUrl;
	}
	public void setAdUnitKingUrl(String value)
	{
		adUnitKingUrl = value;
	}

	public String getAdUnitKingSizes()
	{
		return adUnitKingSizes;
	}
	public void setAdUnitKingSizes(String value)
	{
		adUnitKingSizes = value;
	}

	public String getAdUnitFloatingUrl()
	{
		return adUnitFloatingUrl;
	}
	public void setAdUnitFloatingUrl(String value)
	{
		adUnitFloatingUrl = value;
	}

	public String getAdUnitFloatingSizes()
	{
		return adUnitFloatingSizes;
	}
	public void setAdUnitFloatingSizes(String value)
	{
		adUnitFloatingSizes = value;
	}

	public String getAdUnitCubeUrl()
	{
		return adUnitCubeUrl;
	}
	public void setAdUnitCubeUrl(String value)
	{
		adUnitCubeUrl = value;
	}

	public String getAdUnitCubeSizes()
	{
		return adUnitCubeSizes;
	}
	public void setAdUnitCubeSizes(String value)
	{
		adUnitCubeSizes = value;
	}

	public void setAdUnitInterstitialUrl(String adUnitInterstitialUrl) { this.adUnitInterstitialUrl = adUnitInterstitialUrl; }
	public String getAdUnitInterstitialUrl() { return this.adUnitInterstitialUrl; }

	// Media
	public Map<String, String> getGallery()
	{
		return galleryItems;
	}
	/**
	 * Replaces the map reference as given, so the order of later iteration depends on the map type
	 * the caller passes in.
	 */
	public void setGallery(Map<String, String> value)
	{
		galleryItems = value;
	}

	public boolean getF94()
	{
		return f94;
	}
	/**
	 * Same parsing as setDisableResponses: only "true", in any letter case and with surrounding
	 * spaces, sets the flag.
	 */
	public void setF94(String value)
	{
		f94 = (value.trim().toLowerCase().compareTo("true") == 0) ? true : false;
	}

	public boolean getF95()
	{
		return f95;
	}
	/**
	 * Same text-to-boolean rule as setF94; a null argument throws before the field changes.
	 */
	public void setF95(String value)
	{
		f95 = (value.trim().toLowerCase().compareTo("true") == 0) ? true : false;
	}

	public String getClusterTagitId()
	{
		return cluster_tagit_id;
	}
	public void setClusterTagitId(String value)
	{
		cluster_tagit_id = value;
	}

	public String getClusterTagitName()
	{
		return cluster_tagit_name;
	}
	public void setClusterTagitName(String value)
	{
		cluster_tagit_name = value;
	}

	public boolean isExternal()
	{
		return external;
	}
	/**
	 * Parses like the other string flag setters, so isExternal is true only for text equal to
	 * "true" after trimming and lowercasing.
	 */
	public void setIsExternal(String value)
	{
		external = (value.trim().toLowerCase().compareTo("true") == 0) ? true : false;
	}

	public boolean isExternalBrowser()
	{
		return externalBrowser;
	}
	/**
	 * Uses the same "true"-only parsing as setIsExternal, independently of it; the two flags are
	 * set separately.
	 */
	public void setIsExternalBrowser(String value)
	{
		externalBrowser = (value.trim().toLowerCase().compareTo("true") == 0) ? true : false;
	}

	public String getUserType()
	{
		return userType;
	}
	public void setUserType(String value)
	{
		userType = value;
	}

	public String getUserTypeDfp()
	{
		return userTypeDfp;
	}
	/**
	 * Logs the value through Helper.Log before storing it. The "1" label tells this entry apart
	 * from setUserTypePiano's "2" in the log.
	 */
	public void setUserTypeDfp(String value)
	{
		Helper.Log("setUserTypeData 1: " + value);
		userTypeDfp = value;
	}

	public String getUserTypePiano()
	{
		return userTypePiano;
	}
	/**
	 * Logs with label "2" and then stores; setUserType and setUserTypeChartBeat store without
	 * logging.
	 */
	public void setUserTypePiano(String value)
	{
		Helper.Log("setUserTypeData 2: " + value);
		userTypePiano = value;
	}

	public String getUserTypeChartBeat()
	{
		return userTypeChartBeat;
	}
	public void setUserTypeChartBeat(String value)
	{
		userTypeChartBeat = value;
	}

	/**
	 * Takes a boolean directly, unlike the string-parsed flags above, so callers must convert any
	 * text themselves.
	 */
	public void setIsPaywallFree(boolean flag)
	{
		isPaywallFree = flag;
	}
	public boolean getIsPaywallFree()
	{
		return isPaywallFree;
	}

	public void setIsPodcast(boolean isPodcast) {
		this.isPodcast = isPodcast;
	}

	public boolean getIsPodcast()
	{
		return isPodcast;
	}

	public String getPaywall()
	{
		return paywall;
	}
	public void setPaywall(String value)
	{
		paywall = value;
	}

	public int getPaywallCounter()
	{
		return paywallCounter;
	}
	/**
	 * Stores only what Helper.tryParseToInt returns for the text, so getPaywallCounter gives that
	 * int and the original string is lost.
	 */
	public void setPaywallCounter(String value)
	{
		paywallCounter = Helper.tryParseToInt(value);
	}

	public boolean getPaywallUserReadDoc()
	{
		return paywallUserReadDoc;
	}
	/**
	 * Plain boolean with no link to paywall or paywallCounter inside this class.
	 */
	public void setPaywallUserReadDoc(boolean value)
	{
		paywallUserReadDoc = value;
	}

	public boolean getIsValidated()
	{
		return isValidated;
	}
	/**
	 * Only this setter changes isValidated; nothing in the class reads it to decide other values.
	 */
	public void setIsValidated(boolean value)
	{
		isValidated = value;
	}


    public String getMaster() { return master; }
    public void setMaster(String master) { this.master = master; }

	/**
	 * full_text is kept apart from text, and neither setter touches the other field.
	 */
	public String getFullText() { return full_text; }
	public void setFullText(String full_text) { this.full_text = full_text; }
}
