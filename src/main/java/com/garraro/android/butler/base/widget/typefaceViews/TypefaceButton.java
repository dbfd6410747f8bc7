/*
 * A Button that, when inflated from XML through the two-argument constructor, applies the typeface
 * held by the application singleton. Any exception while applying it is printed, and the button
 * keeps its default font.
 */
package com.garraro.android.butler.base.widget.typefaceViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garraro.android.butler.base.JJSAplication;

public class TypefaceButton extends Button {

	public TypefaceButton(Context context) {
		super(context);
	}

	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			setTypeface(JJSAplication.getInstance().typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
