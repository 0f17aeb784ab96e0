/*
 * freshAppState runs before every test. It clears the static self-typed field of each listed
 * singleton by reflection, so the next getInstance builds a new one. It also resets the cookie and
 * login data, points the data cache at the app's cache directory and routes AsyncTasks to a paused
 * executor. settle drives that executor and the main looper together. waitUntil repeats settle for
 * work on threads the test does not drive.
 */
package com.imr.mn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared by the tests: a fresh app state (the singletons and statics the app keeps between
 * screens), AsyncTasks held on an executor the test runs, and waits for the app's own threads.
 * The tests talk to the stand-in server that stubs/with-server.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Only a static field whose type is the listed class itself is cleared, so other statics in
     * these classes keep their values. A new singleton has to be added here, or its state carries
     * over from one test to the next.
     */
    private static final String[] SINGLETONS = {
            "com.seldelin.interfaces.MusicChangeTask", "com.seldelin.interfaces.MusicProgressTask",
            "com.seldelin.downloadservice.DownloadCtrlTask",
            "com.seldelin.downloadservice.DownloadProgressListenerTask",
            "com.seldelin.useraccount.LoginListenerTask", "com.seldelin.publicdata.GlobelTask",
            "com.seldelin.utils.ThreadPoolUtil", "com.seldelin.utils.DataCache" };

    protected PausedExecutorService background;

    @Before
    public void freshAppState() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        com.seldelin.common.Contract.cookie = null;
        // A fresh LoginDatas rather than null, so code that reads loginDatas finds an object with
        // default fields.
        com.seldelin.publicdata.Globel.loginDatas = new com.seldelin.useraccount.LoginDatas();
        com.seldelin.common.Contract.DATACACHEPATH =
                org.robolectric.RuntimeEnvironment.getApplication().getCacheDir().getPath();
        background = new PausedExecutorService();
        // AsyncTasks now run only when background.runAll is called, which settle does.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the held AsyncTasks and the main looper until neither has anything left. */
    protected void settle() {
        // Each round idles the looper, which may start AsyncTasks, and then runs those tasks,
        // whose results post back to the looper. The loop ends after a round that ran no task,
        // with one final idle. After 50 rounds it stops without failing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Settles repeatedly, giving the app's own threads real time, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds of wall time, pausing about 20 ms between settles so
        // background threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            settle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
