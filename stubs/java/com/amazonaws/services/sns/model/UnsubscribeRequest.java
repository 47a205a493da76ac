// Stand-in for the AWS SNS unsubscribe request.
package com.amazonaws.services.sns.model;

public class UnsubscribeRequest {
	private String subscriptionArn;

	public UnsubscribeRequest withSubscriptionArn(String arn) {
		subscriptionArn = arn;
		return this;
	}

	public String getSubscriptionArn() {
		return subscriptionArn;
	}
}
