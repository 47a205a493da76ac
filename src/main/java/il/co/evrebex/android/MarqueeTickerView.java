/*
 * A horizontal, auto-scrolling news ticker built on a RecyclerView. The adapter presents the item
 * list as a ring of VIRTUAL_COUNT positions and maps each one back with position % size.
 * Choreographer frame callbacks move the list by pxPerSec times the elapsed time, carrying the
 * fractional pixel from frame to frame, and jump back to the ring's middle near either end. Attach
 * and detach, visibility changes, lifecycle resume and pause, and setItems all start or stop the
 * scrolling. The running flag makes repeated start() calls no-ops until stop(). Tapping a title
 * notifies the listener and opens MivzakimSwipe with the whole list and the tapped index.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Objects.MivzakItemData;

import java.util.ArrayList;
import java.util.List;

public class MarqueeTickerView extends FrameLayout {

    /**
     * dataIndex is the index into the list given to setItems, not the adapter position.
     */
    public interface OnItemClickListener { void onItemClick(int dataIndex, String title); }

    private RecyclerView rv;
    private LinearLayoutManager lm;

    private Typeface tf3, tf4;


    private final List<MivzakItemData> items = new ArrayList<>();
    private final TickerAdapter adapter = new TickerAdapter();
    private OnItemClickListener clickListener;

    private final Choreographer choreographer = Choreographer.getInstance();
    /**
     * Kept as a single instance so that removeFrameCallback in stop() matches the object that
     * postFrameCallback registered.
     */
    private final Choreographer.FrameCallback frameCallback = this::onFrame;
    private boolean running = false;
    /**
     * A value of 0 means there is no previous frame. onFrame then only records the timestamp, so
     * the first frame after start or reset never scrolls.
     */
    private long lastFrameNanos = 0L;
    private float pxPerSec = 0f;
    /**
     * The fraction of a pixel left over from earlier frames, so that slow speeds are not truncated
     * to zero. At pxPerSec 90, a 16 ms frame gives 1.44 px: it scrolls 1 and carries 0.44. The
     * next frame gives 1.88: it scrolls 1 and carries 0.88.
     */
    private float subpixelCarry = 0f;

    // Tuning
    private static final float SPEED_DP_PER_SEC = 45f;  // slower = lower value
    /**
     * getItemCount reports this many positions while there is data. The ring's middle is 500000.
     */
    private static final int VIRTUAL_COUNT = 1_000_000; // large virtual ring

    public MarqueeTickerView(@NonNull Context ctx) {
        super(ctx); init(ctx);
    }

    public MarqueeTickerView(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs); init(ctx);
    }

    public MarqueeTickerView(@NonNull Context ctx, @Nullable AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle); init(ctx);
    }

    /**
     * Every constructor calls this after super.
     */
    private void init(@NonNull Context ctx) {

        tf3 = Helper.setFontType(ctx,3);
        tf4 = Helper.setFontType(ctx,4);

        rv = new RecyclerView(ctx);
        rv.setOverScrollMode(OVER_SCROLL_NEVER);
        rv.setItemAnimator(null);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        lm = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
        lm.setInitialPrefetchItemCount(6);
        rv.setLayoutManager(lm);

        // Stable ids require getItemId, which repeats every items.size() positions.
        adapter.setHasStableIds(true);
        rv.setAdapter(adapter);
        addView(rv);

        // dp/sec to px/sec
        pxPerSec = dpToPx(ctx, SPEED_DP_PER_SEC);
    }

    private final Rect tmpRect = new Rect();

    /** True if this view is shown and at least the given fraction of it is inside the window */
    private boolean isActuallyVisibleOnScreen(float thresholdVisible) {
        // 1) View & window wise
        if (!isShown() || getWindowVisibility() != VISIBLE) return false;

        // 2) How much of this view is inside the window/screen?
        if (!getGlobalVisibleRect(tmpRect)) return false;

        // For a 400x100 view with a 400x40 visible part, 16000 / 40000 = 0.4, which is below the
        // 0.5 threshold used by updateRunState.
        int visibleArea = tmpRect.width() * tmpRect.height();
        int totalArea = getWidth() * getHeight();
        // Before layout the size is zero, so this returns false and avoids a division by zero.
        if (totalArea <= 0) return false;

        float fraction = (float) visibleArea / (float) totalArea;
        return fraction >= thresholdVisible;
    }

    /** Start only if actually visible enough; otherwise stop. */
    private void updateRunState() {
        // Needs at least half of the view on screen and at least one item. Otherwise stop() runs,
        // and it does nothing if the ticker is not running.
        if (isActuallyVisibleOnScreen(0.5f) && items.isEmpty() == false) {
            Helper.Log("MarqueeTickerView isVisible");
            start();
        } else {
            stop();
            Helper.Log("MarqueeTickerView isInvisible");
        }
    }


    /**
     * COMPLEX_UNIT_DIP scales dp by the screen density.
     */
    private static float dpToPx(@NonNull Context ctx, float dp) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    // auto start/stop with lifecycle
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Helper.Log("MarqueeTickerView onAttachedToWindow");
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // The observer is added only when a lifecycle owner is set on the view tree.
        // onDetachedFromWindow removes it the same way.
        if (owner != null) owner.getLifecycle().addObserver(lifecycleObserver);
        // Posted so the check runs on a later message-loop pass, after attachment completes.
        post(this::updateRunState);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Helper.Log("MarqueeTickerView onDetachedFromWindow");
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        if (owner != null) owner.getLifecycle().removeObserver(lifecycleObserver);
        stop();
    }

    /** Re-evaluates whenever visibility changes. */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        Helper.Log("MarqueeTickerView onVisibilityAggregated: " + isVisible);
        updateRunState(); // uses actual on-screen visibility
    }

    /** Also watch window visibility (e.g., screen off/on). */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunState();
    }

    /**
     * onResume starts without a visibility check. onPause stops, which removes the pending frame
     * callback.
     */
    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override public void onResume(LifecycleOwner owner) {
            Helper.Log("MarqueeTickerView onResume");
            start();
        }
        @Override public void onPause(LifecycleOwner owner) {
            Helper.Log("MarqueeTickerView onPause");
            stop();
        }
    };

    /**
     * A looser check than updateRunState: there is no 50% area requirement.
     */
    private void maybeStart() {
        Helper.Log("MarqueeTickerView maybeStart: " + isShown() + "===" + getWindowVisibility());
        if (!items.isEmpty() && isShown() && getWindowVisibility() == VISIBLE) start();
    }

    // ================= Public API =================
    public void setOnItemClickListener(OnItemClickListener l){ clickListener = l; }

    public void setItems(@Nullable List<MivzakItemData> data) {
        items.clear();
        if (data != null) items.addAll(data);
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            // With 7 items, mid % 7 = 4, so start = 499996. Because 499996 % 7 = 0, the first
            // shown item is data index 0.
            int mid = VIRTUAL_COUNT / 2;
            int start = mid - (mid % items.size());
            rv.scrollToPosition(start);
        }
        maybeStart();
    }

    /**
     * Jumps back to the aligned middle on every start. The first frame callback is posted 2000 ms
     * later, and that frame only records its timestamp.
     */
    public void start() {
        Helper.Log("MarqueeTickerView start: " + running);
        if (running) return;
        running = true;
        lastFrameNanos = 0L;
        subpixelCarry = 0f;

        resetToStart();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                choreographer.postFrameCallback(frameCallback);
            }
        },2000);
    }

    public void stop() {
        Helper.Log("MarqueeTickerView stop: " + running);
        if (!running) return;
        running = false;
        // Removes the callback so the self-reposting chain in onFrame ends.
        choreographer.removeFrameCallback(frameCallback);
        lastFrameNanos = 0L;
    }

    // Lets callers replace the adapter directly
    public void setAdapter(@Nullable RecyclerView.Adapter<?> a) { rv.setAdapter(a); }
    @Nullable public RecyclerView.Adapter<?> getAdapter() { return rv.getAdapter(); }

    // ================= Helpers =================
    private void resetToStart() {
        // With no items there is no ring to position into.
        if (items.isEmpty() || rv == null) return;
        int mid = VIRTUAL_COUNT / 2;
        int start = mid - (mid % items.size());
        // Puts the aligned item's start edge at offset 0.
        lm.scrollToPositionWithOffset(start, 0);
        // Halts any scroll still in progress after the jump.
        rv.stopScroll();
        lastFrameNanos = 0L;
        subpixelCarry = 0f;
    }

    /**
     * Runs once per display frame and reposts itself at the end, so the chain continues until
     * running is false.
     */
    private void onFrame(long frameTimeNanos) {
        if (!running || rv == null) return;
        if (adapter.getItemCount() == 0) { stop(); return; }

        if (lastFrameNanos == 0L) {
            lastFrameNanos = frameTimeNanos;
            choreographer.postFrameCallback(frameCallback);
            return;
        }

        // Frames 16,666,667 ns apart give dtSec ≈ 0.0167.
        float dtSec = (frameTimeNanos - lastFrameNanos) / 1_000_000_000f;
        lastFrameNanos = frameTimeNanos;

        float advance = pxPerSec * dtSec + subpixelCarry;
        int advInt = (int) advance;
        subpixelCarry = advance - advInt;

        // scrollBy(-X) moves the content to the right
        if (advInt != 0) rv.scrollBy(-advInt, 0);

        // keep near the middle to avoid hitting ring ends
        int first = lm.findFirstVisibleItemPosition();
        // Within 10 positions of either end of the ring, it jumps back to the aligned middle.
        if (first <= 10 || first >= VIRTUAL_COUNT - 10) {
            int mid = VIRTUAL_COUNT / 2;
            // This is the same alignment as setItems, so data index 0 lands on newPos. Math.max
            // keeps the modulo divisor at least 1.
            int newPos = mid - (mid % Math.max(1, items.isEmpty() ? 1 : items.size()));
            rv.scrollToPosition(newPos);
        }

        choreographer.postFrameCallback(frameCallback);
    }

    /**
     * Reads the enclosing view's items, fonts and listener directly.
     */
    private class TickerAdapter extends RecyclerView.Adapter<VH> {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ticker, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(VH h, int position) {
            int n = items.size();
            if (n == 0) return;

            // With 7 items, position 499999 gives 499999 % 7 = 3.
            final int dataIndex = position % n;
            final MivzakItemData data = items.get(dataIndex);

            h.tv.setTypeface(tf4);
            h.tv.setText(data.title);


            h.tvTime.setTypeface(tf4);
            h.tvTime.setText(data.time);

            // Click
            h.tv.setOnClickListener(v -> {
                // The listener is called before the activity launch.
                if (clickListener != null) clickListener.onItemClick(dataIndex, data.title);

                Context ctx = v.getContext();
                Intent i = new Intent(ctx, MivzakimSwipe.class);
                // Copies items into a new ArrayList, which putParcelableArrayListExtra requires.
                i.putParcelableArrayListExtra("mivzak_list", new ArrayList<>(items));
                i.putExtra("clicked_index", dataIndex);
                ctx.startActivity(i);

            });
        }

        @Override
        public long getItemId(int position) {
            // Keeps the modulo divisor at least 1.
            int n = Math.max(1, items.size());
            int di = position % n;
            MivzakItemData it = items.get(di);
            // For data index 2 and title hash h, the id is 62 + h. Every lap of the ring yields
            // the same id for the same item.
            return di * 31L + (it.title != null ? it.title.hashCode() : 0);
        }

        @Override
        public int getItemCount() {
            // 0 with no data, so onFrame stops the ticker.
            return items.isEmpty() ? 0 : VIRTUAL_COUNT;
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        final TextView tv;
        final TextView tvTime;
        /**
         * Looks up both text views once per holder.
         */
        VH(@NonNull View v) { super(v); tv = v.findViewById(R.id.tvTicker); tvTime = v.findViewById(R.id.tvTime); }
    }
}
