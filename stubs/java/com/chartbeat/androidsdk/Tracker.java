// Stand-in for the Chartbeat tracker: keeps the account, the current view and the user state it is sent; nothing is reported.
package com.chartbeat.androidsdk;

import android.content.Context;

public final class Tracker {
	private static String accountId, domain, viewId, viewTitle, sections, authors, userState = "anonymous";
	private static long lastInteraction, lastTyping;

	/**
	 * The context is ignored here, whereas Chartbeat's setup uses it to start tracking in the app.
	 */
	public static synchronized void setupTracker(String accountId, String domain, Context context) {
		Tracker.accountId = accountId;
		Tracker.domain = domain;
	}

	public static synchronized void trackView(Context context, String viewId, String viewTitle) {
		Tracker.viewId = viewId;
		Tracker.viewTitle = viewTitle;
	}

	public static synchronized void setSections(String sections) {
		Tracker.sections = sections;
	}

	public static synchronized void setAuthors(String authors) {
		Tracker.authors = authors;
	}

	public static synchronized void setUserAnonymous() {
		userState = "anonymous";
	}

	public static synchronized void setUserLoggedIn() {
		userState = "loggedin";
	}

	public static synchronized void setUserPaid() {
		userState = "paid";
	}

	public static synchronized void userInteracted() {
		lastInteraction = System.currentTimeMillis();
	}

	public static synchronized void userTyped() {
		lastTyping = System.currentTimeMillis();
	}
}
