/*
 * A ScrollView that takes a touch gesture only when its own logic would intercept it and the
 * gesture detector finds the movement more vertical than horizontal. Other gestures stay with the
 * child views.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView{


	private GestureDetector mGestureDetector;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of &&, the detector only sees events that super would intercept.
		return  (super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev));
	}
	class YScrollDetector  extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
		{
			// This compares distances per event: dx 3 with dy 5 counts as vertical, and equal
			// distances do not.
			return  Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
