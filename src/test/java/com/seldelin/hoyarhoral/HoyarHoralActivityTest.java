/*
 * Drives the special-topic screens end to end under Robolectric: the news list and its article
 * link, the opinions tab, the opinion writer and the stand-alone opinion list. The first test
 * carries a uniquely named opinion from the writer screen back into both opinion lists, so each
 * later assertion depends on the earlier clicks having run in order. Replies to the list task are
 * also fed in by reflection, bypassing the network, to check what a failed or list-less answer
 * leaves on screen. The refusal checks read Robolectric's latest popup window and the background
 * runner shared through AppTestSupport.
 */
package com.seldelin.hoyarhoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The special topic's news list, opinions tab and writing an opinion. */
public class HoyarHoralActivityTest extends AppTestSupport {

    @Test
    public void newsOpenTheArticleAndAWrittenOpinionIsListed() {
        // The main looper is idled and settle() is called before any view is read, so the asserts
        // see the screen after its first load.
        HoyarHoralActivity topic = Robolectric.buildActivity(HoyarHoralActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        RecyclerView news = (RecyclerView) topic.findViewById(R.id.recyclerview);
        // Eleven rows come back for this topic; the first row is a bare TextView whose click must
        // open the article screen with the item id 3001.
        assertEquals(11, news.getAdapter().getItemCount());
        TextView first = (TextView) news.getChildAt(0);
        assertEquals("Session report 1", first.getText().toString());
        first.performClick();
        Intent article = shadowOf(topic).getNextStartedActivity();
        assertEquals(DetailBiqigtMedeeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3001", article.getStringExtra("itemID"));

        // nanoTime makes the writer name unique, so assertListed finds this run's opinion even if
        // the list already holds others.
        String name = "writer" + System.nanoTime();
        // getNextStartedActivity removes the intent it returns, so the writer activity is built
        // from that same intent and keeps whatever extras the topic passed.
        topic.findViewById(R.id.comment).performClick();
        Intent write = shadowOf(topic).getNextStartedActivity();
        assertEquals(WriteHoyarHoralCommentActivity.class.getName(), write.getComponent().getClassName());
        WriteHoyarHoralCommentActivity writer = Robolectric.buildActivity(
                WriteHoyarHoralCommentActivity.class, write).setup().get();
        ((TextView) writer.findViewById(R.id.name)).setText(name);
        String text = "opinion (" + name + ") :)";
        ((TextView) writer.findViewById(R.id.content)).setText(text);
        writer.findViewById(R.id.okbtn).performClick();
        settle();
        // The writer finishing is the sign that the opinion was accepted; a refused one leaves it
        // open, as the last test checks.
        assertTrue(writer.isFinishing());

        // The opinions tab swaps the two lists: the opinion list becomes visible and the news list
        // is set to GONE.
        topic.findViewById(R.id.setgigdel).performClick();
        settle();
        RecyclerView opinions = (RecyclerView) topic.findViewById(R.id.setgigdelrecyclerview);
        assertEquals(View.VISIBLE, opinions.getVisibility());
        assertEquals(View.GONE, news.getVisibility());
        assertListed(opinions, name, text);

        // A fresh opinion list screen must show the same opinion, so it has to be stored where
        // both screens read it, not only in the topic screen's adapter.
        HoyarHoralCommentActivity list = Robolectric.buildActivity(HoyarHoralCommentActivity.class).setup().get();
        settle();
        assertListed((RecyclerView) list.findViewById(R.id.recyclerview), name, text);
    }

    @Test
    public void anOpinionListReplyWithoutItsListShowsNone() throws Exception {
        HoyarHoralActivity topic = Robolectric.buildActivity(HoyarHoralActivity.class).setup().get();
        HoyarHoralCommentActivity list = Robolectric.buildActivity(HoyarHoralCommentActivity.class).setup().get();
        // The first reply reports failure, the second success with an empty data object and no
        // list; each is wrapped in the callback call the tasks receive, and each goes to both
        // screens.
        for (String reply : new String[] { "{\"IsSuccessful\":false,\"ErrorMessage\":\"busy\"}",
                "{\"IsSuccessful\":true,\"Data\":{}}" }) {
            deliver(topic, "LoadSetgigdel", "success_jsonpCallback_84(" + reply + ")");
            deliver(list, "LoadSetgigdel", "success_jsonpCallback_84(" + reply + ")");
        }
        // Whatever reply came last, each screen still holds exactly one row, and the two screens
        // agree.
        assertEquals(1, ((RecyclerView) topic.findViewById(R.id.setgigdelrecyclerview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** Hands a reply to the screen's list task as if the comment server had sent it. */
    private static void deliver(Object screen, String task, String reply) throws Exception {
        // The task is looked up as an inner class named Screen$Task; its constructor takes the
        // enclosing screen, which is how a non-static inner class is built by reflection. Calling
        // onPostExecute directly hands the reply over on the test thread without running
        // doInBackground.
        Class<?> type = Class.forName(screen.getClass().getName() + "$" + task);
        Constructor<?> make = type.getDeclaredConstructor(screen.getClass());
        make.setAccessible(true);
        Method post = type.getDeclaredMethod("onPostExecute", String.class);
        post.setAccessible(true);
        post.invoke(make.newInstance(screen), reply);
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so the opinion must be among
     * the laid-out children; rows without a name view are skipped, and the first name match must
     * also carry the exact opinion text.
     */
    private static void assertListed(RecyclerView opinions, String name, String text) {
        for (int i = 0; i < opinions.getChildCount(); i++) {
            TextView writerName = (TextView) opinions.getChildAt(i).findViewById(R.id.name);
            if (writerName != null && name.equals(writerName.getText().toString())) {
                TextView opinion = (TextView) opinions.getChildAt(i).findViewById(R.id.content);
                assertEquals(text, opinion.getText().toString());
                return;
            }
        }
        throw new AssertionError("opinion not listed");
    }

    /**
     * Two refusals in a row: a missing name with some text, then a name with empty text.
     */
    @Test
    public void anEmptyNameOrOpinionIsRefusedWithoutSending() {
        WriteHoyarHoralCommentActivity writer = Robolectric.buildActivity(
                WriteHoyarHoralCommentActivity.class).setup().get();
        ((TextView) writer.findViewById(R.id.content)).setText("opinion");
        writer.findViewById(R.id.okbtn).performClick();
        assertRefused(writer);

        ((TextView) writer.findViewById(R.id.name)).setText("writer");
        ((TextView) writer.findViewById(R.id.content)).setText("");
        writer.findViewById(R.id.okbtn).performClick();
        assertRefused(writer);
    }

    /**
     * The latest popup must be a message rather than progress, since its progress bar is gone; the
     * background runner must find nothing to run, and the writer must stay open. Dismissing the
     * popup lets the second check see a newly shown popup instead of this one.
     */
    private void assertRefused(WriteHoyarHoralCommentActivity writer) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.progressBar1).getVisibility());
        assertEquals(0, background.runAll());
        assertFalse(writer.isFinishing());
        popup.dismiss();
    }
}
