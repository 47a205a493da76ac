/*
 * Static helpers shared by the app's screens: stored user state, moving between activities,
 * push-topic subscriptions, the paywall composer, image loading, statistics pings, and small
 * array, string and date utilities. Most user state is kept in the default SharedPreferences
 * through savePref/getPref and their set, bool and long variants, so the user id, secret, status
 * and saved sets survive restarts. Settings and flags that change at runtime live in static fields
 * of Definitions, which many methods here read and overwrite. Network work goes through
 * AsyncHttpClient callbacks or the nested AsyncTask classes, whose onPostExecute runs on the main
 * thread. Push changes funnel through FBManagePushTopic, which keeps the saved topic set, the
 * Firebase topics and the AWS topics in step. Most methods catch their own exceptions and report
 * them through Err, so callers get a default value instead of an exception.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import il.co.evrebex.android.Objects.EncodeType;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.Tagit;
import io.piano.android.composer.showtemplate.ShowTemplateController;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import com.facebook.share.widget.ShareDialog;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.Parsers.HttpHandler;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import il.co.evrebex.android.Objects.ChartBeatStruct;
import il.co.evrebex.android.Objects.FontManager;
import java.util.HashSet;
import org.apache.commons.lang3.StringUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.MenuItemData;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import il.co.evrebex.android.Adapters.NodeLazyAdapter2018;
import il.co.evrebex.android.Objects.AdUnit;
import il.co.evrebex.android.Objects.FavListManager;
import il.co.evrebex.android.Objects.TagiotSearchManager;
import java.text.ParsePosition;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import com.google.firebase.messaging.FirebaseMessaging;
import il.co.evrebex.android.Objects.AWSPush;
import java.util.HashMap;
import android.provider.Settings;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import java.util.TimeZone;
import android.webkit.JavascriptInterface;
import com.google.android.material.snackbar.Snackbar;
import il.co.evrebex.android.Objects.Interfaces;
import io.piano.android.composer.Composer;
import io.piano.android.composer.MeterActiveListener;
import io.piano.android.composer.MeterExpiredListener;
import io.piano.android.composer.NonSiteListener;
import io.piano.android.composer.ShowLoginListener;
import io.piano.android.composer.ShowTemplateListener;
import io.piano.android.composer.exception.ComposerException;
import io.piano.android.composer.exception.ComposerExceptionListener;
import io.piano.android.composer.model.ActiveMeter;
import io.piano.android.composer.model.MeterActive;
import io.piano.android.composer.model.MeterExpired;
import io.piano.android.composer.model.NonSite;
import io.piano.android.composer.model.ShowLogin;
import io.piano.android.composer.model.ShowTemplate;
import io.piano.android.composer.showtemplate.ComposerJs;
import io.piano.android.oauth.ui.activity.OAuthActivity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.Window;
import android.widget.ProgressBar;
import com.cyratra.android.TBLClassicPage;
import com.cyratra.android.TBLClassicUnit;
import com.cyratra.android.listeners.TBLClassicListener;
import java.util.Iterator;
import com.dxmdp.android.DataManagerProvider;
import com.dxmdp.android.requests.event.EventRequestProperties;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utility class for the client
 */
public class Helper {
    //A Helper Class for common functions.


    private static final int REQUEST_CODE_OAUTH = 42;
    private static final String PIANO_AID = "YOUR_PIANO_AID";

    /**
     * Gate shared by PaywallAnimation and SlideAnimation. It is set false while a shown top
     * message waits to slide back up and returns to true once the bar is hidden. While it is
     * false, another slide-down's end callback schedules no second slide-up, so two overlapping
     * messages never queue two hide sequences on the same bar.
     */
    private static boolean shouldFireSlideUp = true;
    /**
     * Holds the controller returned the last time the composer showed a paywall template; each new
     * template replaces it, so only the most recent one is kept here.
     */
    private static ShowTemplateController showTemplateController;

    /**
     * Every catch block in this class reports through here, under the fixed tag "aaa" with the
     * caller's label in front of the error. The Log method further down has an empty body, so Err
     * is the only one of this class's own log helpers that reaches logcat.
     */
    public static void Err(String fName, Object err) {
        Log.e("aaa", fName + " Error: " + err);
    }

