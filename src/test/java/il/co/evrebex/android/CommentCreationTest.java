/*
 * Drives the comment creation screen on a phone-sized Robolectric screen through AppHost, which
 * launches screens, types, clicks and settles between steps. One test signs in through
 * CommentsTest.signIn, replies with a mention picked from the suggestions, then writes and edits a
 * comment. It ends by reopening the article by its link to check the responses count. The other
 * test, as a guest through CommentsTest.guestComments, checks that blank text cannot be posted and
 * that deleting a fresh comment leaves the shown count as it was. The private helpers share the
 * input and post button ids, so each step expects the creation screen to be in front.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Writing, replying to and editing comments on the comment creation screen, and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, as CommentsTest
public class CommentCreationTest {
    @Test
    public void userRepliesWithAMention_WritesAComment_AndEditsIt() throws Exception {
        // Signing in with this post id lands on its comments, where an existing comment offers a
        // reply button.
        AppHost host = CommentsTest.signIn("dana@mail.example", "dana1234", "1001000004");
        clickInComment(host, "המשכנתאות ימשיכו להיות יקרות", "landazo_core_button_reply");
        // The reply screen quotes the comment being answered, which the next assertion checks.
        host.settle(2000, 20000);
        assertTrue(host.texts().toString(), host.texts().contains("המשכנתאות ימשיכו להיות יקרות"));
        // An at sign and the start of a name bring up the mention suggestions; the settle lets the
        // list fill before its first row is clicked.
        host.type("landazo_core_et_comment_text", "@מיכ");
        host.settle(1500, 10000);
        host.click("mentionsRecyclerView", 0);
        // The picked mention is already in the input, so its text is read back and the reply
        // appended. The assertion expects mention and reply joined by one space, so the input ends
        // with a space after the mention.
        write(host, input(host).getText() + "צודקת");
        assertTrue(host.texts().toString(), host.texts().contains("@מיכל ש. צודקת"));

        // A new top-level comment is written, then its own menu is opened through the more button
        // of the row that shows it.
        host.click("landazo_core_text_write_comment", -1);
        write(host, "הריבית תרד בקרוב");
        clickInComment(host, "הריבית תרד בקרוב", "landazo_core_more_comments");
        host.settle(1000, 5000);
        // Edit reopens the creation screen with the comment's current text in the input, as
        // checked below.
        host.tap("Edit");
        host.settle(1500, 10000);
        assertEquals("הריבית תרד בקרוב", input(host).getText().toString());
        write(host, "הריבית תרד בעוד שנה");
        // After the edit is posted, the comment shows with an (edited) suffix.
        assertTrue(host.texts().toString(), host.texts().contains("הריבית תרד בעוד שנה (edited)"));
        // Back on the list, the edited text must show and the old one must be gone.
        host.back();
        host.settle(2000, 10000);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.contains("הריבית תרד בעוד שנה (edited)") && !t.contains("הריבית תרד בקרוב"));
        // the article's responses row counts its comments: three, the reply and the new one
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news-site.example/news/article.aspx?did=1001000004"),
                RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Opening by link goes through the splash screen; the wait must see the popup's text
        // before its close is clicked.
        HomeTest.waitFor(host, () -> host.texts().contains("התראות שוק ההון")); // the capital-market folder's one-time help popup
        host.click("txtClose", -1);
        // waitFor polls until both the article screen and the new count show, and fails after its
        // timeout.
        HomeTest.waitFor(host, () -> host.current() instanceof DocumentSingleActivity && host.texts().contains("5 תגובות"));
    }

    @Test
    public void emptyCommentIsNotPosted_AndDeletingOnesNewCommentTakesItOutOfTheCount() throws Exception {
        // The count label read before any change; the test ends by finding the same text again.
        AppHost host = CommentsTest.guestComments("1001000001");
        String count = ((TextView) host.find("tvCommentsCount").get(0)).getText().toString();
        host.click("landazo_core_button_show_comments", -1);
        host.settle(2000, 20000);
        host.click("landazo_core_text_write_comment", -1);
        host.settle(1500, 10000);
        View post = host.find("landazo_core_btn_post").get(0);
        // Spaces only must leave the post button disabled, so whitespace counts as empty text.
        host.type("landazo_core_et_comment_text", "   ");
        host.settle(500, 5000);
        assertFalse(post.isEnabled());

        // Posting a real comment that the test then deletes from its own menu.
        write(host, "תגובה למחיקה");
        assertTrue(host.texts().toString(), host.texts().contains("תגובה למחיקה"));
        clickInComment(host, "תגובה למחיקה", "landazo_core_more_comments");
        host.settle(1000, 5000);
        host.tap("Delete");
        // Delete asks for confirmation in an AlertDialog, and its positive button does the delete.
        host.settle(500, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(2000, 10000);
        assertFalse(host.texts().contains("תגובה למחיקה"));
        host.back();
        // Back returns to the pre-conversation screen, whose texts must again hold the count read
        // at the start.
        assertEquals(ArticleCommentsActivity.class, host.settle(2000, 10000).getClass());
        List<String> t = host.texts();
        assertTrue(t.toString(), t.contains(count) && !t.contains("תגובה למחיקה"));
    }

    /**
     * The comment input of the creation screen, the first view with that id.
     */
    private static TextView input(AppHost host) {
        return (TextView) host.find("landazo_core_et_comment_text").get(0);
    }

    // Types the text on the comment creation screen and posts it.
    private static void write(AppHost host, String text) {
        // Settling first lets the creation screen come to front before typing; settling after the
        // post lets the list show the result.
        host.settle(1000, 10000);
        host.type("landazo_core_et_comment_text", text);
        host.click("landazo_core_btn_post", -1);
        host.settle(2000, 20000);
    }

    // Clicks the view with that id in the list item (a comment) that shows the text.
    private static void clickInComment(AppHost host, String text, String idName) {
        // Walks up from each view with the id to its row in a RecyclerView, so the click lands on
        // the button of the comment showing the text, not the first such button in the list.
        for (View v : host.find(idName)) {
            View item = v;
            while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
            if (AppHost.withText(item, text) != null) {
                v.performClick();
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no comment shows " + text);
    }
}
