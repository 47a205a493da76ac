// Stand-in for the AWS SNS create-endpoint request.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointRequest {
	private String platformApplicationArn, token;

	public CreatePlatformEndpointRequest withPlatformApplicationArn(String arn) {
		platformApplicationArn = arn;
		return this;
	}

	public CreatePlatformEndpointRequest withToken(String token) {
		this.token = token;
		return this;
	}

	public String getPlatformApplicationArn() {
		return platformApplicationArn;
	}

	public String getToken() {
		return token;
	}
}
