/*
 * Loads and shows Google Ad Manager interstitials through one process-wide instance. The ad unit,
 * node id, document id and user type live in static fields that setData, loadInterstitialAd and
 * showInterstitial all read and overwrite. loadInterstitialAd builds a targeted request and keeps
 * the loaded ad in mInterstitialAd, and setAdCallback preloads the next ad after each dismissal or
 * failed show. showInterstitial first waits for the first load to finish, then shows the held ad
 * or starts a new load. The SPLASH_INTERSTITIAL_DONE flag from Definitions links the load
 * callbacks to that wait.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.Calendar;

import static il.co.evrebex.android.Definitions.*;

public class SmartAds
{
    private static SmartAds instance = null;
    /**
     * Counts how many times showInterstitial has deferred while waiting for the first load. It is
     * static and never reset, so once it reaches ten, later calls no longer wait.
     */
    private static int NUM_OF_SPLASH_LOADING_ATTEMPTS = 0;
    private static int FID;
    private static int DID;
    private static String AD_SPACE = "";
    private static String DFP_USER_TYPE = "";
    private Context applicationContext;
    private AdManagerInterstitialAd mInterstitialAd;

    /**
     * Keeps only the application context, so the long-lived singleton does not hold on to the
     * Activity that first asked for it.
     */
    private SmartAds(Context context)
    {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized SmartAds getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SmartAds(context);
        }
        return instance;
    }

    /**
     * Stores only usable targeting values: an id of zero or less, or a null or empty string,
     * leaves the earlier value in place. For example, setData(0, 15, null, null) changes only DID,
     * to 15.
     */
    public void setData(int fid, int did, String adSpace, String dfp_user_type)
    {
        if (fid > 0)
        {
            FID = fid;
        }
        if (did > 0)
        {
            DID = did;
        }
        if (!TextUtils.isEmpty(adSpace))
        {
            AD_SPACE = adSpace;
        }
        if (!TextUtils.isEmpty(dfp_user_type))
        {
            DFP_USER_TYPE = dfp_user_type;
        }
        Helper.Log("SmartAdSetData: " + fid + "===" + did + "===" + adSpace + "===" + dfp_user_type);
    }

    /**
     * Requests a new interstitial and reports the outcome to intLoadedAds, which may be null. When
     * interstitials are disabled it reports failure at once and sends no request. The ad itself
     * arrives later in onAdLoaded.
     */
    public void loadInterstitialAd(final Interfaces.AdsLoadedInterface intLoadedAds)
    {
        Helper.Log("SmartAds loadInterstitialAd: " + DISABLE_INTERSTITIALS + "===AD_SPACE: " + AD_SPACE + "===FID: " + FID);
        if (DISABLE_INTERSTITIALS)
        {
            if (intLoadedAds != null)
            {
                intLoadedAds.onAdFailedToLoad();
            }
            return;
        }
        try
        {
            Definitions.TRY_LOAD_INTERSTITIAL = true;
            // With no ad unit and node id 0, this first tries the folder interstitial stored for
            // node "0", then falls back to the home page unit.
            if (TextUtils.isEmpty(AD_SPACE) && FID == 0)
            {
                AdUnit folderInterstitial = DataStore.getInstance().getFolderInterstitial(String.valueOf(FID));
                if (folderInterstitial != null)
                {
                    AD_SPACE = folderInterstitial.getUrl();

                    Helper.Log("SmartAds ShowInterstitialData AD_SPACE: " + AD_SPACE + "===" + FID + "===" + isSplashShownAlready);
                }

                Helper.Log("SmartAds ShowInterstitialData___: " + AD_SPACE + "===" + FID + "===" + isSplashShownAlready + "=====isSplashShownAlready: " + isSplashShownAlready + "======disableInterstitials: " + DISABLE_INTERSTITIALS);

                if (TextUtils.isEmpty(AD_SPACE) && !DISABLE_INTERSTITIALS)//empty node -> homepage interstitial
                {
                    AD_SPACE = homePageAdUnitId;
                }
            }

            DFP_USER_TYPE = (TextUtils.isEmpty(DFP_USER_TYPE)) ? "guest" : DFP_USER_TYPE;

            Helper.Log("SmartAds loadInterstitialAd: " + AD_SPACE + "===" + FID + "===" + DID + "===" + DFP_USER_TYPE);

            AdManagerAdRequest adRequest;
            String fid = String.valueOf(FID);
            // Both branches send the same four targeting keys, and the first also adds the
            // audiences from IDX.addIDXAudiences. A document id of 0 is sent as an empty value.
            if (permutiveEnabled)
            {
                AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
                adRequest = IDX.getIDXInstance(applicationContext).addIDXAudiences(builder)
                        .addCustomTargeting(DFP_Targeting_NodeID, fid)
                        .addCustomTargeting(DFP_Targeting_DocID, (DID != 0) ? String.valueOf(DID) : "")
                        .addCustomTargeting(DFP_Targeting_UserType, DFP_USER_TYPE)
                        .addCustomTargeting(DFP_Targeting_UserProfile, userProfiles)
                        .build();
            }
            else
            {
                adRequest = new AdManagerAdRequest.Builder()
                        .addCustomTargeting(DFP_Targeting_NodeID, fid)
                        .addCustomTargeting(DFP_Targeting_DocID, (DID != 0) ? String.valueOf(DID) : "")
                        .addCustomTargeting(DFP_Targeting_UserType, DFP_USER_TYPE)
                        .addCustomTargeting(DFP_Targeting_UserProfile, userProfiles)
                        .build();
            }

            // No ad unit could be chosen, so nothing is requested and intLoadedAds gets no
            // callback.
            if (TextUtils.isEmpty(AD_SPACE))
            {
                return;
            }

            AdManagerInterstitialAd.load(applicationContext, AD_SPACE, adRequest,
                    new AdManagerInterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd)
                        {
                            mInterstitialAd = interstitialAd;
                            // Runs after mInterstitialAd is assigned, because setAdCallback
                            // attaches its callback to that field.
                            setAdCallback(intLoadedAds);
                            if (intLoadedAds != null)
                            {
                                intLoadedAds.onAdLoaded();
                            }

                            lastScreenStatName = "interstitial";
                            TRY_LOAD_INTERSTITIAL = false;

                            LAST_INTERSTITIAL_LOADING_TIME = Calendar.getInstance().getTime();
                            Helper.Log("SmartAds AdManagerInterstitialAdLoadCallback onAdLoaded: " + FID + "===" + DID);

                            // Set on success and on failure alike, which lets any showInterstitial
                            // call that is retrying go on.
                            if (!SPLASH_INTERSTITIAL_DONE)
                            {
                                SPLASH_INTERSTITIAL_DONE = true;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            if (intLoadedAds != null)
                            {
                                intLoadedAds.onAdFailedToLoad();
                            }
                            TRY_LOAD_INTERSTITIAL = false;
                            if (!SPLASH_INTERSTITIAL_DONE)
                            {
                                SPLASH_INTERSTITIAL_DONE = true;
                            }
                            Helper.Log("SmartAds AdManagerInterstitialAdLoadCallback onAdFailedToLoad: " + loadAdError.getMessage() + "===" + loadAdError.getCode());
                        }
                    });
        }
        catch (Exception e)
        {
            Helper.Err("SmartAds loadInterstitialAd", e.toString());
        }
    }

    /**
     * Ties the ad's full-screen callback to intLoadedAds, so the original caller hears when that
     * ad is closed.
     */
    private void setAdCallback(final Interfaces.AdsLoadedInterface intLoadedAds)
    {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdDismissedFullScreenContent()
            {
                Helper.Log("SmartAds AdManagerInterstitialAdLoadCallback onAdDismissedFullScreenContent");
                if (intLoadedAds != null)
                {
                    intLoadedAds.onAdDismissedFullScreenContent();
                }
                // Preloads the next ad as soon as this one closes; that new load reports to
                // nobody.
                loadInterstitialAd(null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                Helper.Log("SmartAds AdManagerInterstitialAdLoadCallback onAdFailedToShowFullScreenContent: " + adError.getMessage() + "===" + adError.getCode());
                loadInterstitialAd(null);
                // A failed show also starts a new load and reports the error code through
                // FRB.sendInterstitialAdFailedLoadEvent.
                FRB.sendInterstitialAdFailedLoadEvent(applicationContext, adError.getCode());
            }
        });
    }

    /**
     * The arguments also become the targeting for the next load. Each branch ends by calling
     * intAds.onInterstitialLoaded when intAds is not null, either directly, after a retry, or
     * after an exception. After a real show, that call comes one second later.
     */
    public void showInterstitial(final Activity activity, final Interfaces.AdsInterface intAds, final int fid, final int did, final String finalSpace, final String finalDfpUserType)
    {
        try
        {
            // The counter only advances while SPLASH_INTERSTITIAL_DONE is false. Calls that see 0
            // through 9 each defer, and the eleventh call sees 10 and goes on, so the wait is
            // about ten retries of 500 ms, roughly five seconds.
            if (SPLASH_INTERSTITIAL_DONE || NUM_OF_SPLASH_LOADING_ATTEMPTS++ >= 10)
            {
                String space = finalSpace;
                String dfp_user_type = finalDfpUserType;

                Helper.Log("SmartAds SmartShowInterstitial: " + fid + "===" + did + "===" + finalSpace + "===" + isSplashShownAlready + "=====isSplashShownAlready: " + isSplashShownAlready + "======disableInterstitials: " + DISABLE_INTERSTITIALS);

                // Node id 2 is stored as 0. This lets a later loadInterstitialAd with no ad unit
                // use the folder and home page fallbacks.
                FID = (Integer.valueOf(fid) == 2) ? 0 : Integer.valueOf(fid);
                DFP_USER_TYPE = (TextUtils.isEmpty(finalDfpUserType)) ? "guest" : dfp_user_type;

                // With no document and no ad unit given, the unit comes from this node's folder
                // interstitial; if that is still empty, it is only logged.
                if ((Integer.valueOf(did) == 0) && TextUtils.isEmpty(finalSpace))//folder interstitial
                {
                    AdUnit folderInterstitial = DataStore.getInstance().getFolderInterstitial(String.valueOf(fid));
                    if (folderInterstitial != null)
                    {
                        space = folderInterstitial.getUrl();
                    }

                    Helper.Log("SmartAds ShowInterstitialData: " + fid + "===" + space);
                    if (TextUtils.isEmpty(space))
                    {
                        Helper.Log("SmartAds ShowInterstitialData SpaceIsEmpty: " + fid + "===" + space);
                    }
                }

                // A document with no unit uses documentAdUnitId. For example, did 123 with no
                // space gives documentAdUnitId, while did 0 keeps what the folder lookup found.
                String SPACE = (Integer.valueOf(did) > 0 && TextUtils.isEmpty(space)) ? Definitions.documentAdUnitId : space;
                String DFP_USER = (TextUtils.isEmpty(finalDfpUserType)) ? "guest" : dfp_user_type;

                AD_SPACE = SPACE;
                DID = Integer.valueOf(did);
                DFP_USER_TYPE = DFP_USER;

                Helper.Log("SmartAdsSpace showInterstitial start: " + DID + "===" + FID + "===" + AD_SPACE + "===" + DFP_USER_TYPE);

                // Shows only when AdsMode and enableMaavaronsAndroid are true and the current
                // version code is not the one named in disableMaavaronsAndroidVersion. For
                // example, version code 150 with " 150 " in that setting turns showing off,
                // because the setting is trimmed and lower-cased first.
                if (AdsMode && enableMaavaronsAndroid && (!(CURRENT_APP_VERSION_CODE > 0 && disableMaavaronsAndroidVersion.toLowerCase().trim().equals(String.valueOf(CURRENT_APP_VERSION_CODE))))) //else disable adsinterstitials for specific versions
                {
                    if (mInterstitialAd != null)
                    {
                        Helper.Log("SmartAds showInterstitial success");
                        mInterstitialAd.show(activity);
                        // Cleared after showing, so the same ad object is never shown twice.
                        mInterstitialAd = null;
                        callToInterface(intAds);
                    }
                    else
                    {
                        Helper.Log("SmartAds showInterstitial error: mInterstitialAd is null");//TODO: fix issue: mInterstitialAd is null
                        // No ad is ready, so the caller is released at once and a load starts for
                        // next time.
                        if (intAds != null)
                        {
                            intAds.onInterstitialLoaded();
                        }
                        loadInterstitialAd(null);
                    }
                }
                else
                {
                    if (intAds != null)
                    {
                        intAds.onInterstitialLoaded();
                    }
                    Helper.Log("SmartAds showInterstitial is disabled");
                }
            }
            else
            {
                Helper.Log("SmartAds SmartShowInterstitial NUM_OF_SPLASH_LOADING_ATTEMPTS: " + NUM_OF_SPLASH_LOADING_ATTEMPTS);
                // new Handler() uses the calling thread's Looper, so the retry runs on that same
                // thread 500 ms later with the same arguments.
                Handler handler = new Handler();
                Runnable runnable = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        showInterstitial(activity, intAds, fid, did, finalSpace, finalDfpUserType);
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        }
        catch (Exception e)
        {
            if (intAds != null)
            {
                intAds.onInterstitialLoaded();
            }
            Helper.Err("SmartAds showInterstitial", e.toString());
        }
    }

    private void hideSystemBars(Activity activity)
    {

    }

    private void showSystemBars(Activity activity)
    {

    }

    /**
     * Posts the caller's callback one second later on the calling thread's Looper; with a null
     * intAds, nothing is posted.
     */
    private void callToInterface(final Interfaces.AdsInterface intAds)
    {
        if (intAds != null)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    intAds.onInterstitialLoaded(); //callback to interface
                }
            }, 1000);
        }
    }
}
