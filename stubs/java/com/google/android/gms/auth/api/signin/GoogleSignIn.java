// Stand-in for Google sign-in: there is no account service, so every sign-in result comes back cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	// 12501: sign-in cancelled
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		return Task.forException(new ApiException(new Status(12501)));
	}
}
