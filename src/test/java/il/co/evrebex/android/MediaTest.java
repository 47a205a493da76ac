package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the whole home page is laid out
public class MediaTest {
    @Test
    public void podcastVideoAndGalleryPlayFromHomeAndArticle() throws Exception {
        // the device's media player knows the length of any address it is given
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        assertEquals(MainActivity.class, host.settle(2000, 30000).getClass());

        // the clip row opens the video player with the clip; when it ends, the home page is back
        AppHost.tap(HomeTest.pageView(host.current()), "וידאו: סיכום שבוע המסחר");
        assertEquals(JWPlayerData.class, host.settle(1000, 5000).getClass());
        Object config = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(host.find("jwplayer").get(0), "getPlayer"), "config");
        Object item = ((List<?>) ReflectionHelpers.getField(config, "playlist")).get(0);
        assertEquals("https://www.news-site.example/media/1001000012.wav", ReflectionHelpers.getField(item, "file"));
        host.click("jwplayer", -1);
        assertEquals(MainActivity.class, host.settle(1000, 5000).getClass());

        // the podcast row's play button opens the floating player with the episode
        RecyclerView rv = HomeTest.pageView(host.current()).findViewById(R.id.rvItems);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle(500, 3000);
        // a device's idle player answers a duration of 0 (Robolectric's has no media until given a source)
        Object binder = ReflectionHelpers.getField(((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("llFloatingPlayerContainer"), "iService");
        MediaPlayer mp = ReflectionHelpers.getField(ReflectionHelpers.getField(binder, "this$0"), "mediaPlayer");
        ReflectionHelpers.setField(Shadows.shadowOf(mp), "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
        host.click("imagePlay", -1);
        host.settle(1000, 5000);
        List<View> title = host.find("tvPlayTitle");
        assertEquals(1, title.size());
        assertEquals("פודקאסט: שיחה על עתיד השבבים", ((TextView) title.get(0)).getText().toString());

        rv.scrollToPosition(0);
        host.settle(500, 3000);
        // an article's image opens the gallery with the article's images
        AppHost.tap(HomeTest.pageView(host.current()), "הבורסה בתל אביב ננעלה בעליות");
        assertEquals(DocumentSwipeActivity.class, host.settle(2000, 15000).getClass());
        host.click("ivArticleImage", -1);
        assertEquals(GalleryActivityV2.class, host.settle(1000, 5000).getClass());
        assertTrue(host.texts().toString(), host.texts().contains("1 מתוך 1"));
    }
}
