/*
 * Exercises the download screens against files fetched over HTTP. A row is queued in
 * DownloadDBHelper, and DownloadService is created with the file URL as its intent action and then
 * started. DuuActivity or DursActivity shows the row on the downloading tab until it moves to the
 * downloaded tab. Progress goes from the download thread through DownloadProgressListenerTask to
 * open screens and the database. The tests hold, pause and resume that thread and compare the
 * local file with the server's bytes.
 */
package com.seldelin.download;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.downloadservice.DownloadCtrlListener;
import com.seldelin.downloadservice.DownloadCtrlTask;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadProgressListener;
import com.seldelin.downloadservice.DownloadProgressListenerTask;
import com.seldelin.downloadservice.DownloadService;
import com.seldelin.interfaces.MusicProgressListener;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.mp3.MusicService;
import com.seldelin.utils.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The downloads screens (downloaded / downloading tabs, pause, resume, delete, play). */
public class TatagsanActivityTest extends AppTestSupport {

    /**
     * Reads the whole response at url in 8192-byte chunks; this is the reference the downloaded
     * file must match byte for byte.
     */
    public static byte[] serverBytes(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The path a download of url is expected at: the URL's last path segment under Radio/DownLoad
     * on external storage, e.g. 2005.mp4.
     */
    public static File localFile(String url) {
        return new File(Environment.getExternalStorageDirectory(),
                "Radio/DownLoad/" + url.substring(url.lastIndexOf('/') + 1));
    }

    /** Queues a row as the download buttons do, Wi-Fi up; the service is created, not started. */
    public static ServiceController<DownloadService> queue(String itemID, String isVedio,
            String url) {
        // Builds a row that is neither finished nor failed. The list it appears on follows
        // isVedio, not the insert method called, as DownloadServiceTest shows with an audio row.
        DownloadModel row = new DownloadModel();
        row.setIsFinished("false");
        row.setIsVedio(isVedio);
        row.setItemID(itemID);
        row.setTitle("Item " + itemID);
        row.setIsFiled("false");
        row.setVideoPath(url);
        Context app = RuntimeEnvironment.getApplication();
        new DownloadDBHelper(app).inserDownloadingDurstDB(row);
        // Registers a connected Wi-Fi network on the shadow ConnectivityManager before the service
        // exists, so any connectivity check the service makes sees Wi-Fi up.
        ConnectivityManager cm =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Only create() runs here; callers call startCommand to begin the transfer, or destroy to
        // get a service that never downloads.
        return Robolectric.buildService(DownloadService.class,
                new Intent(app, DownloadService.class).setAction(url)).create();
    }

    /**
     * Title text of the list's first child; throws a NullPointerException if the list has no
     * children.
     */
    static String title(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void videoDownloadsFullyThenPlaysFromTheDownloadedTabAndDeletes() throws Exception {
        final String url = "http://www.radio.example/Media/Video/2005.mp4";
        // The landing screen only routes: duu starts DuuActivity and durs starts DursActivity,
        // whose intent is reused below to open that screen.
        TatagsanActivity start = Robolectric.buildActivity(TatagsanActivity.class).setup().get();
        start.findViewById(R.id.duu).performClick();
        assertEquals(DuuActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.durs).performClick();
        Intent durs = shadowOf(start).getNextStartedActivity();
        assertEquals(DursActivity.class.getName(), durs.getComponent().getClassName());

        ServiceController<DownloadService> service = queue("2005", "true", url);
        DursActivity activity = Robolectric.buildActivity(DursActivity.class, durs).setup().get();
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.verticalViewPager1);
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        settle();
        // Tab 0 is the downloaded list and is empty before the service starts; tab 1 holds the
        // queued row with its progress bar.
        assertEquals(0, list.getChildCount());
        tabs.setCurrentItem(1);
        settle();
        assertEquals("Item 2005", title(list));
        assertTrue(list.getChildAt(0).findViewById(R.id.progressBar1).isShown());

        service.startCommand(0, 0);
        final DownloadDBHelper db = new DownloadDBHelper(activity);
        // Completion needs both steps: the database moves the row to the downloaded list, and the
        // open screen drops it from the downloading tab.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return db.selectDownloadedDursDB().size() == 1 && list.getChildCount() == 0;
            }
        });
        assertArrayEquals(serverBytes(url), Files.readAllBytes(localFile(url).toPath()));

        tabs.setCurrentItem(0);
        settle();
        assertEquals("Item 2005", title(list));
        // A finished row hides its progress bar, and tapping it hands the whole DownloadModel to
        // TelisJuqugActivity rather than an item ID.
        assertFalse(list.getChildAt(0).findViewById(R.id.progressBar1).isShown());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelisJuqugActivity.class.getName(), play.getComponent().getClassName());
        DownloadModel played = (DownloadModel) play.getSerializableExtra("downloadModel");
        assertEquals(url, played.getVideoPath());

        // Delete mode first, then the row's own delete button; this removes the local file as well
        // as the list row and the database row.
        activity.findViewById(R.id.delete).performClick();
        settle();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(0, list.getChildCount());
        assertFalse(localFile(url).exists());
        assertEquals(0, db.selectDownloadedDursDB().size());
    }

    @Test
    public void audioDownloadPausesResumesFromItsOffsetAndPlaysLocally() throws Exception {
        final String url = "http://www.radio.example/Media/Audio/1005.wav";
        // Every reported now value, in order; the list is synchronized because the download thread
        // appends while the test thread reads.
        final List<Integer> nows = Collections.synchronizedList(new ArrayList<Integer>());
        // first opens when the download passes 100000 bytes; the test opens paused after pressing
        // pause, which releases the held thread.
        final CountDownLatch first = new CountDownLatch(1);
        final CountDownLatch paused = new CountDownLatch(1);
        ServiceController<DownloadService> service = queue("1005", "false", url);
        DuuActivity activity = Robolectric.buildActivity(DuuActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1);
        settle();
        assertEquals("Item 1005", title(list));
        // The first chunk past 100000 bytes holds the download thread until pause is pressed.
        DownloadProgressListenerTask.getInstance().addListener(new DownloadProgressListener() {
            public void onDownloadNowSize(int now, int total, String downloadUrl) {
                nows.add(now);
                // Only the first event at or past 100000 bytes blocks, for at most 15 seconds;
                // later events pass straight through because first is already zero.
                if (now >= 100000 && first.getCount() == 1) {
                    first.countDown();
                    try {
                        paused.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
            }

            public void onDownloadFinish(String downloadUrl) {
            }

            public void onDownloadFiled(String downloadUrl) {
            }

            public void onDownloadState(boolean isDown, String downloadUrl) {
            }
        });

        service.startCommand(0, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getCount() == 0;
            }
        });
        // Presses the row's start button while the download thread is blocked inside the listener,
        // so the pause lands between two chunks.
        list.getChildAt(0).findViewById(R.id.start).performClick();
        paused.countDown();
        // Waits up to 15 seconds for the service's download thread to end after the pause.
        service.get().myDownloadThread.join(15000);
        settle();
        final DownloadDBHelper db = new DownloadDBHelper(activity);
        // held counts the events before the resume, so nows.get(held) below is the resumed run's
        // first event. The last held value is the offset that both the stored now and the file
        // length must equal. For example, a pause after 106496 bytes stores "106496" and leaves a
        // 106496-byte file.
        final int held = nows.size();
        int offset = nows.get(held - 1);
        assertEquals(offset + "", db.selectDownloadingDuuDB().get(0).getNow());
        assertEquals(offset, localFile(url).length());

        list.getChildAt(0).findViewById(R.id.start).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return db.selectDownloadedDuuDB().size() == 1 && list.getChildCount() == 0;
            }
        });
        // The resumed run's first report lies within one 8192-byte buffer past the offset, so it
        // continued from the stored offset instead of starting at zero.
        assertTrue(nows.get(held) > offset && nows.get(held) <= offset + 8192);
        assertArrayEquals(serverBytes(url), Files.readAllBytes(localFile(url).toPath()));

        // Media info is registered for the local path only, so a 30000 ms total shows that the
        // downloaded tab plays the stored file.
        Robolectric.buildService(MusicService.class).create();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(localFile(url).getPath()),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final int[] duration = { -1 };
        MusicProgressTask.getInstance().addListener(new MusicProgressListener() {
            public void onProgress(int total, int current) {
                duration[0] = total;
            }

            public void onIsplaying(boolean isplay) {
            }
        });
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(0);
        settle();
        list.getChildAt(0).performClick();
        settle();
        assertEquals(30000, duration[0]);
    }

    /**
     * Resource id the row's start image was created from; it tells the play icon from the stop
     * icon.
     */
    static int icon(ListView list, int row) {
        ImageView start = (ImageView) list.getChildAt(row).findViewById(R.id.start);
        return shadowOf(start.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowKeepsItsOwnStartOrPauseAndTheListSettles() {
        final String a = "http://www.radio.example/Media/Video/2005.mp4";
        final String b = "http://www.radio.example/Media/Video/2007.mp4";
        queue("2005", "true", a);
        queue("2007", "true", b);
        final List<String> pauses = new ArrayList<String>();
        DownloadCtrlTask.getInstatnce().addListener(new DownloadCtrlListener() {
            public void OnDownloadCtrlListener(String msg) {
                pauses.add(msg);
            }
        });
        DursActivity activity = Robolectric.buildActivity(DursActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1);
        settle();
        // Counts onChanged calls on the adapter; registering after the first settle keeps the
        // initial load out of the count.
        final int[] changes = { 0 };
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        // One progress event redraws the list once; binding a row changes nothing.
        DownloadProgressListenerTask.getInstance().fireMsgNowSize(5, 10, a);
        // Advances the main looper one second; exactly one change means the progress event
        // notified once and binding rows did not notify again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, changes[0]);

        // Pausing row 0 flips only its own icon to play while row 1 still shows stop, so the icon
        // state is kept per row.
        list.getChildAt(0).findViewById(R.id.start).performClick();
        settle();
        assertEquals(R.drawable.public_video_play, icon(list, 0));
        assertEquals(R.drawable.public_video_stop, icon(list, 1));
        list.getChildAt(1).findViewById(R.id.start).performClick();
        // Each press sends its own row's URL through DownloadCtrlTask, in press order.
        assertEquals(Arrays.asList(a, b), pauses);
    }

    @Test
    public void closedDownloadScreensGetNoMoreProgress() {
        // The services are destroyed at once, so nothing downloads; the rows only sit in the
        // downloading lists.
        queue("1005", "false", "http://www.radio.example/Media/Audio/1005.wav").destroy();
        queue("2005", "true", "http://www.radio.example/Media/Video/2005.mp4").destroy();
        for (Class<? extends Activity> screen : Arrays.asList(DuuActivity.class,
                DursActivity.class)) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen).setup();
            ListView list = (ListView) controller.get().findViewById(R.id.listView1);
            ((ViewPager) controller.get().findViewById(R.id.verticalViewPager1)).setCurrentItem(1);
            settle();
            DownloadModel row = (DownloadModel) list.getAdapter().getItem(0);
            // After the screen is destroyed, a progress event for its row must not reach the row
            // object the adapter held. A now of "5" would mean the closed screen still receives
            // progress.
            controller.pause().stop().destroy();
            DownloadProgressListenerTask.getInstance().fireMsgNowSize(5, 10, row.getVideoPath());
            assertNotEquals("5", row.getNow());
        }
    }

    @Test
    public void aLoadedImagesListenerGetsTheCacheFileNotAFolder() throws Exception {
        // Holds the file passed to the loaded listener; it is reset to null between loads so each
        // wait sees a fresh call.
        final File[] loaded = { null };
        ThreadPoolUtil.getInstance().setOnImgLoadedListener(new ThreadPoolUtil.ImgLoadedListener() {
            public void loaded(File file) {
                loaded[0] = file;
            }
        });
        Callable<Boolean> isLoaded = new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0] != null;
            }
        };
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String face = "http://www.radio.example/Images/v2003.png";
        ThreadPoolUtil.getInstance().loadImage(view, face);
        waitUntil(isLoaded);
        // The settings' clear cache deletes the cached file; the bitmap stays in memory.
        assertTrue(loaded[0].delete());
        loaded[0] = null;
        ThreadPoolUtil.getInstance().loadImage(view, face);
        waitUntil(isLoaded);
        assertFalse(loaded[0].isDirectory());
    }
}
