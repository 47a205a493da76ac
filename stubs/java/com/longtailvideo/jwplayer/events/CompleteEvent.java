// Stand-in for the older JW Player completion event.
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
