// Stand-in for an older JW Player playlist item.
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {
	private String file;

	public static class Builder {
		private final PlaylistItem item = new PlaylistItem();

		public Builder file(String v) { item.file = v; return this; }
		public PlaylistItem build() { return item; }
	}
}
