/*
 * A single-line, centered text title that switches text color, an optional size in sp and an
 * optional fake bold between its selected and normal states. It also reports where the text sits,
 * so an indicator can size itself to the text. The horizontal edges come from the measured glyph
 * bounds centered on the view, and the vertical edges come from the font metrics centered on the
 * height. Leave and enter progress are ignored.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * 文字标题：选中与未选中各有颜色和字号（sp），selectedBold 时选中项加粗
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;
    protected float mSelectedSize;
    protected float mNormalSize;
    /**
     * Fixed at construction; when false, the bold flag on the paint is never touched.
     */
    private boolean mSelectedBold;

    public SimplePagerTitleView(Context context) {
        this(context, false);
    }

    public SimplePagerTitleView(Context context, boolean selectedBold) {
        // Defaults to 10dp of horizontal padding.
        this(context, selectedBold, 10);
    }

    /**
     * @param paddingDp 左右内边距（dp）
     */
    public SimplePagerTitleView(Context context, boolean selectedBold, int paddingDp) {
        super(context, null);
        mSelectedBold = selectedBold;
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, paddingDp);
        setPadding(padding, 0, padding, 0);
        // Long titles stay on one line and are cut with an ellipsis at the end.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // A size of 0 or less keeps the current size; only a positive value changes it.
        if (mSelectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedSize);
        }
        if (mSelectedBold) {
            // Fake bold changes how the paint draws the glyphs without changing the typeface. The
            // explicit invalidate redraws because no text property changed.
            getPaint().setFakeBoldText(true);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalSize);
        }
        if (mSelectedBold) {
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Centers the text width on the view: left 0, width 120 and text width 60 give edges 30
        // and 90.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        // Centers the font's full top-to-bottom line height, not the drawn glyphs, on the view's
        // height.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    /**
     * Measures the tight glyph bounds of the current text with the current paint, so the result
     * reflects whatever size and bold are set at that moment.
     */
    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored here; it shows on the next onSelected.
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        // Also applied at once, so the title shows the normal color before any selection callback.
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedSize(float selectedSize) {
        mSelectedSize = selectedSize;
    }

    public void setNormalSize(float normalSize) {
        mNormalSize = normalSize;
        // Applied at once in sp, unlike setSelectedSize, which waits for onSelected.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }
}
