/*
 * An EditText that, when inflated from XML through the two-argument constructor, applies the
 * typeface held by the application singleton. Any exception while applying it is printed, and the
 * field keeps its default font.
 */
package com.garraro.android.butler.base.widget.typefaceViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garraro.android.butler.base.JJSAplication;

public class TypefaceEditText extends EditText {

	public TypefaceEditText(Context context) {
		super(context);
	}

	public TypefaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			setTypeface(JJSAplication.getInstance().typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
