// Stand-in for the recommendation SDK's publisher info.
package com.cyratra.android;

public class TBLPublisherInfo {
	final String publisherName;

	public TBLPublisherInfo(String publisherName) {
		this.publisherName = publisherName;
	}
}
