package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import landaZo.common.SpotCallback;
import landaZo.common.SpotException;
import landaZo.common.UserStatus;
import landaZo.core.presentation.navigation.NavigationActivity;
import landaZo.sdk.LandaZo;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static AppHost start() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        host.settle(2000, 30000);
        return host;
    }

    // Logs the app's user in, which leads on through SSO to the comments of post 1001000004.
    static Class<?> logIn(AppHost host) {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra("didToGetComments", "1001000004"));
        host.type("etEmail", "dana@mail.example");
        host.type("etPassword", "dana1234");
        host.click("btnLogReg", -1);
        return host.settle(3000, 40000).getClass();
    }

    @Test
    public void commentsScreenShowsThePostsCommentsAndShowMoreOpensTheConversation() throws Exception {
        AppHost host = start();
        Definitions.commentSSO = false;
        host.launch(new Intent(app, ArticleCommentsActivity.class).putExtra("didToGetComments", "1001000001"));
        host.settle(2000, 20000);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.contains("יום טוב לבורסה, סוף סוף") && t.contains("הדולר ירד שוב"));
        host.click("landazo_core_button_show_comments", -1);
        assertEquals(NavigationActivity.class, host.settle(2000, 20000).getClass());
        t = host.texts();
        assertTrue(t.toString(), t.contains("נראה מה יהיה מחר"));
    }

    @Test
    public void appUserLogsInToCommentsThroughSSO() throws Exception {
        AppHost host = start();
        assertEquals(ArticleCommentsActivity.class, logIn(host));
        assertTrue(Helper.getPrefBool(app, "comment_user_settings_validated_v_3"));
        assertTrue(host.texts().toString(), host.texts().contains("המשכנתאות ימשיכו להיות יקרות"));
        final UserStatus[] status = new UserStatus[1];
        LandaZo.INSTANCE.getUserLoginStatus(new SpotCallback<UserStatus>() {
            @Override public void onSuccess(UserStatus s) { status[0] = s; }
            @Override public void onFailure(SpotException e) { }
        });
        host.settle(1000, 5000);
        assertEquals(UserStatus.SSOLoggedIn.INSTANCE, status[0]);
    }
}
