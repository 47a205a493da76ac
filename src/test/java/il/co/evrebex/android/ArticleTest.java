/*
 * Robolectric tests that drive the app through an AppHost. Each test starts at home, opens an
 * article by tapping its title, and then reads what the page loaded into its WebView. They cover
 * sharing, pinch zoom, swiping to the next article, tag and author pages, saving that asks to log
 * in first, the block after the free views and an article link opened from outside. open, body and
 * docPage locate the current article and its HTML, and fingers with pinchOut build multi-touch
 * gestures. Conditions are awaited with HomeTest.waitFor while the host runs the app.
 */
package il.co.evrebex.android;

import static il.co.evrebex.android.AppHost.tap;
import static il.co.evrebex.android.FolderTest.pageOf;
import static il.co.evrebex.android.FolderTest.pageTexts;
import static il.co.evrebex.android.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import io.piano.android.composer.Composer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Gives the HTML last passed to the page's wvText through loadDataWithBaseURL. With no page or
     * nothing loaded it returns "", so contains checks just fail instead of throwing.
     */
    static String body(View page) {
        ShadowWebView.LoadDataWithBaseURL d = page == null ? null : shadowOf((WebView) page.findViewById(R.id.wvText)).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    static View docPage(AppHost host) {
        // Null unless the current activity is a DocumentSwipeActivity. Otherwise it is the view of
        // the page that FolderTest.pageOf gives for the pager.
        return host.current() instanceof DocumentSwipeActivity ? pageOf(host.current(), R.id.viewDocPager).getView() : null;
    }

    /** Taps the home list's row with that title (a capital-market article) and waits for the article's body, closing that folder's one-time help popup. */
    static View open(AppHost host, String title) {
        tap(HomeTest.pageView(host.current()), title);
        // Waits until the body holds a closing paragraph tag and the help popup's heading is among
        // the texts of the window in front.
        waitFor(host, () -> body(docPage(host)).contains("</p>") && host.texts().contains("התראות שוק ההון"));
        // An n of -1 clicks the visible txtClose itself, which closes the popup.
        host.click("txtClose", -1);
        // Checks that the page shows the article that was tapped, not a neighbour.
        assertEquals(title, ((android.widget.TextView) docPage(host).findViewById(R.id.txtViewDocumentTitle)).getText().toString());
        return docPage(host);
    }

    /**
     * Builds one touchscreen event with a finger for each x, ids 0, 1 and so on, all at y 50. Down
     * time and event time are both t.
     */
    static MotionEvent fingers(long t, int action, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = 50;
        }
        return MotionEvent.obtain(t, t, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers spread apart over the view. */
    static void pinchOut(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 60));
        // The pointer index 1 shifted into the action marks the second finger as the one going
        // down.
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        // For d from 10 to 50 the fingers move from 60 and 260 to 10 and 310, so the gap between
        // them grows from 200 to 300.
        for (int d = 10; d <= 50; d += 10) v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 60 - d, 260 + d));
        // The second finger lifts at its last place first, then the first finger lifts.
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310));
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_UP, 10));
    }

    @Test
    public void readShareFontSizeSwipeTagAndAuthor() throws Exception {
        AppHost host = HomeTest.startHome();
        View page = open(host, "הריבית נותרה ללא שינוי");
        // The body is passed as the message, so a failure prints the loaded HTML.
        assertTrue(body(page), body(page).contains("ההחלטה הבאה צפויה בעוד שישה שבועות."));
        // a guest on the meter gets the counter banner above the article, with its purchase button
        waitFor(host, () -> page.findViewById(R.id.llTopMessage).isShown() && page.findViewById(R.id.btnTopPurchaseMessage).isShown());
        assertEquals("קריאה ללא הגבלה במינוי דיגיטלי", ((android.widget.TextView) page.findViewById(R.id.tvTagitEventMessage)).getText().toString());

        // share offers the article's link to the apps that send text
        tap(page, "שיתוף");
        // Read straight from the application's shadow right after the tap. This consumes the
        // intent before the host's settle would launch it as an activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joined into one string so a single assert checks both the chooser and the send action.
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        assertEquals("https://www.news-site.example/news/article.aspx?did=1001000004", send.getStringExtra(Intent.EXTRA_TEXT));

        // spreading two fingers on the text makes it one step larger
        WebView text = page.findViewById(R.id.wvText);
        int size = text.getSettings().getDefaultFontSize();
        pinchOut(text);
        // One pinch step adds 3, so a default size of 16 must become 19.
        assertEquals(size + 3, text.getSettings().getDefaultFontSize());

        // a swipe brings the neighbouring article
        host.drag(host.current().findViewById(R.id.viewDocPager), 250, 0);
        // Waits for the pager's texts and for the new page's body, since the WebView loads after
        // the page appears.
        waitFor(host, () -> pageTexts(host.current(), R.id.viewDocPager).contains("הבורסה בתל אביב ננעלה בעליות")
                && body(docPage(host)).contains("מחזור המסחר היה נמוך מהממוצע"));

        // its tag opens the tag's page, its author the author's page
        tap(docPage(host), "בורסת תל אביב");
        waitFor(host, () -> host.current() instanceof NodeSingleActivity && host.texts().contains("מניות האנרגיה בלטו לחיוב"));
        // The tag page must list other articles, not the one just read.
        assertFalse(host.texts().contains("הריבית נותרה ללא שינוי"));
        host.back();
        waitFor(host, () -> host.current() instanceof DocumentSwipeActivity);
        // The author's name on the same article opens a page that lists it.
        tap(docPage(host), "נועה ברק");
        waitFor(host, () -> host.current() instanceof NodeSingleActivity && host.texts().contains("הריבית נותרה ללא שינוי"));
    }

    @Test
    public void savingAsksToLogInAndTheSavedListShowsTheArticle() throws Exception {
        AppHost host = HomeTest.startHome();
        open(host, "הריבית נותרה ללא שינוי");
        // A guest who saves an article is sent to Login first.
        host.click("btnFavItem", -1);
        waitFor(host, () -> host.current() instanceof Login);
        host.type("etEmail", "yoav@mail.example");
        host.type("etPassword", "yoav1234");
        host.click("btnLogReg", -1);
        // After logging in, Login finishes and the host returns to the article.
        waitFor(host, () -> host.current() instanceof DocumentSwipeActivity);
        // btn_home on the page opens SettingsActivity, which lists the saved articles.
        docPage(host).findViewById(R.id.btn_home).performClick();
        waitFor(host, () -> host.current() instanceof SettingsActivity && host.texts().contains("כתבות שמורות"));
        tap(host.current().getWindow().getDecorView(), "כתבות שמורות");
        waitFor(host, () -> host.current() instanceof NodeSingleActivity && host.texts().contains("הריבית נותרה ללא שינוי"));
    }

    @Test
    public void afterTheFreeViewsTheBodyIsHiddenBehindTheBlock() throws Exception {
        // a reader who has used up the free views of the meter
        RuntimeEnvironment.getApplication().getSharedPreferences("piano_meter", 0).edit().putInt("views", Composer.MAX_VIEWS).commit();
        AppHost host = HomeTest.startHome();
        tap(HomeTest.pageView(host.current()), "הריבית נותרה ללא שינוי");
        // Waits for the block's own text in the body.
        waitFor(host, () -> body(docPage(host)).contains("להמשך קריאה"));
        // The opening paragraph still shows, while the later sentence is left out of the body.
        assertTrue(body(docPage(host)), body(docPage(host)).contains("הוועדה המוניטרית החליטה היום להשאיר את הריבית ללא שינוי."));
        assertFalse(body(docPage(host)), body(docPage(host)).contains("ההחלטה הבאה צפויה"));
    }

    @Test
    public void anArticleLinkOpensTheArticleAlone() throws Exception {
        // A fresh host rather than HomeTest.startHome, so the app starts from the link alone.
        AppHost host = new AppHost();
        // A VIEW intent for the splash screen carrying the article's address with its did.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news-site.example/news/article.aspx?did=1001000006"),
                RuntimeEnvironment.getApplication(), SplashScreen.class));
        waitFor(host, () -> host.current() instanceof DocumentSingleActivity && host.texts().contains("כלי בינה מלאכותית נכנסים למשרדים"));
        Activity a = host.current();
        // The single-article layout holds wvText inside llSingleDocumentContent, where body looks
        // for it. a keeps the activity that was checked above.
        waitFor(host, () -> body(a.findViewById(R.id.llSingleDocumentContent)).contains("רוב המשיבים אמרו שהכלים חוסכים להם זמן."));
    }
}
