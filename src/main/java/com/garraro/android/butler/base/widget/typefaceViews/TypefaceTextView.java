/*
 * A TextView that, when inflated from XML through the two-argument constructor, applies the
 * typeface held by the application singleton. Any exception while applying it is printed, and the
 * view keeps its default font; onDraw then hands drawing to TextView.
 */
package com.garraro.android.butler.base.widget.typefaceViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garraro.android.butler.base.JJSAplication;

public class TypefaceTextView extends TextView {

  public TypefaceTextView(Context context) {
    super(context);
  }

  public TypefaceTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    try {
      setTypeface(JJSAplication.getInstance().typeFace);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.rotate(0, getMeasuredWidth()/2 , getMeasuredHeight()/2);
    super.onDraw(canvas);
  }

}
