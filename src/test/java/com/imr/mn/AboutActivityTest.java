/*
 * Builds AboutActivity through create, start and resume, checks the two text views, then presses
 * back and expects the screen to be finishing.
 */
package com.imr.mn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The about screen shows the app's name and version. */
public class AboutActivityTest extends AppTestSupport {

    @Test
    public void showsNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        // Compared with the literal "1.0", so this must change whenever the app's version name
        // does.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
