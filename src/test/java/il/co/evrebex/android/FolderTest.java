package il.co.evrebex.android;

import static il.co.evrebex.android.AppHost.tap;
import static il.co.evrebex.android.HomeTest.texts;
import static il.co.evrebex.android.HomeTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /** The fragment page in view of a ViewPager, or null before it is built. */
    static Fragment pageOf(Activity a, int pagerId) {
        ViewPager vp = a.findViewById(pagerId);
        return vp == null || vp.getAdapter() == null ? null : (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
    }

    static List<String> pageTexts(Activity a, int pagerId) {
        Fragment f = pageOf(a, pagerId);
        return f == null || f.getView() == null ? List.of() : texts(f.getView());
    }

    @Test
    public void folderTabsFolderPageAndArticleSearch() throws Exception {
        AppHost host = HomeTest.startHome();
        // a folder with sub-folders opens from the side menu, a tab for each
        host.click("rlOpenSideMenu", -1);
        host.settle(500, 3000);
        tap(host.current().findViewById(R.id.elvMain), "מגזין");
        waitFor(host, () -> host.current() instanceof NodeSingleActivityWithTopMenu && host.texts().containsAll(List.of("מגזין", "צרכנות", "תרבות", "הכל")));
        // the tab of the page it opens on is the one selected
        TabLayout tabs = host.current().findViewById(R.id.tabLayoutTopMenu);
        assertTrue(tabs.getTabAt(((ViewPager) host.current().findViewById(R.id.viewpager)).getCurrentItem()).isSelected());
        tap(host.current().findViewById(R.id.tabLayoutTopMenu), "תרבות");
        waitFor(host, () -> pageTexts(host.current(), R.id.viewpager).containsAll(List.of("תרבות", "פסטיבל הסרטים נפתח בסוף השבוע")));
        assertFalse(pageTexts(host.current(), R.id.viewpager).contains("איך לחסוך בחשבון החשמל"));

        // an article's folder name opens that folder's own page
        tap(pageOf(host.current(), R.id.viewpager).getView(), "פסטיבל הסרטים נפתח בסוף השבוע");
        waitFor(host, () -> host.current() instanceof DocumentSwipeActivity && pageTexts(host.current(), R.id.viewDocPager).contains("תרבות"));
        tap(pageOf(host.current(), R.id.viewDocPager).getView(), "תרבות");
        waitFor(host, () -> host.current() instanceof NodeSingleActivity && host.texts().contains("פסטיבל הסרטים נפתח בסוף השבוע"));

        // article search from the side menu lists the articles that mention the words
        host.click("rlOpenSideMenu", -1);
        host.settle(500, 3000);
        host.type("etSearchQuery", "ריבית");
        host.settle(500, 3000);
        tap(host.current().findViewById(R.id.rlSearchResults), "כתבות על ריבית");
        waitFor(host, () -> host.current() instanceof NodeSingleActivity && host.texts().containsAll(List.of("הריבית נותרה ללא שינוי", "מחירי הדירות עלו ברבעון האחרון")));
        assertFalse(host.texts().contains("חברת תוכנה צעירה גייסה הון"));
    }
}
