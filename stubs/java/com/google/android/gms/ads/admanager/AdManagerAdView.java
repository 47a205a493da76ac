// Stand-in for the Ad Manager banner view: no ad server is reachable, so each load ends in the listener's failure (no fill).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private String adUnitId;
	private AdSize[] sizes;

	public AdManagerAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... sizes) {
		this.sizes = sizes;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdManagerAdRequest request) {
		// An unset unit or unset sizes give an invalid-request failure here, where the Mobile Ads
		// SDK throws IllegalStateException.
		LoadAdError e = adUnitId == null || sizes == null ? new LoadAdError(1, "Ad unit or sizes not set.") : new LoadAdError(3, "No fill.");
		main.post(() -> { if (listener != null) listener.onAdFailedToLoad(e); });
	}

	public void destroy() {
		main.removeCallbacksAndMessages(null);
		listener = null;
	}
}
