/*
 * A Gallery subclass that adds only constructors, so scrolling, centering of the selected item and
 * adapter handling all come from Gallery, whose deprecation warning is suppressed.
 */
package com.garraro.android.butler.base.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滑动、选中项居中的封面流（经纪人头像选择）
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context) {
		super(context);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
