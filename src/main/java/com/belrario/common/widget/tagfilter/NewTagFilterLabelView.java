/*
 * Lays out text tags in wrapping rows and tracks which ones the user has selected, in either
 * single-select or multi-select mode. The constructor fills sizing, color and behavior fields from
 * code defaults and styled attributes. The onCreateTag and onCreateTagByObject overloads then
 * append one TextView per string or data item, optionally preceded by a title and by an
 * "unlimited" tag that takes index 0, paint the preselected ones and route each click to
 * onTagClick. Three parallel lists hold the selection: the selected views, their indexes as
 * strings and their texts. onTagClick, onReset and the getters read and change these lists.
 * onMeasure and onLayout share one row-breaking rule and the maxRowNum cap, so children past the
 * last allowed row are neither measured into the height nor placed.
 */
package com.belrario.common.widget.tagfilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Automatic Wrap ViewGroup 自动换行标签
 */
@SuppressWarnings("all")
public class NewTagFilterLabelView<T> extends ViewGroup {
    /**
     * Extra horizontal space outside the parent, in pixels, set through
     * setOutSideMarginLeftAndRight. getScreenWidth subtracts it when the default tag width is
     * derived. Both values start at 0.
     */
    private int outSideLeft;
    private int outSideRight;

    /**
     * Used to build every TextView and to read display metrics and the window service, so it has
     * to be set before any size conversion runs.
     */
    private Context mContext;
    /**
     * 是否有标题
     */
    private boolean isShowTitle = false;
    /**
     * 是否多选
     */
    private boolean isMoreSelect = true;
    /**
     * 是否可以再次选择取消
     */
    private boolean isBackSelect = false;
    /**
     * 是否显示无限制
     */
    private boolean isShowUnlimited = false;
    /**
     * 初始值是否是无限制
     */
    private boolean isSelectUnlimited = true;
    /**
     * 宽高是否自适应
     */
    private boolean isAdaptive = false;

    /**
     * 无限制标签文字
     */
    private String unlimitedText = "不限";
    /**
     * 标题文字大小
     */
    private int titleTextSize = 20;
    /**
     * 标题文字
     */
    private String titleText = "标题";
    /**
     * 标题文字颜色
     */
    private int titleTextColor = Color.parseColor("#333333");
    /**
     * tag文字大小
     */
    private int tagTextSize = 12;
    /**
     * tag文字颜色
     */
    private int tagTextColor = Color.parseColor("#333333");
    /**
     * tag选中时文字颜色
     */
    private int tagTextColorSelect = Color.parseColor("#E03236");
    /**
     * tag宽
     */
    private int tagWidth = 0;
    /**
     * tag自适应之后，最小的宽度
     */
    private int tagMinWidth = 0;
    /**
     * tag高
     */
    private int tagHeight = 0;
    /**
     * tag上间距
     */
    private int tagPaddingTop = 10;
    /**
     * tag左间距
     */
    private int tagPaddingLeft = 15;
    /**
     * tag右间距
     */
    private int tagPaddingRight = 15;
    /**
     * tag下间距
     */
    private int tagPaddingBottom = 10;

    /**
     * 最多显示多少行
     */
    private int maxRowNum = -1;
    /**
     * 每行最多显示多少列Tag
     */
    private int maxColumn = 4;
    /**
     * 字符串数组
     */
    private String[] tags;
    /**
     * 创建过的所有tag
     */
    private List<TextView> mTags = new ArrayList<>();
    /**
     * 选中的tag
     */
    private List<TextView> mSelectTag = new ArrayList<>();
    /**
     * 选中tag的下标
     */
    private List<String> mSelectTagsIndex = new ArrayList<>();
    /**
     * 选中tag的名字
     */
    private List<String> mSelectTagsName = new ArrayList<>();
    /**
     * 单选点击监听
     */
    private OnSingleSelectClickListener singleSelectClickListener;
    /**
     * 多选点击监听
     */
    private OnMoreSelectClickListener moreSelectClickListener;
    /**
     * 数据集合
     */
    private List<T> mList = new ArrayList<>();
    /**
     * 多选时最多可选数量，0为不限制
     */
    private int maxSelect = 0;
    /**
     * These three spacings are in pixels. The constructor gives them 10, 10 and 15 dp defaults,
     * and the XML attributes may override those. The title spacing replaces verticalSpacing only
     * for the gap below the first row when a title is shown.
     */
    private int verticalSpacing;//tag纵向间距
    private int horizontalSpacing;//tag横向间距
    private int titleVerticalSpacing;//标题和tag纵向间距


    /**
     * tag背景
     */
    private int tagBackground;
    /**
     * tag选中时背景
     */
    private int tagBackgroundSelect;

    /**
     * Sets every default in code first, then lets each TagFilterLabelView styled attribute
     * override it, so an attribute absent from XML keeps the code value. It throws
     * NumberFormatException when maxRowNum or maxColumn ends up zero or negative.
     */
    public NewTagFilterLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before dip2px and pxToSp below, because both read resources through mContext.
        mContext = context;
        //默认值
        verticalSpacing = dip2px(10);
        horizontalSpacing = dip2px(10);
        titleVerticalSpacing = dip2px(15);

        isShowTitle = false;
        isBackSelect = false;
        isMoreSelect = true;
        isShowUnlimited = false;
        isSelectUnlimited = true;
        isAdaptive = false;

        // Integer.MAX_VALUE stands for no row limit: the rowNum checks in onMeasure and onLayout
        // never reach it in practice.
        maxRowNum = Integer.MAX_VALUE;

        unlimitedText = "不限";

        titleText = "标签选择";

        // pxToSp multiplies by density * 160 / densityDpi. With density 2.0 and densityDpi 320 the
        // factor is 1, so 20 stays 20. The result is later applied as an sp text size.
        titleTextSize = pxToSp(20);

        titleTextColor = Color.parseColor("#333333");

        tagTextSize = pxToSp(12);

        tagTextColor = Color.parseColor("#333333");

        tagTextColorSelect = Color.parseColor("#E03236");

        tagWidth = 0;

