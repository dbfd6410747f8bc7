/*
 * Renders a list of strings as clickable text tags and tracks which ones are selected. onCreateTag
 * stores the strings and any preselection, and buildTags recreates one TextView child per string.
 * Every rebuild or click ends in updateTagState, which restyles all children from the list of
 * selected indices. Clicks follow multi-select when isMoreSelect is set or a multi-select listener
 * exists, otherwise single-select. In non-adaptive mode, onMeasure forces equal tag widths before
 * the parent measures.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签筛选控件：一组可点选的文字标签，单选或多选。
 * 设置了多选监听（或 isMoreSelect 属性、onCreateTag 的 moreSelect 参数为 true）时为多选，否则为单选。
 */
public class TagFilterLabelView extends TagGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int tagTextColor = Color.parseColor("#333333");
    private int tagTextColorSelect = Color.parseColor("#E03236");
    /**
     * Read as a plain number and applied as sp.
     */
    private int tagTextSize = 13;
    /**
     * Drawable resource ids for unselected and selected tags. An id of 0 means a generated
     * background is used instead.
     */
    private int tagBackground;
    private int tagBackgroundSelect;
    private int maxColumn = 4;
    private boolean isMoreSelect;
    private boolean isAdaptive = true;

    private final List<String> mTags = new ArrayList<>();
    /** 已选中的位置，按点选的先后 */
    private final List<Integer> mSelected = new ArrayList<>();

    private OnSingleSelectClickListener singleSelectClickListener;
    private OnMoreSelectClickListener moreSelectClickListener;

    public TagFilterLabelView(Context context) {
        this(context, null);
    }

    public TagFilterLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFilterLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing defaults to 10 dp. An XML attribute overrides its default only when present, and
        // the typed array is recycled even if a read throws.
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFilterLabelView);
            try {
                horizontalSpacing = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_horizontalSpacing, horizontalSpacing);
                verticalSpacing = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_verticalSpacing, verticalSpacing);
                tagTextColor = typedArray.getColor(R.styleable.TagFilterLabelView_tagTextColor, tagTextColor);
                tagTextColorSelect = typedArray.getColor(R.styleable.TagFilterLabelView_tagTextColorSelect, tagTextColorSelect);
                tagTextSize = typedArray.getInt(R.styleable.TagFilterLabelView_tagTextSize, tagTextSize);
                tagBackground = typedArray.getResourceId(R.styleable.TagFilterLabelView_tagBackground, 0);
                tagBackgroundSelect = typedArray.getResourceId(R.styleable.TagFilterLabelView_tagBackgroundSelect, 0);
                maxColumn = typedArray.getInt(R.styleable.TagFilterLabelView_maxColumn, maxColumn);
                isMoreSelect = typedArray.getBoolean(R.styleable.TagFilterLabelView_isMoreSelect, isMoreSelect);
                isAdaptive = typedArray.getBoolean(R.styleable.TagFilterLabelView_isAdaptive, isAdaptive);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void onCreateTag(List<String> strings) {
        // Replaces all tags with no preselection and keeps the current selection mode.
        onCreateTag(strings, null, true);
    }

    public void onCreateTag(String[] strings) {
        onCreateTag(strings == null ? null : java.util.Arrays.asList(strings));
    }

    /**
     * @param selectTagName 默认选中的标签文字
     * @param clear         是否清掉原有的标签
     */
    public void onCreateTag(List<String> strings, List<String> selectTagName, boolean clear) {
        onCreateTag(strings, selectTagName, clear, isMoreSelect);
    }

    /**
     * @param moreSelect 是否多选
     */
    public void onCreateTag(List<String> strings, List<String> selectTagName, boolean clear, boolean moreSelect) {
        // The mode given here stays in effect for later calls and clicks.
        isMoreSelect = moreSelect;
        // With clear false, new strings are appended after the existing ones, so existing indices
        // and selections stay valid.
        if (clear) {
            mTags.clear();
            mSelected.clear();
        }
        if (strings != null) {
            mTags.addAll(strings);
        }
        if (selectTagName != null) {
            // Every tag whose text is in selectTagName is selected, duplicates included. In single
            // mode each match clears the previous one, so the last match wins. Tags A, B, A with A
            // preselected give [2] in single mode and [0, 2] in multi mode.
            for (int i = 0; i < mTags.size(); i++) {
                if (selectTagName.contains(mTags.get(i)) && !mSelected.contains(i)) {
                    if (!isMoreSelect) {
                        mSelected.clear();
                    }
                    mSelected.add(i);
                }
            }
        }
        buildTags();
    }

    /**
     * @param adaptive 标签宽度是否随文字；为 false 时每行 maxColumn 个等宽标签
     */
    public void onCreateTag(List<String> strings, boolean clear, boolean adaptive) {
        // isAdaptive also stays in effect for later builds.
        isAdaptive = adaptive;
        onCreateTag(strings, null, clear, isMoreSelect);
    }

    private void buildTags() {
        // All children are rebuilt, so views and listeners from the previous list are discarded.
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            // index is fixed per tag and equals its position in mTags and among the children.
            final int index = i;
            TextView tag = new TextView(getContext());
            tag.setText(mTags.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins sit only to the right and below, so spacing also follows the last column and
            // the last row.
            lp.setMargins(0, 0, horizontalSpacing, verticalSpacing);
            tag.setLayoutParams(lp);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(index);
                }
            });
            addView(tag);
        }
        // New views start unstyled; this applies colors and backgrounds from mSelected.
        updateTagState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isAdaptive && maxColumn > 0) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // Each column takes one tag plus its horizontalSpacing margin. Available 1000, spacing
            // 30 and maxColumn 4 give (1000 - 120) / 4 = 220, so four tags of 250 fill the row. A
            // negative result is clamped to 0.
            int tagWidth = (available - horizontalSpacing * maxColumn) / maxColumn;
            for (int i = 0; i < getChildCount(); i++) {
                // The widths are written into the layout params before the parent measures, so the
                // parent uses them.
                getChildAt(i).getLayoutParams().width = Math.max(0, tagWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void onTagClick(int index) {
        // A multi-select listener forces multi mode even when isMoreSelect is false.
        if (isMoreSelect || moreSelectClickListener != null) {
            if (mSelected.contains(index)) {
                // Integer.valueOf makes remove delete the value index, not the element at that
                // position.
                mSelected.remove(Integer.valueOf(index));
            } else {
                mSelected.add(index);
            }
            updateTagState();
            if (moreSelectClickListener != null) {
                // Both lists are built from mSelected in click order, with positions as strings,
                // so entry i of each list is the same tag.
                List<String> selectIndexes = new ArrayList<>();
                List<String> selectNames = new ArrayList<>();
                for (Integer position : mSelected) {
                    selectIndexes.add(String.valueOf(position));
                    selectNames.add(mTags.get(position));
                }
                moreSelectClickListener.onClicked(index, mTags.get(index), selectIndexes, selectNames);
            }
        } else {
            // In single mode, clicking the selected tag keeps it selected and still calls the
            // listener.
            mSelected.clear();
            mSelected.add(index);
            updateTagState();
            if (singleSelectClickListener != null) {
                singleSelectClickListener.onClicked(index, mTags.get(index));
            }
        }
    }

    private void updateTagState() {
        for (int i = 0; i < getChildCount(); i++) {
            // Casts each child to TextView, since buildTags adds only TextViews in mTags order.
            TextView tag = (TextView) getChildAt(i);
            boolean selected = mSelected.contains(i);
            // setSelected also lets a state-list background resource show its selected look.
            tag.setSelected(selected);
            tag.setTextColor(selected ? tagTextColorSelect : tagTextColor);
            tag.setBackground(createBackground(selected));
        }
    }

    private Drawable createBackground(boolean selected) {
        int res = selected ? tagBackgroundSelect : tagBackground;
        // A configured resource takes precedence; a GradientDrawable is built only when there is
        // none.
        if (res != 0) {
            return getResources().getDrawable(res);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(2));
        drawable.setColor(selected ? Color.parseColor("#FFF0F0") : Color.parseColor("#F5F5F5"));
        if (selected) {
            // The stroke is half a dp but at least 1 px. At density 3, dp(1) is 3 and the stroke
            // is 1. At density 1.5, dp(1) truncates to 1, half of that is 0, so 1 is used.
            drawable.setStroke(Math.max(1, dp(1) / 2), tagTextColorSelect);
        }
        return drawable;
    }

    /**
     * Truncates to int, for example 10 dp at density 1.5 gives 15 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 单选点击监听
     */
    public void setSingleSelectClickListener(OnSingleSelectClickListener singleSelectClickListener) {
        this.singleSelectClickListener = singleSelectClickListener;
    }

    /**
     * 多选点击监听，设置后标签为多选
     */
    public void setMoreSelectClickListener(OnMoreSelectClickListener moreSelectClickListener) {
        this.moreSelectClickListener = moreSelectClickListener;
    }

    /**
     * 单选器点击监听接口
     */
    public interface OnSingleSelectClickListener {
        void onClicked(int index, String name);
    }

    /**
     * 多选器点击监听接口
     */
    public interface OnMoreSelectClickListener {
        /**
         * @param index         点击的位置
         * @param name          点击的标签文字
         * @param selectIndexes 当前选中的位置（字符串），按点选的先后
         * @param selectNames   当前选中的标签文字，与 selectIndexes 一一对应
         */
        void onClicked(int index, String name, List<String> selectIndexes, List<String> selectNames);
    }
}
