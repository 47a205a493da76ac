// Stand-in for UMP consent request parameters.
package com.google.android.ump;

public final class ConsentRequestParameters {
	public static final class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
