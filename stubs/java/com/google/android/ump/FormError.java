// Stand-in for a UMP consent error.
package com.google.android.ump;

public abstract class FormError {
	public abstract int getErrorCode();

	public abstract String getMessage();
}
