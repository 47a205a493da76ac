// Stand-in for Piano Composer's ShowLogin event.
package io.piano.android.composer.model;

public class ShowLogin {
	public final String userProvider;

	public ShowLogin(String userProvider) {
		this.userProvider = userProvider;
	}
}
