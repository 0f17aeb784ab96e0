package com.seldelin.controls;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a VerticalViewPager: a plain PagerAdapter (getCount, isViewFromObject,
 * instantiateItem, destroyItem), its pages stacked top to bottom by the pager.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
