// Stand-in for the signed-in Facebook profile: no one signs in through the stand-in, so there is none.
package com.facebook;

import android.net.Uri;

public final class Profile {
	private static Profile current;
	private final String firstName, lastName;
	private final Uri pictureUri;

	private Profile(String firstName, String lastName, Uri pictureUri) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.pictureUri = pictureUri;
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Uri getProfilePictureUri(int width, int height) {
		return pictureUri;
	}
}
