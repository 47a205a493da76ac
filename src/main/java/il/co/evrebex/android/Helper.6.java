package il.co.evrebex.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Adapters.NodeLazyAdapter2018;
import il.co.evrebex.android.Objects.AdUnit;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FavListManager;
import il.co.evrebex.android.Objects.TagiotSearchManager;
import il.co.evrebex.android.Objects.Tagit;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods catch their own exceptions and log them through Err. Most return a fallback such as "",
 * false, null or an empty list instead of throwing.
 */
public class Helper {

    public static void getFavListItemsFromServer(Context context) {
        try {
            String vUserID = Helper.getUserID(context);
            // A user ID is required before favorites are fetched.
            if (!TextUtils.isEmpty(vUserID)) {
                FavListManager FavListManagerObj = FavListManager.init(context);
                FavListManagerObj.getData(context);
            }
        } catch (Exception ex) {
            Err("getFavListItemsFromServer", ex.toString());
        }
    }

    /**
     * Matches are ordered in three groups: the whole key, then its second word, then its third
     * word. A key matching in more than one group appears more than once. Keys and words are
     * lowercased but the query is not, so only a lowercase query can match. An empty query matches
     * every key three times.
     */
    public static List<Tagit> buildSearchResultTagiot(String query) {
        List<Tagit> tagit_articles = new ArrayList<>();
        List<Tagit> tagit_org = new ArrayList<>();
        List<Tagit> tagit_per = new ArrayList<>();
        try {
            for (Map.Entry me : TagiotSearchManager.items.entrySet()) {
                String vTagitID = me.getKey().toString().trim();
                String vTagitName = me.getValue().toString().trim();

                String[] tagitIDArray = vTagitID.split(" ");
                // The second word is used only when the key has exactly two words, and the third
                // only when it has three or more. "x y" checks "y", while "x y z" checks "z" and
                // never "y". Splitting on single spaces turns double spaces into empty words,
                // which any empty query matches.
                String vPrefix = (tagitIDArray.length == 2 ? tagitIDArray[1] : "");
                String vPrefix1 = (tagitIDArray.length > 2 ? tagitIDArray[2] : "");

                if (vTagitID.toLowerCase().startsWith(query)) {
                    Tagit wTagit = new Tagit(vTagitName, vTagitID, "", "");
                    tagit_articles.add(wTagit);
                }
                if (vPrefix.toLowerCase().startsWith(query)) {
                    Tagit wTagit = new Tagit(vTagitName, vTagitID, "", "");
                    tagit_org.add(wTagit);
                }
                if (vPrefix1.toLowerCase().startsWith(query)) {
                    Tagit wTagit1 = new Tagit(vTagitName, vTagitID, "", "");
                    tagit_per.add(wTagit1);
                }
            }

            tagit_articles.addAll(tagit_org);
            tagit_articles.addAll(tagit_per);

        } catch (Exception ex) {
            Helper.Err("buildSearchResultTagiot", ex.toString());
        }
        return tagit_articles;
    }

