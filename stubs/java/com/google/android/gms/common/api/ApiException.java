// Stand-in for Play services' API failure, carrying a Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	public ApiException(Status status) {
		super(String.valueOf(status.getStatusCode()));
	}
}
