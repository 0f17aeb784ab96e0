/*
 * Draws 30 glyph strings in a custom asset font as a grid of 3 rows by 10 square cells, each
 * rotated 90 degrees, and paints the cell at checkedIndex in red. A touch-up is mapped back to a
 * row and column with the same spacing formula that onDraw uses. setCheckedIndex then stores the
 * new cell and passes its 1-based number as a string to the listener. onMeasure keeps the parent's
 * width and fixes the height to three cells plus two line gaps.
 */
package com.seldelin.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MongolianCharacterGroup extends TextView {
	public interface OnCheckListenr {
		void OnCheck(String number);
	}

	/**
	 * Cell index 0 to 29 in row-major order, indexing characters; it is -1 only until init selects
	 * cell 0.
	 */
	int checkedIndex = -1;
	String[] characters;
	Paint selectedPaint;
	Typeface typeface;
	OnCheckListenr mOnCheckListenr;
	int linePadding;

	public int getCheckedIndex() {
		return checkedIndex;
	}

	/**
	 * Values outside 0 to 29 are ignored silently, and the listener fires only on a real change,
	 * with a 1-based string, so index 4 is reported as "5".
	 */
	public void setCheckedIndex(int checkedIndex) {
		if (checkedIndex < 30 && checkedIndex >= 0) {
			if (this.checkedIndex != checkedIndex) {
				this.checkedIndex = checkedIndex;
				if (mOnCheckListenr != null)
					mOnCheckListenr.OnCheck(this.checkedIndex + 1 + "");
			}
		}
	}

	public MongolianCharacterGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(getContext());
	}

	public MongolianCharacterGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}

	public MongolianCharacterGroup(Context context) {
		super(context);
		init(getContext());
	}

	/**
	 * selectedPaint copies the text size at this moment, so a later setTextSize changes only the
	 * normal paint. Cell 0 is selected before any listener can be set, so no callback reports the
	 * initial selection.
	 */
	private void init(Context context) {
		characters = new String[] { "\ue264", "\ue270", "\ue279", "\ue283",
				"\ue28b", "\ue293", "\ue2a0", "\ue2b1\ue268", "\ue2c1\ue26b",
				"\ue2c8\ue26b", "\ue2ce\ue268", "\ue2e1\ue268", "\ue2f1\ue268",
				"\ue2f7\ue268", "\ue2fd\ue268", "\ue303\ue268", "\ue308\ue268",
				"\ue310\ue268", "\ue315\ue268", "\ue318\ue268", "\ue31e\ue268",
				"\ue322\ue268", "\ue329\ue268", "\ue32d\ue275", "\ue333\ue275",
				"\ue33f\ue268", "\ue342\ue273", "\ue345", "\ue348\ue268",
				"\ue34b" };
		linePadding = Dp2Px(8);
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/SeldelinQagan.ttf");
		selectedPaint = new TextPaint();
		selectedPaint.setColor(Color.RED);
		selectedPaint.setTextSize(getPaint().getTextSize());
		getPaint().setTypeface(typeface);
		selectedPaint.setTypeface(typeface);
		setCheckedIndex(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cast applies to getTextSize alone. For example, text size 40 at density 2 gives
		// padding 16 and a height of 40*3 + 16*2 = 152.
		setMeasuredDimension(getMeasuredWidth(), (int) getTextSize() * 3 + linePadding * 2);
	}

	/**
	 * Expects the clicked view's tag to be a 1-based numeric string, so tag "3" selects index 2; a
	 * non-numeric tag makes parseInt throw.
	 */
	OnClickListener characterOnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt((String) v.getTag()) - 1;
			setCheckedIndex(index);
		}
	};

	/**
	 * Adding 0.5 before truncating rounds positive results to the nearest pixel.
	 */
	public int Dp2Px(float dp) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int Px2Dp(float px) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public void setOnCheckListener(OnCheckListenr onCheckListenr) {
		mOnCheckListenr = onCheckListenr;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		float rectWidth = getTextSize();
		float drawingWidth = getMeasuredWidth();
		// Each cell is a square one text size wide, and the leftover width is split into 11 equal
		// gaps around the 10 cells. For example, width 500 and size 40 give (500 - 400) / 11,
		// about 9.09.
		float marignEachRect = (drawingWidth - rectWidth * 10) / (10 + 1);
		Log.d("##", drawingWidth + " " + marignEachRect + " " + rectWidth);
		canvas.save();
		for (int i = 0; i < 3; i++) {
			// Restoring and re-saving at the start of each row returns the canvas to the state
			// saved before the loop, so each row starts from the left edge before moving down by
			// row times (padding + size).
			canvas.restore();
			canvas.save();
			canvas.translate(marignEachRect, (linePadding + rectWidth) * i);
			for (int j = 0; j < 10; j++) {
				
				RectF rect = new RectF();
				rect.top = 0;
				rect.left = 0;
				rect.right = rectWidth;
				rect.bottom = rectWidth;
				Paint paint;
				if (i * 10 + j == checkedIndex) {
					paint = selectedPaint;
				} else {
					paint = getPaint();
				}
				// After the 90-degree rotation and the shift, the baseline lies on the cell's left
				// edge, and the glyphs run downward and extend right into the square.
				canvas.save();  
	            canvas.rotate(90);
	            canvas.translate(0, -rectWidth);
				canvas.drawText(characters[i * 10 + j], 0f, rectWidth, paint);
				canvas.restore();
				// Moves to the next cell: one cell width plus one gap.
				canvas.translate(rectWidth + marignEachRect, 0);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			
			float drawingWidth = getMeasuredWidth();
			float drawingHeight = getMeasuredHeight();

			float rectWidth = getTextSize();
			float marignEachRect = (drawingWidth - rectWidth * 10) / (10 + 1);
			
			// Adding one cell width makes the first cell land on column 1. With gap 9.09 and size
			// 40, x=20 gives 60/49.09, so column 1, while x=0 gives column 0 and is rejected.
			// Touches in a gap count toward a neighbouring column.
			int rectColum = (int) ((x + rectWidth) / (marignEachRect + rectWidth));
			// With padding 16 and size 40, y=0 gives 56/56, row 1; y=130 gives row 3; y=170 gives
			// 226/56, row 4, which is rejected.
			int rectRow = (int) ((y + rectWidth + linePadding) / (linePadding + rectWidth));
			if (rectColum < 11 && rectColum > 0) {
				if (rectRow > 0 && rectRow < 4) {
					// For example, row 2 and column 3 give index 10 + 2 = 12.
					int ci = (rectRow - 1) * 10 + rectColum - 1;
					setCheckedIndex(ci);
					invalidate();
				}
			}

		}
		// Returns true for every action so the view keeps receiving the gesture up to ACTION_UP.
		return true;
	}
}
