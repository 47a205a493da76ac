// Stand-in for the JW Player view: a plain view holding its player; a tap ends what it plays.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jwplayer.pub.api.JWPlayer;

public class JWPlayerView extends FrameLayout {
	private final JWPlayer player = new JWPlayer();

	public JWPlayerView(Context context) {
		this(context, null);
	}

	public JWPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> player.complete());
	}

	public JWPlayer getPlayer() {
		return player;
	}
}
