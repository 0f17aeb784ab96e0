/*
 * Three tests against the comment service over HTTP. The article's comment button does nothing
 * until the article has loaded, then passes channel 22, module 1, article 3001 and the type to
 * CommentsActivity. A logged-in user posts a comment and a reply, and the list read straight from
 * the service holds both with the right author and ReplyId. Without a session the writer stays
 * open and its error popup returns on each try. openWriter and send drive the screens; fetchList
 * and find read the list directly.
 */
package com.seldelin.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;
import com.seldelin.common.Contract;
import com.seldelin.connector.ServiceConnector;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The article and the comment list page (write and reply). */
public class CommentsActivityTest extends AppTestSupport {

    /**
     * The list the comment page shows for article 3001; fetchList reads it directly, apart from
     * the app's own parsing.
     */
    private static final String LIST = "http://www.radio.example/Service/PhoneService/Comment/"
            + "GetComments.ashx?chanelId=22&moduleId=1&articleId=3001&moduleTypeName=TextArticle";

    @Test
    public void articleShowsTextThenOpensItsCommentsAndShares() {
        DetailBiqigtMedeeActivity article = Robolectric.buildActivity(DetailBiqigtMedeeActivity.class,
                new Intent().putExtra("itemID", "3001")).setup().get();
        article.findViewById(R.id.show_comment).performClick();
        // Before the article has loaded, the comment button starts nothing.
        assertNull(shadowOf(article).getNextStartedActivity());
        settle();
        assertEquals("Session report 1", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.content)).getText().toString()
                .contains("The second paragraph gives the background."));

        article.findViewById(R.id.show_comment).performClick();
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(22, comments.getIntExtra("ChanelId", -1));
        assertEquals(1, comments.getIntExtra("ModuleId", -1));
        assertEquals(3001, comments.getIntExtra("ArticleId", -1));
        assertEquals("TextArticle", comments.getStringExtra("ModuleTypeName"));

        article.findViewById(R.id.share).performClick();
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.radio.example/Share/article/3001.html"));
    }

    @Test
    public void loggedInUserWritesACommentAndAReplyThatTheListThenHolds() throws Exception {
        // Logs in through the app's own connector; a non-null cookie afterwards is the sign of a
        // session.
        ServiceConnector.getInstance().login("tester", "secret1");
        assertNotNull(Contract.cookie);
        JSONObject list = fetchList();
        String thread = list.getString("CommentArticleID");

        // The nanoTime suffix makes the text unique, so find picks out this run's comment even if
        // the list already holds comments from earlier runs.
        String text = "comment" + System.nanoTime();
        Intent write = openWriter(thread, null);
        // A new comment carries -1 under the empty extra key, the same value the list reports as
        // ReplyId for a top-level comment.
        assertEquals(-1, write.getIntExtra("", 0));
        // isFinishing shows that the writer closed itself after a successful send.
        assertTrue(send(write, text).isFinishing());
        JSONObject comment = find(fetchList(), text);
        assertEquals("Tester", comment.getString("UserName"));
        assertEquals(-1, comment.getInt("ReplyId"));

        Intent reply = openWriter(thread, comment.getString("ID"));
        assertTrue(send(reply, "re" + text).isFinishing());
        // The reply's ReplyId is the parent comment's ID.
        assertEquals(comment.getInt("ID"), find(fetchList(), "re" + text).getInt("ReplyId"));
    }

    @Test
    public void writingWithoutSessionShowsTheErrorEachTimeForThreeSeconds() {
        // freshAppState cleared the cookie, so this send runs without a session.
        WriteCommentActivity writer = send(new Intent().putExtra("CommentArticleId", 9002), "nosession");
        assertFalse(writer.isFinishing());
        assertTrue(writer.errerPopupWindow.isShowing());
        // A second try must show the error again rather than leave the first popup to expire.
        writer.findViewById(R.id.okbtn).performClick();
        settle();
        assertTrue(writer.errerPopupWindow.isShowing());
        // Advancing the main looper's clock by three seconds runs the delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(writer.errerPopupWindow.isShowing());
        assertFalse(writer.isFinishing());
    }

    /** Opens the comment page as the article does and calls its bridge as the page would. */
    private Intent openWriter(String thread, String replyTo) {
        CommentsActivity page = Robolectric.buildActivity(CommentsActivity.class, new Intent()
                .putExtra("ChanelId", 22).putExtra("ModuleId", 1).putExtra("ArticleId", 3001)
                .putExtra("ModuleTypeName", "TextArticle")).setup().get();
        // The thread id is set directly; the check below proves it reaches the writer as an int.
        page.setCommentArticleID(thread);
        if (replyTo == null) {
            page.findViewById(R.id.a_comments_write_btn).performClick();
            // A new comment first shows a dialog; tapping no must close it and still start the
            // writer.
            Dialog askIme = ShadowDialog.getLatestDialog();
            askIme.findViewById(R.id.control_confirm_quit_no).performClick();
            assertFalse(askIme.isShowing());
        } else {
            // A reply goes straight to the writer without the dialog.
            page.replyTo(replyTo);
        }
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(Integer.parseInt(thread), write.getIntExtra("CommentArticleId", -1));
        if (replyTo != null) {
            // The reply target travels as an int under the empty key.
            assertEquals(Integer.parseInt(replyTo), write.getIntExtra("", -1));
        }
        return write;
    }

    private WriteCommentActivity send(Intent write, String text) {
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        ((TextView) writer.findViewById(R.id.a_write_comment_edittext)).setText(text);
        writer.findViewById(R.id.okbtn).performClick();
        // settle lets the send's background work and its result finish before the caller checks
        // the writer.
        settle();
        return writer;
    }

    private static JSONObject fetchList() throws Exception {
        // The \A delimiter makes next return the whole response body as one token.
        Scanner in = new Scanner(new URL(LIST).openStream(), "UTF-8").useDelimiter("\\A");
        JSONObject answer = new JSONObject(in.next());
        in.close();
        // Every answer must report IsSuccessful; the comments and CommentArticleID are under Data.
        assertTrue(answer.getBoolean("IsSuccessful"));
        return answer.getJSONObject("Data");
    }

    private static JSONObject find(JSONObject list, String content) throws Exception {
        JSONArray comments = list.getJSONArray("Comments");
        for (int i = 0; i < comments.length(); i++) {
            if (content.equals(comments.getJSONObject(i).getString("Content"))) {
                return comments.getJSONObject(i);
            }
        }
        // Fails the test when no comment has exactly this content.
        throw new AssertionError("not listed: " + content);
    }
}
