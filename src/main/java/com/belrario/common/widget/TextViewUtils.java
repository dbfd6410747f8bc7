/*
 * Sets or clears a synthetic bold look on a TextView or EditText by toggling the fake-bold flag on
 * the widget's own TextPaint, leaving its typeface unchanged.
 */
package com.belrario.common.widget;

import android.text.TextPaint;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtils{

    public static void setBoldText(TextView text) {
        TextPaint tp = text.getPaint();
        tp.setFakeBoldText(true);
    }

    public static void setUnBoldText(TextView text) {
        TextPaint tp = text.getPaint();
        tp.setFakeBoldText(false);
    }
    public static void setBoldText(TextView text,boolean bold) {
        TextPaint tp = text.getPaint();
        tp.setFakeBoldText(bold);
    }
    /**
     * An EditText argument selects this overload as the more specific match; it does exactly what
     * the TextView version does.
     */
    public static void setBoldText(EditText text,boolean bold) {
        TextPaint tp = text.getPaint();
        tp.setFakeBoldText(bold);
    }
}
