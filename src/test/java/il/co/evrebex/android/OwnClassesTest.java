/*
 * Reaches three screens through the app's UI and checks what they show: breaking news opened from
 * the home ticker and swiped by a fake drag, the folders-order list reordered by a touch drag, and
 * the personal-area tabs after sign-in. Each test starts at home() and, for pages that need a
 * user, passes through login(), which signs in and returns the screen the app goes on to.
 * pageShows and row assume the page or row asked for is already created and laid out.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens run by the app's own MivzakimSwipe, SwipeAndDragHelper and MyGlobesAdapter, reached as a person reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OwnClassesTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own AppHost.
     */
    private final AppHost host;

    public OwnClassesTest() throws Exception {
        host = new AppHost();
    }

    private Activity home() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        Activity a = host.settle(2000, 30000);
        assertEquals(MainActivity.class, a.getClass());
        return a;
    }

    /** Signs in on the login screen the app opened for a signed-out user; the app then goes on where it was asked to. */
    private Activity login() {
        // Fails unless the previous step sent the signed-out user to Login.
        assertEquals(Login.class, host.settle(1500, 15000).getClass());
        host.type("etEmail", "dana@mail.example");
        host.type("etPassword", "dana1234");
        host.click("btnLogReg", -1);
        return host.settle(2000, 20000);
    }

    private static boolean pageShows(Activity a, int page, String text) {
        ViewPager vp = a.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this finds the page at that position; a page not yet created gives null and the next
        // line throws.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // part of a title is enough.
        f.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // True only when that page is both current and holds the text.
        return vp.getCurrentItem() == page && !found.isEmpty();
    }

    private static View row(RecyclerView rv, int pos) {
        // Null for a position that is not bound, which throws here, so only rows on screen can be
        // read.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void tickerTapOpensBreakingNewsAtThatItemAndSwipesToTheNext() {
        home();
        // The first ticker view with exactly this text is clicked; if none matches, nothing opens
        // and the next assertion fails.
        for (View v : host.find("tvTicker"))
            if (((TextView) v).getText().toString().equals("הריבית לא תשתנה")) { v.performClick(); break; }
        Activity a = host.settle(1500, 10000);
        assertEquals(MivzakimSwipe.class, a.getClass());
        ViewPager2 vp = a.findViewById(R.id.viewpager);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which row
        // reads.
        RecyclerView pages = (RecyclerView) vp.getChildAt(0);
        // The pager opens at the tapped item, index 1, not at the start.
        assertEquals(1, vp.getCurrentItem());
        View page = row(pages, 1);
        assertEquals("הריבית לא תשתנה", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("09:40", ((TextView) page.findViewById(R.id.txtTime)).getText().toString());
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("הוועדה המוניטרית הודיעה על השארת הריבית."));

        vp.beginFakeDrag();
        // A negative offset drags toward the next page, and 70% of the width is past halfway, so
        // the pager settles on item 2.
        vp.fakeDragBy(-vp.getWidth() * 0.7f);
        vp.endFakeDrag();
        host.settle(1000, 5000);
        assertEquals(2, vp.getCurrentItem());
        assertEquals("גיוס חדש בהייטק", ((TextView) row(pages, 2).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void draggedFolderKeepsItsNewPlaceForTheUser() {
        Activity main = home();
        // Asked while signed out, the app first shows Login; login() then returns the
        // folders-order screen.
        Helper.goToFoldersOrderPage(main);
        Activity a = login();
        assertEquals(FoldersOrderActivity.class, a.getClass());
        host.click("swEnableFoldersOrder", -1);
        host.settle(500, 3000);
        RecyclerView rv = a.findViewById(R.id.rvFolrdersOrder);
        List<String> before = new ArrayList<>();
        // Each row's title tag is its key in the stored order; these keys in display order are the
        // baseline.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) before.add((String) row(rv, i).findViewById(R.id.tvTitle).getTag());
        // Moving the first row past two others needs at least three rows.
        assertTrue(before.toString(), before.size() >= 3);

        // press the first row's title, drag it down past two rows, let go
        View title = row(rv, 0).findViewById(R.id.tvTitle);
        int[] at = new int[2], rvAt = new int[2];
        title.getLocationInWindow(at);
        rv.getLocationInWindow(rvAt);
        // Touch coordinates are local to the RecyclerView, so the title's centre is taken relative
        // to it.
        float x = at[0] - rvAt[0] + title.getWidth() / 2f, y = at[1] - rvAt[1] + title.getHeight() / 2f;
        // Row pitch in pixels; with rows 120 px apart the final drop lands 264 px, 2.2 rows, below
        // the start.
        float step = row(rv, 1).getTop() - row(rv, 0).getTop();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 0.22 rows each, settling between them, give the drag handling a gradual
        // drag instead of one jump.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + step * 2.2f * i / 10, 0));
            host.settle(50, 100);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + step * 2.2f, 0));
        host.settle(1000, 5000);

        List<String> expected = new ArrayList<>(before);
        // The first key moves to index 2: [a, b, c, d] becomes [b, c, a, d].
        expected.add(2, expected.remove(0));
        // Compared with the saved collection's key order, so it checks what was stored, not only
        // what the list shows.
        assertEquals(expected, new ArrayList<>(Helper.getCustomFoldersOrderCollection(a).keySet()));
    }

    @Test
    public void myGlobesShowsItsTabsAndTheSignedInUsersPage() throws Exception {
        Activity main = home();
        Helper.goToMyGlobesPage(main);
        Activity a = login();
        assertEquals(MyGlobes.class, a.getClass());
        TabLayout tabs = a.findViewById(R.id.tabLayoutTopMenu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("אודות", "תיק אישי", "היסטוריה", "ניוזלטרים", "שמורות", "תגיות"), titles);
        // opened for the signed-in user on the followed tags, then the saved articles tab
        assertTrue(pageShows(a, 5, "ריבית") && pageShows(a, 5, "הבורסה בתל אביב ננעלה בעליות"));
        tabs.getTabAt(4).view.performClick();
        host.settle(1500, 10000);
        assertTrue(pageShows(a, 4, "הריבית נותרה ללא שינוי"));
        // the reading history, emptied, shows again the article read since when it is pulled to refresh
        tabs.getTabAt(2).view.performClick();
        host.settle(1500, 10000);
        host.click("txtDeleteAll", -1);
        // button1 is Android's id name for an alert dialog's positive button, which confirms the
        // delete.
        host.click("button1", -1);
        host.settle(1000, 5000);
        // Calls the history endpoint directly to record a read article for user 70001 after the
        // list was emptied.
        new URL("https://www.news-site.example/apps/history.ashx?userid=70001&itemid=1001000004&setItem=true").openStream().close();
        host.swipe("swipeRefreshSavedArticles", "down");
        host.settle(1500, 10000);
        assertTrue(pageShows(a, 2, "הריבית נותרה ללא שינוי"));
    }
}
