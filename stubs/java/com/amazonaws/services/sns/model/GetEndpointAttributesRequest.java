// Stand-in for the AWS SNS get-endpoint-attributes request.
package com.amazonaws.services.sns.model;

public class GetEndpointAttributesRequest {
	private String endpointArn;

	public GetEndpointAttributesRequest withEndpointArn(String arn) {
		endpointArn = arn;
		return this;
	}

	public String getEndpointArn() {
		return endpointArn;
	}
}
