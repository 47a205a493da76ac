/*
 * Plays one video, whose URL comes from the launching Intent, in a JW Player view with an IMA
 * preroll and an optional midroll ad. onCreate reads the extras, builds the ad breaks and player
 * config, sets the license key and registers a completion listener that releases the view and
 * finishes the activity. The lifecycle callbacks pass each event to the view only while the field
 * is non-null, so they cope with an early return in onCreate or a view already released on
 * completion. Setup errors are logged, and errors while passing lifecycle events are swallowed.
 */
package il.co.evrebex.android;

import static il.co.evrebex.android.Definitions.JWAndroidLicensKey;
import static il.co.evrebex.android.Definitions.TVPlayerMidroll;
import static il.co.evrebex.android.Definitions.TVPlayerMidrollOffsetSec;
import static il.co.evrebex.android.Definitions.TVPlayerPreroll;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.ImaAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JWPlayer extends AppCompatActivity {

    /**
     * Stays null if onCreate returns early or throws before the lookup, and is reset to null when
     * playback completes; every other method checks it before use.
     */
    JWPlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught below and only logged, leaving the activity open in
        // whatever state was reached.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_jwplayer);

            Intent intent = getIntent();
            String did = intent.getStringExtra("did");
            String videoUrl = intent.getStringExtra("video_url");

            // If either extra is missing or empty, the layout is shown but no player is set up,
            // and mPlayerView stays null.
            if (TextUtils.isEmpty(did) || TextUtils.isEmpty(videoUrl)) {
                return;
            }

            mPlayerView = findViewById(R.id.jwplayer);

            int midrollOffset = Helper.tryParseToInt(TVPlayerMidrollOffsetSec);

            Helper.Log("JWPlayer2021 onCreate did: " + did + "===videoUrl: " + videoUrl + "===midrollOffset: " + midrollOffset);


            //init ad permutive
            Map<String, String> permutiveInfo = new HashMap<String, String>();
            // The same map is attached as custom parameters to each ad break built below.
            permutiveInfo.put("permutive", "");

            Helper.Log("PermutiveSegment: " + "");


            List<AdBreak> adBreaks = new ArrayList<>();

            // The preroll is added unconditionally, at offset "pre".
            AdBreak preroll = new AdBreak.Builder()
                    .tag(TVPlayerPreroll)
                    .offset("pre")
                    .build();
            preroll.setCustomParams(permutiveInfo);
            adBreaks.add(preroll);

            // The midroll is added only when its tag is non-empty and the parsed offset is
            // positive; for example, an offset of 30 becomes the string "30", meaning 30 seconds
            // into the timeline, while 0 or a negative value skips it.
            if (!TextUtils.isEmpty(TVPlayerMidroll) && midrollOffset > 0) {
                AdBreak midroll = new AdBreak.Builder()
                        .tag(TVPlayerMidroll) // VAST or VAST Response Data XML
                        .offset(String.valueOf(midrollOffset))    // Position on the timeline "pre", "post",
                        // HH:MM:SS, or integer offset in seconds
                        .build();
                midroll.setCustomParams(permutiveInfo);
                adBreaks.add(midroll);
            }

            ImaAdvertising imaAdvertising = new ImaAdvertising(adBreaks);

            // Create a config and add your video
            PlaylistItem playlistItem = new PlaylistItem.Builder()
                    .file(videoUrl)
                    .build();

            List<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(playlistItem);

            // Create a PlayerConfig with your playlist
            PlayerConfig config = new PlayerConfig.Builder()
                    .playlist(playlist)
                    .autostart(true)
                    .advertising(imaAdvertising)
                    .allowCrossProtocolRedirects(true)
                    .build();

            // Falls back to the bundled string resource when the configured key is empty.
            String licensKey = TextUtils.isEmpty(JWAndroidLicensKey) ? getResources().getString(R.string.jw_license_key) : JWAndroidLicensKey;

            //setup Player
            mPlayerView.setup(config);
            JWPlayerView.setLicenseKey(this, licensKey);
            // On completion the view is destroyed and the field cleared before finish(), so the
            // onPause, onStop and onDestroy callbacks that finish() triggers skip the already
            // released view.
            mPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
                @Override
                public void onComplete(CompleteEvent completeEvent) {
                    mPlayerView.onDestroy();
                    mPlayerView = null;
                    finish();
                }
            });
        } catch (Exception ex) {
            Helper.Err("JWPlayer2021 onCreate", ex.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (mPlayerView != null) {
                mPlayerView.onStart();


            }
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (mPlayerView != null) {
                mPlayerView.onResume();


            }
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mPlayerView != null) {
                mPlayerView.onPause();

            }
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mPlayerView != null) {
                mPlayerView.onStop();

            }
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Let JW Player know that the app is being destroyed
        try {
            if (mPlayerView != null) {
                mPlayerView.onDestroy();



            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPlayerView != null) {
            // Landscape turns fullscreen on, and any other orientation turns it off.
            mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);

        }
        super.onConfigurationChanged(newConfig);
    }
}
