// Stand-in for Piano Composer's failure listener.
package io.piano.android.composer.exception;

public interface ComposerExceptionListener {
	void onComposerException(ComposerException exception);
}
