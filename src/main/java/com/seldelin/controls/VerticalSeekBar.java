/*
 * Turns a SeekBar upright: measurement swaps the specs and the result, onSizeChanged and
 * setProgress keep the track laid along the height, onDraw rotates the canvas, and onTouchEvent
 * turns the touch's y into progress.
 */
package com.seldelin.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bar is laid out and drawn turned a quarter anticlockwise, so
 * 0 is at the bottom and the maximum at the top, and a drag up or down sets the progress.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The track and thumb are placed along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// SeekBar places the thumb along getWidth(); place it again along the height.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 rotation, the bar would lie above the view; shifting it by the height
		// brings it back into the view's bounds.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops parents, such as a scrolling list, from taking over the drag; DOWN then falls
			// through and sets the progress just as MOVE and UP do.
			getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Turned, the bar's left padding is at the bottom and its right padding at the top.
			float track = getHeight() - getPaddingLeft() - getPaddingRight();
			// Example: a height of 200 with paddings of 10 and 10 gives a track of 180, and y 100
			// gives part (200-10-100)/180 = 0.5, so half the maximum. Touches beyond the ends are
			// clamped to 0 or 1.
			float part = (getHeight() - getPaddingLeft() - event.getY()) / track;
			setProgress(Math.round(getMax() * Math.max(0f, Math.min(1f, part))));
			break;
		}
		return true;
	}
}
