// Stand-in for the AWS Cognito identity change listener.
package com.amazonaws.auth;

public interface IdentityChangedListener {
	void identityChanged(String oldIdentityId, String newIdentityId);
}
