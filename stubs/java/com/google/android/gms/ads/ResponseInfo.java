// Stand-in for the Mobile Ads description of an ad server response.
package com.google.android.gms.ads;

public final class ResponseInfo {
	private ResponseInfo() {
	}
}
