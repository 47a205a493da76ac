// Stand-in for UMP debug settings (the stand-in reads none of them).
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
	public interface DebugGeography {
		int DEBUG_GEOGRAPHY_EEA = 1;
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Builder setDebugGeography(int geography) {
			return this;
		}

		public Builder addTestDeviceHashedId(String id) {
			return this;
		}

		public ConsentDebugSettings build() {
			return new ConsentDebugSettings();
		}
	}
}
