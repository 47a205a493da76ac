// Stand-in for a JW Player playlist item.
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.List;

public class PlaylistItem {
	/**
	 * These can only be written here; the real PlaylistItem has getters.
	 */
	private String file, description;
	private List<AdBreak> adSchedule;

	public static class Builder {
		private final PlaylistItem item = new PlaylistItem();

		public Builder file(String v) { item.file = v; return this; }
		public Builder description(String v) { item.description = v; return this; }
		public Builder adSchedule(List<AdBreak> v) { item.adSchedule = v; return this; }
		public PlaylistItem build() { return item; }
	}
}
