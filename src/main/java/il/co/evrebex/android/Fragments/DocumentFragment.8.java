package il.co.evrebex.android.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.CacheStore;
import il.co.evrebex.android.Objects.Chartbeat;
import il.co.evrebex.android.Objects.Dfp;
import il.co.evrebex.android.Objects.IDX;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Parsers.DocumentParser;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows a single document. It loads the document with JsonDocumentReader, sends
 * stats, and shows a top banner and a floating banner that refreshes itself.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    boolean _isFromPush = false;
    String _pushTopics = "";
    int _did;
    private String ErrorMessage = null;
    Context ctx;
    RelativeLayout rlFloatingArticleBanner, rlTopArticleBanner;
    AdManagerAdView adView;

    SharedPreferences prefs;
    String RESIZE_INDEX_KEY_PREF = "resizeIndx_v5";
    String _queryString = "";

    ProgressBar pbLoading;
    SingleDocument document;
    /**
     * Static, so it is shared by all instances. parseDocument clears it.
     */
    static boolean mandatoryReload = false;

    /**
     * commit() writes synchronously. Failures are logged, not thrown.
     */
    private void saveFontPref(String indx, int val) {
        try {
            SharedPreferences.Editor speEditor = prefs.edit();
            speEditor.putInt(indx, val);
            speEditor.commit();
        } catch (Exception e) {
            Helper.Err("saveFontPref", e.toString());
        }

    }

    /**
     * Returns 0 when nothing has been stored.
     */
    private int loadFontPref(String indx) {
        return prefs.getInt(RESIZE_INDEX_KEY_PREF, 0);
    }


    /**
     * Does nothing unless both the container and the document exist. It replaces whatever the
     * container held.
     */
    private void setTopBanner() {
        Helper.Log("setTopBanner!!!");
        if (rlTopArticleBanner != null && document != null) {
            try {
                adView = Dfp.GetBanner(document.getCanonicalFolderID(), _did, getActivity(), document.getAdUnitKingSizes(), document.getAdUnitKingUrl(), document.getUserTypeDfp());
                if (adView != null) {
                    rlTopArticleBanner.removeAllViews();
                    rlTopArticleBanner.addView(adView);

                    // One-element array, so the anonymous listener can store the close button it
                    // creates after loading.
                    ImageView[] arrTopCloserImage = {null};

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            try {
                                Helper.Log("DrawBanner onAdLoaded");
                                // The close button is added only once an ad has loaded. On failure
                                // it is hidden along with the container.
                                arrTopCloserImage[0] = (ImageView) Helper.SetCloseAddUnitButton(ctx);
                                if (arrTopCloserImage[0] != null) {
                                    rlTopArticleBanner.addView(arrTopCloserImage[0]);
                                }
                                rlTopArticleBanner.setVisibility(View.VISIBLE);

                            } catch (Exception ex) {
                            }
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            try {
                                Helper.Log("DrawBanner onAdFailedToLoad errorCode top king: " + errorCode);
                                adView.setVisibility(View.GONE);
                                rlTopArticleBanner.setVisibility(View.GONE);

                                if (arrTopCloserImage[0] != null) {
                                    arrTopCloserImage[0].setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                            }
                        }

                    });
                }
            } catch (Exception e) {
                Helper.Err("setTopBanner", e.toString());
            }
        }
    }

    final void hideInterstitialOverlay(boolean hideWithFade) {
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------
    private Handler hFloatingBanner = null;

    /**
     * Reschedules itself every Definitions.adsRefreshTime seconds, even while the container or
     * document is null. Any earlier handler's pending callbacks are removed first, so only one
     * refresh chain runs.
     */
    private void setFloatingBanner() {
        Helper.Log("setFloatingBanner document!!!");
        if (hFloatingBanner != null) {
            hFloatingBanner.removeCallbacksAndMessages(null);
            hFloatingBanner = null;
        }

        // Reload the floating banner periodically
        hFloatingBanner = new Handler();
        // The delay is in milliseconds. For example, adsRefreshTime 30 gives 30000 ms.
        hFloatingBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFloatingBanner();
            }
        }, Definitions.adsRefreshTime * 1000);

        if (rlFloatingArticleBanner != null && document != null) {
            try {
                // adView holds the most recently requested banner, whether top or floating.
                adView = Dfp.GetBanner(document.getCanonicalFolderID(), _did, getActivity(), document.getAdUnitFloatingSizes(), document.getAdUnitFloatingUrl(), document.getUserTypeDfp());
                if (adView != null) {
                    rlFloatingArticleBanner.removeAllViews();
                    rlFloatingArticleBanner.addView(adView);

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            try {
                                adView.setVisibility(View.VISIBLE);
                                rlFloatingArticleBanner.setVisibility(View.VISIBLE);
                                Helper.Log("setArticleFloatingBanner onAdLoaded");

                                // Banner state is stored per document, keyed by the did as a
                                // string.
                                Helper.setNodeFloatingBannerStatus(String.valueOf(_did), true);

                                // The podcast player is repositioned 500 ms later, after the
                                // banner container's visibility has changed.
                                PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                if (frPodcastPlayer != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            frPodcastPlayer.setPlayerPosition();
                                        }
                                    }, 500);
                                }

                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Helper.Log("setFloatingBanner onAdFailedToLoad errorCode: " + adError.getCode());
                            adView.setVisibility(View.GONE);
                            rlFloatingArticleBanner.setVisibility(View.GONE);

                            Helper.setNodeFloatingBannerStatus(String.valueOf(_did), false);

                            PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                            if (frPodcastPlayer != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frPodcastPlayer.setPlayerPosition();
                                    }
                                }, 500);
                            }
                        }

                        // Same handling as the LoadAdError variant, keyed on an int code.
                        public void onAdFailedToLoad(int errorCode) {
                            try {
                                Helper.Log("setFloatingBanner onAdFailedToLoad errorCode: " + errorCode);
                                adView.setVisibility(View.GONE);
                                rlFloatingArticleBanner.setVisibility(View.GONE);

                                Helper.setNodeFloatingBannerStatus(String.valueOf(_did), false);

                                PodcastPlayerFragment frPodcastPlayer = (PodcastPlayerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.llFloatingPlayerContainer);
                                if (frPodcastPlayer != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            frPodcastPlayer.setPlayerPosition();
                                        }
                                    }, 500);
                                }

                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Helper.Err("setFloatingBanner", e.toString());
            }
        }
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------

    private void sendDocStat(SingleDocument doc) {
        // Sends to Chartbeat and IDX. It is skipped for a null doc, and failures in either are
        // only logged.
        if (doc != null) {
            try {
                Helper.Log("SendStat: " + document.getDocId() + "===" + document.getCanonicalFolderName() + "===" + document.getCanonicalFolderID());
                Helper.Log("SendStat2: " + document.getTitle());
                Chartbeat.sendEvent(document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getF7(), document.getUserTypeChartBeat());
                IDX.sendEvent(ctx, document.getCanonicalFolderName(), document.getTitle(), document.getCreatedOn(), document.getF7(), document.getTagiot(), document.getDocId(), document.getTitle());
            } catch (Exception e) {
                Helper.Err("sendDocStat", e.toString());
            }
        }
    }

    private void showProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Helper.Err("showProgressBar", e.toString());
        }
    }

    private void hideProgressBar() {
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Helper.Err("hideProgressBar", e.toString());
        }
    }

    /**
     * Runs on the UI thread after a load. A null document or an earlier parse error shows a
     * generic toast and saves the detailed message.
     */
    private void presetDocumentData() {
        try {
            if (document == null) {
                ErrorMessage = "presetDocumentData(): document is null";
            } else {
                try {
                    setDocumentData();
                    // True when this did differs from Definitions.LastParsedDid.
                    boolean IsParsingDoneForDoc = _did != Definitions.LastParsedDid;
                    String userId = Helper.getUserID(ctx);
                    String userStatus = Helper.getUserStatus(ctx);
                    Helper.Log("BeforeSendAsyncData 2_: " + _did + "===" + CacheStore.getInstance().isDocReaded(_did) + "===" + IsParsingDoneForDoc + "===" + Definitions.LastParsedDid + "===" + userId + "===" + userStatus);
                    // The read is reported only when Piano is enabled, the doc is not yet marked
                    // read, a user id and URL template exist, and the status is not "anon".
                    if (Definitions.PianoEnabled && IsParsingDoneForDoc && !CacheStore.getInstance().isDocReaded(_did) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(Definitions.pianoWSReadDid) && !userStatus.toLowerCase().trim().equals("anon")) {
                        // The template takes the did first and the user id second.
                        String pianoReadResponsewsUrl = String.format(Definitions.pianoWSReadDid, _did, userId);
                        Helper.Log("BeforeSendAsyncData 1_: " + pianoReadResponsewsUrl);
                        Helper.sendPaywallAsyncData(pianoReadResponsewsUrl);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // ErrorMessage is set either by parseDocument on bad JSON or above for a null
            // document.
            if (!TextUtils.isEmpty(ErrorMessage)) {
                Toast.makeText(getActivity(), Definitions.ErrorLoadJson, Toast.LENGTH_LONG).show();
                Helper.Log("presetDocumentData ErrorMessage: " + ErrorMessage);

                Helper.SaveAppErr(ctx, "DocumentFragment presetDocumentData error (" + _did + "): " + ErrorMessage);
            }
        } catch (Exception e) {
            Helper.Err("presetDocumentData", e.toString());
        }
    }

    public SingleDocument getDocument() {
        return document;
    }

    /**
     * Static class with weak references, so a running request keeps neither the fragment nor the
     * activity alive. Once either is collected, get() returns null. The resulting
     * NullPointerException is caught and logged by each method's try block.
     */
    private static class JsonDocumentReader extends AsyncTask<String, Void, Void> {
        private final WeakReference<DocumentFragment> _df;
        private final WeakReference<Activity> _ctx;

        public JsonDocumentReader(DocumentFragment article) {
            // Captured once at construction. If the fragment is not attached yet, this holds null.
            this._ctx = new WeakReference<Activity>(article.getActivity());
            this._df = new WeakReference<DocumentFragment>(article);
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                Helper.Log("ArticleParsing Before: " + Definitions.baseURL);
                this._df.get().showProgressBar();
            } catch (Exception e) {
                Helper.Err("JsonDocumentReader", e.toString());
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            int did = 0;
            try {
                // params[1] carries the document id.
                did = Helper.tryParseToInt(params[1]);
                String userId = Helper.getUserID(_ctx.get());
                String userSecret = Helper.getUserSecret(_ctx.get());

                // LinkedHashMap keeps insertion order, so the form fields are sent in the order
                // they are put.
                Map<String, Object> prms = new LinkedHashMap<>();
                prms.put("os", "android");
                prms.put("did", did);
                prms.put("ver", Definitions.CURRENT_APP_VERSION_NAME);
                prms.put("ied", "true");
                prms.put("user_id", userId);
                prms.put("secret", userSecret);
                prms.put("device", Definitions.DeviceID);
                prms.put("abtestgroup", Definitions.abTestGroup);
                // qs is URL-encoded here and then encoded again when the body is built. The server
                // gets it encoded once after form decoding. For example, "a=b" becomes "a%3Db"
                // here and "a%253Db" on the wire.
                prms.put("qs", java.net.URLEncoder.encode(String.valueOf(_df.get()._queryString), "UTF-8"));

                Helper.Log("PianoComposerActivity diff_____: " + userId + "===" + Definitions.CURRENT_APP_VERSION_NAME + "===" + Definitions.abTestGroup + "===" + did + "===" + _df.get()._isFromPush);

                // Push fields are added only when this did equals Definitions.LastParsedDid. Any
                // other did is recorded as Definitions.InvisibleDid and sent without them.
                if (did != Definitions.LastParsedDid) {
                    Definitions.InvisibleDid = did;
                    Helper.Log("UnvisibleDoc: " + did);
                } else {
                    Helper.Log("isFromPush DocumentFragment qs: " + _df.get()._isFromPush);
                    if (_df.get()._isFromPush) {
                        prms.put("from", "push");
                        prms.put("sentTopics", _df.get()._pushTopics);
                        if (!TextUtils.isEmpty(Definitions.PushAppSenderID)) {
                            prms.put("sender", Definitions.PushAppSenderID);
                        }

                        Set<String> set = null;
                        try {
                            // Topics are joined with a leading comma, which is stripped below. For
                            // example, saved {"x","y"} gives ",x,y" and then "x,y". The order
                            // follows the set's iteration order. If the set is null, the loop
                            // throws and userTopics is not sent at all.
                            set = Helper.getPrefSet(_ctx.get(), "push_topics_array_v3");
                            String userTopics = "";
                            for (String savedTopic : set) {
                                Helper.Log("IsVisibleDocumentFromPush savedTopic: " + savedTopic);
                                userTopics += "," + savedTopic;
                            }

                            // With no user id, if the saved topics contain
                            // Definitions.pushAllUsersTopic as a substring, that topic alone is
                            // sent. Having no comma, it then skips the stripping step.
                            if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userTopics) && !TextUtils.isEmpty(Definitions.pushAllUsersTopic) && userTopics.indexOf(Definitions.pushAllUsersTopic) != -1) {
                                userTopics = Definitions.pushAllUsersTopic;
                            }

                            if (!TextUtils.isEmpty(userTopics) && userTopics.indexOf(",") != -1) {
                                userTopics = userTopics.substring(1);
                            }

                            prms.put("userTopics", userTopics);
                            Helper.Log("sentTopics: " + userId + "===" + _df.get()._pushTopics + "=== userTopics: " + userTopics + "===" + Definitions.pushAllUsersTopic);

                            // Only the first topic of the push's comma list that the user also
                            // saved is sent as pushTopic.
                            if (set != null && set.size() > 0 && !TextUtils.isEmpty(_df.get()._pushTopics)) {
                                String pushTopics = _df.get()._pushTopics;
                                for (String savedTopic : pushTopics.split(",")) {
                                    if (set.contains(savedTopic)) {
                                        prms.put("pushTopic", savedTopic);
                                        Helper.Log("IsVisibleDocumentFromPush pushTopic: " + savedTopic);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Topic data is optional; the request is sent without it
                        }
                    }
                }

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : prms.entrySet()) {
                    // '&' goes before every pair except the first.
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));

                    // The secret value is masked in the log.
                    Helper.Log("ParamData: " + param.getKey() + "===" + ("secret".equals(param.getKey()) ? "***" : param.getValue()));
                }

                Helper.Log("ParamData: ========================================");

                // Content-Length must match the byte count of the body. The URL-encoded body is
                // ASCII, so it equals the character count.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                URL url = new URL(Definitions.baseURL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postDataBytes);

                Reader contentReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                Reader in = new BufferedReader(contentReader);
                StringBuilder content = new StringBuilder();
                Helper.Log("ArticleParsing After...");
                // Reads one character at a time. BufferedReader keeps each read from touching the
                // stream directly.
                for (int c; (c = in.read()) >= 0; )
                    content.append((char) c);

                String response = content.toString();

                // The connection and reader are closed only on success. An exception above skips
                // these lines.
                conn.disconnect();
                contentReader.close();

                final int finalDid = did;
                // Runs on the background thread. The document field is set here before
                // onPostExecute reads it on the UI thread.
                _df.get().parseDocument(finalDid, response, params);
            } catch (Exception e) {
                Helper.Err("DocumentFragment JsonDocumentReader doInBackground", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Paging is re-enabled after every load, whether it succeeded or failed.
                Definitions.IS_ARTICLES_PAGING_ENABLED = true;

                _df.get().hideProgressBar();
                _df.get().presetDocumentData();
            } catch (Exception e) {
                Helper.Err("DocumentFragment JsonDocumentReader onPostExecute", e.toString());
            }
        }
    }

    private void checkAndCloseOverlay() {
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------
    private void testVideoPlayer___() {
    }

    @Override
    public void networkAvailable() {
    }


    /**
     * Clears the static mandatoryReload before parsing. On bad JSON, document keeps its previous
     * value and nothing is cached. The error is reported later by presetDocumentData.
     */
    private void parseDocument(int did, String response, String... params) {
        try {
            Helper.Log("JsonDocumentReader:" + params[1] + "===sendRequest: " + true);
            mandatoryReload = false;
            try {
                JSONObject json = new JSONObject(response);

                DocumentParser parser = new DocumentParser(json);
                document = parser.StartParsing();
                // The cache is keyed by the numeric did parsed from params[1].
                CacheStore.getInstance().setDocumentCache(did, document);
            } catch (JSONException e) {
                ErrorMessage = "parseDocument() error: " + e.toString();
                e.printStackTrace();
            }
        } catch (Exception e) {
            Helper.Err("parseDocument", e.toString());
        }
    }

    public void presentFragment(Fragment fragment) {
    }

    /**
     * Tries a chooser first. If no activity can handle it, the bare intent is tried instead. Any
     * other failure is only logged.
     */
    public void SendSimplyEmail(Context activity, String to, String subject, String body) {
        try {
            Helper.Log("SendSimplyEmail: " + to + "===" + subject + "===" + body);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                activity.startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                // NEW_TASK lets the intent start from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Helper.Err("SendSimplyEmail", e.toString());
        }
    }


    /**
     * Opens a GET to Definitions.baseURL with 500 ms connect and read timeouts, and only logs the
     * response code. A non-https URL fails the cast, and a call on the main thread throws; both
     * are caught and logged.
     */
    private void SetDummyRequest() throws MalformedURLException {
        try {
            Helper.Log("ServiceCall SetDummyRequest start");
            URL url = new URL(Definitions.baseURL);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(500);
            connection.setReadTimeout(500);
            int pingResponseCode = connection.getResponseCode();
            Helper.Log("ServiceCall SetDummyRequest pingResponseCode: " + pingResponseCode);
        } catch (Exception e) {
            Helper.Log("ServiceCall SetDummyRequest error: " + e.getMessage());
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------

}
