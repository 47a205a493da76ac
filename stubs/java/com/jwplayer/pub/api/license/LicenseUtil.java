// Stand-in for the JW Player licence holder: keeps the key it is given.
package com.jwplayer.pub.api.license;

import android.content.Context;

public class LicenseUtil {
	private static String licenseKey;

	public void setLicenseKey(Context context, String key) {
		licenseKey = key;
	}
}
