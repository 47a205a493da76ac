// Stand-in for the JW Player setup: the playlist and options it is given.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public class PlayerConfig {
	/**
	 * Nothing here has a getter, so these values cannot be read back as with the real
	 * PlayerConfig.
	 */
	private List<PlaylistItem> playlist;
	private boolean autostart, allowCrossProtocolRedirects;
	private VastAdvertisingConfig advertisingConfig;

	public static class Builder {
		private final PlayerConfig config = new PlayerConfig();

		public Builder playlist(List<PlaylistItem> v) { config.playlist = v; return this; }
		public Builder autostart(boolean v) { config.autostart = v; return this; }
		public Builder advertisingConfig(VastAdvertisingConfig v) { config.advertisingConfig = v; return this; }
		public Builder allowCrossProtocolRedirects(boolean v) { config.allowCrossProtocolRedirects = v; return this; }
		public PlayerConfig build() { return config; }
	}
}
