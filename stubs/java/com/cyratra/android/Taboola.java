// Stand-in for the recommendation SDK entry point: keeps the publisher and hands out pages.
package com.cyratra.android;

public final class Taboola {
	private static TBLPublisherInfo publisherInfo;

	public static void init(TBLPublisherInfo info) {
		publisherInfo = info;
	}

	public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
		return new TBLClassicPage(pageUrl, pageType);
	}

	public static TBLWebPage getWebPage() {
		return new TBLWebPage();
	}
}
