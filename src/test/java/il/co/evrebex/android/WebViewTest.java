/*
 * Checks how the app's web views handle links. Each test reaches a WebView screen and confirms the
 * URL it loaded, then feeds links straight to the view's WebViewClient as a tapped main-frame GET.
 * Article links with a did must be taken by the client and open the article screen with that did.
 * Other links are loaded in place with an added parameter or handed on.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /** The page's web client gets a tapped link first, and tells whether it took it. */
    private static boolean tapLink(WebView page, String link) {
        // Robolectric's shadow gives the client the app set, so no real loading happens; true
        // means the app handled the link itself.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            // Only the URL varies; the other fields describe a user tap in the main frame with no
            // headers.
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    /** An article link opens the article screen. */
    private static void tapArticleLink(AppHost host, WebView page, String link, String did) {
        assertTrue(tapLink(page, link));
        Activity doc = host.settle(1000, 10000);
        assertEquals(DocumentSingleActivity.class, doc.getClass());
        assertEquals(did, doc.getIntent().getStringExtra("did"));
    }

    private static AppHost openSettings() throws Exception {
        return LoginTest.openSettings();
    }

    @Test
    public void termsPageLoadsInTheWebViewAndItsArticleLinksOpenTheArticle() throws Exception {
        AppHost host = openSettings();
        host.click("rlMain", 1); // sign up, with the terms link
        host.settle(500, 5000);
        host.click("tvAgreementLink1", -1);
        assertEquals(WebViewActivity.class, host.settle(1000, 5000).getClass());
        WebView page = (WebView) host.find("wvMain").get(0);
        assertEquals("https://www.news-site.example/news/m/terms.aspx", shadowOf(page).getLastLoadedUrl());
        // the client service page loads in place, over https, with the app's parameter
        assertTrue(tapLink(page, "https://www.news-site.example/news/m/service.aspx"));
        assertEquals("https://www.news-site.example/news/m/service.aspx?h=3", shadowOf(page).getLastLoadedUrl());
        tapArticleLink(host, page, "https://m.news-site.example/news/article.aspx?did=1001000004", "1001000004");
    }

    @Test
    public void externalHomeItemOpensFullScreenAndItsArticleLinksOpenTheArticle() throws Exception {
        AppHost host = openSettings();
        host.back(); // home; its last item opens a page of the site
        host.settle(500, 5000);
        RecyclerView home = null;
        // Several rvItems lists exist; the one whose left edge is at x 0 is taken as the home list
        // on screen.
        for (View v : host.find("rvItems")) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (at[0] == 0) home = (RecyclerView) v;
        }
        int last = home.getAdapter().getItemCount() - 1;
        // Scrolling first lays out the last item, since findViewHolderForAdapterPosition returns
        // null for items that are not laid out.
        home.scrollToPosition(last);
        host.settle(500, 5000);
        home.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.llTextTile).performClick();
        assertEquals(WebViewFullScreenActivity.class, host.settle(1000, 5000).getClass());
        WebView page = (WebView) host.find("wvFullScreen").get(0);
        // The external item's page gets the same h=3 parameter as the in-app service page.
        assertEquals("https://www.portal.example/news/m/chadashon.aspx?h=3", shadowOf(page).getLastLoadedUrl());
        // a mail link is handed on, not loaded as a page
        assertTrue(tapLink(page, "mailto:info@news-site.example"));
        tapArticleLink(host, page, "https://www.portal.example/news/article.aspx?did=1001000003", "1001000003");
    }
}
