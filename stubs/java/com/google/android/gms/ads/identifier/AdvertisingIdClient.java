// Stand-in for the Play services advertising-id lookup: an id made once on this device and kept in its own preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient {
	public static synchronized Info getAdvertisingIdInfo(Context context) {
		SharedPreferences p = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		String id = p.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			p.edit().putString("id", id).apply();
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
