package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Links open the splash screen, which routes them on (a class of its own: the pages they open leave state in the process). */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /** Opens the link as a tap on it does and lets the splash screen end its work (the ad's answer, or its fallback after 9 seconds). */
    private static Activity follow(AppHost host, String link) {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), SplashScreen.class));
        host.settle(2000, 30000);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return host.settle(2000, 30000);
    }

    @Test
    public void linksEndOnTheirScreens() throws Exception {
        AppHost host = new AppHost();
        Activity tag = follow(host, "https://www.news-site.example/tag/ריבית.tag");
        assertEquals(NodeSingleActivity.class, tag.getClass());
        assertEquals("ריבית", tag.getIntent().getStringExtra("tagit_name"));
        Activity tid = follow(host, "https://www.news-site.example/news/article.aspx?tid=7103");
        assertEquals(NodeSingleActivity.class, tid.getClass());
        assertEquals("7103", tid.getIntent().getStringExtra("did"));
        assertEquals(Login.class, follow(host, "globes:login").getClass());
        // a sign-in link from the site keeps the case of the user's id and secret
        follow(host, "globes:loginpiano:AbC12:SeCr3T:dana@mail.example:1001000004");
        assertEquals("AbC12", Helper.getUserID(RuntimeEnvironment.getApplication()));
        assertEquals("SeCr3T", Helper.getUserSecret(RuntimeEnvironment.getApplication()));
    }
}
