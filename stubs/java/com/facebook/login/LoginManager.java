// Stand-in for Facebook sign-in: the sign-in service is not here, so every sign-in ends cancelled.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbacks.put(callbackManager, callback);
	}

	public void logIn(CallbackManager callbackManager, Collection<String> permissions) {
		FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
		if (callback != null) callback.onCancel();
	}

	// no one is signed in, so there is nothing to clear
	public void logOut() {
	}
}
