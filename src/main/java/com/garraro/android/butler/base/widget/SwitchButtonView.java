/*
 * Holds SwitchButton, a CheckBox subclass with no extra behavior. Its checked state, toggling on
 * click and OnCheckedChangeListener callbacks all come from CheckBox.
 */
package com.garraro.android.butler.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮
 */
public class SwitchButtonView {

	/**
	 * 设置页的开关按钮：选中/未选中两种状态，状态变化通过OnCheckedChangeListener通知
	 */
	public static class SwitchButton extends CheckBox {

		public SwitchButton(Context context) {
			super(context);
		}

		public SwitchButton(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
	}
}
