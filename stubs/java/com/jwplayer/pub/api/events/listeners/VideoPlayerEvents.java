// Stand-in for the JW Player event listeners.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;

/**
 * Only two listeners here; the real interface has many.
 */
public interface VideoPlayerEvents {
	interface EventListener {
	}

	interface OnCompleteListener extends EventListener {
		void onComplete(CompleteEvent event);
	}

	interface OnFullscreenListener extends EventListener {
		void onFullscreen(FullscreenEvent event);
	}
}
