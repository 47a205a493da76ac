// Stand-in for the Facebook SDK entry point: initialises itself from the running application, as the SDK does at start.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized Context getApplicationContext() {
		if (applicationContext == null) {
			try {
				Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app != null) applicationContext = app.getApplicationContext();
			} catch (ReflectiveOperationException ignored) {
			}
			if (applicationContext == null) throw new FacebookException("The Facebook SDK has not been initialized");
		}
		return applicationContext;
	}
}
