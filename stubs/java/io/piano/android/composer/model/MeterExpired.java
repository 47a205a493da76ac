// Stand-in for Piano Composer's MeterExpired event.
package io.piano.android.composer.model;

public class MeterExpired extends ActiveMeter {
	public MeterExpired(int views, int viewsLeft, int maxViews, int totalViews) {
		super(views, viewsLeft, maxViews, totalViews);
	}
}
