// Stand-in for the recommendation SDK's native page: builds units for its placements.
package com.cyratra.android;

import android.content.Context;

import com.cyratra.android.listeners.TBLClassicListener;

public class TBLClassicPage {
	final String pageUrl, pageType;

	TBLClassicPage(String pageUrl, String pageType) {
		this.pageUrl = pageUrl;
		this.pageType = pageType;
	}

	public TBLClassicUnit build(Context context, String placement, String mode, int placementType, TBLClassicListener listener) {
		return new TBLClassicUnit(context, this, placement, mode, placementType, listener);
	}
}
