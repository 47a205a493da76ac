// Stand-in for Firebase Cloud Messaging: a token for this install and the set of subscribed topics, with no push server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
	/**
	 * A random UUID made once per process, so the token changes on each app start, unlike a real
	 * registration token.
	 */
	private final String token = UUID.randomUUID().toString();
	private final Set<String> topics = Collections.synchronizedSet(new HashSet<>());

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public Task<String> getToken() {
		return Task.forResult(token);
	}

	public Task<Void> subscribeToTopic(String topic) {
		return change(topic, true);
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		return change(topic, false);
	}

	private Task<Void> change(String topic, boolean add) {
		if (topic == null || !topic.matches("[a-zA-Z0-9_.~%-]{1,900}"))
			return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
		if (add)
			topics.add(topic);
		else
			topics.remove(topic);
		return Task.forResult(null);
	}
}
