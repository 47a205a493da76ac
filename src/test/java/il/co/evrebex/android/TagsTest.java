/*
 * Tests the news agent, the signed-in screen of followed tags. It covers the article list, the
 * manager that sets email and push per tag and the daily sending hour, and the tag search that
 * follows and unfollows. Each change is checked against the server: the test fetches the user's
 * data with the saved user id and secret, then flattens the alerts into strings of the form tag id
 * to "email,push".
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    /** Signs in from the settings and opens the news agent there. */
    private static AppHost newsAgent(String email, String pass) throws Exception {
        AppHost host = LoginTest.openSettings();
        LoginTest.signIn(host, email, pass);
        host.click("btn_home", -1);
        host.settle(500, 5000);
        host.click("rlMain", 1); // news agent
        assertEquals(NewsAgentActivity.class, host.settle(1000, 10000).getClass());
        return host;
    }

    /** A finger on the view: down, then up unless only touching. */
    private static void touch(View v, boolean up) {
        // Down and up share one down time, with the up 50 ms later, both at point (1,1) inside the
        // view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Leaving out the up event gives only a press, not a click.
        if (up) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The followed tags as the server keeps them: tag id -> {email, push}, with the daily sending. */
    private static JSONObject alerts(Context ctx) throws Exception {
        // A plain URL request made outside the app, so the result shows what the server stored,
        // not what the app keeps.
        try (InputStream in = new URL("https://www.news-site.example/news/login/userdata.ashx?user_id=" + Helper.getUserID(ctx)
                + "&secret=" + Helper.getUserSecret(ctx)).openStream()) {
            JSONObject a = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("alerts_and_details");
            // details sits under its own key beside the tag ids, so a tag id equal to "details"
            // would overwrite it.
            JSONObject r = new JSONObject().put("details", a.get("details"));
            JSONArray l = a.getJSONArray("alerts");
            for (int i = 0; i < l.length(); i++)
                r.put(l.getJSONObject(i).getString("id"), l.getJSONObject(i).getBoolean("email") + "," + l.getJSONObject(i).getBoolean("push"));
            return r;
        }
    }

    @Test
    public void newsAgentListsTheArticlesOfFollowedTags() throws Exception {
        AppHost host = newsAgent("dana@mail.example", "dana1234");
        assertTrue(host.texts().toString(), host.texts().contains("ריבית"));
        assertTrue(host.texts().toString(), host.texts().contains("הבורסה בתל אביב ננעלה בעליות"));
        // This headline must be missing, which shows the list holds only articles of the account's
        // followed tags.
        assertFalse(host.texts().toString(), host.texts().contains("חברת תוכנה צעירה גייסה הון"));
    }

    @Test
    public void newsAgentManagerSendsEmailPushAndDailyHourToTheServer() throws Exception {
        AppHost host = newsAgent("dana@mail.example", "dana1234");
        host.click("ivTagiotSearch", -1);
        assertEquals(NewsAgentManagerActivity.class, host.settle(1000, 10000).getClass());
        // rows by name: בורסת תל אביב (7105), ריבית (7101)
        touch(host.find("chkNotification").get(0), true);
        touch(host.find("chkPushNotification").get(1), true);
        // rb1 chooses once-a-day sending, which the server reports as send_once_a_day.
        touch(host.find("rb1").get(0), true);
        host.settle(1000, 10000);
        touch(host.find("spnHours").get(0), false);
        ((Spinner) host.find("spnHours").get(0)).setSelection(4);
        host.settle(1000, 10000);
        JSONObject a = alerts(host.current());
        assertEquals("false,false", a.getString("7105"));
        assertEquals("true,true", a.getString("7101"));
        assertEquals(true, a.getJSONObject("details").getBoolean("send_once_a_day"));
        assertEquals("8", a.getJSONObject("details").getString("send_hour"));
    }

    @Test
    public void searchedTagIsFollowedAndUnfollowedOnTheServer() throws Exception {
        AppHost host = newsAgent("yoav@mail.example", "yoav1234");
        host.click("ivAddTagit2", -1);
        assertEquals(SearchTagitActivity.class, host.settle(1000, 10000).getClass());
        // The popular tags shown before any query are kept, to compare with the list that a
        // too-short query brings back.
        List<String> popular = HomeTest.texts(host.find("flSearchTagiot").get(0));
        host.type("etTagitSearchQuery", "דיו");
        host.settle(1000, 10000);
        ViewGroup found = (ViewGroup) host.find("flSearchTagiot").get(0);
        // The query matches a single tag, so its chip is child 0.
        assertEquals(1, found.getChildCount());
        assertTrue(host.texts().toString(), host.texts().contains("דיור"));
        // Clicking the found tag follows it with email on and push off; clicking it again
        // unfollows it and removes the alert from the server.
        found.getChildAt(0).performClick();
        host.settle(1000, 10000);
        assertEquals("true,false", alerts(host.current()).getString("7103"));
        found.getChildAt(0).performClick();
        host.settle(1000, 10000);
        assertFalse(alerts(host.current()).has("7103"));
        // a query cut below two letters shows the popular tags again
        host.type("etTagitSearchQuery", "ד");
        host.settle(1000, 10000);
        assertEquals(popular, HomeTest.texts(host.find("flSearchTagiot").get(0)));
    }
}
