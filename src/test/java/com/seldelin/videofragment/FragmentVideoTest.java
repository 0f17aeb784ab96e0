/*
 * Plays a video and a TV series in the screens that host FragmentVideo and checks what the player
 * controls do. The video screen is opened with channel 16 and item 2003. The tests drive it
 * through playback, seeking, a stop and resume, full screen, volume, favourites, download, share
 * and comments. The series test opens the series screen twice. From a channel, an episode grid
 * switches episodes; for a finished download, the file plays from external storage without the
 * grid. Each step asserts on the shadowed VideoView, the started intent or service, or the rows
 * the screen stores.
 */
package com.seldelin.videofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.controls.WlgqControl;
import com.seldelin.download.DownloadModel;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadService;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.utils.MyDortaiSqlHaper;
import com.seldelin.vedio.VedioActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Playing a video and TV series: FragmentVideo in the screens that host it. */
public class FragmentVideoTest extends AppTestSupport {

    private static final String MEDIA = "http://www.radio.example/Media/Video/";

    /**
     * Sends one event whose down time and event time are both now, with no modifier keys. A tap is
     * a DOWN followed by an UP at the same point.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Runs setup, the main looper and settle() before returning the controller rather than the
     * activity. The test can then drive later lifecycle steps such as pause, stop and restart.
     */
    private <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return controller;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ActivityController<VedioActivity> openVideo() {
        // As the video lists open it (FragmentVerticalSlidingArticle, SliderFragment).
        return open(VedioActivity.class, new Intent().putExtra("chanelId", 16).putExtra("itemID", "2003"));
    }

    @Test
    public void videoPlaysPausesSeeksResumesAndSwitchesToARelatedItem() {
        ActivityController<VedioActivity> controller = openVideo();
        VedioActivity activity = controller.get();
        FullVideoView view = (FullVideoView) activity.findViewById(R.id.video);
        ShadowVideoView video = shadowOf(view);
        // The video path is the media base followed by the item ID and .mp4.
        assertEquals(MEDIA + "2003.mp4", video.getVideoPath());
        assertTrue(view.isPlaying());
        assertEquals("Evening news 3", text(activity, R.id.name));

        // A duration of 200000 ms is 3 minutes 20 seconds. Once prepared, the seek bar's maximum
        // is 200000 and the time reads 00:00/03:20.
        video.setDuration(200000);
        video.getOnPreparedListener().onPrepared(null);
        settle();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);
        assertEquals(200000, seekBar.getMax());
        assertEquals("00:00/03:20", text(activity, R.id.time));

