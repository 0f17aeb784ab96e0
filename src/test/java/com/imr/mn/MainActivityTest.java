/*
 * Two tests on MainActivity. The first checks what onCreate stores in preferences and Contract,
 * the service it starts, the second menu page and two button targets. The second drives the shared
 * MyTimerTask by calling run by hand rather than waiting for its Timer. It checks that the labels
 * hide at the idle limit, return on a touch and no longer react once the screen is destroyed.
 */
package com.imr.mn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.seldelin.common.Contract;
import com.seldelin.hoyarhoral.HoyarHoralActivity;
import com.seldelin.menusfragment.MyTimerTask;
import com.seldelin.mp3.MusicService;
import com.seldelin.useraccount.LoginedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start screen. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsBothMenuPagesAndOpensTheUserCentreAndTopic() {
        // Emptied first, so the later check proves that MainActivity itself sets the cache path.
        Contract.DATACACHEPATH = "";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        SharedPreferences screen = activity.getSharedPreferences("screen", 0);
        assertTrue(screen.getInt("w", -1) > 0 && screen.getInt("h", -1) > 0);
        // The video height is a third of the stored screen height, using integer division, e.g.
        // 1920 / 3 = 640.
        assertEquals(screen.getInt("h", -1) / 3, Contract.VIDEO_HIGHT);
        assertEquals(activity.getCacheDir().getPath(), Contract.DATACACHEPATH);
        assertEquals(MusicService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The menu image is a quarter of the screen width plus 20, e.g. 480 / 4 + 20 = 140.
        assertEquals((screen.getInt("w", -1) / 4) + 20, activity.findViewById(R.id.imgMedelel).getWidth());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.mainPager);
        // The second page's image has no visible rect until the pager moves to it.
        assertFalse(activity.findViewById(R.id.imgDuuhugjim).getGlobalVisibleRect(new Rect()));
        pager.setCurrentItem(1, false);
        settle();
        assertTrue(activity.findViewById(R.id.imgDuuhugjim).getGlobalVisibleRect(new Rect()));

        activity.findViewById(R.id.btnUser).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginedActivity.class.getName(), user.getComponent().getClassName());
        // The user centre receives the login data as a serializable extra.
        assertNotNull(user.getSerializableExtra("LoginData"));
        activity.findViewById(R.id.btnHoyarHoral).performClick();
        assertEquals(HoyarHoralActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsHideAfterIdleSecondsAndShowOnTouch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle();
        View label = activity.findViewById(R.id.tvMedelel);
        MyTimerTask timer = MyTimerTask.getInstance();
        // Reset to zero so earlier ticks do not count toward the limit.
        timer.reduction();
        // With IDLE_SECONDS 5 this makes four ticks, one short of the limit, so the label stays
        // visible until the fifth tick below.
        for (int i = 1; i < MyTimerTask.IDLE_SECONDS; i++) {
            timer.run();
        }
        settle();
        assertEquals(View.VISIBLE, label.getVisibility());
        timer.run();
        settle();
        assertEquals(View.GONE, label.getVisibility());

        long now = SystemClock.uptimeMillis();
        View page = (View) label.getParent().getParent();
        // A down event on the page shows the labels again; the check runs without a settle, so the
        // label is visible again as soon as the event has been dispatched.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, label.getVisibility());

        // Once the screen is closed, its pages no longer hear the timer.
        controller.pause().stop().destroy();
        // After destroy, five ticks would hide the label if the page were still registered as a
        // listener; the label stays visible.
        timer.reduction();
        for (int i = 0; i < MyTimerTask.IDLE_SECONDS; i++) {
            timer.run();
        }
        settle();
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
