// Stand-in for Firebase Dynamic Links: no link service, so an intent never carries a dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class FirebaseDynamicLinks {
	private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

	public static FirebaseDynamicLinks getInstance() {
		return INSTANCE;
	}

	public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
		return Task.forResult(null);
	}
}
