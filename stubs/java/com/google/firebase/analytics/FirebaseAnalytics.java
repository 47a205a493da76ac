// Stand-in for Firebase Analytics: events and user properties are kept in memory, nothing is sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
	public static final class Event {
		public static final String APP_OPEN = "app_open";
		public static final String SCREEN_VIEW = "screen_view";
	}

	public static final class Param {
		public static final String CAMPAIGN = "campaign";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String MEDIUM = "medium";
		public static final String SCREEN_CLASS = "screen_class";
		public static final String SCREEN_NAME = "screen_name";
		public static final String SEARCH_TERM = "search_term";
		public static final String SOURCE = "source";
	}

	private static FirebaseAnalytics instance;
	final List<Pair<String, Bundle>> events = new ArrayList<>();
	final Map<String, String> userProperties = new HashMap<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	/**
	 * Keeps every event with a copy of its params, whatever its name; the real library checks
	 * event names before logging.
	 */
	public synchronized void logEvent(String name, Bundle params) {
		events.add(new Pair<>(name, params == null ? new Bundle() : new Bundle(params)));
	}

	public synchronized void setUserProperty(String name, String value) {
		if (value == null)
			userProperties.remove(name);
		else
			userProperties.put(name, value);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
		Bundle b = new Bundle();
		b.putString(Param.SCREEN_NAME, screenName);
		b.putString(Param.SCREEN_CLASS, screenClass != null ? screenClass : activity.getClass().getSimpleName());
		logEvent(Event.SCREEN_VIEW, b);
	}
}
