/*
 * Holds the shared helpers for the vertical sliding screens and tests the video channels built on
 * them. open starts an activity with an optional channel extra and runs the main looper. page
 * finds a pager page by the text of one label, and started pops the next intent a screen started;
 * the photo test imports all three. The tests open a channel, let its answers arrive, tap pages
 * and slider items, and check the intents that result. They also check how a menu change is
 * handled when answers arrive late.
 */
package com.seldelin.verticalsliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;
import com.seldelin.connector.ChanelModel;
import com.seldelin.fragment.slider.SliderFragment;
import com.seldelin.jirogtmedee.DetialJirogtActivity;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.medelel.TelisMedeeActivity;
import com.seldelin.udxilge.UdxilgeActivity;
import com.seldelin.vedio.VedioActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The video channels (TelisMedeeActivity, UdxilgeActivity) and their scroll-news slider. */
public class FragmentVerticalSlidingArticleTest extends AppTestSupport {

    /**
     * Runs the screen through create, start, resume and visible, then runs the main looper once,
     * so posted work is done before the test reads views.
     */
    static <T extends Activity> T open(Class<T> cls, int chanelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A zero or negative chanelId adds no extra at all, so the screen uses the channel it
        // picks itself; the gala screen's videos, for example, carry channel 20.
        if (chanelId > 0) {
            intent.putExtra("chanelId", chanelId);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page view among the pager's children whose textId label reads text. */
    static View page(ViewGroup pager, int textId, String text) {
        // Only the pager's attached children are searched, so a page beyond the offscreen limit is
        // not found; this is why the slider test raises that limit to six. A child without a
        // textId view is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = (TextView) pager.getChildAt(i).findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        // Because it fails here, a bare page() call works as an assertion that some page shows the
        // label.
        throw new AssertionError("no page shows " + text);
    }

    /**
     * Returns null when nothing was started, and each call removes the intent it returns.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Channel 16 has two menus, the first named News, with six pages of two videos each. A tapped
     * video opens VedioActivity with the item ID as a string and the channel as an int.
     */
    @Test
    public void channelShowsMenuAndTwoVideosAPageOpensAVideoAndLoadsMore() {
        TelisMedeeActivity activity = open(TelisMedeeActivity.class, 16);
        View progress = activity.findViewById(R.id.progressBar1);
        settle();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.verticalViewPager1);
        assertEquals(2, ((ViewPager) menu).getAdapter().getCount());
        page(menu, R.id.title, "News");
        ViewPager videos = (ViewPager) activity.findViewById(R.id.horizontalViewPager);
        assertEquals(6, videos.getAdapter().getCount());
        page(videos, R.id.firstText, "Evening news 1").findViewById(R.id.fristImg).performClick();
        Intent intent = started(activity);
        assertEquals(VedioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra("itemID"));
        assertEquals(16, intent.getIntExtra("chanelId", 0));
        page(videos, R.id.secondText, "Evening news 2").findViewById(R.id.secondImg).performClick();
        assertEquals("2002", started(activity).getStringExtra("itemID"));

        // Each time the last page is reached the list asks for more. The count goes from 6 pages
        // to 11 at index 5, and from 11 to 13 at index 10.
        videos.setCurrentItem(5, false);
        settle();
        assertEquals(11, videos.getAdapter().getCount());
        videos.setCurrentItem(10, false);
        settle();
        assertEquals(13, videos.getAdapter().getCount());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // The list ends on an odd item, so the page showing Evening news 23 hides its second slot.
        assertEquals(View.INVISIBLE, page(videos, R.id.firstText, "Evening news 23")
                .findViewById(R.id.secondLayout).getVisibility());
    }

    /**
     * On channel 11 the second menu holds series. Tapping one opens TelisJuqugActivity with the
     * series ID and title instead of the player.
     */
    @Test
    public void seriesModulesOpenTheSeriesAndTheGalaShowsChannel20() {
        TelisMedeeActivity activity = open(TelisMedeeActivity.class, 11);
        settle();
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1, false);
        settle();
        ViewGroup videos = (ViewGroup) activity.findViewById(R.id.horizontalViewPager);
        page(videos, R.id.firstText, "Series 1").findViewById(R.id.fristImg).performClick();
        Intent intent = started(activity);
        assertEquals(TelisJuqugActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6001", intent.getStringExtra("itemID"));
        assertEquals("Series 1", intent.getStringExtra("title"));

        // The gala screen is opened with no channel extra, yet the video it starts is on channel
        // 20.
        UdxilgeActivity gala = open(UdxilgeActivity.class, 0);
        settle();
        videos = (ViewGroup) gala.findViewById(R.id.horizontalViewPager);
        page(videos, R.id.firstText, "Music video 1").findViewById(R.id.fristImg).performClick();
        intent = started(gala);
        assertEquals(VedioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(20, intent.getIntExtra("chanelId", 0));
        assertEquals("2601", intent.getStringExtra("itemID"));
    }

    /**
     * Each scroll news item opens the screen its action names. The album row expects a null itemID
     * because albums pass their ID as the int "id" extra, so getStringExtra finds nothing.
     */
    @Test
    public void sliderActionsOpenTheirScreensAndAnItemWithoutActionOpensNothing() throws Exception {
        TelisMedeeActivity activity = open(TelisMedeeActivity.class, 16);
        settle();
        ViewPager slider = (ViewPager) activity.findViewById(R.id.viewpager);
        // With all six slider pages kept as children, page() can reach each of them.
        slider.setOffscreenPageLimit(6);
        settle();
        Object[][] expected = {
                { "Opening of the session", DetailBiqigtMedeeActivity.class, "3001" },
                { "Spring in pictures", DetialJirogtActivity.class, null },
                { "Listen to the morning program", DetailBiqigtMedeeActivity.class, "1001" },
                { "New album", DetailBiqigtMedeeActivity.class, "5001" },
                { "Tonight's news", VedioActivity.class, "2001" },
                { "New series", TelisJuqugActivity.class, "6001" } };
        for (Object[] row : expected) {
            page(slider, R.id.text, (String) row[0]).performClick();
            Intent intent = started(activity);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(row[2], intent.getStringExtra("itemID"));
        }

        String picture = "\"PictureUrl\":\"http://www.radio.example/Images/n3001.png\"";
        // The first scroll item carries an album action and the second none, so the second parses
        // to an item whose action is null.
        ChanelModel model = new ChanelModel();
        model.Builder(new JSONObject("{\"ChanelID\":16,\"ChanelMenu\":[],\"ScrollNews\":["
                + "{\"ItemID\":4002,\"Title\":\"With\"," + picture + ",\"Action\":{\"__type\":"
                + "\"JumpToPhotoAlbum:#NMRPhoneService.Models.Action\",\"ItemID\":4002}},"
                + "{\"ItemID\":3002,\"Title\":\"Without\"," + picture + "}],"
                + "\"DefaultModuleData\":{\"__type\":\"\"}}"));
        assertNull(model.getScrollNews().get(1).getAction());
        // The slider sits inside the fragment in the container, so it is reached through that
        // fragment's child manager.
        SliderFragment sliderFragment = (SliderFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.sliderFragment);
        // Replacing the slider's items with the two parsed ones puts both pages on screen before
        // they are tapped.
        sliderFragment.setDatas(model.getScrollNews(), 16);
        settle();
        page(slider, R.id.text, "Without").performClick();
        // An item without an action starts nothing, so no intent is queued.
        assertNull(started(activity));
        page(slider, R.id.text, "With").performClick();
        Intent intent = started(activity);
        assertEquals(DetialJirogtActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4002, intent.getIntExtra("id", 0));
    }

    /**
     * Applies the ordering checks of the photo test to channel 16, whose second menu has four
     * pages starting at Weather 1.
     */
    @Test
    public void aMenuChangeDropsTheFirstPageAskedForBefore() {
        TelisMedeeActivity activity = open(TelisMedeeActivity.class, 16);
        background.runNext(); // the channel; it asks for the first menu's first page
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1, false);
        for (int i = 0; i < 2; i++) { // each answer comes back before the next request ends
            background.runNext();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup videos = (ViewGroup) activity.findViewById(R.id.horizontalViewPager);
        // Four pages starting at Weather 1 show that the first menu's page, answered after the
        // change, was dropped.
        assertEquals(4, ((ViewPager) videos).getAdapter().getCount());
        page(videos, R.id.firstText, "Weather 1");
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(0, false);
        settle(); // and the next menu change loads again
        assertEquals(6, ((ViewPager) videos).getAdapter().getCount());
        page(videos, R.id.firstText, "Evening news 1");
        // Two changes before either answer comes back: the last one's list shows.
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(1, false);
        ((ViewPager) activity.findViewById(R.id.verticalViewPager1)).setCurrentItem(0, false);
        settle();
        assertEquals(6, ((ViewPager) videos).getAdapter().getCount());
        page(videos, R.id.firstText, "Evening news 1");
    }
}
