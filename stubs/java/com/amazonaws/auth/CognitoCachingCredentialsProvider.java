// Stand-in for the AWS Cognito credentials provider: keeps the pool and region; no identity is fetched, so none changes.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

import java.util.ArrayList;
import java.util.List;

public class CognitoCachingCredentialsProvider {
	final String identityPoolId;
	final Regions region;
	final List<IdentityChangedListener> listeners = new ArrayList<>();

	public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
		this.identityPoolId = identityPoolId;
		this.region = region;
	}

	public void registerIdentityChangedListener(IdentityChangedListener listener) {
		listeners.add(listener);
	}
}
