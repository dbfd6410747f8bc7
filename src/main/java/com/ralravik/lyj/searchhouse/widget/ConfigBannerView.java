/*
 * Builds the header above a house list: a slot for a caller-supplied banner view, a row of five
 * filter boxes, and a row of four checkable quick-filter tags. The chosen HouseSourceType decides
 * which tags are built, which labels the boxes get and which extra lines are hidden. Taps on the
 * filter boxes and tag changes reach the host only through the OnClickFilter callback. Tag changes
 * edit the shared FilterHouseEvent and, for every type but NEWXF, turn its "@"-joined names into
 * "@"-joined ids. refreshTagGroup and refreshFilterUI push outside state back into the views, and
 * the isTagGroupRefresh flag keeps those pushes from being reported as user taps.
 */
package com.ralravik.lyj.searchhouse.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.activity.BasicConfigHouseListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Vertical layout whose children all come from inflating view_config_header_banner into it during
 * construction.
 */
public class ConfigBannerView extends LinearLayout {
    /**
     * Filter state shared with the host: tag listeners edit its features, openIndex and tagsAnd in
     * place. refreshTagGroup replaces it with the caller's object, so later edits land on that
     * same object.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    private Context mContext;
    private View configView;
    private LinearLayout filterLayout;
    public FrameLayout xfFrameLayout;
    private RelativeLayout mLyViewpager;
    private LinearLayout mRlDistrict;
    private TextView mTvDistrictDesc;
    private ImageView mIvDistrictArrow;
    private TextView mTvPriceDesc;
    private ImageView mIvPriceArrow;
    private LinearLayout mRlSearchPrice;
    private TextView mTvHuxingDesc;
    private ImageView mIvHuxingArrow;
    private LinearLayout mRlHuxingDesc;
    private TextView mTvMoreDesc;
    private ImageView mIvMoreArrow;
    private LinearLayout mRlSearchMore;
    private TextView mTvListSort;
    private ImageView mIvListSort;
    private LinearLayout mRlListSort;
    private View mVBannerBar;
    public TagGroup mLlXfTag;
    private LinearLayout mBannerFilter;
    private View mViewLien;
    private View mViewFilterBottomLine;

    /**
     * Decides the tag set, box labels, hidden views and listener branch. Constructors without a
     * type use ESF.
     */
    private HouseSourceType mHouseType;

    // tag display names and their ids, matched by index
    public String[] tagNames = {"VR看房", "视频看房", "新上", "满五唯一", "满两年", "满五年", "红本在手", "近地铁",
            "复式", "虚拟装修", "精选好房", "低于参考价", "与参考价相近"};
    /**
     * Id for the name at the same index of tagNames; both arrays hold 13 entries and
     * getTagValueByName walks them by index.
     */
    private String[] tags = {"14", "12", "1", "3", "4", "22", "5", "8", "11", "15", "23", "24", "25"};

    /**
     * Parallel to zfTagNames, 8 entries each, read by getZFTagValueByName.
     */
    private String[] zfTags = {"14", "9", "1", "2", "3", "4", "8", "6"};
    public String[] zfTagNames = {"VR看房", "视频看房", "拎包入住", "带家私", "带家电", "可上网", "近地铁", "随时可看"};

    /**
     * True only while refreshTagGroup sets checkbox states, so the change listener ignores those
     * calls and does not report them as taps.
     */
    public boolean isTagGroupRefresh = false;

