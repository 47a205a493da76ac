/*
 * Tests the article comments flow under Robolectric. Covered are the guest view of a post's
 * comments and the full conversation with its replies rows, sort and share. Also covered are
 * reporting, the moderation status of a pending comment, signing in through the comments SSO, and
 * picking a nickname, including when saving it fails on the server. The helpers guestComments and
 * signIn run start first and then launch the comments or login screen with the post id in the
 * didToGetComments extra; CommentCreationTest reuses both. The failure test swaps the HTTP handler
 * for the app's host and restores the original in a finally block.
 */
package il.co.evrebex.android;

import static il.co.evrebex.android.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import landaZo.common.SpotCallback;
import landaZo.common.SpotException;
import landaZo.common.UserStatus;
import landaZo.core.presentation.navigation.NavigationActivity;
import landaZo.sdk.LandaZo;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the conversation's sort and tab rows leave room for its comments
public class CommentsTest {
    /**
     * The application, used to read preferences and the activities the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the splash screen and lets it settle before any other screen is launched.
     */
    private static AppHost start() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        host.settle(2000, 30000);
        return host;
    }

    @Test
    public void commentsScreenShowsThePostsCommentsAndShowMoreOpensTheConversation() throws Exception {
        AppHost host = guestComments("1001000001");
        List<String> t = host.texts();
        assertTrue(t.toString(), t.contains("יום טוב לבורסה, סוף סוף") && t.contains("הדולר ירד שוב"));
        host.click("landazo_core_button_show_comments", -1);
        // Show more opens the conversation in NavigationActivity.
        assertEquals(NavigationActivity.class, host.settle(2000, 20000).getClass());
        t = host.texts();
        assertTrue(t.toString(), t.contains("נראה מה יהיה מחר"));
        // the replies row under a comment follows what it shows: load, hide, show again
        for (String label : new String[] {"View 1 reply", "Hide replies", "View 1 reply", "Hide replies"}) {
            // Each round checks the label, clicks the replies row of the second comment, then
            // waits until the label changes, so four rounds cover load, hide, show and hide again.
            assertEquals(label, repliesRow(host));
            host.click("landazo_view_more_replies", 1);
            waitFor(host, () -> !repliesRow(host).equals(label));
        }
    }

    @Test
    public void appUserLogsInToCommentsThroughSSO() throws Exception {
        AppHost host = signIn("dana@mail.example", "dana1234", "1001000004");
        assertEquals(ArticleCommentsActivity.class, host.current().getClass());
        // This preference is set once the comment user settings are validated after login.
        assertTrue(Helper.getPrefBool(app, "comment_user_settings_validated_v_3"));
        assertTrue(host.texts().toString(), host.texts().contains("המשכנתאות ימשיכו להיות יקרות"));
        // A one-element array lets the anonymous callback hand back the status. The settle gives
        // it time to arrive; onFailure leaves it null, which fails the last assertion.
        final UserStatus[] status = new UserStatus[1];
        LandaZo.INSTANCE.getUserLoginStatus(new SpotCallback<UserStatus>() {
            @Override public void onSuccess(UserStatus s) { status[0] = s; }
            @Override public void onFailure(SpotException e) { }
        });
        host.settle(1000, 5000);
        assertEquals(UserStatus.SSOLoggedIn.INSTANCE, status[0]);
    }

    @Test
    public void articlesResponsesRowWelcomesAGuestWithLinksToTheCommentsPages() throws Exception {
        AppHost host = HomeTest.startHome();
        // For a guest, the article's responses row leads to the welcome screen instead of the
        // comments.
        ArticleTest.open(host, "הריבית נותרה ללא שינוי").findViewById(R.id.rlResponses).performClick();
        waitFor(host, () -> host.current() instanceof SSO_Welcome);
        assertTrue(host.texts().toString(), host.texts().contains("כדי להגיב יש להתחבר או להירשם, ההרשמה חינם"));
        host.click("txtLink1", -1);
        // The link's target is read from the intent the app started, taken from the shadow
        // application's queue.
        assertEquals("https://www.news-site.example/news/m/commentsabout.aspx", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The post's comments as a guest, in the pre-conversation under the article. */
    static AppHost guestComments(String post) throws Exception {
        AppHost host = start();
        // The static flag is cleared before the comments screen launches, so that screen reads it
        // as false.
        Definitions.commentSSO = false;
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ArticleCommentsActivity.class).putExtra("didToGetComments", post));
        host.settle(2000, 20000);
        return host;
    }

    /** Signs in to the app from the comments of a post; what follows runs through the comments SSO. */
    static AppHost signIn(String email, String password, String post) throws Exception {
        AppHost host = start();
        // The login screen gets the post id; the long settle after the button lets the login and
        // the comments SSO finish before the caller checks the screen.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra("didToGetComments", post));
        host.type("etEmail", email);
        host.type("etPassword", password);
        host.click("btnLogReg", -1);
        host.settle(3000, 40000);
        return host;
    }

    // The label of the second comment's replies row.
    private static String repliesRow(AppHost host) {
        return ((TextView) host.find("landazo_core_view_more_replies").get(1)).getText().toString();
    }

    /**
     * The text of the first comment in the conversation list.
     */
    private static String firstComment(AppHost host) {
        return ((TextView) host.find("landazo_core_text_content").get(0)).getText().toString();
    }

    @Test
    public void sortControlReordersTheConversationAndShareOffersTheCommentsLink() throws Exception {
        AppHost host = guestComments("1001000004");
        host.click("landazo_core_button_show_comments", -1);
        // Waits for both the sort spinner and at least one comment, since get(0) would throw on an
        // empty list.
        waitFor(host, () -> !host.find("spSorting").isEmpty() && !host.find("landazo_core_text_content").isEmpty());
        assertEquals("צפוי לגמרי", firstComment(host));
        // the server turns the online dots off, which leaves the sort control alone
        assertTrue(host.find("spSorting").get(0).isEnabled());
        ((Spinner) host.find("spSorting").get(0)).setSelection(1);
        // Selection 1 is the sort labelled Newest, checked next; the first comment changes once
        // the list is reloaded in that order.
        waitFor(host, () -> firstComment(host).equals("המשכנתאות ימשיכו להיות יקרות"));
        assertTrue(host.texts().toString(), host.texts().contains("Newest"));

        host.click("landazo_core_share_layout", 0);
        Intent chooser = null;
        // Polls the shadow application for the next started activity, idling the main looper 50 ms
        // at a time for up to 10 seconds, until the share's chooser intent shows up.
        for (long t = System.currentTimeMillis(); chooser == null && System.currentTimeMillis() - t < 10000; chooser = shadowOf(app).getNextStartedActivity()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The chooser wraps the send intent in EXTRA_INTENT; its text is the article link with the
        // comment's anchor.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.news-site.example/news/article.aspx?did=1001000004#comment-m403", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportScreenOpensWithTheReasons() throws Exception {
        AppHost host = guestComments("1001000001");
        host.click("landazo_core_more_comments", 0);
        host.settle(500, 5000);
        // The more button of the first comment opens a menu whose first text, for a guest, is
        // Report.
        assertEquals("Report", host.texts().get(0));
        host.tap("Report");
        waitFor(host, () -> host.current() instanceof NavigationActivity && host.texts().contains("Hate speech"));
        assertTrue(host.texts().toString(), host.texts().contains("Why are you reporting this comment?"));
        // the picked reason shows as chosen once the screen takes the view model's new list
        AppHost.tap(host.current().getWindow().getDecorView(), "Hate speech");
        // The test expects the tapped reason at index 1 among the radio buttons, and waits for it
        // to be checked.
        waitFor(host, () -> ((RadioButton) host.find("landazo_core_item_report_reason_radio_button").get(1)).isChecked());
    }

    @Test
    public void statusLinkOfTheUsersPendingCommentOpensItsModerationStatus() throws Exception {
        AppHost host = signIn("dana@mail.example", "dana1234", "1001000001");
        assertEquals(ArticleCommentsActivity.class, host.current().getClass());
        // The signed-in user's pending comment shows a moderation message ending in a Learn more
        // link. The link is followed by calling onClick of the first ClickableSpan in the text.
        TextView status = (TextView) host.find("landazo_core_moderation_status_message").get(0);
        assertTrue(status.getText().toString(), status.getText().toString().endsWith("Learn more"));
        ((Spanned) status.getText()).getSpans(0, status.length(), ClickableSpan.class)[0].onClick(status);
        waitFor(host, () -> host.current() instanceof NavigationActivity && host.texts().contains("Awaiting review"));
        assertTrue(host.texts().toString(), host.texts().contains("Why is my comment pending?"));
    }

    @Test
    public void newCommenterPicksANicknameAfterATakenOne() throws Exception {
        AppHost host = signIn("tal@mail.example", "tal12345", "1001000004");
        // A user without a nickname is sent to the comment user settings before the comments.
        assertEquals(UserCommentSettings.class, host.current().getClass());
        host.type("etNickName", "danak");
        host.click("btnSave", -1);
        // A taken nickname is answered with an error text placed in the nickname field itself; the
        // test then waits for save to be enabled before retrying.
        waitFor(host, () -> ((TextView) host.find("etNickName").get(0)).getText().toString().equals("הכינוי כבר תפוס"));
        waitFor(host, () -> host.find("btnSave").get(0).isEnabled());
        host.type("etNickName", "talor");
        host.click("btnSave", -1);
        assertEquals(ArticleCommentsActivity.class, host.settle(3000, 40000).getClass());
        assertTrue(Helper.getPrefBool(app, "comment_user_settings_validated_v_3"));
        assertTrue(host.texts().toString(), host.texts().contains("המשכנתאות ימשיכו להיות יקרות"));
    }

    /** A form posted to the server, as a web page does. */
    private static void post(String url, String form) throws Exception {
        // Asking for output turns the request into a POST. Reading the input stream sends it and
        // waits for the answer, and throws on an error status, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nicknameThatFailsToSaveStillOpensTheComments() throws Exception {
        // tal has no nickname yet, as in the seed, whichever test ran first
        post("https://www.news-site.example/news/login/applogin.ashx", "action=updatedetails&user_id=70004&first_name=%D7%98%D7%9C&last_name=%D7%90%D7%95%D7%A8&nick_name=");
        // The seed leaves this user without a nickname, so signing in opens the settings screen.
        AppHost host = signIn("tal@mail.example", "tal12345", "1001000004");
        assertEquals(UserCommentSettings.class, host.current().getClass());
        // the save of the user's details fails on the server; everything else it answers
        HttpHandler server = ((Map<String, HttpHandler>) System.getProperties().get("standin.routes")).get(HomeTest.HOST);
        // The body can be read only once, so it is checked for the details update, which gets a
        // 500 with no body. Any other request gets the body back as a fresh stream through
        // setStreams and goes to the original handler.
        StandInServer.route(HomeTest.HOST, ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (new String(body, StandardCharsets.UTF_8).contains("action=updatedetails")) {
                ex.sendResponseHeaders(500, -1);
                return;
            }
            ex.setStreams(new ByteArrayInputStream(body), null);
            server.handle(ex);
        });
        try {
            host.type("etNickName", "talor");
            host.click("btnSave", -1);
            // Even with the save failing, the flow must go on to the comments.
            assertEquals(ArticleCommentsActivity.class, host.settle(3000, 40000).getClass());
        } finally {
            // The original handler is put back even when the assertion fails, so later tests reach
            // the normal server.
            StandInServer.route(HomeTest.HOST, server);
        }
    }
}
