/*
 * A ScrollView whose three constructors and touch-interception override all pass straight through
 * to ScrollView, so it behaves exactly like its parent.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AnyScrollView extends ScrollView {

	public AnyScrollView(Context context) {
		super(context);
	}

	public AnyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnyScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
}
