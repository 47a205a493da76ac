// Stand-in for Piano Composer's failure.
package io.piano.android.composer.exception;

public class ComposerException extends Exception {
	public ComposerException(Throwable cause) {
		super(cause);
	}
}
