/*
 * A TextView that, from each of its three constructors, loads a TrueType font bundled in the app's
 * assets and applies it as the view's typeface.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FounderTextView extends TextView {
    public FounderTextView(Context context) {
        super(context);
        init(context);
    }

    public FounderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FounderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the superclass constructor, so this font overrides any typeface that XML
     * attributes or a style set.
     */
    private void init(Context context) {
        //设置字体
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/fzzdhjt.ttf"));
    }
}
