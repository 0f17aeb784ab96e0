/*
 * Drives the music section through DuuhugjimActivity's vertical pager. Page 0 lists tracks that
 * play on tap, page 1 lists albums with a load-more row and opens DetailQomogActivity, and page 2
 * filters singers by a letter grid and opens DetailDuuqinActivity. Before each test a MusicService
 * is created and the shadow create listener keeps the latest MediaPlayer, so assertPlays checks
 * whichever track started last. Media info exists only for three track URLs.
 */
package com.seldelin.duuhugjim;

import static com.seldelin.mp3.Mp3ActivityTest.item;
import static com.seldelin.mp3.Mp3ActivityTest.text;
import static com.seldelin.mp3.Mp3ActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.MongolianCharacterGroup;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.mp3.DetailDuuqinActivity;
import com.seldelin.mp3.DetailQomogActivity;
import com.seldelin.mp3.DetailduuqinAdapter;
import com.seldelin.mp3.MusicService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music section (charts, albums with load more, singers by letter), played by MusicService. */
public class DuuhugjimActivityTest extends AppTestSupport {
    static final String AUDIO = "http://www.radio.example/Media/Audio/";
    /**
     * The most recently created MediaPlayer, set by the shadow create listener in
     * startMusicService.
     */
    MediaPlayer player;
    DuuhugjimActivity activity;
    RecyclerView list;
    MongolianCharacterGroup letters;

