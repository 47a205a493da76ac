// Stand-in for the JW Player event names.
package com.jwplayer.pub.api.events;

public enum EventType {
	COMPLETE, FULLSCREEN
}
