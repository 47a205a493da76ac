// Stand-in for the data-management platform's event properties.
package com.dxmdp.android.requests.event;

import java.util.List;

public class EventRequestProperties {
	public String url, title, domain, author, category, description;
	public List<String> tags;
}
