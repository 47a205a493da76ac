// Stand-in for the older JW Player IMA ad setup: keeps its ad breaks; the stand-in plays no ads.
package com.longtailvideo.jwplayer.media.ads;

import java.util.List;

public class ImaAdvertising {
	private final List<AdBreak> schedule;

	public ImaAdvertising(List<AdBreak> schedule) {
		this.schedule = schedule;
	}
}
