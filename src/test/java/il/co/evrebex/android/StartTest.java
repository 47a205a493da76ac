/*
 * Starts the app at the splash screen and checks that start-up ends on home, showing texts from
 * the server's home folder data: the lead headline and a breaking-news line. A start that ends
 * anywhere but home, or on home without these texts, fails with the screen's texts in the message.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
