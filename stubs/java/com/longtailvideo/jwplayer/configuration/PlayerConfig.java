// Stand-in for the older JW Player setup: the playlist and options it is given.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.ImaAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public class PlayerConfig {
	/**
	 * Nothing here has a getter, unlike the real class, so nothing given can be read back.
	 */
	private List<PlaylistItem> playlist;
	private boolean autostart, allowCrossProtocolRedirects;
	private ImaAdvertising advertising;

	public static class Builder {
		private final PlayerConfig config = new PlayerConfig();

		public Builder playlist(List<PlaylistItem> v) { config.playlist = v; return this; }
		public Builder autostart(boolean v) { config.autostart = v; return this; }
		public Builder advertising(ImaAdvertising v) { config.advertising = v; return this; }
		public Builder allowCrossProtocolRedirects(boolean v) { config.allowCrossProtocolRedirects = v; return this; }
		public PlayerConfig build() { return config; }
	}
}
