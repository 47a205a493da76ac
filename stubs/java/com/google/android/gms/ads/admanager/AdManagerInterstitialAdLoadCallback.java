// Stand-in for the Ad Manager interstitial load callback.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
	public void onAdLoaded(AdManagerInterstitialAd ad) {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
