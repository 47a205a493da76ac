// Stand-in for the AWS SNS invalid-parameter error.
package com.amazonaws.services.sns.model;

public class InvalidParameterException extends RuntimeException {
	public InvalidParameterException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
