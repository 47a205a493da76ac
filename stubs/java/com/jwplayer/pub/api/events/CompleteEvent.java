// Stand-in for the JW Player completion event.
package com.jwplayer.pub.api.events;

public class CompleteEvent {
}
