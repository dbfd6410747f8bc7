/*
 * Builds the price filter panel of a house search: a grid of price-range tags, a pair of typed
 * minimum and maximum boxes and, for second-hand listings, a switch between total price and
 * down-payment ratio tags. Tag clicks and typed ranges are written into one shared
 * FilterHouseEvent. The confirm button checks the input, sets the text of the FilterTypeSelectView
 * header, closes the filter over EventBus and posts the event after a delay. refreshUI works the
 * other way: it reads an event and reselects the matching tags or restores the typed range.
 * setRelevantView supplies the header and flipper that the visibility, close and refresh paths
 * read.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ChengShuEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 价格
 */
public class PriceView extends LinearLayout {

    /**
     * Source-retained IntDef, so lint limits annotated ints to the four HOUSE_TYPE constants;
     * nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOUSE_TYPE_ZF, HOUSE_TYPE_ESF, HOUSE_TYPE_XF, HOUSE_TYPE_XQ})
    public @interface HouseType{}
    public static final int HOUSE_TYPE_ZF = 1;//租房
    public static final int HOUSE_TYPE_ESF = 2;//二手房
    public static final int HOUSE_TYPE_XF = 3;//新房
    public static final int HOUSE_TYPE_XQ = 4;//新小区(租房,二手房 小区)

    /**
     * Only the AttributeSet constructors leave this at XF, because they never assign it before
     * init reads it.
     */
    private
    @PriceView.HouseType
    int houseType = HOUSE_TYPE_XF;//默认


    private EditText edtPriceStart;
    private EditText edtPriceEnd;
    /**
     * Tag positions are offset by one: position 0 is the unlimited tag and position n stands for
     * priceDescList.get(n - 1).
     */
    private NewTagFilterLabelView priceTag;

    /**
     * Typed bounds kept as raw text so onVisibilityChanged can put them back into the edit boxes;
     * cleared whenever a tag choice wins.
     */
    private String minPrice = "";
    private String maxPrice = "";

    /**
     * -1 means no tag (nothing chosen or a typed range), 0 means the unlimited tag, and above 0
     * means a tag was picked; refreshUI stores 1 for any match rather than the real position.
     */
    public int pricePosition = -1;
    /**
     * Tag-view positions as reported by the tag grid, so entries are one above their priceDescList
     * index and 0 is the unlimited tag.
     */
    public List<Integer> mListSelectIndex = new ArrayList<>();


    /**
     * Replaced as a whole on every initPriceData call; tag building, setSearchParams and refreshUI
     * all index into whichever list is current.
     */
    private List<FiltersEntity> priceDescList = new ArrayList<>();//价格区间

    /**
     * Filled only when the second-hand type shows the down-payment switch; otherwise it stays
     * empty.
     */
    private List<ChengShuEntity> shoufuDescList = new ArrayList<>(); //首付成数

    /**
     * The instance that getData posts; setFilterHouseEvent and refreshUI swap it for the caller's
     * object, so later edits go into that object.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    /**
     * 筛选类型栏
     */
    private FilterTypeSelectView filterTypeSelectView;
    /**
     * 过滤列表
     */
    private ViewFlipper vfContainer;

    /**
     * True while the total-price tags are shown; false once the down-payment radio button is
     * checked, which makes confirm send firstRate instead of price tags.
     */
    private boolean isPriceCheck = true; //是否是总价选择

    /**
     * Ratio value of the chosen down-payment tag, sent as firstRate; starts at the first tag's
     * value.
     */
    private String chengshuStr = "0.3";//默认3成

    private boolean isShowFirstRate = true;

    /**
     * Set only by setIsFromMap; init runs inside the constructor while this is still false.
     */
    private boolean isFromMap = false;//是否来源于地图

    /**
     * houseType and isShowFirstRate are assigned before init, because init picks the column count,
     * unit label and down-payment section from them.
     */
    public PriceView(Context context, @HouseType int houseType, boolean isShowFirstRate) {
        super(context);
        mContext = context;
        this.houseType = houseType;
        this.isShowFirstRate = isShowFirstRate;
        initPriceData();
        init();
    }


    /**
     * Same as the three-argument constructor, with isShowFirstRate left true.
     */
    public PriceView(Context context, @HouseType int houseType) {
        super(context);
        mContext = context;
        this.houseType = houseType;
        initPriceData();
        init();
    }

