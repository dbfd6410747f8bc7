/*
 * A link span whose text keeps the base link styling but with the underline removed.
 */
package com.belrario.common.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 不带下划线的链接
 */
public class NoUnderlineSpan extends URLSpan {

    public NoUnderlineSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Must come after the base call, which turns underlining on.
        ds.setUnderlineText(false);
    }
}
