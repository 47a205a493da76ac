/*
 * Hosts a podcast player in any subclass layout that contains llFloatingPlayerContainer. On every
 * resume it empties that container and puts a new PodcastPlayerFragment into it, and startPlay
 * then hands playback requests to that fragment on the UI thread. Subclasses must call
 * setContentView before onResume. In a layout without the container no fragment is made and
 * startPlay does nothing.
 */
package il.co.evrebex.android;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import il.co.evrebex.android.Fragments.PodcastPlayerFragment;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Stays null until a resume finds the container, and is replaced by a new instance on each
     * later resume.
     */
    private PodcastPlayerFragment playFragment;
    private LinearLayout llFloatingPlayerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.llFloatingPlayerContainer = findViewById(R.id.llFloatingPlayerContainer);

        if (this.llFloatingPlayerContainer != null) {
            this.llFloatingPlayerContainer.removeAllViews();
            playFragment = new PodcastPlayerFragment();

            Helper.Log("playFloatingPlayer bbbbbbbbbbbbbb");
            // commitNow applies the replacement synchronously, so the container holds the new
            // fragment as soon as onResume returns.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.llFloatingPlayerContainer, playFragment)
                    .commitNow();

        }
    }

    public void startPlay(final String articleUrl, final String articleTitle, final String docId) {
        try {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (playFragment != null) {
                        playFragment.startPlay(articleUrl, articleTitle, docId);
                    }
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
            Helper.Err("BaseFragmentActivity onDestroy", e.toString());
        }
    }
}
