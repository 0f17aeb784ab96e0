/*
 * Extends VerticalTextView so that every touch event is moved to x = 0, keeping its y, before the
 * superclass dispatches it.
 */
package com.seldelin.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class AlternativeVerticalTextView extends VerticalTextView {

	public AlternativeVerticalTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlternativeVerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlternativeVerticalTextView(Context context) {
		super(context);
	}
	@Override 
	public boolean dispatchTouchEvent(MotionEvent event) { 
	    Log.d("#AT","ds");  
	    float y =event.getY(); 
	    
	    // Setting x to 0 means handlers below this view see only the vertical position of the
	    // touch, and the event object itself is changed in place.
	    float x=0;
	    
	    event.setLocation(x,y);  
	     
	    return super.dispatchTouchEvent(event); 
	} 

}
