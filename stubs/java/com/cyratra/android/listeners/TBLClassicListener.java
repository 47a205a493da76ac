// Stand-in for the recommendation unit's listener; true leaves a click to the SDK.
package com.cyratra.android.listeners;

public abstract class TBLClassicListener {
	public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
		return true;
	}
}