        tagHeight = 0;

        maxColumn = 4;

        // These are drawable resource ids, not colors, and they are applied with
        // setBackgroundResource.
        tagBackground = R.drawable.bg_tag_defualt;
        tagBackgroundSelect = R.drawable.bg_tag_select;

        tagPaddingTop = dip2px(5);
        tagPaddingBottom = dip2px(5);
        tagPaddingLeft = dip2px(10);
        tagPaddingRight = dip2px(10);

        //获得我们所定义的自定义样式属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFilterLabelView);
        // The try/finally recycles the TypedArray even when one of the range checks below throws.
        try {
            verticalSpacing = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_verticalSpacing, verticalSpacing);
            horizontalSpacing = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_horizontalSpacing, horizontalSpacing);
            titleVerticalSpacing = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_titleVerticalSpacing, titleVerticalSpacing);


            isShowTitle = typedArray.getBoolean(R.styleable.TagFilterLabelView_isShowTitle, isShowTitle);
            isAdaptive = typedArray.getBoolean(R.styleable.TagFilterLabelView_isAdaptive, isAdaptive);
            isShowUnlimited = typedArray.getBoolean(R.styleable.TagFilterLabelView_isShowUnlimited, isShowUnlimited);
            isSelectUnlimited = typedArray.getBoolean(R.styleable.TagFilterLabelView_isSelectUnlimited, isSelectUnlimited);
            isMoreSelect = typedArray.getBoolean(R.styleable.TagFilterLabelView_isMoreSelect, isMoreSelect);
            isBackSelect = typedArray.getBoolean(R.styleable.TagFilterLabelView_isBackSelect, isBackSelect);

            // getString returns null when the attribute is absent, which replaces the code
            // default. The creation methods fall back to the built-in text through
            // TextUtils.isEmpty, and onReset uses the same fallback.
            unlimitedText = typedArray.getString(R.styleable.TagFilterLabelView_unlimitedText);

            titleText = typedArray.getString(R.styleable.TagFilterLabelView_tagTitleText);

            // In adaptive mode the fixed width, minimum width, height and column attributes are
            // not read. Width and height stay 0 so tags wrap their content, and maxColumn keeps 4.
            if (!isAdaptive) {
                tagWidth = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagWidth, tagWidth);
                tagMinWidth = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagMinWidth, 0);
                tagHeight = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagHeight, tagHeight);
                maxColumn = typedArray.getInteger(R.styleable.TagFilterLabelView_maxColumn, maxColumn);
            }

            // A zero or negative value from XML is rejected here. Leaving the attribute out keeps
            // the unlimited Integer.MAX_VALUE default.
            maxRowNum = typedArray.getInteger(R.styleable.TagFilterLabelView_maxRowNum, maxRowNum);
            if(maxRowNum <= 0) {
                throw new NumberFormatException("maxRowNum 必须大于0，默认为不限制行数");
            }

            // setTagWhSize divides the available width by maxColumn, so it has to be positive.
            if(maxColumn <= 0) {
                throw new NumberFormatException("maxColumn 必须大于0，默认为以手机屏幕宽分成四等分，即每行显示4列");
            }

            // The text sizes are read as plain integers, not dimensions, and later used as sp
            // values.
            titleTextSize = typedArray.getInteger(R.styleable.TagFilterLabelView_titleTextSize, titleTextSize);

            titleTextColor = typedArray.getColor(R.styleable.TagFilterLabelView_titleTextColor, titleTextColor);

            tagTextSize = typedArray.getInteger(R.styleable.TagFilterLabelView_tagTextSize, tagTextSize);

            tagTextColor = typedArray.getColor(R.styleable.TagFilterLabelView_tagTextColor, tagTextColor);

            tagTextColorSelect = typedArray.getColor(R.styleable.TagFilterLabelView_tagTextColorSelect, tagTextColorSelect);

            // Falls back to the built-in drawables when the attribute is absent.
            tagBackground = typedArray.getResourceId(R.styleable.TagFilterLabelView_tagBackground, R.drawable.bg_tag_defualt);
            tagBackgroundSelect = typedArray.getResourceId(R.styleable.TagFilterLabelView_tagBackgroundSelect, R.drawable.bg_tag_select);

            // Tag padding only takes effect in the onCreateTagView branches that use wrap-content
            // width, which are the minimum-width branch and the neither-size branch.
            tagPaddingTop = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagPaddingTop, tagPaddingTop);
            tagPaddingRight = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagPaddingRight, tagPaddingRight);
            tagPaddingLeft = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagPaddingLeft, tagPaddingLeft);
            tagPaddingBottom = (int) typedArray.getDimension(R.styleable.TagFilterLabelView_tagPaddingBottom, tagPaddingBottom);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 创建一个多功能标签筛选器
     *
     * @param context
     */
    public NewTagFilterLabelView(Context context) {
        // Passing null attrs makes obtainStyledAttributes yield only defaults, so every field
        // keeps its code default. The three-argument constructor has already set mContext; this
        // assignment repeats it.
        this(context, null);
        this.mContext = context;
    }

    /**
     * 创建一个多功能标签筛选器
     *
     * @param context
     * @param attrs
     */
    public NewTagFilterLabelView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so only the XML attributes and the code defaults apply.
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Places visible children left to right in measured size and starts a new row when the next
     * child would pass the right edge minus padding. Example with width 1080, no padding, children
     * 247 wide and spacing 30: the lefts are 0, 277, 554 and 831; the fifth child would start at
     * 1108, which passes 1080, so it wraps. Each row's height is its tallest child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();
        int childRight = r - l - this.getPaddingRight();
        int compasionTop = 0;
        int rowNum = 1;
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The size is read before this check but is used only for visible children.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child that ends exactly on the right edge stays on the current row, because the
            // test is strictly greater.
            if (childLeft + width > childRight) {//换行
                // At the row cap the loop stops, so this child and every later one are not laid
                // out.
                if (maxRowNum > 0 && rowNum == maxRowNum) {//如果设置了最大行数
                    break;
                }
                childLeft = this.getPaddingLeft();
                // compasionTop holds the tallest child of the finished row. A shown title occupies
                // row 1, so the gap below it is titleVerticalSpacing.
                childTop += compasionTop + (isShowTitle && rowNum == 1 ? titleVerticalSpacing : verticalSpacing);
                compasionTop = 0;
                rowNum = rowNum + 1;
            }

            compasionTop = Math.max(compasionTop, height);
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
            childLeft += width;
            // Spacing is added after every child except the last index, matching the width sum in
            // onMeasure.
            if (i < childCount - 1) {
                childLeft += horizontalSpacing;
            }
        }

    }

    /**
     * measureChildren runs first so every getMeasuredWidth below is valid. The loop applies the
     * same wrap test and row cap as onLayout. Height is the sum of finished rows and their gaps,
     * plus the last row and vertical padding. Example with two rows of 40px children, spacing 30
     * and no title: 40 + 30 + 40 = 110, plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获得宽的模式和尺寸
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高的模式和尺寸
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured against this view's own specs. Fixed-size LayoutParams from
        // onCreateTagView keep their pixel sizes, and a MATCH_PARENT title takes the full width,
        // which pushes the first tag onto row 2.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //存放宽的临时变量
        int width = 0;
        //存放高的临时变量
        int height = 0;

        //当前行的最大高
        int tempHeight = 0;
        //定义一个标识行数的变量
        int rowNum = 1;
        //获取总的子View的个数
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            //获取第i个View
            View child = this.getChildAt(i);
            //获取测量后的宽度
            int childWidth = child.getMeasuredWidth();
            //获取测量后的高度
            int childHeight = child.getMeasuredHeight();
            // GONE children add neither width nor height and do not trigger a row break.
            if (child.getVisibility() != GONE) {
                //判断是否需要换行
                if (width + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                    // Rows past the cap contribute nothing to the measured height, consistent with
                    // onLayout not placing them.
                    if (maxRowNum > 0 && rowNum == maxRowNum) {
                        break;
                    }
                    //累加上一行的高
                    height += tempHeight + (isShowTitle && rowNum == 1 ? titleVerticalSpacing : verticalSpacing);
                    //换行,原宽度设置为0
                    width = 0;
                    // The new row starts at this child's height, so tempHeight restarts from it
                    // rather than carrying the previous maximum.
                    rowNum = rowNum + 1;
                    //行高重新设置为当前子view的高
                    tempHeight = childHeight;
                } else {
                    //说明本行不需要换行，取本行的最大高
                    tempHeight = Math.max(tempHeight, childHeight);
                }
                // Same spacing rule as onLayout, so measured and laid-out row breaks agree.
                if (i < childCount - 1) {
                    width += horizontalSpacing;
                }
                width += childWidth;
            }
        }
        // Adds the row still open when the loop ended. With no visible children, the height is
        // only the padding.
        height += tempHeight;
        height = getPaddingBottom() + getPaddingTop() + height;

        //判断如果只有一行，就把width和控件自身的padding值设置给它
        if (rowNum == 1) {
            width = width + (getPaddingLeft() + getPaddingRight());
        } else {
            width = widthSize;
        }
        // An EXACTLY spec overrides the computed value in either dimension.
        width = widthModel == MeasureSpec.EXACTLY ? widthSize : width;
        height = heightModel == MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    /**
     * 创建Tag(多选)
     *
     * @param list
     */
    public void onCreateTagByObject(List<T> list) {
        // Appends tags for the items with nothing preselected and keeps the children already
        // present. With the unlimited tag shown and isSelectUnlimited true, that tag starts
        // selected, because -1 trips none of its conditions.
        onCreateTagByObject(list, false);
    }

    /**
     * 创建Tag(多选)
     *
     * @param list
     * @param clear
     */
    public void onCreateTagByObject(List<T> list, boolean clear) {
        // removeAllViews detaches the old children, but mTags still holds them. This is why
        // onReset checks getParent before reselecting the unlimited tag.
        if (clear) {
            removeAllViews();
        }
        onCreateTagByObject(list, -1, null, null, null, null);
    }

    /**
     * 创建Tag(多选)
     *
     * @param list
     * @param selectTagName
     * @param clear
     */
    public void onCreateTagByObject(List<T> list, String selectTagName, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // In multi-select mode, the item loop does not consult a single name. A non-empty name
        // still leaves the unlimited tag unselected.
        onCreateTagByObject(list, -1, null, selectTagName, null, null);
    }

    /**
     * 创建Tag(多选)
     *
     * @param strings
     * @param selectTags
     * @param selectTagName
     * @param clear
     */
    public void onCreateTagByObject(List<T> strings, List<Integer> selectTags, List<String> selectTagName, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // The indexes use the same scheme as clicks: with the unlimited tag shown, 0 is that tag
        // and the items start at 1.
        onCreateTagByObject(strings, -1, selectTags, null, null, selectTagName);
    }

    public void setMaxSelect(int maxSelect) {
        // A value of 0 or less means no limit. It is checked only when a click would add a tag in
        // multi-select mode, so preselection can exceed it.
        this.maxSelect = maxSelect;
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     */
    public void onCreateTag(String[] strings) {
        // Delegates with clear false, so the new tags are appended after any existing children.
        onCreateTag(strings, false);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param clear
     */
    public void onCreateTag(String[] strings, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // -1 matches no tag in single-select mode, because the indexes start at 0.
        onCreateTag(strings, -1, null, null, null);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     */
    public void onCreateTag(List<String> strings) {
        // The List overloads also copy the strings into mList, which getListData returns.
        onCreateTag(strings, false);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param clear
     */
    public void onCreateTag(List<String> strings, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // Like the array variant, but goes through the List overload that fills mList.
        onCreateTag(strings, -1, null, null, null);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param selectTagName
     * @param clear
     */
    public void onCreateTag(List<String> strings, String selectTagName, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // The tag is selected by exact text when single-select is on.
        onCreateTag(strings, -1, null, selectTagName, null);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param selectTag
     */
    public void onCreateTag(String[] strings, int selectTag) {
        // selectTag is compared with the offset index, so with the unlimited tag shown, 1 is the
        // first array entry.
        onCreateTag(strings, selectTag, false);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param selectTag
     * @param clear
     */
    public void onCreateTag(String[] strings, int selectTag, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // Delegates with only the index set, so selection is matched by position alone.
        onCreateTag(strings, selectTag, null, null, null);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param selectTagName
     */
    public void onCreateTag(String[] strings, String selectTagName) {
        // Delegates without clearing, so the named tag is added after any existing children.
        onCreateTag(strings, selectTagName, false);
    }

    /**
     * 创建Tag(单选)
     *
     * @param strings
     * @param selectTagName
     * @param clear
     */
    public void onCreateTag(String[] strings, String selectTagName, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // Selection is matched by exact tag text. A non-empty name also makes the unlimited tag
        // start unselected.
        onCreateTag(strings, -1, null, selectTagName, null);
    }

    /**
     * 创建Tag(多选)
     *
     * @param strings
     * @param selectTags
     * @param selectTag
     */
    public void onCreateTag(String[] strings, List<Integer> selectTags, int selectTag) {
        // Both the single index and the list are forwarded. Which one is consulted depends on
        // isMoreSelect.
        onCreateTag(strings, selectTags, false, selectTag);
    }

    /**
     * 创建Tag(多选)
     *
     * @param strings
     * @param selectTags
     * @param clear
     * @param selectTag
     */
    public void onCreateTag(String[] strings, List<Integer> selectTags, boolean clear, int selectTag) {
        if (clear) {
            removeAllViews();
        }
        // Passes both the single index and the index list, so either mode finds its selection.
        onCreateTag(strings, selectTag, selectTags, null, null);
    }

    /**
     * 创建Tag(多选)
     *
     * @param strings
     * @param selectTagName
     */
    public void onCreateTag(String[] strings, List<String> selectTagName) {
        // Delegates without clearing, so the matching tags are added after existing children.
        onCreateTag(strings, selectTagName, false);
    }

    /**
     * 创建Tag(多选)
     *
     * @param strings
     * @param selectTagName
     * @param clear
     */
    public void onCreateTag(String[] strings, List<String> selectTagName, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // The names are compared with each tag's text, so only multi-select mode uses them for
        // items.
        onCreateTag(strings, -1, null, null, selectTagName);
    }

    /**
     * 设置自动控件的宽，高
     */
    private void setTagWhSize() {
        // Fills in tag size only while it is 0, so a size from XML or from an earlier call is
        // kept. In non-adaptive mode the height defaults to 32 dp.
        if (!isAdaptive) {
            if (tagWidth == 0) {
                int padding = 0;
                // Before the view is attached there is no parent, and the parent padding counts as
                // 0.
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    padding = parent.getPaddingLeft() + parent.getPaddingRight();
                }
                // Splits the available width into maxColumn tags with maxColumn - 1 gaps between them.
                // Example: screen 1080px, no paddings or margins, spacing 30px, maxColumn 4 gives
                // (1080 - 90) / 4 = 247px. This runs only while tagWidth is 0, so the result is
                // kept for later creations until setAdaptive zeroes it.
                tagWidth = (getScreenWidth() - padding - getPaddingRight() - getPaddingLeft() - horizontalSpacing * (maxColumn - 1)) / maxColumn;
            }
            if (tagHeight == 0) {
                tagHeight = dip2px(32);
            }
        } else {
            // In adaptive mode both sizes stay 0. onCreateTagView then wraps each tag's content
            // with padding, unless tagMinWidth is set.
            if (tagWidth == 0) {
                tagWidth = 0;
            }
            if (tagHeight == 0) {
                tagHeight = 0;
            }
        }
    }

    /**
     * 创建Tag(多选或者单选)
     *
     * @param strings        字符串数组
     * @param selectTag      选择的单一项
     * @param selectTags     选择的多项
     * @param selectTagName  选择的tag名字
     * @param selectTagNames 选择的多项名字
     */
    public void onCreateTag(String[] strings, int selectTag, List<Integer> selectTags, String selectTagName, List<String> selectTagNames) {

        // Keeps the array for getStringData. mList is not touched here.
        this.tags = strings;
        setTagWhSize();

        // The selection lists are emptied even when old tags stay on screen because clear was
        // false. Old tags keep their painted look but are no longer tracked as selected.
        mSelectTagsIndex.clear();
        mSelectTagsName.clear();
        mSelectTag.clear();

        //是否显示标题
        if (isShowTitle) {
            // The title is an ordinary child that is not added to mTags and gets no click
            // listener. Its MATCH_PARENT width puts it alone on the first row.
            TextView textView = new TextView(mContext);
            textView.setText(TextUtils.isEmpty(titleText) ? "标题" : titleText);
            textView.setTextColor(titleTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, titleVerticalSpacing);
            textView.setLayoutParams(lp);

            addView(textView);
        }

        //是否显示无限制
        if (isShowUnlimited) {
            // Created before the items, so it is the first tag child, and its clicks report index
            // 0.
            TextView tag = onCreateTagView(TextUtils.isEmpty(unlimitedText) ? "不限" : unlimitedText);

            // A selection of exactly index 0, or exactly the unlimited text, is promoted to
            // selectTag 0, which keeps the unlimited tag selected below.
            if (selectTags != null && selectTags.size() == 1 && selectTags.get(0) == 0) {
                selectTag = 0;
            }

            if (selectTagNames != null && selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())) {
                selectTag = 0;
            }

            // The unlimited tag starts plain when it is not selected by default and selectTag is
            // not 0, or when there is any other single or multiple preselection. Example:
            // single-select with selectTag 2 makes it plain, and the second array entry is
            // selected in the loop.
            if ((!isSelectUnlimited && selectTag != 0) ||
                    (!isMoreSelect && selectTag > 0) ||
                    (selectTags != null && selectTags.size() > 0 && !(selectTags.size() == 1 && selectTags.get(0) == 0)) || //多选情况下除当前0之外有下标
                    (!TextUtils.isEmpty(selectTagName)) ||//单选情况下有选择项名字
                    (selectTagNames != null && selectTagNames.size() > 0 && !(selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())))) {//多选情况下有除不限之外的选择项名字

                mSelectTag.clear();
                mSelectTagsIndex.clear();

                tag.setTextColor(tagTextColor);
                tag.setBackgroundResource(tagBackground);
            } else {
                tag.setBackgroundResource(tagBackgroundSelect);
                tag.setTextColor(tagTextColorSelect);

                mSelectTag.add(tag);
                // Only the index is recorded here, so right after creation getSelectTagsName does
                // not contain the unlimited text.
                mSelectTagsIndex.add("0");
            }
            // Each click is first passed to DSAgent.onClickView with the view, and then to the
            // selection logic.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, 0);
                }
            });
        }

        for (int i = 0; i < tags.length; i++) {
            TextView tag = onCreateTagView(tags[i]);
            // The index is offset by one when the unlimited tag is shown. It is captured final so
            // each listener reports its own tag's index.
            final int index = isShowUnlimited ? i + 1 : i;

            // Multi-select ignores selectTag and selectTagName for items. Each non-empty list is
            // checked in turn, indexes first and then texts, and each match appends the tag to all
            // three selection lists.
            if (isMoreSelect) {

                if (selectTags != null && selectTags.size() > 0) {
                    if (selectTags.contains(index)) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }

                if (selectTagNames != null && selectTagNames.size() > 0) {
                    if (selectTagNames.contains(tag.getText().toString())) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }
            } else {
                // Single-select matches either the offset index or, when the name is non-empty,
                // the exact tag text.
                if (selectTag == index || (!TextUtils.isEmpty(selectTagName) && selectTagName.equals(tag.getText().toString()))) {
                    tag.setBackgroundResource(tagBackgroundSelect);
                    tag.setTextColor(tagTextColorSelect);

                    mSelectTag.add(tag);
                    mSelectTagsName.add(tag.getText().toString());
                    mSelectTagsIndex.add("" + index);
                } else {
                    tag.setTextColor(tagTextColor);
                    tag.setBackgroundResource(tagBackground);
                }
            }

            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, index);
                }
            });
        }
    }

    /**
     * 创建Tag(多选或者单选)
     *
     * @param list           字符串集合
     * @param selectTag      选择的单一项
     * @param selectTags     选择的多项
     * @param selectTagName  选择的tag名字
     * @param selectTagNames 选择的多项名字
     */
    public void onCreateTag(List<String> list, int selectTag, List<Integer> selectTags, String selectTagName, List<String> selectTagNames) {
        // The strings are stored in mList through an unchecked cast to T, so getListData returns
        // them as T.
        mList.clear();
        if (list != null) {
            mList.addAll((Collection<? extends T>) list);
        }

        // The order differs from the array version, but clearing the selection and sizing tags do
        // not depend on each other.
        mSelectTagsIndex.clear();
        mSelectTagsName.clear();
        mSelectTag.clear();

        setTagWhSize();

        //是否显示标题
        if (isShowTitle) {
            TextView textView = new TextView(mContext);
            textView.setText(TextUtils.isEmpty(titleText) ? "标题" : titleText);
            textView.setTextColor(titleTextColor);
            // The one-argument setTextSize also uses sp units. Unlike the array version, the title
            // gets plain LayoutParams with no bottom margin.
            textView.setTextSize(titleTextSize);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);

            addView(textView);
        }

        if (isShowUnlimited) {
            TextView tag = onCreateTagView(TextUtils.isEmpty(unlimitedText) ? "不限" : unlimitedText);

            // Same promotion to selectTag 0 as the array version.
            if (selectTags != null && selectTags.size() == 1 && selectTags.get(0) == 0) {
                selectTag = 0;
            }

            if (selectTagNames != null && selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())) {
                selectTag = 0;
            }

            // Same rules for starting the unlimited tag plain as the array version.
            if ((!isSelectUnlimited && selectTag != 0) ||
                    (!isMoreSelect && selectTag > 0) ||
                    (selectTags != null && selectTags.size() > 0 && !(selectTags.size() == 1 && selectTags.get(0) == 0)) || //多选情况下除当前0之外有下标
                    (!TextUtils.isEmpty(selectTagName)) ||//单选情况下有选择项名字
                    (selectTagNames != null && selectTagNames.size() > 0 && !(selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())))) {//多选情况下有除不限之外的选择项名字

                mSelectTag.clear();
                mSelectTagsIndex.clear();

                tag.setTextColor(tagTextColor);
                tag.setBackgroundResource(tagBackground);
            } else {

                tag.setBackgroundResource(tagBackgroundSelect);
                tag.setTextColor(tagTextColorSelect);

                mSelectTag.add(tag);
                mSelectTagsIndex.add("0");
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, 0);
                }
            });
        }

        // Each string becomes one tag, with the index offset when the unlimited tag is shown.
        for (int j = 0; j < list.size(); j++) {
            TextView tag = onCreateTagView(list.get(j));
            final int index = isShowUnlimited ? j + 1 : j;

            // Multi-select checks the index list and then the name list, as in the array version.
            if (isMoreSelect) {

                if (selectTags != null && selectTags.size() > 0) {
                    if (selectTags.contains(index)) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }

                if (selectTagNames != null && selectTagNames.size() > 0) {
                    if (selectTagNames.contains(tag.getText().toString())) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }
            } else {
                // Single-select matches by index or by exact text.
                if (selectTag == index || (!TextUtils.isEmpty(selectTagName) && selectTagName.equals(tag.getText().toString()))) {
                    tag.setBackgroundResource(tagBackgroundSelect);
                    tag.setTextColor(tagTextColorSelect);

                    mSelectTag.add(tag);
                    mSelectTagsName.add(tag.getText().toString());
                    mSelectTagsIndex.add("" + index);
                } else {
                    tag.setTextColor(tagTextColor);
                    tag.setBackgroundResource(tagBackground);
                }
            }
            // The index is captured per tag for the click callback.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, index);
                }
            });
        }
    }

    /**
     * 创建Tag(多选或者单选)
     *
     * @param list           数据集合
     * @param selectTag      选择的单一项
     * @param selectTags     选择的多项
     * @param selectTagName  选择的tag名字
     * @param selectTagNames 选择的多项名字
     * @param mSelectTags    选择的多项值
     */
    public void onCreateTagByObject(List<T> list, int selectTag, List<Integer> selectTags, String selectTagName, List<String> selectTagNames, List<String> mSelectTags) {
        // mList receives the items themselves, so getListData returns the same objects the tags
        // were built from.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        mSelectTagsIndex.clear();
        mSelectTagsName.clear();
        mSelectTag.clear();

        setTagWhSize();

        //是否显示标题
        if (isShowTitle) {
            // Title built as in the List<String> version, without a margin.
            TextView textView = new TextView(mContext);
            textView.setText(TextUtils.isEmpty(titleText) ? "标题" : titleText);
            textView.setTextColor(titleTextColor);
            textView.setTextSize(titleTextSize);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);

            addView(textView);
        }

        //是否显示无限制
        if (isShowUnlimited) {
            // The unlimited tag uses the same start-state rules as the other creation methods.
            TextView tag = onCreateTagView(TextUtils.isEmpty(unlimitedText) ? "不限" : unlimitedText);

            if (selectTags != null && selectTags.size() == 1 && selectTags.get(0) == 0) {
                selectTag = 0;
            }

            if (selectTagNames != null && selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())) {
                selectTag = 0;
            }

            if ((!isSelectUnlimited && selectTag != 0) ||
                    (!isMoreSelect && selectTag > 0) ||
                    (selectTags != null && selectTags.size() > 0 && !(selectTags.size() == 1 && selectTags.get(0) == 0)) || //多选情况下除当前0之外有下标
                    (!TextUtils.isEmpty(selectTagName)) ||//单选情况下有选择项名字
                    (selectTagNames != null && selectTagNames.size() > 0 && !(selectTagNames.size() == 1 && selectTagNames.get(0).equals(tag.getText().toString())))) {//多选情况下有除不限之外的选择项名字

                mSelectTag.clear();
                mSelectTagsIndex.clear();

                tag.setTextColor(tagTextColor);
                tag.setBackgroundResource(tagBackground);
            } else {

                tag.setBackgroundResource(tagBackgroundSelect);
                tag.setTextColor(tagTextColorSelect);

                mSelectTag.add(tag);
                mSelectTagsIndex.add("0");
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, 0);
                }
            });
        }

        for (int j = 0; j < list.size(); j++) {
            TextView tag;

            T t = list.get(j);

            // Items that implement ITagFilterLabelViewData supply their own text. Any other item
            // falls back to toString.
            if (t instanceof ITagFilterLabelViewData) {
                tag = onCreateTagView(((ITagFilterLabelViewData) t).getTagFilterLabelViewText());
            } else {
                tag = onCreateTagView(t.toString());
            }

            // Same index offset as the string versions.
            final int index = isShowUnlimited ? j + 1 : j;

            if (isMoreSelect) {

                if (selectTags != null && selectTags.size() > 0) {
                    if (selectTags.contains(index)) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }

                if (selectTagNames != null && selectTagNames.size() > 0) {
                    if (selectTagNames.contains(tag.getText().toString())) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }

                // The item is cast unconditionally here, so when mSelectTags is non-empty, every
                // item has to implement ITagFilterLabelViewData. Its value, not its text, is what
                // gets matched.
                if (mSelectTags != null && mSelectTags.size() > 0) {
                    if (mSelectTags.contains(((ITagFilterLabelViewData) t).getTagFilterLabelViewValue())) {
                        tag.setBackgroundResource(tagBackgroundSelect);
                        tag.setTextColor(tagTextColorSelect);

                        mSelectTag.add(tag);
                        mSelectTagsName.add(tag.getText().toString());
                        mSelectTagsIndex.add("" + index);
                    } else {
                        tag.setTextColor(tagTextColor);
                        tag.setBackgroundResource(tagBackground);
                    }
                }
            } else {
                // Single-select mode ignores mSelectTags and matches by index or text only.
                if (selectTag == index || (!TextUtils.isEmpty(selectTagName) && selectTagName.equals(tag.getText().toString()))) {
                    tag.setBackgroundResource(tagBackgroundSelect);
                    tag.setTextColor(tagTextColorSelect);

                    mSelectTag.add(tag);
                    mSelectTagsName.add(tag.getText().toString());
                    mSelectTagsIndex.add("" + index);
                } else {
                    tag.setTextColor(tagTextColor);
                    tag.setBackgroundResource(tagBackground);
                }
            }


            // Clicks carry the offset index, so callbacks line up with selectTags and with
            // getSelectTagsIndex.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(v, index);
                }
            });
        }
    }

    /**
     * Builds one centered tag in its plain look and picks LayoutParams by priority. A minimum
     * width gives wrap width with padding. Otherwise a height alone gives wrap width, a width
     * alone gives fixed width, both give a fixed size, and neither gives wrap with padding.
     * Example: in non-adaptive mode with width 247px and height 32 dp, the tag gets a fixed size
     * and no padding.
     */
    private TextView onCreateTagView(String text) {
        TextView tag = new TextView(mContext);
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setTextColor(tagTextColor);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
        tag.setBackgroundResource(tagBackground);
        // tagMinWidth comes only from XML in non-adaptive mode. setAdaptive does not reset it, so
        // this branch can still win after switching to adaptive.
        if (tagMinWidth > 0) {
            tag.setMinWidth(tagMinWidth);
            LayoutParams lp;
            if (tagHeight > 0) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
            } else {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            tag.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
            tag.setLayoutParams(lp);
        } else if (tagHeight > 0 && tagWidth <= 0) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
            tag.setLayoutParams(lp);
        } else if (tagHeight <= 0 && tagWidth > 0) {
            LayoutParams lp = new LayoutParams(tagWidth, LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(lp);
        } else if (tagHeight > 0 && tagWidth > 0) {
            LayoutParams lp = new LayoutParams(tagWidth, tagHeight);
            tag.setLayoutParams(lp);
        } else {
            tag.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(lp);
        }
        // Children are appended in creation order, which is the order that onMeasure, onLayout and
        // the index scheme follow.
        addView(tag);

        // mTags accumulates every tag ever created, including ones later removed by
        // removeAllViews.
        mTags.add(tag);

        return tag;
    }

    /**
     * 设置显示无限制UI默认选择状态
     */
    public void setShowUnlimitedViewDefault() {
        // Finds the first child TextView whose text equals the built-in unlimited text and paints
        // it plain. The selection lists and listeners are left untouched. A custom unlimitedText
        // is not matched.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().toString().equals("不限")) {
                    textView.setTextColor(tagTextColor);
                    textView.setBackgroundResource(tagBackground);
                    break;
                }
            }
        }
    }

    /**
     * 把dp/dip转换成像素px
     *
     * @param dpVal
     * @return
     */
    private int dip2px(float dpVal) {
        // Converts dp to pixels as dp times density, truncated by the int cast. Example: 10 dp at
        // density 3.0 gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, mContext.getResources().getDisplayMetrics());
    }

    private int pxToSp(int value) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Example: density 1.5 and densityDpi 240 give the factor 1.5 * 160 / 240 = 1, so 12 stays
        // 12.
        return Math.round(metrics.density * 160 / metrics.densityDpi * value);
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // The width is the default display's width minus this view's horizontal margins and the
        // outside margins. Example: 1080 - 16 - 16 - 0 - 0 = 1048.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;

        // The cast needs non-null MarginLayoutParams. The view therefore has to have such params
        // before the first creation call that derives tagWidth.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();

        screenWidth = screenWidth - params.leftMargin - params.rightMargin - outSideLeft - outSideRight;

        return screenWidth;
    }

    public void setOutSideMarginLeftAndRight(int left , int right){
        // These take effect only while tagWidth is still 0, so call this before the first creation
        // call or after setAdaptive.
        outSideLeft = left;
        outSideRight = right;
    }

    /**
     * Tag Item点击事件
     *
     * @param v
     * @param index
     */
    private void onTagClick(View v, int index) {

        // Updates the three selection lists and the tag colors for one click, then notifies the
        // listener for the current mode. The single-select listener is called only when
        // isMoreSelect is false, and the multi-select listener only when it is true.
        final TextView textView = (TextView) v;

        //不限特性
        if (index == 0 && isShowUnlimited) {
            for (TextView tv : mSelectTag) {
                tv.setTextColor(tagTextColor);
                tv.setBackgroundResource(tagBackground);
            }

            mSelectTag.clear();
            mSelectTagsIndex.clear();
            mSelectTagsName.clear();

            textView.setBackgroundResource(tagBackgroundSelect);
            textView.setTextColor(tagTextColorSelect);

            mSelectTagsIndex.add("" + index);
            mSelectTagsName.add(textView.getText().toString());
            mSelectTag.add(textView);

            if (isMoreSelect) {
                if (moreSelectClickListener != null) {
                    moreSelectClickListener.onClicked(index, textView.getText().toString(), onListToList(mSelectTagsIndex), mSelectTagsName);
                }
            } else {
                if (singleSelectClickListener != null) {
                    singleSelectClickListener.onClicked(index, textView.getText().toString());
                }
            }

            return;
        }

        if (isMoreSelect) {//多选

            // In multi-select mode, picking a normal tag while the unlimited tag is selected first
            // clears the whole selection, so the two never mix.
            if (mSelectTagsIndex.contains("0") && isShowUnlimited) {
                for (TextView tv : mSelectTag) {
                    tv.setTextColor(tagTextColor);
                    tv.setBackgroundResource(tagBackground);
                }

                mSelectTag.clear();
                mSelectTagsName.clear();
                mSelectTagsIndex.clear();
            }

            if (!mSelectTag.contains(textView)) {
                // Example: with maxSelect 3 and three tags selected, a fourth tag is ignored and
                // no listener is called.
                if (isMoreSelect && maxSelect > 0 && ((mSelectTag.size()) >= maxSelect)) {
                    return;
                }

                textView.setBackgroundResource(tagBackgroundSelect);
                textView.setTextColor(tagTextColorSelect);

                mSelectTag.add(textView);
                mSelectTagsIndex.add("" + index);
                mSelectTagsName.add(textView.getText().toString());
            } else {
                // The name removal drops the first equal string, and the index removal drops the
                // matching "index" string.
                mSelectTag.remove(textView);
                mSelectTagsName.remove(textView.getText().toString());
                mSelectTagsIndex.remove("" + index);

                textView.setTextColor(tagTextColor);
                textView.setBackgroundResource(tagBackground);
            }

            if (moreSelectClickListener != null) {

                // The listener gets an empty name once nothing is left selected, and the clicked
                // tag's text otherwise.
                if (mSelectTagsIndex != null && mSelectTagsIndex.size() > 0) {
                    moreSelectClickListener.onClicked(index, textView.getText().toString(), onListToList(mSelectTagsIndex), mSelectTagsName);
                } else {
                    moreSelectClickListener.onClicked(index, "", onListToList(mSelectTagsIndex), mSelectTagsName);
                }
            }

        } else {//单选

            // With back-select on, clicking the selected tag clears the selection and reports an
            // empty name. Clicking another tag moves the selection to it.
            if (isBackSelect) {
                if (mSelectTagsIndex.contains("" + index)) {
                    for (TextView tv : mSelectTag) {
                        tv.setBackgroundResource(tagBackground);
                        tv.setTextColor(tagTextColor);
                    }

                    textView.setTextColor(tagTextColor);
                    textView.setBackgroundResource(tagBackground);

                    mSelectTag.clear();
                    mSelectTagsName.clear();
                    mSelectTagsIndex.clear();

                    if (singleSelectClickListener != null) {
                        singleSelectClickListener.onClicked(index, "");
                    }
                } else {
                    for (TextView tv : mSelectTag) {
                        tv.setTextColor(tagTextColor);
                        tv.setBackgroundResource(tagBackground);
                    }

                    mSelectTag.clear();
                    mSelectTagsName.clear();
                    mSelectTagsIndex.clear();

                    textView.setTextColor(tagTextColorSelect);
                    textView.setBackgroundResource(tagBackgroundSelect);

                    mSelectTag.add(textView);
                    mSelectTagsIndex.add("" + index);
                    mSelectTagsName.add(textView.getText().toString());

                    if (singleSelectClickListener != null) {
                        singleSelectClickListener.onClicked(index, textView.getText().toString());
                    }
                }
            } else {
                // Without back-select, clicking the already selected tag changes nothing, but the
                // listener is still called with its index and text.
                if (!mSelectTag.contains(textView)) {
                    for (TextView tv : mSelectTag) {
                        tv.setTextColor(tagTextColor);
                        tv.setBackgroundResource(tagBackground);
                    }

                    mSelectTag.clear();
                    mSelectTagsName.clear();
                    mSelectTagsIndex.clear();

                    textView.setBackgroundResource(tagBackgroundSelect);
                    textView.setTextColor(tagTextColorSelect);

                    mSelectTag.add(textView);
                    mSelectTagsIndex.add("" + index);
                    mSelectTagsName.add(textView.getText().toString());

                }

                if (singleSelectClickListener != null) {
                    singleSelectClickListener.onClicked(index, textView.getText().toString());
                }
            }
        }
    }


    /**
     * 把所有选择项设置成默认值
     */
    public void onReset() {
        // Paints every selected tag plain and empties the selection lists. No listener is called.
        if (mSelectTag != null && mSelectTag.size() > 0) {
            for (TextView textView : mSelectTag) {
                textView.setTextColor(tagTextColor);
                textView.setBackgroundResource(tagBackground);
            }
            mSelectTag.clear();
        }

        if (mSelectTagsName != null && mSelectTagsName.size() > 0) {
            mSelectTagsName.clear();
        }

        if (mSelectTagsIndex != null && mSelectTagsIndex.size() > 0) {
            mSelectTagsIndex.clear();
        }

        if (mTags != null && mTags.size() > 0) {

            for (TextView textView : mTags) {
                // Puts the unlimited tag back as the only selection, index 0, when it is shown and
                // selected by default. It is found by text among created tags still attached to
                // this view, and the first match is used.
                if (isShowUnlimited && isSelectUnlimited && textView.getParent() == this && (TextUtils.isEmpty(unlimitedText) ? "不限" : unlimitedText).equals(textView.getText().toString())) {
                    textView.setBackgroundResource(tagBackgroundSelect);
                    textView.setTextColor(tagTextColorSelect);
                    mSelectTag.add(textView);
                    mSelectTagsName.add(textView.getText().toString());
                    mSelectTagsIndex.add("" + 0);
                    break;
                }
            }
        }
    }

    /**
     * 获取存储选中Index集合
     *
     * @return
     */
    public List<Integer> getSelectTagsIndex() {
        // Builds a new Integer list on each call from the stored index strings.
        return onListToList(mSelectTagsIndex);
    }

    /**
     * 获取存储选中Name集合
     *
     * @return
     */
    public List<String> getSelectTagsName() {
        // Returns the internal list itself, so later clicks change it, and changes made by the
        // caller change the view's selection state.
        return mSelectTagsName;
    }


    /**
     * 获取存储T集合
     *
     * @return
     */
    public List<T> getListData() {
        // Filled only by the List-based creation methods. The String[] overloads leave it as it
        // was.
        return mList;
    }

    /**
     * 获取String数据集合
     *
     * @return
     */
    public String[] getStringData() {
        // Holds the array from the last String[] creation call, or null before any such call.
        return tags;
    }


    /**
     * 单选器点击时间事件监听
     *
     * @param singleSelectClickListener
     */
    public void setSingleSelectClickListener(OnSingleSelectClickListener singleSelectClickListener) {
        // Used only when isMoreSelect is false.
        this.singleSelectClickListener = singleSelectClickListener;
    }


    /**
     * 多选器点击事件监听
     *
     * @param moreSelectClickListener
     */
    public void setMoreSelectClickListener(OnMoreSelectClickListener moreSelectClickListener) {
        // Used only when isMoreSelect is true.
        this.moreSelectClickListener = moreSelectClickListener;
    }

    /**
     * 单选器点击监听接口
     */
    public interface OnSingleSelectClickListener {
        /**
         * index follows the offset scheme. name is empty after a back-select deselection.
         */
        void onClicked(int index, String name);
    }

    /**
     * 多选器点击监听接口
     */
    public interface OnMoreSelectClickListener {
        /**
         * item is a fresh list on each call. itemName is the view's live name list.
         */
        void onClicked(int index, String name, List<Integer> item, List<String> itemName);
    }

    /**
     * Parses each stored string as an Integer. The entries come from "" + index, so they are
     * decimal ints. A null or empty input gives an empty list.
     */
    public ArrayList<Integer> onListToList(List<String> strings) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (strings != null && strings.size() > 0) {
            for (String s : strings) {
                arrayList.add(Integer.parseInt(s));
            }
        }
        return arrayList;
    }

    public void setMaxColumn(int maxColumn) {
        // setTagWhSize divides by this value when it derives tagWidth, so it has to be positive.
        // It only matters while tagWidth is 0.
        this.maxColumn = maxColumn;
    }

    /**
     * 设置宽高自适应
     *
     * @param adaptive
     */
    public void setAdaptive(boolean adaptive) {
        // Zeroing both sizes makes the next creation call recompute them, or leave them 0 for wrap
        // content in adaptive mode. Tags that already exist keep their current size.
        isAdaptive = adaptive;
        tagWidth = 0;
        tagHeight = 0;
    }


    /**
     * 设置单选可以反选再次返回未选中状态
     *
     * @param backSelect 是否支持在选项被选中的状态下再次选中取消选择
     */
    public void setBackSelect(boolean backSelect) {
        // The flag is read on each click, so the change applies to the next click without
        // rebuilding the tags.
        isBackSelect = backSelect;
    }
}
