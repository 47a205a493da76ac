// Stand-in for Piano's template script bridge; no template is drawn, so closing has nothing to take down.
package io.piano.android.composer.showtemplate;

import android.webkit.JavascriptInterface;

public abstract class ComposerJs {
	@JavascriptInterface
	public abstract void login(String params);

	@JavascriptInterface
	public abstract void logout(String params);

	@JavascriptInterface
	public abstract void customEvent(String params);

	@JavascriptInterface
	public void close(String params) {
	}

	@JavascriptInterface
	public void closeOverridden(String params) {
		close(params);
	}

	@JavascriptInterface
	public void closeAndRefresh(String params) {
		close(params);
	}
}
