// Stand-in for the Facebook sign-in button: a click asks LoginManager to sign in.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	private List<String> permissions = new ArrayList<>();
	private CallbackManager callbackManager;

	public LoginButton(Context context) {
		this(context, null);
	}

	/**
	 * Unlike the SDK's button, with its own Facebook look and label, this is a plain Button.
	 */
	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> LoginManager.getInstance().logIn(callbackManager, permissions));
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callbackManager = callbackManager;
		LoginManager.getInstance().registerCallback(callbackManager, callback);
	}
}
