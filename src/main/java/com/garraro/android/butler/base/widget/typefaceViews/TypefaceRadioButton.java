/*
 * A RadioButton that, when inflated from XML through the two-argument constructor, applies the
 * typeface held by the application singleton. Any exception while applying it is printed, and the
 * other two constructors leave the default font in place.
 */
package com.garraro.android.butler.base.widget.typefaceViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.garraro.android.butler.base.JJSAplication;

public class TypefaceRadioButton extends RadioButton {

  public TypefaceRadioButton(Context context) {
    super(context);
  }

  public TypefaceRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    try {
      setTypeface(JJSAplication.getInstance().typeFace);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

}
