/*
 * A bound Android service that owns one MediaPlayer for streaming podcast audio and exposes
 * control through a Binder that implements IService. A client binds, then calls callPlayMusic,
 * which resets the player, sets the URL and prepares it asynchronously. When preparation finishes,
 * playback starts, the optional offset is applied and a repeating Handler task begins sending
 * local broadcasts with the action "Broadcast" that carry the duration and position. Pause, stop,
 * completion and error all remove that task. The binder also keeps UI state and saves per-item
 * playback offsets as a JSON map in a preference.
 */
package il.co.evrebex.android.Services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import il.co.evrebex.android.Helper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PodcastPlayerService extends Service {

    /**
     * The single player shared by every method; created in onCreate and released either in
     * onDestroy or in stopMusic, which also sets it to null.
     */
    private MediaPlayer mediaPlayer;
    private final boolean keepTrue = true;

    /**
     * Set true once the first preparation completes; the update task only reads and broadcasts
     * player times while this is true.
     */
    private boolean mpLoaded = false;

    /**
     * Read by callPlayMusic right after playMusic returns: it stays true if reset, setDataSource
     * or prepareAsync threw, and is cleared only once prepareAsync has been issued.
     */
    private boolean mpSourceFailed = false;

    /**
     * Static, so it is shared by all instances; a no-argument Handler binds to the Looper of the
     * thread that runs this initializer, and the update task runs there.
     */
    private static Handler mHandler = new Handler();

    private static String PR_TRIGGER = "globesPlayer";

    public PodcastPlayerService() {
    }

    /**
     * Each bind returns a new binder, so the collapsed, visible and current item state lives per
     * binder object, not in the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Helper.Log("PodcastPlayerService onBind");
        return new PlayerServiceBinder();
    }

    @Override
    public void onCreate() {
        try {

            // Init player
            mediaPlayer = new MediaPlayer();

            Helper.Log("PodcastPlayerServiceVersion onCreate");

            // Tags the stream as media usage with music content so the system handles it as media
            // playback.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            Helper.Log("PodcastPlayerServiceVersion new");

            Helper.Log("PodcastPlayerService onCreate");

            // Call parent
            super.onCreate();
        } catch (Exception ex) {
            Helper.Err("PodcastPlayerService onCreate", ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mediaPlayer != null) {
                // stop comes before release; removing the callback afterwards keeps the
                // self-reposting update task from touching the released player.
                mediaPlayer.stop();
                mediaPlayer.release();

                // Stop update task
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            // Call parent
            super.onDestroy();
        } catch (Exception ex) {
            Helper.Err("PodcastPlayerService onDestroy", ex.toString());
        }
    }

    /**
     * offset is an absolute position in milliseconds, applied only once the source is prepared.
     */
    public void playMusic(String audioUrl, String item, final String itemId, final int offset) {
        Helper.Log("PodcastPlayerService playMusic: " + audioUrl);
        try {
            // Set before anything that can throw, so an early exception leaves the flag showing
            // that the source setup failed.
            mpSourceFailed = true;
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(audioUrl);
                // prepareAsync returns at once; the listeners registered below handle the later
                // prepared, completion and error outcomes.
                mediaPlayer.prepareAsync();
                mpSourceFailed = false;

                // Start play when loaded
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Helper.Log("PodcastPlayerService playMusic onPrepared");
                        mediaPlayer.start();
                        mpLoaded = true;

                        updateSeekBar();

                        // A zero or negative offset plays from the start; a positive one seeks
                        // just after playback has begun.
                        if (offset > 0) {
                            mediaPlayer.seekTo(offset);
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Rewind and stop position updates on complete
                        Helper.Log("PodcastPlayerService onCompletion!!!!!!!!!!!!!!!!!!");

                        // Rewinds to 1 ms rather than 0; with callIsPaused requiring a position
                        // above 1, a finished track then reports as not paused.
                        PodcastPlayerService.this.seekToPosByDrag(1);
                        mHandler.removeCallbacks(mUpdateTimeTask);
                    }
                });

                // ERROR
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Helper.Log("PodcastPlayerService onError: " + what + "===" + extra);
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        mp.reset();

                        Intent intent = new Intent("Broadcast");
                        intent.putExtra("complete", true);
                        LocalBroadcastManager.getInstance(PodcastPlayerService.this).sendBroadcast(intent);
                        return true;
                    }
                });

            } catch (IOException e) {
                // Failure here leaves mpSourceFailed true, which callPlayMusic uses to hide the
                // player again.
                e.printStackTrace();
                Helper.Log("PodcastPlayerService playMusic IOException: " + e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Helper.Log("PodcastPlayerService playMusic error: " + ex.getMessage());
        }
    }

    /**
     * The first update comes after 1000 ms; after that the task reposts itself every 300 ms until
     * it is removed.
     */
    private void updateSeekBar() {
        Helper.Log("PodcastPlayerService updateSeekBar");
        mHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    public void pauseMusic() {
        Helper.Log("PodcastPlayerService pauseMusic");

        // Pauses only while playing; the update task is removed either way, so no position
        // broadcasts are sent while paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    public void stopMusic() {
        Helper.Log("PodcastPlayerService stopMusic");

        try {
            // Any exception in this sequence is swallowed; the update task is still removed below.
            mediaPlayer.reset();
            mediaPlayer.prepare();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
        }

        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Resumes playback and restarts the position broadcasts that pauseMusic stopped.
     */
    public void conMusic() {
        Helper.Log("PodcastPlayerService conMusic");

        mediaPlayer.start();
        updateSeekBar();
    }

    /**
     * offset is relative, in milliseconds, and only the upper end is clamped. Example: position
     * 50000 plus offset 15000 gives 65000, and with a duration of 60000 the player seeks to 60000.
     */
    public void seekToPos(int offset) {
        Helper.Log("PodcastPlayerService seekToPos: " + offset);
        try {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                Helper.Log("PodcastPlayerService seekToPos currentPosition: " + currentPosition);
                int newPosition = currentPosition + offset;

                if (newPosition <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(newPosition);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        } catch (Exception ex) {
            Helper.Err("PodcastPlayerService seekToPos", ex.toString());
        }
    }

    /**
     * position is absolute, in milliseconds, and goes straight to seekTo without a null or range
     * check.
     */
    public void seekToPosByDrag(int position) {
        Helper.Log("PodcastPlayerService seekToPosByDrag: " + position);

        mediaPlayer.seekTo(position);
    }

    public void resetPlayer() {

    }

    /**
     * Broadcasts the duration and position, then reposts itself; an exception thrown before
     * postDelayed ends the chain, because nothing reposts the task.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                Helper.Log("PodcastPlayerService UpdateTimeTask: " + mpLoaded + "===");

                if (mpLoaded) {
                    int totalDuration = mediaPlayer.getDuration();
                    int currentDuration = mediaPlayer.getCurrentPosition();

                    Intent intent = new Intent("Broadcast");
                    intent.putExtra("duration", totalDuration);
                    intent.putExtra("currentPosition", currentDuration);

                    //send broadcast
                    LocalBroadcastManager.getInstance(PodcastPlayerService.this).sendBroadcast(intent);

                    Helper.Log("Position: " + currentDuration);
                }

                // Reposting happens even while mpLoaded is false, so the polling continues until a
                // caller removes the callback.
                mHandler.postDelayed(this, 300);
            } catch (Exception ex) {
                Helper.Err("mUpdateTimeTask run", ex.toString());
            }
        }
    };

    private Runnable mUpdateTimeTaskOnComplete = new Runnable() {
        public void run() {
            // Rewind on complete
            PodcastPlayerService.this.seekToPosByDrag(1);

            Intent intent = new Intent("Broadcast");
            intent.putExtra("complete", true);

            //send broadcast
            LocalBroadcastManager.getInstance(PodcastPlayerService.this).sendBroadcast(intent);
        }
    };

    /**
     * The calls the bound client makes; playback calls delegate to the enclosing service and act
     * on its shared player and flags.
     */
    private class PlayerServiceBinder extends Binder implements IService {

        boolean isPlayerCollapsed = false;
        boolean isVisible = false;
        String currentItemId = "";

        public boolean isCollapsed() {
            return isPlayerCollapsed;
        }

        public void setPlayerViewType(boolean isCollapsed) {
            isPlayerCollapsed = isCollapsed;
        }

        public boolean isPlayerVisible() {
            return isVisible;
        }

        public void setPlayerVisibility(boolean visible) {
            isVisible = visible;
        }

        public String getCurrentItemId() {
            return currentItemId;
        }

        public void setCurrentItemId(String itemId) {
            currentItemId = itemId;
        }

        /**
         * The preference holds a JSON object that maps item id to offset. Example: {"42":12000}
         * with itemId "42" gives "12000", which parses to 12000. A missing preference, a missing
         * key, a value that cannot be parsed or any exception all give 0.
         */
        public int getSavedItemOffset(final String itemId) {
            try {
                Helper.Log("PodcastPlayerService SavedOffset getSavedItemOffset: " + itemId);
                String sharedString = Helper.getPref(PodcastPlayerService.this, "savedPodcastPref_v1");
                if (!TextUtils.isEmpty(sharedString)) {
                    JSONObject sharedJson = new JSONObject(sharedString);
                    Map<String, Object> sharedMap = Helper.jsonToMap(sharedJson);
                    if (sharedMap != null && sharedMap.containsKey(itemId)) {
                        int offset = Helper.tryParseToInt(sharedMap.get(itemId).toString(), 0);
                        return offset;
                    }
                }
            } catch (Exception ex) {
                Helper.Err("getSavedItemOffset", ex.toString());
            }
            return 0;
        }

        /**
         * Reads, modifies and writes the whole map, so other items' offsets are kept; an empty id
         * or an offset of 0 or less leaves the preference unchanged, and itemTitle is only logged.
         */
        public void setSavedItemOffset(final String itemId, int offset, String itemTitle) {
            try {
                if (!TextUtils.isEmpty(itemId) && offset > 0) {
                    Helper.Log("PodcastPlayerService SavedOffset setSavedItemOffset: " + itemId + "===" + offset + "===" + itemTitle);

                    String sharedString = Helper.getPref(PodcastPlayerService.this, "savedPodcastPref_v1");
                    // With no saved preference yet, a new map holding only this entry is written.
                    if (!TextUtils.isEmpty(sharedString)) {
                        JSONObject sharedJson = new JSONObject(sharedString);
                        Map<String, Object> sharedMap = Helper.jsonToMap(sharedJson);
                        sharedMap.put(itemId, (Object) offset);
                        sharedJson = new JSONObject(sharedMap);
                        String sharedNewString = sharedJson.toString();
                        Helper.savePref(PodcastPlayerService.this, "savedPodcastPref_v1", sharedNewString);
                    } else {
                        Map<String, Object> sharedMap = new HashMap<>();
                        sharedMap.put(itemId, (Object) offset);
                        JSONObject sharedJson = new JSONObject(sharedMap);
                        String sharedNewString = sharedJson.toString();
                        Helper.savePref(PodcastPlayerService.this, "savedPodcastPref_v1", sharedNewString);
                    }
                }
            } catch (Exception ex) {
                Helper.Err("setSavedItemOffset", ex.toString());
            }
        }

        /**
         * An empty URL is ignored. Visibility and the current item id are set before playback, and
         * visibility is turned off again if the source setup failed synchronously.
         */
        public void callPlayMusic(String audioUrl, String item, String itemId, final int offset) {
            try {
                if (!TextUtils.isEmpty(audioUrl)) {
                    Helper.Log("PodcastPlayerService callPlayMusic");

                    setPlayerVisibility(true);
                    setCurrentItemId(itemId);

                    PodcastPlayerService.this.playMusic(audioUrl, item, itemId, offset);
                    if (mpSourceFailed) {
                        setPlayerVisibility(false);
                    }
                }
            } catch (Exception ex) {
                Helper.Err("PlayerServiceBinder callPlayMusic", ex.toString());
            }
        }

        public void callPauseMusic() {
            PodcastPlayerService.this.pauseMusic();
        }

        /**
         * Stops the player through the service and hides the player view.
         */
        public void callStop() {
            PodcastPlayerService.this.stopMusic();
            setPlayerVisibility(false);
            Helper.Log("PodcastPlayerService callStop");
        }

        public void callResetPlayer() {
            PodcastPlayerService.this.resetPlayer();
        }

        public void callConMusic() {
            PodcastPlayerService.this.conMusic();
        }

        public void callSeekToPos(final int offset) {
            PodcastPlayerService.this.seekToPos(offset);
        }

        public void callSeekToPosByDrag(final int position) {
            PodcastPlayerService.this.seekToPosByDrag(position);
        }

        public boolean callIsPlaying() {
            Helper.Log("PodcastPlayerService callIsPlaying: " + mediaPlayer.isPlaying() + "===" + isPlayerVisible());
            return mediaPlayer.isPlaying();
        }

        /**
         * Counts as paused only when not playing, the duration is known and the position is beyond
         * 1 ms. Example: after completion rewinds to 1, 1 > 1 is false, so the call returns false.
         */
        public boolean callIsPaused() {
            Helper.Log("PodcastPlayerService callIsPaused: " + mediaPlayer.isPlaying() + "===" + mediaPlayer.getCurrentPosition() + "===" + mediaPlayer.getDuration());
            return !mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0 && mediaPlayer.getCurrentPosition() > 1;
        }

        public int callDuration() {
            return mediaPlayer.getDuration();
        }

        public int callCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }
    }
}
