// Stand-in for the Mobile Ads banner listener; a LoadAdError failure also reaches listeners that only take the int code.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
		onAdFailedToLoad(error.getCode());
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
