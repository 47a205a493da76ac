// Stand-in for the AWS SNS not-found error.
package com.amazonaws.services.sns.model;

public class NotFoundException extends RuntimeException {
	public NotFoundException(String message) {
		super(message);
	}
}
