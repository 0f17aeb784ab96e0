/*
 * A RadioButton whose only change is that each toggle() call writes an error-level log entry
 * before the normal checked-state toggle runs.
 */
package com.seldelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

public class AnaBaPa extends RadioButton {

	public AnaBaPa(Context context) {
		super(context);
	}
	public AnaBaPa(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AnaBaPa(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void toggle() {
		Log.e("", "toggle");
		super.toggle();
	}
}
