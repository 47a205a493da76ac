// Stand-in for the SMS Retriever client: starting it succeeds; a message arrives only as an SMS_RETRIEVED_ACTION broadcast.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
	SmsRetrieverClient() {
	}

	public Task<Void> startSmsRetriever() {
		return Task.forResult(null);
	}
}
