// Stand-in for a JW Player ad break: its tag and offset.
package com.jwplayer.pub.api.media.ads;

public class AdBreak {
	private String tag, offset;

	public static class Builder {
		private final AdBreak adBreak = new AdBreak();

		public Builder tag(String v) { adBreak.tag = v; return this; }
		public Builder offset(String v) { adBreak.offset = v; return this; }
		public AdBreak build() { return adBreak; }
	}
}
