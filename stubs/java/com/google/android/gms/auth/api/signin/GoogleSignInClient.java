// Stand-in for the Google sign-in client: its sign-in intent names no installed app, and signing out has nothing to end.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	GoogleSignInClient() {
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN").setPackage("com.google.android.gms");
	}

	public Task<Void> signOut() {
		return Task.forResult(null);
	}
}
