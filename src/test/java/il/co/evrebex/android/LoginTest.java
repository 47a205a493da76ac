/*
 * Drives the app through AppHost as a user would, from the splash screen to the settings and on to
 * the sign-in and registration screens, and checks where each flow ends. openSettings and signIn
 * are steps meant to run in that order, since signIn starts from the guest settings screen
 * openSettings leaves. The tests cover a rejected then accepted password, an activation that
 * completes only once the mailed link is opened, the password reminder for unknown and known
 * addresses, and social buttons whose requests come back cancelled.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** Starts the app and opens the settings with the toolbar's person icon. */
    static AppHost openSettings() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        host.settle(2000, 30000);
        host.click("btn_home", -1);
        host.settle(500, 5000);
        return host;
    }

    /** From the settings of a guest: sign in, which returns home. */
    static void signIn(AppHost host, String email, String pass) {
        host.click("rlMain", 0);
        host.settle(500, 5000);
        host.type("etEmail", email);
        host.type("etPassword", pass);
        host.click("btnLogReg", -1);
        host.settle(1000, 10000);
    }

    @Test
    public void signInChecksThePasswordAndGreetsTheUser() throws Exception {
        AppHost host = openSettings();
        signIn(host, "dana@mail.example", "wrong");
        assertEquals(Login.class, host.current().getClass());
        // The message is the screen's texts, so a failure shows what was shown instead of the
        // error.
        assertTrue(host.texts().toString(), host.texts().contains("דוא\"ל או סיסמה שגויים"));
        // Only the password is retyped; the email typed by signIn stays in its field.
        host.type("etPassword", "dana1234");
        host.click("btnLogReg", -1);
        assertEquals(MainActivity.class, host.settle(1000, 10000).getClass());
        host.click("btn_home", -1);
        host.settle(500, 5000);
        assertTrue(host.texts().toString(), host.texts().contains("שלום, דנה"));
    }

    @Test
    public void registrationWaitsUntilTheActivationLinkWasOpened() throws Exception {
        AppHost host = openSettings();
        host.click("rlMain", 1); // sign up
        host.settle(500, 5000);
        // the terms start accepted, as the code sends them, and no warning shows
        assertTrue(((CheckBox) host.find("chkLogin").get(0)).isChecked());
        assertFalse(host.texts().contains("יש לאשר את תנאי השימוש"));
        // the stand-in server prints the mail it sends
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // Capture starts before the register click because the mail with the link is printed while
        // that request is handled; autoflush puts every println in the buffer at once.
        System.setOut(new PrintStream(mail, true));
        try {
            host.type("etEmail", "gal@mail.example");
            host.type("etPassword", "gal12345");
            host.click("btnLogReg", -1);
            assertEquals(EmailActivation.class, host.settle(1000, 10000).getClass());
        } finally {
            // Restored in finally so a failing assertion does not leave later output captured.
            System.setOut(out);
        }
        // Resuming before the link is opened must keep the user on the activation screen with the
        // not-yet-verified message.
        host.click("btnResume", -1);
        host.settle(1000, 10000);
        assertEquals(EmailActivation.class, host.current().getClass());
        assertTrue(host.texts().contains("המייל טרם אומת"));
        // The link is the run of non-whitespace after the address, read from the captured output
        // as UTF-8.
        Matcher link = Pattern.compile("activation link for gal@mail.example: (\\S+)").matcher(mail.toString("UTF-8"));
        assertTrue(mail.toString("UTF-8"), link.find());
        // Requesting the link is what marks the address verified; the stream is closed unread.
        new URL(link.group(1)).openStream().close();
        host.click("btnResume", -1);
        assertEquals(MainActivity.class, host.settle(1000, 10000).getClass());
        assertEquals("lgdin", Helper.getUserStatus(host.current()));
    }

    @Test
    public void passwordReminderIsSentToAKnownAddress() throws Exception {
        AppHost host = openSettings();
        host.click("rlMain", 0);
        host.settle(500, 5000);
        host.click("tvPassReminder", -1);
        host.type("etRemindEmail", "nobody@mail.example");
        host.click("btnForgotPass", -1);
        host.settle(1000, 10000);
        assertTrue(host.texts().toString(), host.texts().contains("כתובת הדוא\"ל אינה רשומה"));
        host.type("etRemindEmail", "dana@mail.example");
        host.click("btnForgotPass", -1);
        host.settle(1000, 10000);
        assertTrue(host.texts().toString(), host.texts().contains("שלחנו קישור לכתובת dana@mail.example"));
    }

    @Test
    public void facebookAndGoogleEndCancelledOnLogin() throws Exception {
        AppHost host = openSettings();
        host.click("rlMain", 0);
        Activity login = host.settle(500, 5000);
        host.click("btnFacebookLoginParent", -1);
        host.settle(500, 5000);
        host.click("btnGoogleLoginParent", -1);
        // no sign-in app answers the request, so it comes back cancelled
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After the cancelled result the same Login instance stays in front.
        assertEquals(login, host.settle(500, 5000));
        // No user id was stored, so neither button signed anyone in.
        assertTrue(TextUtils.isEmpty(Helper.getUserID(login)));
    }
}
