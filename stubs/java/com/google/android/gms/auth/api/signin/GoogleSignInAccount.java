// Stand-in for a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Abstract in this stub; Play services' own class is concrete.
 */
public abstract class GoogleSignInAccount {
	public abstract String getId();

	public abstract String getEmail();

	public abstract String getGivenName();

	public abstract String getFamilyName();

	public abstract Uri getPhotoUrl();
}
