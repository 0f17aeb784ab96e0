/*
 * The single test method builds MainActivity and idles the main looper so posted work finishes. It
 * then passes the window's decor view to show twice, once on the first menu page and once after
 * jumping to the second page without animation. show prints a header and the visible view tree,
 * and draws a PNG only under the NATIVE graphics mode.
 */
package com.imr.mn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the app from MainActivity, prints
 * the views and texts of its start screen, swipes to the second menu page and prints it too, and
 * writes PNG screenshots to target/ when native graphics is on (-Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        show(root, "start-page1");
        ((ViewPager) activity.findViewById(R.id.mainPager)).setCurrentItem(1, false);
        // Idle again so the jump to page two is laid out before printing.
        shadowOf(Looper.getMainLooper()).idle();
        show(root, "start-page2");
    }

    private void show(View root, String name) throws Exception {
        System.out.println("== " + name);
        print(root, "");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the root's laid-out size, so show must run after layout; a width or
            // height of 0 would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so target/ must already exist where
            // the test runs or the stream cannot be opened.
            File file = new File("target/" + name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }

    private void print(View view, String indent) {
        // Skips hidden views with their whole subtree, as well as views outside the visible area,
        // such as the menu page that is not showing.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        String id = "";
        try {
            // getResourceEntryName throws for an id without a resource entry, and such views print
            // with an empty id.
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // an id made at run time
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each line shows the indent, class name, id, width x height and, for text views, the text
        // in quotes. Children are indented by two more spaces.
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " "
                + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
