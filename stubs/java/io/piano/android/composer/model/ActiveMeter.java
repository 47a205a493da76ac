// Stand-in for Piano Composer's meter state.
package io.piano.android.composer.model;

public class ActiveMeter {
	public final int views, viewsLeft, maxViews, totalViews;

	public ActiveMeter(int views, int viewsLeft, int maxViews, int totalViews) {
		this.views = views;
		this.viewsLeft = viewsLeft;
		this.maxViews = maxViews;
		this.totalViews = totalViews;
	}
}
