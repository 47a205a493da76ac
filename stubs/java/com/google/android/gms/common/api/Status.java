// Stand-in for Play services' result status (a status code that an intent extra can carry).
package com.google.android.gms.common.api;

import java.io.Serializable;

public final class Status implements Serializable {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public int getStatusCode() {
		return code;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + code + "}";
	}
}