        // Play toggles to paused. The tap in the middle of the bar then seeks to about half of
        // 200000, checked within a wide band, and starts playback again.
        activity.findViewById(R.id.play).performClick();
        assertFalse(view.isPlaying());
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        assertTrue(seekBar.getProgress() > 50000 && seekBar.getProgress() < 150000);
        // The player follows the bar exactly, so the player position and the bar's progress match.
        assertEquals(seekBar.getProgress(), view.getCurrentPosition());
        assertTrue(view.isPlaying());
        // Back from another screen (comments), it goes on from where it was.
        int position = seekBar.getProgress();
        // Stops the screen as when another screen opens over the player.
        controller.pause().stop();
        view.seekTo(0); // a stopped VideoView loses its surface and its place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(position, seekBar.getProgress()); // no progress updates while stopped
        // After restart, start and resume, the player is back at the saved position rather than at
        // 0.
        controller.restart().start().resume();
        assertEquals(position, view.getCurrentPosition());
        // A seek after resuming shows on the bar within a second, so progress updates run again.
        view.seekTo(position + 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(position + 1000, seekBar.getProgress()); // and again once resumed

        // The related list below (channel 16, first module) switches the video in place.
        activity.findViewById(R.id.fristImg).performClick();
        // The first related item is 2001. It replaces the path in place instead of starting a
        // screen.
        settle();
        assertEquals(MEDIA + "2001.mp4", video.getVideoPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenVolumeFavouriteDownloadShareAndComments() {
        ActivityController<VedioActivity> controller = openVideo();
        VedioActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());

        // Full screen, Back leaves it, and the button goes full screen again at the first tap.
        for (int round = 0; round < 2; round++) {
            // The full button asks for landscape and stretches the video to MATCH_PARENT height,
            // which is -1. The landscape configuration is then delivered by hand, after which the
            // title bar is gone.
            activity.findViewById(R.id.full).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertEquals(-1, activity.findViewById(R.id.video).getLayoutParams().height);
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(config);
            assertEquals(View.GONE, activity.findViewById(R.id.titleLayout).getVisibility());
            // Back is consumed while in landscape: it requests portrait and leaves the activity
            // running. The portrait configuration then brings the title bar back.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(activity.isFinishing());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            controller.configurationChange(config);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.titleLayout).getVisibility());
        }

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        View volume = activity.findViewById(R.id.volumeSeekbar);
        // The volume bar runs from top to bottom. A touch one pixel from the top sets the music
        // stream to its maximum, and a move to the bottom row sets it to zero.
        touch(volume, MotionEvent.ACTION_DOWN, volume.getWidth() / 2f, 1);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(volume, MotionEvent.ACTION_MOVE, volume.getWidth() / 2f, volume.getHeight() - 1);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Favouriting stores the item in the local favourites table, where it is read back by item
        // ID.
        activity.findViewById(R.id.favorite).performClick();
        assertEquals("2003", new MyDortaiSqlHaper(activity).selectDursDB().get(0).getItemID());

        // Without mounted external storage the download button starts no service. Once storage is
        // mounted, it starts DownloadService with the video URL as the action and records 2003 as
        // downloading.
        activity.findViewById(R.id.download).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.download).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(MEDIA + "2003.mp4", service.getAction());
        assertEquals("2003", new DownloadDBHelper(activity).selectDownloadingDursDB().get(0).getItemID());

        // Sharing a video goes through a chooser whose wrapped intent carries a link built from
        // the item ID.
        activity.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/Share/video/2003.html"));

        // Comments for a video are keyed by the int item ID, module 161, channel 16 and the
        // VideoPlay type name.
        activity.findViewById(R.id.show_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2003, comments.getIntExtra("ArticleId", 0));
        assertEquals(161, comments.getIntExtra("ModuleId", 0));
        assertEquals(16, comments.getIntExtra("ChanelId", 0));
        assertEquals("VideoPlay", comments.getStringExtra("ModuleTypeName"));
        // A record without a page ID opens its comments under the channel the screen came from.
        ((FragmentVideo) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentVideo))
                .getVedioModule().setPageID("");
        activity.findViewById(R.id.show_comment).performClick();
        assertEquals(16, shadowOf(activity).getNextStartedActivity().getIntExtra("ChanelId", 0));
    }

    @Test
    public void seriesEpisodeGridSwitchesEpisodesAndADownloadPlaysFromStorage() {
        // As FragmentVerticalSlidingArticle opens a series (channel 11, modules 45/46).
        TelisJuqugActivity series = open(TelisJuqugActivity.class, new Intent().putExtra("chanelId", 11)
                .putExtra("itemID", "6001").putExtra("title", "Series 1")).get();
        // The title comes from the intent, and the first episode, 2401, plays at once.
        assertEquals("Series 1", text(series, R.id.title));
        ShadowVideoView video = shadowOf((FullVideoView) series.findViewById(R.id.video));
        assertEquals(MEDIA + "2401.mp4", video.getVideoPath());
        assertEquals("Series 1, episode 1", text(series, R.id.name));
        WlgqControl grid = (WlgqControl) series.findViewById(R.id.wlgqControl1);
        // Numbers read on the blue boxes, and the selected box, drawn in the text colour, shows a blue number.
        assertTrue(ColorUtils.calculateContrast(grid.getCurrentTextColor(), Color.BLUE) >= 4.5);
        // The test takes each box as twice the text size. A tap three cells across and one cell
        // down lands on the box for episode 3, as the new path 2403 shows.
        float cell = grid.getTextSize() * 2;
        // A device draws the window, which records the boxes that a touch is tested against.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(grid, MotionEvent.ACTION_DOWN, cell * 3, cell);
        touch(grid, MotionEvent.ACTION_UP, cell * 3, cell);
        settle();
        assertEquals(MEDIA + "2403.mp4", video.getVideoPath());
        assertEquals("Series 1, episode 3", text(series, R.id.name));

        // As the downloads list (DownloadAdapter) opens a finished video.
        DownloadModel download = new DownloadModel();
        download.setVideoPath(MEDIA + "2401.mp4");
        download.setTitle("Series 1, episode 1");
        download.setIsVedio("true");
        // Opened with only a download model, the screen hides the episode layout. It plays the
        // stored file under Radio/DownLoad on external storage, named after the URL's file name
        // 2401.mp4, and shows the model's title.
        TelisJuqugActivity local = open(TelisJuqugActivity.class, new Intent().putExtra("downloadModel", download)).get();
        assertEquals(View.GONE, local.findViewById(R.id.duojiLayout).getVisibility());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Radio/DownLoad/2401.mp4",
                shadowOf((FullVideoView) local.findViewById(R.id.video)).getVideoPath());
        assertEquals("Series 1, episode 1", text(local, R.id.name));
    }
}
