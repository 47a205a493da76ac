// Stand-in for the legacy Google Analytics hit builders: each builds a map of the hit's fields.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
	public static final class EventBuilder {
		private final Map<String, String> hit = new HashMap<>();

		public EventBuilder(String category, String action) {
			// Keys here are plain names, while the Analytics library's hit maps use parameter keys
			// such as &t and &ec.
			hit.put("type", "event");
			hit.put("category", category);
			hit.put("action", action);
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>(hit);
		}
	}

	public static final class ScreenViewBuilder {
		private final Map<String, String> hit = new HashMap<>();

		public ScreenViewBuilder() {
			hit.put("type", "screenview");
		}

		public ScreenViewBuilder setCustomDimension(int index, String value) {
			hit.put("dimension" + index, value);
			return this;
		}

		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			Uri uri = Uri.parse(url);
			if (uri.isHierarchical())
				for (String k : new String[]{"utm_source", "utm_medium", "utm_campaign"})
					if (uri.getQueryParameter(k) != null)
						hit.put(k, uri.getQueryParameter(k));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>(hit);
		}
	}
}
