/*
 * Plays one video URL from the launching intent in a JW Player view, starting automatically with
 * an ad schedule built from Definitions, and closes itself when playback completes. The activity
 * registers itself for complete and full-screen events before setup. Orientation changes drive
 * full screen, a back press first leaves full screen, and the action bar is hidden while full
 * screen is on.
 */
package il.co.evrebex.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.license.LicenseUtil;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerData extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnCompleteListener {

    JWPlayerView mPlayerView;
    JWPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_jwplayer);

            // A non-empty key in Definitions takes priority; otherwise the key from string
            // resources is used. The license is set before any of the player calls below.
            String licensKey = TextUtils.isEmpty(Definitions.JWAndroidLicensKey) ? getResources().getString(R.string.jw_license_key) : Definitions.JWAndroidLicensKey;
            LicenseUtil licenseUtil = new LicenseUtil();
            licenseUtil.setLicenseKey(this, licensKey);

            Intent myIntent = getIntent();
            final String did = myIntent.getStringExtra("did");
            String video_url = myIntent.getStringExtra("video_url");

            // Both extras must be non-empty; otherwise no player is set up, the activity shows
            // only its layout, and mPlayer stays null, which the null checks further down allow
            // for.
            if(!TextUtils.isEmpty(did) && !TextUtils.isEmpty(video_url)) {
                // Setup player view
                mPlayerView = findViewById(R.id.jwplayer);
                mPlayer = mPlayerView.getPlayer();

                // Build Playlist
                List<PlaylistItem> playlist = new ArrayList<>();

                List<AdBreak> AdBreaks = new ArrayList<>();
                // A preroll is added only when its tag is non-empty, and the "pre" offset plays it
                // before the content.
                if(!TextUtils.isEmpty(Definitions.TVPlayerPreroll)) {
                    AdBreaks.add(
                            new AdBreak.Builder()
                                    .tag(Definitions.TVPlayerPreroll)
                                    .offset("pre")
                                    .build()
                    );
                }

                // Only a positive parse counts: "90" places a midroll 90 seconds in, while 0 or
                // less skips it even when a midroll tag is set.
                int iMidRollTime = Helper.tryParseToInt(Definitions.TVPlayerMidrollOffsetSec);

                if(!TextUtils.isEmpty(Definitions.TVPlayerMidroll) && iMidRollTime > 0) {
                    AdBreaks.add(
                            new AdBreak.Builder()
                                    .tag(Definitions.TVPlayerMidroll)
                                    .offset(String.valueOf(iMidRollTime))
                                    .build()
                    );
                }

                // Registered before setup so that the end of playback reaches onComplete and
                // full screen changes reach onFullscreen.
                mPlayer.addListener(EventType.COMPLETE, this);
                mPlayer.addListener(EventType.FULLSCREEN, this);

                // The ad schedule built above is attached to this playlist item, so it applies to
                // this one video.
                PlaylistItem item = new PlaylistItem.Builder()
                        .file(video_url)
                        .description("Example News")
                        .adSchedule(AdBreaks)
                        .build();

                playlist.add(item);

                // Advertising plugin
                VastAdvertisingConfig advertisingConfig =
                        new VastAdvertisingConfig.Builder()
                                .build();

                // Cross-protocol redirects let the video URL redirect between http and https.
                PlayerConfig config = new PlayerConfig.Builder()
                        .playlist(playlist)
                        .autostart(true)
                        .advertisingConfig(advertisingConfig)
                        .allowCrossProtocolRedirects(true)
                        .build();

                mPlayer.setup(config);
            }
        } catch (Exception e) {
            Helper.Err("JWPlayer2021 onCreate", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape enters full screen and any other orientation leaves it; in picture-in-picture
        // mode the player is not forced in or out.
        if (mPlayer != null && !mPlayer.isInPictureInPictureMode()) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            mPlayer.setFullscreen(isLandscape, true);
        }
    }

    /**
     * Leave full screen mode on a back press instead of passing the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while in full screen: super is not called, so this press only
        // leaves full screen and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPlayer != null && mPlayer.getFullscreen()) {
            mPlayer.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        // Hide or show the ActionBar to match the current fullscreen state
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (fullscreenEvent.getFullscreen()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Helper.Log("CCCCComplete onDestroy");
    }

    @Override
    public void onComplete(CompleteEvent completeEvent) {
        Helper.Log("CCCCComplete");
        mPlayerView.removeAllViews();
        mPlayerView = null;
        finish();
    }
}
