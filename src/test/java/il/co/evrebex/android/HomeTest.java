package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static il.co.evrebex.android.AppHost.tap;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.sun.net.httpserver.HttpHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String HOST = "www.news-site.example";

    static AppHost startHome() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        waitFor(host, () -> host.current() instanceof MainActivity && pageView(host.current()) != null
                && texts(pageView(host.current())).contains("הבורסה בתל אביב ננעלה בעליות"));
        return host;
    }

    /** The home pager's page in view, and its texts. */
    static View pageView(Activity a) {
        ViewPager2 vp = a.findViewById(R.id.viewpager);
        RecyclerView.ViewHolder page = ((RecyclerView) vp.getChildAt(0)).findViewHolderForAdapterPosition(vp.getCurrentItem());
        return page == null ? null : page.itemView;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** From now on, the requests that the app's server gets (path and query), in order. */
    @SuppressWarnings("unchecked")
    static List<String> serverRequests() {
        HttpHandler server = ((Map<String, HttpHandler>) System.getProperties().get("standin.routes")).get(HOST);
        List<String> asked = new CopyOnWriteArrayList<>();
        StandInServer.route(HOST, ex -> { asked.add(ex.getRequestURI().toString()); server.handle(ex); });
        return asked;
    }

    static void waitFor(AppHost host, BooleanSupplier done) {
        for (long t = System.currentTimeMillis(); !done.getAsBoolean() && System.currentTimeMillis() - t < 30000; ) host.settle(100, 200);
        assertTrue(host.current() == null ? "no screen" : host.current() + " " + host.texts(), done.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics and screen: the popup's texts measured as drawn
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeListsRefreshSideMenuAndIndexTicker() throws Exception {
        AppHost host = startHome();
        Activity a = host.current();
        // the rows show the server's pictures, not the stub of a picture that did not load
        ImageView picture = pageView(a).findViewById(R.id.imHeadline);
        waitFor(host, () -> picture.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.stub_image_not_found, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // the page beside home shows its own folder's list, loaded after home's
        ViewPager2 vp = a.findViewById(R.id.viewpager);
        waitFor(host, () -> texts(((RecyclerView) vp.getChildAt(0)).findViewHolderForAdapterPosition(vp.getCurrentItem() - 1).itemView).contains("שוק ההון"));
        // the index ticker shows the server's index lines
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("ת\"א 35", "1987.42", "0.61%", "דולר שקל", "-0.22%")));
        // its portal button opens the finance portal, with the portal's one-time help popup
        host.click("btnPortal", -1);
        assertEquals(WebViewActivity.class, host.settle(1000, 5000).getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txtCapitalMarketTitle1) != null);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("התראות שוק ההון", "להפעלת ההתראות")));
        // its button and close text show whole in the popup's window
        for (String id : List.of("btnToPushSettings", "txtClose")) {
            View v = host.find(id).get(0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(id + " " + v.getWidth() + "x" + v.getHeight(), v.getHeight() > 0 && at[0] + v.getWidth() <= host.front().getWidth() && at[1] + v.getHeight() <= host.front().getHeight());
        }
        host.back(); // closes the popup, then leaves the portal
        host.settle(500, 3000);
        host.back();
        assertEquals(a, host.settle(1000, 5000));
        // home, back again, draws the index strip once (with the two copies that close its loop)
        assertEquals(host.texts().toString(), 2, Collections.frequency(host.texts(), "ת\"א 35"));

        // pulling the list down asks the server for the home folder again
        List<String> asked = serverRequests();
        host.drag(pageView(a).findViewById(R.id.rvItems), 0, 600);
        host.settle(1500, 10000);
        assertTrue(asked.toString(), asked.stream().anyMatch(q -> q.contains("fid=0")));
        assertTrue(texts(pageView(a)).toString(), texts(pageView(a)).contains("הבורסה בתל אביב ננעלה בעליות"));
        // a finger drawn up over the list scrolls it on
        host.swipe("rvItems", "up");
        host.settle(1000, 5000);
        assertTrue(((RecyclerView) pageView(a).findViewById(R.id.rvItems)).computeVerticalScrollOffset() > 0);

        // the side menu opens from the toolbar; a folder in it turns the pager to that folder's page
        host.click("rlOpenSideMenu", -1);
        host.settle(500, 3000);
        tap(a.findViewById(R.id.elvMain), "טכנולוגיה");
        host.settle(1500, 10000);
        assertTrue(texts(pageView(a)).toString(), texts(pageView(a)).containsAll(List.of("טכנולוגיה", "חברת תוכנה צעירה גייסה הון")));
        assertTrue(host.find("nav_view2").isEmpty());
        // one folder on, back returns to that folder, and the next back to the main page
        ViewPager2 pager = a.findViewById(R.id.viewpager);
        int folder = pager.getCurrentItem(), main = pager.getAdapter().getItemCount() - 1;
        pager.setCurrentItem(folder - 1, false);
        host.settle(500, 3000);
        host.back();
        host.settle(500, 3000);
        assertEquals(folder, pager.getCurrentItem());
        host.back();
        host.settle(500, 3000);
        assertEquals(main, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the whole home page is laid out
    public void menuSearchListsInstrumentsAndACustomFolderOrderKeepsTheTickerAndHeadlines() throws Exception {
        AppHost host = LoginTest.openSettings();
        LoginTest.signIn(host, "dana@mail.example", "dana1234");
        Activity a = host.current();
        // the side menu's search lists the instruments whose names start with the query
        host.click("rlOpenSideMenu", -1);
        host.settle(500, 3000);
        host.type("etSearchQuery", "ת\"א");
        host.settle(1000, 5000);
        assertTrue(texts(a.findViewById(R.id.listInstrumentSearchResult)).containsAll(List.of("ת\"א 35", "ת\"א 125")));

        // the user moves the first folder one place down; back home, the page follows that order below the breaking news and
        // the top headlines, which stay on top
        host.click("btn_home", -1);
        host.settle(500, 5000);
        host.click("rlMain", 7); // folder order
        assertEquals(FoldersOrderActivity.class, host.settle(500, 5000).getClass());
        host.click("swEnableFoldersOrder", -1);
        host.settle(500, 3000);
        RecyclerView folders = host.current().findViewById(R.id.rvFolrdersOrder);
        View first = folders.getChildAt(0), second = folders.getChildAt(1);
        host.drag(first.findViewById(R.id.tvTitle), 0, (second.getTop() - first.getTop()) * 3 / 2);
        host.settle(1000, 5000);
        host.click("btn_back", -1);
        host.settle(500, 5000);
        host.back();
        waitFor(host, () -> {
            List<String> home = texts(pageView(a));
            return host.current() == a && home.contains("נבחרות") && home.indexOf("נבחרות") < home.indexOf("למדור שוק ההון");
        });
        assertTrue(texts(pageView(a)).toString(), texts(pageView(a)).containsAll(List.of("המדדים פתחו בעליות", "הבורסה בתל אביב ננעלה בעליות")));
    }
}
