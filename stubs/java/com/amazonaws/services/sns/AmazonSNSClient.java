// Stand-in for the AWS SNS client: platform endpoints and topic subscriptions are kept in memory for the process.
package com.amazonaws.services.sns;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.*;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AmazonSNSClient {
	/**
	 * The credentials and region are only stored. In this stub every call is answered from static
	 * maps shared by all instances for the life of the process, unlike the AWS SDK client, which
	 * sends signed requests to the SNS service in its set region.
	 */
	private static final Map<String, Map<String, String>> endpoints = new HashMap<>();
	private static final Map<String, String[]> subscriptions = new HashMap<>();
	private final CognitoCachingCredentialsProvider credentials;
	private Region region;

	public AmazonSNSClient(CognitoCachingCredentialsProvider credentials) {
		this.credentials = credentials;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
		String app = request.getPlatformApplicationArn(), token = request.getToken();
		if (app == null || !app.contains(":app/") || token == null || token.isEmpty()) throw new InvalidParameterException("Invalid parameter: PlatformApplicationArn or Token");
		synchronized (endpoints) {
			for (Map.Entry<String, Map<String, String>> e : endpoints.entrySet()) {
				if (e.getKey().startsWith(app.replace(":app/", ":endpoint/")) && token.equals(e.getValue().get("Token"))) return new CreatePlatformEndpointResult(e.getKey());
			}
			String arn = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
			Map<String, String> attributes = new HashMap<>();
			attributes.put("Token", token);
			attributes.put("Enabled", "true");
			endpoints.put(arn, attributes);
			return new CreatePlatformEndpointResult(arn);
		}
	}

	public GetEndpointAttributesResult getEndpointAttributes(GetEndpointAttributesRequest request) {
		synchronized (endpoints) {
			return new GetEndpointAttributesResult(new HashMap<>(endpoint(request.getEndpointArn())));
		}
	}

	public void setEndpointAttributes(SetEndpointAttributesRequest request) {
		synchronized (endpoints) {
			endpoint(request.getEndpointArn()).putAll(request.getAttributes());
		}
	}

	private static Map<String, String> endpoint(String arn) {
		Map<String, String> attributes = endpoints.get(arn);
		if (attributes == null) throw new NotFoundException("Endpoint does not exist");
		return attributes;
	}

	public SubscribeResult subscribe(SubscribeRequest request) {
		synchronized (endpoints) {
			if (!"application".equals(request.getProtocol()) || !endpoints.containsKey(request.getEndpoint())) throw new InvalidParameterException("Invalid parameter: Endpoint");
			for (Map.Entry<String, String[]> e : subscriptions.entrySet()) {
				if (e.getValue()[0].equals(request.getTopicArn()) && e.getValue()[1].equals(request.getEndpoint())) return new SubscribeResult(e.getKey());
			}
			String arn = request.getTopicArn() + ":" + UUID.randomUUID();
			subscriptions.put(arn, new String[] {request.getTopicArn(), request.getEndpoint()});
			return new SubscribeResult(arn);
		}
	}

	public void unsubscribe(UnsubscribeRequest request) {
		synchronized (endpoints) {
			if (subscriptions.remove(request.getSubscriptionArn()) == null) throw new NotFoundException("Subscription does not exist");
		}
	}
}