    @Before
    public void startMusicService() {
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        for (int id : new int[] { 1101, 1102, 1114 }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        Robolectric.buildService(MusicService.class).create();
    }

    void assertPlays(int id) {
        // Compares the player's data source with the track's URL and requires it to be playing, so
        // a track that is prepared but not started fails.
        assertEquals(DataSource.toDataSource(AUDIO + id + ".wav"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    void open() {
        activity = Robolectric.buildActivity(DuuhugjimActivity.class).setup().get();
        // Runs queued main-looper work before the inherited settle, then looks up the list and
        // letter views that the helpers share.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        letters = (MongolianCharacterGroup) activity.findViewById(R.id.mongolianCharacterGroup1);
    }

    <T> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected screen before building it, so a tap that
        // opened a different screen fails here with its class name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = (T) Robolectric.buildActivity((Class) type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return screen;
    }

    void showPage(int page) {
        ((VerticalViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        settle();
    }

    /** Touches the centre of the letter cell (row, column) as the control draws it. */
    void touchLetter(int row, int column) {
        float size = letters.getTextSize();
        // The control is laid out as ten cells of width size with eleven equal gaps, and rows are
        // size tall with Dp2Px(8) between them. E.g. width 1110 and size 100 give gap 10, so
        // column 1 is centred at 10 + 110 + 50 = 170. If Dp2Px(8) is 16, row 1 is centred at 116 +
        // 50 = 166.
        float gap = (letters.getWidth() - size * 10) / 11;
        touch(letters, gap + column * (gap + size) + size / 2,
                row * (letters.Dp2Px(8) + size) + size / 2);
        settle();
    }

    /** The item's view once the list keeps it: pictures arrive on the app's own threads and widen the items before it. */
    View laidOut(final int position) throws Exception {
        // Scrolls and settles on every try, because pictures that arrive late change item sizes
        // and can push the target out of the kept views.
        waitUntil(() -> {
            list.scrollToPosition(position);
            settle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chartsPlayAlbumsOpenTracksAndSingersByLetterOpenSongs() throws Exception {
        open();
        // The charts page shows eleven items; tapping item 1's title plays track 1102.
        assertEquals(11, list.getAdapter().getItemCount());
        item(list, 1).findViewById(R.id.title).performClick();
        settle();
        assertPlays(1102);

        showPage(1);
        // Ten albums plus a trailing load-more row at position 10; pressing it appends two albums,
        // and the load-more row stays last at position 12.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        laidOut(10).findViewById(R.id.loadmore).performClick();
        settle();
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("Album 12", text(laidOut(11), R.id.title));
        assertEquals("Album 1", text(item(list, 0), R.id.title));
        item(list, 0).findViewById(R.id.title).performClick();
        DetailQomogActivity album = open(DetailQomogActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView tracks = (RecyclerView) album.findViewById(R.id.my_recycler_view);
        // The album screen has a header at position 0 with the album name, four tracks from
        // position 1, and one more row holding a progress bar: six in all.
        assertEquals(4 + 2, tracks.getAdapter().getItemCount());
        assertEquals("Album 1", text(item(tracks, 0), R.id.name));
        assertEquals("Song 1", text(item(tracks, 1), R.id.title));
        item(tracks, 1).findViewById(R.id.title).performClick();
        settle();
        assertPlays(1101);

        showPage(2);
        assertTrue(letters.isShown());
        assertEquals(3, list.getAdapter().getItemCount());
        touchLetter(0, 1);
        // Letter cell (0, 1), index 1, leaves a single singer on page 2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Enkhbayar", text(item(list, 0), R.id.title));
        item(list, 0).performClick();
        DetailDuuqinActivity singer = open(DetailDuuqinActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView songs = (RecyclerView) singer.findViewById(R.id.my_recycler_view);
        assertTrue(text(item(songs, 0), R.id.name).startsWith("Enkhbayar"));
        assertEquals("Song 14", text(item(songs, 2), R.id.title));
        item(songs, 2).findViewById(R.id.title).performClick();
        settle();
        assertPlays(1114);
    }

    /** An album the server does not know (IsSuccessful false, no Data) opens with no tracks. */
    @Test
    public void unknownAlbumOpensWithNoTracks() {
        DetailQomogActivity album = open(DetailQomogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailQomogActivity.class).putExtra("QomogID", "999999"));
        RecyclerView tracks = (RecyclerView) album.findViewById(R.id.my_recycler_view);
        // Only the two non-track rows remain, and the progress bar row is made invisible rather
        // than left showing.
        assertEquals(2, tracks.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, item(tracks, 1).findViewById(R.id.progressBar1).getVisibility());
        assertTrue(ServiceConnector.getInstance().getUlger("999999").isEmpty());
    }

    /** A touch selects the letter drawn under it, in every row, on a common 360dp xhdpi phone. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void letterTouchSelectsTheCellDrawnUnderIt() {
        open();
        showPage(2);
        touchLetter(1, 9);
        // Cell (row, column) maps to index row * 10 + column: (1, 9) is 19, (2, 3) is 23 with no
        // singers, and (0, 8) is 8.
        assertEquals(19, letters.getCheckedIndex());
        assertEquals("Tuya", text(item(list, 0), R.id.title));
        touchLetter(2, 3);
        assertEquals(23, letters.getCheckedIndex());
        assertEquals(0, list.getAdapter().getItemCount());
        touchLetter(0, 8);
        assertEquals(8, letters.getCheckedIndex());
        assertEquals("Nasan", text(item(list, 0), R.id.title));
    }

    /** A singer's songs that arrive before the list is first laid out are shown, as in a fresh process. */
    @Test
    public void singerSongsArrivingBeforeTheFirstLayoutAreShown() throws Exception {
        // Nulls every static View field of DetailduuqinAdapter, so no view kept from an earlier
        // test or screen is reused, as in a new process.
        for (Field field : DetailduuqinAdapter.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        ActivityController<DetailDuuqinActivity> singer = Robolectric.buildActivity(DetailDuuqinActivity.class,
                new Intent().putExtra("SingerID", 44)).create();
        // Only create() has run at this point, so the songs arrive and settle before start, resume
        // and the list's first layout.
        settle();
        singer.start().resume().visible();
        settle();
        RecyclerView songs = (RecyclerView) singer.get().findViewById(R.id.my_recycler_view);
        assertTrue(text(item(songs, 0), R.id.name).startsWith("Enkhbayar"));
        assertEquals("Song 14", text(item(songs, 2), R.id.title));
    }
}
