// Stand-in for the JW Player VAST ad setup; the stand-in plays no ads.
package com.jwplayer.pub.api.configuration.ads;

public class VastAdvertisingConfig {
	public static class Builder {
		public VastAdvertisingConfig build() { return new VastAdvertisingConfig(); }
	}
}
