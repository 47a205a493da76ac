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

/**
 * Static helpers. Some methods write process-wide state: Definitions fields and the default
 * Locale.
 */
public class Helper {


    private static final int REQUEST_CODE_OAUTH = 42;
    private static final String PIANO_AID = "YOUR_PIANO_AID";
    private static boolean shouldFireSlideUp = true;
    private static ShowTemplateController showTemplateController;

    public static void Err(String fName, Object err) {
        Log.e("aaa", fName + " Error: " + err);
    }

    public static void showErrorDialog(Context context, String err) {
        try {
            // show() needs an Activity context with a live window; otherwise the exception is only
            // logged. The dialog is not cancelable, so only OK closes it.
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

    public static List<Tagit> ReverseTagitList(List<Tagit> mList) {
        List<Tagit> tmpList = new ArrayList<>();
        // Reverses a copy and leaves mList untouched. A null list throws.
        tmpList.addAll(mList);
        Collections.reverse(tmpList);
        return tmpList;
    }


    public static int[] ReverseArrayInt(int[] arr) {
        try {
            Log("ReverseArrayInt");
            if (arr != null && arr.length != 0) {

                int tmp;
                int len = arr.length;
                // Reverses in place, so the caller's array changes and the same reference comes
                // back. With an odd length the middle element stays put.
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

    public static <T> int[] moveFirstToEnd(int[] arr) {
        try {
            // Example {1,2,3}: copyOf gives {1,2,3,0}, the last slot becomes 1, and copyOfRange
            // from 1 gives {2,3,1}. An empty or null arr throws at arr[0] and is returned
            // unchanged.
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

    public static <T> int[] rebuildDocsArrayForSwipe(int[] arr, int did) {
        int[] results = arr;
        try {
            Log("rebuildDocsArrayForSwipe: " + did);
            // removeElement drops only the first occurrence. Example arr {5,7,9}, did 7: {5,9},
            // then {7,5,9}, then {7,5,9,7}. When did is the only element left, the result stays
            // {did} with no trailing copy.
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

    public static boolean arrContains(int[] arr, int find) {
        try {
            // A null arr throws here and is reported as false; arrFind checks for null explicitly.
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

    public static int[] putFolderAtStartArray(int[] docs, int docId) {
        // Inserts at index 1, not 0: {4,8,6} with docId 6 gives {4,6,8}. If nothing is left after
        // the removal, index 1 is past the end and ArrayUtils throws IndexOutOfBoundsException,
        // which is not caught here.
        int[] tmp = ArrayUtils.removeElement(docs, docId);
        return ArrayUtils.add(tmp, 1, docId);
    }

    public static boolean tryParseInt(String value) {
        try {
            // "2147483648" returns false, since only values in int range parse.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Failure returns 0, which callers can't tell apart from a parsed "0". parseInt treats null as
     * a NumberFormatException, so null also gives 0.
     */
    public static Integer tryParseToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Integer tryParseToInt(String value, int default_return) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return default_return;
        }
    }

    /**
     * Float.parseFloat(null) throws NullPointerException rather than NumberFormatException, so
     * null escapes this catch. The same holds for tryParseDouble.
     */
    public static float tryParseToFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean tryParseDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String roundNum(float num, int place) {
        String results = "";
        try {
            // Example roundNum(3.14159f, 2) gives "3.14", using the default locale's decimal
            // separator. A negative place breaks the format and returns "".
            results = String.format("%." + String.valueOf(place) + "f", num);
        } catch (Exception e) {
        }
        return results;
    }

    public static void clearTimerTaks(TimerTask timer) {
        if (timer != null) {
            try {
                // Cancels only this task's future runs; its Timer stays usable.
                timer.cancel();
            } catch (Exception e) {
                Err("clearTimerTaks", e.toString());
            }
        }
    }

    public static void clearTimers(Timer timer) {
        if (timer != null) {
            try {
                // Timer.cancel discards all scheduled tasks, and the timer can't schedule anything
                // afterwards. A null timer is ignored.
                timer.cancel();
            } catch (Exception e) {
                Err("clearTimers", e.toString());
            }
        }
    }

    public static int setFolderID(String DID) {
        int Value = 0;
        try {
            Value = Helper.tryParseToInt(DID);
            // Values of 100000 or more drop their last three digits: "12345678" gives 12345.
            // Smaller and negative values pass through unchanged, and non-numeric input gives 0.
            if ((Value / 100000) > 0)
                Value = Value / 1000;
        } catch (Exception e) {
            Err("setFolderID", e.toString());
        }
        return Value;
    }


    public static int[] castArrayOfIntegers(List<Integer> IntegerList) {
        if (IntegerList != null) {
            Integer[] integerArray = IntegerList.toArray(new Integer[IntegerList.size()]);
            return ArrayUtils.toPrimitive(integerArray);
        }
        // A null list yields {0}, not an empty array. A null element inside the list makes
        // toPrimitive throw, and that is not caught.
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


    public static String getDateTime(String str) {
        if (TextUtils.isEmpty(str)) return "";

        String result = "";
        // This changes the default locale for the whole process, not just this parse. English lets
        // EEE and MMM read English day and month names. It also fixes the decimal separator that
        // roundNum uses afterwards.
        Locale.setDefault(Locale.ENGLISH);
        // Expects input such as "Mon Jan 05 14:30:00 UTC+0200 2015". Any parse failure returns "".
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'UTC'ZZZ yyyy");
        try {
            Date date = dateFormatSrc.parse(str);
            // Formats in the device time zone, so the input above shows as "14:30 05/01/2015" only
            // on a device at +0200.
            SimpleDateFormat dateFormatDestination = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            result = dateFormatDestination.format(date);
        } catch (Exception e) {
        }
        return result;
    }


    public static String encodeTextForWebView(String content, EncodeType eType) throws UnsupportedEncodingException {
        String encoded = "";

        try {
            encoded = URLEncoder.encode(content, "utf-8");
            // The encoder writes a space as "+" and a literal "+" as "%2B", so this turns only
            // spaces back. Every other character outside letters, digits and . - * _ stays as a
            // %XX escape.
            encoded = encoded.replaceAll("\\+", " ");
        } catch (UnsupportedEncodingException e) {
            Log.e("devlog", "error 2301", e);
        }
        StringBuilder result = new StringBuilder("<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><body style=\"direction:rtl;\">");
        // A null eType throws here, and an unmatched type yields only the rtl wrapper. If encoding
        // failed, the element holds "".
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
        try {

            AsyncHttpClient client = new AsyncHttpClient();

            Log("sendReportEventAsync start:" + url);

            client.setUserAgent("android app VersionCode=" + Definitions.CURRENT_APP_VERSION_CODE + "  VersionName=" + Definitions.CURRENT_APP_VERSION_NAME);
            // Fire-and-forget: the callbacks only log, and no result reaches the caller.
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

    public static JSONObject getInitParamsJSON(String imaAdTagUrl, String videoID) {
        JSONObject initParams = new JSONObject();

        Log.e("devlog", "getInitParamsJSON: " + Definitions.artimediaSiteKey + "===" + Definitions.artimediaEnablePreroll + "===" + videoID);
        try {
            initParams.put("siteKey", Definitions.artimediaSiteKey);
            // videoURL goes in URL-encoded. If encoding throws, for example on a null imaAdTagUrl,
            // the object is returned holding only siteKey.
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
        try {
            // Only TVPlayerType 1 and 2 do anything; other values are silently ignored.
            if (Definitions.TVPlayerType == 1)
                startJWPlayer(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
            else if (Definitions.TVPlayerType == 2)
                startArtiPlayer(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("playVideo", e.toString());
        }
    }


    public static void startJWPlayer(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {
            Intent playVideos = new Intent(context, JWPlayerData.class);
            // NEW_TASK lets this start from a non-Activity context.
            playVideos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            playVideos.putExtra("did", DID);
            playVideos.putExtra("video_url", ArtiPlayerURL);    //string
            // video_counter carries the same URL that sendTVStat requests as the report.
            playVideos.putExtra("video_counter", JWPlayerXMLUrl);
            playVideos.putExtra("opener", categoryName);
            context.startActivity(playVideos);

            // Stats are sent only after startActivity returns; if it throws, nothing is reported.
            sendTVStat(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("startJWPlayer", e.toString());
        }
    }


    public static void startArtiPlayer(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {

            sendTVStat(context, DID, ArtiPlayerURL, JWPlayerXMLUrl, categoryName);
        } catch (Exception e) {
            Err("startArtiPlayer", e.toString());
        }

    }


    private static void sendTVStat(Context context, String DID, String ArtiPlayerURL, String JWPlayerXMLUrl, String categoryName) {
        try {
            Log("sendTVStat: " + DID + "===url: " + ArtiPlayerURL + "===stat: " + JWPlayerXMLUrl);
            // The report URL is requested before any analytics, so it goes out even if labelling
            // fails below.
            sendReportEventAsync(JWPlayerXMLUrl);
            // Setting GA
            String VideoNameGA = "דף הבית";
            // A null categoryName throws here. The catch logs it after the report URL was already
            // requested, so GA and FRB get nothing. Example: DID "123" with categoryName "" gives
            // the DID-based label.
            if (tryParseToInt(DID) > 0 && categoryName.equals("")) {
                VideoNameGA = "כתבה_" + DID;
            }
            String VideoType = VideoNameGA;
            // A positive numeric categoryName such as "45" overrides the DID label, and both
            // events then carry the same category label.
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
        try {
            // The parameter is appended with "&", so stat_url must already contain a query string.
            stat_url += "&pianoispaywall=" + (Definitions.PianoIsPaywall ? "1" : "0");
            Log("sendPaywallAsyncData start: " + stat_url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(Definitions.AndroidAppUserAgent);
            client.get(URLEncoder.encode(stat_url, "utf-8"), null, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log("sendPaywallAsyncData onSuccess: " + responseString);
                    // A non-numeric body sets the counter to 0 rather than keeping the previous
                    // value.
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


    public static String removeOneAndZero(String picUrl) {
        try {
            String lastUrl = picUrl;
            int len = lastUrl.length();
            if (len > 1) {
                int zeroCounter = 0;
                // "1000abc" gives "abc", "1x" gives "x" and "10" gives "". Strings of one
                // character, or not starting with "1", come back unchanged; null is caught and
                // returned as null.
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


    public static String getSubStringByValueAd(String adSrc, String sTag, String eTag) {
        try {
            // sTag and eTag are regular expressions, not literal text, so characters such as "["
            // or "." in them need escaping. The lazy group takes the shortest text after the first
            // sTag, and "." does not cross line breaks. No match, a bad pattern or null input all
            // give "unknown".
            Pattern p = Pattern.compile(sTag + "(.*?)" + eTag);
            Matcher m = p.matcher(adSrc);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static void loadImageIntoView(final Context mContext, final ImageView front, String src) {

        try {
            if (!TextUtils.isEmpty(src)) {
                int lastIndex = src.lastIndexOf('/') + 1;
                // lastIndexOf(".") is -1 when src has no dot, so substring throws. The outer catch
                // only logs, and neither an image nor the stub is set.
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
                                    // Both listener methods return false, so Glide still applies
                                    // the placeholder, the error drawable or the resource itself.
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
                        // Returning here keeps the Picasso path from also loading into the same
                        // view. If building the Glide request throws, flow falls through to
                        // Picasso.
                        return;
                    }catch (Exception e) {
                        Log("loadImageIntoView Gif Glide Exception src: "+src+"==="+e.toString());
                    }
                }

                URI uriSrown = Definitions.loadAndroidImagesWithEncoding ? new URI(src.substring(0, lastIndex) + URLEncoder.encode(src.substring(lastIndex), "UTF-8")) : new URI(src);

                Log("loadImageIntoView src: "+uriSrown);

                ColorDrawable theDrawable = new ColorDrawable(Color.TRANSPARENT);

                // With loadImagesAsHTTPS off, every "https:" in the URL is rewritten to "http:",
                // not just the scheme.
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

    public static void getAppInfo(Context context) {
        try {
            // Fills the version and package fields read by the report user agent and showAppInfo.
            // Until this runs, those fields hold whatever Definitions started with.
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

    public static String showAppInfo() {
        return "versionCode: " + Definitions.CURRENT_APP_VERSION_CODE + "  versionName: " + Definitions.CURRENT_APP_VERSION_NAME;
    }


    //----------------------------
    public static void ErrorMessage(Context context, int MessageNum) {

        // Code 1 and any unmatched code keep the JSON-load message.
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
        // Shows the toast for every code except 2. Code 2 shows only when
        // SHOW_INTERNET_CONNECTION_ERROR_MESSAGE is set.
        if (((MessageNum == 2) && Definitions.SHOW_INTERNET_CONNECTION_ERROR_MESSAGE) || MessageNum != 2)
            Toast.makeText(context, ErrorText, Toast.LENGTH_LONG).show();   //TOAST SHOW ERROR
    }

    //=============================================================


    //   \\// open WebPage In New Activity
    public static void OpenWebPageInNewActivity(Context context, String Url) {
        Intent webpage = null;
        try {
            Log("OpenWebPageInNewActivity: " + Url + "===" + context.getClass().getSimpleName());
            webpage = new Intent(context, il.co.evrebex.android.WebViewActivity.class);
            // CLEAR_TOP finishes any activities above an existing WebViewActivity in the task
            // instead of stacking another copy.
            webpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            webpage.putExtra("WEBVIEW_URL", Url);
            context.startActivity(webpage);
            Definitions.LAST_LOADED_URL_IN_WEBVIEW = Url;
        } catch (Exception e) {
            try {
                // Starting an activity from a non-Activity context without NEW_TASK throws.
                // setFlags here also drops CLEAR_TOP, and LAST_LOADED_URL_IN_WEBVIEW is not
                // updated on this path. If the Intent was never built, webpage is null and the
                // method returns.
                webpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webpage);
                Err("OpenWebPageInNewActivity", e.toString());
            } catch (Exception er) {
                Err("OpenWebPageInNewActivity", er.toString());
                return;
            }
        }

        try {
            // Matching runs on the lowercased URL, so the Definitions stat values match only if
            // they are lowercase. The first matching branch wins, and a null Url fails here and is
            // only logged.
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
        Intent webpage = null;
        try {
            Log("OpenWebPageInNewActivity2: " + Url + "===" + context.getClass().getSimpleName());
            webpage = new Intent(context, il.co.evrebex.android.WebViewActivity.class);
            webpage.putExtra("WEBVIEW_URL", Url);
            context.startActivity(webpage);

            Definitions.LAST_LOADED_URL_IN_WEBVIEW = Url;
        } catch (Exception e) {
            // An exception from this retry reaches the caller. The URL is recorded only when the
            // first attempt succeeds.
            webpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webpage);
            Err("OpenWebPageInNewActivity2", e.toString());
        }
    }


    public static void SetActivityDirection(Activity activity) {
        // set LTR direction
        View decorView2 = activity.getWindow().getDecorView();
        // 0 is View.LAYOUT_DIRECTION_LTR. Set on the decor view, it applies to the whole window.
        decorView2.setLayoutDirection(0);

    }

    public static String formatAdUnitSizes(String adUnitSizes) {
        // Example "[[300,250],[320,50]]" gives "300,250|320,50".
        return adUnitSizes.replace("],[", "|").replace("[", "").replace("]", "");
    }

}
