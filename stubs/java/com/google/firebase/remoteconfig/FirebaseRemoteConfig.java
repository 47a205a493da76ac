// Stand-in for Firebase Remote Config: no server values and no in-app defaults, so every key reads as its type's default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		return Task.forResult(null);
	}

	// nothing new is fetched, so nothing is activated
	public Task<Boolean> fetchAndActivate() {
		return Task.forResult(false);
	}

	public boolean getBoolean(String key) {
		return false;
	}

	public long getLong(String key) {
		return 0;
	}

	public String getString(String key) {
		return "";
	}

	public Map<String, FirebaseRemoteConfigValue> getAll() {
		return new HashMap<>();
	}
}
