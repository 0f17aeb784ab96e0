/*
 * Seeds the favourites database with one audio and one video favourite, then drives
 * DortaiActivity. The first tab lists audio and a tap plays it through MusicService; the second
 * lists video and a tap starts TelisJuqugActivity. Delete mode removes a row from both the list
 * and the database. MusicService must be created and the player's media info registered before the
 * tap, so playback can report a duration.
 */
package com.seldelin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.interfaces.MusicProgressListener;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.mp3.MusicService;
import com.seldelin.utils.MyDortaiSqlHaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The favourites screen (audio / video tabs, tap plays or opens, delete mode). */
public class DortaiActivityTest extends AppTestSupport {

    /**
     * Builds a favourite row; isVedio is the string "true" or "false", and the cover image name is
     * prefixed with v or a to match it.
     */
    private static DortaiModel favourite(String itemID, String isVedio, String title) {
        DortaiModel model = new DortaiModel();
        model.setItemID(itemID);
        model.setIsVedio(isVedio);
        model.setTitle(title);
        String kind = isVedio.equals("true") ? "v" : "a";
        model.setVideoFace("http://www.radio.example/Images/" + kind + itemID + ".png");
        return model;
    }

    @Test
    public void tabsListFavouritesTapPlaysOrOpensAndDeleteModeRemovesOne() {
        MyDortaiSqlHaper favourites = new MyDortaiSqlHaper(RuntimeEnvironment.getApplication());
        favourites.insertDB(favourite("1003", "false", "Morning program 3"));
        favourites.insertDB(favourite("2003", "true", "Video 2003"));
        Robolectric.buildService(MusicService.class).create();
        // Gives the shadow player a 30000 ms duration for this audio source, so the progress
        // listener can receive it as the total.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("http://www.radio.example/Media/Audio/1003.wav"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A one-element array lets the anonymous listener write the last reported total; -1 means
        // no progress came.
        final int[] duration = { -1 };
        MusicProgressTask.getInstance().addListener(new MusicProgressListener() {
            public void onProgress(int total, int current) {
                duration[0] = total;
            }

            public void onIsplaying(boolean isplay) {
            }
        });

        DortaiActivity activity = Robolectric.buildActivity(DortaiActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // Only the audio favourite shows on the first tab, although both rows were inserted.
        assertEquals(1, list.getChildCount());
        assertEquals("Morning program 3", TatagsanActivityTest.title(list));
        list.getChildAt(0).performClick();
        settle();
        assertEquals(1003, MusicProgressTask.getInstance().getItemID());
        assertEquals(30000, duration[0]);

        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1);
        settle();
        assertEquals(1, list.getChildCount());
        assertEquals("Video 2003", TatagsanActivityTest.title(list));
        list.getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelisJuqugActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2003", video.getStringExtra("itemID"));
        assertTrue(video.getBooleanExtra("isDortai", false));

        activity.findViewById(R.id.delete).performClick();
        settle();
        // Delete mode shows a delete button inside each row. Pressing it on the video row empties
        // the video list, while selectDB still returns the audio row.
        assertTrue(list.getChildAt(0).findViewById(R.id.delete).isShown());
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(0, list.getChildCount());
        assertEquals(0, favourites.selectDursDB().size());
        assertEquals(1, favourites.selectDB().size());
    }
}
