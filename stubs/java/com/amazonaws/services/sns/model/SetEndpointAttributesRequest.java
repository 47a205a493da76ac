// Stand-in for the AWS SNS set-endpoint-attributes request.
package com.amazonaws.services.sns.model;

import java.util.Map;

public class SetEndpointAttributesRequest {
	private String endpointArn;
	private Map<String, String> attributes;

	public SetEndpointAttributesRequest withEndpointArn(String arn) {
		endpointArn = arn;
		return this;
	}

	public SetEndpointAttributesRequest withAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
		return this;
	}

	public String getEndpointArn() {
		return endpointArn;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
