package il.co.evrebex.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.ChartBeatStruct;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Parsers.HttpHandler;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for the client
 */
public class Helper {

    // Fires a GET request in the background and logs the response
    public static class HttpGetRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpHandler handler = new HttpHandler();
                Helper.Log("HttpGetRequest 0: " + params[0]);
                // The response is only logged. doInBackground always returns null, so
                // onPostExecute and callers of get() never receive it.
                Helper.Log("HttpGetRequest 1: " + handler.ServiceCall(params[0]));
            } catch (Exception ex) {
                Helper.Err("HttpGetRequest doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Helper.Log("HttpGetRequest 2: " + result);
        }
    }

    public static void SaveFavItem(Context ctx, String nodeId, ImageView btnAddRemoveToFav, boolean wrapInStar, boolean showIcon){
        try {
            final String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (!TextUtils.isEmpty(nodeId)) {

                // Read before the request and before UpdateLocalFavList toggles the stored set.
                // The icon and the analytics event both depend on this state from before the
                // toggle, so moving this read below the update would invert them.
                final boolean itemInFavListAlready = ItemIsInFavListAlready(ctx, nodeId);

                Log("SaveFavItem: " + userId+"==="+nodeId+"==="+wrapInStar+"==="+showIcon+"==="+itemInFavListAlready);
                // NOW SEND REQUEST TO SERVER FOR SAVE OR DELETE FAV ITEM
                final String ApiURL = String.format(Definitions.SAVE_FAV_ITEM_URL, userId, nodeId);
                try {
                    // get() blocks the calling thread until the background request ends.
                    // HttpGetRequest always returns null, so res is always null, and a failed
                    // request does not stop the local toggle below.
                    String res = new Helper.HttpGetRequest().execute(ApiURL).get();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // NOW UPDATE ICON AS REQUIRED
                if (btnAddRemoveToFav != null && showIcon) {

                    if (!itemInFavListAlready) {
                        // ADD ITEM.....
                        if (wrapInStar) {
                            btnAddRemoveToFav.setImageResource(R.drawable.icn_save_item_filled_3);
                        } else {
                            btnAddRemoveToFav.setImageResource(R.drawable.btn_saved_item_done);
                        }
                    } else {
                        // REMOVE ITEM.......
                        if (wrapInStar) {
                            btnAddRemoveToFav.setImageResource(R.drawable.icn_save_item_empty_3);
                        } else {
                            btnAddRemoveToFav.setImageResource(R.drawable.btn_saved_item);
                        }
                    }
                }

                // UPDATE LOCAL DATA ALSO
                UpdateLocalFavList(ctx, nodeId, userId);


                // ANALYTICS EVENT FOR SAVE AND REMOVE FAV ITEM
                SingleDocument doc = CacheStore.getInstance().getDocumentFromCache(tryParseToInt(nodeId));
                if (doc != null) {
                    if (!itemInFavListAlready) {
                        // Event code 1 is sent when the item was just added and 2 when it was just
                        // removed.
                        FRB.sendSaveArticleEvent(ctx, 1, doc);
                    }
                    else{
                        FRB.sendSaveArticleEvent(ctx, 2, doc);
                    }
                }

            }
        } catch (Exception ex) {
            Err("SaveFavItem", ex.toString());
        }
    }

    public static String GetListOfAllFavItems(Context ctx){
        try {
            final String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            final String PREF_USER_FAV_ITEMS = "_globesFavItems_" + userId;
            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_FAV_ITEMS);
            if (userSavedItems != null) {
                // Ids are joined with commas in the set's iteration order, not in the order they
                // were saved. An empty set gives an empty string, and null means no user or no
                // stored set.
                return StringUtils.join(userSavedItems,',');
            }
        }
        catch (Exception ex) {
            Err("GetListOfAllFavItems", ex.toString());
        }
        return null;
    }

    public static boolean ItemIsInFavListAlready(Context ctx, String nodeId){
        boolean res = false;
        try {
            final String userId = getUserID(ctx);
            final String PREF_USER_FAV_ITEMS = "_globesFavItems_" + userId;
            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_FAV_ITEMS);
            if (userSavedItems != null && userSavedItems.size() != 0) {
                if (userSavedItems.contains(nodeId)) {
                    res = true;
                }
            }
        }
        catch (Exception ex){
            Err("ItemIsInFavListAlready", ex.toString());
        }
        return res;
    }

    public static void UpdateLocalFavList(Context ctx, String nodeId, String userId){
        try {
            Log("UpdateLocalFavList: " + nodeId);
            final String PREF_USER_FAV_ITEMS = "_globesFavItems_" + userId;
            // This toggles the stored entry, so calling it twice for the same node restores the
            // original list.
            UpdateLocalData(ctx, nodeId, PREF_USER_FAV_ITEMS);
        } catch (Exception ex) {
            Err("UpdateLocalFavList", ex.toString());
        }
    }

    public static void UpdateLocalDataSet(Context ctx, Set<String> dataList, String key){
        try {
            savePrefSet(ctx, key, dataList);
        } catch (Exception ex) {
            Err("UpdateLocalDataSet", ex.toString());
        }
    }

    private static void UpdateLocalData(Context ctx, String nodeId, String key){
        try {
            Set<String> userSavedItems = getPrefSet(ctx, key);
            if (userSavedItems != null) {
                // WORK ON A COPY, THE SET RETURNED BY PREFERENCES MUST NOT BE MODIFIED
                userSavedItems = new HashSet<>(userSavedItems);
            }
            // Toggles nodeId: an absent or empty set becomes {nodeId}, an id already present is
            // removed, and any other id is added.
            if (userSavedItems == null || userSavedItems.size() == 0) {
                userSavedItems = new HashSet<>();
                userSavedItems.add(nodeId);
                savePrefSet(ctx, key, userSavedItems);
            } else {
                // CHECK IF ITEM EXISTS IN SET
                if (userSavedItems.contains(nodeId)) {
                    // ITEM EXISTS, NOW LETS REMOVE IT
                    userSavedItems.remove(nodeId);
                    savePrefSet(ctx, key, userSavedItems);
                } else {
                    // ITEM NOT EXISTS, NOW WE ADD IT
                    userSavedItems.add(nodeId);
                    savePrefSet(ctx, key, userSavedItems);
                }
            }

        } catch (Exception ex) {
            Err("UpdateLocalData", ex.toString());
        }
    }

    /**
     * Records nodeId as read for the current user. Returns true only when nodeId was already in
     * the stored set. It returns false when nodeId is newly added, when the user is not tracked,
     * or when an exception is logged.
     */
    public static boolean UpdateUserReadDocuments(Context ctx, String nodeId, int mode){
        boolean res = false;
        try {
            final String userId = getUserID(ctx);
            final String userStatus = getUserStatus(ctx);
            // Only users whose status is "lgdin" (trimmed, any case) are tracked. Everyone else
            // gets false and nothing is stored.
            if (TextUtils.isEmpty(userId) || !userStatus.trim().toLowerCase().equals("lgdin")) {
                return res;
            }
            final String PREF_USER_READ_DOCUMENTS = userId + "_user_read_articles";

            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_READ_DOCUMENTS);
            if (userSavedItems != null) {
                // WORK ON A COPY, THE SET RETURNED BY PREFERENCES MUST NOT BE MODIFIED
                userSavedItems = new HashSet<>(userSavedItems);
            }

            // Mode 1 empties the set first, so afterwards it holds only nodeId.
            if (mode == 1) {
                // CLEAR ALL ITEM FOR THIS USER
                userSavedItems.clear();
            }
            else {
                // IN CASE USER GOT MORE THAN 500 STORED LOCAL DOCS, WE CLEAR THEM
                int len = (userSavedItems == null) ? 0 : userSavedItems.size();
                // Above 500 entries the set starts over. For example, 501 stored ids become
                // {nodeId} and the method returns false. Exactly 500 are kept and grow to 501.
                if (len > 500) {
                    userSavedItems.clear();
                }
            }

            if (userSavedItems == null || userSavedItems.size() == 0) {
                userSavedItems = new HashSet<>();
                userSavedItems.add(nodeId);
                savePrefSet(ctx, PREF_USER_READ_DOCUMENTS, userSavedItems);
            }
            else {
                // CHECK IF ITEM EXISTS IN SET
                if (!userSavedItems.contains(nodeId)) {
                    // ITEM NOT EXISTS, NOW WE ADD IT
                    userSavedItems.add(nodeId);
                    savePrefSet(ctx, PREF_USER_READ_DOCUMENTS, userSavedItems);
                }
                else {
                    res = true;
                }
            }
        } catch (Exception ex) {
            Err("UpdateUserReadDocuments", ex.toString());
        }
        return res;
    }

    public static int GetUserReadDocuments(Context ctx){
        int res = 0;
        try {
            // Returns 0 whenever the local-storage paywall flag is off, without reading
            // preferences.
            if (!Definitions.paywallAndroidUseLS) {
                return res;
            }
            final String userId = getUserID(ctx);
            final String userStatus = getUserStatus(ctx);
            if (TextUtils.isEmpty(userId) || !userStatus.trim().toLowerCase().equals("lgdin")) {
                return res;
            }
            final String PREF_USER_READ_DOCUMENTS = userId + "_user_read_articles";
            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_READ_DOCUMENTS);
            // With no stored set, the size call fails inside the try and the catch leaves the
            // result at 0.
            return userSavedItems.size();
        } catch (Exception ex) {
            Err("GetUserReadDocuments", ex.toString());
        }
        return res;
    }

    /**
     * Returns null when there is no user id, so callers must check before requesting.
     */
    public static String GetFavItemAPIURL(Context ctx){
        final String userId = getUserID(ctx);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String url =  String.format(Definitions.GET_FAV_ITEMS_URL, userId);
        return url;
    }

    /**
     * This function allows to send mail
     */
    public static void SendMail(Context ctx, String subject, String message) {
        try {
            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to mail apps.
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The subject is repeated at the top of the body text.
            emailIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n\n" + message);
            try {
                ctx.startActivity(Intent.createChooser(emailIntent,
                        "Send mail..."));
            }
            // if there is no mail clients on the device - show appropriate message
            catch (ActivityNotFoundException e) {
                Toast.makeText(ctx, "There are no email clients installed", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            Err("SendMailBtnClick", ex.toString());
        }
    }

    public static void SendWhatsApp(Context ctx, String url) {
        try {
            Log("SendWhatsApp: " + url);
            String from = "whatsapp";
            // Adds the source marker with "&" if the URL already has a query and with "?"
            // otherwise. For example, "a?id=5" becomes "a?id=5&from=whatsapp" and "a" becomes
            // "a?from=whatsapp".
            url += (url.indexOf("?") != -1) ? "&from=" + from : "?from=" + from;
            final Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_SEND);
            mIntent.putExtra(Intent.EXTRA_TEXT, url);
            mIntent.setType("text/plain");
            // Restricting the intent to this package skips the chooser. If the app is not
            // installed, startActivity throws, and the catch only logs it.
            mIntent.setPackage("com.whatsapp");
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(mIntent);
        }
        catch (Exception ex) {
            Err("SendWhatsApp", ex.toString());
        }
    }

    public static String TwitterStyles(){
        String css = "blockquote.twitter-tweet {\n" +
                "  direction:ltr;\n" +
                "  display: inline-block;\n" +
                "  font-family: \"Helvetica Neue\", Roboto, \"Segoe UI\", Calibri, sans-serif;\n" +
                "  font-size: 12px;\n" +
                "  font-weight: bold;\n" +
                "  line-height: 16px;\n" +
                "  border-color: #eee #ddd #bbb;\n" +
                "  border-radius: 5px;\n" +
                "  border-style: solid;\n" +
                "  border-width: 1px;\n" +
                "  box-shadow: 0 1px 3px rgba(0, 0, 0, 0.15);\n" +
                "  margin: 10px 5px;\n" +
                "  padding: 0 16px 16px 16px;\n" +
                "  max-width: 468px;\n" +
                "}\n" +
                "\n" +
                "blockquote.twitter-tweet p {\n" +
                "  font-size: 16px;\n" +
                "  font-weight: normal;\n" +
                "  line-height: 20px;\n" +
                "}\n" +
                "\n" +
                "blockquote.twitter-tweet a {\n" +
                "  color: inherit;\n" +
                "  font-weight: normal;\n" +
                "  text-decoration: none;\n" +
                "  outline: 0 none;\n" +
                "}\n" +
                "\n" +
                "blockquote.twitter-tweet a:hover,\n" +
                "blockquote.twitter-tweet a:focus {\n" +
                "  text-decoration: underline;\n" +
                "}";
        return css;
    }

    public static void SaveChartBeatData(JSONObject jsonObject, String ID) throws JSONException {
        if (jsonObject != null) {
            try {
                String title = "", url = "", section = "", authors = "";

                // Missing keys leave the field as an empty string. Present values are trimmed and
                // lowercased before storing.
                if (jsonObject.has("@title")) {
                    title = jsonObject.getString("@title").trim().toLowerCase();
                }

                if (jsonObject.has("@url")) {
                    url = jsonObject.getString("@url").trim().toLowerCase();
                }

                if (jsonObject.has("@section")) {
                    section = jsonObject.getString("@section").trim().toLowerCase();
                }

                if (jsonObject.has("@authors")) {
                    authors = jsonObject.getString("@authors").trim().toLowerCase();
                }

                ChartBeatStruct cbStruct = new ChartBeatStruct();
                cbStruct.Title = title;
                cbStruct.URL = url;
                cbStruct.Section = section;
                cbStruct.Authors = authors;

                Log("cbStruct___: " + title + "==="+url+"==="+section+"==="+authors);

                DataStore.getInstance().setFolderChartBeatData(Helper.tryParseToInt(ID), cbStruct);
            }
            catch (Exception ex) {
                Err("SaveChartBeatData", ex.toString());
            }
        }
    }

    /* Convert a size in pixels to dp */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android's baseline density is 160 dpi. For example, 96 px at 320 dpi gives 96 / 2 = 48
        // dp. There is no try here, so a null context throws to the caller.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Maps tags 0 to 9 to fonts. Any other tag falls back to the same font as tag 3. ctx is not
     * used.
     */
    public static Typeface setFontType(Context ctx, int tag){
        Typeface ttf = null;
        try {
            switch (tag) {
                case 3:
                    ttf = FontManager.AlmoniTzarAAA300;
                    break;
                case 4:
                    ttf = FontManager.AlmoniTzarAAA400;
                    break;
                case 0:
                    ttf = FontManager.OpenSansHebrewCondensedBold;
                    break;
                case 1:
                    ttf = FontManager.OpenSansHebrewCondensedRegular;
                    break;
                case 2:
                    ttf = FontManager.OpenSansHebrewRegular;
                    break;
                case 5:
                    ttf = FontManager.AlmoniDLAAARegular;
                    break;
                case 6:
                    ttf = FontManager.AlmoniNeueRegular;
                    break;
                case 7:
                    ttf = FontManager.AlmoniTzarAAABold;
                    break;
                case 8:
                    ttf = FontManager.InterFont;
                    break;
                case 9:
                    ttf = FontManager.AlmoniNeueDemibold;
                    break;
                default:
                    ttf = FontManager.AlmoniTzarAAA300;
                    break;
            }
            return ttf;
        }
        catch (Exception ex) {
            Err("setFontType", ex.toString());
            return  null;
        }
    }

    public static String getThemeMainBGColor(){
        try {
            // The default is written back into the shared field, so later direct reads of it also
            // see a color.
            Definitions.ThemeMainBackgroundColor = (TextUtils.isEmpty(Definitions.ThemeMainBackgroundColor)) ? "#fff1e5" : Definitions.ThemeMainBackgroundColor;
        }
        catch (Exception ex) {
            Definitions.ThemeMainBackgroundColor = "#fff1e5";
        }
        return Definitions.ThemeMainBackgroundColor;
    }

    public static void setNumberedArticles(String ID, String data){
        try {
            int count = 0;
            // "." matches any single character, so "article-numbered" counts as well as
            // "article.numbered".
            Pattern p = Pattern.compile("article.numbered");
            Matcher m = p.matcher(data);
            while (m.find()) {
                count += 1;
            }
            // A count of 0 stores nothing, so an earlier count for this ID stays in DataStore.
            if (count > 0) {
                DataStore.getInstance().setNumberedArticlesPerFolder(ID, count);
            }
        }
        catch (Exception ex){
            Err("setNumberedArticles", ex.toString());
        }
    }

    public static String getCookieData(String cookies, String cookieSearch){
        String cookie_val = null;
        try {
            Log("getCookieData: " + cookies  + "==="+cookieSearch);
            if (cookies != null) {
                // The whole header is lowercased, so cookieSearch must be lowercase to match and
                // the value returned is lowercase too.
                String lowerCaseCookies = cookies.toLowerCase();
                for (String cookie : lowerCaseCookies.split(";")) {
                    // Appending "=" keeps a search for "session" from matching a "sessiondata="
                    // cookie.
                    if (cookie.trim().startsWith(cookieSearch + "=")) {
                        // Only the text between the first and second "=" is kept, so "a=b=c" gives
                        // "b". An empty value such as "session=" leaves no second element; the
                        // catch logs it and null is returned.
                        String actual_cookie = cookie.split("=")[1].trim();
                        cookie_val = actual_cookie;
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {
            Err("getCookieData", ex.toString());
        }
        return cookie_val;
    }

    public static boolean trySetGlobesUserData(Context ctx, String cookies, boolean isLogin){
        boolean globesUserExists = false;
        // When not logging in, returns false without touching the stored id, secret or name.
        if (!isLogin) {
            return globesUserExists;
        }
        try {
            String sessionValue = "session";
            String sessionDataValue = "sessiondata";
            String sUserIdData = getCookieData(cookies, sessionValue);
            String sessionDataVal = getCookieData(cookies, sessionDataValue);
            Log("sUserIdData: " + sUserIdData);
            if (!TextUtils.isEmpty(sUserIdData)) {
                // The session value is split on "x": part 0 becomes the secret and part 1 the user
                // id, so "abcx123" gives secret "abc" and id "123". Because of the lowercasing, an
                // "X" also splits here.
                String[] sUserIdDataArr = sUserIdData.split("x");
                if (sUserIdDataArr != null && sUserIdDataArr.length > 1) {
                    globesUserExists = true;
                    setUserID(ctx, String.valueOf(sUserIdDataArr[1].trim())); // User id
                    setUserSecret(ctx, String.valueOf(sUserIdDataArr[0].trim())); // User Secret
                    // Returning here skips the sessiondata block, so the stored user name is
                    // written only when no usable session value was found.
                    return globesUserExists;
                }
                else {
                    setUserID(ctx, "");
                    setUserSecret(ctx, "");
                }
            }
            else {
                setUserID(ctx, "");
                setUserSecret(ctx, "");
            }
            if (!TextUtils.isEmpty(sessionDataVal)) {
                // The name is the third "|" field, so "a|b|name" stores "name". With fewer fields
                // it is cleared.
                String[] sUserDataArray = sessionDataVal.split("\\|");
                if (sUserDataArray != null && sUserDataArray.length > 2) {
                    savePref(ctx, Definitions.GlobesUserName, sUserDataArray[2].trim());
                }
                else {
                    savePref(ctx, Definitions.GlobesUserName, "");
                }
            }
            else {
                savePref(ctx, Definitions.GlobesUserName, "");
            }
        }
        catch (Exception ex) {
            Err("TrySetGlobesUserData", ex.toString());
        }
        return globesUserExists;
    }

    public static void savePrefSet(Context ctx, String key, Set<String> dataSet){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(key, dataSet);
            // commit() writes synchronously and blocks the caller until the write finishes.
            // removePref uses apply(), which returns before the write happens.
            editor.commit();
        }
        catch (Exception ex) {
            Err("savePrefSet", ex.toString());
        }
    }

    public static Set<String> getPrefSet(Context ctx, String key){
        Set<String> prefsGetterSet = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            prefsGetterSet = prefs.getStringSet(key, null);
        }
        catch (Exception ex){
            Err("getPrefSet", ex.toString());
        }
        return prefsGetterSet;
    }

    public static void savePref(Context ctx, String key, String state){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, state);
            editor.commit();
        }
        catch (Exception ex){
            Err("SavePref key: " + key + "=== value: " + state, ex.toString());
        }
    }

    public static String getPref(Context ctx, String key){
        String prefsGetterString = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            prefsGetterString = prefs.getString(key, null);
        }
        catch (Exception ex){
            Err("getPref",ex.toString());
        }
        return prefsGetterString;
    }

    public static void removePref(Context ctx, String key){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
        catch (Exception ex){
            Err("removePref", ex.toString());
        }
    }


    public static void savePrefBool(Context ctx, String key, boolean state){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, state);
            // Commit the edits!
            editor.commit();
        }
        catch (Exception ex){
            Err("savePrefBool",ex.toString());
        }
    }

    public static boolean isPrefExists(Context ctx, String key){
        boolean res = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            if (prefs.contains(key)) {
                res = true;
            }
        }
        catch (Exception ex) {
            Err("isPrefExists", ex.toString());
        }
        return res;
    }

    /**
     * A missing key and a stored false both read as false.
     */
    public static boolean getPrefBool(Context ctx, String key){
        boolean prefsGetterBool = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            prefsGetterBool = prefs.getBoolean(key, false);
        }
        catch (Exception ex) {
            Err("getPrefBool", ex.toString());
        }
        return prefsGetterBool;
    }

    public static void savePrefLong(Context ctx, String key, long state){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, state);
            // Commit the edits!
            editor.commit();
        }
        catch (Exception ex){
            Err("savePrefLong key: " + key + "=== value: " + state, ex.toString());
        }
    }

    /**
     * Returns 0 both for a stored 0 and for a missing key. Use isPrefExists to tell these apart.
     */
    public static long getPrefLong(Context ctx, String key){
        long prefsGetterBool = 0l;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            prefsGetterBool = prefs.getLong(key, 0l);
        }
        catch (Exception ex) {
            Err("getPrefBool", ex.toString());
        }
        return prefsGetterBool;
    }

    public static void setTopMenuSelectedButton(View v, int selIndex){
        try {

            if (v != null) {
                Context ctx = v.getContext();
                LinearLayout container = (LinearLayout) v.findViewById(R.id.llSubmenu);
                if (container != null) {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View current = container.getChildAt(i);
                        if (current instanceof TextView) {
                            TextView tv = (TextView) current;
                            // Every TextView child must carry an Integer tag. A child without one
                            // throws, the catch ends the loop, and later children keep their old
                            // style.
                            int tag = (Integer)tv.getTag();
                            if (tag == selIndex) {
                                tv.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                                // The selected item uses font tag 4 and the others tag 3, matching
                                // the colors set beside them.
                                tv.setTypeface(Helper.setFontType(ctx, 4));
                            }
                            else {
                                tv.setTextColor(ctx.getResources().getColorStateList(R.color.globes_tv_color_1));
                                tv.setTypeface(Helper.setFontType(ctx, 3));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Err("setTopMenuSelectedButton", ex.toString());
        }
    }

    public static void goHome(Activity activity){
        Log("goHome");
        Intent intent = null;
        try {
            // The static selection is reset before MainActivity starts, so the home screen opens
            // on section 0.
            Definitions.SelectedItemID = 0;
            Definitions.HOME_PAGE_SECTION_NUM = 0;

            intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the front and removes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("homepagePressed", true);
            activity.startActivity(intent);
        }
        catch (Exception ex){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            Err("goHome", ex.toString());
        }
        // The calling activity is always finished, whether the start succeeded or not.
        activity.finish();
    }

    public static void goToNewsAgent(Context ctx) {
        Intent intent = null;
        try {
            String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                // Without a user id, Login is opened instead. The extra identifies this page to
                // Login.
                intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_news_agent_page");
                ctx.startActivity(intent);
                return;
            }
            intent = new Intent(ctx, NewsAgentActivity.class);
            ctx.startActivity(intent);
        }
        catch (Exception ex) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            Err("goToNewsAgent", ex.toString());
        }
    }

    public static void goToNewsAgentManager(Context ctx) {
        Intent intent = null;
        try {
            String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_news_agent_manager_page");
                ctx.startActivity(intent);
                return;
            }
            intent = new Intent(ctx, NewsAgentManagerActivity.class);
            ctx.startActivity(intent);
        }
        catch (Exception ex) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            Err("goToNewsAgentManager", ex.toString());
        }
    }

    public static void goToFoldersOrderPage(Context ctx) {
        Intent intent = null;
        try {
            String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_folders_order_page");
                ctx.startActivity(intent);
                return;
            }
            intent = new Intent(ctx, FoldersOrderActivity.class);
            ctx.startActivity(intent);
        }
        catch (Exception ex) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            Err("goToFoldersOrderPage", ex.toString());
        }
    }

    public static void getAdvertiserID(Context ctx) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        // The Play services lookup must not run on the main thread, which is why
                        // it sits in doInBackground.
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    } catch (Exception e) {
                        Err("getAdvertiserID", e.toString());
                    }
                    try {
                        // If the lookup failed, adInfo is null, and the previously stored
                        // AdvertiserID is left as it was.
                        Definitions.AdvertiserID = adInfo.getId();
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    return Definitions.AdvertiserID;
                }

                @Override
                protected void onPostExecute(String advertisingId) {
                }

            }.execute();
        }
        catch (Exception ex) {
            Err("getAdvertiserID", ex.toString());
        }
    }
}
