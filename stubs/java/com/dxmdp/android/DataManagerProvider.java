// Stand-in for the data-management platform client: keeps the events it is sent; nothing is reported.
package com.dxmdp.android;

import android.content.Context;

import com.dxmdp.android.requests.event.EventRequestProperties;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataManagerProvider {
	private final String providerId;
	private final List<EventRequestProperties> events = new ArrayList<>();

	public DataManagerProvider(Context context, String providerId) {
		this.providerId = providerId;
	}

	public synchronized void sendEventRequest(EventRequestProperties properties) throws IOException {
		events.add(properties);
	}

	/** No audience segments are known here: the request goes on with its own targeting. */
	public AdManagerAdRequest.Builder addIDXAudiences(AdManagerAdRequest.Builder builder) {
		return builder;
	}
}
