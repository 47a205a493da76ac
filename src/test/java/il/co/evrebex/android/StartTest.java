package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLoadsConfigAndOpensHomeWithTheServersTitles() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        Activity a = host.settle(2000, 30000);
        assertEquals(MainActivity.class, a.getClass());
        // the home folder's headline and breaking news, as the stand-in server's data gives them
        assertTrue(host.texts().toString(), host.texts().contains("הבורסה בתל אביב ננעלה בעליות"));
        assertTrue(host.texts().toString(), host.texts().contains("הריבית לא תשתנה"));
    }

    /** Opens the link as a tap on it does and lets the splash screen end its work: the screen it started last, which ends on top. */
    private static Intent follow(AppHost host, String link) throws Exception {
        Activity splash = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), SplashScreen.class));
        for (long t = System.currentTimeMillis(); !splash.isFinishing() && System.currentTimeMillis() - t < 30000; Thread.sleep(50))
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the ad's answer and the fallback after 9 seconds
        Intent last = shadowOf(splash).getNextStartedActivity();
        while (shadowOf(splash).getNextStartedActivity() != null) ;
        return last;
    }

    @Test
    public void linksEndOnTheirScreens() throws Exception {
        AppHost host = new AppHost();
        Intent tag = follow(host, "https://www.news-site.example/tag/ריבית.tag");
        assertEquals(NodeSingleActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("ריבית", tag.getStringExtra("tagit_name"));
        Intent tid = follow(host, "https://www.news-site.example/news/article.aspx?tid=7103");
        assertEquals(NodeSingleActivity.class.getName(), tid.getComponent().getClassName());
        assertEquals("7103", tid.getStringExtra("did"));
        assertEquals(Login.class.getName(), follow(host, "globes:login").getComponent().getClassName());
    }
}
