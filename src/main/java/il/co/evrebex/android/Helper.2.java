package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.facebook.share.widget.ShareDialog;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.Parsers.HttpHandler;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
    public static long getLastInterstitialSecBefore() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            if (Definitions.LAST_INTERSTITIAL_LOADING_TIME == null) {
                // First call: act as if the last interstitial was loaded an hour ago
                calendar.setTime(now);
                calendar.add(Calendar.HOUR, -1);
                Definitions.LAST_INTERSTITIAL_LOADING_TIME = calendar.getTime();
            }
            return (now.getTime() - Definitions.LAST_INTERSTITIAL_LOADING_TIME.getTime()) / 1000L;
        } catch (Exception e) {
            Err("getLastInterstitialSecBefore", e.toString());
            return 1000L;
        }
    }

    public static long getLastPaywallTemplateSecBefore() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            if (Definitions.LAST_PAYWALL_TEMPLATE_LOADING_TIME == null) {
                calendar.setTime(now);
                Definitions.LAST_PAYWALL_TEMPLATE_LOADING_TIME = calendar.getTime();
                return -1L;
            }
            long secondsBefore = (now.getTime() - Definitions.LAST_PAYWALL_TEMPLATE_LOADING_TIME.getTime()) / 1000L;
            Definitions.LAST_PAYWALL_TEMPLATE_LOADING_TIME = now;
            return secondsBefore;
        } catch (Exception e) {
            Err("getLastPaywallTemplateSecBefore", e.toString());
            return 1000L;
        }
    }

    public static String getPushapDidFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json).getString(Definitions.PushAppDidKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void onTaboolaClick(Activity act, String url, boolean isFromPush) {
        try {
            Log("onTaboolaClick url: " + url + "=== isFromPush: " + isFromPush);
            sendReportEventAsync(url);
            Intent intent = null;
            Uri uri = null;
            try {
                uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                String redirectUrl = uri.getQueryParameter("redir");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Log("ISAPPOPENED: " + Definitions.IS_APP_OPENED + "=== isFromPush: " + isFromPush);
                    if (isFromPush) {
                        act.finish();
                        if (Definitions.IS_APP_OPENED) {
                            openExtLink(act, redirectUrl, true);
                            return;
                        }
                        openExtLink(act, redirectUrl, false);
                        System.exit(0);
                        return;
                    }
                    openExtLink(act, redirectUrl, false);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
            String fid = getSubStringByValueAd(url + "&", "fid=", "#");
            String did = getSubStringByValueAd(url + "&", "did=", "#");
            if (TextUtils.isEmpty(did) || did.equals("unknown")) {
                // The document id may be inside the wrapped "url" parameter
                String innerUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(innerUrl)) {
                    Uri innerUri = Uri.parse(innerUrl);
                    did = innerUri.getQueryParameter("did");
                    if (TextUtils.isEmpty(did)) {
                        did = innerUri.getQueryParameter("fbdid");
                    }
                }
            }
            if (!fid.equals("unknown")) {
                act.finish();
            } else if (!TextUtils.isEmpty(did) && !did.equals("unknown")) {
                try {
                    intent = new Intent(act, DocumentSingleActivity.class);
                    intent.putExtra("caller", "webview");
                    intent.putExtra("did", did.split(" ")[0]);
                    intent.putExtra("opener", -1);
                    intent.putExtra("newdoc", "fromtaboola");
                    act.startActivity(intent);
                } catch (Exception e) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                    Err("onTaboolaClick inner", e.toString());
                }
            } else {
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    act.startActivity(intent);
                } catch (Exception e) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                }
                if (isFromPush) {
                    act.finish();
                    System.exit(0);
                }
            }
        } catch (Exception e) {
            Err("onTaboolaClick", e.toString());
        }
    }

    public static void openExtLink(final Activity act, String url, boolean withDelay) {
        try {
            Log("openExtLink start: " + url);
            if (!TextUtils.isEmpty(Definitions.getRedirectIdFromServer)
                    && !url.startsWith(Definitions.getRedirectIdFromServer)
                    && url.trim().toLowerCase().contains(Definitions.ChartBeatDomain)) {
                String redirectUserID = getUserID(act);
                String redirectUserSecret = getUserSecret(act);
                Log("openExtLink tryRedirectWithLogin: " + redirectUserID + "==="
                        + Definitions.LoggedInExternalBrowser);
                if (!TextUtils.isEmpty(redirectUserID) && !TextUtils.isEmpty(redirectUserSecret)
                        && !Definitions.LoggedInExternalBrowser) {
                    // Open the link through a logged-in redirect
                    new GetRedirectUniqueId(act).execute(redirectUserID, redirectUserSecret, url);
                    return;
                }
            }
            Definitions.LoggedInExternalBrowser = false;
            url = url.replace("news/article.aspx", "news/sparticle.aspx");
            if (withDelay) {
                final String finalUrl = url;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent delayedIntent = new Intent(Intent.ACTION_VIEW);
                        delayedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        delayedIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        delayedIntent.setData(Uri.parse(finalUrl));
                        act.startActivity(delayedIntent);
                    }
                }, 1000L);
                return;
            }
            Intent intent = null;
            try {
                Log("openExtLink no delay: " + url);
                String userID = getUserID(act);
                String userSecret = getUserSecret(act);
                if (!TextUtils.isEmpty(url) && url.toLowerCase().indexOf("/news/emagazine/") != -1
                        && !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userSecret)
                        && !TextUtils.isEmpty(Definitions.emagazineRedirector)) {
                    url = String.format(Definitions.emagazineRedirector, userID, userSecret);
                    Log("openExtLink open emagazine");
                }
                if (url.toLowerCase().indexOf("/news/emagazine/") != -1) {
                    FRB.sendOpenEmagazineEvent(act);
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setData(Uri.parse(url));
                act.startActivity(intent);
            } catch (Exception e) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
                Err("openExtLink Inner", e.toString());
            }
        } catch (Exception e) {
            Definitions.LoggedInExternalBrowser = false;
            Err("openExtLink", e.toString());
        }
    }

    public static void openExtLinkInAppBrowser(Context ctx, String url) {
        try {
            Log("openExtLinkInAppBrowser: " + url);
            Intent intent = new Intent(ctx, WebViewFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("WEBVIEW_URL", url);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Err("openExtLinkInAppBrowser", e.toString());
        }
    }

    public static void openExtLinkInAppBrowser(Context ctx, String url, int did, String title) {
        try {
            Log("openExtLinkInAppBrowser: " + url);
            Intent intent = new Intent(ctx, WebViewFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("WEBVIEW_DID_PARAM", did);
            intent.putExtra("WEBVIEW_TITLE_PARAM", title);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Err("openExtLinkInAppBrowser", e.toString());
        }
    }

    public static void openPaymentPage(Context ctx, String didToBackToArticle) {
        try {
            Log("openPaymentPage: " + didToBackToArticle + "===" + Definitions.LastShownActivity + "==="
                    + Definitions.LastShownDid + "===" + Definitions.PurchasePagePackageInSale);
            // Fall back to the article that was shown last
            if (TextUtils.isEmpty(didToBackToArticle) && !TextUtils.isEmpty(Definitions.LastShownActivity)
                    && Definitions.LastShownActivity.toLowerCase().trim().equals("article")
                    && Definitions.LastShownDid > 0) {
                didToBackToArticle = String.valueOf(Definitions.LastShownDid);
            }
            Intent intent;
            if (Definitions.PurchasePagePackageInSale) {
                intent = new Intent(ctx, PaymentSale.class);
            } else {
                intent = new Intent(ctx, Payment.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("didToBackToArticle", didToBackToArticle);
            ctx.startActivity(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    public static boolean isLink(String str) {
        boolean ret = false;
        str = str.toLowerCase().trim();

        if (str.startsWith("http:") || str.startsWith("https:") || str.startsWith("ftp:") || str.startsWith("//"))
            ret = true;

        return ret;
    }

    public static void setShareButtons(final Context ctx, final Activity act, View view, final String link2share, final String title, ShareDialog shareDialog, final String did) {
        try {
            Helper.Log("setShareButtons: " + link2share);
            if (!TextUtils.isEmpty(did)) {
                int didNo = 0;
                if (!TextUtils.isEmpty(did))
                    didNo = Helper.tryParseToInt(did);
                ImageView btnFacebook = (ImageView) view.findViewById(R.id.btnFacebook);
                ImageView btnTwitter = (ImageView) view.findViewById(R.id.btnTwitter);
                ImageView btnWhatsApp = (ImageView) view.findViewById(R.id.btnWhatsApp);
                ImageView btnMailSharing = (ImageView) view.findViewById(R.id.btnMailSharing);
                ImageView btnFavItem = (ImageView) view.findViewById(R.id.btnFavItem);
                final SingleDocument doc = CacheStore.getInstance().getDocumentFromCache(Helper.tryParseToInt(did));

                String documentTitle = title;
                if (doc != null && TextUtils.isEmpty(title)) {
                    documentTitle = doc.getTitle();
                }

                if (btnFavItem != null) {
                    btnFavItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                boolean notLoggedInNeedToDoType = false;
                                String globesUserNamePref = getUserID(ctx);
                                if (TextUtils.isEmpty(globesUserNamePref)) {
                                    Intent i = new Intent(act, Login.class);
                                    i.putExtra("didToFavList", did);
                                    act.startActivityForResult(i, 200);
                                } else {
                                    if (ItemIsInFavListAlready(ctx, did))
                                        FRB.sendAddRemoveToFavFromArticles(ctx, false, notLoggedInNeedToDoType);
                                    else
                                        FRB.sendAddRemoveToFavFromArticles(ctx, true, notLoggedInNeedToDoType);
                                    SaveFavItem(ctx, did, btnFavItem, notLoggedInNeedToDoType, true);
                                }
                            } catch (Exception e) {
                                Err("btnFavItem click", e.toString());
                            }
                        }
                    });
                }

                if (btnMailSharing != null) {
                    final String finalDocumentTitle1 = documentTitle;
                    btnMailSharing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                SendMail(act, finalDocumentTitle1, link2share);
                                if(doc!=null){FRB.sendShareEvent(ctx, 4, doc);}
                            } catch (Exception e) {
                                Err("btnMailSharing click", e.toString());
                            }
                        }
                    });
                }

                if (btnFacebook != null) {
                    Helper.Log("btnFacebook 1");
                    btnFacebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Helper.Log("btnFacebook 2");
                                String fbShare = Definitions.facebookShareLink + URLEncoder.encode(link2share, "UTF-8");
                                openExtLink(act, fbShare, false);
                                if(doc!=null){FRB.sendShareEvent(ctx, 1, doc);}
                            } catch (Exception e) {
                                Err("btnFacebook click", e.toString());
                            }
                        }
                    });
                }

                if (btnTwitter != null) {
                    final String finalDocumentTitle2 = documentTitle;
                    btnTwitter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri tweetUri = Uri.parse(String.format(Definitions.TWITTER_SHARE_LINK, URLEncoder.encode(finalDocumentTitle2, "utf-8"), link2share));
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, tweetUri));
                                Helper.Log("btnTwitter: " + finalDocumentTitle2 + "===" + link2share);
                                if(doc!=null){FRB.sendShareEvent(ctx, 2, doc);}
                            } catch (Exception e) {
                                Err("btnTwitter click", e.toString());
                            }
                        }
                    });
                }

                if (btnWhatsApp != null) {
                    btnWhatsApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Helper.Log("btnWhatsApp.Clicked");
                                SendWhatsApp(ctx, link2share);
                                if(doc!=null){FRB.sendShareEvent(ctx, 3, doc);}
                            } catch (Exception e) {
                                Err("btnWhatsApp click", e.toString());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Helper.Err("setShareButtons", e.toString());
        }
    }

    public static boolean IsSavedTagit(Context ctx, String tagit) {
        boolean ret = false;

        try {
            String username = getUserID(ctx);
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(tagit)) {
                final String tagitPREF = "_globesTagitItems_" + username;
                getPrefSet(ctx, tagitPREF);
            }
        } catch (Exception e) {
            Err("IsSavedTagit", e.toString());
        }

        return ret;
    }

    /*
     * type 0 toggles the newsletter flag, 1 toggles push, 2 removes the tagit.
     * Returns true if the tagit ends up added.
     */
    public static boolean SetTagitByType(Context ctx, String keyName, String tagitName, String articleID, int type) {
        boolean ret = false;

        try {
            String tName = tagitName;
            if (!TextUtils.isEmpty(tagitName))
                tName = tagitName.replace("_", " ");

            Log("SetTagitByType: " + keyName + "===" + tName + "===" + articleID + "===" + type);

            String username = getUserID(ctx);
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(keyName)) {
                Hashtable<String, UserTagit> dtTagit = DataStore.getInstance().getUserTagiotExt();
                UserTagit userTagit = null;
                boolean isNotLocalStorage = false;
                if (dtTagit != null) {
                    if (!dtTagit.containsKey(keyName)) {
                        isNotLocalStorage = true;
                        userTagit = new UserTagit(keyName, tName, "", (type == 0), (type == 1));
                        dtTagit.put(keyName, userTagit);
                        DataStore.getInstance().setUserTagiotExt(dtTagit);
                        Log("SetTagitByType add new: " + keyName + "===" + dtTagit.size());
                    } else {
                        isNotLocalStorage = false;
                        userTagit = dtTagit.get(keyName);
                    }
                }

                String actionNeed2Apply = "delete";
                switch (type) {
                    case 0:
                        if (userTagit != null) {
                            boolean isNL = isNotLocalStorage || !userTagit.isNL();
                            DataStore.getInstance().setUserTagitStatusByType(ctx, keyName, "", type, isNL);
                            if (!isNL) {
                                FRB.sendRemoveAlert(ctx, tName, articleID);
                            }
                            if (isNL) {
                                actionNeed2Apply = "add";
                            }
                        } else {
                            actionNeed2Apply = "add";
                        }
                        break;
                    case 1:
                        if (userTagit != null) {
                            boolean isPush = true;
                            isPush = isNotLocalStorage || !userTagit.isPush();
                            if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("myglobesnotificationsPref_v2", false) && Definitions.pushEnableToCreatePrivateUserTopic && !TextUtils.isEmpty(username))
                                FBManagePushTopic(ctx, keyName, isPush, false);
                            DataStore.getInstance().setUserTagitStatusByType(ctx, keyName, "", type, isPush);
                            if (isPush) {
                                actionNeed2Apply = "add";
                            }
                        } else {
                            actionNeed2Apply = "add";
                        }
                        break;
                    case 2:
                        DataStore.getInstance().removeUserTagit(ctx, keyName);
                        FBManagePushTopic(ctx, keyName, false, false);
                        actionNeed2Apply = "add";
                        break;
                    default:
                        actionNeed2Apply = "add";
                        break;
                }

                if (actionNeed2Apply == "add" && !TextUtils.isEmpty(tName))
                    FRB.sendSaveAlert(ctx, tName, articleID);

                ret = actionNeed2Apply == "add";
            }
        } catch (Exception e) {
            Err("SetTagitByType", e.toString());
        }

        return ret;
    }

    public static boolean SaveTagit(Context ctx, String prefValues, String tagitId, String articleID) {
        boolean retVal = false;
     /*
        Returns true if was added, false if was removed
     */
        try {
            Log("SaveTagit: " + prefValues + "===" + tagitId + "===" + articleID);
            String username = getUserID(ctx);
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(prefValues)) {
                final String tagitPREF = "_globesTagitItems_" + username;

                String actionNeed2Apply = "delete";
                Set<String> sTagit = null;
                sTagit = getPrefSet(ctx, tagitPREF);


                if (sTagit != null && sTagit.contains(prefValues)) {
                    actionNeed2Apply = "delete";
                } else {
                    actionNeed2Apply = "add";
                }

                String url = String.format(Definitions.ADD_TAGIT_URL, username, prefValues, actionNeed2Apply);
                String sTagitRes = null;
                try {
                    sTagitRes = (String) new HttpGetRequest().execute(url).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                UpdateLocalData(ctx, prefValues, tagitPREF);

                if (!TextUtils.isEmpty(tagitId)) {
                    try {
                        boolean isAdd = true;
                        List<String> prefUsetTagit = DataStore.getInstance().getUsetTagiot();
                        if (prefUsetTagit != null) {
                            if (prefUsetTagit.contains(tagitId)) {
                                prefUsetTagit.remove(tagitId);
                                isAdd = false;
                            } else {
                                prefUsetTagit.add(tagitId);
                                isAdd = true;
                            }
                        } else {
                            isAdd = true;
                        }

                        DataStore.getInstance().setUsetTagiot(prefUsetTagit);
                        FRB.sendTagitEvent(ctx, isAdd, articleID, tagitId, prefUsetTagit);
                    } catch (Exception e) {
                        Err("SaveTagit setUsetTagiot", e.toString());
                    }
                }
                retVal = actionNeed2Apply == "add";
                Log("SaveTagit: " + prefValues + " type: " + actionNeed2Apply + " url: " + url + " result: " + sTagitRes);
            }
        } catch (Exception e) {
            Err("SaveTagit", e.toString());
        }

        return retVal;
    }

    public static class HttpGetRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpHandler sh = new HttpHandler();
                Helper.Log("HttpGetRequest 0: " + params[0]);
                String response = sh.ServiceCall(params[0]);
                Helper.Log("HttpGetRequest 1: " + response);
            } catch (Exception e) {
                Helper.Err("HttpGetRequest doInBackground", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Helper.Log("HttpGetRequest 2: " + result);
        }
    }
}
