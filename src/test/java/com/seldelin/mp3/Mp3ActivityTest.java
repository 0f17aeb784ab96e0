/*
 * Exercises the audio channel screen, its player panel, the tale screen and the audio detail
 * screen against MusicService under Robolectric's shadow media player. The @Before hook registers
 * every audio source the tests play and records each new MediaPlayer, so assertPlays always checks
 * the player created last. open() builds the channel screen for a channel id and waits for its
 * lists; item(), text() and touch() are shared view helpers. The default time zone is changed by
 * one test and put back after every test.
 */
package com.seldelin.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.controls.WlgqControl;
import com.seldelin.downloadservice.DownloadService;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.utils.MyDortaiSqlHaper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio channels and the music player, played by MusicService. */
public class Mp3ActivityTest extends AppTestSupport {
    /**
     * Base of every audio data source; each tested item plays its id plus ".wav" under it.
     */
    static final String AUDIO = "http://www.radio.example/Media/Audio/";
    /**
     * Set by the create listener, so it always holds the most recently created MediaPlayer.
     */
    MediaPlayer player;
    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void startMusicService() {
        // The listener fires on every MediaPlayer construction, so a player the service creates
        // later replaces the earlier one here.
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        // ShadowMediaPlayer needs media info for a data source before it can play it; each id gets
        // a 30000 ms duration and no preparation delay, which is why the seek bar's max later
        // reads 30000.
        for (int id : new int[] { 1001, 1002, 1003, 1004, 1015, 1501, 1502, 1503, 1504 }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // The service is created before any screen opens, so the screens' players go through it.
        Robolectric.buildService(MusicService.class).create();
    }

    @After
    public void restoreZone() {
        // Without this, the Kolkata zone set by the player test would carry into later tests in
        // the same JVM.
        TimeZone.setDefault(zone);
    }

    /**
     * Checks both the source, read from the shadow, and the playing state, so a paused or
     * different item fails.
     */
    void assertPlays(int id) {
        assertEquals(DataSource.toDataSource(AUDIO + id + ".wav"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /**
     * Kept so a test can destroy the screen it opened.
     */
    ActivityController<Mp3Activity> screen;

    /**
     * The channel id travels as the "chanelId" extra, spelled as the screen reads it.
     */
    Mp3Activity open(int chanelId) {
        screen = Robolectric.buildActivity(Mp3Activity.class,
                new Intent().putExtra("chanelId", chanelId)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return screen.get();
    }

    public static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled to it and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void touch(View view, float x, float y) {
        // Down and up share one time and one point, so the view sees a tap at (x, y) rather than a
        // drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void channelShowsMenuAndTitlesLoadsMoreSwitchesMenuAndTapPlays() throws Exception {
        // Channel 17's first menu is "Programs"; its first page lists 11 rows, row 10 being the
        // load-more row.
        Mp3Activity activity = open(17);
        VerticalViewPager menu = (VerticalViewPager) activity.findViewById(R.id.viewpager);
        assertEquals("Programs", text(menu.getChildAt(0), R.id.title));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Morning program 1", text(item(list, 0), R.id.title));

        // Load more grows the list from 11 to 15 rows; tapping row 2, the third title, must then
        // play item 1003.
        item(list, 10).findViewById(R.id.loadmore).performClick();
        settle();
        assertEquals(15, list.getAdapter().getItemCount());
        item(list, 2).findViewById(R.id.title).performClick();
        settle();
        assertPlays(1003);

        // switched to and fro before any answer comes: the last menu's answer is kept
        menu.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        menu.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        menu.setCurrentItem(1);
        settle();
        // The second menu's page has 7 rows starting with "Interview 1"; an answer for menu 0
        // arriving after it must not replace it.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Interview 1", text(item(list, 0), R.id.title));
        // The player panel fragment is taken before destroy, while the fragment manager still
        // holds it.
        Object panel = activity.getSupportFragmentManager().findFragmentById(R.id.detailDuuqinMpdd);
        screen.destroy();
        // Destroying the screen must also stop playback.
        assertFalse(player.isPlaying());
        // the closed screen's player panel is no longer registered with the music singleton
        Field listeners = MusicChangeTask.class.getDeclaredField("onMusicChangeListeners");
        // The listener list is private, so it is read by reflection from the MusicChangeTask
        // singleton; only the panel's absence is checked.
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(MusicChangeTask.getInstance())).contains(panel));
    }

    @Test
    public void taleChannelOpensTheTaleWhoseEpisodeGridPlays() {
        // Channel 6 lists tales; tapping the first title starts the tale screen with tale id 5201
        // instead of playing.
        Mp3Activity activity = open(6);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        item(list, 0).findViewById(R.id.title).performClick();
        Intent tale = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailUlgerActivity.class.getName(), tale.getComponent().getClassName());
        assertEquals("5201", tale.getStringExtra("UlgerID"));

        DetailUlgerActivity ulger = Robolectric.buildActivity(DetailUlgerActivity.class, tale).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("Folk tale 1", text(ulger.getWindow().getDecorView(), R.id.title));
        // the grid's touch picks the box drawn last; its drawing is the series test's, so pick episode 2
        ((WlgqControl) ulger.findViewById(R.id.wlgqControl1)).setCheckedIndex(1);
        settle();
        // Checked index 1 is episode 2, whose audio is item 1502.
        assertPlays(1502);
    }

    @Test
    public void playerShowsProgressPausesSeeksSkipsAndItsDetailActs() {
        // half an hour off GMT: the time label must still show the position, not a time of day
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Mp3Activity activity = open(17);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        item(list, 1).findViewById(R.id.title).performClick();
        settle();
        assertPlays(1002);
        View panel = activity.getSupportFragmentManager().findFragmentById(R.id.detailDuuqinMpdd).getView();
        View play = panel.findViewById(R.id.play);
        // The play button shows the stop picture while playing and the play picture while paused,
        // checked through the resource each background was created from.
        assertEquals(R.drawable.public_audio_stop, shadowOf(play.getBackground()).getCreatedFromResId());

        // the bar's max is the duration, its position the current one; the time shows mm:ss
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SeekBar bar = (SeekBar) panel.findViewById(R.id.seekBar1);
        assertEquals(30000, bar.getMax());
        int position = bar.getProgress();
        assertTrue(position > 4000 && position <= 5100);
        assertEquals(String.format("00:%02d", position / 1000), text(panel, R.id.tvTime));

        // The first click pauses and swaps the picture; the second resumes the same item, 1002.
        play.performClick();
        settle();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.public_audio_play, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        settle();
        assertPlays(1002);

        // A tap at the bar's middle seeks to roughly half of 30000, and the check allows anything
        // between 10000 and 20000; the player must then report exactly the bar's progress, showing
        // the seek reached the player.
        touch(bar, bar.getWidth() / 2, bar.getHeight() / 2);
        settle();
        assertTrue(bar.getProgress() > 10000 && bar.getProgress() < 20000);
        assertEquals(bar.getProgress(), player.getCurrentPosition());

        // Right moves to the next row's item, 1003, and left returns to 1002, following the list
        // order.
        panel.findViewById(R.id.right).performClick();
        settle();
        assertPlays(1003);
        panel.findViewById(R.id.left).performClick();
        settle();
        assertPlays(1002);

        // Tapping the panel itself opens the detail screen for the playing item, whose title,
        // singer and lyrics must belong to item 1002.
        panel.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailMp3Activity.class.getName(), open.getComponent().getClassName());
        DetailMp3Activity detail = Robolectric.buildActivity(DetailMp3Activity.class, open).setup().get();
        settle();
        assertEquals("Morning program 2", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("Radio desk", text(detail.getWindow().getDecorView(), R.id.singerName));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.lrc).startsWith("First verse of Morning program 2"));

        // Collecting stores the item in the local database read by MyDortaiSqlHaper; only the
        // first stored row is checked.
        detail.findViewById(R.id.collection).performClick();
        assertEquals("1002", new MyDortaiSqlHaper(detail).selectDB().get(0).getItemID());
        // External storage is set to mounted first, since the download click is expected to start
        // DownloadService with the audio URL as its action.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.download).performClick();
        Intent download = shadowOf(detail).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(AUDIO + "1002.wav", download.getAction());
        detail.findViewById(R.id.share).performClick();
        // The share click starts a chooser; the send intent it wraps is taken from EXTRA_INTENT,
        // and its text must hold the item's share page path.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/Share/audio/1002.html"));
        // The comments screen gets article id 1002, module 171, channel 17 and the module type
        // name "AudioPlay" as extras.
        detail.findViewById(R.id.show_comment).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1002, comments.getIntExtra("ArticleId", 0));
        assertEquals(171, comments.getIntExtra("ModuleId", 0));
        assertEquals(17, comments.getIntExtra("ChanelId", 0));
        assertEquals("AudioPlay", comments.getStringExtra("ModuleTypeName"));
    }
}