    /**
     * Builds a non-cancelable alert whose only button dismisses it. The context must be able to
     * host a dialog; if it cannot, for example an application context, show() throws and the
     * message is only logged, so the user sees nothing.
     */
    public static void showErrorDialog(Context context, String err) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Error")
                    .setMessage(err)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            Err("showErrorDialog", e.getMessage());
        }
    }

    /**
     * Returns a reversed copy and leaves the caller's list as it was. A null list makes addAll
     * throw, and nothing here catches that.
     */
    public static List<Tagit> ReverseTagitList(List<Tagit> mList) {
        List<Tagit> tmpList = new ArrayList<>();
        tmpList.addAll(mList);
        Collections.reverse(tmpList);
        return tmpList;
    }


    /**
     * Reverses in place and returns the same array object, so anyone holding the original
     * reference sees the new order. Mirrored pairs are swapped up to the middle: for {1,2,3,4,5}
     * the loop runs for i 0 and 1, giving {5,4,3,2,1} with the centre element untouched. Null or
     * empty input comes back as it is.
     */
    public static int[] ReverseArrayInt(int[] arr) {
        try {
            Log("ReverseArrayInt");
            if (arr != null && arr.length != 0) {

                int tmp;
                int len = arr.length;
                for (int i = 0; i < len / 2; i++) {
                    tmp = arr[i];
                    arr[i] = arr[len - 1 - i];
                    arr[len - 1 - i] = tmp;
                }
            }
        } catch (Exception e) {
            Err("ReverseArrayInt", e.toString());
        }
        return arr;
    }

    /**
     * Rotates left by one into a new array: the copy is grown by one slot, the first element is
     * written into that slot, and the copy is then sliced from index 1. For {7,8,9} the grown copy
     * is {7,8,9,7} and the result is {8,9,7}. An empty or null array throws inside the try, the
     * error is logged and the input is returned unchanged.
     */
    public static <T> int[] moveFirstToEnd(int[] arr) {
        try {
            int len = arr.length;
            Integer firstElement = arr[0];
            arr = Arrays.copyOf(arr, len + 1);
            arr[len] = firstElement;
            int[] result = Arrays.copyOfRange(arr, 1, arr.length);
            return result;
        } catch (Exception e) {
            Err("moveFirstToEnd", e.toString());
        }
        return arr;
    }

    /**
     * Places did at the front and, when more than one element results, also at the end, which lets
     * swiping wrap from the last page back to the first. ArrayUtils.removeElement drops only the
     * first occurrence of did. For {4,5,6} with did 5: removal gives {4,6}, the insert at 0 gives
     * {5,4,6}, and the append gives {5,4,6,5}. For {5} alone the result stays {5}. A did not
     * present at all is still added.
     */
    public static <T> int[] rebuildDocsArrayForSwipe(int[] arr, int did) {
        int[] results = arr;
        try {
            Log("rebuildDocsArrayForSwipe: " + did);
            results = ArrayUtils.removeElement(arr, did);  //remove
            results = ArrayUtils.add(results, 0, did); // insert into 0 order
            Log("rebuildDocsArrayForSwipus: " + results.length);
            if (results.length > 1) {
                results = ArrayUtils.add(results, did); // insert to last
            }
        } catch (Exception e) {
            Err("rebuildDocsArrayForSwipe", e.toString());
        }
        return results;
    }

    /**
     * Linear scan for the first equal value. A null array makes the for-each throw, which is
     * caught and gives false.
     */
    public static boolean arrContains(int[] arr, int find) {
        try {
            for (int inside : arr) {
                if (find == inside) {
                    return true;
                }
            }
        } catch (Exception e) {
            Err("arrContains", e.toString());
            return false;
        }
        return false;
    }

    /**
     * Returns the index of the first match or -1; a null array is treated as empty rather than
     * thrown on.
     */
    public static int arrFind(int[] arr, int find) {
        try {
            int len = arr == null ? 0 : arr.length;
            for (int i = 0; i < len; i++) {
                if (arr[i] == find) {
                    return i;
                }
            }
        } catch (Exception e) {
            Err("arrFind", e.toString());
            return -1;
        }
        return -1;
    }

    /**
     * Moves docId to index 1, right after whatever is first once it is removed: {9,3,5} with docId
     * 5 gives {9,5,3}. Only the first occurrence is removed. If the array is empty after the
     * removal, inserting at index 1 is out of range and ArrayUtils.add throws, and this method
     * does not catch it.
     */
    public static int[] putFolderAtStartArray(int[] docs, int docId) {
        int[] tmp = ArrayUtils.removeElement(docs, docId);
        return ArrayUtils.add(tmp, 1, docId);
    }

    /**
     * True when Integer.parseInt accepts the text. parseInt reports null input as
     * NumberFormatException too, so null gives false.
     */
    public static boolean tryParseInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Parses or returns 0, so an invalid string and a real "0" look the same to the caller.
     */
    public static Integer tryParseToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same as above, but the caller chooses the value returned for text that does not parse,
     * including null.
     */
    public static Integer tryParseToInt(String value, int default_return) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return default_return;
        }
    }

    /**
     * Returns 0 when the text is not a float. Float.parseFloat throws NullPointerException on
     * null, which this catch does not cover.
     */
    public static float tryParseToFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the text parses as a double. Double.parseDouble throws NullPointerException on
     * null, which this catch does not cover.
     */
    public static boolean tryParseDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds a format pattern from place, e.g. place 2 gives "%.2f", so 3.14159 becomes "3.14".
     * The default locale decides the decimal separator. A negative place makes an invalid pattern;
     * that error is swallowed and the result is an empty string.
     */
    public static String roundNum(float num, int place) {
        String results = "";
        try {
            results = String.format("%." + String.valueOf(place) + "f", num);
        } catch (Exception e) {
        }
        return results;
    }

    /**
     * Cancels a single scheduled task if there is one; null is ignored.
     */
    public static void clearTimerTaks(TimerTask timer) {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                Err("clearTimerTaks", e.toString());
            }
        }
    }

    /**
     * Cancels a whole Timer thread and all of its tasks; null is ignored.
     */
    public static void clearTimers(Timer timer) {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                Err("clearTimers", e.toString());
            }
        }
    }

    /**
     * Folds long ids into folder ids: parse the text, and when the value is 100000 or more, divide
     * it by 1000 with integer truncation. 123456789 becomes 123456, 54321 stays 54321, and text
     * that is not numeric gives 0. Negative values are never divided, because their quotient by
     * 100000 is not above zero.
     */
    public static int setFolderID(String DID) {
        int Value = 0;
        try {
            Value = Helper.tryParseToInt(DID);
            if ((Value / 100000) > 0)
                Value = Value / 1000;
        } catch (Exception e) {
            Err("setFolderID", e.toString());
        }
        return Value;
    }


    /**
     * Unboxes the list into int[]. A null list gives the one-element array {0} rather than an
     * empty array. A null element inside the list makes ArrayUtils.toPrimitive throw.
     */
    public static int[] castArrayOfIntegers(List<Integer> IntegerList) {
        if (IntegerList != null) {
            Integer[] integerArray = IntegerList.toArray(new Integer[IntegerList.size()]);
            return ArrayUtils.toPrimitive(integerArray);
        }
        return new int[]{0};
    }


    public static String extractImageUrl(String src) {

        if (TextUtils.isEmpty(src)) return null;

        String res = "";
        int n1 = src.indexOf("http:");
        int n2 = src.indexOf("https:");
        int n3 = src.indexOf("ftp:");
        if (n1 > -1) res = src.substring(n1);
        else if (n2 > -1) res = src.substring(n2);
        else if (n3 > -1) res = src.substring(n3);
        res = res.split(" ")[0];
        return res;
    }


    /**
     * Reads text in the form "Mon Jan 05 14:30:00 UTC+0200 2015" and renders it as "HH:mm
     * dd/MM/yyyy" in the device time zone. The process-wide default locale is set to English
     * first, so the English day and month names parse; that change stays in effect for the rest of
     * the app. A parse failure gives an empty string.
     */
    public static String getDateTime(String str) {
        if (TextUtils.isEmpty(str)) return "";

        String result = "";
        Locale.setDefault(Locale.ENGLISH);
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'UTC'ZZZ yyyy");
        try {
            Date date = dateFormatSrc.parse(str);
            SimpleDateFormat dateFormatDestination = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            result = dateFormatDestination.format(date);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * URL-encodes the text as UTF-8, turns the '+' signs URLEncoder uses for spaces back into
     * spaces, and wraps the result in an HTML page laid out right to left, with line height chosen
     * by eType. Other characters stay percent-encoded in the markup: "a&b c" becomes "a%26b c".
     * Null content makes encode throw NullPointerException, which escapes because only
     * UnsupportedEncodingException is caught; a null eType fails in the switch the same way.
     */
    public static String encodeTextForWebView(String content, EncodeType eType) throws UnsupportedEncodingException {
        String encoded = "";

        try {
            encoded = URLEncoder.encode(content, "utf-8");
            encoded = encoded.replaceAll("\\+", " ");
        } catch (UnsupportedEncodingException e) {
            Log.e("devlog", "error 2301", e);
        }
        StringBuilder result = new StringBuilder("<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><body style=\"direction:rtl;\">");
        switch (eType) {
            case TYPE_TITLE:
                result.append("<strong style=\"line-height:30px\">" + encoded.trim() + "</strong>");
                break;
            case TYPE_BODY:
                result.append("<span style=\"line-height:23px\">" + encoded.trim() + "</span>");
                break;
            case TYPE_SUBTITLE:
                result.append("<strong style=\"line-height:25px\">" + encoded.trim() + "</strong>");
                break;
        }
        result.append("</body></html>");
        return result.toString();
    }


    //call report url
    public static void sendReportEventAsync(String url) {
        // Sends a GET request and forgets it, as used for report and counter URLs. The response
        // body is ignored and only the status is logged. The user agent carries the version code
        // and name that getAppInfo copied into Definitions, so getAppInfo should run before this
        // is called.
        try {

            AsyncHttpClient client = new AsyncHttpClient();

            Log("sendReportEventAsync start:" + url);

            client.setUserAgent("android app VersionCode=" + Definitions.CURRENT_APP_VERSION_CODE + "  VersionName=" + Definitions.CURRENT_APP_VERSION_NAME);
            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log("sendReportEventAsync onSuccess statusCode: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Err("sendReportEventAsync onFailure", statusCode);
                }
            });
        } catch (Exception e) {
            Err("sendReportEventAsync", e.toString());
        }
    }

    /**
     * Builds the init parameters for the video player selected by TVPlayerType 2. The ad tag URL
     * is percent-encoded before it is stored, so the player receives it in encoded form. A null ad
     * URL throws inside encode, and the object is returned holding only siteKey.
     */
    public static JSONObject getInitParamsJSON(String imaAdTagUrl, String videoID) {
        JSONObject initParams = new JSONObject();

        Log.e("devlog", "getInitParamsJSON: " + Definitions.artimediaSiteKey + "===" + Definitions.artimediaEnablePreroll + "===" + videoID);
        try {
            initParams.put("siteKey", Definitions.artimediaSiteKey);
            initParams.put("videoURL", URLEncoder.encode(imaAdTagUrl, "UTF-8"));
            initParams.put("videoID", videoID);
            initParams.put("enablePreRoll", Definitions.artimediaEnablePreroll);
            initParams.put("isLive", false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initParams;
    }


    //----------------------------------------------------------------------------------
    public static void playVideo(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        // Definitions.TVPlayerType picks the path: 1 opens the JWPlayerData activity, 2 only sends
        // the statistics, and any other value does nothing at all. Note the parameter roles:
        // ArtiPlayerURL is the video itself, and JWPlayerXMLUrl is the counter URL that gets
        // pinged.
        try {
            if (Definitions.TVPlayerType == 1)
                startJWPlayer(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
            else if (Definitions.TVPlayerType == 2)
                startArtiPlayer(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("playVideo", e.toString());
        }
    }


    /**
     * Starts the player with NEW_TASK, so a non-activity context works. The video URL goes in as
     * "video_url" and the counter URL as "video_counter". Statistics are sent only when
     * startActivity returns without throwing.
     */
    public static void startJWPlayer(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {
            Intent playVideos = new Intent(context, JWPlayerData.class);
            playVideos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            playVideos.putExtra("did", DID);
            playVideos.putExtra("video_url", ArtiPlayerURL);    //string
            playVideos.putExtra("video_counter", JWPlayerXMLUrl);
            playVideos.putExtra("opener", categoryName);
            context.startActivity(playVideos);

            sendTVStat(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("startJWPlayer", e.toString());
        }
    }


    /**
     * Sends the same statistics as startJWPlayer but opens no screen of its own.
     */
    public static void startArtiPlayer(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {

            sendTVStat(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("startArtiPlayer", e.toString());
        }

    }


    /**
     * Pings the counter URL first, then chooses the analytics label. The default is a fixed
     * home-page label. A numeric DID with an empty category gives an article label ending in the
     * DID. A category that parses to a positive number gives a section label, and that one wins
     * over the article label. For DID "123" with category "" the article label with 123 is used;
     * for category "45" the section label with 45. The same label is passed to both the GA and the
     * FRB calls.
     */
    private static void sendTVStat(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {
            // The counter URL is pinged before the label is chosen, so a failure in the labelling
            // below does not stop the ping.
            Log("sendTVStat: " + DID + "===url: " + ArtiPlayerURL + "===stat: " + JWPlayerXMLUrl);
            sendReportEventAsync(JWPlayerXMLUrl);
            // Setting GA
            String VideoNameGA = "דף הבית";
            if (tryParseToInt(DID) > 0 && categoryName.equals("")) {
                VideoNameGA = "כתבה_" + DID;
            }
            String VideoType = VideoNameGA;
            if (tryParseToInt(categoryName) > 0) {
                VideoType = "מדור_" + categoryName;
                VideoNameGA = VideoType;
            }
            GA.writeEventToGoogleAnalytics(context, VideoType, "click", ArtiPlayerURL);
            FRB.sendGlobesTVEvent(context, DID, VideoNameGA);
        } catch (Exception e) {
            Err("sendTVStat", e.toString());
        }
    }

    //end Video player stuff
    //----------------------------------------------------------------

    //piano paywall stats
    public static void sendPaywallAsyncData(String stat_url) {
        // Adds the pianoispaywall flag, "1" or "0", to the stat URL before sending it. A non-empty
        // response is parsed as an integer into Paywall_Counter_From_DB, where the paywall code
        // reads the server-side counter; a body that is not numeric stores 0. An empty body leaves
        // the old counter as it was.
        try {
            stat_url += "&pianoispaywall=" + (Definitions.PianoIsPaywall ? "1" : "0");
            Log("sendPaywallAsyncData start: " + stat_url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(Definitions.AndroidAppUserAgent);
            client.get(URLEncoder.encode(stat_url, "utf-8"), null, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log("sendPaywallAsyncData onSuccess: " + responseString);
                    if (!TextUtils.isEmpty(responseString))
                        Definitions.Paywall_Counter_From_DB = tryParseToInt(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log("sendPaywallAsyncData onFailure:" + statusCode + "===" + responseString);
                }
            });
        } catch (Exception e) {
            Err("sendPaywallAsyncData", e.toString());
        }
    }


    /**
     * Strips a leading "1" and the run of zeros right after it, for text longer than one
     * character. "1005abc" has two zeros, so substring(3) gives "5abc", and "10" gives "". Text
     * not starting with "1", or of length 0 or 1, comes back unchanged; null is caught and
     * returned as null.
     */
    public static String removeOneAndZero(String picUrl) {
        try {
            String lastUrl = picUrl;
            int len = lastUrl.length();
            if (len > 1) {
                int zeroCounter = 0;
                if (lastUrl.startsWith("1")) {
                    for (int i = 1; i < len; i++) {
                        if (lastUrl.charAt(i) == '0') {
                            zeroCounter++;
                        } else {
                            break;
                        }
                    }
                    // drop the leading "1" and the zeros after it
                    lastUrl = lastUrl.substring(zeroCounter + 1);
                    return lastUrl;
                }
            }
        } catch (Exception e) {
            Err("removeOneAndZero", e.toString());
        }
        return picUrl;
    }


    /**
     * Returns the shortest text between the first sTag and the next eTag. Both tags are used as
     * regular expressions, so characters such as '?' or '.' in them act as regex syntax. With no
     * match, or on any error, it returns the sentinel "unknown", which callers test for. For
     * "a?fid=12&did=7&" with tags "fid=" and "&" the result is "12".
     */
    public static String getSubStringByValueAd(String adSrc, String sTag, String eTag) {
        try {
            Pattern p = Pattern.compile(sTag + "(.*?)" + eTag);
            Matcher m = p.matcher(adSrc);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
        }
        return "unknown";
    }

    /**
     * Loads src into the view. GIFs go through Glide, with a transparent placeholder and a
     * transparent error drawable. All other images, and any GIF whose Glide setup throws, go
     * through Picasso with fit, centerInside and a not-found stub on error. An empty src shows the
     * stub straight away.
     */
    public static void loadImageIntoView(final Context mContext, final ImageView front, String src) {

        try {
            if (!TextUtils.isEmpty(src)) {
                // Index just past the last slash; when encoding is on, only the file-name part
                // after it gets encoded.
                int lastIndex = src.lastIndexOf('/') + 1;
                // Taken from the last dot in the whole URL, so "h/a.b/c" yields ".b/c". A src with
                // no dot at all throws here, and the outer catch logs it without loading anything.
                String imgExtension = src.substring(src.lastIndexOf("."));

                ///GIF
                if (imgExtension.toLowerCase().equals(".gif")) {

                    try{
                        Log("loadImageIntoView gif src: "+src);

                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                                .error(new ColorDrawable(Color.TRANSPARENT))
                                .priority(Priority.HIGH);
                        Context context = mContext;
                        Glide.with(context)
                                .load(src)
                                .apply(requestOptions)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log("loadImageIntoView onLoadFailed");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log("loadImageIntoView onResourceReady");
                                        return false;
                                    }
                                })
                                .into(front);
                        // Returning here keeps the Picasso request below from loading the same GIF
                        // over Glide's.
                        return;
                    }catch (Exception e) {
                        Log("loadImageIntoView Gif Glide Exception src: "+src+"==="+e.toString());
                    }
                }

                URI uriSrown = Definitions.loadAndroidImagesWithEncoding ? new URI(src.substring(0, lastIndex) + URLEncoder.encode(src.substring(lastIndex), "UTF-8")) : new URI(src);

                Log("loadImageIntoView src: "+uriSrown);

                ColorDrawable theDrawable = new ColorDrawable(Color.TRANSPARENT);

                // An existing "%20" becomes "%2520" after the encoding above, so it is turned back
                // into "%20" here. When HTTPS loading is off, every "https:" in the URL is
                // rewritten to "http:" before the load.
                if(Definitions.loadImagesAsHTTPS)
                    Picasso.get()
                            .load(uriSrown.toString().replace("%2520","%20"))
                            .placeholder(theDrawable) // optional
                            .fit()
                            .centerInside()
                            .error(R.drawable.stub_image_not_found)    // optional
                            .into(front);
                else
                    Picasso.get()
                            .load(uriSrown.toString().replace("%2520","%20").replace("https:","http:"))
                            .placeholder(theDrawable) // optional
                            .fit()

                            .centerInside()

                            .error(R.drawable.stub_image_not_found)    // optional
                            .into(front);

            } else
                Picasso.get().load(R.drawable.stub_image_not_found).into(front);

        } catch (Exception e) {
            Log("loadImageIntoView Exception src: "+src+"==="+e.toString());
        }
    }

    /**
     * Copies the version name, version code and package name from the PackageManager into
     * Definitions. Other helpers read them from there, such as the user agents in
     * sendReportEventAsync and sendAlertStatusToServer and the support mail body in OpenRedMailTo.
     */
    public static void getAppInfo(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            Definitions.CURRENT_APP_VERSION_NAME = versionName;
            Definitions.CURRENT_APP_VERSION_CODE = versionCode;
            Definitions.PACKAGE_NAME = context.getPackageName();
        } catch (Exception e) {
            Err("getAppInfo", e.toString());
        }
    }

    /**
     * Formats the values that getAppInfo stored; before that has run it shows whatever Definitions
     * holds.
     */
    public static String showAppInfo() {
        return "versionCode: " + Definitions.CURRENT_APP_VERSION_CODE + "  versionName: " + Definitions.CURRENT_APP_VERSION_NAME;
    }


    //----------------------------
    public static void ErrorMessage(Context context, int MessageNum) {

        // Codes 2 through 7 pick a message text from Definitions, and any other code keeps the
        // JSON-load error text. A toast appears for every code except 2, which shows only when
        // SHOW_INTERNET_CONNECTION_ERROR_MESSAGE is on.
        String ErrorText = Definitions.ErrorLoadJson;
        Log("ErrorMessage: " + MessageNum);
        switch (MessageNum) {
            case 2:
                ErrorText = Definitions.ErrorInternetConnection;
                break;
            case 3:
                ErrorText = Definitions.ErrorMessage321;
                break;
            case 4:
                ErrorText = Definitions.ErrorMessage421;
                break;
            case 5:
                ErrorText = Definitions.ErrorMessage521;
                break;
            case 6:
                ErrorText = Definitions.ErrorMessage731;
                break;
            case 7:
                ErrorText = Definitions.ErrorMessage851;
                break;
        }
        if (((MessageNum == 2) && Definitions.SHOW_INTERNET_CONNECTION_ERROR_MESSAGE) || MessageNum != 2)
            Toast.makeText(context, ErrorText, Toast.LENGTH_LONG).show();   //TOAST SHOW ERROR
    }

    //=============================================================


    //   \\// open WebPage In New Activity
    public static void OpenWebPageInNewActivity(Context context, String Url) {
        // Opens the in-app web view with CLEAR_TOP. If the first start throws, it retries with
        // NEW_TASK, the flag that allows starting from a non-activity context; if that also fails,
        // it returns before reporting any screen. Only a successful first attempt stores the URL
        // in LAST_LOADED_URL_IN_WEBVIEW.
        Intent webpage = null;
        try {
            Log("OpenWebPageInNewActivity: " + Url + "===" + context.getClass().getSimpleName());
            webpage = new Intent(context, il.co.evrebex.android.WebViewActivity.class);
            webpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            webpage.putExtra("WEBVIEW_URL", Url);
            context.startActivity(webpage);
            Definitions.LAST_LOADED_URL_IN_WEBVIEW = Url;
        } catch (Exception e) {
            try {
                webpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webpage);
                Err("OpenWebPageInNewActivity", e.toString());
            } catch (Exception er) {
                Err("OpenWebPageInNewActivity", er.toString());
                return;
            }
        }

        // Reports a screen name to FRB by matching fixed page names, or configured did and fid
        // values, in the lowercased URL. The first match wins, and a URL matching none of them
        // reports nothing.
        try {
            if (Url.trim().toLowerCase().contains("manageacount.aspx")) {
                FRB.sendCurrentScreen2(context, "Settings", "Settings");
            } else if (Url.trim().toLowerCase().contains("clients_service.aspx")) {
                FRB.sendCurrentScreen2(context, "client_service/", "Service");
            } else if (Url.trim().toLowerCase().contains("fid=" + Definitions.frbQAStat)) {
                FRB.sendCurrentScreen2(context, "Q&A", "Q&A");
            } else if (Url.trim().toLowerCase().contains("did=" + Definitions.frbTermsStat)) {
                FRB.sendCurrentScreen2(context, "did=" + Definitions.frbTermsStat, "Terms of service");
            } else if (Url.trim().toLowerCase().contains("did=" + Definitions.frbContactStat)) {
                FRB.sendCurrentScreen2(context, "did=" + Definitions.frbContactStat, "contact us");

            } else if (Url.trim().toLowerCase().contains("did=" + Definitions.frbPrivacyStat)) {
                FRB.sendCurrentScreen2(context, "privacy", "privacy");
            }
        } catch (Exception e) {
            Err("OpenWebPageInNewActivity", e.toString());
        }
    }


    //   \\// open WebPage In New Activity
    public static void OpenWebPageInNewActivity2(Context context, String Url) {
        // Like OpenWebPageInNewActivity, but without CLEAR_TOP and without screen reporting. The
        // NEW_TASK retry sits outside any try, so a second failure propagates to the caller.
        Intent webpage = null;
        try {
            Log("OpenWebPageInNewActivity2: " + Url + "===" + context.getClass().getSimpleName());
            webpage = new Intent(context, il.co.evrebex.android.WebViewActivity.class);
            webpage.putExtra("WEBVIEW_URL", Url);
            context.startActivity(webpage);

            Definitions.LAST_LOADED_URL_IN_WEBVIEW = Url;
        } catch (Exception e) {
            webpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webpage);
            Err("OpenWebPageInNewActivity2", e.toString());
        }
    }


    /**
     * Forces left-to-right layout for the whole window, whatever the device locale's direction.
     */
    public static void SetActivityDirection(Activity activity) {
        // set LTR direction
        View decorView = activity.getWindow().getDecorView();
        // Set on the decor view, it applies to the whole window.
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    }

    /**
     * "[300,250],[320,50]" becomes "300,250|320,50": pairs are separated by '|' and the brackets
     * are dropped.
     */
    public static String formatAdUnitSizes(String adUnitSizes) {
        return adUnitSizes.replace("],[", "|").replace("[", "").replace("]", "");
    }

    /**
     * Seconds since LAST_INTERSTITIAL_LOADING_TIME. This only measures; it does not move the mark,
     * which is updated where an interstitial loads. With no time recorded yet, it seeds one an
     * hour back, so the first call returns 3600. Any error returns 1000.
     */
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

    /**
     * Unlike the interstitial version, this both measures and resets. The first call records now
     * and returns -1. Each later call returns the seconds since the previous call and moves the
     * mark to now, so two calls 90 seconds apart return -1 and then 90.
     */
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

    /**
     * Reads the document id from a push payload, using the key name held in PushAppDidKey. Empty
     * input, bad JSON or a missing key all give null.
     */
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

    /**
     * Handles a click on a recommendation link, pinging it first. If the decoded URL has a "redir"
     * parameter, that target opens externally. Otherwise a fid closes the current screen, a did
     * opens the article screen, and anything else opens the raw URL in a browser. The did may sit
     * directly in the URL or inside a wrapped "url" parameter as did or fbdid. For clicks that
     * came from a push, the launching activity is finished, and some branches end the process with
     * System.exit.
     */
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
                    // From a push: when the app is already open, the link opens after a one-second
                    // delay and the process stays alive. Otherwise the activity finishes and the
                    // process exits right after the browser intent is started.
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
            // Appending '&' lets the '&' end tag also match a parameter at the very end of the
            // URL. "unknown" means no match was found.
            String fid = getSubStringByValueAd(url + "&", "fid=", "&");
            String did = getSubStringByValueAd(url + "&", "did=", "&");
            // When the outer URL carries no did, the wrapped URL's own query is searched, first
            // for did and then for fbdid.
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
            // A folder link only closes this screen; nothing else is opened for it here.
            if (!fid.equals("unknown")) {
                act.finish();
            } else if (!TextUtils.isEmpty(did) && !did.equals("unknown")) {
                try {
                    intent = new Intent(act, DocumentSingleActivity.class);
                    intent.putExtra("caller", "webview");
                    // Only the text before the first space is passed on as did.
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
                // Neither a fid nor a did was found, so the URL as given is handed to whatever app
                // views it.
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

    /**
     * Opens a URL in an external browser. Links containing ChartBeatDomain first try a logged-in
     * redirect when a user id and secret are stored and LoggedInExternalBrowser is false.
     * GetRedirectUniqueId then fetches a redirect id and calls back into this method with
     * LoggedInExternalBrowser set, so that second pass opens directly. Article URLs are switched
     * to the sparticle page. E-magazine links are replaced by the configured redirector for
     * logged-in users, and withDelay posts the intent one second later.
     */
    public static void openExtLink(final Activity act, String url, boolean withDelay) {
        try {
            Log("openExtLink start: " + url);
            // The redirect endpoint's own URL is excluded, so the link built from it does not loop
            // back into another redirect.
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
            // Cleared on every direct open, so the next site link goes through the logged-in
            // redirect again.
            Definitions.LoggedInExternalBrowser = false;
            // Every occurrence of the article path is switched to its sparticle form before the
            // link opens, on the delayed path as well as the immediate one.
            url = url.replace("news/article.aspx", "news/sparticle.aspx");
            if (withDelay) {
                final String finalUrl = url;
                // The delayed open runs on a Handler created on the calling thread, which needs a
                // Looper; callers use it from the main thread.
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
                    // The redirector format takes the user id and then the secret, and the
                    // formatted result replaces the original URL entirely.
                    url = String.format(Definitions.emagazineRedirector, userID, userSecret);
                    Log("openExtLink open emagazine");
                }
                // This check runs on the URL as it stands after the swap above.
                if (url.toLowerCase().indexOf("/news/emagazine/") != -1) {
                    FRB.sendOpenEmagazineEvent(act);
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setData(Uri.parse(url));
                act.startActivity(intent);
            } catch (Exception e) {
                // Retry with NEW_TASK for contexts that cannot start an activity in their own
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
                Err("openExtLink Inner", e.toString());
            }
        } catch (Exception e) {
            Definitions.LoggedInExternalBrowser = false;
            Err("openExtLink", e.toString());
        }
    }

    /**
     * Opens the URL in the full-screen in-app web view instead of an external browser. Failures
     * are only logged, with no NEW_TASK retry.
     */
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

    /**
     * Same as above, and also passes the document id and title as extras for the full-screen web
     * view.
     */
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

    /**
     * Opens the payment screen, or its sale variant when PurchasePagePackageInSale is set, passing
     * didToBackToArticle. With no did given, if the last shown screen was an article with a
     * positive id, that id is used: LastShownDid 812 with LastShownActivity "Article" sends "812".
     * Any failure is dropped silently.
     */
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

    /**
     * True for "http:", "https:", "ftp:" or a protocol-relative "//" prefix, compared in lowercase
     * after trimming. A null string throws.
     */
    public static boolean isLink(String str) {
        boolean ret = false;
        str = str.toLowerCase().trim();

        if (str.startsWith("http:") || str.startsWith("https:") || str.startsWith("ftp:") || str.startsWith("//"))
            ret = true;

        return ret;
    }

    /**
     * Wires the share row inside view for one document: the favourite toggle, mail, Facebook,
     * Twitter and WhatsApp. Nothing is wired when did is empty, and buttons missing from the
     * layout are skipped. The cached document, when there is one, supplies the title if none was
     * passed and is the subject of each share event; without it the shares still work but no event
     * is sent.
     */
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
                // The document is looked up once, when the row is wired; clicks later use this
                // same object even if the cache changes.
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
                                // A logged-out user is sent to login for a result with request
                                // code 200, carrying the did to save, and the result is delivered
                                // to act.
                                if (TextUtils.isEmpty(globesUserNamePref)) {
                                    Intent i = new Intent(act, Login.class);
                                    i.putExtra("didToFavList", did);
                                    act.startActivityForResult(i, 200);
                                } else {
                                    // The event reflects the state before the toggle: a document
                                    // already saved counts as a removal, otherwise as an addition.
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
                                // Channel codes passed to sendShareEvent in these listeners: 4
                                // mail, 1 Facebook, 2 Twitter, 3 WhatsApp.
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
                                // The share link is URL-encoded and appended to the configured
                                // share prefix, then opened through openExtLink, so it leaves the
                                // app for the browser.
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
                                // TWITTER_SHARE_LINK is formatted with the encoded title first and
                                // the raw link second.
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
                                // The link gets a "from=whatsapp" parameter inside SendWhatsApp
                                // before it is sent.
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
        // Works on DataStore's extended collection of followed tagiot, keyed by keyName. A key not
        // yet in the collection is created with only this type's flag set, and is then treated as
        // newly enabled. Without a logged-in user or a key, it returns false and changes nothing.
        boolean ret = false;

        try {
            String tName = tagitName;
            // Tagit names store spaces as underscores; they are turned back into spaces for
            // display and analytics.
            if (!TextUtils.isEmpty(tagitName))
                tName = tagitName.replace("_", " ");

            Log("SetTagitByType: " + keyName + "===" + tName + "===" + articleID + "===" + type);

            String username = getUserID(ctx);
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(keyName)) {
                Hashtable<String, UserTagit> dtTagit = DataStore.getInstance().getUserTagiotExt();
                UserTagit userTagit = null;
                boolean isNotLocalStorage = false;
                // A null collection leaves userTagit null, and the switch below then counts the
                // call as an add without storing anything.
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
                            // A new entry counts as enabled; an existing one flips, so a
                            // newsletter flag that was on becomes off and the removal is reported.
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
                            // The Firebase topic for this key changes only when both the
                            // personal-alerts notification preference and private-topic creation
                            // are on; the stored flag flips either way.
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
                        // Removal drops the entry from DataStore and unsubscribes its push topic.
                        DataStore.getInstance().removeUserTagit(ctx, keyName);
                        FBManagePushTopic(ctx, keyName, false, false);
                        actionNeed2Apply = "add";
                        break;
                    default:
                        actionNeed2Apply = "add";
                        break;
                }

                // The save-alert event goes out for every add outcome that carries a name.
                if (actionNeed2Apply == "add" && !TextUtils.isEmpty(tName))
                    FRB.sendSaveAlert(ctx, tName, articleID);

                ret = actionNeed2Apply == "add";
            }
        } catch (Exception e) {
            Err("SetTagitByType", e.toString());
        }

        return ret;
    }

    /**
     * Toggles a tagit in the per-user preference set and on the server. Whether the value is
     * already in the set decides add or delete, and that action goes to ADD_TAGIT_URL. The local
     * set is then toggled, and when tagitId is given, DataStore's id list is toggled on its own
     * and reported to FRB.
     */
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
                    // get() blocks the calling thread until the request task finishes. When called
                    // from the main thread, the screen waits for the server.
                    sTagitRes = (String) new HttpGetRequest().execute(url).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // The local set is toggled whatever the request's outcome.
                UpdateLocalData(ctx, prefValues, tagitPREF);

                if (!TextUtils.isEmpty(tagitId)) {
                    try {
                        boolean isAdd = true;
                        // This id list is separate from the preference set toggled above, and each
                        // one flips on its own current state.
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

    /**
     * Toggles a document in the logged-in user's favourites: it sends the save request, flips the
     * button icon, toggles the local preference set and reports the change. The choice is made
     * once, from ItemIsInFavListAlready, before anything changes, so the icon, the local set and
     * the analytics event all agree. wrapInStar picks the star drawables over the button
     * drawables, and showIcon false leaves the icon alone. A logged-out user gets no effect.
     */
    public static void SaveFavItem(Context ctx, String nodeId, ImageView btnAddRemoveToFav, boolean wrapInStar, boolean showIcon){
        try {
            final String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (!TextUtils.isEmpty(nodeId)) {

                final boolean itemInFavListAlready = ItemIsInFavListAlready(ctx, nodeId);

                Log("SaveFavItem: " + userId+"==="+nodeId+"==="+wrapInStar+"==="+showIcon+"==="+itemInFavListAlready);
                // NOW SEND REQUEST TO SERVER FOR SAVE OR DELETE FAV ITEM
                final String ApiURL = String.format(Definitions.SAVE_FAV_ITEM_URL, userId, nodeId);
                try {
                    // The request runs in the background and its result is not used, so a failed
                    // request does not stop the local toggle below.
                    new Helper.HttpGetRequest().execute(ApiURL);
                }
                catch (Exception e) {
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
                        // Event code 1 marks a save and 2 a removal.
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

    /**
     * Joins the local favourites set with commas, in the set's own iteration order, which has no
     * defined sequence. Returns null when logged out or when nothing has been saved yet.
     */
    public static String GetListOfAllFavItems(Context ctx){
        try {
            final String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            final String PREF_USER_FAV_ITEMS = "_globesFavItems_" + userId;
            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_FAV_ITEMS);
            if (userSavedItems != null) {
                return StringUtils.join(userSavedItems,',');
            }
        }
        catch (Exception ex) {
            Err("GetListOfAllFavItems", ex.toString());
        }
        return null;
    }

    /**
     * Checks only the local favourites preference. With no user id, "null" is appended to the key,
     * which normally holds nothing.
     */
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

    /**
     * Toggles nodeId in the user's favourites set through UpdateLocalData.
     */
    public static void UpdateLocalFavList(Context ctx, String nodeId, String userId){
        try {
            Log("UpdateLocalFavList: " + nodeId);
            final String PREF_USER_FAV_ITEMS = "_globesFavItems_" + userId;
            UpdateLocalData(ctx, nodeId, PREF_USER_FAV_ITEMS);
        } catch (Exception ex) {
            Err("UpdateLocalFavList", ex.toString());
        }
    }

    /**
     * Stores the set as given, replacing the previous one under key.
     */
    public static void UpdateLocalDataSet(Context ctx, Set<String> dataList, String key){
        try {
            savePrefSet(ctx, key, dataList);
        } catch (Exception ex) {
            Err("UpdateLocalDataSet", ex.toString());
        }
    }

    /**
     * Toggles one value in a stored string set: it is added if absent and removed if present. A
     * missing or empty set is replaced by a new set holding just this value. Removing the last
     * value stores an empty set, which the next call treats the same as a missing one.
     */
    private static void UpdateLocalData(Context ctx, String nodeId, String key){
        try {
            Set<String> userSavedItems = getPrefSet(ctx, key);
            if (userSavedItems != null) {
                // WORK ON A COPY, THE SET RETURNED BY PREFERENCES MUST NOT BE MODIFIED
                userSavedItems = new HashSet<>(userSavedItems);
            }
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
     * Records nodeId in the logged-in user's read-articles set and returns true only if it was
     * already there, which marks a re-read. Only users whose stored status is "lgdin" are tracked;
     * everyone else gets false and nothing is stored. Mode 1 starts the set over. Any other mode
     * clears the set once it holds more than 500 ids: a set of 501 is cleared and the new id
     * stored, leaving a size of 1.
     */
    public static boolean UpdateUserReadDocuments(Context ctx, String nodeId, int mode){
        boolean res = false;
        try {
            final String userId = getUserID(ctx);
            final String userStatus = getUserStatus(ctx);
            if (TextUtils.isEmpty(userId) || !userStatus.trim().toLowerCase().equals("lgdin")) {
                return res;
            }
            final String PREF_USER_READ_DOCUMENTS = userId + "_user_read_articles";

            Set<String> userSavedItems = getPrefSet(ctx, PREF_USER_READ_DOCUMENTS);
            if (userSavedItems != null) {
                // WORK ON A COPY, THE SET RETURNED BY PREFERENCES MUST NOT BE MODIFIED
                userSavedItems = new HashSet<>(userSavedItems);
            }

            if (mode == 1) {
                // CLEAR ALL ITEM FOR THIS USER
                userSavedItems.clear();
            }
            else {
                // IN CASE USER GOT MORE THAN 500 STORED LOCAL DOCS, WE CLEAR THEM
                int len = (userSavedItems == null) ? 0 : userSavedItems.size();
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

    /**
     * Returns the read-set size for "lgdin" users when paywallAndroidUseLS is on, otherwise 0. A
     * missing set throws on size(), and the catch returns 0.
     */
    public static int GetUserReadDocuments(Context ctx){
        int res = 0;
        try {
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
            return userSavedItems.size();
        } catch (Exception ex) {
            Err("GetUserReadDocuments", ex.toString());
        }
        return res;
    }

    /**
     * Formats GET_FAV_ITEMS_URL with the user id, or returns null when logged out.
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
        // Opens a chooser for an rfc822 send intent. The subject is repeated at the top of the
        // body, followed by a blank line and then the message.
        try {
            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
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

    /**
     * Adds "from=whatsapp" with '?' or '&', depending on whether the URL already has a query:
     * "x/a?k=1" becomes "x/a?k=1&from=whatsapp". The intent is pinned to the WhatsApp package, so
     * without it installed startActivity throws and the error is only logged.
     */
    public static void SendWhatsApp(Context ctx, String url) {
        try {
            Log("SendWhatsApp: " + url);
            String from = "whatsapp";
            url += (url.indexOf("?") != -1) ? "&from=" + from : "?from=" + from;
            final Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_SEND);
            mIntent.putExtra(Intent.EXTRA_TEXT, url);
            mIntent.setType("text/plain");
            mIntent.setPackage("com.whatsapp");
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(mIntent);
        }
        catch (Exception ex) {
            Err("SendWhatsApp", ex.toString());
        }
    }

    /**
     * CSS for blockquote.twitter-tweet elements in article HTML: text left to right, a bordered
     * card with rounded corners and a shadow, at most 468px wide, and paragraph and link styles
     * inside it.
     */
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

    /**
     * Copies the title, url, section and authors attributes, whose keys start with '@', into a
     * struct, trimmed and lowercased; missing ones become empty strings. The struct is stored in
     * DataStore under the folder id parsed from ID, which is 0 when ID is not numeric.
     */
    public static void SaveChartBeatData(JSONObject jsonObject, String ID) throws JSONException {
        if (jsonObject != null) {
            try {
                String title = "", url = "", section = "", authors = "";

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
        // dp = px / (densityDpi / 160). At 480 dpi, 300 px gives 100 dp.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Maps a numeric tag to one of the typefaces that FontManager holds; unknown tags fall back to
     * the tag 3 face. Across this class, 3 is used for plain menu text and 4 for the highlighted
     * item.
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

    /**
     * Fills an empty theme background colour with a fixed default and writes it back to
     * Definitions, so later readers see the default too.
     */
    public static String getThemeMainBGColor(){
        try {
            Definitions.ThemeMainBackgroundColor = (TextUtils.isEmpty(Definitions.ThemeMainBackgroundColor)) ? "#fff1e5" : Definitions.ThemeMainBackgroundColor;
        }
        catch (Exception ex) {
            Definitions.ThemeMainBackgroundColor = "#fff1e5";
        }
        return Definitions.ThemeMainBackgroundColor;
    }

    /**
     * Counts matches of "article.numbered" in the folder data; in the regex the '.' matches any
     * character. The count is stored for the folder only when it is positive.
     */
    public static void setNumberedArticles(String ID, String data){
        try {
            int count = 0;
            Pattern p = Pattern.compile("article.numbered");
            Matcher m = p.matcher(data);
            while (m.find()) {
                count += 1;
            }
            if (count > 0) {
                DataStore.getInstance().setNumberedArticlesPerFolder(ID, count);
            }
        }
        catch (Exception ex){
            Err("setNumberedArticles", ex.toString());
        }
    }

    /**
     * Finds a cookie by name in a "a=1; b=2" header. The whole header is lowercased first, so both
     * the name test and the returned value are lowercase, and cookieSearch must be passed in
     * lowercase to match. The value stops at the next '=', so "x=a=b" yields "a". Returns null
     * when the cookie is absent.
     */
    public static String getCookieData(String cookies, String cookieSearch){
        String cookie_val = null;
        try {
            Log("getCookieData: " + cookies  + "==="+cookieSearch);
            if (cookies != null) {
                String lowerCaseCookies = cookies.toLowerCase();
                for (String cookie : lowerCaseCookies.split(";")) {
                    if (cookie.trim().startsWith(cookieSearch + "=")) {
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

    /**
     * After a login, reads the session cookie as "<secret>x<userId>" and stores both parts: for
     * "abcx123" the secret is "abc" and the id "123". On success it returns true at once and
     * leaves the stored user name untouched. Otherwise it clears the id and secret, then stores
     * the third '|' field of the sessiondata cookie as the user name, or clears the name. When
     * isLogin is false it returns false and changes nothing.
     */
    public static boolean trySetGlobesUserData(Context ctx, String cookies, boolean isLogin){
        boolean globesUserExists = false;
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
                String[] sUserIdDataArr = sUserIdData.split("x");
                if (sUserIdDataArr != null && sUserIdDataArr.length > 1) {
                    globesUserExists = true;
                    setUserID(ctx, String.valueOf(sUserIdDataArr[1].trim())); // User id
                    setUserSecret(ctx, String.valueOf(sUserIdDataArr[0].trim())); // User Secret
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

    /**
     * Writes with commit(), which saves to disk before returning.
     */
    public static void savePrefSet(Context ctx, String key, Set<String> dataSet){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(key, dataSet);
            editor.commit();
        }
        catch (Exception ex) {
            Err("savePrefSet", ex.toString());
        }
    }

    /**
     * Returns the stored set, or null when missing or on error; callers copy it before making
     * changes.
     */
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

    /**
     * Writes with commit(), so the value is on disk once this returns.
     */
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

    /**
     * Returns null when the key was never written or on error, and "" when an empty string was
     * saved.
     */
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

    /**
     * Unlike the savers, this uses apply(), so the removal is written to disk in the background.
     */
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


    /**
     * Writes synchronously with commit().
     */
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

    /**
     * True only for a key that has been written, whatever value it holds; used where a missing
     * value must be told apart from false or "".
     */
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
     * Defaults to false for a missing key or on error.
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

    /**
     * Writes synchronously with commit().
     */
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
     * Defaults to 0 for a missing key or on error.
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

    /**
     * Restyles the sub-menu that buildTopSubmenu built. Each TextView child whose Integer tag (its
     * folder id) equals selIndex gets the highlight colour and font 4, and the others get the
     * plain colour and font 3. Delimiter children are plain Views and are skipped by the
     * instanceof test. A TextView without an Integer tag throws and ends the loop, which is then
     * logged.
     */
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
                            int tag = (Integer)tv.getTag();
                            if (tag == selIndex) {
                                tv.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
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

    /**
     * Resets the selected item and the home section, then brings the main activity to the top with
     * homepagePressed set. The current activity is finished afterwards, which also happens after a
     * NEW_TASK retry.
     */
    public static void goHome(Activity activity){
        Log("goHome");
        Intent intent = null;
        try {
            Definitions.SelectedItemID = 0;
            Definitions.HOME_PAGE_SECTION_NUM = 0;

            intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("homepagePressed", true);
            activity.startActivity(intent);
        }
        catch (Exception ex){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            Err("goHome", ex.toString());
        }
        activity.finish();
    }

    /**
     * A logged-out user goes to login with a return type that leads back here after signing in; a
     * logged-in user opens the page directly.
     */
    public static void goToNewsAgent(Context ctx) {
        Intent intent = null;
        try {
            String userId = getUserID(ctx);
            if (TextUtils.isEmpty(userId)) {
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

    /**
     * Same login-first pattern as goToNewsAgent, with its own return type for the manager page.
     */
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

    /**
     * Same login-first pattern, with a return type for the folders-order page.
     */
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

    /**
     * Fetches the advertising id on a background thread, because that call blocks, and stores it
     * in Definitions.AdvertiserID. When the lookup fails, adInfo stays null, the
     * NullPointerException is caught, and the previous value is kept.
     */
    public static void getAdvertiserID(Context ctx) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    } catch (Exception e) {
                        Err("getAdvertiserID", e.toString());
                    }
                    try {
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


    /**
     * Same login-first pattern as goToNewsAgent, leading to the activity opened in the else
     * branch.
     */
    public static void goToMyGlobesPage(Context ctx)
    {

        Intent intent = null;
        try{

            if(TextUtils.isEmpty(getUserID(ctx)))
            {
                intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_my_globes");
                ctx.startActivity(intent);
            }
            else {
                intent = new Intent(ctx, MyGlobes.class);
                ctx.startActivity(intent);
            }

        }catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("goToMyGlobesPage", e.toString());
        }
    }


    /**
     * Looks up a string resource by its name at runtime. An unknown name gives id 0, getString
     * throws, and null is returned.
     */
    public static String getStringFromResources( Context ctx, String name) {

        try {
            Resources res = ctx.getResources();
            return res.getString( res.getIdentifier(name, "string", ctx.getPackageName() ));
        }catch(Exception e){
            Err("getStringFromResources",e.toString());
            return null;
        }

    }


    //region User ***************
    public static void setUserID(Context ctx, String id) {

        // Stores the id, and when a different non-empty id replaces an earlier one, clears that
        // earlier user's comment settings and read-article counters. With a device id known, it
        // posts the id and device pair through HttpSaveHWIDPostRequest, and it may subscribe a
        // private push topic named after the user id. An empty id, as LogOut passes, only
        // overwrites the stored id.
        try {
            Log("setUserID: " + id);
            savePref(ctx, Definitions.GlobesUserID, id);

            String prevUserId= getPref(ctx, "globes_previous_user_id_v_3");
            if(!TextUtils.isEmpty( id ) ){

                // The earlier id is kept across logouts, so logging in as 200 after 100 clears
                // these settings, while logging back in as 100 after logging out does not.
                if(!TextUtils.isEmpty( prevUserId ) && ! prevUserId.equals( id )) {

                    Log("ClearCommentsUserSettings: " + id);
                    savePref(ctx, "comment_user_settings_v_3", "");
                    savePrefBool(ctx, "comment_user_settings_validated_v_3", false);

                    // Clear "read" articles history when another user has logged in.
                    savePref(ctx, "prefGuestReadArticles_v1", "");
                    savePref(ctx, "prefRegReadArticles_v1", "");
                }
                // From here on the new id is the one compared against on the next login.
                savePref(ctx, "globes_previous_user_id_v_3", id);
            }
            if(!TextUtils.isEmpty( id ) && !TextUtils.isEmpty( Definitions.DeviceID)) {
                Log( "HWID: " + id + "===" + Definitions.DeviceID );

                String[] userInfo= new String[2];
                userInfo[0]= id;
                userInfo[1] = Definitions.DeviceID;
                HttpSaveHWIDPostRequest mHttpTaskSetAdminParseInstalation = new HttpSaveHWIDPostRequest();
                mHttpTaskSetAdminParseInstalation.execute(userInfo);
            }

            // Create a private push topic for the logged in user.
            if(Definitions.pushEnableToCreatePrivateUserTopic) {

                if(!TextUtils.isEmpty(id)) {
                    // The topic name is the user id itself, subscribed through FBManagePushTopic.
                    FBManagePushTopic(ctx, id, true, false);
                }

            }
        }catch(Exception e){
            Err("setUserID",e.toString());
        }
    }

    /**
     * Returns null when the id was never set and "" after a logout; callers test with
     * TextUtils.isEmpty, which covers both.
     */
    public static String getUserID(Context ctx){
        String userID = "";
        try{
            userID = getPref(ctx, Definitions.GlobesUserID);
            Log("getUserID: " + userID);
        }catch(Exception e){
            Err("getUserID",e.toString());
            return null;
        }
        return userID;
    }

    /**
     * The secret is not logged, unlike the other user fields.
     */
    public static void setUserSecret(Context ctx, String secret) {
        try {
            Log("UserSecret_ set");
            savePref(ctx, Definitions.GlobesUserSecret, secret);
        }catch(Exception e){
            Err("setUserSecret",e.toString());
        }
    }

    /**
     * Returns null when the secret was never set or on error.
     */
    public static String getUserSecret(Context ctx){
        String userSecret = "";
        try{
            userSecret = getPref(ctx, Definitions.GlobesUserSecret);
            Log("UserSecret_ get");
        }catch(Exception e){
            Err("getUserSecret",e.toString());
            return null;
        }
        return userSecret;
    }

    public static void setUserName(Context ctx, String userName) {
        try {
            Log("UserName_ set: " + userName);
            savePref(ctx, Definitions.GlobesUserName, userName);
        }catch(Exception e){
            Err("setUserName",e.toString());
        }
    }

    public static String getUserName(Context ctx){
        String userName = "";
        try{
            userName = getPref(ctx, Definitions.GlobesUserName);
            Log("UserName_ get: " + userName);
        }catch(Exception e){
            Err("getUserName",e.toString());
            return null;
        }
        return userName;
    }

    /**
     * Also mirrors the status into Definitions.TempPaywallUserStatus, so code reading that field
     * sees it without a preference read.
     */
    public static void setUserStatus(Context ctx, String userStatus) {
        try {
            Log("UserStatus_ set: " + userStatus);

            if (ctx == null){
                Log("UserStatus_ set ctx is null");
            }else {
                Log("UserStatus_ set ctx is not null");
            }
            savePref(ctx, Definitions.GlobesUserStatus, userStatus);
            Definitions.TempPaywallUserStatus = userStatus;

        }catch(Exception e){
            Err("setUserStatus",e.toString());
        }
    }

    /**
     * Returns null when never set. Callers that call trim() on the result need it to be set; for
     * example, UpdateUserReadDocuments catches that error and returns false.
     */
    public static String getUserStatus(Context ctx){
        String userStatus = "";
        try{
            userStatus = getPref(ctx, Definitions.GlobesUserStatus);
            Log("UserStatus_ get: " + userStatus);
        }catch(Exception e){
            Err("getUserStatus",e.toString());
            return null;
        }
        return userStatus;
    }

    public static void setChartBeatUserStatus(Context ctx, String userStatus) {
        try {
            Log("ChartBeatUserStatus set: " + userStatus);
            savePref(ctx, Definitions.GlobesChartBeatUserStatus, userStatus);
        }catch(Exception e){
            Err("setChartBeatUserStatus",e.toString());
        }
    }

    public static String getChartBeatUserStatus(Context ctx){
        String userStatus = "";
        try{
            userStatus = getPref(ctx, Definitions.GlobesChartBeatUserStatus);
            Log("ChartBeatUserStatus get: " + userStatus);
        }catch(Exception e){
            Err("getChartBeatUserStatus",e.toString());
            return null;
        }
        return userStatus;
    }

    public static void setUserEmail(Context ctx, String email) {
        try {
            Log("UserEmail_ set: " + email);
            savePref(ctx, Definitions.GlobesUserEmail, email);
        }catch(Exception e){
            Err("setUserEmail",e.toString());
        }
    }

    public static String getUserEmail(Context ctx){
        String email = "";
        try{
            email = getPref(ctx, Definitions.GlobesUserEmail);
            Log("UserEmail_ get: " + email);
        }catch(Exception e){
            Err("getUserEmail",e.toString());
            return null;
        }
        return email;
    }

    public static void setPianoUserRef(Context ctx, String pianoUserRef) {
        try {
            Log("PianoUserRef_ set: " + pianoUserRef);
            savePref(ctx, Definitions.GlobesPianoUserRef, pianoUserRef);
        }catch(Exception e){
            Err("setPianoUserRef",e.toString());
        }
    }

    /**
     * A missing ref becomes "", so the composer always gets a string; null comes back only on an
     * exception.
     */
    public static String getPianoUserRef(Context ctx){
        String pianoUserRef = "";
        try{
            pianoUserRef = getPref(ctx, Definitions.GlobesPianoUserRef);

            Log("PianoUserRef_ get: " + pianoUserRef);

            return pianoUserRef == null? "" : pianoUserRef;
        }catch(Exception e){
            Err("getPianoUserRef",e.toString());
            return null;
        }

    }

    public static void setUserFirstName(Context ctx, String firstName) {
        try {
            Log("UserFirstName set: " + firstName);
            savePref(ctx, Definitions.FIRST_NAME, firstName);
        }catch(Exception e){
            Err("setUserFirstName",e.toString());
        }
    }

    public static String getUserFirstName(Context ctx){
        String userFirstName = "";
        try{
            userFirstName = getPref(ctx, Definitions.FIRST_NAME);

            Log("UserFirstName get: " + userFirstName);

        }catch(Exception e){
            Err("getUserFirstName",e.toString());
            return null;
        }
        return userFirstName;
    }

    public static void setUserLastName(Context ctx, String lastName) {
        try {
            Log("UserLastName set: " + lastName);
            savePref(ctx, Definitions.LAST_NAME, lastName);
        }catch(Exception e){
            Err("setUserLastName",e.toString());
        }
    }

    public static String getUserLastName(Context ctx){
        String userLastName = "";
        try{
            userLastName = getPref(ctx, Definitions.LAST_NAME);

            Log("UserLastName get: " + userLastName);

        }catch(Exception e){
            Err("getUserLastName",e.toString());
            return null;
        }
        return userLastName;
    }

    public static void setUserNickName(Context ctx, String nickName) {
        try {
            Log("UserNickName set: " + nickName);
            savePref(ctx, Definitions.NICK_NAME, nickName);
        }catch(Exception e){
            Err("setUserNickName",e.toString());
        }
    }

    public static String getUserNickName(Context ctx){
        String userNickName = "";
        try{
            userNickName = getPref(ctx, Definitions.NICK_NAME);

            Log("UserNickName get: " + userNickName);

        }catch(Exception e){
            Err("getUserNickName",e.toString());
            return null;
        }
        return userNickName;
    }

    /**
     * Uses the same "isValidated" key that LogOut also writes directly.
     */
    public static void setIsValidated(Context ctx, boolean isValidated) {
        try {
            Log("IsValidated_ set: " + isValidated);
            savePrefBool(ctx, "isValidated", isValidated);
        }catch(Exception e){
            Err("setIsValidated",e.toString());
        }
    }

    public static boolean getIsValidated(Context ctx){
        boolean isValidated = false;
        try{
            isValidated = getPrefBool(ctx, "isValidated");

            Log("IsValidated_ get: " + isValidated);

        }catch(Exception e){
            Err("getIsValidated",e.toString());
            return false;
        }
        return isValidated;
    }

    public static void setUserAttributes(Context ctx, String attributes) {
        try {
            Log("UserAttributes set: " + attributes);
            savePref(ctx, Definitions.GlobesUserAttributes, attributes);
        }catch(Exception e){
            Err("setUserAttributes",e.toString());
        }
    }

    public static String getUserAttributes(Context ctx){
        String attributes = "";
        try{
            attributes = getPref(ctx, Definitions.GlobesUserAttributes);

            Log("UserAttributes get: " + attributes);

        }catch(Exception e){
            Err("getUserAttributes",e.toString());
            return null;
        }
        return attributes;
    }

    /**
     * Opens login for a result with request code 200, carrying the article id to return to and
     * whether a paywall template triggered it. isFromPaywall opens the sign-up form.
     */
    public static void LoginWithBackToArticle(Activity activity, String didStr, boolean isFromPaywall, boolean isFromPaywallTemplate) {

        Intent intent= null;
        try{
            intent= new Intent(activity, Login.class);
            intent.putExtra( "didToBackToArticle", didStr);
            intent.putExtra( "isFromPaywallTemplate", isFromPaywallTemplate);

            if (isFromPaywall)
            {
                intent.putExtra( "login_sign_up", true);
            }

            activity.startActivityForResult( intent, 200);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            activity.startActivityForResult( intent, 200);
            Err("LoginWithBackToArticle ",e.toString());
        }
    }
    /**
     * Plain login with no return type; NEW_TASK is the retry for non-activity contexts.
     */
    public static void Login(Context ctx){
        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);
            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("Login",e.toString());
        }
    }
    /**
     * isSignUp opens the sign-up form. From a paywall template, it uses the same return type as
     * the login-first page helper above.
     */
    public static void LoginOrSignUp(Context ctx, boolean isSignUp, boolean isFromPaywallTemplate) {

        Log("LoginOrSignUp isSignUp: " + isSignUp);

        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);

            if(isSignUp){
                intent.putExtra("login_sign_up", isSignUp);
            }

            if(isFromPaywallTemplate)
                intent.putExtra("login_return_type", "return_to_backto_my_globes");

            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("Login",e.toString());
        }
    }

    /**
     * Opens the page activity with CLEAR_TOP and the given section id in "myGlobesTypeId". After a
     * successful favourites login, the start is posted 150 ms later on a Handler from the calling
     * thread; otherwise it starts at once. The instanceof test only logs.
     */
    public static void RedirectToMyGlobes(final Context act, final int NodeID, boolean isSuccessFavLogin){

        try {
            Log("RedirectToMyGlobes: " + NodeID + "===" + isSuccessFavLogin);

            if (act instanceof MyGlobes) {

                Log("RedirectToMyGlobes MyGlobes activity is already opened!!!");
            }

            if(isSuccessFavLogin == true ){

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = null;
                        try{
                            intent = new Intent(act, MyGlobes.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("myGlobesTypeId", NodeID);
                            act.startActivity( intent);
                        }catch (Exception e){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                            act.startActivity( intent);
                        }
                    }
                }, 150);

            } else {
                Log("RedirectToMyGlobes 2");
                Intent intent = null;
                try{
                    intent = new Intent(act, MyGlobes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("myGlobesTypeId", NodeID);
                    act.startActivity( intent);
                }catch (Exception e){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    act.startActivity( intent);
                }

            }

        }catch(Exception e){
            Err("RedirectToMyGlobes",e.toString());
        }
    }

    /**
     * Login with a caller-chosen return type, which tells the login screen where to go afterwards.
     */
    public static void RedirectToLogin(Context ctx, String returnType){
        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", returnType);
            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("RedirectToLogin",e.toString());
        }
    }

    /**
     * Clears every stored user field, sets the status to "anon", zeroes the paywall counter and
     * turns interstitials back on, then signs out of Google and Facebook. The Google sign-out
     * listener is bound to ctx cast to an Activity, so with another kind of context the cast
     * throws and the Facebook logout is skipped.
     */
    public static void LogOut(Context ctx){
        try{
            Log("LogOut Start...");
            setUserID(ctx, "");
            setUserName(ctx, "");
            setUserSecret(ctx, "");
            setUserStatus(ctx, "anon");
            setChartBeatUserStatus(ctx, "anon");
            setUserEmail(ctx, "");
            savePref(ctx, "LoginTypeIDPref", "0");
            savePrefBool(ctx, "isLoggedIn", false);
            savePrefBool(ctx, "isValidated", false);
            savePref(ctx, Definitions.GlobesUserAttributes, "");

            setPianoUserRef(ctx, "");
            setIsValidated(ctx, false);
            setUserFirstName(ctx, "");
            setUserLastName(ctx, "");
            setUserNickName(ctx, "");

            // Clearing LastSavedUserStatus keeps setPianoComposer from reusing the logged-out
            // user's status for later anonymous calls.
            Definitions.LastSavedUserStatus= "";
            Definitions.Paywall_Counter_From_DB= 0;
            Definitions.DISABLE_INTERSTITIALS= false;

            // Disconnect Google
            GoogleSignInClient gc = GoogleSignIn.getClient(ctx,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build());

            if(null != gc) {
                gc.signOut()
                        .addOnCompleteListener((Activity) ctx, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
            }

            if(null != LoginManager.getInstance()) {
                // Disconnect Facebook
                LoginManager.getInstance().logOut();
            }

        }catch(Exception e){
            Err("LogOut",e.toString());
        }
    }

    /**
     * Counts a logged-out user's article views per calendar month in a preference stored as
     * "<month>_<count>", and returns true when the count appears in articleNumForAnonPopup. Each
     * call counts as one view. For the list "3,7" in March: the first view stores "3_1", and the
     * third stores "3_3" and returns true. A new month or no stored value starts again at 1.
     * Logged-in users and an empty list return false without counting.
     */
    public static boolean shouldShowAnonUserPopup(Context ctx){

        try {
            if (TextUtils.isEmpty(Definitions.articleNumForAnonPopup)) {
                return false;
            }
            String userId = getUserID(ctx);
            if (!TextUtils.isEmpty(userId)) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, hence the +1; the year is not part of the prefix.
            int month = calendar.get(Calendar.MONTH) + 1;
            String currentMonth = month + "_";
            String anonPopupUserRef = getPref(ctx, Definitions.GlobesAnonUserPopupUserRef);
            Log("shouldShowAnonUserPopup step1: " + anonPopupUserRef);
            List<String> numArticles = Arrays.asList(Definitions.articleNumForAnonPopup.split(","));
            if (!(anonPopupUserRef != null && anonPopupUserRef.startsWith(currentMonth))) {
                savePref(ctx, Definitions.GlobesAnonUserPopupUserRef, currentMonth + "1");
                if (numArticles.contains("1")) {
                    return true;
                }
            } else {
                String[] splitArr = anonPopupUserRef.split("_");
                if (splitArr.length == 2) {
                    // The stored count plus one; text after '_' that is not numeric counts as 0,
                    // so the count starts again at 1.
                    int articleIndex = tryParseToInt(splitArr[1]) + 1;
                    savePref(ctx, Definitions.GlobesAnonUserPopupUserRef, currentMonth + articleIndex);
                    Log( "shouldShowAnonUserPopup step2: " + articleIndex);
                    if (numArticles.contains(String.valueOf(articleIndex))) {
                        return true;
                    }
                }
            }
        }catch(Exception e){
            Err("shouldShowAnonUserPopup", e.toString());
        }
        return false;

    }



    //endregion User ***************

    public static int dpToPx(Context ctx, int dp){
        // px = round(dp × density); 16 dp at density 2.75 is 44 px.
        try{
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            int px = Math.round(dp * (displayMetrics.density));
            return px;
        }catch(Exception e){
            Err("dpToPx",e.toString());
        }
        return 0;
    }


    /**
     * A logged-out user goes to login and is returned to push notifications afterwards; a
     * logged-in user goes straight to the tagit search page.
     */
    public static void redirectToLoginFromPushActivity(Context ctx)
    {
        try {

            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_push_notifications");
                ctx.startActivity(intent);

            } else {

                redirectToSearchTagiotPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToLoginFromPushActivity",e.toString());
        }
    }

    /**
     * Always goes through login, carrying the topic to subscribe once it succeeds.
     */
    public static void redirectToLoginFromPushActivityWithSubscription(Context ctx, String pushTopicForSubscription)
    {
        try {

            Intent intent = new Intent(ctx, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", "return_to_backto_push_notifications_with_subscription");
            intent.putExtra("pushTopicForSubscription", pushTopicForSubscription);
            ctx.startActivity(intent);

        }catch (Exception e){
            Err("redirectToLoginFromPushActivity",e.toString());
        }
    }



    /**
     * Opens notifications with CLEAR_TOP; mode is passed on as the return type.
     */
    public static void redirectToPushActivity(Context act, String mode)
    {
        try {

            Intent intent = new Intent(act, NotificationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", mode);
            act.startActivity(intent);

        }catch (Exception e){
            Err("redirectToPushActivity",e.toString());
        }
    }

    /**
     * Login-first wrapper around redirectToSearchTagiotPage.
     */
    public static void redirectToSearchTagiotPageWithLogin(Context ctx)
    {
        try {

            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_search_tagiot_page");
                ctx.startActivity(intent);

            } else {

                redirectToSearchTagiotPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToSearchTagiotPageWithLogin",e.toString());
        }
    }





    /**
     * Opens tagit search. The add-alert event is sent after the attempt, whether or not the
     * activity started.
     */
    public static void redirectToSearchTagiotPage(Context act)
    {
        Intent intent = null;
        try {

            // Redirect to Tagit page
            intent = new Intent(act, SearchTagitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            act.startActivity(intent);
            Err("redirectToSearchTagiotPage",e.toString());
        }

        FRB.sendClickToAddAlert(act);
    }

    /**
     * Login-first wrapper around redirectToFavItemsPage.
     */
    public static void redirectToFavItemsPageWithLogin(Context ctx)
    {
        try {

            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_fav_items_page");
                ctx.startActivity(intent);

            } else {

                redirectToFavItemsPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToFavItemsPageWithLogin",e.toString());
        }
    }

    /**
     * Opens NodeSingleActivity in tagit mode with the fixed node id below; the id is passed as a
     * string.
     */
    public static void redirectToFavItemsPage(Context ctx)
    {
        Intent intent = null;
        try {

            Log("FavItemPage 1");
            intent = new Intent(ctx, NodeSingleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("caller", "tagit");

            // Fixed node id that opens the favourite items page
            int did = 9999999;
            intent.putExtra("did", String.valueOf(did));
            ctx.startActivity(intent);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("redirectToFavItemsPage",e.toString());
        }
    }

    /**
     * Builds one equal-weight TextView per top-menu item, each followed by a 1-px delimiter, and
     * tags each with its folder id for setTopMenuSelectedButton. Ids "0" and "2" map to folder 0,
     * other numeric ids to themselves, ids that are not numeric to 0, and an empty id to a fixed
     * value. Links on one fixed host get PORTAL_URL_ADD_PARAM appended. A click with no href
     * reloads the folder in place when the host is MainActivity, and opens MainActivity otherwise;
     * an item with an href opens the web view.
     */
    public static void buildTopSubmenu(final Context ctx, final Activity act, View tabToc, int sCurrFolder) {
        try {
            if (tabToc != null) {
                String sMenuText;
                String sRef;
                View v;
                LinearLayout llTopMenu = (LinearLayout) tabToc;
                List<MenuItemData> lData = DataStore.getInstance().getTopMenuItems();

                int size = lData.size();

                if (lData != null && size > 0) {
                    // The weight sum counts only the menu items; the delimiters have no weight, so
                    // their 1 px is taken before the items share the rest.
                    llTopMenu.setWeightSum(size);

                    for (int i = 0; i < size; i++) {
                        try {
                            MenuItemData data = lData.get(i);
                            if (data != null) {
                                final int iFolderID = TextUtils.isEmpty(data.id) ? 54353534 : (data.id.equals("0") || data.id.equals("2") ? 0 : tryParseToInt(data.id, 0));
                                sMenuText = data.name;
                                if (data.href.toLowerCase().indexOf("www.news-portal.example") != -1) {
                                    // The parameter is joined with '&' when the link already has a
                                    // query and with '?' when it does not.
                                    sRef = data.href.indexOf("?") != -1 ? data.href + "&" + Definitions.PORTAL_URL_ADD_PARAM : data.href + "?" + Definitions.PORTAL_URL_ADD_PARAM;
                                } else {
                                    sRef = data.href;
                                }
                                Helper.Log("buildTopSubmenu: " + sCurrFolder + "===" + iFolderID + "===" + sRef);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                final TextView txtView = new TextView(ctx);

                                txtView.setLayoutParams(params);
                                txtView.setText(sMenuText);
                                txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.TOP_SUBMENU_FONT_SIZE);
                                txtView.setTag(iFolderID);

                                int iTextColor;
                                Typeface tf;
                                // Only the item matching sCurrFolder starts out highlighted.
                                if (iFolderID == sCurrFolder) {
                                    iTextColor = ctx.getResources().getColor(R.color.red2);
                                    tf = Helper.setFontType(ctx, 4);
                                } else {
                                    iTextColor = ctx.getResources().getColor(R.color.globes_tv_color_1);
                                    tf = Helper.setFontType(ctx, 3);
                                }
                                txtView.setTextColor(iTextColor);
                                txtView.setTypeface(tf);

                                final String sClickRef = sRef;

                                txtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (TextUtils.isEmpty(sClickRef)) {
                                            if (act instanceof MainActivity) {
                                                Helper.Log("MenuClick_2: " + iFolderID);
                                                ((MainActivity) act).loadSingleFolderData(iFolderID);
                                            } else {
                                                Helper.Log("MenuClick_3: " + iFolderID);

                                                Intent intent = null;
                                                try {
                                                    intent = new Intent(ctx, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    ctx.startActivity(intent);
                                                } catch (Exception ex) {
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ctx.startActivity(intent);
                                                }
                                            }
                                        } else {

                                            Intent intent = null;
                                            try {
                                                intent = new Intent(ctx, WebViewActivity.class);
                                                intent.putExtra("WEBVIEW_URL", sClickRef);
                                                ctx.startActivity(intent);
                                            } catch (Exception e) {
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ctx.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                llTopMenu.addView(txtView);

                                v = setDelimView(ctx);
                                llTopMenu.addView(v);
                            }
                        } catch (Exception ex) {
                            Helper.Err("buildTopSubmenu inner", ex.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("buildTopSubmenu", ex.toString());
        }
    }

    /**
     * A 1-px-wide, full-height View painted with the mobile_dark colour.
     */
    public static View setDelimView(Context ctx) {
        View v = null;
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            v = new View(ctx);
            v.setLayoutParams(params);
            v.setBackground(ContextCompat.getDrawable(ctx, R.color.mobile_dark));
        } catch (Exception ex) {
            Helper.Err("setDelimView", ex.toString());
        }

        return v;
    }

    /**
     * Slides the top bar down and shows a paywall message derived from sLeftArticles. When neither
     * a floating message nor the anon text is configured, sLeftArticles is shown unchanged.
     * Otherwise a numeric value becomes text: FreePaywallArticlesEnabled-1, or 9, gives the gift
     * text with the limit, 0 the maximum-views text, 1 the one-left text, and anything else the
     * views-left text with the number. With a limit of 5, "4" gives the gift text and "3" the
     * views-left text. Text that is not numeric is shown unchanged.
     */
    public static void PaywallAnimation(final Context ctx, final View llTopMessage, final TextView tvMessage, final String sLeftArticles, final String did, final String title, final String mador, boolean isFirst) {
        String _sLeftArticles = sLeftArticles;
        try {
            Log("PaywallAnimation_ 0: " + sLeftArticles + "===" + Definitions.androidPurchaseEnable + "===" + Definitions.FreePaywallArticlesEnabled);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (llTopMessage != null) {
                llTopMessage.setVisibility(View.VISIBLE);
                llTopMessage.bringToFront();
                llTopMessage.startAnimation(anim);

                String sMsg = _sLeftArticles;

                if (!TextUtils.isEmpty(Definitions.PurchaseToastColor)) {
                    // A configured colour string must be one Color.parseColor accepts; an invalid
                    // one throws and the outer catch ends the whole animation setup.
                    llTopMessage.setBackgroundColor(Color.parseColor(Definitions.PurchaseToastColor));
                } else {
                    llTopMessage.setBackground(ContextCompat.getDrawable(ctx, R.color.paywall_notification));
                }

                if (TextUtils.isEmpty(Definitions.paywallFloatingMessage) && TextUtils.isEmpty(Definitions.PurchaseToastAnonText)) {
                } else {
                    // The purchase button appears when purchases are enabled or on the first
                    // display.
                    if (Definitions.androidPurchaseEnable || isFirst) {
                        Button buttonText = llTopMessage.findViewById(R.id.btnTopPurchaseMessage);
                        if (buttonText != null) {
                            buttonText.setTypeface(Helper.setFontType(ctx, 3));
                            buttonText.setText(Definitions.PurchaseToastBtnText);
                            buttonText.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(Definitions.PurchaseToastBtnColor)) {
                                buttonText.setBackgroundColor(Color.parseColor(Definitions.PurchaseToastBtnColor));
                            } else {
                                buttonText.setBackground(ContextCompat.getDrawable(ctx, R.color.ocean));
                            }

                            if (!TextUtils.isEmpty(Definitions.PurchaseToastBtnTextColor)) {
                                buttonText.setTextColor(Color.parseColor(Definitions.PurchaseToastBtnTextColor));
                            }
                        }
                    }

                    if (Helper.tryParseInt(_sLeftArticles)) {
                        // The gift test runs first, so a count equal to limit-1 gets the gift text
                        // even when it is also 0 or 1.
                        if (Helper.tryParseToInt(_sLeftArticles, 0) == Definitions.FreePaywallArticlesEnabled - 1) {
                            _sLeftArticles = Definitions.pianoGiftArticle.replace("viewNum", String.valueOf(Definitions.FreePaywallArticlesEnabled));
                        } else {
                            switch (Helper.tryParseToInt(_sLeftArticles, 0)) {
                                case 0:
                                    _sLeftArticles = Definitions.pianoArticleMaxViews;
                                    break;
                                case 1:
                                    _sLeftArticles = Definitions.pianoArticleOneLeft;
                                    break;
                                case 9:
                                    _sLeftArticles = Definitions.pianoGiftArticle.replace("viewNum", String.valueOf(Definitions.FreePaywallArticlesEnabled));
                                    break;
                                default:
                                    _sLeftArticles = Definitions.pianoArticleViewsLeft.replace("viewNum", _sLeftArticles);
                                    break;
                            }
                        }
                    }

                    sMsg = _sLeftArticles;
                }

                Log("PaywallAnimation_ 1: " + sMsg);
                tvMessage.setText(sMsg);

                if (!TextUtils.isEmpty(Definitions.PurchaseToastTextColor)) {
                    tvMessage.setTextColor(Color.parseColor(Definitions.PurchaseToastTextColor));
                } else {
                    tvMessage.setTextColor(ctx.getResources().getColorStateList(R.color.black));
                }
                tvMessage.setTypeface(Helper.setFontType(ctx, 4));
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);

                // Text sits to the right when the purchase button takes part of the bar, and is
                // centred otherwise.
                tvMessage.setGravity(Definitions.androidPurchaseEnable || isFirst ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

                ImageView ivNotification = llTopMessage.findViewById(R.id.ivNotification);
                if (ivNotification != null) {
                    ivNotification.setVisibility(View.GONE);
                }

                // Only when purchases are enabled does tapping the bar open the payment page with
                // the article's did.
                if (Definitions.androidPurchaseEnable) {
                    llTopMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                openPaymentPage(ctx, did);
                                FRB.sendPurchaseArticleTopFloatingBannerClickEvent(ctx, sLeftArticles, title, mador);
                            } catch (Exception ex) {
                                Err("PaywallAnimation Message Click", ex.toString());
                            }
                        }
                    });
                }

                if (shouldFireSlideUp) {
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (!shouldFireSlideUp) return;
                            Log("PaywallAnimation_ onAnimationStart: " + shouldFireSlideUp);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            Log("PaywallAnimation_ onAnimationRepeat");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (!shouldFireSlideUp) return;
                            // Cleared before scheduling, so repeated end callbacks schedule a
                            // single slide-up. It returns to true once the bar is hidden, 200 ms
                            // into the slide-up, and again when that animation ends.
                            shouldFireSlideUp = false;

                            // fall back to 5 seconds when no display time is configured
                            Definitions.TimeToShowFloatingMessage = Definitions.TimeToShowFloatingMessage == 0 ? 5000 : Definitions.TimeToShowFloatingMessage;

                            Helper.Log("TimeToShowFloatingMessage: " + Definitions.TimeToShowFloatingMessage);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                    llTopMessage.startAnimation(anim);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            llTopMessage.setVisibility(View.GONE);
                                            shouldFireSlideUp = true;
                                        }
                                    }, 200);

                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            shouldFireSlideUp = true;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }, Definitions.TimeToShowFloatingMessage);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Err("PaywallAnimation", ex.toString());
        }
    }

    /**
     * Slides the purchase frame down, then after PurchaseToastDelayMs slides it up and hides it
     * 200 ms later. If something else has hidden the frame in the meantime, the slide-up is
     * skipped. This method does not use the shouldFireSlideUp gate.
     */
    public static void SlidePurchaseAnimation(final Context ctx, final FrameLayout frmTopPaymentMessage) {
        try {
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (frmTopPaymentMessage != null) {
                frmTopPaymentMessage.setVisibility(View.VISIBLE);
                frmTopPaymentMessage.bringToFront();
                frmTopPaymentMessage.startAnimation(anim);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (frmTopPaymentMessage.getVisibility() == View.GONE) return;

                                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                frmTopPaymentMessage.startAnimation(anim);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frmTopPaymentMessage.setVisibility(View.GONE);
                                    }
                                }, 200);

                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }, Definitions.PurchaseToastDelayMs);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception ex) {
            Err("SlidePurchaseAnimation", ex.toString());
        }
    }

    /**
     * Shows a short confirmation in the top bar, where isAdd picks the green or red colour and the
     * success or error icon. It hides the purchase button and slides the bar away 1500 ms after it
     * has settled. It shares the shouldFireSlideUp gate with PaywallAnimation.
     */
    public static void SlideAnimation(final Context ctx, final View llTopMessage, final TextView tvMessage, final String sMessage, final boolean isAdd) {
        try {
            Log("SlideAnimation: " + isAdd);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (llTopMessage != null) {
                llTopMessage.setVisibility(View.VISIBLE);
                llTopMessage.bringToFront();
                llTopMessage.startAnimation(anim);

                llTopMessage.setBackground(ContextCompat.getDrawable(ctx, isAdd ? R.color.green_notification : R.color.red_notification));

                Button buttomText = llTopMessage.findViewById(R.id.btnTopPurchaseMessage);
                if (buttomText != null) {
                    buttomText.setVisibility(View.GONE);
                }

                ImageView ivNotification = llTopMessage.findViewById(R.id.ivNotification);
                if (ivNotification != null) {
                    int resID = isAdd ? R.drawable.notification_success_3 : R.drawable.notification_error_3;
                    Drawable drawable = ctx.getResources().getDrawable(resID, ctx.getApplicationContext().getTheme());
                    ivNotification.setImageDrawable(drawable);
                }

                tvMessage.setText(sMessage);
                tvMessage.setTextColor(ctx.getResources().getColorStateList(R.color.white));

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!shouldFireSlideUp) return;
                        shouldFireSlideUp = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                llTopMessage.startAnimation(anim);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        llTopMessage.setVisibility(View.GONE);
                                        shouldFireSlideUp = true;
                                    }
                                }, 200);

                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        shouldFireSlideUp = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }, 1500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception ex) {
            Err("SlideAnimation", ex.toString());
        }
    }

    /**
     * Fills the flow layout with one chip per tagit, and hides the results card when the list is
     * empty. With isSearchText, the chips are white-bordered and open that tagit's page. Otherwise
     * they read "+ name" and are shown selected when the id is in the user's local tagit set. A
     * click then toggles the newsletter flag through SetTagitByType, restyles the chip from the
     * result and slides a confirmation. Clicks from a logged-out user start login for a result
     * with code 300.
     */
    public static void drawTagiotSearchResults(final Context ctx, List<Tagit> lResults, FlowListLayout flowTagits, View cardTagytResults, boolean isSearchText, final View llTopMessage, final TextView tvTagitEventMessage) {
        try {
            flowTagits.removeAllViews();
            if (lResults.size() == 0) {
                if (cardTagytResults != null) {
                    cardTagytResults.setVisibility(View.GONE);
                }
            } else {
                if (cardTagytResults != null) {
                    cardTagytResults.setVisibility(View.VISIBLE);
                }

                Set<String> lPrefTagitIds = null;

                String sUserID = getUserID(ctx);
                if (!TextUtils.isEmpty(sUserID)) {
                    String sPrefName = "_globesTagitItems_" + sUserID;
                    lPrefTagitIds = getPrefSet(ctx, sPrefName);
                }

                // The padding base is the pixel size of 1 dp truncated to an int, times five: at
                // PxByDp 2.75 that is 2 × 5 = 10 px.
                int nDefaultPadding = (int) (1 * FontManager.PxByDp) * 5;

                Typeface tf = Helper.setFontType(ctx, 3);

                for (int i = 0; i < lResults.size(); i++) {
                    Tagit data = lResults.get(i);
                    final String id = data.getTagitId(),
                            name = data.getTagitName();

                    final TextView txtView = new TextView(ctx);

                    if (isSearchText) {
                        txtView.setText(name);
                        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                        txtView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        txtView.setTypeface(tf);
                        txtView.setLines(1);
                        txtView.setIncludeFontPadding(false);
                        txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                        txtView.setPadding(nDefaultPadding * 2, nDefaultPadding, nDefaultPadding * 2, nDefaultPadding);

                        txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty_white_border));
                        txtView.setTextColor(Color.WHITE);

                        txtView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(name)) {
                                    try {
                                        Helper.Log("TagitClick: " + name);
                                        Definitions.REFERRER_PAGE = "search_result";
                                        Intent intent = new Intent(ctx, NodeSingleActivity.class);
                                        intent.putExtra("caller", "tagit");
                                        intent.putExtra("did", 0);
                                        intent.putExtra("tagit_name", name);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(intent);
                                    } catch (Exception ex) {
                                        Helper.Err("drawTagiotSearchResults onClick", ex.toString());
                                    }
                                }
                            }
                        });

                    } else {
                        final String sClearName = name.replaceAll("_", " ");
                        txtView.setText("+ " + sClearName);
                        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                        txtView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        txtView.setTypeface(tf);
                        txtView.setLines(1);
                        txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                        txtView.setPadding(nDefaultPadding, nDefaultPadding, nDefaultPadding, nDefaultPadding);

                        txtView.setIncludeFontPadding(false);

                        if (lPrefTagitIds != null) {
                            // The selected look comes from the preference set, read once for the
                            // whole list.
                            if (lPrefTagitIds.contains(id)) {
                                txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                txtView.setTextColor(Color.WHITE);
                            } else {
                                txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                                txtView.setTextColor(Color.BLACK);
                            }
                        } else {
                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                            txtView.setTextColor(Color.BLACK);
                        }

                        txtView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Helper.Log("TAGCLICK:" + sClearName + "===" + id);
                                    Definitions.REFERRER_PAGE = "search_result";
                                    // sUserID was read when the list was drawn, so a login made
                                    // after that still leads to the login branch until the list is
                                    // redrawn.
                                    if (TextUtils.isEmpty(sUserID)) {
                                        try {
                                            Intent intent = new Intent(ctx, Login.class);
                                            intent.putExtra("didToTagit", id);
                                            ((Activity)ctx).startActivityForResult(intent, 300);
                                        } catch (Exception ex) {
                                            Intent intent = new Intent(ctx, Login.class);
                                            intent.putExtra("didToTagit", id);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ((Activity)ctx).startActivityForResult(intent, 300);
                                        }
                                    } else {
                                        // Type 0 toggles the newsletter flag, and the returned add
                                        // or remove outcome drives both the chip style and the
                                        // message.
                                        boolean _isAdd = SetTagitByType(ctx, id, sClearName, "Menu", 0);
                                        if (_isAdd) {
                                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                            txtView.setTextColor(Color.WHITE);
                                        } else {
                                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                                            txtView.setTextColor(Color.BLACK);
                                        }

                                        try {
                                            String _sMsg = "";
                                            boolean _isAddTag = false;
                                            if (_isAdd) {
                                                _isAddTag = true;
                                                _sMsg = Definitions.addTagitToastMessage;
                                            } else {
                                                _sMsg = Definitions.removeTagitToastMessage;
                                            }
                                            SlideAnimation(ctx, llTopMessage, tvTagitEventMessage, _sMsg, _isAddTag);
                                        } catch (Exception ex) {
                                            Err("setTagiot animation", ex.toString());
                                        }
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("Tagit Click", ex.toString());
                                }
                            }
                        });

                    }
                    flowTagits.addView(txtView);
                }
            }
        } catch (Exception ex) {
            Err("drawTagiotSearchResults", ex.toString());
        }
    }

    /**
     * Loads the favourites from the server through FavListManager, only for a logged-in user.
     */
    public static void getFavListItemsFromServer(Context context) {
        try {
            String vUserID = Helper.getUserID(context);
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
     * word. A key matching in more than one group appears more than once. Keys, words and the query
     * are compared lowercased. An empty query matches every key three times.
     */
    public static List<Tagit> buildSearchResultTagiot(String query) {
        // The second word is taken only when the key has exactly two words. For keys of three or
        // more words, the second word is left empty and only the third is tested. An empty word
        // matches only an empty query. A null query throws on the first comparison, and whatever
        // was collected so far is returned.
        List<Tagit> tagit_articles = new ArrayList<>();
        List<Tagit> tagit_org = new ArrayList<>();
        List<Tagit> tagit_per = new ArrayList<>();
        try {
            for (Map.Entry me : TagiotSearchManager.items.entrySet()) {
                String vTagitID = me.getKey().toString().trim();
                String vTagitName = me.getValue().toString().trim();

                String[] tagitIDArray = vTagitID.split(" ");
                String vPrefix = (tagitIDArray.length == 2 ? tagitIDArray[1] : "");
                String vPrefix1 = (tagitIDArray.length > 2 ? tagitIDArray[2] : "");

                if (vTagitID.toLowerCase().startsWith(query.toLowerCase())) {
                    Tagit wTagit = new Tagit(vTagitName, vTagitID, "", "");
                    tagit_articles.add(wTagit);
                }
                if (vPrefix.toLowerCase().startsWith(query.toLowerCase())) {
                    Tagit wTagit = new Tagit(vTagitName, vTagitID, "", "");
                    tagit_org.add(wTagit);
                }
                if (vPrefix1.toLowerCase().startsWith(query.toLowerCase())) {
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
        // Skips repeating the maker when the model already starts with it: maker "acme" with model
        // "acme X1" gives "Acme X1", while model "Z9" gives "Acme Z9".
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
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
     * Upper-cases only the first character and leaves the rest as they are; null or empty input
     * gives "".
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
        // For example "Android SDK: 34 (14)", with the API level followed by the release name.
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
        // The language name is shown in the device's own language.
        try {
            Locale l = Locale.getDefault();
            return l.getDisplayLanguage();
        } catch (Exception ex) {
            Err("getDeviceLanguage", ex.toString());
        }
        return "";
    }

    /**
     * Prefills a support mail with the app version, user id, device, Android version and language.
     * vSupportMail replaces SUPPORT_EMAIL when given. If no app can handle the chooser, it retries
     * the plain intent with NEW_TASK.
     */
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
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{!TextUtils.isEmpty(vSupportMail) ?vSupportMail : Definitions.SUPPORT_EMAIL});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "דיווח על תקלה");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, vBody);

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
     * Strict parsing from position 0: with leniency off, a day of 32 is rejected. Extra characters
     * after a valid date are still accepted, because the ParsePosition overload stops where
     * parsing ends.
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
     * Walks the folder's "document" entry, which may be an array or a single object, and hands
     * each item to setSingleAddOn to store its ad units. DISABLE_INTERSTITIALS is set unless some
     * item is named "interstitial", and a folder with no "document" entry disables them too. The
     * flag is global and overwritten on each call, so the folder parsed last decides.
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
     * Stores interstitial and floating units per folder. Both the name and the url are required,
     * and the url is lowercased, like every attribute read here. Units with any other name are
     * ignored.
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

    /**
     * Creates a 25 dp square close icon at the top left, with fixed margins of 20 and 30 px. On
     * click it looks two levels up. Inside a RecyclerView, it removes item 0 of the
     * NodeLazyAdapter2018 and refreshes. Inside a LinearLayout, it hides the direct parent. Inside
     * a ListView, it does nothing.
     */
    public static View SetCloseAddUnitButton(Context context) {
        try {
            ImageView wXBtn = new ImageView(context);
            wXBtn.setImageResource(R.drawable.icn_x_3);
            wXBtn.setBackgroundColor(Color.TRANSPARENT);
            wXBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            wXBtn.setAdjustViewBounds(true);
            final int px = (int) (25 * context.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams wRelLP = new RelativeLayout.LayoutParams(px, px);
            wRelLP.setMargins(20, 30, 0, 0);
            wRelLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            wXBtn.setLayoutParams(wRelLP);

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

    /**
     * True when the active network is connected or connecting. On an error it returns true, so the
     * caller proceeds as if online.
     */
    public static boolean isAlive(Context wContext) {
        try {
            ConnectivityManager connectionManager = (ConnectivityManager) wContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        } catch (Exception ex) {
            Err("isAlive", ex);
        }
        return true;
    }

    /**
     * Names joined with commas and the trailing comma trimmed; an empty list gives "" and a null
     * list gives null.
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
     * Removes at most one trailing c: "a,b,," becomes "a,b,".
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

    /**
     * Starts the tagit page with NEW_TASK from the start, with did 0 and the tagit name.
     */
    public static void redirectToTagitPageByName(Context context, String TagitName) {
        try {
            Log("FavItemPage 2");

            Intent i = new Intent(context, NodeSingleActivity.class);
            i.putExtra("caller", "tagit");
            i.putExtra("did", 0);
            i.putExtra("tagit_name", TagitName);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToTagitPageByName", ex);
        }
    }

    /**
     * Here did is the tagit id as a string; NEW_TASK is added only on retry.
     */
    public static void redirectToTagitPageById(Context context, String TagitID) {
        Intent i = new Intent(context, NodeSingleActivity.class);
        try {
            Log("redirectToTagitPageById");
            i.putExtra("caller", "tagit");
            i.putExtra("did", TagitID);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToTagitPageById", ex);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Offers a chooser with Link as the text and Title as the subject; the retry adds NEW_TASK.
     */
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
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(i, "שתף כתבה מנובה "));
                Err("shareItem", ex.toString());
            }
        } catch (Exception ex) {
            Err("shareItem", ex);
        }
    }

    /**
     * Reports the search, then opens NodeSingleActivity in tagit mode with the fixed search id and
     * the query as tagit_name.
     */
    public static void redirectToArticlesSearchPage(Context context, String vQuery) {
        try {
            Log("FavItemPage 3");
            FRB.sendSearchArticleEvent(context, vQuery);

            Intent i = new Intent(context, NodeSingleActivity.class);
            i.putExtra("caller", "tagit");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("did", String.valueOf(7777777));
            i.putExtra("tagit_name", vQuery);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception ex) {
            Err("redirectToArticlesSearchPage", ex);
        }
    }

    /**
     * Handles "app:<value>" deep links from in-app messages. A positive number opens an article
     * when above ArticleIDDefinition and a folder otherwise. The keywords login, sohen, saveditems
     * and addtagit open their screens. "tagit_<name>" and "query_<text>" open a tagit page or a
     * search. A value starting with http opens the web view with the "app:" prefix removed. The
     * value is lowercased, so tagit names and queries arrive in lowercase.
     */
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
                            // Splitting on the prefix leaves an empty first piece and the name as
                            // the second; a name that itself contains "tagit_" is cut at that
                            // point.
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

                        // Splitting on ':' cuts a URL at its scheme, so only "http" reaches this
                        // test, and the full URL is rebuilt from the original string.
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

    /**
     * Reads the user's saved folder order, a JSON object mapping folder name to order stored under
     * the user id plus a fixed key name, into an insertion-ordered map. Entries with an empty name
     * or order are skipped. Logged out, or nothing saved, gives an empty map.
     */
    public static LinkedHashMap<String, String> getCustomFoldersOrderCollection(Context ctx) {
        LinkedHashMap<String, String> wFoldersCollection = new LinkedHashMap<>();
        String vUserID = Helper.getUserID(ctx);
        String sJsonObject;
        if (!TextUtils.isEmpty(vUserID)) {
            try {
                if (Helper.isPrefExists(ctx, (vUserID + Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME))) {
                    sJsonObject = getPref(ctx, (vUserID + Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME));
                    if (!TextUtils.isEmpty(sJsonObject)) {
                        JSONObject json = new JSONObject(sJsonObject);
                        JSONArray names = json.names();
                        for (int i = 0, l = names.length(); i < l; i++) {
                            String vName;
                            String vOrder;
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
     * Numeric ids 0 and 9999999 get their own navigation names; every other id, numeric or not, is
     * "folder".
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
     * Only logs build properties under one tag; it returns nothing and changes no state.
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
     * User attributes are a '-'-separated list and need an exact match: "a-b-c" grants "b" but not
     * "B" or "a-b".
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

    /**
     * Re-applies push state when the app starts. The all-users topic and every saved topic are
     * subscribed when notificationsPref is on (the default) and unsubscribed when it is off. The
     * loop skips the all-users topic, which was handled first. The private user topic is then
     * subscribed when that feature is enabled. Each change goes through FBManagePushTopic, which
     * also updates AWS and the saved set.
     */
    public static void registerFBPush(Context context) //REGISTER push topics
    {

        try {

            Definitions.TRY_REGISTER_FB_PUSH_ON_START = true;

            boolean isPushOnStart = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("notificationsPref", true);
            Log("registerFBPush start");
            if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                if (isPushOnStart) {
                    FBManagePushTopic(context, Definitions.pushAllUsersTopic, true, false);
                    Log("registerFBPush subscribed");
                } else {
                    FBManagePushTopic(context, Definitions.pushAllUsersTopic, false, false);
                    Log("registerFBPush unsubscribed");
                }
            }

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            if (arrSavedPushTopics != null) {
                Log("registerFBPush arrSavedPushTopics is NOT empty: " + arrSavedPushTopics);
                for (String topic : arrSavedPushTopics) {
                    if (topic.toLowerCase().trim().equals(Definitions.pushAllUsersTopic.toLowerCase()))
                        continue;
                    if (isPushOnStart) {
                        if (!TextUtils.isEmpty(topic)) {
                            FBManagePushTopic(context, topic, true, false);
                            Log("registerFBPush subscribed");
                        }
                    } else {
                        if (!TextUtils.isEmpty(topic)) {
                            FBManagePushTopic(context, topic, false, false);
                            Log("registerFBPush unsubscribed");
                        }
                    }

                }
            } else {
                Log("registerFBPush arrSavedPushTopics is empty!");
            }

            String userID = getUserID(context);
            if (Definitions.pushEnableToCreatePrivateUserTopic && !TextUtils.isEmpty(userID)) {
                FBManagePushTopic(context, userID, true, false);
            }

        } catch (Exception e) {

            Err("registerFBPush", e.toString());
            Mess(context, "registerFBPush() ===" + e.toString());
        }

    }

    /**
     * Adds or removes a topic in the saved topic set. On first use, with no set stored yet, it
     * creates one holding only the all-users topic, and topicName and needAdd are not applied in
     * that call.
     */
    public static void ManagePushTopicArray(Context context, String topicName, boolean needAdd) {
        try {
            Log("ManagePushTopicArray: " + topicName + "===" + needAdd);
            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            if (arrSavedPushTopics == null) {
                arrSavedPushTopics = new HashSet<>();
                if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                    arrSavedPushTopics.add(Definitions.pushAllUsersTopic);
                }
                savePrefSet(context, "push_topics_array_v3", arrSavedPushTopics);
            } else {
                // Changes go to a copy before the set is written back.
                arrSavedPushTopics = new HashSet<>(arrSavedPushTopics);
                if (needAdd) { //need add
                    if (!arrSavedPushTopics.contains(topicName)) {
                        arrSavedPushTopics.add(topicName);
                    }
                } else {
                    if (arrSavedPushTopics.contains(topicName)) {
                        arrSavedPushTopics.remove(topicName);
                    }
                }
                savePrefSet(context, "push_topics_array_v3", arrSavedPushTopics);
            }

            if (arrSavedPushTopics != null)
                Log("ManagePushTopicArray size: " + arrSavedPushTopics.size());
            else
                Log("ManagePushTopicArray is empty");

            Log("ManagePushTopicArray final: " + getPrefSet(context, "push_topics_array_v3") );

        } catch (Exception ex) {
            Err("ManagePushTopicArray", ex.toString());
        }
    }

    //subscribes to all the saved topics
    public static void SubscribeToAllSavedTopics(final Context context) {
        // Resubscribes every saved topic on AWS and Firebase and reports each Firebase result to
        // the stats endpoint, then resubscribes the followed tagiot that have push on. The saved
        // set itself is not changed.
        try {

            Log("SubscribeToAllSavedTopics");

            AWSSubscribeFromAllTopics(context);

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            // String.valueOf turns a missing user id into the text "null" in the reported stats.
            final String sUserID = String.valueOf(getUserID(context));
            if (arrSavedPushTopics != null)
            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;
                fbm.subscribeToTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully subscribed to topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, true, sUserID, true, false);
                                } else {
                                    Log("FBManagePushTopic" + " NOT subscribed to topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, true, sUserID, false, false);
                                }
                            }
                        });
            }

            //subscribe to My Globes here , boolean isNoticeMe, boolean isMailMe
            SubscribeUserMyGlobesTopics(context, true, true);

        } catch (Exception ex) {
            Err("PushData SubscribeToAllSavedTopics", ex.toString());
        }
    }


    //subscribe to My Globes topics (push and mail)
    public static void SubscribeUserMyGlobesTopics(final Context context,
                                                   boolean enablePush,
                                                   boolean enableMail) {
        // When the personal-alerts notification preference is on, subscribes the Firebase topic of
        // each followed tagit whose push flag is set; the collection's key is the topic name. A
        // null entry stops the whole loop.
        try {
            boolean isMyFollows = PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean("myglobesnotificationsPref_v2", false);
            if (isMyFollows) {

                FirebaseMessaging fbm = FirebaseMessaging.getInstance();
                if (fbm != null) {

                    final String sUserID = String.valueOf(getUserID(context));

                    Hashtable<String, UserTagit> followsPushHash = DataStore.getInstance().getUserTagiotExt();
                    Log("SubscribeUserMyGlobesTopics: " + followsPushHash.size());
                    if (followsPushHash != null) {
                        for (String tagitID : followsPushHash.keySet()) {
                            final UserTagit ut = followsPushHash.get(tagitID);
                            if (ut == null) {
                                Log("SubscribeMail -1: " + tagitID);
                                return;
                            }

                            if (TextUtils.isEmpty(tagitID))
                                continue;

                            if (enablePush && ut.isPush()) {
                                final String sUrl = tagitID;
                                fbm.subscribeToTopic(sUrl)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log("FBManagePushTopic" + " Sucessfully subscribed to topic 2: " + sUrl);
                                                    SendFFPushStatEventToGlobesDB(sUrl, true, sUserID, true, false);

                                                    ut.setIsPush(true);
                                                } else {
                                                    Log("FBManagePushTopic" + " NOT subscribed to topic 2: " + sUrl);
                                                    SendFFPushStatEventToGlobesDB(sUrl, true, sUserID, false, false);
                                                }
                                            }
                                        });
                            }

                            // The mail branch only sets a flag that is already true; it sends
                            // nothing.
                            if (enableMail && ut.isNL()) {
                                Log("SubscribedMail 1: " + tagitID);
                                ut.setIsNL(true);
                            }

                        }
                    }
                }
            }

        } catch (Exception ex) {
            Err("PushData SubscribeUserMyGlobesTopics", ex.toString());
        }
    }

    //unsubscribes from all saved topics except the all-users topic and drops them from the saved set
    public static void UnsubscribeFromAllTopicsOnLogout(final Context context) {
        try {

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            // The copy is what the callbacks below shrink and save, so the set being iterated is
            // never changed.
            final Set<String> arrSavedPushTopicsFinal = arrSavedPushTopics == null ? null : new HashSet<String>(arrSavedPushTopics);

            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null || arrSavedPushTopics == null)
                return;

            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;
                Log("UnsubscribeFromAllTopics: " + sTopic);

                // The all-users topic is kept, both subscribed and in the saved set.
                if (sTopic.trim().toLowerCase().equals(Definitions.pushAllUsersTopic.toLowerCase().trim()))
                    continue;

                fbm.unsubscribeFromTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 5: " + sTopic);
                                    // A topic is removed from the saved set only when its
                                    // unsubscribe succeeded; each callback saves the copy as it
                                    // stands at that moment.
                                    arrSavedPushTopicsFinal.remove(sTopic);
                                    savePrefSet(context, "push_topics_array_v3", arrSavedPushTopicsFinal);
                                } else
                                    Log("FBManagePushTopic" + " NOT Unsubscribed from topic 5: " + sTopic);
                            }
                        });

            }

        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllTopics", ex.toString());
        }
    }

    /**
     * Unsubscribes every saved topic on AWS and Firebase but leaves them in the saved set, from
     * which SubscribeToAllSavedTopics can subscribe them again. It then drops push for the
     * followed tagiot and sets UnsubscribedFromAllTopics, which lets FBManagePushTopic act while
     * notifications are off.
     */
    public static void UnsubscribeFromAllTopics(final Context context, boolean isFromOnPushEnableSwitcher) {
        try {

            Log("UnsubscribeFromAllTopics");

            AWSUnsubscribeFromAllTopics(context);

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            final String sUserID = String.valueOf(getUserID(context));

            if (arrSavedPushTopics != null)
            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;

                Log("SavedTopic_: " + sTopic);

                fbm.unsubscribeFromTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, false, sUserID, true, false);
                                } else {
                                    Log("FBManagePushTopic" + " NOT Unsubscribed from topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, false, sUserID, false, false);
                                }
                            }
                        });
            }

            UnsubscribeFromAllUserSavedTagiot(context, false, isFromOnPushEnableSwitcher);

            Definitions.UnsubscribedFromAllTopics = true;
        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllTopics", ex.toString());
        }
    }

    /**
     * Unsubscribes the Firebase topic of every followed tagit that has push on, and with
     * isLoggedIn also removes each entry from the collection. The push flags themselves are not
     * changed here.
     */
    public static void UnsubscribeFromAllUserSavedTagiot(final Context context,
                                                         boolean isLoggedIn,
                                                         boolean isFromPushEnableSwitcher) {
        try {
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            String sUserID = getUserID(context);
            String sSecret = getUserSecret(context);

            Hashtable<String, UserTagit> userTagiotExt = DataStore.getInstance().getUserTagiotExt();
            if (userTagiotExt != null) {
                // iterate over a copy, entries may be removed below
                for (String tagitID : new ArrayList<>(userTagiotExt.keySet())) {
                    final UserTagit ut = userTagiotExt.get(tagitID);
                    if (ut == null)
                        return;

                    if (!TextUtils.isEmpty(tagitID)) {

                        if (ut.isPush()) {
                            final String sUrl = tagitID;
                            fbm.unsubscribeFromTopic(sUrl)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 2: " + sUrl);
                                                SendFFPushStatEventToGlobesDB(sUrl, false, sUserID, true, false);
                                            } else {
                                                Log("FBManagePushTopic" + " NOT Unsubscribed from topic 2: " + sUrl);
                                                SendFFPushStatEventToGlobesDB(sUrl, false, sUserID, false, false);
                                            }
                                        }
                                    });
                        }

                        if (ut.isNL()) {
                            Log("UnsubscribeMail 1: " + tagitID);

                            if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sSecret) && !TextUtils.isEmpty(tagitID)) {

                                //remove=email
                                String url = Definitions.changeAlertUrl + "&user_id=" + sUserID + "&secret=" + sSecret + "&tagit_id=" + tagitID + "&remove=email";
                            }
                        }
                    }

                    if(isLoggedIn && userTagiotExt.containsKey(tagitID))
                        userTagiotExt.remove(tagitID);
                    }
            }
        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllUserSavedTagiot", ex.toString());
        }

    }

    /**
     * Maps each saved topic to its AWS topic through DataStore, skipping those without one, and
     * sends a separate AWSPush per topic. Each request also unsubscribes the shared topic when one
     * is configured. Does nothing when AWS push is off; a missing saved set throws and is logged.
     */
    public static void AWSUnsubscribeFromAllTopics(Context context)
    {
        try
    {
        if(!Definitions.AWS_PUSH_ENABLED)
            return;

        Log("AWSUnsubscribeFromAllTopics");
        Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");

        for (String savedTopic : arrSavedPushTopics) {
            final String sAWSTopic = (!TextUtils.isEmpty(savedTopic) ? DataStore.getInstance().getAWSPushTopic(savedTopic.toLowerCase().trim()) : null);

            if (TextUtils.isEmpty(sAWSTopic))
                continue;

        Log("AWSUnsubscribeFromAllTopics topic: " + sAWSTopic);

        Map<String, String> topicsFinal = new HashMap<>();

        topicsFinal.put(sAWSTopic, "unsubscribe");

        //the shared topic is passed along with each topic
        if(!TextUtils.isEmpty(Definitions.AWS_Shared_Topics)) {
            topicsFinal.put(Definitions.AWS_Shared_Topics, "unsubscribe");
        }

        new AWSPush(context, topicsFinal).execute();
    }

    } catch (Exception ex) {
        Err("AWSUnsubscribeFromAllTopics", ex.toString());
    }
    }

    /**
     * Collects all mapped AWS topics into one subscribe request. The shared topic is added only
     * when every node in AWS_Shared_Topics_Nodes is among the saved topics: for nodes "10,20" and
     * saved topics {10,20,30} it is added, and with {10,30} it is not.
     */
    public static void AWSSubscribeFromAllTopics(Context context) {
        try {

        if (!Definitions.AWS_PUSH_ENABLED)
            return;

        Log("AWSSubscribeFromAllTopics");

        Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
        List<String> AllMyTopics = new ArrayList<>();
        // A missing saved set throws here and the whole method is logged without sending anything.
        AllMyTopics.addAll(arrSavedPushTopics);

        Map<String, String> topicsFinal = new HashMap<>();
        for (String savedTopic : arrSavedPushTopics) {
            final String sAWSTopic = !TextUtils.isEmpty(savedTopic) ? DataStore.getInstance().getAWSPushTopic(savedTopic.toLowerCase().trim()) : null;
            if (TextUtils.isEmpty(sAWSTopic))
                continue;

            Log("AWSSubscribeFromAllTopics topic: " + sAWSTopic);

            topicsFinal.put(sAWSTopic, "subscribe");
        }

        //the shared topic is subscribed only when all shared nodes are in my topics
        try
        {
            boolean IsSharedTopicFoundedInMyTopics = true;

            String[] arr = Definitions.AWS_Shared_Topics_Nodes.split(",");
            for (String s : arr) {
                if (!AllMyTopics.contains(s)) {
                    IsSharedTopicFoundedInMyTopics = false;
                    break;
                }

                Log("AllMyTopics: " + s + "===" + AllMyTopics.contains(s));
            }

            if (IsSharedTopicFoundedInMyTopics)
                topicsFinal.put(Definitions.AWS_Shared_Topics, "subscribe");

        } catch (Exception ex) {
            Err("AWSSubscribeFromAllTopics inner", ex.toString());
        }

        new AWSPush(context, topicsFinal).execute();

    } catch (Exception ex) {
        Err("AWSSubscribeFromAllTopics", ex.toString());
    }
    }

    //subscribe or unsubscribe an AWS topic and keep the shared topic in step with the saved topics
    public static void AWSManagePushTopic(Context context, String FFTopic, boolean needSubscribe, boolean isFromPushEnableSwitcher)
    {
        try {

        if (!Definitions.AWS_PUSH_ENABLED)
            return;

        // A topic with no AWS mapping returns here, so the later all-users check applies only to
        // mapped topics.
        final String sAWSTopic = (!TextUtils.isEmpty(FFTopic) ? DataStore.getInstance().getAWSPushTopic(FFTopic.toLowerCase().trim()) : null);
        if (TextUtils.isEmpty(sAWSTopic))
            return;

        Log("AWSManagePushTopic: " + FFTopic + "===" + needSubscribe + "===" + sAWSTopic);

        String sub = needSubscribe ? "subscribe" : "unsubscribe";

            //subscribing to the all-users topic needs the switcher click or the general topic pref
            boolean isGlobalSubscribed = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("push_general_topic_v1", true);

            if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic) &&
                    FFTopic.equals(Definitions.pushAllUsersTopic) &&
                    needSubscribe && !isFromPushEnableSwitcher && !isGlobalSubscribed) {
                return;
            }

            // The topic's own change is sent before the shared topic is worked out.
            Map<String, String> topicsFinal = new HashMap<>();

            topicsFinal.put(sAWSTopic, sub);

            new AWSPush(context, topicsFinal).execute();

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");

        List<String> AllMyTopics = new ArrayList<>();
        if (arrSavedPushTopics != null)
            AllMyTopics.addAll(arrSavedPushTopics);

        String[] arr = Definitions.AWS_Shared_Topics_Nodes.split(",");

        // FBManagePushTopic calls here before it updates the saved set, so this change is applied
        // to the local copy first to reflect the state after it.
        if (needSubscribe && !AllMyTopics.contains(FFTopic)) {
            AllMyTopics.add(FFTopic);
        }

        if (!needSubscribe && AllMyTopics.contains(FFTopic)) {
            AllMyTopics.remove(FFTopic);
        }

        Log("AWS AllMyTopics___: " + AllMyTopics);

        // Shared-topic subscribes are sent only once: the flag is set on the first subscribe, so
        // repeats return early. It is cleared whenever the nodes are incomplete, so the shared
        // unsubscribe is sent on each such call.
        boolean mustSubscribeSharedTopic = true;
        for (String s : arr) {
            if (!AllMyTopics.contains(s)) {
                mustSubscribeSharedTopic = false;
                break;
            }

            Log("AllMyTopics: " + s + "===" + AllMyTopics.contains(s));
        }

        //skip when the shared topic is already subscribed
        if(mustSubscribeSharedTopic)
        {
            if(Definitions.IsAWSSharedTopicAlreadySubscribed) {
                return;
            } else {
                Definitions.IsAWSSharedTopicAlreadySubscribed = true;
            }
        } else {
            Definitions.IsAWSSharedTopicAlreadySubscribed = false;
        }

        String sub2 = mustSubscribeSharedTopic ? "subscribe" : "unsubscribe";

        Log("AllMyTopics mustSubscribeSharedTopic: " + Definitions.AWS_Shared_Topics + "===" + mustSubscribeSharedTopic);

        if(TextUtils.isEmpty(Definitions.AWS_Shared_Topics))
            return;

        Map<String, String> topicsFinal2 = new HashMap<>();
        topicsFinal2.put(Definitions.AWS_Shared_Topics, sub2);

        new AWSPush(context, topicsFinal2).execute();

    } catch (Exception ex) {
        Err("AWSManagePushTopic", ex.toString());
    }
    }

    /**
     * Unsubscribes pushTopic and, on success, makes sure the all-users topic is in the saved set
     * and drops the old all-users topic from it. The given topic itself is removed from the set
     * only when it is that old topic.
     */
    public static void FBSimpleUnsubscribeAndRemoveFromLocal(Context context, FirebaseMessaging fbm, String pushTopic) {
        try {

            Log("FBSimpleUnsubscribeAndRemoveFromLocal: " + pushTopic);

        final String sTopic = pushTopic;
        fbm.unsubscribeFromTopic(sTopic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log("FBSimpleUnsubscribeAndRemoveFromLocal" + " Successfully Unsubscribed from topic: " + sTopic);
                            ManagePushTopicArray(context, Definitions.pushAllUsersTopic, true);
                            ManagePushTopicArray(context, Definitions.pushAllUsersTopicOld, false);
                        } else
                            Log("FBSimpleUnsubscribeAndRemoveFromLocal" + " NOT Unsubscribed from topic FBSimpleUnsubscribeAndRemoveFromLocal: " + sTopic);

                    }
                });

    } catch (Exception ex) {
        Err("FBSimpleUnsubscribeAndRemoveFromLocal", ex.toString());
    }
    }


    /***************************************FIREBASE*************************/
    public static void FBManagePushTopic(final Context ctx, String topic, final boolean isSubscribe, final boolean isFromClick) {
        // Central entry for changing one push topic. It first forwards the change to AWS, retried
        // once after 3 s when no Firebase token exists yet. Then, if notifications are on or a
        // full unsubscribe happened earlier, it records the topic in the saved set (only for
        // topics that are not followed tagiot), subscribes or unsubscribes it on Firebase and
        // reports the result. A followed tagit's push flag is updated in the success callback.
        // With notifications off and no earlier full unsubscribe, it unsubscribes everything
        // instead.
        try {
            if (!TextUtils.isEmpty(topic)) {
                final FirebaseMessaging fb = FirebaseMessaging.getInstance();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
                boolean isPushEnabled = sharedPref.getBoolean("notificationsPref", true);
                boolean isGeneralTopicEnable = sharedPref.getBoolean("push_general_topic_v1", true);
                final Hashtable hs = DataStore.getInstance().getUserTagiotExt();
                Log("FBManagePushTopic topic: " + topic + " subscribe: " + isSubscribe + " isPushEnabled: " + isPushEnabled + " isGeneralTopicEnable: " + isGeneralTopicEnable + " isFromClick: " + isFromClick);
                // Without a token yet, retry the AWS registration a little later
                try {
                    if (!TextUtils.isEmpty(Definitions.pushFBToken))
                        AWSManagePushTopic(ctx, topic, isSubscribe, isFromClick);
                    else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Helper.Log("Amazon AWS pushFBToken: " + Definitions.pushFBToken);
                                if (!TextUtils.isEmpty(Definitions.pushFBToken))
                                    AWSManagePushTopic(ctx, topic, isSubscribe, isFromClick);
                            }
                        }, 3000L);
                    }
                } catch (Exception e) {
                    Helper.Log("AWSManagePushTopic parent" + e.getMessage());
                }
                if (fb != null) {
                    if (isPushEnabled || Definitions.UnsubscribedFromAllTopics) {
                        // The all-users topic follows push_general_topic_v1: an automatic
                        // subscribe is skipped when the user has turned it off, while a click or
                        // an unsubscribe writes the new choice into that preference.
                        if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic) && topic.equals(Definitions.pushAllUsersTopic)) {
                            if (isSubscribe && !isFromClick && isGeneralTopicEnable == false) {
                                return;
                            } else {
                                savePrefBool(ctx, "push_general_topic_v1", isSubscribe);
                            }
                        }
                        // Followed tagiot are tracked in DataStore's collection, not in the saved
                        // topic set.
                        if (!hs.containsKey(topic)) {
                            ManagePushTopicArray(ctx, topic, isSubscribe);
                        }
                        final String sUserID = String.valueOf(getUserID(ctx));
                        if (isSubscribe) {
                            fb.subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Helper.Log("FBManagePushTopic Successfully subscribed to topic 3: " + topic + "===" + isFromClick);
                                        if (topic.equals(Definitions.pushAllUsersTopic)) {
                                            Helper.ManagePushTopicArray(ctx, Definitions.pushAllUsersTopic, true);
                                            // Once the current all-users topic is subscribed, the
                                            // old all-users topic is dropped.
                                            Helper.FBSimpleUnsubscribeAndRemoveFromLocal(ctx, fb, Definitions.pushAllUsersTopicOld);
                                        }
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, true, isFromClick);
                                        if (hs.containsKey(topic)) {
                                            UserTagit oTagIt = (UserTagit) hs.get(topic);
                                            oTagIt.setIsPush(true);
                                        }
                                    } else {
                                        Helper.Log("FBManagePushTopic NOT subscribed to topic 3: " + topic + "===" + isFromClick);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, false, isFromClick);
                                    }
                                }
                            });
                        } else {
                            fb.unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Helper.Log("FBManagePushTopic Sucessfully Unsubscribed from topic 3: " + topic);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, true, isFromClick);
                                        if (hs.containsKey(topic)) {
                                            UserTagit oTagIt = (UserTagit) hs.get(topic);
                                            oTagIt.setIsPush(false);
                                        }
                                    } else {
                                        Helper.Log("FBManagePushTopic NOT Unsubscribed from topic 3: " + topic);
                                        Helper.SendFFPushStatEventToGlobesDB(topic, isSubscribe, sUserID, false, isFromClick);
                                    }
                                }
                            });
                        }
                    } else {
                        UnsubscribeFromAllTopics(ctx, false);
                    }
                }
            }
        } catch (Exception ex) {
            Err("FBManagePushTopic", ex.toString());
            Mess(ctx, "FBManagePushTopic() ===" + ex.toString());
        }
    }

    /**
     * Posts the device's push on or off choice with the device name and id, user id and app
     * version, when this reporting is enabled. A null user id is sent as "".
     */
    public static void SaveDisabledPushSettings(String sUserID, final boolean isUserWantsPush) {
        try {
            String sDeviceName = getDeviceName();
            if (sUserID == null)
                sUserID = "";
            if (Definitions.enableToSaveDisabledPushSettings == true && !TextUtils.isEmpty(sDeviceName)) {
                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Definitions.AndroidAppUserAgent);
                RequestParams params = new RequestParams();
                params.put("os", "android");
                params.put("type", "pushSettings");
                params.put("device", sDeviceName);
                params.put("deviceId", Definitions.DeviceID);
                params.put("userid", sUserID);
                params.put("verName", Definitions.CURRENT_APP_VERSION_NAME);
                params.put("verCode", Definitions.CURRENT_APP_VERSION_CODE);
                params.put("pushEnabled", isUserWantsPush == true ? 1 : 0);
                Log("SaveDisabledPushSettings: ===" + Definitions.pushStatAPIURL + "===" + sDeviceName + "===" + sUserID + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.CURRENT_APP_VERSION_CODE);
                client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Helper.Log("SaveDisabledPushSettings onSuccess: " + statusCode + "===" + new String(response));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        Helper.Log("SaveDisabledPushSettings onFailure: " + statusCode + "===" + (response != null ? new String(response) : ""));
                    }
                });
            }
        } catch (Exception ex) {
            Err("SaveDisabledPushSettings", ex.toString());
        }
    }

    /**
     * Posts one subscribe or unsubscribe outcome with the device id and Firebase token; it needs
     * the stats flag, a token and an endpoint. A failure whose message contains "handshake"
     * triggers one resend of the same params to the same URL through
     * SendFFPushStatEventToGlobesDBUnSecured.
     */
    private static void SendFFPushStatEventToGlobesDB(String topic, boolean isSubscribe, String sUserID, boolean isSuccess, boolean isFromClick) {
        try {
            if (Definitions.pushEnableToSaveStatToGlobesDB == true && !TextUtils.isEmpty(Definitions.pushFBToken) && !TextUtils.isEmpty(Definitions.pushStatAPIURL)) {
                Log("SendFFPushStatEventToGlobesDB: " + isSuccess + "===" + isFromClick);
                final AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Definitions.AndroidAppUserAgent);
                final RequestParams params = new RequestParams();
                params.put("type", "subscriber");
                params.put("deviceid", Definitions.DeviceID);
                params.put("token", Definitions.pushFBToken);
                params.put("userid", sUserID);
                params.put("topic", topic);
                params.put("status", isSubscribe ? "subscribe" : "unsubscribe");
                params.put("platform", "android");
                params.put("fromClick", Boolean.valueOf(isFromClick));
                if (!isSuccess) {
                    params.put("error", "error");
                }
                client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Helper.Log("PushAsyncHttpClient onSuccess: " + statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        Helper.Log("PushAsyncHttpClient onFailure: " + statusCode);
                        // On a TLS handshake failure, retry the request once
                        if (error != null) {
                            String emsg = error.getMessage();
                            if (!TextUtils.isEmpty(emsg)) {
                                emsg = emsg.toLowerCase().trim();
                                if (emsg.indexOf("handshake") != -1) {
                                    SendFFPushStatEventToGlobesDBUnSecured(client, params);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Err("SendFFPushStatEventToGlobesDB", ex.toString());
        }
    }

    /**
     * A missing preference counts as enabled, the same default that FBManagePushTopic uses.
     */
    public static boolean IsUserPushEnabled(Context ctx) {
        try {
            if (!isPrefExists(ctx, "notificationsPref"))
                return true;
            return getPrefBool(ctx, "notificationsPref");
        } catch (Exception ex) {
            Err("IsUserPushEnabled", ex.toString());
            return false;
        }
    }

    /**
     * Whole days since a millisecond timestamp. The long division truncates before the float
     * conversion, so 36 hours gives 1.0. A future timestamp gives a negative value.
     */
    public static float DaysDiff(long Date1) {
        float iReturn = -1;
        try {
            Date currDateX = Calendar.getInstance().getTime();
            long Date2 = currDateX.getTime();
            long msDiff = Date2 - Date1;
            iReturn = msDiff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            Err("DaysDiff", e);
        }
        return iReturn;
    }

    /**
     * Handles a fresh FCM token while the app may not be running. With push off it does nothing.
     * With a token and endpoint already known, it only reports an all-users subscribe. Otherwise
     * it subscribes a fixed topic through FBManagePushTopic and posts the subscription from a new
     * thread with SyncHttpClient, which runs the request on that same thread.
     */
    public static void TryToSubscribeWithoutOpenApp(final Context ctx, final String sFCMToken) {
        try {
            if (!IsUserPushEnabled(ctx)) {
                return;
            } else if (!TextUtils.isEmpty(Definitions.pushFBToken) && !TextUtils.isEmpty(Definitions.pushStatAPIURL) && !TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                SendFFPushStatEventToGlobesDB(Definitions.pushAllUsersTopic, true, "", true, false);
            } else {
                Log("TryToSubscribeWithoutOpenApp...");
                FBManagePushTopic(ctx, "generalTopic2024", true, false);
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            // The device id is read here and stored in Definitions.DeviceID before
                            // the params are built.
                            Definitions.DeviceID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            final SyncHttpClient client = new SyncHttpClient();
                            final RequestParams params = new RequestParams();
                            params.put("type", "subscriber");
                            params.put("deviceid", Definitions.DeviceID);
                            params.put("token", sFCMToken);
                            params.put("userid", "");
                            params.put("topic", "generalTopic2024");
                            params.put("status", "subscribe");
                            params.put("platform", "android");
                            client.post("https://www.news-site.example/news/cache/pushStat.ashx", params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    Helper.Log("PushAsyncHttpClient onSuccess: " + statusCode);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                    if (error != null) {
                                        String emsg = error.getMessage();
                                        emsg = emsg.toLowerCase().trim();
                                        if (emsg.indexOf("handshake") != -1) {
                                            SendFFPushStatEventToGlobesDBUnSecured(client, params);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                };
                new Thread(r).start();
            }
        } catch (Exception ex) {
            Err("TryToSubscribeWithoutOpenApp", ex.toString());
        }
    }

    /**
     * Resends the same params through the same client to pushStatAPIURL; its outcome is only
     * logged.
     */
    private static void SendFFPushStatEventToGlobesDBUnSecured(final AsyncHttpClient client, RequestParams params) {
        try {
            client.post(Definitions.pushStatAPIURL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Helper.Log("PushAsyncHttpClientUnSecured onSuccess: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                    Helper.Log("PushAsyncHttpClientUnSecured onFailure: " + statusCode);
                }
            });
        } catch (Exception ex) {
            Err("SendFFPushStatEventToGlobesDBUnSecured", ex.toString());
        }
    }

    /**
     * Reads the isTablet bool resource, so the answer follows the resource qualifiers the system
     * picks for this device.
     */
    public static boolean isTablet(Context context) {
        try {
            return context.getResources().getBoolean(R.bool.isTablet);
        } catch (Exception ex) {
            Err("isTablet", ex.toString());
        }
        return false;
    }

    /**
     * Asks pianoWS for the reference of the logged-in user, which needs both the id and the email,
     * and stores the raw UTF-8 body through setPianoUserRef. On failure the previous reference is
     * kept.
     */
    public static void TryGetPianoUserDefFromServer(final Context ctx) {
        try {
            if (Definitions.PianoEnabled == true && !TextUtils.isEmpty(Definitions.pianoWS)) {
                final String uid = getUserID(ctx);
                final String email = getUserEmail(ctx);
                Helper.Log("TryGetPianoUserDefFromServer: " + uid + "===" + email);
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(email)) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setUserAgent(Definitions.AndroidAppUserAgent);
                    RequestParams params = new RequestParams();
                    params.put("getuserref", "true");
                    params.put("uid", uid);
                    params.put("email", email);
                    Helper.Log("PianoUser: " + uid + "===" + email);
                    client.post(Definitions.pianoWS, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                String sUserRef = "";
                                sUserRef = new String(response, "UTF-8");
                                Helper.setPianoUserRef(ctx, sUserRef);
                                Helper.Log("TryGetPianoUserDefFromServer onSuccess: " + sUserRef);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                            String emsg = (error != null && error.getMessage() != null) ? error.getMessage().toLowerCase() : "";
                            Helper.Log("TryGetPianoUserDefFromServer onFailure: " + statusCode + "===error: " + emsg);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Err("TryGetPianoUserDefFromServer", ex.toString());
        }
    }

    /**
     * English day names whatever the device locale; "" only if the calendar fails.
     */
    public static String GetCurrentDayOfWeek() {
        String sReturn = "";
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    sReturn = "Sunday";
                    break;
                case Calendar.MONDAY:
                    sReturn = "Monday";
                    break;
                case Calendar.TUESDAY:
                    sReturn = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    sReturn = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    sReturn = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    sReturn = "Friday";
                    break;
                case Calendar.SATURDAY:
                    sReturn = "Saturday";
                    break;
            }
        } catch (Exception ex) {
            Err("GetCurrentDayOfWeek", ex.toString());
        }
        return sReturn;
    }

    // Converts "HH:mm dd.MM.yy" to an ISO-like UTC string; falls back to the current time
    public static String TryConvertToDateTZ(String s) {
        // Each one-digit part is zero-padded and a two-digit year gets "20" in front. The pieces
        // are copied as text, with no range checks.
        String sReturn = "";
        try {
            String[] dateAndTime = s.split(" ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = new Date();
            sReturn = sdf.format(d);
            if (dateAndTime.length == 2) {
                String time = dateAndTime[0].trim();
                String datex = dateAndTime[1].trim();
                String[] timeprefix = time.split(":");
                String[] dateprefix = datex.split("\\.");
                if (timeprefix.length == 2 && dateprefix.length == 3) {
                    String dd = dateprefix[0].length() == 1 ? "0" + dateprefix[0] : dateprefix[0];
                    String mm = dateprefix[1].length() == 1 ? "0" + dateprefix[1] : dateprefix[1];
                    String yy = dateprefix[2].length() == 2 ? "20" + dateprefix[2] : dateprefix[2];
                    String hh = timeprefix[0].length() == 1 ? "0" + timeprefix[0] : timeprefix[0];
                    String min = timeprefix[1].length() == 1 ? "0" + timeprefix[1] : timeprefix[1];
                    sReturn = yy + "-" + mm + "-" + dd + "T" + hh + ":" + min + ":00Z";
                }
            }
        } catch (Exception ex) {
            Err("TryToConvertToDateTZ", ex.toString());
        }
        return sReturn;
    }

    /**
     * Tagit names with underscores turned into spaces; a null list gives an empty list, and items
     * that fail are skipped.
     */
    public static List<String> getListOfTagiot(List<Tagit> listOfTagiots) {
        List<String> listString = null;
        try {
            listString = new ArrayList<>();
            if (listOfTagiots == null)
                return listString;
            for (int i = 0, size = listOfTagiots.size(); i < size; i++) {
                try {
                    Tagit t = listOfTagiots.get(i);
                    if (t != null) {
                        String s = t.getTagitName().replaceAll("_", " ");
                        if (!TextUtils.isEmpty(s))
                            listString.add(s);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            Err("getListOfTagiot", ex.toString());
            listString = null;
        }
        return listString;
    }

    /**
     * One-shot test of OPENER_URL_SCHEME against the comma list paywallFreeSubjects, as a
     * case-insensitive substring match. The scheme is cleared on every call, so only the first
     * composer run after opening from a link can be exempted.
     */
    private static boolean checkIfPaywallFree() {
        boolean bReturn = false;
        try {
            if (!TextUtils.isEmpty(Definitions.paywallFreeSubjects) && !TextUtils.isEmpty(Definitions.OPENER_URL_SCHEME)) {
                String[] iPaywallFree = Definitions.paywallFreeSubjects.split(",");
                for (String sSearch : iPaywallFree) {
                    if (Definitions.OPENER_URL_SCHEME.toLowerCase().indexOf(sSearch.toLowerCase()) != -1) {
                        bReturn = true;
                        Log("checkIfPaywallFree: " + sSearch.toLowerCase());
                        Definitions.OPENER_URL_SCHEME = "";
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        Definitions.OPENER_URL_SCHEME = "";
        return bReturn;
    }

    /**
     * Runs the paywall composer for one article and routes its events back through infMessages
     * (hide, show or top message) and FRB. It returns early when the paywall is off, composing is
     * suppressed, the opener link is exempt, or IS_PAYWALL_FREE_ARTICLE is set, which it then
     * clears. The user status is normalised before sending: empty becomes "anon", a status other
     * than anon is remembered in LastSavedUserStatus and reused for later anon calls, and any
     * userRegistered other than "yes" or "no" forces "anon".
     */
    public static void setPianoComposer(Activity ctx, Interfaces.MessagesInterface infMessages, String did, String mador, String title, String author, String created, List<Tagit> tagiot, String userStatus, String userRegistered, int freeArticleCount, boolean userReadDoc, boolean isPrompt, boolean isExternalLink, boolean noCompose, String userTypeDfp) {
        try {
            if (!Definitions.PianoEnabled || noCompose || checkIfPaywallFree()) {
                return;
            }

            if (Definitions.IS_PAYWALL_FREE_ARTICLE) {
                Definitions.IS_PAYWALL_FREE_ARTICLE = false;
                return;
            }
            String userRef = getPianoUserRef(ctx);
            if (userStatus == null || TextUtils.isEmpty(userStatus)) {
                userStatus = "anon";
            }
            if (!userStatus.trim().toLowerCase().equals("anon")) {
                Definitions.LastSavedUserStatus = userStatus;
            }
            if (userStatus.trim().toLowerCase().equals("anon") && !TextUtils.isEmpty(Definitions.LastSavedUserStatus)) {
                userStatus = Definitions.LastSavedUserStatus;
            }
            if (TextUtils.isEmpty(userRegistered) || !(userRegistered.trim().toLowerCase().equals("yes") || userRegistered.trim().toLowerCase().equals("no"))) {
                userStatus = "anon";
            }

            Helper.Log("PianoComposerActivity diff: " + Definitions.PianoDebug
                    + "===" + did
                    + "===" + mador
                    + "===" + userStatus
                    + "===" + userRegistered
                    + "===" + freeArticleCount
                    + "===" + userReadDoc
                    + "===" + userRef
                    + "===" + isPrompt
                    + "===" + userTypeDfp);

            // A re-read article does not move the counter past one above the free limit: with a
            // limit of 5 and a count of 8 it becomes 6.
            if (userReadDoc && freeArticleCount > Definitions.FreePaywallArticlesEnabled) {
                freeArticleCount = Definitions.FreePaywallArticlesEnabled + 1;
            }

            // Logged-in reads within the free limit are reported; re-reads are not.
            if (!userReadDoc && userStatus.trim().toLowerCase().equals("lgdin") && freeArticleCount <= Definitions.FreePaywallArticlesEnabled) {
                FRB.sendReadLoggedInArticleEvent(ctx, freeArticleCount, title, mador);
            }

            // inlineBanner is "true" when the section name contains a fixed Hebrew marker.
            String inlineBanner = mador.contains("תוכן שיווקי") ? "true" : "false";
            // The inline block is requested for anon and "lgdin" users, or when a prompt is
            // wanted.
            String showInlineBlock = userStatus.trim().toLowerCase().equals("anon") || userStatus.trim().toLowerCase().equals("lgdin") || isPrompt ? "yes" : "no";
            final boolean[] isMeterActive = {false};

            Composer composer = new Composer(ctx, Definitions.PianoKey, Definitions.PianoDebug)
                    .userToken(userRef)
                    .tag("tag")
                    .debug(Definitions.PianoDebug)
                    .zone("android")
                    .contentSection(mador)
                    .contentCreated(created)
                    .contentAuthor(author)
                    .url(String.format(Definitions.shareArticleTemplate, did))
                    .contentIsNative(true)
                    .customVariable("userState", userStatus)
                    .customVariable("user_read_doc", userReadDoc ? "yes" : "no")
                    .customVariable("paywall_counter", String.valueOf(freeArticleCount))
                    .customVariable("COMMERCIAL_PROJECT", inlineBanner)
                    .customVariable("anonUserPopup", String.valueOf(isPrompt))
                    .customVariable("showInlineBlock", showInlineBlock)
                    .customVariable( "user_profile", Definitions.userProfiles)
                    .tags(getListOfTagiot(tagiot))
                    .addListener(new ShowLoginListener() {
                        @Override
                        public void onExecuted(ShowLogin event) {
                            Helper.Log("PianoComposerActivity onExecuted ShowLogin: " + event.userProvider);
                            // Only the composer's own account provider starts the OAuth screen
                            // here.
                            if ("tinypass_accounts".equals(event.userProvider)) {
                                new OAuthActivity.Builder(ctx, "YOUR_PIANO_CLIENT_ID").requestCode(42).sandbox(Definitions.PianoDebug).start();
                            }
                        }
                    });

            final String finalUserStatus1 = userStatus;

            MeterActiveListener activeListener = new MeterActiveListener() {
                @Override
                public void onExecuted(MeterActive event) {
                    isMeterActive[0] = true;
                    Helper.Log("PianoComposerActivity onExecuted MeterActive: " + event.views
                            + "===" + event.viewsLeft
                            + "===" + event.maxViews
                            + "===" + event.totalViews);

                    try {
                        if (finalUserStatus1.trim().toLowerCase().equals("anon") && event.viewsLeft >= 0) {
                            FRB.sendGuestArticleEvent(ctx, event.views, title, mador);
                            Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE = "Guest_article";
                        }
                    } catch (Exception ignored) {
                    }
                }
            };

            final String finalUserStatus = userStatus;
            final int finalFreeArticleCount1 = freeArticleCount;
            composer.addListener(activeListener)
                    .addListener(new MeterExpiredListener() {
                        @Override
                        public void onExecuted(MeterExpired event) {
                            Helper.Log("PianoComposerActivity onExecuted2 MeterExpired: " + finalUserStatus
                                    + "===" + event.views
                                    + "===" + event.viewsLeft
                                    + "===" + event.maxViews
                                    + "===" + event.totalViews);

                            try {
                                if (finalUserStatus.trim().toLowerCase().equals("anon")) {
                                    // Blocked guest views are counted in a preference that starts
                                    // from the composer's totalViews when it is empty or not
                                    // numeric, and each block stores one more.
                                    String freeArticlePref = getPref(ctx, "prefGuestReadArticles_v1");
                                    int totViews = tryParseToInt(freeArticlePref, event.totalViews);
                                    FRB.sendBlockedGuestArticleEvent(ctx, totViews, title, mador);
                                    Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE = "Blocked_free_article";
                                    savePref(ctx, "prefGuestReadArticles_v1", String.valueOf(totViews + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    })
                    .addListener(new ShowTemplateListener() {
                        @Override
                        public void onExecuted(ShowTemplate event) {
                            try {
                                Helper.Log("PianoComposerActivity onExecuted3 ShowTemplate: " + finalUserStatus + "===" + finalFreeArticleCount1);
                                infMessages.hideContent(false);
                                if (finalUserStatus.trim().toLowerCase().equals("lgdin")) {
                                    // Logged-in blocks use their own stored counter, which starts
                                    // from the article count passed in and goes up by one per
                                    // template shown.
                                    String prefRegReadArticles = getPref(ctx, "prefRegReadArticles_v1");
                                    int finalFreeArticleCount2 = finalFreeArticleCount1;
                                    if (!TextUtils.isEmpty(prefRegReadArticles)) {
                                        finalFreeArticleCount2 = tryParseToInt(prefRegReadArticles);
                                    }
                                    Helper.Log("PianoComposerActivity PrefRegReadArticles: " + finalFreeArticleCount2);

                                    FRB.sendBlockedLoggedInArticleEvent(ctx, finalFreeArticleCount2, title, mador);
                                    finalFreeArticleCount2++;
                                    savePref(ctx, "prefRegReadArticles_v1", String.valueOf(finalFreeArticleCount2));
                                }
                                // Each template shown replaces the stored controller.
                                showTemplateController = ShowTemplateController.show(ctx, event, new ComposerJs() {

                                    @JavascriptInterface
                                    @Override
                                    public void login(String params) {
                                        Helper.Log("PianoComposerActivity login: " + params);
                                        new OAuthActivity.Builder(ctx, "YOUR_PIANO_CLIENT_ID").requestCode(42).sandbox(Definitions.PianoDebug).start();
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void closeOverridden(String params) {
                                        Helper.Log("PianoComposerActivity closeOverridden: " + params);
                                        super.closeOverridden(params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void closeAndRefresh(String params) {
                                        Helper.Log("PianoComposerActivity closeAndRefresh: " + params);
                                        super.closeAndRefresh(params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void logout(String params) {
                                        Helper.Log("PianoComposerActivity logout: " + params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void customEvent(String params) {
                                        try {
                                            Helper.Log("PianoComposerActivity customEvent: " + params);
                                            if (!TextUtils.isEmpty(params)) {
                                                try {
                                                    JSONObject jObjParams = new JSONObject(params);
                                                    if (jObjParams.has("eventName")) {
                                                        String eventName = jObjParams.getString("eventName");
                                                        // Template custom events: "showlogin" opens login
                                                        // and closes the template; "close" closes it and
                                                        // goes home unless its type is "dismiss"; "showreg"
                                                        // opens sign-up; "printregistered" and
                                                        // "clientservice" open the given URL externally, the
                                                        // first with did added.
                                                        if (eventName.toLowerCase().trim().equals("showlogin")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        if (paramType.toLowerCase().trim().equals("register")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_registered", title, mador);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            LoginWithBackToArticle(ctx, did, false, true);
                                                            close(params);
                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("close")) {
                                                            close(params);
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType) && paramType.toLowerCase().trim().equals("dismiss")) {
                                                                        return;
                                                                    }
                                                                }

                                                            }

                                                            goHome(ctx);

                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("showreg")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        if (paramType.toLowerCase().trim().equals("guestnoblock")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_to_register_general_piano_banner", title, mador);
                                                                        }

                                                                        if (!TextUtils.isEmpty(paramType) && paramType.toLowerCase().trim().equals("guest")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, "Blocked_Guest_article", "click_to_register_after_blocked", title, mador);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            LoginWithBackToArticle(ctx, did, true, true);
                                                            close(params);
                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("printregistered")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("url")) {
                                                                    String paramType = jObjInnerParams.getString("url");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_print_subscriber", title, mador);
                                                                        String url = paramType;
                                                                        // did is added with '?' when the URL has no query
                                                                        // yet and with '&' otherwise.
                                                                        if (paramType.toLowerCase().trim().indexOf("?") == -1) {
                                                                            url += "?did=" + did;
                                                                        } else {
                                                                            url += "&did=" + did;
                                                                        }

                                                                        Helper.Log("PianoComposerActivity url: " + url);
                                                                        openExtLink(ctx, url, false);
                                                                    }
                                                                }
                                                            }
                                                        } else if (eventName.toLowerCase().trim().equals("clientservice")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("url")) {
                                                                    String paramType = jObjInnerParams.getString("url");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        FRB.sendPaywallContactClickEvent(ctx, finalUserStatus, finalFreeArticleCount1, title, mador);
                                                                        String url = paramType;
                                                                        Helper.Log("PianoComposerActivity url2: " + url);
                                                                        openExtLink(ctx, url, false);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            Snackbar.make(null, params, Snackbar.LENGTH_LONG)
                                                    .show();
                                        } catch (Exception ex) {
                                            Err("ShowTemplateListener customEvent", ex.toString());
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                Err("ShowTemplateListener onExecuted", ex.toString());
                                infMessages.showContent();
                            }
                        }
                    })
                    .addListener(new NonSiteListener() {
                        @Override
                        public void onExecuted(NonSite event) {
                            try {
                                Helper.Log("PianoComposerActivity onExecuted4 NonSite: " + event.eventModuleParams.moduleName + "===" + finalUserStatus);
                                if (!Definitions.PianoEnabled)
                                    return;

                                // The three template modules hide the article content; for "lgdin"
                                // users the logged-in blocked counter is also reported and
                                // advanced.
                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName)
                                        && (event.eventModuleParams.moduleName.toLowerCase().equals("showanontemplate")
                                        || event.eventModuleParams.moduleName.toLowerCase().equals("showlgdintemplate")
                                        || event.eventModuleParams.moduleName.toLowerCase().equals("showfirsttemplate"))) {

                                    infMessages.hideContent(true);
                                    if (finalUserStatus.trim().toLowerCase().equals("lgdin")) {
                                        String prefRegReadArticles = getPref(ctx, "prefRegReadArticles_v1");
                                        int finalFreeArticleCount2 = finalFreeArticleCount1;
                                        if (!TextUtils.isEmpty(prefRegReadArticles)) {
                                            finalFreeArticleCount2 = tryParseToInt(prefRegReadArticles);
                                        }
                                        Helper.Log("PianoComposerActivity PrefRegReadArticles: " + finalFreeArticleCount2);

                                        FRB.sendBlockedLoggedInArticleEvent(ctx, finalFreeArticleCount2, title, mador);
                                        savePref(ctx, "prefRegReadArticles_v1", String.valueOf(finalFreeArticleCount2 + 1));
                                    }
                                }

                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName)
                                        && event.eventModuleParams.moduleName.toLowerCase().equals("anonarticlecounter")
                                        && (finalUserStatus.trim().toLowerCase().equals("anon")
                                        || finalUserStatus.trim().toLowerCase().equals("lgdin"))) {
                                    Helper.Log("PianoComposerActivity AnonArticleCounter");
                                    infMessages.showTopMessage(Definitions.PurchaseToastAnonText);
                                }

                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("article counter")) {
                                    if (event.eventExecutionContext.activeMeters == null || event.eventExecutionContext.activeMeters.isEmpty()) {
                                        Helper.Log("PianoComposerActivity onExecuted4 activeMeters is null");
                                        String uID = getUserID(ctx);
                                        if (!TextUtils.isEmpty(uID)) {
                                            // Articles left = limit minus the count capped at the
                                            // limit: a limit of 5 with a count of 3 gives 2, and a
                                            // count of 7 gives 0. It is shown only for a first
                                            // read.
                                            int iLeftArticlesCount = Definitions.FreePaywallArticlesEnabled - (finalFreeArticleCount1 > Definitions.FreePaywallArticlesEnabled ? Definitions.FreePaywallArticlesEnabled : finalFreeArticleCount1);
                                            if (!userReadDoc) {
                                                Helper.Log("PianoComposerActivity iLeftArticlesCount: " + iLeftArticlesCount);
                                                infMessages.showTopMessage(String.valueOf(iLeftArticlesCount));

                                            }
                                        }
                                    } else {
                                        ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                        int freeArticlesLimit = Definitions.FreePaywallArticlesEnabled;
                                        int viewsLeft = activeMeter.viewsLeft;

                                        Helper.Log("PianoComposerActivity onExecuted4 activeMeters is NOT null: " + activeMeter.viewsLeft);
                                    }
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("logedin article counter")) {
                                    if (event.eventExecutionContext.activeMeters == null || event.eventExecutionContext.activeMeters.isEmpty())
                                        return;

                                    ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                    Helper.Log("PianoComposerActivity incremental views: " + activeMeter.views + "===" + activeMeter.viewsLeft);
                                    infMessages.showTopMessage(String.valueOf(activeMeter.views));
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("not valid")) {
                                    // An unvalidated account is sent to email activation, carrying
                                    // the article to come back to.
                                    Intent emailActivation = null;
                                    try {
                                        emailActivation = new Intent(ctx, EmailActivation.class);
                                        emailActivation.putExtra("didToBackToArticle", did);
                                        emailActivation.putExtra("source_type", "article");
                                        ctx.startActivity(emailActivation);
                                    } catch (Exception ex) {
                                        // Retry outside of an activity task
                                        try {
                                            emailActivation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(emailActivation);
                                        } catch (Exception ex2) {
                                            try {
                                                Helper.Err("Piano Not Valid Status", ex2.toString());
                                            } catch (Exception ex3) {
                                                Helper.Err("PianoComposerActivity nonSite", ex3.getMessage());
                                                infMessages.showContent();
                                            }
                                        }
                                    }
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("paid_pageview_action")) {
                                    if (event.eventExecutionContext.activeMeters != null && !event.eventExecutionContext.activeMeters.isEmpty()) {
                                        ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                        // Only paid users' views are reported from this module.
                                        if (finalUserStatus.trim().toLowerCase().equals("paid")) {
                                            Helper.Log("PaidUserViewsCounter: " + activeMeter.views + "===" + activeMeter.totalViews);

                                            FRB.sendReadPaidArticleEvent(ctx, activeMeter.views, title, mador, userTypeDfp);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                Helper.Err("PianoComposerActivity nonSite", ex.getMessage());
                                infMessages.showContent();
                            }
                        }
                    }).addExceptionListener(new ComposerExceptionListener() {
                        @Override
                        public void onComposerException(ComposerException e) {
                            // Any composer error shows the content again, so the article is not
                            // left hidden.
                            Helper.Log("PianoComposerActivity onComposerException: " + (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
                            infMessages.showContent();
                        }
                    }).execute();
        } catch (Exception ex) {
            Err("setPianoComposer", ex.toString());
        }
    }

    /**
     * Use this section to set a composer floating message that present the number of free articles left to read
     * @param iLeftArticlesCount int : A number of free articles left
     * @return String
     */
    public static String getPaywallLeftArticlesMessage(int iLeftArticlesCount) {
        // Fills the "{viewNum}" placeholder, e.g. a template with {viewNum} and 3 gives the text
        // with 3 in place; with no template configured the result is "".
        try {
            if (!TextUtils.isEmpty(Definitions.paywallFloatingMessage)) {
                return Definitions.paywallFloatingMessage.replace("{viewNum}", String.valueOf(iLeftArticlesCount));
            }
        } catch (Exception ex) {
            Err("getPaywallLeftArticlesMessage", ex.toString());
        }

        return "";
    }

    /**
     * A global map to set floating banners view status according to nodeId
     * @param NodeId String
     * @param val boolean
     */
    public static void setNodeFloatingBannerStatus(String NodeId, boolean val) {
        // The global map is read back through getNodeFloatingBannerStatus.
        try {
            Definitions.mpNodesFloatingBanners.put(NodeId, val);
        } catch (Exception ex) {
            Err("setNodeFloatingBannerStatus", ex.toString());
        }
    }

    /**
     * Use this when an error occurs.
     * It will save the bug with the message to the rest service
     * @param ctx Context
     * @param strErr String : the error
     */
    public static void SaveAppErr(Context ctx,String strErr) {
        // Posts the error through AppErr with the user id and name when an endpoint is configured;
        // any failure here is ignored.
        try {
            Helper.Log("SaveAppErr: " + strErr);
            if (!TextUtils.isEmpty(Definitions.appErrWS)) {
                new AppErr().execute(getUserID(ctx), getUserName(ctx), strErr);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the onboarding dialog once per install. The shown flag is saved before the dialog is
     * built, so a failure while building still counts as shown. The button opens the page activity
     * with a fixed section id and dismisses the dialog.
     */
    public static void showMyGlobesHelpPopup(final Context context, final Activity act) {
        try {
            if (getPrefBool(context, "isMyGlobesHelpPopupWasShown")) {
                return;
            }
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

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Err("showMyGlobesHelpPopup", e.toString());
        }
    }

    //show capital market push popup
    public static void showCapitalMarketPushHelpPopup(final Context context, Activity act, String type) {
        // Skipped when the capital-market topic is already saved, or when the popup was shown
        // fewer than CapitalMarketPopupRepeatDays whole days ago: with a repeat of 7, a gap of 6.9
        // days truncates to 6 and skips. The show time is saved only after dialog.show() returns.
        // Event codes: 1 shown, 2 settings button, 3 close text, 4 close icon.
        try {
            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            if (arrSavedPushTopics != null && arrSavedPushTopics.contains(String.valueOf(Definitions.CapitalMarketPushTopicId))) {
                return;
            }
            long TimeCapitalMarketPushHelpPopupWasShown = getPrefLong(context, "timeCapitalMarketPushHelpPopupWasShown");
            Date dateNow = Calendar.getInstance().getTime();

            Log("showCapitalMarketPushHelpPopup type: " + type);

            if(TimeCapitalMarketPushHelpPopupWasShown > 0) {
                long diffInMillis = dateNow.getTime() - TimeCapitalMarketPushHelpPopupWasShown;

                // The long division truncates to whole days before the float conversion.
                float daysDiff = (diffInMillis / (1000 * 60 * 60 * 24));

                Log("showCapitalMarketPushHelpPopup daysDiff: " + daysDiff);

                if(daysDiff < Definitions.CapitalMarketPopupRepeatDays){
                    return;
                }
            }

            FRB.sendCapitalMarketPushBannerClickEvent(context, type, 1);

            // Creating Popup Dialog
            Typeface fontInsidePopupTitle = setFontType(context, 3);
            Typeface fontInsidePopupText = setFontType(context, 4);
            Typeface fontInsidePopupSubtext = setFontType(context, 6);
            Typeface fontInsidePopupLink = setFontType(context, 7);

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
            savePrefLong(context, "timeCapitalMarketPushHelpPopupWasShown", dateNow.getTime());

        } catch (Exception e) {
            Err("showCapitalMarketHelpPopup", e.toString());
        }
    }

    /**
     * When the home-page feed flag is on, builds a recommendation unit in the folder's placeholder
     * and fetches its content, and hides the progress bar one second later whatever the load
     * state. The click handler returns false after opening an in-app page, for organic links on
     * the site's hosts that carry a did or fid, and true in every other case.
     */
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

                                // A link without did falls back to fid and opens the folder; with
                                // neither it returns true.
                                if (TextUtils.isEmpty(prmDocument)) {
                                    prmFolder = uri.getQueryParameter("fid");

                                    // send to node activity
                                    if (!TextUtils.isEmpty(prmFolder)) {

                                        Intent i = null;
                                        try {
                                            i = new Intent(ctx, NodeSingleActivity.class);
                                            i.putExtra("caller", "taboola");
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
                                    // Only the text before the first space is used as the id.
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
                    rlTaboola.removeAllViews();
                    rlTaboola.addView(taboolaFolderUnit);
                    rlTaboola.setVisibility(View.VISIBLE);
                    taboolaFolderUnit.fetchContent();
                }

                rlTaboola.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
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

    /**
     * False for unknown folders; a stored null value throws while unboxing and is also reported as
     * false.
     */
    public static boolean getNodeFloatingBannerStatus(String folderId) {
        try {
            if (Definitions.mpNodesFloatingBanners.containsKey(folderId)) {
                Boolean isNodeWithBanner = Definitions.mpNodesFloatingBanners.get(folderId);
                return isNodeWithBanner;
            }
        } catch (Exception e) {
            Err("getNodeFloatingBannerStatus", e.toString());
        }
        return false;
    }

    /**
     * Exact membership in the comma list, without trimming, so configured ids must not contain
     * spaces.
     */
    public static boolean isFolderHasTopMenu(String folderId) {
        try {
            if (!TextUtils.isEmpty(Definitions.foldersWithTopMenu)) {
                List<String> listRealEstateFolders = Arrays.asList(Definitions.foldersWithTopMenu.split(","));
                return listRealEstateFolders.contains(folderId);
            }
        } catch (Exception e) {
            Err("isFolderHasTopMenu", e.toString());
        }
        return false;
    }

    /**
     * Spaces are removed from the list first, so "1, 2" matches "2".
     */
    public static boolean isTesterUser(String userID) {
        try {
            if (!TextUtils.isEmpty(Definitions.androidTestUsersIds)) {
                List<String> users = Arrays.asList(Definitions.androidTestUsersIds.replace(" ", "").split(","));
                return users.contains(userID);
            }
        } catch (Exception e) {
            Err("isTesterUser", e.toString());
        }
        return false;
    }

    /**
     * Opens settings, retrying with NEW_TASK for contexts that cannot start an activity in their
     * own task.
     */
    public static void OpenSettingsActivity(Context context) {
        Intent intent = null;
        try {
            intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception err) {
                Err("OpenSettingsActivity", err.toString());
            }
        }
    }

    /**
     * Background GET through HttpHandler; the response is only logged. doInBackground returns null
     * on every path, so get() on this task always yields null.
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

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log("HttpGetRequest 2: " + result);
        }
    }

    /**
     * Builds the logged-in redirect from the task result {userId, response body, url}:
     * redirectorWithLoginUrl is formatted with those three in that order and opened. With any of
     * them empty, it opens spot[2], the original URL, directly. LoggedInExternalBrowser is set
     * first, so openExtLink opens the link instead of starting another redirect.
     */
    private static void redirectWithLogin(Activity activity, String[] spot) {
        try {
            if (spot == null || spot.length <= 1)
                return;
            // open the link directly, without another logged-in redirect
            Definitions.LoggedInExternalBrowser = true;

            String redirectUniqueId = spot[0];
            String articleUrl = spot[1];
            String userAttributes = spot[2];

            Log("GetRedirectUniqueId before redirect___________: " + articleUrl + "===" + userAttributes);

            if (TextUtils.isEmpty(redirectUniqueId)
                    || TextUtils.isEmpty(articleUrl)
                    || TextUtils.isEmpty(Definitions.redirectorWithLoginUrl)) {
                Helper.openExtLink(activity, userAttributes, false);
                return;
            }

            String redirectLink = String.format(Definitions.redirectorWithLoginUrl, redirectUniqueId, articleUrl, userAttributes);
            Log("GetRedirectUniqueId before redirect link: " + redirectLink);
            openExtLink(activity, redirectLink, false);
        } catch (Exception e) {
            Err("redirectWithLogin", e);
        }
    }

    /**
     * Merges the server's alert list into DataStore's extended collection keyed by tagit id,
     * overwriting entries with the same id; entries missing tagit_id or expression are skipped.
     * Entries not in the server list stay. It then subscribes push topics when both notification
     * preferences are on, and otherwise unsubscribes the followed topics while keeping the
     * entries.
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

                    if (!TextUtils.isEmpty(tagitId) && !TextUtils.isEmpty(expression))
                        collection.put(tagitId, new UserTagit(tagitId, expression, id, emailOpt, pushOpt));
                }
            }

            DataStore.getInstance().setUserTagiotExt(collection);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            boolean notificationsPref = prefs.getBoolean("notificationsPref", true);
            boolean myGlobesNotificationsPref = prefs.getBoolean("myglobesnotificationsPref_v2", false);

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

    /**
     * A random value in [0,101) is truncated and then taken mod 10, giving 0 to 9. The value 100
     * also maps to 0, so group 0 gets 11 of the 101 integers and each other group gets 10.
     */
    public static int setUserABTestGroup() {

        try {
            double number = Math.random() * (100 - 0 + 1) + 0;
            return (int) number % 10;
        } catch (Exception e) {
            Err("SplashScreen setUserABTestGroup", e.toString());
        }
        return -1;
    }

    /**
     * Same GET-and-forget pattern as sendReportEventAsync, with the app version in the user agent.
     */
    public static void sendAlertStatusToServer(final String url) {
        try {
            final AsyncHttpClient client = new AsyncHttpClient();

            Log("sendAlertStatusToServer start:" + url);

            client.setUserAgent("android app VersionCode=" + Definitions.CURRENT_APP_VERSION_CODE + "  VersionName=" + Definitions.CURRENT_APP_VERSION_NAME);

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
     * Converts the object to plain maps and lists, recursively. JSONObject.NULL as input gives an
     * empty map; NULL values inside stay as JSONObject.NULL.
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
     * Nested objects become maps and arrays become lists; on an error the entries converted so far
     * are returned.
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
     * Same recursion for arrays, keeping element order.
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

    /**
     * Reports an article view with its 1-based position in the general folder "0" and in its
     * section; a position not found becomes 0, since indexOf gives -1. Third in the general list
     * and absent from the section gives orderId 3 and folderOrder 0. articleStatLink is formatted
     * with the folder id, both positions, the relative article path with did, the user id, the
     * user attributes and "android".
     */
    public static void SendDocStat(Context context, String did, String folderId) {
        try {
            if (!TextUtils.isEmpty(did)) {
                Integer iDocId = tryParseToInt(did);

                //check document position in the general folder
                int generalOrder = ArrayUtils.indexOf(DataStore.getInstance().getFolderDocuments(String.valueOf(0)), iDocId.intValue());

                int subOrder = -1;
                List<String> xs = null;
                if (!TextUtils.isEmpty(folderId)) {
                    xs = DataStore.getInstance().getSectionDocuments(folderId);

                    if (xs != null) {
                        subOrder = xs.indexOf(did);
                    }
                }

                int orderId = generalOrder + 1;
                int folderOrder = subOrder + 1;

                Log("SendDocStat: "+orderId+"==="+folderId+":"+folderOrder+"=========="+getUserID(context)+"==="+getUserAttributes(context));

                if (!TextUtils.isEmpty(Definitions.relativeArticlePath) && !TextUtils.isEmpty(Definitions.articleStatLink)) {
                    String articlePath = Definitions.relativeArticlePath + did;
                    String userId = getUserID(context);
                    String userName = getUserAttributes(context);

                    if (TextUtils.isEmpty(userId))
                        userId = "";

                    if (TextUtils.isEmpty(userName))
                        userName = "";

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
     * Fixed answer; animations are always allowed.
     */
    public static boolean CanUseAnimation() {
        return true;
    }

    /**
     * Fixed answer; no SDK is treated as old.
     */
    public static boolean isOldSDK() {
        return false;
    }

    /**
     * Empty body, so every Log(...) call in this class is dropped and never reaches logcat. Err
     * and the direct android.util.Log calls do reach it.
     */
    public static void Log(Object value) {
    }

    /**
     * Empty body; calls to it show nothing.
     */
    public static void T(Context currentForegroundContext, String message) {
    }

    /**
     * Empty body; the messages passed from registerFBPush and FBManagePushTopic are dropped.
     */
    public static void Mess(final Context currentForegroundContext, final String msg) {
    }

    /**
     * The largest font size is the initial size plus 15.
     */
    public static float getMaxFontSize(float initial) {
        return initial + 15F;
    }

    /**
     * Each step adds 3: size 16 at step 2 gives 22, and step -1 gives 13.
     */
    public static float getFontSizeByScaleStep(float initialSize, int scaleStep){
        if (scaleStep == 0) {
            return initialSize;
        } else {
           return initialSize + (3F * (float)scaleStep);
        }
    }

    /**
     * Posts the user id and secret in "get" mode to getRedirectIdFromServer and hands {userId,
     * response body, url} to redirectWithLogin. If the request fails, it falls back to {url},
     * which then opens directly. The activity is held through a WeakReference, so a pending
     * request does not keep a finished activity alive.
     */
    public static class GetRedirectUniqueId extends AsyncTask<String, Void, String[]> {
        private final WeakReference<Activity> _act;

        public GetRedirectUniqueId(Activity activity) {
            _act = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(String... params) {
            String userId = "", secret = "", uniqueId = "", postParams = "";
            HttpURLConnection conn = null;
            InputStreamReader in = null;
            try {

                userId = params[0];
                secret = params[1];
                // The arguments come from openExtLink in this order: user id, secret, URL.
                uniqueId = params[2].trim();

                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(uniqueId))
                    return null;

                URL url = new URL(Definitions.getRedirectIdFromServer);

                Map<String, Object> params1 = new LinkedHashMap<>();
                params1.put("mode", "get");
                params1.put("user_id", userId);
                params1.put("secret", secret);

                // Form body "mode=get&user_id=…&secret=…", each key and value URL-encoded, in the
                // map's insertion order.
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                postParams = postData.toString();

                byte[] postDataBytes = postParams.getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }

                in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();
                int c;
                // The reply is read one character at a time until the stream ends.
                while ((c = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c);

                String jsonStr = responseStrBuilder.toString();
                conn.disconnect();
                in.close();
                Log("GetRedirectUniqueId response: " + jsonStr);
                return new String[]{userId, jsonStr, uniqueId};

            } catch (Exception e) {

                Err("MenuBuilder GetRedirectUniqueId doInBackground", e.toString());
                // The single-element result tells onPostExecute to open the URL without the
                // redirect.
                return new String[]{uniqueId};
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(final String[] data) {
            super.onPostExecute(data);
            try {
                Log("CheckRedirectWithLogin: " + data.length);
                // Three elements mean the server replied, and one means the fallback URL.
                if (data != null && data.length == 3)
                    redirectWithLogin(_act.get(), data);
                else if (data != null && data.length == 1) {
                    String uniqueId = data[0];
                    if (!TextUtils.isEmpty(uniqueId)) {
                        // open the link directly, without another logged-in redirect
                        Definitions.LoggedInExternalBrowser = true;
                        openExtLink(_act.get(), uniqueId, false);
                    }
                }
            } catch (Exception e) {
                Err("MenuBuilder GetRedirectUniqueId onPostExecute", e.toString());
            }
        }
    }

    /**
     * Posts the user id and device id as a form after setUserID; the reply is only logged.
     */
    public static class HttpSaveHWIDPostRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Definitions.UPDATE_HWID_URL);
                String userid = params[0];
                String hwid = params[1];

                Map<String, Object> params1 = new LinkedHashMap<>();
                params1.put("userid", userid);
                params1.put("hwid", hwid);

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }

                String postParams = postData.toString();
                byte[] postDataBytes = postParams.getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);


                try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                String jsonStr = responseStrBuilder.toString();
                Log("HttpSaveHWIDPostRequest response: " + jsonStr);
                conn.disconnect();
                in.close();

            } catch (Exception e) {
                Err("HttpSaveHWIDPostRequest doInBackground", e.toString());
                if (conn != null) conn.disconnect();
            }
            return null;
        }
    }

    /**
     * Posts the user id, user name, error text, device model and "android" as a form; the reply is
     * read and discarded.
     */
    public static class AppErr extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {

                if (TextUtils.isEmpty(Definitions.appErrWS))
                    return "";

                URL url = new URL(Definitions.appErrWS);
                String userid = params[0];
                String username = params[1];
                String error = params[2];

                Map<String, Object> params1 = new LinkedHashMap<>();
                params1.put("userid", userid);
                params1.put("username", username);
                params1.put("error", error);
                params1.put("device", Build.MODEL);
                params1.put("os", "android");

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }

                String postParams = postData.toString();
                byte[] postDataBytes = postParams.getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);


                try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                conn.disconnect();
                in.close();
                return null;

            } catch (Exception e) {
                Err("AppErr doInBackground", e.toString());
                if (conn != null) conn.disconnect();
                return null;
            }
        }
    }

    /**
     * Fetches the user's server profile with the id and secret plus app version, device id, A/B
     * group and every key of jsABTestRemoteConfig as extra form fields, then applies it on the
     * main thread. An empty JSON object logs the user out. Otherwise the userType_* statuses,
     * names, validation flag and alerts are stored.
     */
    public static class GetUserStatus extends AsyncTask<String, Void, String> {
        private final WeakReference<Activity> _act;
        private String userID = "";

        public GetUserStatus(Activity activity) {
            _act = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                userID = params[0];
                String secret = params[1];

                if (TextUtils.isEmpty(userID)
                        || TextUtils.isEmpty(secret)
                        || TextUtils.isEmpty(Definitions.userStatusUrl))
                    return null;

                URL url = new URL(Definitions.userStatusUrl);

                Map<String, Object> params1 = new LinkedHashMap<>();
                Log("GetUserStatusAsyncTask: " + userID + "===" + "***" + "===" + Definitions.userStatusUrl + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.CURRENT_APP_VERSION_CODE + "===" + Definitions.DeviceID);
                params1.put("user_id", userID);
                params1.put("secret", secret);
                params1.put("os", "android");
                params1.put("version", Definitions.CURRENT_APP_VERSION_NAME);
                params1.put("device", Definitions.DeviceID);
                params1.put("abtestgroup", Definitions.abTestGroup);

                if (Definitions.jsABTestRemoteConfig != null && Definitions.jsABTestRemoteConfig.length() > 0) {
                    try {

                        Iterator<String> iter = Definitions.jsABTestRemoteConfig.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if (!TextUtils.isEmpty(key)) {

                                Object obj = Definitions.jsABTestRemoteConfig.get(key);
                                // Remote-config keys are added after the fixed fields and replace
                                // the value of any field with the same name, since the map is
                                // keyed by field name.
                                params1.put(key, obj.toString());
                                Log("jsABTestRemoteConfig: " + key + "===" + obj.toString());
                            }
                        }

                    } catch (Exception e) {
                        Helper.Err("Definitions.jsABTestRemoteConfig", e.getMessage());
                    }
                }


                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params1.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // the secret is masked before the request body is logged
                Log("postDataRequest: " + postData.toString().replace(URLEncoder.encode(secret, "UTF-8"), "***"));

                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);

                conn.getOutputStream().write(postDataBytes);
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                Reader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();

                int c2;
                while ((c2 = streamReader.read()) >= 0)
                    responseStrBuilder.append((char) c2);

                String jsonStr = responseStrBuilder.toString();
                conn.disconnect();
                in.close();

                return jsonStr;

            } catch (Exception e) {

                Err("GetUserStatus doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);

            Log("GetUserStatus: " + data + "===" + Definitions.DeviceID);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject reader = new JSONObject(data);
                    // An empty profile object is treated as an invalid session and the user is
                    // logged out.
                    if (reader.length() <= 0) {
                        Log("GetUserStatus is EMPTY");
                        LogOut(_act.get());
                        return;
                    }

                    String firstName = "",
                            lastName = "",
                            userProfiles,
                            dfpUserStatus = "",
                            pianoUserStatus = "",
                            chartbeatUserStatus = "",
                            b2bOrganization = "";
                    boolean isValidated = false;

                    if (reader.has("isValidated"))
                        isValidated = reader.getBoolean("isValidated");

                    if (reader.has("userType"))
                        reader.getString("userType");

                    if (reader.has("userType_dfp"))
                        dfpUserStatus = reader.getString("userType_dfp");

                    if (reader.has("userType_piano"))
                        pianoUserStatus = reader.getString("userType_piano");

                    if (reader.has("userType_chartbeat"))
                        chartbeatUserStatus = reader.getString("userType_chartbeat");

                    String gplayProductId = "0";
                    if (reader.has("googleplay_product_id"))
                        gplayProductId = reader.getString("googleplay_product_id");

                    userProfiles = "";
                    if (reader.has("user_profiles"))
                        userProfiles = reader.getString("user_profiles");

                    if (reader.has("b2b_organization"))
                        b2bOrganization = reader.getString("b2b_organization");

                    // A product id that is not numeric is stored as 0.
                    Definitions.GooglePlayProductId = tryParseToInt(gplayProductId);
                    Definitions.userTypeDfp = dfpUserStatus;
                    Definitions.userProfiles = userProfiles;
                    Definitions.b2bOrganization = b2bOrganization;
                    Log("UserTypeDFP: " + Definitions.userTypeDfp + "===user_profiles: " + Definitions.userProfiles + "===" + Definitions.b2bOrganization);

                    if (reader.has("user_name"))
                        firstName = reader.getString("user_name");

                    if (reader.has("last_name"))
                        lastName = reader.getString("last_name");

                    String nick_name = "";
                    if (reader.has("nick_name"))
                        nick_name = reader.getString("nick_name");

                    // Only the userType_piano value becomes the stored user status, which the
                    // paywall later reads; the visit event is sent only from the splash or main
                    // activity.
                    if (!TextUtils.isEmpty(pianoUserStatus) && _act.get() != null) {
                        setUserStatus(_act.get(), pianoUserStatus);
                        if (_act.get().getClass() == SplashScreen.class || _act.get().getClass() == MainActivity.class)
                            FRB.sendVisitAppEvent(_act.get(), pianoUserStatus, dfpUserStatus);
                    }

                    if (!TextUtils.isEmpty(chartbeatUserStatus) && _act.get() != null)
                        setChartBeatUserStatus(_act.get(), chartbeatUserStatus);

                    if (_act.get() != null) {

                        setIsValidated(_act.get(), isValidated);

                        if (!TextUtils.isEmpty(firstName)) {
                            setUserFirstName(_act.get(), firstName);
                        }

                        if (!TextUtils.isEmpty(lastName)) {
                            setUserLastName(_act.get(), lastName);
                        }

                        if (!TextUtils.isEmpty(nick_name)) {
                            setUserNickName(_act.get(), nick_name);
                        }
                    }


                    // The alerts array goes to setUserAlertsCollectionFromServer, and the details
                    // object sets the once-a-day flag and the send hour.
                    if (reader.has("alerts_and_details")) {
                        JSONObject alertAndDetailsObj = (JSONObject) reader.get("alerts_and_details");
                        if (alertAndDetailsObj != null) {

                            if (alertAndDetailsObj.has("alerts") && alertAndDetailsObj.get("alerts") instanceof JSONArray) {
                                JSONArray alertsArray = (JSONArray) alertAndDetailsObj.get("alerts");
                                setUserAlertsCollectionFromServer(_act.get(), alertsArray);
                            }
                            if (alertAndDetailsObj.has("details") && alertAndDetailsObj.get("details") instanceof JSONObject) {
                                JSONObject alertsObj = (JSONObject) alertAndDetailsObj.get("details");
                                if (alertsObj != null) {
                                    if (alertsObj.has("send_once_a_day"))
                                        Definitions.isAlertOnceADay = alertsObj.getBoolean("send_once_a_day");

                                    if (alertsObj.has("send_hour"))
                                        Definitions.alertSendHour = alertsObj.getString("send_hour");
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Err("GetUserStatus", e.toString());
                }
            }
        }
    }

    /**
     * Sends an event request off the main thread. objects[0] must be the DataManagerProvider and
     * objects[1] its EventRequestProperties; the casts run before the try, so wrong argument types
     * are not caught here.
     */
    public static class AsyncEvent extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... objects) {

            DataManagerProvider dmObj = (DataManagerProvider) objects[0];
            EventRequestProperties eventRequestPropertiesObj = (EventRequestProperties) objects[1];

            try {

                Log("IDXSendEvent before request");
                dmObj.sendEventRequest(eventRequestPropertiesObj);
                Log("IDXSendEvent after request");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Err("IDXSendEvent", e.toString());
                e.printStackTrace();
            }

            return null;
        }
    }

}
