package il.co.evrebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.CookieSyncManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import il.co.evrebex.android.Objects.SideMenuManager;
import il.co.evrebex.android.Services.PodcastPlayerService;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import server.StandInServer;

/**
 * Plays the Android host's part under Robolectric: starts the activities the app asks for, drops finished ones, keeps time,
 * draws frames, and hands the window in front (an activity's own, a dialog, a popup) the keys and fingers.
 */
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Canvas frame = new Canvas();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    // started with others at once, under the newest: as on a device, created only when it comes to the top
    private final Set<Activity> pending = new HashSet<>();

    public AppHost() throws Exception {
        StandInServer.start();
        // frames come as looper time passes, as on a device: a view that asks for every frame must not run the clock on by itself
        ShadowChoreographer.setPaused(true);
        // each host is a new start of the app; the tests share one JVM, so the static state a new process starts without is reset
        Definitions.isSplashShownAlready = false;
        Definitions.LastSavedUserStatus = "";
        ReflectionHelpers.setStaticField(SideMenuManager.class, "instance", null);
        // a device's WebView creates the CookieSyncManager the app asks for; Robolectric's needs it made
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        ShadowView.setUseRealViewAnimations(true);
        // a device's media player learns the length of the media from its stream, and answers 0 while it has none;
        // Robolectric's is told: the header of the stand-in's audio gives it
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0)));
        ShadowMediaPlayer.setMediaInfoProvider(source -> mediaInfo(ReflectionHelpers.getField(source, "dataSource")));
        // the system binds the app's service to its own binder (Robolectric would hand over null)
        Service player = Robolectric.setupService(PodcastPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(player, PodcastPlayerService.class), player.onBind(null));
        // the system starts the content providers the manifest declares when the process starts
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (int i = 0; providers != null && i < providers.length; i++)
            Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class)).create(providers[i]);
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(String address) {
        try {
            AudioFileFormat f = AudioSystem.getAudioFileFormat(new URL(address));
            return new ShadowMediaPlayer.MediaInfo((int) (f.getFrameLength() * 1000L / (long) f.getFormat().getFrameRate()), 0);
        } catch (Exception e) {
            return null; // no media there: the player refuses the address
        }
    }

    public Activity launch(Intent intent) {
        return launch(intent, true);
    }

    private Activity launch(Intent intent, boolean create) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // an existing copy, and the ones above it, are finished; the new one comes on top (standard launch mode)
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls))
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
                if (c.get().getClass() == cls) break;
            }
        if (!stack.isEmpty() && !pending.contains(current())) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (create) c.setup();
        else pending.add(c.get());
        stack.push(c);
        return c.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets real time pass on the main looper, following started and finished activities, until quiet for quietMs or maxMs passed. */
    public Activity settle(long quietMs, long maxMs) {
        long start = System.currentTimeMillis(), last = start;
        while (System.currentTimeMillis() - start < maxMs && System.currentTimeMillis() - last < quietMs) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            frame();
            // Robolectric hands the started activities back newest first; they start in the order the app started them
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, next);
            started.removeIf(next -> next.getComponent() == null);
            for (Intent next : started) {
                Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
                requestCodes.put(launch(next, next == started.get(started.size() - 1)), ReflectionHelpers.getField(asked, "requestCode"));
                last = System.currentTimeMillis();
            }
            if (!started.isEmpty()) continue;
            if (stack.stream().anyMatch(c -> c.get().isFinishing())) {
                Activity top = current();
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (!c.get().isFinishing()) continue;
                    Iterator<ActivityController<? extends Activity>> below = stack.iterator();
                    while (below.next() != c) { }
                    below.remove();
                    if (pending.remove(c.get())) continue;
                    if (c.get() == top) c.pause();
                    Activity done = c.stop().destroy().get();
                    // a result goes back to the activity that started this one for a result, before it resumes
                    if (below.hasNext() && requestCodes.getOrDefault(done, -1) >= 0)
                        shadowOf(below.next().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                if (current() != null && current() != top) {
                    if (pending.remove(current())) stack.peek().setup();
                    else stack.peek().restart().resume();
                }
                last = System.currentTimeMillis();
            } else {
                // work the app runs in AsyncTasks (its server calls) keeps the screen from counting as quiet
                if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) last = System.currentTimeMillis();
                try { Thread.sleep(50); } catch (InterruptedException e) { return current(); }
            }
        }
        return current();
    }

    /** Draws a frame as the device does: scrollers (drawers, pagers) and view animations (pull to refresh) move while drawing. */
    private void frame() {
        if (current() == null) return;
        for (View root : windows()) {
            if (!root.isAttachedToWindow()) continue; // a window that is closing
            if (frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight())
                frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(frame);
        }
    }

    /** The current activity's windows that show, its own first, then its dialogs and popups as they came (the last is in front). */
    public List<View> windows() {
        Activity a = current();
        List<View> out = new ArrayList<>();
        out.add(a.getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = root.getContext();
            while (c != a && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c == a && root != out.get(0) && root.getVisibility() == View.VISIBLE) out.add(root);
        }
        return out;
    }

    /** The root view of the window in front: the newest dialog or popup of the current activity, else its own. */
    public View front() {
        List<View> w = windows();
        return w.get(w.size() - 1);
    }

    /** The device's back key, to the window in front: a dialog or popup closes, an activity runs its onBackPressed. */
    public void back() {
        View root = front();
        long t = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    public List<View> find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        // a dialog's buttons and a menu's items have the system's ids
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        List<View> out = new ArrayList<>();
        collect(front(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Clicks the view with that id (the one on screen); with n, the n-th item of that list, or else the n-th view with that id. A disabled view takes no click. */
    public void click(String idName, int n) {
        List<View> views = find(idName);
        if (views.isEmpty()) throw new IllegalArgumentException("no visible view with id " + idName);
        View v = onScreen(views);
        if (n >= 0 && v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
        } else if (n >= 0 && v instanceof RecyclerView) {
            ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            View clicked = n < 0 ? v : views.get(n);
            if (clicked.isEnabled()) clicked.performClick();
        }
    }

    public void type(String idName, String text) {
        List<View> views = find(idName);
        if (views.isEmpty()) throw new IllegalArgumentException("no visible view with id " + idName);
        ((TextView) views.get(0)).setText(text);
    }

    /** The visible texts of the window in front, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        texts(front(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
            out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    public void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
    }

    /** The view that shows the text, the one on screen first; null if none shows. */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        withText(root, text, found);
        return onScreen(found);
    }

    /** The first of the views that lies on the screen, else the first. */
    private static View onScreen(List<View> views) {
        for (View v : views) if (v.getGlobalVisibleRect(new Rect())) return v;
        return views.isEmpty() ? null : views.get(0);
    }

    private static void withText(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, found);
    }

    /** A finger on the text: the clickable view it lies in, or else the list item it lies in, takes the tap. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new IllegalArgumentException("no visible text " + text);
        for (; !v.isClickable(); v = (View) v.getParent())
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int n = list.getPositionForView(v);
                list.performItemClick(v, n, list.getItemIdAtPosition(n));
                return;
            }
        if (v.isEnabled()) v.performClick();
    }

    /** A tap on the text in the window in front. */
    public void tap(String text) {
        tap(front(), text);
    }

    /** A finger put on the middle of the view and drawn by (dx, dy) pixels, held still, then lifted; frames go on meanwhile. */
    public void drag(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 41; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            frame();
            float f = Math.min(i, 30) / 30f;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i > 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f, 0));
        }
    }

    /** A finger swipe from the view with that id (the one on screen) over four fifths of the window, in a direction: left, right, up or down. */
    public void swipe(String idName, String direction) {
        View v = onScreen(find(idName));
        if (v == null) throw new IllegalArgumentException("no visible view with id " + idName);
        int w = v.getRootView().getWidth() * 4 / 5, h = v.getRootView().getHeight() * 4 / 5;
        switch (direction) {
            case "left": drag(v, -w, 0); break;
            case "right": drag(v, w, 0); break;
            case "up": drag(v, 0, -h); break;
            case "down": drag(v, 0, h); break;
            default: throw new IllegalArgumentException("direction is left, right, up or down: " + direction);
        }
    }

    /** The screen as the device shows it: the activity, then each window in front of it where it lies, dimming what is behind a dialog. */
    public File shot(String file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(file).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        return out;
    }

    // Robolectric fakes these three (a popup menu is never shown, its clicks never reach the app); an empty shadow lets the
    // real code show them as their own windows, as a device does (robolectric.properties names them)
    @Implements(PopupMenu.class)
    public static class ShownPopupMenu { }

    @Implements(ListPopupWindow.class)
    public static class ShownListPopupWindow { }

    @Implements(PopupWindow.class)
    public static class ShownPopupWindow { }
}
