/*
 * Builds the price filter panel of a house search screen: a grid of preset price-range tags from
 * SynScreenDataUtil, two fields for a typed minimum and maximum, and reset and submit buttons. Tag
 * choices and typed ranges exclude each other: focusing a field clears the tags, and picking a tag
 * clears the fields. Either path writes bounds, a tag string, a position and display text into one
 * shared FilterHouseEvent and updates the header labels of a FilterTypeSelectView. getData then
 * posts that event on EventBus after a 600 ms delay, and refreshUI maps an incoming event back
 * onto the tags and fields. setRelevantView must supply the header view and the ViewFlipper before
 * touch, visibility or refresh handling runs, since those read them.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 价格筛选页
 */

public class TongqinPriceView extends LinearLayout {

    //价格筛选的布局容器
    private ViewFlipper vfContainer;
    //价格筛选激活筛选项的布局
    private FilterTypeSelectView filterTypeSelectView;
    /**
     * Shared event that every handler writes into and getData posts. setFilterHouseEvent and
     * refreshUI swap in the caller's object, so later edits land on that object.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    /**
     * Typed range fields. Their text is read only on submit, and focusing either one drops the tag
     * selection.
     */
    private EditText edtPriceStart, edtPriceEnd;
    private Context mContext;
    //最小价格和最大价格
    private String minPrice = "", maxPrice = "";
    /**
     * Tag state: -1 means a typed range or no tag, and 0 means no restriction (empty display text,
     * and bounds 0 to 99999999 when nothing is selected). A positive value means tags are chosen;
     * refreshUI stores 1 rather than a real index.
     */
    public int pricePosition = -1;
    //选中的那个坑
    public List<Integer> mListSelectIndex = new ArrayList<>();
    private NewTagFilterLabelView priceTag;
    /**
     * Preset ranges for the current city and houseType, filled by initPriceData. Each entry's
     * startValue and endValue, joined with "-", form the keys stored in priceTags.
     */
    private List<FiltersEntity> priceDescList = new ArrayList<>();
    /**
     * House type codes. HOUSE_TYPE_ESF prices are labelled in 万 and the other three in 元, and
     * HOUSE_TYPE_XQ lays the tags out three per row instead of four.
     */
    public static final int HOUSE_TYPE_ZF = 1;
    public static final int HOUSE_TYPE_ESF = 2;
    public static final int HOUSE_TYPE_XF = 3;
    public static final int HOUSE_TYPE_XQ = 4;

    /**
     * Source-only IntDef, so lint checks that the constructor receives one of the four codes.
     */
    @IntDef( { HOUSE_TYPE_ZF, HOUSE_TYPE_ESF, HOUSE_TYPE_XF, HOUSE_TYPE_XQ })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseType {

    }

    //房源类型，默认为HOUSE_TYPE_XF
    private int houseType = HOUSE_TYPE_XF;

    /**
     * Only constructor that sets houseType. It loads priceDescList before init, so the tag build
     * inside init already has data.
     */
    public TongqinPriceView(Context context, @HouseType int houseType) {
        super(context);
        mContext = context;
        this.houseType = houseType;
        initPriceData();
        init();
    }

