// Stand-in for the older JW Player completion listener.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.CompleteEvent;

public interface VideoPlayerEvents {
	interface OnCompleteListener {
		void onComplete(CompleteEvent event);
	}
}
