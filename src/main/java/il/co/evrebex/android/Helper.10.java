package il.co.evrebex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyratra.android.TBLClassicPage;
import com.cyratra.android.TBLClassicUnit;
import com.cyratra.android.listeners.TBLClassicListener;

import cz.msebera.android.httpclient.Header;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.Parsers.HttpHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    public static void showMyGlobesHelpPopup(final Context context, final Activity act) {
        try {
            if (getPrefBool(context, "isMyGlobesHelpPopupWasShown")) {
                return;
            }
            // The flag is saved before the dialog is built. The popup is therefore attempted at
            // most once, even if building or showing it throws below.
            savePrefBool(context, "isMyGlobesHelpPopupWasShown", true);

            // Creating Popup Dialog
            Typeface fontProMedium = setFontType(context, 6);

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.my_globes_popup);
            LinearLayout llParent = (LinearLayout) dialog.findViewById(R.id.llParent);
            Button btnToMyGlobes = (Button) dialog.findViewById(R.id.btnToMyGlobes);
            TextView txtClose = (TextView) dialog.findViewById(R.id.txtClose);
            ImageView ivMyGlobesIntro = (ImageView) dialog.findViewById(R.id.ivMyGlobesIntro);

            boolean isDeviceTabletNew = context == null;
            Log("showMyGlobesHelpPopup: " + Build.VERSION.SDK_INT + "===" + isDeviceTabletNew);

            if (ivMyGlobesIntro != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                loadImageIntoView(context, ivMyGlobesIntro, Definitions.onboardingMenuImgLink);
            }

            if (btnToMyGlobes != null) {
                btnToMyGlobes.setTypeface(fontProMedium);
                btnToMyGlobes.setText(Definitions.onboardingMenuBtnText);
                btnToMyGlobes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Helper.RedirectToMyGlobes(act, 11111, false);

                        dialog.dismiss();
                    }
                });
            }

            if (txtClose != null) {
                txtClose.setTypeface(fontProMedium);

                txtClose.setText(Definitions.onboardingMenuLinkText);
                txtClose.setPaintFlags(txtClose.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                txtClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }

            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Err("showMyGlobesHelpPopup", e.toString());
        }
    }

    //show capital market push popup
    public static void showCapitalMarketPushHelpPopup(final Context context, Activity act, String type) {
        try {
            // The popup is skipped entirely once the capital market topic id is among the saved
            // push topics.
            if (getPrefSet(context, "push_topics_array_v3").contains(String.valueOf(Definitions.CapitalMarketPushTopicId))) {
                return;
            }
            long TimeCapitalMarketPushHelpPopupWasShown = getPrefLong(context, "timeCapitalMarketPushHelpPopupWasShown");
            Date dateNow = Calendar.getInstance().getTime();

            Log("showCapitalMarketPushHelpPopup type: " + type);

            // A stored time of 0 means the popup was never shown, so the cooldown check is
            // skipped.
            if(TimeCapitalMarketPushHelpPopupWasShown > 0) {
                long diffInMillis = dateNow.getTime() - TimeCapitalMarketPushHelpPopupWasShown;

                // Long division keeps only whole elapsed days. For example, 36 hours (129,600,000
                // ms) gives 1. The popup stays suppressed until CapitalMarketPopupRepeatDays full
                // days have passed since it was last shown.
                float daysDiff = (diffInMillis / (1000 * 60 * 60 * 24));

                Log("showCapitalMarketPushHelpPopup daysDiff: " + daysDiff);

                if(daysDiff < Definitions.CapitalMarketPopupRepeatDays){
                    return;
                }
            }

            // Event code 1 is sent as soon as the popup passes both checks. The click handlers
            // send 2 for the settings button, 3 for the close text and 4 for the close icon.
            FRB.sendCapitalMarketPushBannerClickEvent(context, type, 1);

            // Creating Popup Dialog
            Typeface fontInsidePopupTitle = setFontType(context, 3);
            Typeface fontInsidePopupText = setFontType(context, 4);
            Typeface fontInsidePopupSubtext = setFontType(context, 6);
            Typeface fontInsidePopupLink = setFontType(context, 7);

            // The title bar is removed before setContentView, because window features must be
            // requested before the content is set.
            final Dialog dialog = new Dialog(context, R.style.dialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.capital_market_push_popup);

            LinearLayout llParent = (LinearLayout) dialog.findViewById(R.id.llParent);
            LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.llCapitalMarketCloseIcon);

            //Label and Texts
            TextView txtNew = (TextView) dialog.findViewById(R.id.txtCapitalMarketNew);

            TextView txtTitle1 = (TextView) dialog.findViewById(R.id.txtCapitalMarketTitle1);
            TextView txtTitle2 = (TextView) dialog.findViewById(R.id.txtCapitalMarketTitle2);

            Button btnToPushSettings = (Button) dialog.findViewById(R.id.btnToPushSettings);

            TextView txtClose = (TextView) dialog.findViewById(R.id.txtClose);

            if (llClose != null) {
                dialog.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                    }
                                }
                        );
                llClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FRB.sendCapitalMarketPushBannerClickEvent(context, type, 4);
                        dialog.dismiss();
                    }
                });
            }

            if (txtNew != null) {
                txtNew.setTypeface(setFontType(context, 0));
            }

            if (txtTitle1 != null) {
                txtTitle1.setTypeface(fontInsidePopupText);
                txtTitle1.setText(Definitions.CapitalMarketPopupText1);
            }

            if (txtTitle2 != null) {
                txtTitle2.setTypeface(fontInsidePopupText);
                txtTitle2.setText(Definitions.CapitalMarketPopupText2);
            }

            if (btnToPushSettings != null) {
                btnToPushSettings.setTypeface(fontInsidePopupText);
                btnToPushSettings.setText(Definitions.CapitalMarketPopupText3);

                btnToPushSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, NotificationsActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                        FRB.sendCapitalMarketPushBannerClickEvent(context, type, 2);
                    }
                });
            }

            if (txtClose != null) {
                txtClose.setTypeface(fontInsidePopupText);
                txtClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        FRB.sendCapitalMarketPushBannerClickEvent(context, type, 3);
                        dialog.dismiss();
                    }
                });
            }

            dialog.show();
            // The timestamp is saved only after show(), so a failure while building the dialog
            // does not start the cooldown.
            savePrefLong(context, "timeCapitalMarketPushHelpPopupWasShown", dateNow.getTime());

        } catch (Exception e) {
            Err("showCapitalMarketHelpPopup", e.toString());
        }
    }

    public static void DrawFolderTaboolaFeed(final Context ctx, LinearLayout ll, TBLClassicPage taboolaFolderPage) {

        try {
            Log("DrawFolderTaboolaFeed");
            if (Definitions.taboolaHomePage) {

                final TBLClassicUnit taboolaFolderUnit;
                final RelativeLayout rlTaboola = (RelativeLayout) ll.findViewById(R.id.additional_folder_articles);
                final ProgressBar pbLoadTaboola = (ProgressBar) ll.findViewById(R.id.pbLoadTaboola);

                TBLClassicListener taboolaViewItemClickHandler = new TBLClassicListener() {
                    @Override
                    public boolean onItemClick(final String placementName, final String itemId, final String clickUrl, final boolean organic, final String publisherName) {
                        try {
                            Helper.Log("taboolaViewItemClickHandler: " + clickUrl + "===" + organic);

                            if (TextUtils.isEmpty(clickUrl))
                                return true;

                            // Only organic items on the three listed hosts are opened inside the
                            // app. A URL with no host fails the equals call, and the catch below
                            // then returns true.
                            if (organic) {
                                Uri uri = Uri.parse(clickUrl);

                                if (uri == null ||
                                        (!uri.getHost().equals("www.news-site.example")
                                                && !uri.getHost().equals("gnet.news-site.example")
                                                && !uri.getHost().equals("stage.news-site.example")))
                                    return true;

                                // handle taboola article
                                String prmDocument = uri.getQueryParameter("did");
                                String prmFolder = "";

                                // A document id takes precedence over a folder id. The folder path
                                // is tried only when "did" is absent or empty.
                                if (TextUtils.isEmpty(prmDocument)) {
                                    prmFolder = uri.getQueryParameter("fid");

                                    // send to node activity
                                    if (!TextUtils.isEmpty(prmFolder)) {

                                        Intent i = null;
                                        try {
                                            i = new Intent(ctx, NodeSingleActivity.class);
                                            i.putExtra("caller", "taboola");
                                            // Only the first space-separated token is kept, e.g.
                                            // "123 abc" becomes "123". The node activity receives
                                            // the folder id under the "did" extra.
                                            i.putExtra("did", prmFolder.split(" ")[0]);
                                            i.putExtra("opener", -1);
                                            ctx.startActivity(i);
                                        } catch (Exception e) {
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(i);
                                        }

                                        return false;
                                    }

                                    return true;
                                }

                                Intent i = null;
                                try {
                                    i = new Intent(ctx, DocumentSingleActivity.class);
                                    i.putExtra("caller", "taboola");
                                    i.putExtra("did", prmDocument.split(" ")[0]);
                                    i.putExtra("opener", -1);
                                    i.putExtra("newdoc", "fromtaboola");
                                    ctx.startActivity(i);
                                } catch (Exception e) {
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ctx.startActivity(i);
                                }

                                return false;
                            }

                            return true;
                        } catch (Exception e) {
                            Err("taboolaViewItemClickHandler", e.toString());
                        }

                        return true;
                    }
                };

                taboolaFolderUnit = taboolaFolderPage.build(ctx, Definitions.taboolaHomePagePlacement,
                        Definitions.taboolaMode, 2, taboolaViewItemClickHandler);

                // add taboola unit to current placement
                if (rlTaboola != null) {
                    // Existing children are cleared first so that repeated calls do not stack
                    // several units in the same placement.
                    rlTaboola.removeAllViews();
                    rlTaboola.addView(taboolaFolderUnit);
                    rlTaboola.setVisibility(View.VISIBLE);
                    taboolaFolderUnit.fetchContent();
                }

                rlTaboola.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                // The progress bar is hidden after a fixed 1000 ms, regardless of whether
                // fetchContent has finished or succeeded.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        pbLoadTaboola.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            Err("DrawFolderTaboolaFeed", e.toString());
        }
    }

    public static boolean getNodeFloatingBannerStatus(String folderId) {
        try {
            if (Definitions.mpNodesFloatingBanners.containsKey(folderId)) {
                Boolean isNodeWithBanner = Definitions.mpNodesFloatingBanners.get(folderId);
                // A null value in the map fails unboxing here, and the catch then returns false.
                return isNodeWithBanner;
            }
        } catch (Exception e) {
            Err("getNodeFloatingBannerStatus", e.toString());
        }
        return false;
    }

    public static boolean isFolderHasTopMenu(String folderId) {
        try {
            if (!TextUtils.isEmpty(Definitions.foldersWithTopMenu)) {
                // Entries are matched exactly. Unlike isTesterUser, spaces around the commas are
                // not removed, so " 12" does not match "12".
                List<String> listRealEstateFolders = Arrays.asList(Definitions.foldersWithTopMenu.split(","));
                return listRealEstateFolders.contains(folderId);
            }
        } catch (Exception e) {
            Err("isFolderHasTopMenu", e.toString());
        }
        return false;
    }

    public static boolean isTesterUser(String userID) {
        try {
            if (!TextUtils.isEmpty(Definitions.androidTestUsersIds)) {
                // All spaces are stripped before splitting, so "1, 2" yields ["1", "2"].
                List<String> users = Arrays.asList(Definitions.androidTestUsersIds.replace(" ", "").split(","));
                return users.contains(userID);
            }
        } catch (Exception e) {
            Err("isTesterUser", e.toString());
        }
        return false;
    }

    public static void OpenSettingsActivity(Context context) {
        Intent intent = null;
        try {
            intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // Falls back to starting the activity with FLAG_ACTIVITY_NEW_TASK, for callers that
            // pass a non-Activity context.
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception err) {
                Err("OpenSettingsActivity", err.toString());
            }
        }
    }

    /**
     * Sends a GET request off the main thread for a URL whose response is not used.
     */
    public static class HttpGetRequest extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpHandler sh = new HttpHandler();
                Log("HttpGetRequest 0: " + params[0]);
                String responseStr = sh.ServiceCall(params[0]);
                Log("HttpGetRequest 1: " + responseStr);
            } catch (Exception e) {
                Err("HttpGetRequest doInBackground", e.toString());

            }

            // The response is only logged, and null is always returned, so onPostExecute always
            // receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log("HttpGetRequest 2: " + result);
        }
    }

    /**
     * spot holds the redirect id, the article URL and the user attributes, in that order.
     */
    private static void redirectWithLogin(Activity activity, String[] spot) {
        try {
            if (spot == null || spot.length <= 1)
                return;

            String redirectUniqueId = spot[0];
            String articleUrl = spot[1];
            String userAttributes = spot[2];

            Log("GetRedirectUniqueId before redirect___________: " + articleUrl + "===" + userAttributes);

            // When the redirect id, the article URL or the redirector template is missing,
            // userAttributes is opened as the link directly.
            if (TextUtils.isEmpty(redirectUniqueId)
                    || TextUtils.isEmpty(articleUrl)
                    || TextUtils.isEmpty(Definitions.redirectorWithLoginUrl)) {
                Helper.openExtLink(activity, userAttributes, false);
                return;
            }

            // The template receives the redirect id, the article URL and the user attributes, in
            // that order.
            String redirectLink = String.format(Definitions.redirectorWithLoginUrl, redirectUniqueId, articleUrl, userAttributes);
            Log("GetRedirectUniqueId before redirect link: " + redirectLink);
            openExtLink(activity, redirectLink, false);
        } catch (Exception e) {
            Err("redirectWithLogin", e);
        }
    }

    /**
     * Server alerts are merged into the existing collection. An entry with the same tagit_id
     * replaces the older one.
     */
    private static void setUserAlertsCollectionFromServer(Context context, JSONArray jsonArray) {

        try {
            int userAlertsCount = jsonArray.length();

            Hashtable<String, UserTagit> collection = DataStore.getInstance().getUserTagiotExt();

            for (int i = 0; i < userAlertsCount; i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);

                if (obj != null) {
                    String id = obj.has("id") ? obj.getString("id").trim() : "";
                    String expression = obj.has("expression") ? obj.getString("expression").trim() : "";
                    String tagitId = obj.has("tagit_id") ? obj.getString("tagit_id").trim() : "";
                    boolean emailOpt = obj.has("email") ? obj.getBoolean("email") : false;
                    boolean pushOpt = obj.has("push") ? obj.getBoolean("push") : false;

                    Log("setUserAlertsCollectionFromServer: " + expression + "===" + tagitId + "===" + emailOpt + "===" + pushOpt);

                    // Entries missing either tagit_id or expression are dropped. A missing email
                    // or push flag defaults to false.
                    if (!TextUtils.isEmpty(tagitId) && !TextUtils.isEmpty(expression))
                        collection.put(tagitId, new UserTagit(tagitId, expression, id, emailOpt, pushOpt));
                }
            }

            DataStore.getInstance().setUserTagiotExt(collection);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            boolean notificationsPref = prefs.getBoolean("notificationsPref", true);
            boolean myGlobesNotificationsPref = prefs.getBoolean("myglobesnotificationsPref_v2", false);

            // Topics are subscribed only when both preferences are on. The general notifications
            // preference defaults to on, and the My Globes one defaults to off.
            if (notificationsPref && myGlobesNotificationsPref) {
                // subscribe to tagit topics from UserTagit model
                Log("SudscribeOnStart");
                SubscribeUserMyGlobesTopics(context, true, false);
            } else {
                // unsubscribe from old topics
                Helper.UnsubscribeFromAllUserSavedTagiot(context, false, true);
            }
        } catch (Exception e) {
            Err("setUserAlertsCollectionFromServer", e.toString());
        }
    }

    public static int setUserABTestGroup() {

        try {
            double number = Math.random() * (100 - 0 + 1) + 0;
            // The cast binds before the modulo, so the double in [0, 101) is truncated first and
            // then reduced to 0..9. For example, 57.8 becomes 57 and then 7. -1 is returned only
            // if an exception is caught.
            return (int) number % 10;
        } catch (Exception e) {
            Err("SplashScreen setUserABTestGroup", e.toString());
        }
        return -1;
    }

    public static void sendAlertStatusToServer(final String url) {
        try {
            final AsyncHttpClient client = new AsyncHttpClient();

            Log("sendAlertStatusToServer start:" + url);

            // The app version code and name are sent in the user agent of this request.
            client.setUserAgent("android app VersionCode=" + Definitions.CURRENT_APP_VERSION_CODE + "  VersionName=" + Definitions.CURRENT_APP_VERSION_NAME);

            // The request is sent without waiting for a result. The response body is ignored, and
            // the status code is only logged.
            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    // called when response HTTP status is "200 OK"
                    Log("sendAlertStatusToServer onSuccess statusCode: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    Err("sendAlertStatusToServer onFailure", statusCode);
                }
            });
        } catch (Exception e) {
            Err("sendAlertStatusToServer", e.toString());
        }
    }

    /**
     * Returns an empty map for JSONObject.NULL. Errors are logged rather than thrown, and any
     * entries converted so far are kept.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<>();
        try {
            if (json != JSONObject.NULL) {
                retMap = toMap(json);
            }
        } catch (Exception e) {
            Err("jsonToMap", e.toString());
        }
        return retMap;
    }

    /**
     * Nested arrays and objects are converted recursively into lists and maps. Other values,
     * including JSONObject.NULL, are stored as they are.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        try {
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = object.get(key);

                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            Err("toMap", e.toString());
        }
        return map;
    }

    /**
     * Mirrors toMap for arrays and preserves element order. On an error, the elements added so far
     * are returned.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);
            }
        } catch (Exception e) {
            Err("toList", e.toString());
        }
        return list;
    }

    public static void SendDocStat(Context context, String did, String folderId) {
        try {
            if (!TextUtils.isEmpty(did)) {
                Integer iDocId = tryParseToInt(did);

                //check document position in the general folder
                int generalOrder = ArrayUtils.indexOf(DataStore.getInstance().getFolderDocuments(String.valueOf(0)), iDocId.intValue());

                // folderOrder stays 0 when folderId is empty, when the folder has no section list,
                // or when the document is not in it.
                int subOrder = -1;
                List<String> xs = null;
                if (!TextUtils.isEmpty(folderId)) {
                    xs = DataStore.getInstance().getSectionDocuments(folderId);

                    if (xs != null) {
                        subOrder = xs.indexOf(did);
                    }
                }

                // Positions are sent 1-based. A document absent from the list gives indexOf -1,
                // which becomes 0. For example, index 4 is sent as 5.
                int orderId = generalOrder + 1;
                int folderOrder = subOrder + 1;

                Log("SendDocStat: "+orderId+"==="+folderId+":"+folderOrder+"=========="+getUserID(context)+"==="+getUserAttributes(context));

                if (!TextUtils.isEmpty(Definitions.relativeArticlePath) && !TextUtils.isEmpty(Definitions.articleStatLink)) {
                    String articlePath = Definitions.relativeArticlePath + did;
                    String userId = getUserID(context);
                    String userName = getUserAttributes(context);

                    // Null ids are replaced with "" because String.format would otherwise insert
                    // the text "null" into the link.
                    if (TextUtils.isEmpty(userId))
                        userId = "";

                    if (TextUtils.isEmpty(userName))
                        userName = "";

                    // The format string must consume its arguments in this order: folder id,
                    // general order, folder order, article path, user id, user attributes,
                    // platform.
                    String requestLink = String.format(Definitions.articleStatLink, folderId, orderId, folderOrder, articlePath, userId, userName, "android");

                    Log("SendDocStat link:"+requestLink);

                    try {
                        new Helper.HttpGetRequest().execute(requestLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Err("SendDocStat", e.toString());
        }
    }

    /**
     * Always returns true.
     */
    public static boolean CanUseAnimation() {
        return true;
    }

    /**
     * Always returns false.
     */
    public static boolean isOldSDK() {
        return false;
    }

    /**
     * The body is empty, so every Log call in this class has no effect.
     */
    public static void Log(Object value) {
    }

    /**
     * The body is empty, so calls to this method have no effect.
     */
    public static void T(Context currentForegroundContext, String message) {
    }

    /**
     * The body is empty, so calls to this method have no effect.
     */
    public static void Mess(final Context currentForegroundContext, final String msg) {
    }

    public static float getMaxFontSize(float initial) {
        // Adding 15 allows up to five 3-point steps of getFontSizeByScaleStep above the initial
        // size.
        return initial + 15F;
    }

    /**
     * Each step adds 3 points, and negative steps shrink the size. For example, 16 with step 2
     * gives 22, and with step -1 gives 13.
     */
    public static float getFontSizeByScaleStep(float initialSize, int scaleStep){
        if (scaleStep == 0) {
            return initialSize;
        } else {
           return initialSize + (3F * (float)scaleStep);
        }
    }
}
