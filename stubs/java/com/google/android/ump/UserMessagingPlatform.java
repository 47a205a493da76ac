// Stand-in for Google's User Messaging Platform: consent information with no form required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	// no form is required, so it is dismissed at once without error
	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener l) {
		new Handler(Looper.getMainLooper()).post(() -> l.onConsentFormDismissed(null));
	}
}
