// Stand-in for the JW Player player: keeps its config and listeners and tells them of completion and full screen changes; it renders nothing.
package com.jwplayer.pub.api;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class JWPlayer {
	private final List<EventType> types = new ArrayList<>();
	private final List<VideoPlayerEvents.EventListener> listeners = new ArrayList<>();
	private PlayerConfig config;
	private boolean fullscreen;

	public void setup(PlayerConfig config) {
		this.config = config;
	}

	public void addListener(EventType type, VideoPlayerEvents.EventListener listener) {
		types.add(type);
		listeners.add(listener);
	}

	public boolean getFullscreen() {
		return fullscreen;
	}

	/**
	 * allowRotation is ignored here, where the real player uses it to decide whether the screen
	 * may rotate.
	 */
	public void setFullscreen(boolean fullscreen, boolean allowRotation) {
		if (this.fullscreen == fullscreen) return;
		this.fullscreen = fullscreen;
		for (int i = 0; i < listeners.size(); i++) {
			if (types.get(i) == EventType.FULLSCREEN) ((VideoPlayerEvents.OnFullscreenListener) listeners.get(i)).onFullscreen(new FullscreenEvent(fullscreen));
		}
	}

	/**
	 * Always false here; the real player reports whether it is in picture-in-picture.
	 */
	public boolean isInPictureInPictureMode() {
		return false;
	}

	public void complete() {
		if (config == null) return;
		for (int i = 0; i < listeners.size(); i++) {
			if (types.get(i) == EventType.COMPLETE) ((VideoPlayerEvents.OnCompleteListener) listeners.get(i)).onComplete(new CompleteEvent());
		}
	}
}
