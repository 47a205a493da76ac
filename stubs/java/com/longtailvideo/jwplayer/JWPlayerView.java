// Stand-in for the older JW Player view: keeps its config and listeners and renders nothing; a tap ends what it plays.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {
	private static String licenseKey;
	private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
	private PlayerConfig config;
	private boolean fullscreen;

	public JWPlayerView(Context context) {
		this(context, null);
	}

	public JWPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> {
			if (config == null) return;
			for (VideoPlayerEvents.OnCompleteListener l : new ArrayList<>(completeListeners)) l.onComplete(new CompleteEvent());
		});
	}

	public static void setLicenseKey(Context context, String key) {
		licenseKey = key;
	}

	public void setup(PlayerConfig config) {
		this.config = config;
	}

	public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
		completeListeners.add(listener);
	}

	/**
	 * Only stores the flag, with allowRotation ignored; the real view changes its layout to go
	 * full screen.
	 */
	public void setFullscreen(boolean fullscreen, boolean allowRotation) {
		this.fullscreen = fullscreen;
	}

	/**
	 * These lifecycle hooks do nothing here, unlike the real view's.
	 */
	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		config = null;
		completeListeners.clear();
	}
}
