/*
 * Base activity for screens that host a floating podcast player. On each resume, if the layout has
 * R.id.llFloatingPlayerContainer, it clears it and puts in a new PodcastPlayerFragment, committed
 * synchronously. playFloatingPlayer and startPlay pass a URL, title and id to that fragment on the
 * UI thread. Until a resume finds the container, playFragment is null and the call is dropped.
 */
package il.co.evrebex.android;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import il.co.evrebex.android.Fragments.PodcastPlayerFragment;

public class BaseActivity extends AppCompatActivity {

    private PodcastPlayerFragment playFragment;
    private LinearLayout llFloatingPlayerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        llFloatingPlayerContainer = findViewById(R.id.llFloatingPlayerContainer);
        if (llFloatingPlayerContainer != null) {
            // Every resume replaces the previous player fragment with a fresh instance.
            llFloatingPlayerContainer.removeAllViews();
            playFragment = new PodcastPlayerFragment();
            Helper.Log("playFloatingPlayer aaaaaaaaaaaaaa");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.llFloatingPlayerContainer, playFragment, "llFloatingPlayerContainer").commitNow();
        }
    }

    public void playFloatingPlayer(String sUrl, String sTitle, String did) {
        try {
            Helper.Log("playFloatingPlayer_ url: " + sUrl);

            startPlay(sUrl, sTitle, did);

        } catch (Exception exception) {
            Helper.Err("BaseActivity playFloatingPlayer", exception.toString());
        }
    }

    public void startPlay(String sUrl, String sTitle, String did) {
        try {
            Helper.Log("playFloatingPlayer___ url: " + sUrl);
            // Posting to the UI thread lets callers on background threads use this, and
            // playFragment is read when the task runs.
            runOnUiThread(() -> {
                if (playFragment != null) {
                    playFragment.startPlay(sUrl, sTitle, did);
                }
            });
        } catch (Exception e) {
            Helper.Err("startPlay", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Helper.Err("PodcastPlayerFragment onDestroy", e.toString());
        }
    }
}
