/*
 * Drives the photo news screen and the album screen through Robolectric, reusing the open, page
 * and started helpers from the video channel test. The first test follows one path from start to
 * end. The album list loads, and a tapped album yields an intent that is then used to build the
 * album screen. That screen's counter, description popup, share button and comment button are then
 * checked in turn. The second test checks that after menu changes only the list of the menu chosen
 * last is shown, whatever order the answers arrive in.
 */
package com.seldelin.verticalsliding;

import static com.seldelin.verticalsliding.FragmentVerticalSlidingArticleTest.open;
import static com.seldelin.verticalsliding.FragmentVerticalSlidingArticleTest.page;
import static com.seldelin.verticalsliding.FragmentVerticalSlidingArticleTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.jirogtmedee.DetialJirogtActivity;
import com.seldelin.medelel.MedelelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Photo news (MedelelActivity) and the album screen (DetialJirogtActivity). */
public class FragmentVerticalSlidingArticlePhotoTest extends AppTestSupport {

    /**
     * Opened with no channel extra, the screen still loads six pages of albums. Each page holds
     * two albums: the left one under firstText and fristImg, the right one under secondText and
     * secondImg.
     */
    @Test
    public void albumOpensWithCounterDescriptionShareAndComments() {
        MedelelActivity activity = open(MedelelActivity.class, 0);
        settle();
        ViewPager albums = (ViewPager) activity.findViewById(R.id.horizontalViewPager);
        assertEquals(6, albums.getAdapter().getCount());
        page(albums, R.id.firstText, "Photo report 1").findViewById(R.id.fristImg).performClick();
        // started() removes the intent it returns, so the call after the second click sees only
        // the intent that click started.
        Intent intent = started(activity);
        assertEquals(DetialJirogtActivity.class.getName(), intent.getComponent().getClassName());
        // Albums are passed by an int "id" extra, while videos carry a string "itemID".
        assertEquals(4001, intent.getIntExtra("id", -1));
        page(albums, R.id.secondText, "Photo report 2").findViewById(R.id.secondImg).performClick();
        assertEquals(4002, started(activity).getIntExtra("id", -1));
        // Reaching the last page asks for more, so the count grows from 6 to 7. The progress bar
        // is hidden again once the answer is shown.
        albums.setCurrentItem(5, false);
        settle();
        assertEquals(7, albums.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());

        // The intent from the first album is reused, so this screen shows album 4001, and its
        // counter reads 1/5 for five photos.
        DetialJirogtActivity album = Robolectric.buildActivity(DetialJirogtActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        TextView count = (TextView) album.findViewById(R.id.count);
        assertEquals("1/5", count.getText().toString());
        ((ViewPager) album.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Moving the pager to index 1 changes the counter to 2/5 once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/5", count.getText().toString());

        // The detail button shows a popup with the current photo's description. Back is consumed
        // by closing that popup, so the screen does not finish.
        album.findViewById(R.id.detail).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Photo 2 of Photo report 1", ((TextView) popup.getContentView()
                .findViewById(R.id.suderlegq)).getText().toString());
        assertTrue(album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK)));
        assertFalse(popup.isShowing());
        assertFalse(album.isFinishing());

        // Sharing goes through a chooser whose wrapped intent carries a link built from the album
        // ID 4001.
        album.findViewById(R.id.share).performClick();
        Intent chooser = started(album);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).contains("/Share/photoalbum/4001.html"));
        // Comments for an album are keyed by the int album ID, module 211, channel 21 and the
        // PhotosView type name.
        album.findViewById(R.id.show_comment).performClick();
        Intent comments = started(album);
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(4001, comments.getIntExtra("ArticleId", 0));
        assertEquals(211, comments.getIntExtra("ModuleId", 0));
        assertEquals(21, comments.getIntExtra("ChanelId", 0));
        assertEquals("PhotosView", comments.getStringExtra("ModuleTypeName"));
    }

    /**
     * On channel 21 the first menu lists six pages of albums and the second lists three, starting
     * at Landscape 1.
     */
    @Test
    public void aMenuChangeDropsTheFirstPageAskedForBefore() {
        MedelelActivity activity = open(MedelelActivity.class, 21);
        background.runNext(); // the channel; it asks for the first menu's first page
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1, false);
        for (int i = 0; i < 2; i++) { // each answer comes back before the next request ends
            background.runNext();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three pages starting at Landscape 1 show that the first menu's page, answered after the
        // change, was dropped. page() throws when no page shows the label.
        ViewGroup albums = (ViewGroup) activity.findViewById(R.id.horizontalViewPager);
        assertEquals(3, ((ViewPager) albums).getAdapter().getCount());
        page(albums, R.id.firstText, "Landscape 1");
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(0, false);
        settle(); // and the next menu change loads again
        assertEquals(6, ((ViewPager) albums).getAdapter().getCount());
        page(albums, R.id.firstText, "Photo report 1");
        // Two changes before either answer comes back: the last one's list shows.
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1, false);
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(0, false);
        settle();
        assertEquals(6, ((ViewPager) albums).getAdapter().getCount());
        page(albums, R.id.firstText, "Photo report 1");
    }
}
