// Stand-in for an Ad Manager ad request; no ad server reads it, so the targeting is not kept.
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
	public static final class Builder {
		public Builder addCustomTargeting(String key, String value) {
			return this;
		}

		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}
