/*
 * Only the hosted fragment differs here; the window setup, the back button with its slide
 * animation and the one-time fragment add in onCreate all come from TelisMedeeActivity through
 * createFragment.
 */
package com.seldelin.medelel;

import android.support.v4.app.Fragment;

import com.seldelin.verticalsliding.FragmentVerticalSlidingArticlePhoto;

/**
 * Photo news screen: the channel host of TelisMedeeActivity with FragmentVerticalSlidingArticlePhoto
 * (channel 21 unless "chanelId" is given).
 */
public class MedelelActivity extends TelisMedeeActivity {

	@Override
	protected Fragment createFragment() {
		return new FragmentVerticalSlidingArticlePhoto();
	}
}
