/*
 * Scroll view that hides the soft keyboard whenever it receives a touch event, then handles the
 * event as a normal scroll view.
 */
package com.garraro.android.butler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public class MyScrollView  extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() reports whether an input method is in use, and the hide call is skipped
        // otherwise; the event is passed on to ScrollView in both cases.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
        return super.onTouchEvent(ev);
    }
}
