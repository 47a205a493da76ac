// Stand-in for a Mobile Ads load failure; a failed load has no ad response, so no ResponseInfo.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}

	public ResponseInfo getResponseInfo() {
		return null;
	}
}
