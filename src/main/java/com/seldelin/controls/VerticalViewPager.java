/*
 * Works inside ViewPager's horizontal logic: the transformer repositions each page, and page()
 * remaps touch coordinates before the superclass sees them.
 */
package com.seldelin.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down. Its pages are moved from the horizontal strip onto a
 * vertical one by a page transformer, and touches reach the paging logic with their y as x, so
 * a vertical swipe turns the page.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Cancels the page's horizontal offset and shifts it down by the same number of
				// pages; position 1 moves a page back by one width and down by one height.
				page.setTranslationX(-position * page.getWidth());
				page.setTranslationY(position * page.getHeight());
			}
		});
	}

	/**
	 * Hands ev to the paging logic with its y as x (scaled to the width) and a fixed cross
	 * coordinate, so only the vertical movement counts (the vertical text views of the pages
	 * move the x of the touches they see to 0), then gives ev back unchanged.
	 */
	private boolean page(MotionEvent ev, boolean intercept) {
		float x = ev.getX(), y = ev.getY();
		// Example: in a view 400 wide and 800 high, y 400 becomes x 200. The max with 1 avoids
		// dividing by zero before layout.
		ev.setLocation(y / Math.max(getHeight(), 1) * getWidth(), 0);
		boolean result = intercept ? super.onInterceptTouchEvent(ev) : super.onTouchEvent(ev);
		// The location is restored because the same event may then go on to the child views.
		ev.setLocation(x, y);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return page(ev, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return page(ev, false);
	}
}
