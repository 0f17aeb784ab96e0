/*
 * Draws its editable text turned through VerticalTextView.drawTurned, passing the cursor as a path
 * built from the text layout at the selection start.
 */
package com.seldelin.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose text runs top to bottom like VerticalTextView's; while focused the cursor
 * is drawn too. getText() gives what was typed.
 */
public class VerticalEditText extends EditText {

	private Paint cursorPaint;

	public VerticalEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalEditText(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the width and height specs swapped, then swaps the result, so the laid-out
		// text length becomes the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path cursor = null;
		if (isFocused() && getSelectionStart() >= 0 && getLayout() != null) {
			// The paint is made once and reused; its colour is refreshed on every draw so the
			// cursor follows the text colour.
			if (cursorPaint == null) {
				cursorPaint = new Paint();
				cursorPaint.setStyle(Paint.Style.STROKE);
				cursorPaint.setStrokeWidth(2);
			}
			cursorPaint.setColor(getCurrentTextColor());
			cursor = new Path();
			getLayout().getCursorPath(getSelectionStart(), cursor, getText());
		}
		VerticalTextView.drawTurned(this, canvas, cursor, cursorPaint);
	}
}