    /**
     * Layout-inflation constructors: houseType keeps its XF default, and init loads the price list
     * for that type itself.
     */
    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Inflates the layout into this view and wires every listener. Each listener reads and writes
     * the shared fields above, so their effects depend on the order in which the user touches
     * tags, edit boxes and buttons.
     */
    private void init() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchhouse_view_search_price, this, true);
        View view_bg = view.findViewById(R.id.view_bg);
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ly_content);
        edtPriceStart = (EditText) view.findViewById(R.id.edt_search_price_start);
        edtPriceEnd = (EditText) view.findViewById(R.id.edt_search_price_end);
        // Focusing either edit box rebuilds the tag grid with no selection and drops the stored
        // tag choice, so a typed range and a tag choice are never active together.
        edtPriceStart.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && priceDescList != null && priceDescList.size() > 0) {
                    priceTag.onCreateTagByObject(priceDescList, true);
                    pricePosition = -1;
                    mListSelectIndex.clear();
                    priceTag.setShowUnlimitedViewDefault();
                }
            }
        });
        edtPriceEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && priceDescList != null && priceDescList.size() > 0) {
                    priceTag.onCreateTagByObject(priceDescList, true);
                    pricePosition = -1;
                    mListSelectIndex.clear();
                    priceTag.setShowUnlimitedViewDefault();
                }
            }
        });

        // The list is reloaded here before the grid is sized, so the AttributeSet constructors
        // also get data for the current houseType.
        priceTag = (NewTagFilterLabelView) view.findViewById(R.id.tl_price_tag_view);
        priceTag.setBackSelect(true);
        initPriceData();
        // Caps multi-selection at the number of ranges, so every range tag can be picked at once.
        priceTag.setMaxSelect(priceDescList.size());
        // The second-hand community type lays the tags out in three columns; every other type uses
        // four.
        if (houseType == HOUSE_TYPE_XQ) {
            priceTag.setMaxColumn(3);
        } else {
            priceTag.setMaxColumn(4);
        }
        // An empty or missing list leaves the grid unbuilt; the focus listeners check the same
        // condition.
        if (priceDescList != null && priceDescList.size() > 0) {
            priceTag.onCreateTagByObject(priceDescList, true);
        }
        // Only records the click with DSAgent; it performs no filter action.
        ll_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        // A touch on the background while the flipper is on screen acts as dismissal. The filter
        // is closed without posting the event, the header label is reset and the keyboard is
        // hidden. The touch is consumed only in that case.
        view_bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    // 关闭过滤器
                    EventBus.getDefault().post("config_close_filter");
                    clearnSearchView();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });

        // Applies the same layout change as setIsFromMap: the background is hidden and the grid
        // gets 7dp side margins.
        if (isFromMap) {
            view_bg.setVisibility(GONE);
            priceTag.setOutSideMarginLeftAndRight(DeviceUtil.dip2px(mContext, 7.0f), DeviceUtil.dip2px(mContext, 7.0f));
        }

        // Second-hand prices are labelled in units of ten thousand; every other type is labelled
        // in yuan. The confirm button uses the same split for its header text.
        TextView tv_price_type = (TextView) view.findViewById(R.id.tv_price_type);
        if (houseType == HOUSE_TYPE_XF || houseType == HOUSE_TYPE_ZF || houseType == HOUSE_TYPE_XQ) {
            tv_price_type.setText("价格区间（元）");
        } else {
            tv_price_type.setText("价格区间（万）");
        }
        initPriceData();
        priceTag.setMoreSelectClickListener(new NewTagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int position, String currContent, List<Integer> listSelectPosition, List<String> listSelectData) {
                // The bound is size + 1 because of the extra unlimited tag at position 0. For
                // example, with 5 ranges, positions 0 to 5 pass.
                if (priceDescList != null && position >= 0 && position < priceDescList.size() + 1) {
                    mListSelectIndex.clear();
                    mListSelectIndex.addAll(listSelectPosition); // 赋值选择的item
                    pricePosition = position;
                    minPrice = "";
                    maxPrice = "";
                    edtPriceStart.setText("");
                    edtPriceEnd.setText("");
                    // Focus is cleared before the search fields are rebuilt, which keeps the text
                    // boxes empty and matches the tag choice just made.
                    edtPriceStart.clearFocus();
                    edtPriceEnd.clearFocus();
                    setSearchParams(); // 设置搜索条件
                    // Runs only after a valid tag click, so a tap that falls outside the list
                    // leaves the keyboard as it was.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    }

                }
            }
        });

        // Shown only for second-hand listings with the down-payment switch enabled; the radio
        // listener toggles it against the price grid.
        final NewTagFilterLabelView shoufuTag = (NewTagFilterLabelView) view.findViewById(R.id.tl_shoufu_tag_view);
        final RadioGroup rgPriceType = (RadioGroup) view.findViewById(R.id.rg_price_type_radiogroup);


        // For every other type the radio group keeps its layout visibility, shoufuDescList stays
        // empty and isPriceCheck stays true.
        if (houseType == HOUSE_TYPE_ESF && isShowFirstRate) {
            rgPriceType.setVisibility(VISIBLE);
            //设置价格选择
            rgPriceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    //判断选择了总价
                    if (checkedId == R.id.rg_price_rb_zongjia) {
                        shoufuTag.setVisibility(View.GONE);
                        priceTag.setVisibility(View.VISIBLE);
                        //设置标识
                        isPriceCheck = true;

                        StatisticUtil.onSpecialEvent("A84149504");
                    } else if (checkedId == R.id.rg_price_rb_shoufu) {
                        //判断选择了首付
                        shoufuTag.setVisibility(View.VISIBLE);
                        priceTag.setVisibility(View.GONE);
                        //设置标识
                        isPriceCheck = false;

                        StatisticUtil.onSpecialEvent("A55282176");
                    }
                }
            });

            // Each tag pairs a label with the ratio string that becomes firstRate; the
            // full-payment tag carries "1".
            ChengShuEntity tag1 = new ChengShuEntity("3成", "0.3");
            ChengShuEntity tag2 = new ChengShuEntity("5成", "0.5");
            ChengShuEntity tag3 = new ChengShuEntity("7成", "0.7");
            ChengShuEntity tag4 = new ChengShuEntity("全款", "1");
            shoufuDescList.add(tag1);
            shoufuDescList.add(tag2);
            shoufuDescList.add(tag3);
            shoufuDescList.add(tag4);

            // The first tag's label is passed alongside the list, in step with chengshuStr
            // starting at "0.3".
            shoufuTag.onCreateTagByObject(shoufuDescList, tag1.name, true);

            shoufuTag.setSingleSelectClickListener(new NewTagFilterLabelView.OnSingleSelectClickListener() {
                @Override
                public void onClicked(int pos, String s) {
                    // pos indexes shoufuDescList directly; unlike the price grid, this grid has no
                    // extra leading tag.
                    chengshuStr = shoufuDescList.get(pos).value;
                }
            });
        }


        final TextView tvOK = (TextView) view.findViewById(R.id.tv_search_price_submit);
        // Resets only the mode currently shown and clears both edit boxes; no event is posted
        // until confirm is pressed.
        TextView emptyBtn = (TextView) view.findViewById(R.id.chongzhi);
        emptyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (isPriceCheck) {
                    if (priceDescList != null && priceDescList.size() > 0) {
                        priceTag.onCreateTagByObject(priceDescList, true);
                        // pricePosition 0 means unlimited, so a following confirm with empty boxes
                        // sends the full 0 to 99999999 range.
                        pricePosition = 0;
                    }
                    filterHouseEvent.priceTags = "";
                    mListSelectIndex.clear();

                } else {

                    //设置成数
                    if (houseType == HOUSE_TYPE_ESF && shoufuDescList != null && shoufuDescList.size() > 0) {
                        // Reselects the first ratio tag and copies its value, restoring the same
                        // state as after init.
                        shoufuTag.onCreateTagByObject(shoufuDescList, shoufuDescList.get(0).name, true);
                        chengshuStr = shoufuDescList.get(0).value;
                    }

                    filterHouseEvent.firstRate = "";
                }


                edtPriceStart.setText("");
                edtPriceEnd.setText("");

            }
        });


        // Confirm has two paths. With both boxes empty it sends the tag choice; otherwise it
        // parses the typed range, checks it for the house type and sends it as a custom range.
        tvOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                DSAgent.onClickView(v);
                String priceStartStr = edtPriceStart.getEditableText().toString();
                String priceEndStr = edtPriceEnd.getEditableText().toString();

                // Tag path: priceTags was already rebuilt by setSearchParams in the tag click
                // listener, so the display text below is derived from it.
                if (TextUtils.isEmpty(priceStartStr) && TextUtils.isEmpty(priceEndStr)) {
                    // Nothing picked yet counts as the unlimited tag.
                    if (pricePosition < 0) {
                        pricePosition = 0;
                    }

                    filterHouseEvent.pricePosition = pricePosition;
                    if (pricePosition == 0) {
                        filterHouseEvent.priceShowText = "";
                    } else if (mListSelectIndex.size() == 1) {
                        try {
                            filterHouseEvent.priceShowText = (String) priceTag.getSelectTagsName().get(0);
                        } catch (Exception e) {
                            filterHouseEvent.priceShowText = "";
                        }
                    } else {
                        // Multi-select: the names of ranges found in priceTags are joined with
                        // "@". For example, tags "0-1000@2000-3000" give names like "A@C".
                        StringBuffer sb = new StringBuffer();
                        // 代表多选
                        for (int x = 0; x < priceDescList.size(); x++) {
                            String priceRange = priceDescList.get(x).startValue + "-" + priceDescList.get(x).endValue;
                            // Appending "@" to both sides makes the last range end with a
                            // separator like the others, so "0-1000@2000-3000@" contains
                            // "2000-3000@" but not "2000-300@".
                            if ((filterHouseEvent.priceTags + "@").contains(priceRange + "@")) { // 包含
                                sb.append(priceDescList.get(x).name);
                                sb.append("@");
                            }

                        }

                        if (sb.length() > 0) {
                            // Removes the trailing separator left by the loop.
                            sb.deleteCharAt(sb.lastIndexOf("@"));
                            filterHouseEvent.priceShowText = sb.toString();
                        } else {
                            filterHouseEvent.priceShowText = "";
                        }

                        // A multi-select search carries ranges only in priceTags, so the
                        // single-range bounds are zeroed.
                        filterHouseEvent.priceStart = 0;
                        filterHouseEvent.priceEnd = 0;
                    }

                    if (filterTypeSelectView != null) {
                        if (!TextUtils.isEmpty(filterHouseEvent.priceShowText) && pricePosition > 0) {
                            // In down-payment mode the header keeps its grey default label even if
                            // price tags were picked, because those tags are dropped below.
                            if (houseType == HOUSE_TYPE_ESF && !isPriceCheck) {
                                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                                if (HOUSE_TYPE_XQ == houseType) {
                                    filterTypeSelectView.getPriceDescTextView().setText("均价");
                                } else {
                                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                                }
                            } else {
                                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                                // A display text containing "@" holds several names, so the header
                                // shows the word for multiple selection instead of the joined
                                // list.
                                if (filterHouseEvent.priceShowText.contains("@")) {
                                    filterTypeSelectView.getPriceDescTextView().setText("多选");
                                } else {
                                    filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                                }
                            }
                        } else {
                            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                            if (HOUSE_TYPE_XQ == houseType) {
                                filterTypeSelectView.getPriceDescTextView().setText("均价");
                            } else {
                                filterTypeSelectView.getPriceDescTextView().setText("价格");
                            }
                        }
                    }
                    // Clears any typed text remembered from earlier, so onVisibilityChanged will
                    // not bring it back over this tag choice.
                    minPrice = "";
                    maxPrice = "";
                    edtPriceStart.setText("");
                    edtPriceEnd.setText("");
                    // Runs again so the bounds and priceTags match the final selection, including
                    // the case where pricePosition was just forced to 0.
                    setSearchParams();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    }
                    // For second-hand listings only one mode is sent: total price clears
                    // firstRate, and down payment clears priceTags and sends the chosen ratio.
                    if (houseType == HOUSE_TYPE_ESF) {
                        if (isPriceCheck) {
                            filterHouseEvent.firstRate = "";
                        } else {
                            filterHouseEvent.priceTags = "";
                            filterHouseEvent.firstRate = chengshuStr;
                        }
                    }
                    getData();
                    return;
                }

                // Raw text is stored before defaults are filled in, so reopening the panel shows
                // what the user actually typed.
                minPrice = priceStartStr;
                maxPrice = priceEndStr;
                long price_start = 0, price_end = 0;
                // Rental and second-hand accept a one-sided range. For example, only "50" as the
                // minimum gives 50 to 9999999, and only "300" as the maximum gives 0 to 300.
                if (houseType == HOUSE_TYPE_ZF || houseType == HOUSE_TYPE_ESF) {
                    if (TextUtils.isEmpty(priceStartStr)) {
                        price_end = Long.parseLong(priceEndStr);// 只有最高价格的条件
                        priceStartStr = String.valueOf(0);
                        priceEndStr = String.valueOf(price_end);
                    } else if (TextUtils.isEmpty(priceEndStr)) {
                        price_start = Long.parseLong(priceStartStr); // 只有最低价格的条件
                        price_end = 9999999;
                        priceStartStr = String.valueOf(price_start);
                        priceEndStr = String.valueOf(price_end);
                    } else {
                        price_start = Long.parseLong(priceStartStr); // 既有最低价格的条件和最高价格的条件
                        price_end = Long.parseLong(priceEndStr);
                    }
                } else {
                    // New-home and community types need both bounds, a nonzero maximum and a
                    // minimum no larger than the maximum. Each failed check shows a toast and
                    // returns without posting.
                    if (TextUtils.isEmpty(priceStartStr)) {
                        CommonUtils.toast(mContext, "请输入最低价格", 2);
                        return;
                    }
                    if (TextUtils.isEmpty(priceEndStr)) {
                        CommonUtils.toast(mContext, "请输入最高价格", 2);
                        return;
                    }
                    price_start = Long.parseLong(priceStartStr); // 既有最低价格的条件和最高价格的条件
                    price_end = Long.parseLong(priceEndStr);
                    if (price_end == 0) {
                        CommonUtils.toast(mContext, "最高价格不能等于0", 2);
                        return;
                    }
                    if (price_start > price_end) {
                        CommonUtils.toast(mContext, "最低价格必须小于最高价格", 0);
                        return;
                    }
                }

                // 自定义价格时取消标签的单选和多选
                pricePosition = -1;
                // pricePosition -1 marks this as a typed range; refreshUI relies on it so that it
                // does not equate typed bounds with a tag's bounds.
                filterHouseEvent.pricePosition = pricePosition;
                filterHouseEvent.priceTags = "";
                mListSelectIndex.clear();

                // The header text and priceShowText are set only when a header exists. For
                // example, 50 to 300 for second-hand shows "50-300万".
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    if (houseType == HOUSE_TYPE_XF || houseType == HOUSE_TYPE_ZF || houseType == HOUSE_TYPE_XQ) {
                        filterTypeSelectView.getPriceDescTextView().setText(priceStartStr + "-" + priceEndStr + "元");
                        filterHouseEvent.priceShowText = priceStartStr + "-" + priceEndStr + "元";
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText(priceStartStr + "-" + priceEndStr + "万");
                        filterHouseEvent.priceShowText = priceStartStr + "-" + priceEndStr + "万";
                    }
                }

                // Typed bounds go into the event as whole numbers; the header text uses the
                // filled-in strings, so an open end shows as 9999999.
                filterHouseEvent.priceStart = price_start;
                filterHouseEvent.priceEnd = price_end;
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                if (houseType == HOUSE_TYPE_ESF) {
                    if (isPriceCheck) {
                        filterHouseEvent.firstRate = "";
                    } else {
                        filterHouseEvent.priceTags = "";
                        filterHouseEvent.firstRate = chengshuStr;
                    }
                }

                // getData closes the filter and posts the event after a delay.
                getData();
            }
        });

    }

    /**
     * 清空后页面还原
     */
    private void clearnSearchView() {
        // Puts the header back to its closed state. The price label is reset to the grey default
        // only when no price text is set and no tag above unlimited was confirmed.
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if (TextUtils.isEmpty(filterHouseEvent.priceShowText) && filterHouseEvent.pricePosition <= 0) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
            if (HOUSE_TYPE_XQ == houseType) {
                filterTypeSelectView.getPriceDescTextView().setText("均价");
            } else {
                filterTypeSelectView.getPriceDescTextView().setText("价格");
            }
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Runs whenever this view or an ancestor changes visibility. It restores the typed boxes, then
     * updates the header colour and arrow for the open or closed state.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        edtPriceStart.setText(minPrice);
        edtPriceEnd.setText(maxPrice);
        // Only when both bounds were typed is the tag grid rebuilt with nothing selected; a
        // one-sided range leaves the grid as it is.
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            priceTag.onCreateTagByObject(priceDescList, true);
            pricePosition = -1;
            priceTag.setShowUnlimitedViewDefault();
        }

        // Panel just opened with the price header active: the header shows the open arrow and
        // highlight colour, and the early return skips the closed-state colouring below.
        if (vfContainer.isShown() && View.VISIBLE == visibility && filterTypeSelectView.isPriceSelect) {

            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);

            if (houseType == HOUSE_TYPE_ESF){
                StatisticUtil.onSpecialEvent("A71745024");
            }
            return;
        }

        // Reached only when the header is not in its price-select state, so the same statistic
        // event is sent once on either path.
        if (vfContainer.isShown() && View.VISIBLE == visibility && houseType == HOUSE_TYPE_ESF) {
            StatisticUtil.onSpecialEvent("A71745024");
        }


        if (filterHouseEvent == null) {
            return;
        }

        // Any price text other than the unlimited label counts as an active filter, shown with the
        // highlight colour and red arrow; otherwise the label turns black.
        if (!TextUtils.isEmpty(filterHouseEvent.priceShowText) && !"不限".equalsIgnoreCase(filterHouseEvent.priceShowText)) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        } else {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }

    }

    /**
     * 设置相关view
     *
     * @param filterTypeSelectView
     * @param vfContainer
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        // Both references are read by the touch, visibility, confirm and refresh paths.
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Replaces the event that later tag clicks, confirms and posts work on.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * 搜索
     */
    private void getData() {
        // Header reset happens only while the flipper is on screen; closing and posting happen in
        // every case.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post("config_close_filter");
        filterHouseEvent.isNeedToLoacted = false;
        // The Handler is created on the calling thread, here the UI thread, and the Runnable reads
        // the field when it runs. An event swapped in during those 600 ms is the one posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }


    private Context mContext;

    /**
     * Loads the price ranges for the current houseType and the city from app settings; the result
     * replaces priceDescList.
     */
    private void initPriceData() {
        String cityId = AppSettingUtil.getCity(mContext);

        priceDescList = SynScreenDataUtil.getScreenList(houseType, cityId);
    }

    /**
     * 生成搜索的参数
     * 多选的时候只有 priceTags，单选和不限时设置价格区间
     */
    private void setSearchParams() {
        // Positions are turned into list indexes by subtracting one. For example, positions [1, 3]
        // over ranges 0-1000, 1000-2000 and 2000-3000 give "0-1000@2000-3000". The bounds are left
        // as they were.
        if (mListSelectIndex.size() > 1) {// 多选
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListSelectIndex.size(); i++) {
                sb.append(priceDescList.get(mListSelectIndex.get(i) - 1).startValue);
                sb.append("-");
                sb.append(priceDescList.get(mListSelectIndex.get(i) - 1).endValue);
                if (i != mListSelectIndex.size() - 1) {
                    sb.append("@");
                }
            }
            filterHouseEvent.priceTags = sb.toString();
        } else if (mListSelectIndex.size() == 1) {// 单选
            // The unlimited tag is encoded as 0 to 99999999 with no tags.
            if (mListSelectIndex.get(0) == 0) { // 单选不限
                filterHouseEvent.priceStart = 0d;
                filterHouseEvent.priceEnd = 99999999d;
            } else {
                // An empty startValue becomes 0 and an empty endValue becomes 99999999, so
                // open-ended ranges search as unlimited on that side.
                filterHouseEvent.priceStart = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(mListSelectIndex.get(0) - 1).startValue) ? "0" : priceDescList.get(mListSelectIndex.get(0) - 1).startValue);
                filterHouseEvent.priceEnd = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(mListSelectIndex.get(0) - 1).endValue) ? "99999999" : priceDescList.get(mListSelectIndex.get(0) - 1).endValue);
            }
            filterHouseEvent.priceTags = "";
        } else { // 不选，给了个默认不限。
            // No tag in the list: pricePosition 0 still means unlimited, while -1 (typed or
            // nothing) zeroes the bounds, and confirm's typed path overwrites them afterwards.
            if (pricePosition == 0) {// 单选不限
                filterHouseEvent.priceStart = 0d;
                filterHouseEvent.priceEnd = 99999999d;
                filterHouseEvent.priceTags = "";
            } else { // 自由搜索,edt价格
                filterHouseEvent.priceStart = 0d;
                filterHouseEvent.priceEnd = 0d;
                filterHouseEvent.priceTags = "";
            }
        }
    }

    /**
     * 刷新状态 传进筛选条件，修改标签
     */
    public void refreshUI(FilterHouseEvent filterHouseEventNew) {
        // Refreshes without the special-topic flag.
        refreshUI(filterHouseEventNew, false);
    }

    /**
     * 刷新状态 传进筛选条件，修改标签
     */
    public void refreshUI(FilterHouseEvent filterHouseEventNew, boolean isFromZhuanti) {
        // A null event is ignored, and the current event and view state are kept.
        if (filterHouseEventNew == null) {
            return;
        }
        // From here on this object is the one later clicks and confirms change and post.
        this.filterHouseEvent = filterHouseEventNew;
        // The key is built from the doubles, so a start of 100 and an end of 200 give
        // "100.0-200.0". A tag matches below if its startValue and endValue join to exactly that
        // text or, for an event from a tag (a typed range has pricePosition -1), equal its bounds.
        String priceStartAndEnd = filterHouseEventNew.priceStart + "-" + filterHouseEventNew.priceEnd;
        List<Integer> listSelected = new ArrayList<>();
        List<String> listSelectContent = new ArrayList<>();
        // Multi-select case: each range whose "start-end" text appears in priceTags selects tag x
        // + 1, matched the same way as on confirm.
        if (!TextUtils.isEmpty(filterHouseEventNew.priceTags)) {// 多选
            String priceRange = "";
            for (int x = 0; x < priceDescList.size(); x++) {
                priceRange = priceDescList.get(x).startValue + "-" + priceDescList.get(x).endValue;
                if ((filterHouseEvent.priceTags + "@").contains(priceRange + "@")) { // 包含
                    try {
                        listSelected.add(x + 1);
                        listSelectContent.add(priceDescList.get(x).name);
                    } catch (Exception e) {
                    }
                }
            }
            priceTag.onCreateTagByObject(priceDescList, listSelected, null, true);
            // Stored as 1 for any selection, so pricePosition no longer holds the exact tag
            // position.
            pricePosition = 1;
        } else if (filterHouseEventNew.priceStart != 0 || filterHouseEventNew.priceEnd != 0 && !(filterHouseEventNew.priceEnd >= 99999999)) {// 有单选的价格，但不是不限的情况
            // 根据价格找相等的 position
            for (int x = 0; x < priceDescList.size(); x++) {
                String priceStartAndEnd2 = priceDescList.get(x).startValue + "-" + priceDescList.get(x).endValue;
                if (priceStartAndEnd2.equals(priceStartAndEnd) || (filterHouseEventNew.pricePosition >= 0
                        && tagBound(priceDescList.get(x).startValue, "0") == filterHouseEventNew.priceStart
                        && tagBound(priceDescList.get(x).endValue, "99999999") == filterHouseEventNew.priceEnd)) {
                    try {
                        listSelected.add(x + 1);
                        listSelectContent.add(priceDescList.get(x).name);
                    } catch (Exception e) {
                    }
                    // On a match the grid is first rebuilt unselected; the rebuild after the loop
                    // then applies the match. Without a match the list stays empty and that
                    // rebuild selects nothing.
                    priceTag.onCreateTagByObject(priceDescList, true);
                    break;
                }
            }
            priceTag.onCreateTagByObject(priceDescList, listSelected, listSelectContent, true);
            pricePosition = 1;

        } else { // 单选不限的情况,相当于没选的情况
            // No tags and no usable bounds is treated as nothing chosen, so pricePosition becomes
            // -1 rather than 0.
            priceTag.onCreateTagByObject(priceDescList, true);
            pricePosition = -1;
        }
        mListSelectIndex.clear();
        // Keeps the stored positions in step with the grid, so a following confirm or
        // setSearchParams sees this selection.
        mListSelectIndex.addAll(listSelected);
        if (listSelected.size() > 0) { // 单选或者多选
            // Only an event confirmed through a tag above unlimited shows its own text in the
            // header; other matches show the default label.
            if (filterHouseEventNew.pricePosition > 0) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                if (filterHouseEventNew.priceShowText.contains("@")) {
                    filterTypeSelectView.getPriceDescTextView().setText("多选");
                } else if (!TextUtils.isEmpty(filterHouseEventNew.priceShowText)) {
                    filterTypeSelectView.getPriceDescTextView().setText(filterHouseEventNew.priceShowText);
                } else {
                    if (HOUSE_TYPE_XQ == houseType) {
                        filterTypeSelectView.getPriceDescTextView().setText("均价");
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText("价格");
                    }
                }
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                if (HOUSE_TYPE_XQ == houseType) {
                    filterTypeSelectView.getPriceDescTextView().setText("均价");
                } else {
                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                }
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
            // A tag match wins over any typed values, so the remembered text and the boxes are
            // cleared.
            minPrice = "";
            maxPrice = "";
            edtPriceStart.setText("");
            edtPriceEnd.setText("");
            edtPriceStart.clearFocus();
            edtPriceEnd.clearFocus();
        } else {
            // No tag matched, but a positive minimum means a typed range. The formatted bounds are
            // stored in minPrice and maxPrice, and onVisibilityChanged writes them into the boxes
            // when the panel is next shown.
            if (filterHouseEventNew.priceStart > 0) {// edt
                minPrice = HouseUtil.formantDot((float) filterHouseEventNew.priceStart);
                maxPrice = HouseUtil.formantDot((float) filterHouseEventNew.priceEnd);
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    if (filterHouseEventNew.priceShowText.contains("@")) {
                        filterTypeSelectView.getPriceDescTextView().setText("多选");
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText(filterHouseEventNew.priceShowText);
                        if (!TextUtils.isEmpty(filterHouseEventNew.priceShowText)) {
                            filterTypeSelectView.getPriceDescTextView().setText(filterHouseEventNew.priceShowText);
                        } else {
                            if (HOUSE_TYPE_XQ == houseType) {
                                filterTypeSelectView.getPriceDescTextView().setText("均价");
                            } else {
                                filterTypeSelectView.getPriceDescTextView().setText("价格");
                            }
                        }
                    }
                }
            } else if (filterHouseEventNew.priceStart == 0 && filterHouseEventNew.priceEnd > 0) {// edt 只填了最大价格的
                minPrice = HouseUtil.formantDot((float) filterHouseEventNew.priceStart);
                maxPrice = HouseUtil.formantDot((float) filterHouseEventNew.priceEnd);
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    if (filterHouseEventNew.priceShowText.contains("@")) { // 多选
                        filterTypeSelectView.getPriceDescTextView().setText("多选");
                    } else if (!TextUtils.isEmpty(filterHouseEventNew.priceShowText)) {
                        filterTypeSelectView.getPriceDescTextView().setText(filterHouseEventNew.priceShowText);
                    } else {
                        if (HOUSE_TYPE_XQ == houseType) {
                            filterTypeSelectView.getPriceDescTextView().setText("均价");
                        } else {
                            filterTypeSelectView.getPriceDescTextView().setText("价格");
                        }
                    }
                }
            } else {
                // Neither bound is set, so the header returns to its default black label with the
                // closed arrow and the boxes are emptied.
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    if (HOUSE_TYPE_XQ == houseType) {
                        filterTypeSelectView.getPriceDescTextView().setText("均价");
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText("价格");
                    }
                    filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);

                }
                minPrice = "";
                maxPrice = "";
                edtPriceStart.setText("");
                edtPriceEnd.setText("");
            }
        }
    }

    /**
     * Parses a tag bound with a fallback for an empty value. For example, ("", "99999999") gives
     * 99999999.0 and ("1000", "0") gives 1000.0.
     */
    private static double tagBound(String value, String fallback) {
        return Double.parseDouble(TextUtils.isEmpty(value) ? fallback : value);
    }

    /**
     * Must run after construction, since it uses the views that init inflated; it hides the
     * dimming background and sets 7dp side margins on the grid.
     */
    public void setIsFromMap() {
        this.isFromMap = true;
        findViewById(R.id.view_bg).setVisibility(GONE);
        priceTag.setOutSideMarginLeftAndRight(DeviceUtil.dip2px(mContext, 7.0f), DeviceUtil.dip2px(mContext, 7.0f));
    }
}
