/*
 * All the work is in dispatchTouchEvent, which sees each event before the pager's own handling. It
 * always passes the event on to ViewPager unchanged.
 */
package com.seldelin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager nested in views that swipe too (the scroll-news slider): from the touch down it
 * keeps the gesture from its parents, and gives it back once the finger moves more up or down
 * than sideways.
 */
public class InsideViewPager extends ViewPager {

	private float downX, downY;

	public InsideViewPager(Context context) {
		super(context);
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Blocking the parents at the down event means they cannot take the gesture before the
			// pager has seen any movement.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Compares distances from the down point: a move of 30 px down and 10 px across hands
			// the gesture back to the parents; 10 px down and 30 px across keeps it with the
			// pager.
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
