// Stand-in for one Firebase Remote Config value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
	String asString();
}
