/*
 * Clicks buttons on the live screen, checks which activity each click starts, and then builds that
 * activity under Robolectric from the captured intent. The radio tests register fake media info
 * for the stream address, create MusicService, and read its private mediaPlayer field so the
 * player's state can be checked after the screen acts on it. The TV test reads the path given to
 * FullVideoView and the title text. settle() from AppTestSupport is called after each step that
 * starts or changes playback.
 */
package com.seldelin.xuudnebturulge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.mp3.MusicService;
import com.seldelin.videofragment.FullVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Live radio through the music player, live TV through FragmentVideo. */
public class XuudNebturelegActivityTest extends AppTestSupport {

    /**
     * Base address for every stream: expected sources are this plus a file name, e.g. LIVE +
     * "tv3.mp4".
     */
    private static final String LIVE = "http://www.radio.example/Media/Live/";

    /**
     * Builds a fresh live screen on every call, so the started-activity queue holds only this
     * click. If the click starts no activity, intent is null and getComponent throws, failing the
     * test.
     */
    private Intent clickOnLiveScreen(int id, Class<? extends Activity> expected) {
        Activity live = Robolectric.buildActivity(XuudNebturelegActivity.class).setup().get();
        live.findViewById(id).performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs create, start and resume; idling the main looper then runs posted tasks before
     * settle().
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return controller;
    }

    /**
     * Gives the resource id the background was inflated from, which tells the play icon from the
     * stop icon; this works only for backgrounds set from a resource.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void radioStreamPlaysInTheMusicPlayerPausesAndStopsOnLeaving() {
        // ShadowMediaPlayer only knows sources registered this way; MediaInfo sets a 30000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE + "radio1.wav"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Read by field name, so renaming mediaPlayer in MusicService breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");

        ActivityController<MongolArajoActivity> controller =
                open(MongolArajoActivity.class, clickOnLiveScreen(R.id.mongolArajo, MongolArajoActivity.class));
        Activity radio = controller.get();
        // Shows that the radio screen handed its stream to the service's player.
        assertEquals(DataSource.toDataSource(LIVE + "radio1.wav"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // While the stream plays, the button shows the stop icon.
        assertEquals(R.drawable.public_audio_stop, background(radio, R.id.play));

        // The play button toggles: the first click pauses and shows play, the second click
        // resumes.
        radio.findViewById(R.id.play).performClick();
        settle();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.public_audio_play, background(radio, R.id.play));
        radio.findViewById(R.id.play).performClick();
        settle();
        assertTrue(player.isPlaying());
        // The full teardown must also stop playback.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void radioLeftBeforeItsStreamIsFoundPlaysNothing() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE + "radio1.wav"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        // The screen is destroyed straight after setup, before the stream look-up has finished.
        Robolectric.buildActivity(MongolArajoActivity.class,
                clickOnLiveScreen(R.id.mongolArajo, MongolArajoActivity.class)).setup().pause().stop().destroy();
        settle(); // the stream look-up ends after the screen is gone
        assertFalse(player.isPlaying());
        // A null data source means the player was never given a stream.
        assertNull(shadowOf(player).getDataSource());
    }

    @Test
    public void tvStreamsPlayInTheVideoPlayerUnderTheirNames() {
        Activity tv = open(XuudNebturelegTelisActivity.class,
                clickOnLiveScreen(R.id.odonteles, XuudNebturelegTelisActivity.class)).get();
        // Each TV screen gets its own stream file and title; tv3 belongs to Mongolian TV and tv4
        // to Culture TV.
        assertEquals(LIVE + "tv3.mp4", shadowOf((FullVideoView) tv.findViewById(R.id.video)).getVideoPath());
        assertEquals("Mongolian TV", ((TextView) tv.findViewById(R.id.title)).getText().toString());

        Activity culture = open(SoyolXinjilgeTelisActivity.class,
                clickOnLiveScreen(R.id.soyolxinjilge, SoyolXinjilgeTelisActivity.class)).get();
        assertEquals(LIVE + "tv4.mp4", shadowOf((FullVideoView) culture.findViewById(R.id.video)).getVideoPath());
        assertEquals("Culture TV", ((TextView) culture.findViewById(R.id.title)).getText().toString());
    }
}
