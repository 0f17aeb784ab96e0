/*
 * Keeps VideoView's playback and changes only how the view is measured, so the video surface
 * stretches to the view's bounds.
 */
package com.seldelin.videofragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes exactly the size its layout gives it (a strip or the whole screen)
 * instead of shrinking to the video's aspect ratio.
 */
public class FullVideoView extends VideoView {

	public FullVideoView(Context context) {
		super(context);
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 takes the spec's size under EXACTLY or AT_MOST and 0 under
		// UNSPECIFIED; the video's own size is never consulted.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}
}
