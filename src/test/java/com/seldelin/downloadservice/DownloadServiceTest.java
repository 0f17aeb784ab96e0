/*
 * Tests how DownloadDBHelper sorts rows into downloading and downloaded lists for video and audio,
 * and that it refuses a second row with an already stored path. It also covers DownloadService on
 * resume and after destroy, and DataCache when cache folders already exist on disk. Rows start
 * with isFinished "false", and finish(path) is what moves one to a downloaded list.
 */
package com.seldelin.downloadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.imr.mn.AppTestSupport;
import com.seldelin.common.Contract;
import com.seldelin.download.DownloadModel;
import com.seldelin.download.TatagsanActivityTest;
import com.seldelin.utils.DataCache;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** DownloadDBHelper's four lists and unique paths; a resumed download. */
public class DownloadServiceTest extends AppTestSupport {
    private static final String VIDEO = "http://www.radio.example/Media/Video/2007.mp4";
    private static final String AUDIO = "http://www.radio.example/Media/Audio/1007.wav";

    /**
     * A bare row with only the fields the database tests read; title and isFiled stay unset,
     * unlike TatagsanActivityTest.queue.
     */
    private static DownloadModel row(String itemID, String isVedio, String path) {
        DownloadModel row = new DownloadModel();
        row.setItemID(itemID);
        row.setIsVedio(isVedio);
        row.setIsFinished("false");
        row.setVideoPath(path);
        return row;
    }

    /**
     * Item IDs joined by spaces, so an empty list gives "" and list contents compare as one
     * string.
     */
    private static String ids(List<DownloadModel> rows) {
        StringBuilder ids = new StringBuilder();
        for (DownloadModel row : rows) {
            ids.append(row.getItemID()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void rowsFallIntoFourListsByKindAndStateAndAPathIsStoredOnce() {
        DownloadDBHelper db = new DownloadDBHelper(RuntimeEnvironment.getApplication());
        db.inserDownloadingDurstDB(row("2007", "true", VIDEO));
        db.inserDownloadingDurstDB(row("1007", "false", AUDIO));
        // 1008 uses AUDIO, already stored for 1007, so it is dropped and only 1007 appears. The
        // audio row inserted through the Durst method still lands on the Duu list.
        db.inserDownloadingDuuDB(row("1008", "false", AUDIO));
        assertEquals("2007", ids(db.selectDownloadingDursDB()));
        assertEquals("1007", ids(db.selectDownloadingDuuDB()));
        assertEquals("", ids(db.selectDownloadedDursDB()) + ids(db.selectDownloadedDuuDB()));

        db.finish(VIDEO);
        // A new row with the finished video's path is dropped too, so the downloading video list
        // stays empty.
        db.inserDownloadingDurstDB(row("2008", "true", VIDEO));
        assertEquals("", ids(db.selectDownloadingDursDB()));
        assertEquals("2007", ids(db.selectDownloadedDursDB()));
        assertEquals("1007", ids(db.selectDownloadingDuuDB()));
        assertEquals("", ids(db.selectDownloadedDuuDB()));
        db.finish(AUDIO);
        assertEquals("1007", ids(db.selectDownloadedDuuDB()));
    }

    @Test
    public void aResumedDownloadAsksFromTheStoredOffsetAndEndsAsTheServersFile()
            throws Exception {
        final int[] firstNow = { -1 };
        byte[] server = TatagsanActivityTest.serverBytes(VIDEO);
        File file = TatagsanActivityTest.localFile(VIDEO);
        file.getParentFile().mkdirs();
        // Writes the first 100000 server bytes to the local file, as an interrupted run would
        // leave them.
        Files.write(file.toPath(), Arrays.copyOf(server, 100000));
        DownloadProgressListenerTask.getInstance().addListener(new DownloadProgressListener() {
            public void onDownloadNowSize(int now, int total, String downloadUrl) {
                if (firstNow[0] < 0) {
                    firstNow[0] = now;
                }
            }

            public void onDownloadFinish(String downloadUrl) {
            }

            public void onDownloadFiled(String downloadUrl) {
            }

            public void onDownloadState(boolean isDown, String downloadUrl) {
            }
        });
        ServiceController<DownloadService> service =
                TatagsanActivityTest.queue("2007", "true", VIDEO);
        final DownloadDBHelper db = new DownloadDBHelper(RuntimeEnvironment.getApplication());
        // Stores the offset and total against the queued row; it must follow queue, which inserts
        // the row this update targets.
        db.update(VIDEO, "100000", server.length + "");
        service.startCommand(0, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return db.selectDownloadedDursDB().size() == 1;
            }
        });
        // The first report is past 100000 but within one 8192-byte buffer of it, so the request
        // started at the stored offset. Restarting from zero would report at most 8192.
        assertTrue(firstNow[0] > 100000 && firstNow[0] <= 100000 + 8192);
        assertEquals(server.length + "", db.selectDownloadedDursDB().get(0).getNow());
        assertArrayEquals(server, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aDestroyedServiceWritesNoMoreProgress() {
        TatagsanActivityTest.queue("2007", "true", VIDEO).destroy();
        DownloadProgressListenerTask.getInstance().fireMsgNowSize(5, 10, VIDEO);
        DownloadDBHelper db = new DownloadDBHelper(RuntimeEnvironment.getApplication());
        // now stays null because the destroyed service no longer writes progress events to the
        // database.
        assertNull(db.selectDownload(VIDEO).getNow());
    }

    @Test
    public void cacheFoldersFromAnEarlierRunKeepTheirPathsAndASavedDownloadLandsInside() {
        File downLoad = new File(Contract.DATACACHEPATH, "Radio/DownLoad");
        new File(Contract.DATACACHEPATH, "Radio/Pictures/MyPicture").mkdirs();
        downLoad.mkdirs();
        // Cleared so the assertion shows that getInstance sets DownLoadPath from the existing
        // folder rather than keeping an earlier value.
        DataCache.DownLoadPath = null;
        DataCache cache = DataCache.getInstance();
        assertEquals(downLoad.getPath(), DataCache.DownLoadPath);
        assertEquals(new File(Contract.DATACACHEPATH, "Radio/Pictures/MyPicture").getPath(),
                cache.MyPicturePath);
        Bitmap face = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // SaveDownLoad writes the 4x4 bitmap as face.png inside DownLoadPath.
        assertTrue(cache.SaveDownLoad(new BitmapDrawable(face), "face.png"));
        assertTrue(new File(DataCache.DownLoadPath, "face.png").isFile());
    }
}
