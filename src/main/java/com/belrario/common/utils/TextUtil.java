/*
 * Static text helpers: checking that a string has real content, measuring the height a TextView
 * needs for some text at a given width, and drawing a TextView's text in fake bold through its
 * paint.
 */
package com.belrario.common.utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 文本工具类
 */
public class TextUtil {

    public static boolean isValidate(String str) {
        // Both checks run on the trimmed value, so whitespace-only strings and the word null in
        // any case, e.g. " NULL ", are invalid.
        return str != null && !"".equals(str.trim()) && !"null".equalsIgnoreCase(str.trim());
    }

    /***
     * 测量TextView的高度
     *
     * @param view   textview的实例对象
     * @param text   显示的内容
     * @param width  显示内容的宽度
     * @return 返回把文字显示完需要的高度
     */
    public static int measureTextViewHeight(TextView view, String text, int width) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        view.setText(text);
        // AT_MOST caps the width while letting the view wrap narrower, and UNSPECIFIED with size 0
        // lets the height grow to fit every line; the view keeps the new text afterwards.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredHeight();
    }

    /**
     * 通过画笔设置字体加粗
     *
     * @param tv 设置字体加粗的对象
     */
    public static void setBoldText(TextView tv) {
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }

}
