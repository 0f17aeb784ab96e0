/*
 * Displays one picture through an image matrix: fit() sets the base scale, pinching multiplies it
 * and dragging translates it. After every change, keepInside() corrects the position and applies
 * the matrix. zoom is the scale relative to the fitted size, so 1 means unzoomed; lastX and lastY
 * hold the previous touch point that each drag step moves from.
 */
package com.seldelin.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for one photo: the picture is fitted and centred, pinched to zoom (up to four
 * times) and, once zoomed, dragged within its edges. canScrollHorizontally tells a pager
 * whether the zoomed picture can still pan that way.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private Matrix matrix;
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the running zoom to 1..4 and scales by the ratio actually
						// allowed, about the pinch centre; for example, zoom 3 with factor 2 gives
						// 4, a post-scale of 4/3.
						float to = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
						matrix.postScale(to / zoom, to / zoom, detector.getFocusX(),
								detector.getFocusY());
						zoom = to;
						keepInside();
						return true;
					}
				});
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Shows the whole picture, centred, unzoomed. */
	private void fit() {
		Drawable d = getDrawable();
		// matrix is still null if the ImageView constructor sets an image from XML before this
		// class's constructor body runs; with no drawable or size yet, fit waits for
		// setImageDrawable or onSizeChanged to call it again.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		zoom = 1f;
		keepInside();
	}

	/** Where the picture is drawn now, in view coordinates. */
	private RectF shown() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(),
				d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	/** Centres a side smaller than the view, else keeps the view covered; then applies. */
	private void keepInside() {
		RectF r = shown();
		// Example for dx: in a view 400 wide, a picture 300 wide at left 20 gives (400-300)/2-20 =
		// 30, centring it; a picture 800 wide at left 50 gives -50, closing the gap.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = shown();
		// The 1-pixel margin keeps rounding from reporting a pan when the picture is flush with
		// the edge.
		return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging moves only a zoomed picture, and never while a pinch is under way.
			if (!scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInside();
			}
		// MOVE falls through on purpose, so each move also records the new point as the start of
		// the next step.
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on from the finger that stays down.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		}
		// Every event is consumed so the scale detector sees the whole gesture.
		return true;
	}
}
