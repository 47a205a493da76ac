package il.co.evrebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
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
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import server.StandInServer;

/** Plays the Android host's part under Robolectric: starts the activities the app asks for, drops finished ones, keeps time. */
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Canvas frame = new Canvas();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    public AppHost() throws Exception {
        StandInServer.start();
        // frames come as looper time passes, as on a device: a view that asks for every frame must not run the clock on by itself
        ShadowChoreographer.setPaused(true);
        // each host is a new start of the app; the tests share one JVM, so the static state a new process starts without is reset
        Definitions.isSplashShownAlready = false;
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
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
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
            // draws a frame as the device does: scrollers (drawers) and view animations (pull to refresh) move while drawing
            if (current() != null) {
                View decor = current().getWindow().getDecorView();
                ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                decor.draw(frame);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
                requestCodes.put(launch(next), ReflectionHelpers.getField(asked, "requestCode"));
                last = System.currentTimeMillis();
            } else if (current() != null && current().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    // a result goes back to the activity that started this one for a result, before it resumes
                    if (requestCodes.getOrDefault(done, -1) >= 0)
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    stack.peek().restart().resume();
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

    public void back() {
        Activity a = current();
        if (a instanceof ComponentActivity) ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        else a.onBackPressed();
    }

    public List<View> find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Clicks the view with that id; with n, the n-th item of a list with that id, or else the n-th view with that id. */
    public void click(String idName, int n) {
        List<View> views = find(idName);
        if (views.isEmpty()) throw new IllegalArgumentException("no visible view with id " + idName);
        View v = views.get(0);
        if (n >= 0 && v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
        } else if (n >= 0 && v instanceof RecyclerView) {
            ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            views.get(Math.max(n, 0)).performClick();
        }
    }

    public void type(String idName, String text) {
        List<View> views = find(idName);
        if (views.isEmpty()) throw new IllegalArgumentException("no visible view with id " + idName);
        ((TextView) views.get(0)).setText(text);
    }

    /** The visible texts of the current screen, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        texts(current().getWindow().getDecorView(), out);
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

    public File shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(file).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        return out;
    }
}
