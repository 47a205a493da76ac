/*
 * Requests and shows Ad Manager interstitials and builds banner views. Both send the same node,
 * document, user type and user profile targeting keys from Definitions. ShowInterstitial gates on
 * global flags, a version check and a pause since the last interstitial, then loads asynchronously
 * and shows the ad from the load callback. It shares the static TRY_LOAD_INTERSTITIAL flag with
 * every other call, so a second call is refused while a load is pending. GetBanner is static: it
 * parses a size string into AdSize values, configures a new AdManagerAdView and starts its load
 * before returning it.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only the constructor's context, which ShowInterstitial uses both to load the ad and, cast
 * to Activity, to show it.
 */
public class Dfp {
    private Context _ctx;

    public Dfp(Context ctx) {
        _ctx = ctx;
    }

    /**
     * source is only logged; fid picks the folder interstitial and the node target; did is sent as
     * the document target and, when nonzero, prevents the folder lookup.
     * intAds.onInterstitialLoaded acts as a completion signal on the disabled, refused, empty,
     * loaded and failed paths alike, so the caller can continue whether or not an ad appeared.
     */
    public void ShowInterstitial(final int source, int fid, int did, final String space, final Interfaces.AdsInterface intAds, final String userStatus) {
        Helper.Log("ShowInterstitial: " + did + "===" + space + "===" + source + "===" + Definitions.enableMaavaronsAndroid);
        // Requires AdsMode and enableMaavaronsAndroid, and a version code that differs from
        // disableMaavaronsAndroidVersion once that setting is trimmed and lower-cased. For
        // example, code 120 with the setting " 120 " disables interstitials, while a code of 0 or
        // below skips the comparison.
        if (Definitions.AdsMode && Definitions.enableMaavaronsAndroid &&
                (Definitions.CURRENT_APP_VERSION_CODE <= 0 || !Definitions.disableMaavaronsAndroidVersion.toLowerCase().trim().equals(String.valueOf(Definitions.CURRENT_APP_VERSION_CODE)))) {

            Helper.Log("Interstitials are enabled");
            // pending marks the span in which this call owns TRY_LOAD_INTERSTITIAL, so the catch
            // releases the flag and notifies intAds only for exceptions inside that span.
            boolean pending = false;
            try {
                Helper.Log("getLastInterstitialSecBefore: " + Helper.getLastInterstitialSecBefore());

                // A load starts only when none is in flight and at least
                // MinimumPauseInSecBetweenInterstitials seconds have passed; otherwise the else
                // branch just notifies intAds.
                if (!Definitions.TRY_LOAD_INTERSTITIAL && Helper.getLastInterstitialSecBefore() >=Definitions.MinimumPauseInSecBetweenInterstitials) {
                    String interstitialToShow = space;
                    // Set before the asynchronous load so overlapping calls are refused. Both load
                    // callbacks, the empty-space branch and an error before the load clear it.
                    Definitions.TRY_LOAD_INTERSTITIAL = true;
                    pending = true;

                    // fid 2 is folded into 0, so it looks up the folder interstitial under "0" and
                    // later gets node target "2" whatever CurrentSectionID is.
                    if (fid == 2) {
                        fid = 0;
                    }
                    // The folder's ad unit is a fallback only for a folder-level request with no
                    // explicit space; a null AdUnit leaves the space empty and leads to the
                    // empty-space branch.
                    if (did == 0 && TextUtils.isEmpty(interstitialToShow)) {
                        AdUnit tattoo = DataStore.getInstance().getFolderInterstitial(String.valueOf(fid));
                        if (tattoo != null) {
                            interstitialToShow = tattoo.getUrl();
                        }
                    }

                    String cmtUserType = TextUtils.isEmpty(userStatus) ? "guest" : userStatus;
                    Helper.Log("InterST13: " + source + "===fid: " + fid + "===did: " + did + "===typeID: " + source + "===space: " + interstitialToShow + "===userStatus: " + cmtUserType);

                    if (!TextUtils.isEmpty(interstitialToShow)) {
                        // A one-element array lets the anonymous callbacks store the loaded ad,
                        // since captured locals must be effectively final.
                        final AdManagerInterstitialAd[] mPublisherInterstitialAd = {null};
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Code to be invoked when the ad dismissed full screen content.
                                mPublisherInterstitialAd[0] = null;
                                Helper.Log("AdsNew onAdDismissedFullScreenContent");
                            }
                        };
                        Helper.Log("ShowInterstitial space: " + interstitialToShow + "=== userProfiles: " + Definitions.userProfiles);
                        String TargetNodeID;
                        // Node target rule: CurrentSectionID 15 with fid 7 gives "15",
                        // CurrentSectionID 0 with fid 7 gives "7", and fid 0 gives "2".
                        if (Definitions.CurrentSectionID != 0 && fid != 0) {
                            TargetNodeID = String.valueOf(Definitions.CurrentSectionID);
                        } else {
                            if (fid == 0) {
                                TargetNodeID = String.valueOf(2);
                            } else {
                                TargetNodeID = String.valueOf(fid);
                            }
                        }
                        Helper.Log("TargetNodeID interstitial: " + TargetNodeID + "=== permutiveEnabled: " + Definitions.permutiveEnabled);
                        AdManagerAdRequest request;
                        // Both requests carry the same four keys; this branch only starts from the
                        // builder returned by IDX.addIDXAudiences. A did of 0 is sent as an empty
                        // DocID value.
                        if (Definitions.permutiveEnabled) { // Load Permutive Ads
                            Helper.Log("Load Permutive Interstitial: " + TargetNodeID + "===" + did + "===" + cmtUserType + "===" + Definitions.userProfiles);

                            AdManagerAdRequest.Builder b = new AdManagerAdRequest.Builder();
                            b = IDX.getIDXInstance(_ctx).addIDXAudiences(b);
                            request = b.addCustomTargeting(Definitions.DFP_Targeting_NodeID, TargetNodeID)
                                    .addCustomTargeting(Definitions.DFP_Targeting_DocID, did != 0 ? String.valueOf(did) : "")
                                    .addCustomTargeting(Definitions.DFP_Targeting_UserType, cmtUserType)
                                    .addCustomTargeting(Definitions.DFP_Targeting_UserProfile, Definitions.userProfiles)
                                    .build();

                        } else { // Load non Permutive Ad
                            request = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting(Definitions.DFP_Targeting_NodeID, TargetNodeID)
                                    .addCustomTargeting(Definitions.DFP_Targeting_DocID, did != 0 ? String.valueOf(did) : "")
                                    .addCustomTargeting(Definitions.DFP_Targeting_UserType, cmtUserType)
                                    .addCustomTargeting(Definitions.DFP_Targeting_UserProfile, Definitions.userProfiles)
                                    .build();
                        }

                        // load returns at once and the outcome arrives later in one of the two
                        // callbacks, which is why the flag is released there.
                        AdManagerInterstitialAd.load(_ctx, interstitialToShow, request, new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                mPublisherInterstitialAd[0] = interstitialAd;
                                mPublisherInterstitialAd[0].setFullScreenContentCallback(fullScreenContentCallback);
                                Definitions.lastScreenStatName = "interstitial";
                                Helper.Log("ShowInterstitial onAdLoaded");
                                if (mPublisherInterstitialAd[0] != null) {
                                    // _ctx must be an Activity here; the cast runs inside the
                                    // callback after the surrounding try has finished, so the
                                    // catch below does not cover it.
                                    mPublisherInterstitialAd[0].show((Activity) _ctx);
                                }
                                // Only a successful load records LAST_INTERSTITIAL_LOADING_TIME,
                                // and it does so after show has been requested.
                                Definitions.TRY_LOAD_INTERSTITIAL = false;
                                Definitions.LAST_INTERSTITIAL_LOADING_TIME = Calendar.getInstance().getTime();

                                Helper.Log("adsInterface onAdLoaded");
                                if (intAds != null) {
                                    intAds.onInterstitialLoaded();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Helper.Log("ShowInterstitial onAdFailedToLoad errorCode: " + loadAdError.getCode());
                                Helper.Log("adsInterface onAdFailedToLoad");
                                if (intAds != null) {
                                    // A failed load reports through the same onInterstitialLoaded
                                    // call, so this callback alone does not tell failure from
                                    // success.
                                    intAds.onInterstitialLoaded();
                                }
                                Definitions.TRY_LOAD_INTERSTITIAL = false;
                            }
                        });
                        // Once load has the request, the callbacks own the flag, and clearing
                        // pending keeps the catch from releasing it.
                        pending = false;

                    } else {
                        Helper.Log("ShowInterstitial space is empty");
                        Definitions.TRY_LOAD_INTERSTITIAL = false;
                        pending = false;
                        if (intAds != null) {
                            intAds.onInterstitialLoaded();
                        }
                    }
                }else{
                    Helper.Log("ShowInterstitial Definitions.TRY_LOAD_INTERSTITIAL: " + Definitions.TRY_LOAD_INTERSTITIAL);
                    if (intAds != null) {
                        intAds.onInterstitialLoaded();
                    }
                }

            } catch (Exception ignored) {
                // The exception is logged with source and swallowed; if pending is false, nothing
                // notifies intAds from here.
                Helper.Err("ShowInterstitial typeID: " + source, ignored.toString());
                if (pending) {
                    Definitions.TRY_LOAD_INTERSTITIAL = false;
                    if (intAds != null) {
                        intAds.onInterstitialLoaded();
                    }
                }
            }

        } else {
            // A disabled state still notifies intAds so the caller's flow continues.
            if (intAds != null) {
                intAds.onInterstitialLoaded();
            }
            Helper.Log("Interstitials are disabled");
        }
    }

    /**
     * Returns null when AdsMode is off or no size parses; otherwise returns the view with its load
     * already started. FID and DID follow ShowInterstitial's targeting, but without the fid 2
     * remapping. If an exception occurs after the view is created, the view is still returned.
     */
    public static AdManagerAdView GetBanner(int FID, int DID, Context ctx, String sizes, String bannerSpace, String cmtUserType) {
        AdManagerAdView bannerST;
        // The view exists before the try so the catch path can still return it; it is built even
        // when null is returned below.
        bannerST = new AdManagerAdView(ctx);
        try {
            cmtUserType = TextUtils.isEmpty(cmtUserType) ? "guest" : cmtUserType;

            Helper.Log("GetBanner: " + bannerSpace + "===dfpUserType: " + cmtUserType + "===" + Definitions.permutiveEnabled);
            if (!Definitions.AdsMode) {
                return null;
            }
            // After formatting, sizes is read as entries separated by "|", each either
            // "width,height" or a single token.
            sizes = Helper.formatAdUnitSizes(sizes);

            List<AdSize> adSizes = new ArrayList<>();
            String[] subad = sizes.split("\\|");
            Helper.Log("GetBannerType: "+bannerSpace+"==="+sizes);
            for (int p = 0; p < subad.length; p++) {

                String[] arrSize_ = subad[p].split(",");
                if (arrSize_ != null) {
                    // An entry without a comma, even an empty one, adds FLUID; an entry splitting
                    // into three or more parts adds nothing. For example, "320,50|x|300,250" gives
                    // 320x50, FLUID, 300x250.
                    if(arrSize_.length==1){
                        adSizes.add(AdSize.FLUID);
                    }
                    if (arrSize_.length == 2) {
                        Helper.Log("DrawBanners arrSize___:" + arrSize_[0] + "x" + arrSize_[1]);
                        adSizes.add(new AdSize(
                                Helper.tryParseToInt(arrSize_[0]),
                                Helper.tryParseToInt(arrSize_[1])));
                    }
                }
            }
            int count=adSizes.size();
            if(0==count){
                return null;
            }
            bannerST.setAdUnitId(bannerSpace);
            Helper.Log("DrawBanners:"+sizes+"==="+bannerSpace+"==="+adSizes+"==="+count);

            // For one to three sizes, FLUID is appended unless already present, keeping the parsed
            // order. The example above passes 320x50, FLUID, 300x250, while "320,50" alone becomes
            // 320x50 plus FLUID.
            switch (count){
                case 1:
                    Helper.Log("RRRunitID:"+bannerSpace);
                    if(adSizes.get(0).isFluid()){
                        bannerST.setAdSizes(AdSize.FLUID);
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), AdSize.FLUID);
                    }
                    break;
                case 2:
                    if(adSizes.get(0).isFluid()){
                        bannerST.setAdSizes(AdSize.FLUID,adSizes.get(1));
                    }else if(adSizes.get(1).isFluid()){
                        bannerST.setAdSizes(adSizes.get(0),AdSize.FLUID);
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), adSizes.get(1),AdSize.FLUID);
                    }
                    break;
                case 3:
                    if(adSizes.get(0).isFluid()){
                        bannerST.setAdSizes(AdSize.FLUID,adSizes.get(1),adSizes.get(2));
                    }else if(adSizes.get(1).isFluid()){
                        bannerST.setAdSizes(adSizes.get(0),AdSize.FLUID,adSizes.get(2));
                    }else if(adSizes.get(2).isFluid()){
                        bannerST.setAdSizes(adSizes.get(0),adSizes.get(1),AdSize.FLUID);
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), adSizes.get(1), adSizes.get(2), AdSize.FLUID);
                    }
                    break;
                // For four to six sizes nothing is appended; when FLUID is among them, slot 0 is
                // passed as FLUID and the other slots as parsed.
                case 4:
                    if(adSizes.contains(AdSize.FLUID)){
                        bannerST.setAdSizes(AdSize.FLUID,adSizes.get(1),adSizes.get(2),adSizes.get(3));
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), adSizes.get(1),adSizes.get(2),adSizes.get(3));
                    }
                    break;
                case 5:
                    if(adSizes.contains(AdSize.FLUID)){
                        bannerST.setAdSizes(AdSize.FLUID,adSizes.get(1),adSizes.get(2),adSizes.get(3),adSizes.get(4));
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), adSizes.get(1),adSizes.get(2),adSizes.get(3),adSizes.get(4));
                    }
                    break;
                case 6:
                    if(adSizes.contains(AdSize.FLUID)){
                        bannerST.setAdSizes(AdSize.FLUID,adSizes.get(1),adSizes.get(2),adSizes.get(3),adSizes.get(4),adSizes.get(5));
                    }else {
                        bannerST.setAdSizes(adSizes.get(0), adSizes.get(1),adSizes.get(2),adSizes.get(3),adSizes.get(4),adSizes.get(5));
                    }
                    break;
                // More than six sizes leaves the view with no sizes set, and the load below still
                // runs.
                default:
                    break;
            }

            String TargetNodeID;

            if (Definitions.CurrentSectionID != 0 && FID != 0) {
                TargetNodeID = String.valueOf(Definitions.CurrentSectionID);
            } else {
                if (FID == 0) {
                    TargetNodeID = String.valueOf(2);
                } else {
                    TargetNodeID = String.valueOf(FID);
                }
            }
            Helper.Log("TargetNodeID banner: " + TargetNodeID + "===" + Definitions.userProfiles);

            // These are the same four keys and the same IDX builder start as in ShowInterstitial's
            // request.
            if (Definitions.permutiveEnabled) { // Load Permutive Ads
                Helper.Log("Load Permutive Ads");

                AdManagerAdRequest.Builder b = new AdManagerAdRequest.Builder();
                b = IDX.getIDXInstance(ctx).addIDXAudiences(b);
                bannerST.loadAd(b.addCustomTargeting(Definitions.DFP_Targeting_NodeID, TargetNodeID)
                        .addCustomTargeting(Definitions.DFP_Targeting_DocID, DID != 0 ? String.valueOf(DID) : "")
                        .addCustomTargeting(Definitions.DFP_Targeting_UserType, cmtUserType)
                        .addCustomTargeting(Definitions.DFP_Targeting_UserProfile, Definitions.userProfiles)
                        .build());

            } else { // Load non Permutive Ad
                Helper.Log("Load NO Permutive Ads");

                bannerST.loadAd(new AdManagerAdRequest.Builder()
                        .addCustomTargeting(Definitions.DFP_Targeting_NodeID, TargetNodeID)
                        .addCustomTargeting(Definitions.DFP_Targeting_DocID, DID != 0 ? String.valueOf(DID) : "")
                        .addCustomTargeting(Definitions.DFP_Targeting_UserType, cmtUserType)
                        .addCustomTargeting(Definitions.DFP_Targeting_UserProfile, Definitions.userProfiles)
                        .build());
            }

        } catch (Exception ignored) {
            Helper.Err("SGetBanner", ignored.toString());
        }

        return bannerST;
    }

}
