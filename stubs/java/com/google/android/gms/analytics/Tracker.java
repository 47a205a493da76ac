// Stand-in for a legacy Google Analytics tracker: each hit sent is kept in memory with the tracker's id, screen and referrer.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
	private final String trackingId;
	private String screenName;
	private String referrer;
	final List<Map<String, String>> hits = new ArrayList<>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public synchronized void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public synchronized void send(Map<String, String> hit) {
		Map<String, String> h = new HashMap<>(hit);
		h.put("tid", trackingId);
		if (screenName != null)
			h.put("screen", screenName);
		if (referrer != null)
			h.put("referrer", referrer);
		hits.add(h);
	}
}
