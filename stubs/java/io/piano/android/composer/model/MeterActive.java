// Stand-in for Piano Composer's MeterActive event.
package io.piano.android.composer.model;

public class MeterActive extends ActiveMeter {
	public MeterActive(int views, int viewsLeft, int maxViews, int totalViews) {
		super(views, viewsLeft, maxViews, totalViews);
	}
}
