/*
 * Tests the settings menu reached through LoginTest.openSettings. The first test checks that the
 * rows change with sign-in and that each row with a screen opens it, with back returning to
 * settings. It also checks that account removal asks first, and that signing out restores the
 * guest menu and then goes home. The other tests toggle push topics, where a login-only topic is
 * subscribed only once login succeeds. They also move the font-size bar to check the stored step
 * and the restored position.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.firebase.messaging.FirebaseMessaging;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void menuOpensItsScreensAndFollowsSignInAndOut() throws Exception {
        AppHost host = LoginTest.openSettings();
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("שלום, אורח", "התחברות", "הרשמה", "גודל גופן", "התראות", "סדר מדורים")));
        assertFalse(host.texts().contains("התנתקות"));
        LoginTest.signIn(host, "dana@mail.example", "dana1234");
        host.click("btn_home", -1);
        host.settle(500, 5000);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("שלום, דנה", "כתבות שמורות", "סוכן חדשות", "התנתקות", "גודל גופן")));
        // rows: saved items, news agent, sign out, remove account, separator, font size, push, folder order
        Class<?>[] screens = {NodeSingleActivity.class, NewsAgentActivity.class, null, null, null, FontSizeActivity.class, NotificationsActivity.class, FoldersOrderActivity.class};
        // Rows with no screen are null and skipped, but they still count, so i is also the rlMain
        // index of that row.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            host.click("rlMain", i);
            assertEquals(screens[i], host.settle(1000, 10000).getClass());
            host.back();
            assertEquals(SettingsActivity.class, host.settle(500, 5000).getClass());
        }
        // removing the account asks first, in its own words
        host.click("rlMain", 3);
        host.settle(500, 5000);
        assertTrue(host.texts().toString(), host.texts().contains(host.current().getString(R.string.dialog_remove_user_msg)));
        // button2 is the dialog's negative button; the test then signs out with row 2 instead of
        // removing the account.
        host.click("button2", -1);
        host.settle(500, 5000);
        host.click("rlMain", 2);
        // A short settle lets the menu show the guest rows before the app moves on to home, which
        // the next settle waits for.
        host.settle(100, 100);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("שלום, אורח", "התחברות")));
        assertEquals(MainActivity.class, host.settle(1500, 10000).getClass());
        assertTrue(TextUtils.isEmpty(Helper.getUserID(host.current())));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> topics() throws Exception {
        Field f = FirebaseMessaging.class.getDeclaredField("topics");
        f.setAccessible(true);
        return (Set<String>) f.get(FirebaseMessaging.getInstance());
    }

    /**
     * getChildAt counts only the list's visible children, so row is a position on screen, not in
     * the adapter.
     */
    private static void tapTopic(AppHost host, int row) {
        ((ListView) host.find("lstPushlMenuItems").get(0)).getChildAt(row).findViewById(R.id.rlMain).performClick();
        host.settle(500, 5000);
    }

    @Test
    public void pushTopicsSubscribeAndTheMustLoginTopicAsksForLogin() throws Exception {
        AppHost host = LoginTest.openSettings();
        // A guest's menu has no signed-in rows, so here push is row 4 and font size row 3, against
        // 6 and 5 for a signed-in reader.
        host.click("rlMain", 4); // push
        assertEquals(NotificationsActivity.class, host.settle(500, 5000).getClass());
        tapTopic(host, 0);
        assertTrue(topics().toString(), topics().contains("news_flash"));
        tapTopic(host, 0);
        assertFalse(topics().toString(), topics().contains("news_flash"));
        // This topic needs login: tapped by a guest, it subscribes nothing and opens the login
        // screen.
        tapTopic(host, 1);
        assertFalse(topics().contains("1308"));
        assertEquals(Login.class, host.current().getClass());
        host.type("etEmail", "yoav@mail.example");
        host.type("etPassword", "yoav1234");
        host.click("btnLogReg", -1);
        // Login returns to the notifications screen and subscribes the topic that was waiting on
        // it.
        assertEquals(NotificationsActivity.class, host.settle(1000, 10000).getClass());
        assertTrue(topics().toString(), topics().contains("1308"));
        host.click("swEnableNotification", -1);
        host.settle(500, 5000);
        assertFalse(topics().toString(), topics().contains("1308"));
        // the reader who chose the capital-market topic isn't offered it again on the portal
        host.back();
        host.settle(500, 5000);
        host.back();
        assertEquals(MainActivity.class, host.settle(1000, 5000).getClass());
        host.click("btnPortal", -1);
        assertEquals(WebViewActivity.class, host.settle(1000, 5000).getClass());
        assertFalse(host.texts().toString(), host.texts().contains("התראות שוק ההון"));
    }

    @Test
    public void fontSizeSeekBarStoresTheArticleFontSize() throws Exception {
        AppHost host = LoginTest.openSettings();
        host.click("rlMain", 3); // font size
        assertEquals(FontSizeActivity.class, host.settle(500, 5000).getClass());
        TextView sample = (TextView) host.find("tvFontSizeTestText").get(0);
        float before = sample.getTextSize();
        ((SeekBar) host.find("sbFontSize").get(0)).setProgress(60);
        assertEquals("3", Helper.getPref(host.current(), "_globesFontScaleStep"));
        assertTrue(sample.getTextSize() > before);
        host.back();
        host.settle(500, 5000);
        host.click("rlMain", 3);
        host.settle(500, 5000);
        assertEquals(60, ((SeekBar) host.find("sbFontSize").get(0)).getProgress());
    }
}