    // This generates the device Name
    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // When the model already starts with the manufacturer, the name is not repeated.
            // Manufacturer "maker" and model "Maker 5" give "Maker 5".
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                return Helper.capitalize(model);
            } else {
                return Helper.capitalize(manufacturer) + " " + model;
            }
        } catch (Exception ex) {
            Err("getDeviceName", ex.toString());
        }
        return "";
    }

    /**
     * Null or empty gives "". Only the first character changes, so "abc" becomes "Abc".
     */
    private static String capitalize(String str) {
        try {
            if (str == null || str.length() == 0) {
                return "";
            }
            char first = str.charAt(0);
            if (Character.isUpperCase(first)) {
                return str;
            }
            return Character.toUpperCase(first) + str.substring(1);

        } catch (Exception ex) {
            Err("getDeviceName", ex.toString());
        }
        return "";
    }

    // This gets the android version
    public static String getAndroidVersion() {
        try {
            String release = Build.VERSION.RELEASE;
            int sdkVersion = Build.VERSION.SDK_INT;
            return "Android SDK: " + sdkVersion + " (" + release + ")";
        } catch (Exception ex) {
            Err("getAndroidVersion", ex.toString());
        }
        return "";
    }

    // This gets the device lang
    public static String getDeviceLanguage() {
        try {
            Locale l = Locale.getDefault();
            return l.getDisplayLanguage();
        } catch (Exception ex) {
            Err("getDeviceLanguage", ex.toString());
        }
        return "";
    }

    public static void OpenRedMailTo(Context context, String vSupportMail) {
        try {
            String vBody = "App version: " + Definitions.CURRENT_APP_VERSION_CODE + "(" + Definitions.CURRENT_APP_VERSION_NAME + ")\n" +
                    "UserID: " + getUserID(context) + "\n" +
                    "Device: " + Helper.getDeviceName() + "\n" +
                    "Android Version: " + Helper.getAndroidVersion() + "\n" +
                    "Device Language: " + Helper.getDeviceLanguage() + "\n\n";

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // An empty or null address falls back to Definitions.SUPPORT_EMAIL.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{!TextUtils.isEmpty(vSupportMail) ?vSupportMail : Definitions.SUPPORT_EMAIL});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "דיווח על תקלה");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, vBody);

            // setFlags on the fallback replaces CLEAR_TOP and SINGLE_TOP with NEW_TASK alone. The
            // fallback sends the intent without a chooser.
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(emailIntent);
            }
        } catch (Exception ex) {
            Err("OpenRedMailTo", ex.toString());
        }
    }

    /**
     * Parsing is strict, so out-of-range fields fail. Only a prefix has to parse, though, so extra
     * trailing text after a valid date still returns true. A null string or bad pattern throws and
     * yields false.
     */
    public static boolean isLegalDate(String s, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            return sdf.parse(s, new ParsePosition(0)) != null;
        } catch (Exception ex) {
            Err("FavItemsParser isLegalDate", ex);
            return false;
        }

    }

    /**
     * "document" may be a single object or an array of them. Interstitials stay enabled only if
     * some document is named "interstitial", whatever its format. A missing "document" disables
     * them.
     */
    public static void GetAddOns(String vFolderID, JSONObject wBaseJsonObj) {
        try {
            JSONObject wAddOnItemJsonObj;
            String vName;
            JSONArray wDocument;
            boolean vExists = false;

            if (wBaseJsonObj.has("document")) {
                if (wBaseJsonObj.get("document") instanceof JSONArray) {
                    wDocument = (JSONArray) wBaseJsonObj.get("document");
                    int documentLength = wDocument.length();
                    for (int k = 0; k < documentLength; k++) {
                        // A non-object element throws here and skips the rest, including the flag
                        // update, so DISABLE_INTERSTITIALS keeps its previous value.
                        wAddOnItemJsonObj = (JSONObject) wDocument.get(k);
                        setSingleAddOn(wAddOnItemJsonObj, vFolderID);

                        if (wAddOnItemJsonObj.has("@name")) {
                            vName = wAddOnItemJsonObj.getString("@name").trim().toLowerCase();
                            if (vName.equals("interstitial")) {
                                vExists = true;
                            }
                        }
                    }
                } else if (wBaseJsonObj.get("document") instanceof JSONObject) {
                    wAddOnItemJsonObj = (JSONObject) wBaseJsonObj.get("document");
                    setSingleAddOn(wAddOnItemJsonObj, vFolderID);
                    if (wAddOnItemJsonObj.has("@name")) {
                        vName = wAddOnItemJsonObj.getString("@name").trim().toLowerCase();
                        if (vName.equals("interstitial")) {
                            vExists = true;
                        }
                    }

                }
            }
            Log("hasInterstitial: " + vExists);
            if (!vExists) {
                Definitions.DISABLE_INTERSTITIALS = true;
            } else {
                Definitions.DISABLE_INTERSTITIALS = false;
            }
        } catch (Exception ex) {
            Err("GetAddOns", ex);
        }
    }

    /**
     * Only the "ad-unit" format is handled. Other formats and a null object are ignored.
     */
    private static void setSingleAddOn(JSONObject wAddOnItemJsonObj, String vFolderID) {
        if (wAddOnItemJsonObj != null) {
            try {
                String vFormat = "";
                if (wAddOnItemJsonObj.has("@format")) {
                    vFormat = wAddOnItemJsonObj.getString("@format").trim().toLowerCase();
                }
                if (!TextUtils.isEmpty(vFormat)) {
                    switch (vFormat) {
                        case "ad-unit":
                            SetAddUnitData(vFolderID, wAddOnItemJsonObj);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ex) {
                Err("setSingleAddOn", ex);
            }
        }
    }

    /**
     * Name, URL and sizes are all trimmed and lowercased, the URL included. Only "interstitial"
     * and "floating" units are stored, and both need a non-empty name and URL. Sizes may be empty.
     */
    public static void SetAddUnitData(String vFolderID, JSONObject wItemJsonObj) {
        try {
            String vAddName = "", vUrl = "", vSizes = "";
            if (wItemJsonObj.has("@name")) {
                vAddName = wItemJsonObj.getString("@name").trim().toLowerCase();
            }
            if (wItemJsonObj.has("@url")) {
                vUrl = wItemJsonObj.getString("@url").trim().toLowerCase();
            }

            if (wItemJsonObj.has("@sizes")) {
                vSizes = wItemJsonObj.getString("@sizes").trim().toLowerCase();
            }

            Log("SetAddUnitData: " + vAddName + "===" + vUrl + "===" + vSizes);

            if (!TextUtils.isEmpty(vAddName) && !TextUtils.isEmpty(vUrl)) {
                switch (vAddName) {
                    case "interstitial":
                        AdUnit wAdUnit = new AdUnit();
                        wAdUnit.setName(vAddName);
                        wAdUnit.setUrl(vUrl);
                        wAdUnit.setSizes(vSizes);
                        DataStore.getInstance().setFolderInterstitial(vFolderID, wAdUnit);
                        break;
                    case "floating":
                        AdUnit wAdUnit1 = new AdUnit();
                        wAdUnit1.setName(vAddName);
                        wAdUnit1.setUrl(vUrl);
                        wAdUnit1.setSizes(vSizes);
                        DataStore.getInstance().setFolderFloatingBanner(vFolderID, wAdUnit1);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            Err("SetAddUnitData", ex);
        }
    }

    public static View SetCloseAddUnitButton(Context context) {
        try {
            ImageView wXBtn = new ImageView(context);
            wXBtn.setImageResource(R.drawable.icn_x_3);
            wXBtn.setBackgroundColor(Color.TRANSPARENT);
            wXBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            wXBtn.setAdjustViewBounds(true);
            // The size is 25dp converted to pixels, so density 2.0 gives 50px. The margins below
            // are raw pixels and do not scale.
            final int px = (int) (25 * context.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams wRelLP = new RelativeLayout.LayoutParams(px, px);
            wRelLP.setMargins(20, 30, 0, 0);
            wRelLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            wXBtn.setLayoutParams(wRelLP);

            // The action depends on the grandparent. A ListView gets nothing. A RecyclerView has
            // adapter item 0 removed, which requires a NodeLazyAdapter2018 with the ad at position
            // 0. A LinearLayout has the direct parent hidden. A button with no parent throws and
            // the exception is only logged.
            wXBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // We are going to find the type of the parent in multiple steps:
                        ViewParent wParent = view.getParent();
                        ViewParent wParentOfParent = view.getParent().getParent();
                        if (!(wParentOfParent instanceof ListView)) {
                            if (wParentOfParent instanceof RecyclerView) {
                                RecyclerView wRView = (RecyclerView) wParentOfParent;
                                if (wRView != null) {
                                    NodeLazyAdapter2018 wParentRLA = (NodeLazyAdapter2018) wRView.getAdapter();
                                    wParentRLA.removeItem(0);
                                    wParentRLA.notifyDataSetChanged();
                                }
                            } else {
                                if (wParentOfParent instanceof LinearLayout) {
                                    if (wParent instanceof RelativeLayout) {
                                        RelativeLayout wRL = (RelativeLayout) wParent;
                                        wRL.setVisibility(View.GONE);
                                    } else if (wParent instanceof LinearLayout) {
                                        LinearLayout wLL = (LinearLayout) wParent;
                                        wLL.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Err("SetCloseAddUnitButton Click", ex);
                    }
                }
            });
            return wXBtn;
        } catch (Exception ex) {
            Err("SetCloseAddUnitButton", ex);
        }
        return null;
    }

    public static boolean isAlive(Context wContext) {
        try {
            ConnectivityManager connectionManager = (ConnectivityManager) wContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        } catch (Exception ex) {
            Err("isAlive", ex);
        }
        // On an error the device is reported as connected, so a failed check never blocks network
        // use.
        return true;
    }

    /**
     * A null list gives null and an empty list gives "". Names "a" and "b" give "a,b".
     */
    public static String getArticlesTagiot(List<Tagit> lTagitList) {
        if (lTagitList != null) {
            try {
                String vResult = "";
                for (Tagit wTagit : lTagitList) {
                    vResult = vResult + wTagit.getTagitName() + ",";
                }
                return trimEnd(vResult, ',');
            } catch (Exception ex) {
                Err("getArticlesTagiot", ex);
            }
        }
        return null;
    }

    /**
     * Removes at most one trailing c, so "a,," becomes "a,". Null and empty strings are returned
     * unchanged.
     */
    public static String trimEnd(String vSearchTerm, char c) {
        try {
            int len;
            if (null == vSearchTerm) {
                len = 0;
            } else {
                len = vSearchTerm.length();
            }

            if (null != vSearchTerm && len > 0 && vSearchTerm.charAt(len - 1) == c) {
                vSearchTerm = vSearchTerm.substring(0, len - 1);
            }
        } catch (Exception ex) {
            Err("trimEnd", ex);
        }
        return vSearchTerm;
    }

    public static void redirectToTagitPageByName(Context context, String TagitName) {
        try {
            Log("FavItemPage 2");

            Intent i = new Intent(context, NodeSingleActivity.class);
            i.putExtra("caller", "tagit");
            // "did" is an int here, while the other callers put a String. The receiving activity
            // must read both types.
            i.putExtra("did", 0);
            i.putExtra("tagit_name", TagitName);

            // NEW_TASK is always added, so this works from a non-activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToTagitPageByName", ex);
        }
    }

    public static void redirectToTagitPageById(Context context, String TagitID) {
        Intent i = new Intent(context, NodeSingleActivity.class);
        try {
            Log("redirectToTagitPageById");
            i.putExtra("caller", "tagit");
            i.putExtra("did", TagitID);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToTagitPageById", ex);
            // The retry with NEW_TASK sits outside any try, so a second failure reaches the
            // caller.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public static void shareItem(Context context, String Title, String Link) {
        try {
            Intent i = new Intent();
            try {
                Log("shareItem click: " + Title);
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, Title);
                i.putExtra(Intent.EXTRA_TEXT, Link);
                i.putExtra(Intent.EXTRA_TITLE, " נשלח מאפליקציית אנדרואיד של");
                context.startActivity(Intent.createChooser(i, "שתף כתבה מנובה "));
            } catch (Exception ex) {
                // If the retry also throws, the inner log is skipped and the outer handler logs
                // instead.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(i, "שתף כתבה מנובה "));
                Err("shareItem", ex.toString());
            }
        } catch (Exception ex) {
            Err("shareItem", ex);
        }
    }

    public static void redirectToArticlesSearchPage(Context context, String vQuery) {
        try {
            Log("FavItemPage 3");
            FRB.sendSearchArticleEvent(context, vQuery);

            Intent i = new Intent(context, NodeSingleActivity.class);
            i.putExtra("caller", "tagit");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A fixed ID with the query as "tagit_name". The search event is sent even if the page
            // fails to start.
            i.putExtra("did", String.valueOf(7777777));
            i.putExtra("tagit_name", vQuery);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToArticlesSearchPage", ex);
        }
    }

    public static void inAppMessageHandler(Context context, Uri vMdata) {
        Intent i = null;
        try {
            String[] InAppMessageDataArr = vMdata.toString().split(":");
            Log("InAppMessageParser inAppMessageHandler: " + InAppMessageDataArr.length);
            if (InAppMessageDataArr != null) {
                if (InAppMessageDataArr.length > 1 && InAppMessageDataArr[0].trim().equals("app")) {
                    String sItemValue = (InAppMessageDataArr[1].trim()).toLowerCase();
                    int vItemID = tryParseToInt(sItemValue, 0);
                    Log("INAPPMESSAGE sItemValue: " + sItemValue);
                    // Only a positive ID opens a page directly. IDs above
                    // Definitions.ArticleIDDefinition open an article and the rest open a node
                    // page. Anything else falls through to the keyword and prefix checks.
                    if (vItemID > 0) {
                        if (vItemID > Definitions.ArticleIDDefinition) {
                            i = new Intent(context, DocumentSingleActivity.class);
                            i.putExtra("caller", "inappmessage");
                            i.putExtra("did", String.valueOf(vItemID));
                            i.putExtra("opener", -1);
                            context.startActivity(i);
                        } else {
                            i = new Intent(context, NodeSingleActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("caller", "");
                            i.putExtra("did", String.valueOf(vItemID));
                            context.startActivity(i);
                        }
                    } else {
                        int vValue = -1;
                        switch (sItemValue) {
                            case "login":
                                vValue = 0;
                                break;
                            case "sohen":
                                vValue = 1;
                                break;
                            case "saveditems":
                                vValue = 2;
                                break;
                            case "addtagit":
                                vValue = 3;
                                break;
                            default:
                                break;
                        }
                        switch (vValue) {
                            case 0:
                                Login(context);
                                break;
                            case 1:
                                goToNewsAgent(context);
                                break;
                            case 2:
                                redirectToFavItemsPageWithLogin(context);
                                break;
                            case 3:
                                redirectToSearchTagiotPageWithLogin(context);
                                break;
                            default:
                                break;
                        }


                        if (sItemValue.startsWith("tagit_")) {
                            // Splitting on the prefix leaves an empty first element. "tagit_abc"
                            // gives ["", "abc"]. Any later "tagit_" inside the name cuts it short.
                            String[] sDataArr = sItemValue.split("tagit_");
                            if (sDataArr.length > 1) {
                                String sItemName = sDataArr[1];
                                if (!TextUtils.isEmpty(sItemName)) {
                                    redirectToTagitPageByName(context, sItemName);
                                }
                            }
                        }

                        if (sItemValue.startsWith("query_")) {
                            String[] sDataArr = sItemValue.split("query_");
                            if (sDataArr.length > 1) {
                                String sItemName = sDataArr[1];
                                if (!TextUtils.isEmpty(sItemName)) {
                                    redirectToArticlesSearchPage(context, sItemName);
                                }
                            }
                        }

                        if (sItemValue.startsWith("http")) {
                            String vUrl = vMdata.toString().replace("app:", "").trim();
                            if (URLUtil.isValidUrl(vUrl)) {
                                OpenWebPageInNewActivity(context, vUrl);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only the numeric branch assigns i. Keyword, tag, query and URL failures are logged
            // and not retried. The retry replaces all flags, so CLEAR_TOP is dropped.
            try {
                // A failed start of the item page is retried once in a new task
                if (i != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Err("inAppMessageHandler", ex);
                }
            } catch (Exception ex1) {
                Err("inAppMessageHandler", ex1);
            }
        }
    }

    public static LinkedHashMap<String, String> getCustomFoldersOrderCollection(Context ctx) {
        LinkedHashMap<String, String> wFoldersCollection = new LinkedHashMap<>();
        // This call is outside the try, so its exceptions reach the caller.
        String vUserID = Helper.getUserID(ctx);
        String sJsonObject;
        if (!TextUtils.isEmpty(vUserID)) {
            try {
                // The preference key is prefixed with the user ID, so each user keeps a separate
                // order. With no user ID the map is empty.
                if (Helper.isPrefExists(ctx, (vUserID + Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME))) {
                    sJsonObject = getPref(ctx, (vUserID + Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME));
                    if (!TextUtils.isEmpty(sJsonObject)) {
                        JSONObject json = new JSONObject(sJsonObject);
                        JSONArray names = json.names();
                        for (int i = 0, l = names.length(); i < l; i++) {
                            String vName;
                            String vOrder;
                            // A bad entry is skipped on its own. Entries with an empty name or
                            // value are dropped.
                            try {
                                vName = names.getString(i);
                                vOrder = json.getString(vName);
                                if (!TextUtils.isEmpty(vName) && !TextUtils.isEmpty(vOrder)) {
                                    wFoldersCollection.put(vName, vOrder);
                                }
                            } catch (Exception ex) {
                                Helper.Err("getCustomFoldersOrderCollection inner", ex);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Err("getCustomFoldersOrderCollection", ex);
            }
        }
        return wFoldersCollection;
    }

    /**
     * Non-numeric IDs, including an empty string, give "folder". Only 0 and 9999999 have their own
     * names.
     */
    public static String getNavigationNameByID(String vFolderID) {
        String vNavName = "folder";
        try {
            if (StringUtils.isNumeric(vFolderID)) {
                Integer vID = tryParseToInt(vFolderID);
                switch (vID) {
                    case 0:
                        vNavName = "homepage";
                        break;
                    case 9999999:
                        vNavName = "savedarticles";
                        break;
                    default:
                        vNavName = "folder";
                        break;
                }
            }
        } catch (Exception ex) {
            Err("getNavigationNameByID", ex);
            vNavName = "folder";
        }
        return vNavName;
    }

    /**
     * Writes build fields to the log only. Nothing is returned or stored.
     */
    public static void getHardwareData() {
        String sSerial = Build.SERIAL;
        Log.i("getHardwareData", "SERIAL: " + sSerial);
        String sModel = Build.MODEL;
        Log.i("getHardwareData", "MODEL: " + sModel);
        String sId = Build.ID;
        Log.i("getHardwareData", "ID: " + sId);
        String sManufacture = Build.MANUFACTURER;
        Log.i("getHardwareData", "Manufacture: " + sManufacture);
        String sBrand = Build.BRAND;
        Log.i("getHardwareData", "brand: " + sBrand);
        String sType = Build.TYPE;
        Log.i("getHardwareData", "type: " + sType);
        String sUser = Build.USER;
        Log.i("getHardwareData", "user: " + sUser);
        String sBASE = "1";
        Log.i("getHardwareData", "BASE: " + sBASE);
        String sIncremental = Build.VERSION.INCREMENTAL;
        Log.i("getHardwareData", "INCREMENTAL " + sIncremental);
        String sSdk = Build.VERSION.SDK;
        Log.i("getHardwareData", "SDK  " + sSdk);
        String sBoard = Build.BOARD;
        Log.i("getHardwareData", "BOARD: " + sBoard);
        String sBrand2 = Build.BRAND;
        Log.i("getHardwareData", "BRAND " + sBrand2);
        String sHost = Build.HOST;
        Log.i("getHardwareData", "HOST " + sHost);
        String sFingerprint = Build.FINGERPRINT;
        Log.i("getHardwareData", "FINGERPRINT: " + sFingerprint);
        String sVersionCode = Build.VERSION.RELEASE;
        Log.i("getHardwareData", "Version Code: " + sVersionCode);
    }

    /**
     * Attributes are a dash-separated list matched by exact, case-sensitive token. "a-b-c" grants
     * "b" but not "bc". Empty attributes grant nothing.
     */
    public static boolean UserHasPermission(Context ctx, String vPermissionKeyName) {
        try {
            String vUserAttributes = getUserAttributes(ctx);
            Log("UserHasPermission: " + vUserAttributes + "===" + vPermissionKeyName);
            if (!TextUtils.isEmpty(vUserAttributes)) {
                String[] lRefArray = vUserAttributes.split("-");
                List<String> wlRefArray = Arrays.asList(lRefArray);
                return wlRefArray.contains(vPermissionKeyName);
            }
        } catch (Exception ex) {
            Err("UserHasPermission", ex.toString());
        }
        return false;
    }
}