    /**
     * Layout-inflation path. houseType stays HOUSE_TYPE_XF, and the list is first loaded by the
     * initPriceData call inside init, after the tag build there has found the list empty.
     */
    public TongqinPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TongqinPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout, wires all listeners and loads the price list. The listeners share
     * pricePosition, mListSelectIndex and filterHouseEvent, so each one resets the parts that the
     * others set.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View priceView = inflater.inflate(R.layout.searchhouse_view_search_price, this, true);
        View emptyView = priceView.findViewById(R.id.view_bg);
        LinearLayout lyContent = (LinearLayout) priceView.findViewById(R.id.ly_content);
        edtPriceStart = (EditText) priceView.findViewById(R.id.edt_search_price_start);
        edtPriceEnd = (EditText) priceView.findViewById(R.id.edt_search_price_end);
        // Gaining focus rebuilds the tags unselected, drops the selection, sets pricePosition to
        // -1 and shows the unlimited tag as the default, so a typed range never coexists with a
        // tag. Nothing happens while the list is empty.
        edtPriceStart.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && null != priceDescList && priceDescList.size() > 0) {
                    priceTag.onCreateTagByObject(priceDescList, true);
                    pricePosition = -1;
                    mListSelectIndex.clear();
                    priceTag.setShowUnlimitedViewDefault();
                }
            }
        });
        // Same reset as the minimum field, so focusing either bound has the same effect.
        edtPriceEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && null != priceDescList && priceDescList.size() > 0) {
                    priceTag.onCreateTagByObject(priceDescList, true);
                    pricePosition = -1;
                    mListSelectIndex.clear();
                    priceTag.setShowUnlimitedViewDefault();
                }
            }
        });
        priceTag = (NewTagFilterLabelView) priceView.findViewById(R.id.tl_price_tag_view);
        priceTag.setBackSelect(false);
        if (houseType == HOUSE_TYPE_XQ) {
            priceTag.setMaxColumn(3);
        } else {
            priceTag.setMaxColumn(4);
        }
        if (null != priceDescList && priceDescList.size() > 0) {
            priceTag.onCreateTagByObject(priceDescList, true);
        }

        lyContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });

        /*
         * 点击除价格其他为空部分页面关闭
         */
        emptyView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch only while the flipper is shown: it fires the shared close
                // callback, restores the header through clearnSearchView and hides the keyboard.
                // Otherwise it returns false, so the touch passes on.
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        //区间类型
        TextView tvPriceType = (TextView) priceView.findViewById(R.id.tv_price_type);
        // HOUSE_TYPE_ESF is the only type labelled in 万; the same split picks the unit suffix for
        // a typed range on submit.
        if (houseType == HOUSE_TYPE_XF || houseType == HOUSE_TYPE_ZF || houseType == HOUSE_TYPE_XQ) {
            tvPriceType.setText("价格区间（元）");
        } else {
            tvPriceType.setText("价格区间（万）");
        }
        // Reloads the list using the current houseType, which is the first load for the XML
        // constructors.
        initPriceData();
        priceTag.setMoreSelectClickListener(new NewTagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int pos, String cityCode, List<Integer> list, List<String> strList) {
                if (null != priceDescList) {
                    // Positions run from 0 to the list size, one more than the entry count,
                    // matching the one-based tag indexes. A tag choice copies the tag view's
                    // selection, clears the typed text and focus, and writes bounds or a tag
                    // string through setSearchParams. Nothing is posted here; the submit button
                    // does that.
                    if (pos >= 0 && pos < priceDescList.size() + 1) {
                        mListSelectIndex.clear();
                        mListSelectIndex.addAll(list);
                        pricePosition = pos;
                        minPrice = "";
                        maxPrice = "";
                        edtPriceStart.setText("");
                        edtPriceEnd.setText("");
                        edtPriceStart.clearFocus();
                        edtPriceEnd.clearFocus();
                        setSearchParams();
                        //隐藏键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                        }
                    }
                }
            }
        });
        TextView tvSearchPriceSubmit = (TextView) priceView.findViewById(R.id.tv_search_price_submit);
        TextView reset = (TextView) priceView.findViewById(R.id.chongzhi);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the first entry by name with pricePosition 0, and clears the tag string,
                // the selection and the fields. It neither updates the header nor posts the event;
                // a later submit takes the empty-field path with position 0.
                DSAgent.onClickView(view);
                int position = 0;
                if (null != priceDescList && priceDescList.size() > 0) {
                    priceTag.onCreateTagByObject(priceDescList, priceDescList.get(position).name, true);
                    pricePosition = position;
                }
                filterHouseEvent.priceTags = "";
                mListSelectIndex.clear();
                edtPriceStart.setText("");
                edtPriceEnd.setText("");
            }
        });
        tvSearchPriceSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);

                String minPriceT = edtPriceStart.getEditableText().toString();
                String maxPriceT = edtPriceEnd.getEditableText().toString();
                // Both fields empty means the tag path. A negative position (no tag, or fields
                // just focused) becomes 0, which gives empty display text and, with no selection,
                // the unrestricted range.
                if (TextUtils.isEmpty(minPriceT) && TextUtils.isEmpty(maxPriceT)) {
                    if (pricePosition < 0) {
                        pricePosition = 0;
                    }
                    filterHouseEvent.pricePosition = pricePosition;
                    if (pricePosition == 0) {
                        filterHouseEvent.priceShowText = "";
                    } else if (mListSelectIndex.size() == 1) {
                        filterHouseEvent.priceShowText = (String) priceTag.getSelectTagsName().get(0);
                    } else {
                        // Several tags: names of entries whose "start-end" key is in priceTags are
                        // joined with "@". Appending "@" to both sides lets the last key match
                        // too; for example "1000-2000@2000-3000" becomes "1000-2000@2000-3000@",
                        // which contains "2000-3000@". The bounds are zeroed because priceTags
                        // carries the filter.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < priceDescList.size(); i++) {
                            String selectItem = priceDescList.get(i).startValue + "-" + priceDescList.get(i).endValue;
                            if ((filterHouseEvent.priceTags + "@").contains(selectItem + "@")) {
                                sb.append(priceDescList.get(i).name);
                                sb.append("@");
                            }
                        }
                        if (sb.length() > 0) {
                            // Drops the trailing separator, so two names read "A@B".
                            sb.deleteCharAt(sb.lastIndexOf("@"));
                            filterHouseEvent.priceShowText = sb.toString();
                        } else {
                            filterHouseEvent.priceShowText = "";
                        }
                        filterHouseEvent.priceStart = 0;
                        filterHouseEvent.priceEnd = 0;
                    }
                    if (null != filterTypeSelectView) {
                        // Non-empty text with a positive position highlights the header, and an
                        // "@" in the text shows 多选 instead of the joined names. Otherwise the
                        // label returns to 均价 for XF and XQ and to 价格 for the others.
                        if (!TextUtils.isEmpty(filterHouseEvent.priceShowText) && (pricePosition > 0)) {
                            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            if (filterHouseEvent.priceShowText.contains("@")) {
                                filterTypeSelectView.getPriceDescTextView().setText("多选");
                            } else {
                                filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                            }
                        } else {
                            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                            if (HOUSE_TYPE_XF == houseType || HOUSE_TYPE_XQ == houseType) {
                                filterTypeSelectView.getHouseTypeDescTextView().setText("均价");
                            } else {
                                filterTypeSelectView.getHouseTypeDescTextView().setText("价格");
                            }
                        }
                    }
                    // Clears the stored typed text so onVisibilityChanged does not bring it back,
                    // then recomputes the bounds from the selection before posting.
                    minPrice = "";
                    maxPrice = "";
                    edtPriceStart.setText("");
                    edtPriceEnd.setText("");
                    setSearchParams();
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    }
                    getData();
                    return;
                }
                // Typed path. minPrice and maxPrice keep the raw text for onVisibilityChanged,
                // while minPriceT and maxPriceT may be rewritten for the label.
                long minPriceValue = 0;
                long maxPriceValue = 0;
                minPrice = minPriceT;
                maxPrice = maxPriceT;
                // Rentals accept one open side: an empty minimum becomes 0 and an empty maximum
                // becomes 9999999. For example, typing only 3000 as the minimum gives bounds 3000
                // to 9999999 and the label "3000-9999999元".
                if (houseType == HOUSE_TYPE_ZF) {
                    if (TextUtils.isEmpty(minPriceT)) {
                        maxPriceValue = Long.parseLong(maxPriceT);
                        minPriceValue = 0;
                        minPriceT = String.valueOf(minPriceValue);
                        maxPriceT = String.valueOf(maxPriceValue);
                    } else if (TextUtils.isEmpty(maxPriceT)) {
                        minPriceValue = Long.parseLong(minPriceT);
                        maxPriceValue = 9999999;
                        minPriceT = String.valueOf(minPriceValue);
                        maxPriceT = String.valueOf(maxPriceValue);
                    } else {
                        minPriceValue = Long.parseLong(minPriceT);
                        maxPriceValue = Long.parseLong(maxPriceT);
                    }
                } else {
                    // Other types need both bounds, a non-zero maximum and a minimum not above the
                    // maximum. Each failure shows a toast and returns before the event changes.
                    // Equal bounds are accepted.
                    if (TextUtils.isEmpty(minPriceT)) {
                        CommonUtils.toast(mContext, "请输入最低价格", 2);
                        return;
                    }
                    if (TextUtils.isEmpty(maxPriceT)) {
                        CommonUtils.toast(mContext, "请输入最高价格", 2);
                        return;
                    }
                    minPriceValue = Long.parseLong(minPriceT);
                    maxPriceValue = Long.parseLong(maxPriceT);
                    if (0 == maxPriceValue) {
                        CommonUtils.toast(mContext, "最高价格不能等于0", 2);
                        return;
                    }
                    if (minPriceValue > maxPriceValue) {
                        CommonUtils.toast(mContext, "最低价格必须小于最高价格", 0);
                        return;
                    }
                }
                // A typed range replaces any tag choice: position -1, no tag string and an empty
                // selection.
                pricePosition = -1;
                filterHouseEvent.pricePosition = pricePosition;
                filterHouseEvent.priceTags = "";
                mListSelectIndex.clear();
                // The display text is written only when the header view is set; without it,
                // priceShowText keeps its old value.
                if (null != filterTypeSelectView) {
                    filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    if (houseType == HOUSE_TYPE_XF || houseType == HOUSE_TYPE_ZF || houseType == HOUSE_TYPE_XQ) {
                        filterTypeSelectView.getHouseTypeDescTextView().setText(minPriceT + "-" + maxPriceT + "元");
                        filterHouseEvent.priceShowText = minPriceT + "-" + maxPriceT + "元";
                    } else {
                        filterTypeSelectView.getHouseTypeDescTextView().setText(minPriceT + "-" + maxPriceT + "万");
                        filterHouseEvent.priceShowText = minPriceT + "-" + maxPriceT + "万";
                    }
                }
                filterHouseEvent.priceStart = minPriceValue;
                filterHouseEvent.priceEnd = maxPriceValue;
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                getData();
            }
        });
    }

    /**
     * 清除搜索栏的样式
     */
    private void clearnSearchView() {
        // Marks the header dropdown closed and turns its arrow. When no filter is active (empty
        // text and position 0 or below), the label returns to its default name in grey with the
        // closed icon; an active filter keeps its label. Needs setRelevantView to have run.
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if (TextUtils.isEmpty(filterHouseEvent.priceShowText) && filterHouseEvent.pricePosition <= 0) {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
            if (HOUSE_TYPE_XF == houseType || HOUSE_TYPE_XQ == houseType) {
                filterTypeSelectView.getHouseTypeDescTextView().setText("均价");
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setText("价格");
            }
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refills the fields from minPrice and maxPrice, which the typed submit path sets before
        // validating and the tag paths clear. When both are present, the tags are shown
        // unselected.
        edtPriceStart.setText(minPrice);
        edtPriceEnd.setText(maxPrice);
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            priceTag.onCreateTagByObject(priceDescList, true);
            pricePosition = -1;
            priceTag.setShowUnlimitedViewDefault();
        }
        // While the panel is shown and the header marks this filter as chosen, the label is
        // highlighted with the open arrow. Otherwise the closed arrow is red for an active filter,
        // and the text is black when the filter is empty or "不限".
        if (vfContainer.isShown() == true && visibility == View.VISIBLE && filterTypeSelectView.isHouseTypeSelect) {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (filterHouseEvent == null)
                return;
            if (!TextUtils.isEmpty(filterHouseEvent.priceShowText) && !"不限".equalsIgnoreCase(filterHouseEvent.priceShowText)) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * Must be called before the view reacts to touch, visibility or refreshUI, since those use
     * both views.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(@NonNull FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * 重新请求
     */
    private void getData() {
        //内部收起自己，不用外部收起
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        // Notifies the shared click callback, clears the relocation flag and posts after 600 ms
        // through a Handler bound to the calling thread's Looper. The same object is posted, so
        // changes made to it within that delay are carried too.
        OnClickCallBackListener.newInstance().notification();
        filterHouseEvent.isNeedToLoacted = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }


    /**
     * 初始化价格数据
     */
    private void initPriceData() {
        // Reads the saved city and fetches the preset ranges for that city and the current
        // houseType.
        String cityId = AppSettingUtil.getCity(mContext);
        priceDescList = SynScreenDataUtil.getScreenList(houseType, cityId);
    }

    /**
     * 设置点击区间获得的最小和最大值
     */
    private void setSearchParams() {
        // More than one tag: the keys of the chosen entries are joined into priceTags, and
        // priceStart and priceEnd are left unchanged. For selection [1, 3], the result is entry
        // 0's "start-end", then "@", then entry 2's.
        if (mListSelectIndex.size() > 1) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListSelectIndex.size(); i++) {
                sb.append(priceDescList.get(mListSelectIndex.get(i) - 1).startValue);
                sb.append("-");
                sb.append(priceDescList.get(mListSelectIndex.get(i) - 1).endValue);
                if (i != (mListSelectIndex.size() - 1)) {
                    sb.append("@");
                }
            }
            filterHouseEvent.priceTags = sb.toString();
        } else if (mListSelectIndex.size() == 1) {
            if (mListSelectIndex.get(0) == 0) {
                filterHouseEvent.priceStart = 0;
                filterHouseEvent.priceEnd = 99999999;
            } else {
                filterHouseEvent.priceStart = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(mListSelectIndex.get(0) - 1).startValue) ? "0" : priceDescList.get(mListSelectIndex.get(0) - 1).startValue);
                filterHouseEvent.priceEnd = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(mListSelectIndex.get(0) - 1).endValue) ? "99999999" : priceDescList.get(mListSelectIndex.get(0) - 1).endValue);
            }
            filterHouseEvent.priceTags = "";
        } else {
            // No selection: position 0 means unrestricted, and anything else sets both bounds to
            // 0.
            if (pricePosition == 0) {
                filterHouseEvent.priceStart = 0;
                filterHouseEvent.priceEnd = 99999999;
                filterHouseEvent.priceTags = "";
            } else {
                filterHouseEvent.priceStart = 0;
                filterHouseEvent.priceEnd = 0;
                filterHouseEvent.priceTags = "";
            }
        }
    }

    /**
     * 更新选中的UI值
     */
    public void refreshUI(@Nullable FilterHouseEvent filterHouseEvent) {
        refreshUI(filterHouseEvent, false);
    }

    /**
     * 更新选中的UI值
     */
    public void refreshUI(@Nullable FilterHouseEvent filterHouseEvent, boolean isFlag) {
        // A null event leaves the view untouched.
        if (filterHouseEvent == null) {
            return;
        }
        this.filterHouseEvent = filterHouseEvent;
        // The bounds are doubles, so this string uses Java's double formatting. It is matched
        // against each entry's startValue and endValue joined with "-"; an event from a tag (a
        // typed range has pricePosition -1) also matches the entry whose bounds equal its own.
        String selectPriceString = filterHouseEvent.priceStart + "-" + filterHouseEvent.priceEnd;
        List<Integer> selectIntPriceList = new ArrayList<>();
        List<String> selectStrPriceList = new ArrayList<>();
        if (TextUtils.isEmpty(filterHouseEvent.priceTags)) {
            // By Java precedence this reads priceStart != 0 || (priceEnd != 0 && priceEnd <
            // 99999999). For example, bounds 0 and 99999999 (the unrestricted choice) fail it, so
            // the tags are shown unselected with pricePosition -1.
            if (0 != filterHouseEvent.priceStart || 0 != filterHouseEvent.priceEnd &&
                    !(filterHouseEvent.priceEnd >= 99999999)) {
                // Stops at the first matching entry and takes its one-based index and name as the
                // selection. With no match both lists stay empty, so the second build shows no tag
                // selected.
                for (int i = 0; i < priceDescList.size(); i++) {
                    String selectItem = priceDescList.get(i).startValue + "-" + priceDescList.get(i).endValue;
                    if (selectItem.equals(selectPriceString) || (filterHouseEvent.pricePosition >= 0
                            && tagBound(priceDescList.get(i).startValue, "0") == filterHouseEvent.priceStart
                            && tagBound(priceDescList.get(i).endValue, "99999999") == filterHouseEvent.priceEnd)) {
                        try {
                            selectIntPriceList.add(i + 1);
                            selectStrPriceList.add(priceDescList.get(i).name);
                        } catch (Exception e) {
                        }
                        priceTag.onCreateTagByObject(priceDescList, true);
                        break;
                    }
                }
                priceTag.onCreateTagByObject(priceDescList, selectIntPriceList, selectStrPriceList, true);
                pricePosition = 1;
            } else {
                priceTag.onCreateTagByObject(priceDescList, true);
                pricePosition = -1;
            }
        } else {
            // Tag-string events select every entry whose key is in priceTags, using the same
            // trailing "@" match as submit; names are not passed on.
            for (int i = 0; i < priceDescList.size(); i++) {
                String selectItem = priceDescList.get(i).startValue + "-" + priceDescList.get(i).endValue;
                if ((filterHouseEvent.priceTags + "@").contains(selectItem + "@")) {
                    try {
                        selectIntPriceList.add(i + 1);
                        selectStrPriceList.add(priceDescList.get(i).name);
                    } catch (Exception e) {
                    }
                }
            }
            priceTag.onCreateTagByObject(priceDescList, selectIntPriceList, null, true);
            pricePosition = 1;
        }
        // Syncs the selection so a later submit or setSearchParams sees the restored tags.
        mListSelectIndex.clear();
        mListSelectIndex.addAll(selectIntPriceList);
        // Tag events (position 0 or more) clear the typed fields. A positive position shows the
        // stored text or 多选 in the header, and 0 restores the default label. Typed events keep
        // their bounds as minPrice and maxPrice, which onVisibilityChanged writes into the fields.
        if (filterHouseEvent.pricePosition >= 0) {
            if (filterHouseEvent.pricePosition > 0) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                if (filterHouseEvent.priceShowText.contains("@")) {
                    filterTypeSelectView.getPriceDescTextView().setText("多选");
                } else if (!TextUtils.isEmpty(filterHouseEvent.priceShowText)) {
                    filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                } else {
                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                }
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                if (HOUSE_TYPE_XF == houseType || HOUSE_TYPE_XQ == houseType) {
                    filterTypeSelectView.getHouseTypeDescTextView().setText("均价");
                } else {
                    filterTypeSelectView.getHouseTypeDescTextView().setText("价格");
                }
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
            minPrice = "";
            maxPrice = "";
            edtPriceStart.setText("");
            edtPriceEnd.setText("");
            edtPriceStart.clearFocus();
            edtPriceEnd.clearFocus();
        } else if (filterHouseEvent.priceStart > 0) {
            // A positive minimum, or a zero minimum with a positive maximum, counts as a typed
            // range; HouseUtil.formantDot formats the bounds after a float cast.
            minPrice = HouseUtil.formantDot((float) filterHouseEvent.priceStart);
            maxPrice = HouseUtil.formantDot((float) filterHouseEvent.priceEnd);
            if (null != filterTypeSelectView) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                if (filterHouseEvent.priceShowText.contains("@")) {
                    filterTypeSelectView.getPriceDescTextView().setText("多选");
                } else if (!TextUtils.isEmpty(filterHouseEvent.priceShowText)) {
                    filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                } else {
                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                }
            }
        } else if (filterHouseEvent.priceStart == 0 && filterHouseEvent.priceEnd > 0) {
            minPrice = HouseUtil.formantDot((float) filterHouseEvent.priceStart);
            maxPrice = HouseUtil.formantDot((float) filterHouseEvent.priceEnd);
            if (null != filterTypeSelectView) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                if (filterHouseEvent.priceShowText.contains("@")) {
                    filterTypeSelectView.getPriceDescTextView().setText("多选");
                } else if (!TextUtils.isEmpty(filterHouseEvent.priceShowText)) {
                    filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                } else {
                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                }
            }
        } else {
            // No typed range: the default label and icon are shown, and the fields and stored text
            // are cleared.
            if (null != filterTypeSelectView) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                if (HOUSE_TYPE_XF == houseType || HOUSE_TYPE_XQ == houseType) {
                    filterTypeSelectView.getHouseTypeDescTextView().setText("均价");
                } else {
                    filterTypeSelectView.getHouseTypeDescTextView().setText("价格");
                }
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
            minPrice = "";
            maxPrice = "";
            edtPriceStart.setText("");
            edtPriceEnd.setText("");
        }
    }

    /**
     * Parses a tag bound with the same fallbacks setSearchParams uses, so an event built from one
     * tag matches that tag again. For an entry with startValue "" and endValue "1000", this gives
     * 0.0 and 1000.0, equal to the bounds setSearchParams wrote.
     */
    private static double tagBound(String value, String fallback) {
        return Double.parseDouble(TextUtils.isEmpty(value) ? fallback : value);
    }
}
