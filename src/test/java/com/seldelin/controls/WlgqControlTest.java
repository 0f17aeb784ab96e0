/*
 * Drives WlgqControl as a screen would: it sets the text size and count, measures at 340 px, lays
 * out and draws, then sends down/up touch pairs and records the indices the listener reports. Hit
 * testing depends on drawing, since taps before the first draw select nothing, and a selection
 * shows as a blue label in the next draw.
 */
package com.seldelin.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The episode grid's hit test. Text size 30 px in 340 px gives boxes centred on
 * multiples of 60 px, 50 px wide (a 10 px gap), five to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class WlgqControlTest {

    /**
     * Indices passed to OnCheck, in order; duplicates are kept, so two taps on one box count
     * twice.
     */
    private final List<Integer> checked = new ArrayList<Integer>();
    private WlgqControl grid;

    private Canvas draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        return canvas;
    }

    /**
     * A down and an up at the same point and time; a down alone selects nothing, so both events
     * are needed.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTouchSelectsTheBoxUnderItAndNothingOutsideTheBoxes() {
        grid = new WlgqControl(RuntimeEnvironment.getApplication());
        grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        grid.setOnCheckListener(new WlgqControl.OnCheckListenr() {
            @Override
            public void OnCheck(int index) {
                checked.add(index);
            }
        });
        grid.setCount(10);
        grid.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 340, grid.getMeasuredHeight());
        tap(60, 60);
        assertEquals("nothing is hit before the boxes are drawn", 0, checked.size());
        draw();

        // Row centres are at x = 60, 120, 180, 240, 300 and the rows at y = 60 and 120. So
        // (180,60) is index 2, (60,120) opens row 1 at index 5, and (300,120) and (276,144) both
        // hit index 9. The last lies one pixel inside the box's 275 px left edge.
        tap(180, 60);
        tap(60, 120);
        tap(300, 120);
        tap(276, 144);
        assertEquals("[2, 5, 9, 9]", checked.toString());
        // Gaps between boxes and rows, the margin, past the last box, below the last row, an edge;
        // then a press that is not let go.
        tap(90, 60);
        tap(60, 90);
        tap(10, 10);
        tap(335, 60);
        tap(60, 180);
        // x = 85 is exactly box 0's right edge (60 + 25), so the edge itself counts as outside.
        tap(85, 60);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 60, 0));
        assertEquals(4, checked.size());

        // The label drawn as selected (in blue) is the one the touch selected.
        tap(60, 120);
        ShadowCanvas canvas = shadowOf(draw());
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            if (canvas.getDrawnTextEvent(i).paint.getColor() == Color.BLUE) {
                marked.add(canvas.getDrawnTextEvent(i).text);
            }
        }
        assertEquals("[6]", marked.toString());
    }
}