    /**
     * No banner view is supplied on this path, so the banner slot stays empty.
     */
    public ConfigBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The type and banner view must be stored before initView, which reads both to choose tags and
     * fill the banner slot.
     */
    public ConfigBannerView(Context context, AttributeSet attrs, int defStyleAttr, HouseSourceType houseType, View configView) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mHouseType = houseType;
        this.configView = configView;
        initView();
    }

    /**
     * With no banner view given, configView stays null and initView adds nothing to the banner
     * slot.
     */
    public ConfigBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mHouseType = HouseSourceType.ESF;
        initView();
    }

    /**
     * Passes null attributes and style 0, as when the view is created in code rather than from
     * XML.
     */
    public ConfigBannerView(Context context, HouseSourceType houseType, View configView) {
        this(context, null, 0, houseType, configView);
    }

    /**
     * Each of the five boxes records the tap with DSAgent, then hands the host the box view found
     * by its id. With no listener set, only the record is made.
     */
    private void onListener() {
        mRlDistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (null != onClickFilter) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_district));
                }
            }
        });

        mRlSearchPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (null != onClickFilter) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_price));
                }
            }
        });

        mRlHuxingDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (null != onClickFilter) {
                    onClickFilter.onFilter(findViewById(R.id.rl_huxing_desc));
                }
            }
        });

        mRlSearchMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (null != onClickFilter) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_more));
                }
            }
        });

        mRlListSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (null != onClickFilter) {
                    onClickFilter.onFilter(findViewById(R.id.rl_list_sort));
                }
            }
        });
    }

    /**
     * Reads the laid-out height, which is 0 until the first layout pass.
     */
    public int getFilterHeight() {
        return filterLayout.getHeight();
    }

    /**
     * Null until setOnClickFilter is called; every caller checks for null first, so events before
     * that are dropped.
     */
    private OnClickFilter onClickFilter;

    /**
     * Inflating with attachToRoot true returns this view itself as the root, so every lookup below
     * searches this view's own children.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerView = (LinearLayout) mInflater.inflate(R.layout.view_config_header_banner, this, true);
        filterLayout = (LinearLayout) headerView.findViewById(R.id.filter_layout);
        mBannerFilter = (LinearLayout) headerView.findViewById(R.id.ll_filer);
        mViewLien = headerView.findViewById(R.id.top_banner_view);
        mViewFilterBottomLine = headerView.findViewById(R.id.v_filter_bottom_line);
        // The line under the filter row starts hidden for every house type.
        mViewFilterBottomLine.setVisibility(GONE);
        mBannerFilter.setBackgroundColor
                (ContextCompat.getColor(BaseApplication.getInstance(), R.color.bg_C3));
        mRlDistrict = (LinearLayout) headerView.findViewById(R.id.rl_search_district);
        mTvDistrictDesc = (TextView) headerView.findViewById(R.id.tv_district_desc);
        mIvDistrictArrow = (ImageView) headerView.findViewById(R.id.iv_district_arrow);
        mTvPriceDesc = (TextView) headerView.findViewById(R.id.tv_price_desc);
        mIvPriceArrow = (ImageView) headerView.findViewById(R.id.iv_price_arrow);
        mRlSearchPrice = (LinearLayout) headerView.findViewById(R.id.rl_search_price);
        mTvHuxingDesc = (TextView) headerView.findViewById(R.id.tv_huxing_desc);
        mIvHuxingArrow = (ImageView) headerView.findViewById(R.id.iv_huxing_arrow);
        mRlHuxingDesc = (LinearLayout) headerView.findViewById(R.id.rl_huxing_desc);
        mTvMoreDesc = (TextView) headerView.findViewById(R.id.tv_more_desc);
        mIvMoreArrow = (ImageView) headerView.findViewById(R.id.iv_more_arrow);
        mRlSearchMore = (LinearLayout) headerView.findViewById(R.id.rl_search_more);
        mTvListSort = (TextView) headerView.findViewById(R.id.tv_list_sort);
        mIvListSort = (ImageView) headerView.findViewById(R.id.iv_list_sort);
        mRlListSort = (LinearLayout) headerView.findViewById(R.id.rl_list_sort);

        mLyViewpager = (RelativeLayout) headerView.findViewById(R.id.ly_viewpager);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The banner view fills the width and wraps its height inside the ly_viewpager container.
        if (configView != null) {
            configView.setLayoutParams(layoutParams);
            mLyViewpager.addView(configView);
        }
        xfFrameLayout = (FrameLayout) headerView.findViewById(R.id.no_data_xffLayout);
        mVBannerBar = headerView.findViewById(R.id.banner_v_bar);
        // The banner bar stays visible only for types other than NEWXF, ESF and ZF.
        if (mHouseType == HouseSourceType.NEWXF
                || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
            mVBannerBar.setVisibility(GONE);
        }
        mLlXfTag = (TagGroup) headerView.findViewById(R.id.ll_xf_tag);
        // Each type gets exactly four tags, which matches initTaggroup's width formula of four per
        // row. For NEWXF, "最近开盘" must stay at index 2 because refreshTagGroup reads that tag by
        // position.
        if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF) {
            initTaggroup(new String[]{"VR看房", "优惠楼盘", "最近开盘", "免费专车"}, mLlXfTag);
            mLlXfTag.setVisibility(VISIBLE);
        } else {
            if (mHouseType == HouseSourceType.ESF) {
                // In ESF, the reference-price tags replace VR看房 and 近地铁 only when both the stored
                // city number and the guide-price switch match.
                if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")
                        && AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                    initTaggroup(new String[]{"低于参考价", "与参考价相近", "满五唯一", "红本在手"}, mLlXfTag);
                } else {
                    initTaggroup(new String[]{"VR看房", "满五唯一", "红本在手", "近地铁"}, mLlXfTag);
                }
                mLlXfTag.setVisibility(VISIBLE);
            } else if (mHouseType == HouseSourceType.ZF) {
                initTaggroup(new String[]{"VR看房", "随时可看", "拎包入住", "近地铁"}, mLlXfTag);
                mLlXfTag.setVisibility(VISIBLE);
            }
        }
        // Each listed type gets five labels. Types not listed keep the labels from the layout
        // file.
        if (mHouseType == HouseSourceType.ESF) {
            setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
        } else if (mHouseType == HouseSourceType.ZF) {
            setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
        } else if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF) {
            setTvDesc(new String[]{"区域", "均价", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
            // YSL and NEWXF also hide the top banner line.
            mViewLien.setVisibility(GONE);
        } else if (mHouseType == HouseSourceType.XQ) {
            // XQ's fourth entry is empty and never shown: the "more" box is hidden and the sort box
            // stays visible.
            setTvDesc(new String[]{"区域", "均价", "更多", "", "排序"});
            mRlSearchMore.setVisibility(GONE);
            mRlListSort.setVisibility(VISIBLE);
        }

        // Listeners are attached last, after every box field has been looked up.
        onListener();
    }

    /**
     * Only ever called with true in this class.
     */
    private void isSortSelectViewShow(boolean isShow) {
        if (isShow) {
            mRlListSort.setVisibility(VISIBLE);
        } else {
            mRlListSort.setVisibility(GONE);
        }
    }

    /**
     * Sets each label and resets its color to color_666666, the neutral look before any filter is
     * chosen.
     */
    private void setTvDesc(String[] desc) {
        mTvDistrictDesc.setText(desc[0]);
        mTvDistrictDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        mTvPriceDesc.setText(desc[1]);
        mTvPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        mTvHuxingDesc.setText(desc[2]);
        mTvHuxingDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        // A 4th entry sets the "more" label and a 5th the sort label. Arrays with fewer than 3
        // entries throw.
        if (desc.length >= 4) {
            mTvMoreDesc.setText(desc[3]);
            mTvMoreDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        }
        if (desc.length >= 5) {
            mTvListSort.setText(desc[4]);
            mTvListSort.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        }
    }

    /**
     * Copies the text, color state list and arrow drawable of each box from another
     * FilterTypeSelectView, so this header mirrors that filter bar. A null source leaves
     * everything as it was, and each box is skipped if its own views are null.
     */
    public void refreshFilterUI(FilterTypeSelectView filterTypeSelectView) {
        if (filterTypeSelectView != null && mTvDistrictDesc != null && mIvDistrictArrow != null) {
            mTvDistrictDesc.setText(filterTypeSelectView.getDistrictDescTextView().getText().toString());
            mTvDistrictDesc.setTextColor(filterTypeSelectView.getDistrictDescTextView().getTextColors());
            mIvDistrictArrow.setImageDrawable(filterTypeSelectView.getDistrictDescImageView().getDrawable());
        }
        if (filterTypeSelectView != null && mTvPriceDesc != null && mIvPriceArrow != null) {
            mTvPriceDesc.setText(filterTypeSelectView.getPriceDescTextView().getText().toString());
            mTvPriceDesc.setTextColor(filterTypeSelectView.getPriceDescTextView().getTextColors());
            mIvPriceArrow.setImageDrawable(filterTypeSelectView.getPriceDescImageView().getDrawable());
        }
        if (filterTypeSelectView != null && mTvHuxingDesc != null && mIvHuxingArrow != null) {
            mTvHuxingDesc.setText(filterTypeSelectView.getHouseTypeDescTextView().getText().toString());
            mTvHuxingDesc.setTextColor(filterTypeSelectView.getHouseTypeDescTextView().getTextColors());
            mIvHuxingArrow.setImageDrawable(filterTypeSelectView.getHouseTypeDescImageView().getDrawable());
        }
        if (filterTypeSelectView != null && mTvMoreDesc != null && mIvMoreArrow != null) {
            mTvMoreDesc.setText(filterTypeSelectView.getMoreDescTextView().getText().toString());
            mTvMoreDesc.setTextColor(filterTypeSelectView.getMoreDescTextView().getTextColors());
            mIvMoreArrow.setImageDrawable(filterTypeSelectView.getMoreDescImageView().getDrawable());
        }
        if (filterTypeSelectView != null && mTvListSort != null && mIvListSort != null) {
            mTvListSort.setText(filterTypeSelectView.getSortDescTextView().getText().toString());
            mTvListSort.setTextColor(filterTypeSelectView.getSortDescTextView().getTextColors());
            mIvListSort.setImageDrawable(filterTypeSelectView.getSortDescImageView().getDrawable());
        }
        // Asks for a redraw so the copied texts and drawables show.
        invalidate();
    }

    /**
     * Syncs the checkboxes to an event made elsewhere and adopts it as the shared state. If the
     * context is a BasicConfigHouseListActivity with isStop set, it returns with nothing changed.
     * Any other context throws a ClassCastException, which is caught and printed, and the sync
     * goes on.
     */
    public void refreshTagGroup(FilterHouseEvent mFilterEvent) {
        try {
            if (((BasicConfigHouseListActivity) mContext).isStop) return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.mFilterEvent = mFilterEvent;
        // setChecked on a box whose state changes fires its change listener. The flag makes that
        // listener return at once, so these updates do not change mFilterEvent or call onTagCheck.
        isTagGroupRefresh = true;
        // For NEWXF, "最近开盘" is skipped in the loop because its state comes from openIndex, not
        // from features.
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int i = 0; i < mLlXfTag.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mLlXfTag.getChildAt(i);
                // A tag counts as selected when its text appears anywhere in features. For
                // example, features "VR看房@优惠楼盘" checks those two boxes and unchecks "免费专车".
                if (!"最近开盘".equals(checkBox.getText().toString())) {
                    if (!TextUtils.isEmpty(mFilterEvent.features)
                            && mFilterEvent.features.contains(checkBox.getText().toString())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
            // third tag is the "recently opened" one, driven by openIndex
            AppCompatCheckBox checkBox = (AppCompatCheckBox) mLlXfTag.getChildAt(2);
            // openIndex 1 checks the box. Any other value, such as the -1 set on uncheck, clears
            // it.
            if (mFilterEvent.openIndex == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            // Other types use plain substring matching for every tag, including ESF's
            // reference-price names.
            for (int i = 0; i < mLlXfTag.getChildCount(); i++) {
                AppCompatCheckBox tag = (AppCompatCheckBox) mLlXfTag.getChildAt(i);
                if (!TextUtils.isEmpty(mFilterEvent.features)
                        && mFilterEvent.features.contains(tag.getText().toString())) {
                    tag.setChecked(true);
                } else {
                    tag.setChecked(false);
                }
            }
        }
        isTagGroupRefresh = false;
    }

    /**
     * Host callback: onFilter receives the tapped filter box, and onTagCheck receives the shared
     * event after a user toggles a tag.
     */
    public interface OnClickFilter {
        void onFilter(View v);

        void onTagCheck(FilterHouseEvent filterEvent);

        void toMap();
    }

    /**
     * Turns "@"-joined tag names into "@"-joined ids, in the order of the tags array rather than
     * the order of the input. For example, "近地铁@满五唯一" matches index 3 (id 3) and then index 7 (id
     * 8), giving "3@8". Empty or null input, or no matches, gives "".
     */
    public String getTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < tags.length; i++) {
                // Matching is by substring, so any text that contains a tag name selects that
                // tag's id.
                if (name.contains(tagNames[i])) {
                    // The first id is written bare and each later one gets an "@" before it, so
                    // the result never begins with "@".
                    if (TextUtils.isEmpty(values)) {
                        values.append(tags[i]);
                    } else {
                        values.append("@");
                        values.append(tags[i]);
                    }
                }
            }
            return values.toString();
        }
        return "";
    }

    /**
     * Same mapping over the ZF arrays. For example, "随时可看@近地铁" matches index 6 (id 8) and then
     * index 7 (id 6), giving "8@6".
     */
    public String getZFTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < zfTags.length; i++) {
                if (name.contains(zfTagNames[i])) {
                    if (TextUtils.isEmpty(values)) {
                        values.append(zfTags[i]);
                    } else {
                        values.append("@");
                        values.append(zfTags[i]);
                    }
                }
            }
            return values.toString();
        }
        return "";
    }

    /**
     * Adds one checkbox per name, each sharing a new change listener type. Width splits the screen
     * into four columns after three 10dp gaps and two 15dp margins. For example, on a 1080px
     * screen where dip2px gives 30 and 45, the width is (1080 - 90 - 90) / 4 = 225px.
     */
    private void initTaggroup(String[] str, TagGroup tag) {
        for (String s : str) {
            AppCompatCheckBox view = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.view_xf_list_tag_item, null);
            view.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10) * 3 - DeviceUtil.dip2px(mContext, 15) * 2) / 4);
            view.setHeight(DeviceUtil.dip2px(mContext, 30));
            view.setText(s);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Sets the group's bottom padding to the same value on each pass.
            tag.setPadding(0, 0, 0, DimensionUtil.dpToPx(5));
            view.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            tag.addView(view);
        }
    }

    /**
     * Removes every child, including the filter boxes and tags whose fields still point at them.
     */
    public void onDestroy() {
        this.removeAllViews();
    }


    /**
     * Turns a user toggle into an update of mFilterEvent, then reports it through onTagCheck.
     */
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes made by refreshTagGroup.
            if (isTagGroupRefresh) return;
            final String name = buttonView.getText().toString();
            // NEWXF logs a statistic event with the city and the tag text. It leaves tagsAnd
            // unchanged.
            if (mHouseType == HouseSourceType.NEWXF) {
                HashMap<String, String> params = new HashMap<>();
                params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                params.put("title", name);
                StatisticUtil.onSpecialEvent("A78444544", params);
                if (buttonView.isChecked()) {
                    // "最近开盘" sets openIndex to 1 on check and -1 on uncheck, and is never added to
                    // features.
                    if ("最近开盘".equals(name)) {
                        mFilterEvent.openIndex = 1;
                    } else {
                        // A checked name starts features if empty. Otherwise it is added after an
                        // "@", and the contains test keeps the same name from being added twice.
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = name;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features)
                                && !mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features + "@" + name;
                        }
                    }
                } else {
                    if ("最近开盘".equals(name)) {
                        mFilterEvent.openIndex = -1;
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            // On uncheck, "@name" is removed first so no separator is left behind.
                            // For example, "VR看房@优惠楼盘" minus 优惠楼盘 gives "VR看房". A bare match is
                            // removed only when no "@" comes before it.
                            if (mFilterEvent.features.contains("@" + name)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                            } else if (mFilterEvent.features.contains(name)) {
                                mFilterEvent.features = mFilterEvent.features.replace(name, "");
                            }
                        }
                    }
                }
            } else if (mHouseType == HouseSourceType.ESF) {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = name;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features)
                            && !mFilterEvent.features.contains(name)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + name)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                        } else if (mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features.replace(name, "");
                        }
                    }
                }
                // ESF turns the updated names into ids with the tags/tagNames mapping.
                mFilterEvent.tagsAnd = getTagValueByName(mFilterEvent.features);
            } else {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = name;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features)
                            && !mFilterEvent.features.contains(name)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + name)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                        } else if (mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features.replace(name, "");
                        }
                    }
                }
                // Every type other than NEWXF and ESF, including YSL, uses the ZF mapping. Names
                // missing from zfTagNames add no id.
                mFilterEvent.tagsAnd = getZFTagValueByName(mFilterEvent.features);
            }

            // Reports after the state update, so the host sees the new features, openIndex and
            // tagsAnd.
            if (null != onClickFilter) {
                onClickFilter.onTagCheck(mFilterEvent);
            }
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Must be called before box taps or tag changes can reach the host.
     */
    public void setOnClickFilter(OnClickFilter onClickFilter) {
        this.onClickFilter = onClickFilter;
    }

    /**
     * Sum of the banner bar and banner slot heights as last laid out, so 0 before the first layout
     * pass.
     */
    public int getBannerViewHeight() {
        return mVBannerBar.getHeight() + mLyViewpager.getHeight();
    }

    public void initBannerView(List<HomeBannerEntity> bannerEntities) {
    }

}
