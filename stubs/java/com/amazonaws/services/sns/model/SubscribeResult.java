// Stand-in for the AWS SNS subscribe result.
package com.amazonaws.services.sns.model;

public class SubscribeResult {
	private final String subscriptionArn;

	public SubscribeResult(String subscriptionArn) {
		this.subscriptionArn = subscriptionArn;
	}

	public String getSubscriptionArn() {
		return subscriptionArn;
	}
}
