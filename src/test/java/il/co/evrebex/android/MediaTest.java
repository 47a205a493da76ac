package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the whole home page is laid out
public class MediaTest {
    /** The seconds a player's timer shows (mm:ss). */
    static int seconds(TextView timer) {
        String[] t = timer.getText().toString().split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** The pages the article bodies in view show. */
    static String bodies(AppHost host) {
        StringBuilder s = new StringBuilder();
        for (View v : host.find("wvText")) {
            ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            s.append(page == null ? "" : page.data);
        }
        return s.toString();
    }

    @Test
    public void podcastVideoAndGalleryPlayFromHomeAndArticle() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        assertEquals(MainActivity.class, host.settle(2000, 30000).getClass());

        // the clip row opens the video player with the clip, and counts a view; when it ends, the home page is back
        List<String> asked = HomeTest.serverRequests();
        AppHost.tap(HomeTest.pageView(host.current()), "וידאו: סיכום שבוע המסחר");
        assertEquals(JWPlayerData.class, host.settle(1000, 5000).getClass());
        Object config = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(host.find("jwplayer").get(0), "getPlayer"), "config");
        Object item = ((List<?>) ReflectionHelpers.getField(config, "playlist")).get(0);
        assertEquals("https://www.news-site.example/media/1001000012.wav", ReflectionHelpers.getField(item, "file"));
        HomeTest.waitFor(host, () -> asked.contains("/apps/log.ashx?t=tv&did=1001000012"));
        host.click("jwplayer", -1);
        assertEquals(MainActivity.class, host.settle(1000, 5000).getClass());

        // the podcast row's play button opens the floating player with the episode: it plays the stand-in's minute of audio,
        // pauses, and plays on from where it paused
        RecyclerView rv = HomeTest.pageView(host.current()).findViewById(R.id.rvItems);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle(500, 3000);
        host.click("imagePlay", -1);
        TextView at = (TextView) host.find("tvPlayCurrentTimer").get(0), length = (TextView) host.find("tvPlayDurationTimer").get(0);
        HomeTest.waitFor(host, () -> length.getText().toString().equals("01:00") && seconds(at) >= 2);
        assertEquals(R.drawable.pl_pause, Shadows.shadowOf(((ImageView) host.find("ivPlayPause").get(0)).getDrawable()).getCreatedFromResId());
        assertEquals("פודקאסט: שיחה על עתיד השבבים", ((TextView) host.find("tvPlayTitle").get(0)).getText().toString());
        host.click("llPlayPause", -1);
        host.settle(3000, 3000);
        int paused = seconds(at);
        host.click("llPlayPause", -1);
        HomeTest.waitFor(host, () -> seconds(at) > paused);
        assertTrue(at.getText() + " after " + paused, seconds(at) <= paused + 1);

        // its title opens the podcast article: the article's page, whose button plays the episode, with the player on it
        host.click("llPlayTitle", -1);
        HomeTest.waitFor(host, () -> host.current() instanceof DocumentSingleActivity && bodies(host).contains("app.playPodcast("));
        assertTrue(bodies(host), bodies(host).contains("פרק 12: שבבים"));
        assertEquals("פודקאסט: שיחה על עתיד השבבים", ((TextView) host.find("tvPlayTitle").get(0)).getText().toString());
        assertEquals(R.drawable.pl_pause, Shadows.shadowOf(((ImageView) host.find("ivPlayPause").get(0)).getDrawable()).getCreatedFromResId());
        host.back();
        assertEquals(MainActivity.class, host.settle(1000, 5000).getClass());

        rv.scrollToPosition(0);
        host.settle(500, 3000);
        // an article's image opens the gallery with the pictures of the article's body and their captions
        AppHost.tap(HomeTest.pageView(host.current()), "הבורסה בתל אביב ננעלה בעליות");
        // an article of the capital-market folder shows its one-time help popup first
        HomeTest.waitFor(host, () -> host.current() instanceof DocumentSwipeActivity && host.texts().contains("התראות שוק ההון"));
        host.click("txtClose", -1);
        HomeTest.waitFor(host, () -> bodies(host).contains("אולם המסחר בבורסה"));
        host.click("ivArticleImage", -1);
        assertEquals(GalleryActivityV2.class, host.settle(1000, 5000).getClass());
        assertTrue(host.texts().toString(), host.texts().contains("1 מתוך 3"));
        HomeTest.waitFor(host, () -> ((ImageView) host.find("image").get(0)).getDrawable() != null);
        host.click("arrowRight", -1);
        host.settle(1000, 5000);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("2 מתוך 3", "אולם המסחר בבורסה", "לוח השערים בסוף יום המסחר")));
    }
}
