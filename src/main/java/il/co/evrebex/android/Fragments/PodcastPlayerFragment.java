/*
 * Shows a floating bottom audio player that remote-controls a bound PodcastPlayerService through
 * the IService binder. onCreate binds the service, and PlayerConn stores the binder in iService
 * and redraws the player if audio is already playing, paused or marked visible. Every click
 * handler and startPlay read and write playback state through iService. PlayerReceiver takes local
 * "Broadcast" intents between onResume and onPause and refreshes the seek bar, the timers and the
 * play/pause icon. setPlayerPosition and setOffsetWithAnimation move the player's container up by
 * animating its bottom margin, so it sits above banners, sharing bars or a pass bar on the host
 * screen.
 */
package il.co.evrebex.android.Fragments;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Services.IService;
import il.co.evrebex.android.Services.PodcastPlayerService;
import il.co.evrebex.android.WebViewActivity;

import java.util.Calendar;

/**
 * Fragment holding the player controls. Playback state lives in the service, not here: the fields
 * only cache views, the binder and the host context. newInstance stores two optional string
 * arguments, which onCreate reads back.
 */
public class PodcastPlayerFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    //comp
    private ImageView ivPlayPause;
    /**
     * View references. All of them are filled by onViewCreated and stay null before it runs.
     */
    private ImageView ivRewind, ivReverse, ivPlayerClose, ivPlayerCollapse;
    private LinearLayout llPlayPause, llRewind, llReverse, llFloatingPlayer, llPlayTitle, playerClose, rlPlayerCollapse;
    private RelativeLayout rlPlayerActionButtons;
    private TextView tvPlayTitle, tvPlayCurrentTimer, tvPlayDurationTimer;
    /**
     * ivPlayPause and sb_progress belong to this instance and hold the views bound by its own
     * onViewCreated.
     */
    private SeekBar sb_progress;

    //ctx
    private Context ctx;

    /**
     * Step size in milliseconds for the two skip buttons, passed as +15000 or -15000 to
     * callSeekToPos.
     */
    private static final int OFFSET_MS = 15000;
    private static final String INITIAL_PODCAST_TIME = "00:00";
    /**
     * Static, so the title is shared by every instance of this fragment. startPlay writes it, and
     * showBottomPlayer and the play/stop event read it.
     */
    private static String DisplayTitle = "", PR_TRIGGER = "globesPlayer";

    //vars
    private PlayerReceiver pReceiver = null;
    /**
     * Updated only when a broadcast carries a positive duration, so a zero duration never
     * overwrites a known one.
     */
    private int lastSavedDuration = 0;
    /**
     * Non-null from onCreate until onDestroy unbinds it. The null check in onDestroy stops a
     * second unbind.
     */
    private ServiceConnection PlayConn = null;

    /**
     * A new receiver is created and registered on each resume and removed in onPause, so progress
     * updates arrive only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            Helper.Log("BReceiver onResume");
            // Replaces any earlier receiver object. The onPause just before it has already
            // unregistered that one, so at most one is registered at a time.
            pReceiver = new PlayerReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pReceiver,
                    new IntentFilter("Broadcast"));

        }
        catch (Exception ex)
        {
            Helper.Err("PodcastPlayerFragment onResume", ex.toString());
        }
    }

    /**
     * Unregisters the receiver that onResume registered. Failures, such as a null activity, are
     * logged and not thrown.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            Helper.Log("BReceiver onPause");
            if (pReceiver!=null)
            {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pReceiver);
            }

        }
        catch (Exception ex)
        {
            Helper.Err("PodcastPlayerFragment onPause", ex.toString());
        }
    }


    /**
     * Binder to the player service. It is assigned only in PlayerConn.onServiceConnected, so every
     * handler and startPlay need the connection to have completed before they run.
     */
    private IService iService;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unbinds through ctx, the activity captured in onCreate, because that same context made the
     * bind. Using another context would not match the binding.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            super.onDestroy();
            Helper.Log("PodcastPlayerFragment destroy");
            if (PlayConn != null)
            {
                ctx.unbindService(PlayConn);
                PlayConn = null;
            }
        }
        catch (Exception ex)
        {
            Helper.Err("PodcastPlayerFragment onDestroy", ex.toString());
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Arguments go through newInstance instead.
     */
    public PodcastPlayerFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments Bundle, so they survive the framework recreating the
     * fragment and are restored in onCreate.
     */
    public static PodcastPlayerFragment newInstance(String param1, String param2) {
        PodcastPlayerFragment fragment = new PodcastPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the host activity as ctx and starts the binding here, not in onCreateView, so the
     * service connection is independent of the view. It can still arrive before the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            Helper.Log("PodcastPlayerFragment onCreate");

            ctx = getActivity();

            // bind the player service with the fragment's context
            Intent serviceIntent = new Intent(ctx, PodcastPlayerService.class);
            PlayConn = new PlayerConn();
            // BIND_AUTO_CREATE creates the service if it is not running. The result arrives later,
            // asynchronously, in PlayerConn.
            ctx.bindService(serviceIntent, PlayConn, Context.BIND_AUTO_CREATE);

            // Arguments are optional. Without them mParam1 and mParam2 stay null.
            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
                mParam2 = getArguments().getString(ARG_PARAM2);
            }
        }
        catch (Exception ex)
        {
            Helper.Err("PodcastPlayerFragment onCreate", ex.toString());
        }
    }

    /**
     * Inflates the player layout without attaching it; the fragment manager attaches the returned
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podcast_player, container, false);
    }

    /**
     * Binds every view and installs the control listeners. The listeners call iService directly,
     * so they rely on the service having connected before the user taps.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        try
        {
            Helper.Log("onViewCreated");

            ivRewind=view.findViewById(R.id.ivRewind);
            ivPlayPause=view.findViewById(R.id.ivPlayPause);
            ivReverse =view.findViewById(R.id.ivReverse);
            llRewind = view.findViewById(R.id.llRewind);
            llPlayPause =view.findViewById(R.id.llPlayPause);
            llReverse =view.findViewById(R.id.llReverse);
            llFloatingPlayer=view.findViewById(R.id.llFloatingPlayer);
            tvPlayTitle=view.findViewById(R.id.tvPlayTitle);
            llPlayTitle=view.findViewById(R.id.llPlayTitle);
            tvPlayCurrentTimer=view.findViewById(R.id.tvPlayCurrentTimer);
            tvPlayDurationTimer=view.findViewById(R.id.tvPlayDurationTimer);
            playerClose=view.findViewById(R.id.playerClose);
            ivPlayerClose=view.findViewById(R.id.ivPlayerClose);
            ivPlayerCollapse=view.findViewById(R.id.ivPlayerCollapse);
            sb_progress=view.findViewById(R.id.sb_progress);
            rlPlayerCollapse=view.findViewById(R.id.rlPlayerCollapse);
            rlPlayerActionButtons=view.findViewById(R.id.rlPlayerActionButtons);

            // Selecting the title TextView is what lets a marquee-styled text scroll.
            if (tvPlayTitle != null)
            {
                tvPlayTitle.setSelected(true);
            }

            // Play and pause are handled in one toggle. See handlePlayPauseButton.
            llPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePlayPauseButton();
                }
            });

            // After the seek, the position is read back from the service instead of being computed
            // here, so the timer and bar show where the service actually landed.
            llRewind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iService.callSeekToPos(OFFSET_MS);
                    int nowPos = iService.callCurrentPosition();
                    tvPlayCurrentTimer.setText(formatPlayTime(nowPos));
                    sb_progress.setProgress(nowPos);
                }
            });


            // The same read-back pattern as the +15 s button, with the offset negated to -15000.
            llReverse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.Log("ivReverseClick: " + iService.callCurrentPosition());
                    iService.callSeekToPos(0-OFFSET_MS);
                    int nowPos = iService.callCurrentPosition();
                    tvPlayCurrentTimer.setText(formatPlayTime(nowPos));
                    sb_progress.setProgress(nowPos);
                }
            });

            // Closing saves the current position for the current item before stopping, so
            // replaying that item later can resume from it. Then the player slides down and hides.
            playerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.Log("playerClose click");

                    //set saved time
                    iService.setSavedItemOffset(iService.getCurrentItemId(), iService.callCurrentPosition(), "2");

                    //stop and clear
                    iService.callStop();

                    // bottom_down starts on the player view while it is set to GONE at once; only
                    // the container's hiding is delayed.
                    Animation animate = AnimationUtils.loadAnimation(ctx, R.anim.bottom_down);
                    llFloatingPlayer.startAnimation(animate);
                    llFloatingPlayer.setVisibility(View.GONE);
                    final View ll = (View) llFloatingPlayer.getParent();

                    // The container is hidden and the timers reset only when the parent's resource
                    // entry name matches. getResourceEntryName throws if the parent has no id
                    // name.
                    String resourceName = "llFloatingPlayerContainer";
                    if (v.getResources().getResourceEntryName(ll.getId()).equals(resourceName))
                    {
                        // Delayed by 500 ms, leaving time for the bottom_down animation started on
                        // the player, before the container goes and the timers and bar reset to
                        // 00:00 and empty.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                ll.setVisibility(View.GONE);
                                tvPlayCurrentTimer.setText(INITIAL_PODCAST_TIME);
                                tvPlayDurationTimer.setText("");
                                sb_progress.setProgress(0);
                            }
                        }, 500);
                    }
                }
            });


            // Toggles between the expanded and collapsed layouts. Errors are caught here because
            // the toggle runs outside the try of onViewCreated.
            ivPlayerCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        setPlayerExpandCollapse();
                    }
                    catch (Exception ex)
                    {
                        Helper.Err("rlPlayerCollapse onclick", ex.toString());
                    }
                }
            });

            // Only the end of a drag seeks. Moves during a drag do nothing, so the service gets
            // one seek per drag.
            sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress is in milliseconds, because setMax is given the service duration in
                    // both showBottomPlayer and PlayerReceiver.
                    int drag_progress = seekBar.getProgress();
                    Helper.Log("onStopTrackingTouch: " + drag_progress);
                    // Seeks, then stores the dragged position as the item's saved offset and shows
                    // it at once, without waiting for the next broadcast.
                    iService.callSeekToPosByDrag(drag_progress);

                    //update bottom timer
                    iService.setSavedItemOffset(iService.getCurrentItemId(), drag_progress, "3");
                    tvPlayCurrentTimer.setText(formatPlayTime(drag_progress));
                }
            });
        }
        catch (Exception ex)
        {
            Helper.Err("PodcastPlayerFragment onViewCreated", ex.toString());
        }

    }

    /**
     * Toggles the action-button row. A visible row means collapse and a hidden row means expand,
     * and the new state is passed to the service through setPlayerViewType (true means collapsed).
     * Does nothing if the row view was never bound.
     */
    private void setPlayerExpandCollapse()
    {
        try
        {
            if (rlPlayerActionButtons != null)
            {
                // New params copy the collapse button's current width and height, so only its
                // gravity and margins change.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rlPlayerCollapse.getLayoutParams().width, rlPlayerCollapse.getLayoutParams().height);
                params.gravity = Gravity.RIGHT;
                // The current visibility is the only record of state used here. Two calls in a row
                // give a collapse followed by an expand.
                if (rlPlayerActionButtons.getVisibility() == View.VISIBLE)
                {
                    //shrinking player
                    params.setMargins(0, 0, 0, rlPlayerActionButtons.getLayoutParams().height);
                    rlPlayerCollapse.setLayoutParams(params);

                    // The margin is set before the row is hidden. The bottom margin equals the
                    // row's layout height, so the collapse button keeps the row's vertical space.
                    Animation animate = AnimationUtils.loadAnimation(ctx, R.anim.bottom_down);
                    rlPlayerActionButtons.startAnimation(animate);
                    rlPlayerActionButtons.setVisibility(View.GONE);

                    ivPlayerCollapse.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.collapse_podcast));
                    rlPlayerCollapse.setBackground(getResources().getDrawable(R.drawable.podcast_side_collapsed_border));
                    iService.setPlayerViewType(true);

                }
                else
                {
                    //expanding player
                    rlPlayerActionButtons.setVisibility(View.VISIBLE);

                    // Expanding makes the row visible before animating it in, so the bottom_up
                    // animation plays on a shown view.
                    Animation animate = AnimationUtils.loadAnimation(ctx, R.anim.bottom_up);
                    rlPlayerActionButtons.startAnimation(animate);

                    // With the row back in place, the button drops its bottom margin.
                    params.setMargins(0, 0, 0, 0);
                    rlPlayerCollapse.setLayoutParams(params);
                    ivPlayerCollapse.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.icon_collapse));
                    rlPlayerCollapse.setBackground(getResources().getDrawable(R.drawable.podcast_side_border));
                    iService.setPlayerViewType(false);
                }
            }

        }
        catch (Exception ex)
        {
            Helper.Err("setPlayerExpandCollapse", ex.toString());

        }
    }

    /**
     * Saves the previous item's position, resets the UI, looks up where the new item was last
     * left, and asks the service to play from there. The play/pause icon shows the loader
     * animation until PlayerReceiver sees playback running.
     */
    public void startPlay(String url, String title, String item_id)
    {
        try
        {
            Helper.Log("startPlay: " + item_id + "===" + iService.getCurrentItemId() + "===" + iService.callCurrentPosition() + "===" + iService.callDuration());


            //get audio focus - stop playing other audio apps
            try
            {
                // Requests transient audio focus with no focus listener, so focus changes are not
                // reported to this fragment. A failure here is logged and playback still starts.
                AudioManager audioMan = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                AudioManager.OnAudioFocusChangeListener afChangeListener = null;
                audioMan.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            catch (Exception ex)
            {
                Helper.Err("startPlay inner", ex.toString());
            }



            //trigger finish handling when start playing a new podcast
            Definitions.podcastLastPlayStopTime = Calendar.getInstance().getTimeInMillis();

            // The item still loaded in the service is the one being replaced, so its position must
            // be saved before callPlayMusic switches items.
            String lastPlayId = iService.getCurrentItemId();
            int lastPlayPos = 0;
            // The position is kept only while it is short of the duration. A finished item
            // (position >= duration) keeps lastPlayPos at 0 and is not saved.
            if (iService.callDuration() > iService.callCurrentPosition())
            {
                lastPlayPos = iService.callCurrentPosition();
            }
            // Saves nothing when there is no current id or the position is 0. Example: id present,
            // duration 300000 and position 42000 saves 42000.
            if (!TextUtils.isEmpty(lastPlayId) && lastPlayPos > 0)
            {
                iService.setSavedItemOffset(lastPlayId, lastPlayPos, "4");
            }


            // Resets the timers and bar at once so the previous item's values do not show while
            // the new one loads.
            DisplayTitle = title;
            tvPlayCurrentTimer.setText(INITIAL_PODCAST_TIME);
            tvPlayDurationTimer.setText("");
            sb_progress.setProgress(0);
            //get current stored time
            int itemSavedOffset = iService.getSavedItemOffset(item_id);
            Helper.Log("GetSavedOffset: " + item_id + "===" + itemSavedOffset);

            // An empty url skips showing the player and playing, but the loader is still put on
            // the button below.
            if (!TextUtils.isEmpty(url))
            {
                //start play
                showBottomPlayer(true, false);
                iService.callPlayMusic(url, title, item_id, itemSavedOffset);
            }

            // Glide puts the loader drawable on the button. PlayerReceiver later swaps a
            // GifDrawable for the pause icon once callIsPlaying is true.
            Glide.with(this).load(R.drawable.loader).into(ivPlayPause);
        }
        catch (Exception ex)
        {
            Helper.Err("startPlay", ex.toString());
        }
    }


    /**
     * Shows the player, binds the title click, sets the paused-state timer and icon, and applies
     * the collapse state the service reports. Everything runs through runOnUiThread because
     * PlayerConn can call this as the connection is made.
     */
    private void showBottomPlayer(final boolean isPlaying, final boolean isPaused) {

        try
        {
            // getActivity() is null once the fragment is detached. The NullPointerException is
            // caught below and only logged.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    Helper.Log("showBottomPlayer start");

                    setPlayerPosition();
                    
                   //if audio hasn't started yet
                     View ll = (View) llFloatingPlayer.getParent();
                    // The player and its container are shown separately. The container may be
                    // hidden on its own by the close handler's delayed runnable.
                    if (llFloatingPlayer.getVisibility() == View.GONE)
                    {
                        llFloatingPlayer.setVisibility(View.VISIBLE);

                        Animation animate = AnimationUtils.loadAnimation(ctx, R.anim.bottom_up);
                        ll.startAnimation(animate);
                        ll.setVisibility(View.VISIBLE);
                    }
                    // Covers a player that is visible while its container is GONE, which the close
                    // path can leave behind.
                    if (ll.getVisibility() == View.GONE)
                    {
                        ll.setVisibility(View.VISIBLE);
                    }

                    //attach click on title
                    if (llPlayTitle != null)
                    {
                        // Opens the item the service is playing at click time, not the one playing
                        // when the listener was set, so the listener can stay attached across
                        // items.
                        llPlayTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //open the currently playing item
                                String item_id = iService.getCurrentItemId();
                                if (!TextUtils.isEmpty(item_id))
                                {
                                    Intent doc = null;
                                    // If starting the activity from ctx throws, the start is
                                    // retried with FLAG_ACTIVITY_NEW_TASK.
                                    try
                                    {
                                        doc = new Intent(ctx, DocumentSingleActivity.class);
                                        doc.putExtra("caller", "webview");
                                        doc.putExtra("did", item_id);
                                        doc.putExtra("opener", -1);
                                        doc.putExtra("newdoc", "fromdid");
                                        ctx.startActivity(doc);
                                    }
                                    catch (Exception ext)
                                    {
                                        doc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(doc);
                                    }
                                }
                                Helper.Log("showBottomPlayerTvPlayTitle click: " + item_id);
                            }
                        });

                    }

                    // Shows the static DisplayTitle, which startPlay sets, so a new instance
                    // displays the last started title.
                    if (tvPlayTitle != null)
                    {
                        //set title on bottom playback
                        tvPlayTitle.setText(DisplayTitle);
                    }


                    // When paused, the timer and bar are filled from the service at once, because
                    // no progress broadcast is expected while paused.
                    if (isPaused)
                    {
                        //play paused action
                        ivPlayPause.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.icons_play_hover));

                        int curPos = iService.callCurrentPosition();
                        Helper.Log("showBottomPlayer: " + curPos);
                        tvPlayCurrentTimer.setText(formatPlayTime(curPos));
                        // Max before progress: setting progress first would clamp it to the old
                        // max.
                        sb_progress.setMax(iService.callDuration());
                        sb_progress.setProgress(curPos);
                    }




                    // The service's collapsed flag is applied to this new view. Inside
                    // WebViewActivity the change is delayed so the player first shows expanded.
                    if (iService.isCollapsed())
                    {
                        // A hidden row already matches the collapsed state, and toggling would
                        // expand it.
                        if (rlPlayerActionButtons.getVisibility() != View.VISIBLE)
                        {
                            //already collapsed
                        }
                        else if (ctx instanceof WebViewActivity)
                        {
                            Helper.Log("isWebViewActivity");
                            setPlayerExpandCollapseWithDelay();

                        }
                        else
                        {
                            setPlayerExpandCollapse();

                        }
                    }
                    else
                    {
                        // Not collapsed but in WebViewActivity: the row is made visible, so the
                        // delayed toggle finds it visible and collapses it.
                        if (ctx instanceof WebViewActivity)
                        {
                            Helper.Log("isWebViewActivity");

                            rlPlayerActionButtons.setVisibility(View.VISIBLE);

                            setPlayerExpandCollapseWithDelay();

                        }
                    }
                }
            });
        }
        catch (Exception ex)
        {
            Helper.Err("showBottomPlayer", ex.toString());
        }
    }

    /**
     * After Definitions.podcastMinimizeAfterSeconds is used as the postDelayed delay in
     * milliseconds, toggles the row and animates the container's bottom margin from 0 to
     * androidPodcastWebviewBottomOffset.
     */
    private void setPlayerExpandCollapseWithDelay()
    {
        try
        {
            // Handler() with no looper argument uses the calling thread's looper. The callers here
            // run on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    setPlayerExpandCollapse();
                    //add offset to avoid block by webview ads
                    LinearLayout ll = (LinearLayout) llFloatingPlayer.getParent();
                    if (ll != null)
                    {
                        // The animation starts from 0, not from the current margin, so any margin
                        // set by setPlayerPosition jumps to 0 first.
                        setOffsetWithAnimation(ll, 0, Definitions.androidPodcastWebviewBottomOffset);
                    }
                }
            }, Definitions.podcastMinimizeAfterSeconds);
        }
        catch (Exception ex)
        {
            Helper.Err("setPlayerExpandCollapseWithDelay", ex.toString());
        }
    }

    /**
     * Reports a play or stop event with the seconds since the last play/stop, then toggles
     * playback. On pause the current position is saved as the item's offset.
     */
    private void handlePlayPauseButton()
    {
        try
        {
            Helper.Log("handlePlayPauseButton isPlaying: " + iService.callIsPlaying());


            // send play/stop event
            try
            {
                // Events are sent only after startPlay or an earlier toggle has set the timestamp.
                // Until then the value is 0 and no event is sent.
                if (Definitions.podcastLastPlayStopTime > 0) {

                    int seconds = (int) ((Calendar.getInstance().getTimeInMillis() - Definitions.podcastLastPlayStopTime) / 1000);

                    // Integer percent watched. Example: position 90000 and duration 300000 give
                    // 90000*100/300000 = 30. A zero duration throws here; the inner catch then
                    // skips the event and the timestamp update, and the button still toggles.
                    int seenPercentage = (iService.callCurrentPosition() * 100 / iService.callDuration());

                    Helper.Log("podcastLastPlayStopTime: " + seconds + "===" + iService.getCurrentItemId() + "===" + DisplayTitle + "===" + iService.callIsPlaying());
                    // A stop event reports the percent watched. A play event always reports 0.
                    if (iService.callIsPlaying()) {
                        FRB.sendOnPodcastPlayStopEvent(ctx, "stop", seconds, DisplayTitle, seenPercentage);
                    }
                    else {

                        FRB.sendOnPodcastPlayStopEvent(ctx, "play", seconds, DisplayTitle, 0);
                    }
                    // The timestamp resets after each event, so the next event measures from this
                    // toggle.
                    Definitions.podcastLastPlayStopTime = Calendar.getInstance().getTimeInMillis();
                }
            }
            catch (Exception ex)
            {
                // event failures must not block playback control
            }


            // The playing state decides the action, and the icon is switched before the service
            // call.
            if (iService.callIsPlaying())
            {
                //play paused action
                ivPlayPause.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.icons_play_hover));

                iService.callPauseMusic();

                String lastPlayId = iService.getCurrentItemId();
                int lastPlayPos = iService.callCurrentPosition();
                Helper.Log("handlePlayPauseButton: " + lastPlayId + "===" + lastPlayPos + "========" + iService.getSavedItemOffset(iService.getCurrentItemId()));
                // The position saved is the one read after callPauseMusic.
                iService.setSavedItemOffset(iService.getCurrentItemId(), iService.callCurrentPosition(), "5");

            } else {
                //play action
                ivPlayPause.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.pl_pause));

                // Resumes the loaded item. The icon shows pause at once, without waiting for a
                // broadcast.
                iService.callConMusic();
            }


        }
        catch (Exception ex)
        {
            Helper.Err("handlePlayPauseButton", ex.toString());
        }

    }


    /**
     * Formats milliseconds as mm:ss, or h:mm:ss when there is at least one hour. Hours are not
     * zero-padded. Example: 65000 ms gives minutes 1 and seconds 5, so "01:05".
     */
    private static String formatPlayTime(int duration)
    {
        try
        {
            // Hours are shown when present: 3,725,000 ms formats as "1:02:05". Zero, negative or
            // failing input returns "00:00".
            if (duration > 0)
            {
                // Integer division drops the remainder at each step. For 59999 ms the seconds are
                // 59 and nothing is rounded up.
                int hours = duration / (1000 * 60 * 60);
                int minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
                int seconds = ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                return (hours > 0 ? (hours + ":") : "") + (minutes < 10 ? ("0" + minutes) : String.valueOf(minutes)) + ":" + (seconds < 10 ? ("0" + seconds) : String.valueOf(seconds));
            }
        }
        catch (Exception ex)
        {
            Helper.Err("formatPlayTime", ex.toString());
        }

        // Reached for non-positive input and after any exception.
        return INITIAL_PODCAST_TIME;
    }

    /**
     * Works out the bottom margin the player container needs for bars on the host screen, then
     * animates to it only if it differs from the current margin. Only a container whose resource
     * name is llFloatingPlayerContainer is adjusted.
     */
    public void setPlayerPosition() {
        //height of player
        try
        {
            Helper.Log("setPlayerPosition start: " + Definitions.SelectedItemID + "===" + Definitions.CurrentSectionID);

            //get the parent linear layout
            final View ll = (View) llFloatingPlayer.getParent();
            // Stays 0 when the container name does not match. The margin is then left untouched.
            int offset = 0;

            //check if from doc
            boolean isFromDoc = ctx instanceof DocumentSwipeActivity || ctx instanceof DocumentSingleActivity;
            //from webview

            if (ctx instanceof WebViewActivity)
            {
                Helper.Log("isWebViewActivity add ads offset: " + Definitions.androidPodcastWebviewBottomOffset);
            }


            // getResourceEntryName throws if the parent has no id name. The outer catch logs it.
            String resourceName = "llFloatingPlayerContainer";
            if (ctx.getResources().getResourceEntryName(ll.getId()).equals(resourceName)) {

                // 150 is the starting value. It survives when a banner is expected but not yet
                // measured (height 0) or has no child.
                offset = 150;
                // Document screens use the article banner and the sharing bar. Other screens use
                // the bottom floating banner and the pass bar.
                if (isFromDoc)
                {
                    //bottom banner check
                    boolean isArticleBannerNode = Helper.getNodeFloatingBannerStatus(String.valueOf(Definitions.LastShownDid));

                    Helper.Log("LastShownDid: " + Definitions.LastShownDid + "===" + Definitions.LastParsedDid + "===" + isArticleBannerNode);

                    RelativeLayout rlFloatingArticleBanner = getActivity().findViewById(R.id.rlFloatingArticleBanner);
                    LinearLayout llSocialSharing = getActivity().findViewById(R.id.llSocialSharing);

                    //for spacing
                    if (isArticleBannerNode)
                    {
                        // An expected banner that is not in the layout keeps the 150 default. A
                        // measured banner replaces it with its height.
                        if (rlFloatingArticleBanner != null)
                        {
                            //set articlebanner spacing
                            if (rlFloatingArticleBanner.getHeight() != 0)
                            {
                                //margin for banner
                                offset = rlFloatingArticleBanner.getHeight();
                            }

                            Helper.Log("setPlayerPosition articlebanner visible: " + rlFloatingArticleBanner.getHeight());
                        }
                    }
                    else
                    {
                        // Without a banner for the last shown document, the margin starts from 0
                        // before the sharing bar is added.
                        offset = 0;
                    }

                    if (llSocialSharing != null && llSocialSharing.getVisibility() == View.VISIBLE)
                    {
                        //set socialsharing spacing
                        Helper.Log("setPlayerPosition llSocialSharing visible: " + llSocialSharing.getHeight());

                        offset +=  llSocialSharing.getHeight();
                    }
                }
                else
                {
                    // The bottom banner is looked up only when the selected item is flagged for
                    // it. Otherwise the banner stays null and the offset becomes 0.
                    boolean isBottomFloatingPlayerNode = Helper.getNodeFloatingBannerStatus(String.valueOf(Definitions.SelectedItemID));
                    LinearLayout llBottomPass = getActivity().findViewById(R.id.llBottomPass);

                    //set floating player spacing
                    RelativeLayout rlBottomFloatingBanner = isBottomFloatingPlayerNode
                            ? (RelativeLayout) getActivity().findViewById(R.id.rlBottomFloatingBanner) : null;
                    // The height comes from the banner's first child, not from the banner.
                    // Example: child height 120 plus a visible pass bar of 90 gives 210.
                    if (rlBottomFloatingBanner != null)
                    {
                        //verify child
                        View rlBottomFloatingBannerChild = rlBottomFloatingBanner.getChildAt(0);
                        if (rlBottomFloatingBannerChild != null)
                        {
                            if (rlBottomFloatingBannerChild.getHeight() != 0)
                            {
                                offset = rlBottomFloatingBannerChild.getHeight();
                            }
                        }
                        else
                        {
                            Helper.Log("NodePlayerOffset aaaaaaaa");
                        }

                        Helper.Log("setPlayerPosition banner visible: " + (rlBottomFloatingBannerChild != null ? rlBottomFloatingBannerChild.getHeight() : 0));
                    }
                    else
                    {
                        // Without a banner the pass bar height is added to 0.
                        offset = 0;
                    }

                    // Only a VISIBLE pass bar adds height. An INVISIBLE one, which still takes
                    // space, is ignored.
                    if (llBottomPass != null && llBottomPass.getVisibility() == View.VISIBLE)
                    {
                        Helper.Log("setPlayerPosition pass visible: " + llBottomPass.getHeight());
                        offset += llBottomPass.getHeight();
                    }


                    Helper.Log("NodePlayerOffset: " + offset + "===" + Definitions.SelectedItemID + "===" + isBottomFloatingPlayerNode);
                }



                // The cast requires the parent to be a LinearLayout. Any other type throws
                // ClassCastException, which the outer catch logs.
                LinearLayout llContainer = (LinearLayout) ll;
                // The current margin is read from whichever of the three LayoutParams types the
                // parent's container uses. Any other type leaves it at 0.
                int lastOffset = 0;
                ViewGroup.LayoutParams params = llContainer.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    lastOffset = ((LinearLayout.LayoutParams) llContainer.getLayoutParams()).bottomMargin;
                } else if (params instanceof FrameLayout.LayoutParams) {
                    lastOffset = ((FrameLayout.LayoutParams) llContainer.getLayoutParams()).bottomMargin;
                } else if (params instanceof CoordinatorLayout.LayoutParams) {
                    lastOffset = ((CoordinatorLayout.LayoutParams) llContainer.getLayoutParams()).bottomMargin;
                }

               // Animating only on change avoids restarting the animation when the bars are
               // unchanged. Example: margin 150 and new offset 210 animate from 150 to 210.
               if (lastOffset != offset)
               {
                   Helper.Log("setPlayerPosition getmargin: " + lastOffset + "===" + offset);
                   if (llContainer != null) {
                       setOffsetWithAnimation(llContainer, lastOffset, offset);
                   }
               }


            }
        }
        catch (Exception ex)
        {
            Helper.Err("setPlayerPosition error", ex.toString());

        }

    }

    /**
     * Animates the container's bottom margin from fromOffset to offset over 300 ms. Each frame
     * writes the value into the LayoutParams and asks for a new layout.
     */
    private void setOffsetWithAnimation(final LinearLayout llFloatingPlayerContainer, final int fromOffset, int offset)
    {
        try
        {
            // ofInt yields Integer values, which allows the cast from getAnimatedValue below.
            ValueAnimator animator = ValueAnimator.ofInt(fromOffset, offset);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //set margin
                    ViewGroup.LayoutParams params = llFloatingPlayerContainer.getLayoutParams();
                    // Only these three LayoutParams types get the margin. For any other type the
                    // animation runs but nothing moves.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) llFloatingPlayerContainer.getLayoutParams()).bottomMargin = (Integer) animation.getAnimatedValue();
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) llFloatingPlayerContainer.getLayoutParams()).bottomMargin = (Integer) animation.getAnimatedValue();
                    } else if (params instanceof CoordinatorLayout.LayoutParams) {
                        ((CoordinatorLayout.LayoutParams) llFloatingPlayerContainer.getLayoutParams()).bottomMargin = (Integer) animation.getAnimatedValue();
                    }

                    try
                    {
                        // The layout request goes through runOnUiThread. After detach
                        // getActivity() is null, so each frame throws and is logged by the catch
                        // below.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llFloatingPlayerContainer.requestLayout();
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        Helper.Err("setPlayerPosition requestLayout", ex.toString());
                    }
                }
            });
            // 300 ms for each margin change. Several animations can overlap if this is called
            // again before one ends.
            animator.setDuration(300);
            animator.start();
        }
        catch (Exception ex)
        {
            Helper.Err("setOffsetWithAnimation error", ex.toString());
        }
    }


    /**
     * Receives the binder after bindService in onCreate. onServiceConnected is the only place
     * iService is assigned.
     */
    class PlayerConn implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            try
            {
                Helper.Log("Service Connected!!!");

                // The cast needs the service's onBind to return an object that implements
                // IService.
                iService = (IService) binder;

                boolean isPlaying = iService.callIsPlaying();
                boolean isPaused = iService.callIsPaused();
                boolean isVisible = iService.isPlayerVisible();

                Helper.Log("Service isPlaying: " + isPlaying + "=== isPaused: " + isPaused + "=== isVisible: " + isVisible);

                // The player is shown only when the service is playing, is paused or is marked
                // visible, so a fresh bind with nothing loaded leaves it hidden.
                if (isPlaying || isPaused || isVisible)
                {

                    showBottomPlayer(isPlaying, isPaused);

                }
            }
            catch (Exception ex)
            {
                Helper.Err("PlayerConn onServiceConnected", ex.toString());

            }

            }

        /**
         * Only logs. iService keeps the old binder after a disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Helper.Log("Service onServiceDisconnected!!!");


        }
    }


    /**
     * Applies each progress broadcast: the bar, the timers, a loader-to-pause icon swap, and
     * end-of-item handling. Extras that are missing default to 0 and false.
     */
    class PlayerReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // Values are in milliseconds, the same units as setMax, setProgress and
                // formatPlayTime.
                int duration = intent.getIntExtra("duration", 0);
                int position = intent.getIntExtra("currentPosition", 0);

                //set last duration
                if (duration > 0)
                {

                    // Zero durations, sent before the media is prepared, do not replace the stored
                    // value.
                    lastSavedDuration = duration;
                }

                boolean isCompleteItem = intent.getBooleanExtra("complete", false);
                Helper.Log("PlayerReceiver onReceive: " + duration + "===" + position + "===" + formatPlayTime(position) + "===" + iService.callIsPlaying());
                // Max is set before progress so the new position is not clamped to an older max.
                sb_progress.setMax(duration);
                sb_progress.setProgress(position);

                // The pause icon replaces the loader only, so an icon the user already changed is
                // left as it is.
                if (iService.callIsPlaying() && (ivPlayPause.getDrawable() instanceof GifDrawable))
                {
                    //playing: replace the loader with the pause icon
                    ivPlayPause.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.pl_pause));
                }

                tvPlayCurrentTimer.setText(formatPlayTime(position));
                tvPlayDurationTimer.setText(formatPlayTime(duration));

                // The item counts as finished when the broadcast says so, or when it is within
                // 1000 ms of the end. Example: duration 300000 and position 299500 give 300500 >
                // 300000, so it is finished.
                if (isCompleteItem || (position > 0 && duration > 0 && position + 1000 > duration))
                {
                    sb_progress.setProgress(0);
                    tvPlayCurrentTimer.setText(INITIAL_PODCAST_TIME);

                    Helper.Log("isCompleteItem: " + iService.getCurrentItemId() + "===" + position + "===" + duration);

                    // A saved offset of 1 is stored for a finished item, and the button goes back
                    // to the play icon.
                    iService.setSavedItemOffset(iService.getCurrentItemId(), 1, "1");

                    //play finished action
                    ivPlayPause.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.icons_play_hover));
                }



            }
            catch (Exception ex)
            {
                Helper.Err("PlayerReceiver onReceive", ex.toString());
            }
        }
    }





}
