/*
 * Lays the text out as a normal TextView would for a view of swapped size, then draws it rotated.
 * drawTurned is shared with VerticalEditText, which adds its cursor.
 */
package com.seldelin.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text runs top to bottom, as the Mongolian script does: the text is laid out
 * with width and height swapped and drawn turned a quarter clockwise.
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawTurned(this, canvas, null, null);
	}

	/**
	 * Draws the text layout of v turned a quarter clockwise: its first line at the right, read
	 * downwards; the vertical gravity places the lines across the view's width. highlight (a
	 * cursor) is drawn with paint when given.
	 */
	static void drawTurned(TextView v, Canvas canvas, Path highlight, Paint paint) {
		Layout layout = v.getLayout();
		if (layout == null) {
			return;
		}
		v.getPaint().setColor(v.getCurrentTextColor());
		v.getPaint().drawableState = v.getDrawableState();
		// Turned, the layout's height runs across the view's width, so the spare room is measured
		// there. For example, a width of 100 with paddings of 10 and 10 and a layout height of 40
		// leaves a gap of 40, and centre gravity offsets the lines by 20.
		int gap = v.getWidth() - v.getExtendedPaddingTop() - v.getExtendedPaddingBottom()
				- layout.getHeight();
		int gravity = v.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		int offset = gravity == Gravity.CENTER_VERTICAL ? gap / 2
				: gravity == Gravity.BOTTOM ? gap : 0;
		canvas.save();
		// The view's own scroll is not used: the text is never scrolled sideways.
		canvas.translate(v.getScrollX() + v.getWidth(), v.getScrollY());
		// Moving the origin to the right edge before rotating by 90 makes the layout's x run
		// downwards and its y run leftwards, so the first line sits at the right.
		canvas.rotate(90);
		canvas.translate(v.getCompoundPaddingLeft(), v.getExtendedPaddingTop() + offset);
		layout.draw(canvas, highlight, paint, 0);
		canvas.restore();
	}
}
