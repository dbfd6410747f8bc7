/*
 * Lays out selectable text labels in rows that wrap at the view's width, with an optional title
 * that fills its own row and an optional extra "infinite" radio button that stands for no specific
 * choice. onCreateLabel builds the children, and two flags decide what the labels are: checkboxes
 * for multi-select, checkboxes that act as a single choice, or radio buttons kept exclusive by
 * hand. The checked-change listeners keep the shared selection fields in step and forward events
 * to the registered select listeners. The default-select, reset and remove methods work by calling
 * setChecked, so they drive those same listeners.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrario.common.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseLabelView extends ViewGroup {
    private Context mContext;
    private String title;
    /**
     * Text of the optional extra radio button; when null or empty no such button is made, and the
     * radio listener recognises that button by comparing label text with this string.
     */
    private String isInfiniteStr; //不限
    private int labelVerticalSpacing; // Vertical spacing between children.
    /**
     * Gap in pixels left after each child in a row; the last child of a row may end flush with the
     * right padding since only its own width is tested.
     */
    private int labelHorizontalSpacing;
    /**
     * When true, labels are checkboxes with BackSelectOnCheckedChangeListener, which lets at most
     * one stay checked and reports through the single listener.
     */
    private boolean isSingleBackCheck = false; //次状态为true的时候对于单选的主状态不进行联动操作
    /**
     * When this and isSingleBackCheck are both false, labels are radio buttons kept in
     * mLabelButtons.
     */
    private boolean isMoreSelect = true; //是否默认是可多选的
    /**
     * Cached by getScreenWidth; zero means not yet read.
     */
    private int screenWidth = 0; //屏幕宽度
    /**
     * Updated by the radio listener and the single default-select methods; the checkbox listeners
     * leave it unchanged.
     */
    private int currentSelectedlabelIndex = -1; //当前选中label的位置 默认-1未选中
    private OnLabelSingleSelectListener singleSelectListener;
    private OnLabelMoreSelectListener moreSelectListener;
    /**
     * Filled when isMoreSelect or isSingleBackCheck is true, in label order, so a list index
     * equals the position given to that box's listener.
     */
    private List<AppCompatCheckBox> mLabelBoxes = new ArrayList<>(); //多选情况下 label集合
    private List<AppCompatRadioButton> mLabelButtons = new ArrayList<>(); //单选情况下 label集合
    /**
     * Checked boxes, kept in step by the checkbox listeners and by the default-select methods,
     * which test contains so a box is not listed twice.
     */
    private List<AppCompatCheckBox> mSelectLabelBoxes = new ArrayList<>(); //多选情况下 被选中的label集合
    /**
     * In radio mode this can be the infinite button itself, since its listener records it like any
     * other radio button.
     */
    private AppCompatRadioButton mSelectRadioButton = null; //单选情况下 label被选中的对象
    /**
     * Created with position -1, so listeners report -1 when it is checked.
     */
    private AppCompatRadioButton radioButton; //不限
    /**
     * Width in pixels given to every label and to the infinite button.
     */
    private int labelWeight; //item label的宽
    private int labelHeight; //item label的高
    private int titleTextColor; //标题文字颜色
    private int titleTextSize; //标题文字大小
    private int labelTextColor; //label文字颜色
    private int labelTextSize; //label文字大小
    /**
     * Texts of checked boxes, each followed by '@', in the order they were checked; checking Red
     * then Blue gives "Red@Blue@".
     */
    private String selectValue = ""; //多选情况下 选中的值

    public ChooseLabelView(Context context) {
        this(context, null);
    }

    public ChooseLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are computed first and replaced only by attributes that are set. The default label
     * width fits four labels across the screen with five 15dp gaps: on a 1080px screen at density
     * 3, 15dp is 45px, so (1080 - 225) / 4 = 213px after integer division.
     */
    public ChooseLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        //初始化默认值
        labelWeight = (getScreenWidth(mContext) - dip2px(mContext, 15) * 5) / 4;
        labelHeight = dip2px(mContext, 32);
        labelVerticalSpacing = dip2px(context, 15);
        labelHorizontalSpacing = dip2px(context, 10);
        titleTextColor = Color.parseColor("#515151");
        titleTextSize = pxToSp(context, 20);
        labelTextSize = pxToSp(context, 13);
        labelTextColor = Color.parseColor("#515151");

        // Attributes absent from attrs fall back to the defaults just computed; the TypedArray is
        // recycled in finally even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChooseLabelView);
        try {
            labelVerticalSpacing = (int) a.getDimension(R.styleable.ChooseLabelView_labelVerticalSpacing,
                    labelVerticalSpacing);
            labelHorizontalSpacing = (int) a.getDimension(R.styleable.ChooseLabelView_labelHorizontalSpacing,
                    labelHorizontalSpacing);
            isInfiniteStr = a.getString(R.styleable.ChooseLabelView_labelInfiniteStr);
            isSingleBackCheck = a.getBoolean(R.styleable.ChooseLabelView_labelIsSingleBackCheck, false);
            isMoreSelect = a.getBoolean(R.styleable.ChooseLabelView_labelIsMoreSelect, true);
            title = a.getString(R.styleable.ChooseLabelView_labelTitle);
            titleTextColor = a.getColor(R.styleable.ChooseLabelView_labelTitleTextColor, titleTextColor);
            // The default is turned into pixels and the result divided back by scaledDensity, so
            // titleTextSize stays in sp whether or not the attribute is set, and the one-argument
            // setTextSize later reads it as sp. A 24sp attribute at scaledDensity 3 gives 72px,
            // and 72 / 3 rounds to 24.
            titleTextSize = Math.round(a.getDimension(R.styleable.ChooseLabelView_labelTitleTextSize,
                    titleTextSize * context.getResources().getDisplayMetrics().scaledDensity)
                    / context.getResources().getDisplayMetrics().scaledDensity);
            labelWeight = (int) a.getDimension(R.styleable.ChooseLabelView_labelWeight, labelWeight);
            labelHeight = (int) a.getDimension(R.styleable.ChooseLabelView_labelHeight, labelHeight);
            labelTextColor = a.getColor(R.styleable.ChooseLabelView_labelTextColor, labelTextColor);
            labelTextSize = (int) a.getDimension(R.styleable.ChooseLabelView_labelTextSize, labelTextSize);
        } finally {
            a.recycle();
        }
    }

    /**
     * Places visible children left to right and starts a new row when the next child would pass
     * the right padding edge. The new row begins below the tallest child of the previous row plus
     * labelVerticalSpacing. This repeats the wrap rule of onMeasure, so both must change together
     * or the measured height will not match the rows placed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Right edge in this view's own coordinates, since l and r are relative to the parent.
        int childRight = r - l - paddingRight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int mLineHeight = 0;
        int childTop = paddingTop;
        int childLeft = paddingLeft;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // GONE children take no space and do not affect the row height.
            if (child.getVisibility() != GONE) {
                // Only the child's width is tested, not the spacing after it.
                if (childLeft + childWidth > childRight) {
                    childLeft = paddingLeft;
                    childTop += mLineHeight + labelVerticalSpacing;
                    mLineHeight = childHeight;
                } else {
                    mLineHeight = Math.max(mLineHeight, childHeight);
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                // Spacing is added after every child, so childLeft minus paddingLeft equals
                // onMeasure's lineWidth at the same point.
                childLeft += childWidth + labelHorizontalSpacing;
            }

        }
    }

    /**
     * Measures all children against this view's spec, then replays the row wrapping to total the
     * height and choose the width. With 300px available and three 100px children spaced 10px, the
     * first two fit (lineWidth 110, then 220). The third gives 220 + 100 = 320 > 300, so a second
     * row starts with lineWidth 110 and lineSize 1, and the width becomes the full spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //    计算出所有的childView 的宽和高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A MATCH_PARENT child such as the title is measured to the width less padding, so it
        // fills the first row and pushes every label to the next one.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //记录ViewGroup的宽
        int width = 0;
        //记录ViewGroup的高
        int height = 0;
        //计算当前行的宽和高
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        int lineSize = 0; //行的数量
        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() != View.GONE) {
                //该行已经放不下了  锁定当前行的宽高
                if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                    //更新新的高度 累加
                    height += lineHeight + labelVerticalSpacing;
                    //更新新的宽高
                    lineWidth = childWidth + labelHorizontalSpacing;
                    lineHeight = childHeight;
                    lineSize++;


                } else {
                    //该行放得下 则累加宽度和高度
                    lineWidth += childWidth + labelHorizontalSpacing;
                    lineHeight = Math.max(lineHeight, childHeight);

                }

            }

        }
        // A row's height is only added when a later row starts, so the last row is added here
        // along with the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // A single row reports its own width, including the trailing spacing after its last child;
        // two or more rows take the whole offered width.
        if (lineSize == 0) {
            width += lineWidth + getPaddingLeft() + getPaddingRight();
        } else {
            width = widthSize;
        }
        // EXACTLY specs override the computed sizes.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px dp 单位
     */
    public static int dip2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast drops the fraction, so
        // 15dp at density 2.75 gives 41px from 41.25.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    private static float getPixelScaleFactor(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(Context context, int pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // density equals densityDpi/160, so the ratio is normally 1 and the result is pxValue
        // itself. The result is rounded after multiplying.
        return Math.round(dm.density * 160 / dm.densityDpi * pxValue);
    }


    /**
     * Reads the default display's size once and caches its x value; the constructor calls this, so
     * the default label width depends on the screen rather than on this view's width.
     */
    private int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point out = new Point();
            display.getSize(out);
            screenWidth = out.x;
        }

        return screenWidth;
    }

    /**
     * Passing -1 and null means no default selection, so only the infinite button, if any, starts
     * checked.
     */
    public void onCreateLabel(String[] str) {
        onCreateLabel(str, -1, null);
    }

    /**
     * The index is applied only when isMoreSelect is false.
     */
    public void onCreateLabel(String[] str, int checkePosition) {
        onCreateLabel(str, checkePosition, null);
    }

    /**
     * The positions are applied only when isMoreSelect is true.
     */
    public void onCreateLabel(String[] str, int[] checkePositions) {
        onCreateLabel(str, -1, checkePositions);
    }

    /**
     * @param texts       label标签文字
     * @param indixSingle 单选情况下默认选中项索引
     * @param indixMore   多选情况下默认选中项索引
     */
    public void onCreateLabel(String[] texts, int indixSingle, int[] indixMore) {
        // Children are only appended here, in the order title, infinite button, labels; remove()
        // is what clears them, so calling this again without it adds a second set after the first.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(mContext);
            tvTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tvTitle.setText(title);
            tvTitle.setTextColor(titleTextColor);
            tvTitle.setTextSize(titleTextSize);
            this.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(isInfiniteStr)) {
            // Checking it fires its listener at once, so listeners already registered receive
            // position -1 and the infinite text; in radio mode it also becomes mSelectRadioButton.
            radioButton = initItemSingleLabel(-1, isInfiniteStr);
            radioButton.setChecked(true);
        }
        // With no texts, the title and infinite button stay but no default selection is applied.
        if (texts == null || texts.length <= 0) {
            return;
        }
        int index = 0;
        for (String str : texts) {
            // Checkboxes are made for multi-select or single-back-check, radio buttons only when
            // both flags are false; index counts labels from 0 whichever list receives them.
            if (isMoreSelect) {
                mLabelBoxes.add(initItemLabel(index++, str));
            } else {
                if (isSingleBackCheck) {
                    mLabelBoxes.add(initItemLabel(index++, str));
                } else {
                    mLabelButtons.add(initItemSingleLabel(index++, str));
                }
            }

        }
        // When isMoreSelect is false and isSingleBackCheck is true, setSingleDefaultSelect finds
        // mLabelButtons empty and uses its mLabelBoxes branch.
        if (isMoreSelect) {
            setMoreDefaultSelect(indixMore);
        } else { //单选默认选中处理
            setSingleDefaultSelect(indixSingle);
        }


    }

    /**
     * Inflated with no parent, so addView gives it default layout params, and the fixed pixel size
     * comes from setWidth and setHeight. The listener is chosen by isSingleBackCheck alone, so
     * with both flags true the boxes still act as a single choice.
     */
    private AppCompatCheckBox initItemLabel(int position, String text) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.
                view_item_choose_more_label, null);
        checkBox.setWidth(labelWeight);
        checkBox.setHeight(labelHeight);
        checkBox.setText(text);
        if (isSingleBackCheck) {
            checkBox.setOnCheckedChangeListener(new BackSelectOnCheckedChangeListener(position));
        } else {
            checkBox.setOnCheckedChangeListener(new SelectOnCheckedChangeListener(position));
        }

        this.addView(checkBox);
        return checkBox;
    }

    /**
     * Built the same way; these radio buttons are not in a RadioGroup, so their exclusivity comes
     * only from SingleSelectOnCheckedChangeListener.
     */
    private AppCompatRadioButton initItemSingleLabel(int position, String text) {
        AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(mContext).inflate(R.layout.
                view_item_choose_single_label, null);
        radioButton.setWidth(labelWeight);
        radioButton.setHeight(labelHeight);
        radioButton.setText(text);
        radioButton.setOnCheckedChangeListener(new SingleSelectOnCheckedChangeListener(position));
        this.addView(radioButton);
        return radioButton;
    }

    /**
     * Serves the infinite button and all radio labels, and acts only on checks; unchecks,
     * including those it causes itself, pass through with no effect.
     */
    class SingleSelectOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public SingleSelectOnCheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //选中时
            if (isChecked) {
                //如果有不限选项 且点击的就是不限选项 就清空其他选项并取消选中状态 isChecked为true的时候自动取消checkbox的选中状态
                if (!TextUtils.isEmpty(isInfiniteStr) && buttonView.getText().toString().equals(isInfiniteStr)) {
                    if (mSelectLabelBoxes != null && mSelectLabelBoxes.size() > 0) {
                        // Iterates a copy because unchecking a box runs that box's listener, and
                        // the BackSelect listener removes the box from mSelectLabelBoxes, which
                        // would break iteration over the live list.
                        for (AppCompatCheckBox boxe : new ArrayList<AppCompatCheckBox>(mSelectLabelBoxes)) {
                            boxe.setChecked(false);
                        }
                        mSelectLabelBoxes.clear();
                        selectValue = "";
                    }
                    if (mSelectRadioButton != null) {
                        mSelectRadioButton.setChecked(false);
                        mSelectRadioButton = null;
                    }
                }
                //是否是多选状态
                if (!isMoreSelect && !isSingleBackCheck) {
                    //如果当前选择不是不限radiobutton
                    if (mSelectRadioButton != null) {
                        // The previous radio is unchecked before this one is recorded, which also
                        // unchecks the infinite button when a real label is chosen.
                        mSelectRadioButton.setChecked(false);
                    }
                    mSelectRadioButton = (AppCompatRadioButton) buttonView;
                }
                // Set on every check, including -1 for the infinite button.
                currentSelectedlabelIndex = position;
                // In multi-select mode only the infinite button reaches this listener, and the
                // value passed is selectValue after any clearing above.
                if (isMoreSelect) {
                    if (moreSelectListener != null) {
                        moreSelectListener.onSelect(ChooseLabelView.this, position,
                                buttonView.getText().toString(), selectValue, isChecked);
                    }
                } else {
                    if (singleSelectListener != null) {
                        singleSelectListener.onSelect(ChooseLabelView.this, position, buttonView.getText().toString(), isChecked);
                    }
                }

            }

        }
    }

    /**
     * Multi-select checkbox listener: each check appends the text to selectValue and the box to
     * mSelectLabelBoxes, each uncheck removes both, and every change is reported through
     * moreSelectListener.
     */
    class SelectOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public SelectOnCheckedChangeListener(int position) {
            this.position = position;

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Choosing any real label unchecks the infinite button; its listener ignores that
                // uncheck.
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
                selectValue += buttonView.getText().toString() + "@";
                mSelectLabelBoxes.add((AppCompatCheckBox) buttonView);
            } else {
                //不限未选中且是多选状态时 移除该选项
                if (radioButton == null || !radioButton.isChecked()) {
                    // Reached only while the infinite button is absent or unchecked; when it is
                    // checked, its listener is clearing the boxes and empties the list and
                    // selectValue itself after its loop.
                    if (isMoreSelect) {
                        mSelectLabelBoxes.remove((AppCompatCheckBox) buttonView);
                        // Removes the text with its '@': from "Red@Blue@", unchecking Red leaves
                        // "Blue@".
                        selectValue = selectValue.replace(buttonView.getText().toString() + "@", "");
                    }

                }
            }
            // Fires for unchecks as well, including each box unchecked while the infinite button
            // clears them.
            if (moreSelectListener != null) {
                moreSelectListener.onSelect(ChooseLabelView.this, position, buttonView.getText().toString(),
                        selectValue, isChecked);
            }

        }
    }

    /**
     * Makes checkboxes act as a single choice that can also be left empty: checking one unchecks
     * the infinite button and every previously checked box, and tapping the checked box again
     * unchecks it.
     */
    class BackSelectOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public BackSelectOnCheckedChangeListener(int position) {
            this.position = position;

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
                if (mSelectLabelBoxes != null && mSelectLabelBoxes.size() > 0) {
                    // A copy is needed because each setChecked(false) re-enters this listener and
                    // removes that box from mSelectLabelBoxes.
                    for (AppCompatCheckBox boxe : new ArrayList<AppCompatCheckBox>(mSelectLabelBoxes)) {
                        boxe.setChecked(false);
                    }
                    mSelectLabelBoxes.clear();
                }
                mSelectLabelBoxes.add((AppCompatCheckBox) buttonView);
            } else {
                mSelectLabelBoxes.remove((AppCompatCheckBox) buttonView);
            }
            // Both checks and unchecks are reported, so choosing a new box first reports the old
            // box as unchecked, then the new one as checked.
            if (singleSelectListener != null) {
                singleSelectListener.onSelect(ChooseLabelView.this, position, buttonView.getText().toString(), isChecked);
            }

        }
    }

    /**
     * 单选情况下 选中事件
     *
     * @param singleSelectListener
     */
    public void setSingleSelectListener(OnLabelSingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    /**
     * 多选情况下 选中事件
     *
     * @param moreSelectListener
     */
    public void setMoreSelectListener(OnLabelMoreSelectListener moreSelectListener) {
        this.moreSelectListener = moreSelectListener;
    }

    /**
     * Receives checks from the radio labels and, outside multi-select mode, from the infinite
     * button, plus both checks and unchecks from boxes carrying the BackSelect listener; position
     * is -1 for the infinite button.
     */
    public interface OnLabelSingleSelectListener {
        void onSelect(View view, int position, String text, boolean isChecked);
    }

    /**
     * selectValuestr is the '@'-joined text of the checked boxes at the time of the call.
     */
    public interface OnLabelMoreSelectListener {
        void onSelect(View view, int position, String text, String selectValuestr, boolean isChecked);
    }

    /**
     * 单选情况下默认选中项
     *
     * @param index 默认选中项索引
     */
    public void setSingleDefaultSelect(int index) {
        // An index outside mLabelButtons, including the -1 passed when no default is wanted, falls
        // to the checkbox branch, which applies the same range test to mLabelBoxes and otherwise
        // does nothing.
        if (mLabelButtons != null && mLabelButtons.size() > 0 && index <= mLabelButtons.size() - 1 && index >= 0) {
            // setChecked fires the label's listener, so a registered listener is told of the
            // choice; nothing fires if the label was already checked.
            mLabelButtons.get(index).setChecked(true);
            currentSelectedlabelIndex = index;
            if (mSelectRadioButton != null && mSelectRadioButton != mLabelButtons.get(index)) {
                mSelectRadioButton.setChecked(false);
                mSelectRadioButton = mLabelButtons.get(index);
            }
            if (radioButton != null) {
                radioButton.setChecked(false);
            }
        } else {
            //如果是是单选的主状态
            if (mLabelBoxes != null && mLabelBoxes.size() > 0 && index <= mLabelBoxes.size() - 1 && index >= 0) {
                // Here the BackSelect listener unchecks any other chosen box and adds this one, so
                // the contains test only keeps it from being listed twice.
                mLabelBoxes.get(index).setChecked(true);
                currentSelectedlabelIndex = index;
                if (!mSelectLabelBoxes.contains(mLabelBoxes.get(index))) {
                    mSelectLabelBoxes.add(mLabelBoxes.get(index));
                }
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }

    }

    /**
     * 单选情况下默认选中项
     *
     * @param str 默认选中项文字
     */
    public void setSingleDefaultSelect(String str) {
        // Null or empty text changes nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (mLabelButtons != null && mLabelButtons.size() > 0) {
            // Every radio label with matching text is checked, so duplicate texts leave the last
            // match checked, since each check unchecks the previous one through the listener.
            for (int i = 0; i < mLabelButtons.size(); i++) {
                if (mLabelButtons.get(i).getText().toString().equals(str)) {
                    mLabelButtons.get(i).setChecked(true);
                    currentSelectedlabelIndex = i;
                    if (mSelectRadioButton != null && !mSelectRadioButton.equals(mLabelButtons.get(i))) {
                        mSelectRadioButton.setChecked(false);
                        mSelectRadioButton = mLabelButtons.get(i);
                    }
                    if (radioButton != null) {
                        radioButton.setChecked(false);
                    }
                }
            }
        } else {
            //如果是是单选的主状态
            if (mLabelBoxes != null && mLabelBoxes.size() > 0) {
                // In the checkbox branch, boxes that do not match are unchecked, so text that
                // matches no label clears the whole choice.
                for (int i = 0; i < mLabelBoxes.size(); i++) {
                    if (mLabelBoxes.get(i).getText().toString().equals(str)) {
                        mLabelBoxes.get(i).setChecked(true);
                        if (!mSelectLabelBoxes.contains(mLabelBoxes.get(i))) {
                            mSelectLabelBoxes.add(mLabelBoxes.get(i));
                        }
                        currentSelectedlabelIndex = i;
                        if (radioButton != null) {
                            radioButton.setChecked(false);
                        }
                    } else {
                        mLabelBoxes.get(i).setChecked(false);
                    }

                }
            }
        }
    }

    /**
     * 多选情况下默认选中项
     *
     * @param index 默认选中项索引
     */
    public void setMoreDefaultSelect(int[] index) {
        // Adds to the current choice without unchecking other boxes unless they carry the
        // BackSelect listener; out-of-range entries are skipped and a repeated index does nothing
        // the second time.
        if (index == null || index.length <= 0) {
            return;
        }
        for (int i : index) {
            if (mLabelBoxes != null && mLabelBoxes.size() > 0 && i <= mLabelBoxes.size() - 1 && i >= 0) {
                // Checking fires the box's listener, which records the box itself, so the contains
                // test only prevents a second entry.
                mLabelBoxes.get(i).setChecked(true);
                if (!mSelectLabelBoxes.contains(mLabelBoxes.get(i))) {
                    mSelectLabelBoxes.add(mLabelBoxes.get(i));
                }
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * Matching is by substring of str, so a stored selectValue such as "Red@Blue@" restores Red
     * and Blue; any label whose text appears inside str is checked, and unmatched boxes are left
     * as they are.
     */
    public void setMoreDefaultSelect(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        for (int i = 0; i < mLabelBoxes.size(); i++) {
            if (str.contains(mLabelBoxes.get(i).getText().toString())) {
                mLabelBoxes.get(i).setChecked(true);
                if (!mSelectLabelBoxes.contains(mLabelBoxes.get(i))) {
                    mSelectLabelBoxes.add(mLabelBoxes.get(i));
                }
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * 移除所有选项
     */
    public void remove() {
        // Also drops both listeners, so they must be set again before the next onCreateLabel if
        // callbacks are wanted; currentSelectedlabelIndex keeps its last value.
        if (mLabelBoxes != null) {
            mLabelBoxes.clear();
        }
        if (mLabelButtons != null) {
            mLabelButtons.clear();
        }
        if (mSelectLabelBoxes != null) {
            mSelectLabelBoxes.clear();
        }
        mSelectRadioButton = null;
        radioButton = null;
        singleSelectListener = null;
        moreSelectListener = null;
        selectValue = "";
        this.removeAllViews();
        this.destroyDrawingCache();
    }

    /**
     * 重置多选/单选选项
     */
    public void onReset() {
        // Checking the infinite button first lets its listener clear the chosen boxes and radio
        // and, outside multi-select mode, record itself as mSelectRadioButton; nothing fires if it
        // was already checked.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }

        // Skips the infinite button so that it stays the recorded choice after the reset.
        if (mSelectRadioButton != null && mSelectRadioButton != radioButton) {
            mSelectRadioButton.setChecked(false);
            mSelectRadioButton = null;
        }
        if (mSelectLabelBoxes != null) {
            // Without an infinite button this loop does the clearing, and each uncheck runs the
            // box's listener, which in multi-select mode also removes the text from selectValue.
            for (AppCompatCheckBox checkBox : new ArrayList<AppCompatCheckBox>(mSelectLabelBoxes)) {
                checkBox.setChecked(false);
            }
            mSelectLabelBoxes.clear();
        }


    }
}
