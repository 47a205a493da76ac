// Stand-in for an older JW Player ad break: its tag, offset and custom parameters.
package com.longtailvideo.jwplayer.media.ads;

import java.util.Map;

public class AdBreak {
	private String tag, offset;
	private Map<String, String> customParams;

	public void setCustomParams(Map<String, String> customParams) {
		this.customParams = customParams;
	}

	public static class Builder {
		private final AdBreak adBreak = new AdBreak();

		public Builder tag(String v) { adBreak.tag = v; return this; }
		public Builder offset(String v) { adBreak.offset = v; return this; }
		public AdBreak build() { return adBreak; }
	}
}
