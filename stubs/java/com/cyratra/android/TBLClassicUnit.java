// Stand-in for a recommendation unit: an empty view; the ad service is not here, so it fetches no content.
package com.cyratra.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyratra.android.listeners.TBLClassicListener;

public class TBLClassicUnit extends FrameLayout {
	final TBLClassicPage page;
	final String placement, mode;
	final int placementType;
	final TBLClassicListener listener;

	TBLClassicUnit(Context context, TBLClassicPage page, String placement, String mode, int placementType, TBLClassicListener listener) {
		super(context);
		this.page = page;
		this.placement = placement;
		this.mode = mode;
		this.placementType = placementType;
		this.listener = listener;
	}

	public void fetchContent() {
	}
}
