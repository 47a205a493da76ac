/*
 * Covers push from both ends. After the package-replaced broadcast the app must fetch its Firebase
 * token again, subscribe to the all-users topic and post a push stat. A data message then becomes
 * a notification whose tap starts the splash screen, which opens the article. The second test
 * checks that a launch from a push doesn't make a later plain launch open the article again.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import il.co.evrebex.android.Services.GlobesFirebaseMessagingService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void packageReplacedResubscribesAndADataPushOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        List<String> asked = HomeTest.serverRequests();
        // Unsubscribing first means the topic check below can only pass if the update handler
        // subscribes again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("generalTopic2024");
        // an update starts a new process, without the token and the config an earlier start loaded
        Definitions.pushFBToken = null;
        Definitions.pushAllUsersTopic = "";
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast and runs the main-thread work it posts
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), Definitions.pushFBToken);
        assertTrue(((Set<?>) ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics")).contains("generalTopic2024"));
        // the push stat is posted from a plain thread
        for (long t = System.currentTimeMillis(); !asked.contains("/news/cache/pushStat.ashx") && System.currentTimeMillis() - t < 10000; ) Thread.sleep(50);
        // The loop above polls every 50 ms for at most 10 seconds; on timeout this assertion
        // prints the requests that were seen.
        assertTrue(asked.toString(), asked.contains("/news/cache/pushStat.ashx"));

        Map<String, String> data = new HashMap<>();
        data.put("source", "globes");
        data.put("did", "1001000002");
        data.put("title", "מבזק");
        data.put("message", "הריבית לא תשתנה");
        Robolectric.setupService(GlobesFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("/topics/general", data));
        // The notification is looked up by the numeric value of did, so the service must post it
        // under that id.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001000002);
        assertEquals("מבזק", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("הריבית לא תשתנה", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what tapping the notification would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        host.launch(tap);
        Activity a = host.settle(3000, 30000);
        assertEquals(DocumentSwipeActivity.class, a.getClass());
        assertEquals("1001000002", a.getIntent().getStringExtra("did"));
    }

    @Test
    public void aTappedPushIsNotOpenedAgainByALaterStart() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("from_push", true).putExtra("did", "1001000002"));
        assertEquals(DocumentSwipeActivity.class, host.settle(3000, 30000).getClass());
        // This launch carries no extras, so reaching the article here would mean the earlier push
        // was handled twice.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        assertEquals(MainActivity.class, host.settle(3000, 30000).getClass());
    }
}
