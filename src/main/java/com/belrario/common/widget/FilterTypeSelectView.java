/*
 * A five-tab filter bar (district, price, house type, more, sort) inflated from a layout, where
 * tapping a tab toggles it as the single open panel. init inflates the layout, keeps each tab's
 * container, label and arrow, and registers this view as the click listener of all five
 * containers. onClick updates the shared public flags, swaps the clicked tab's arrow icon and
 * label color, and tells the registered SearchTypeSelectListener whether that tab's panel should
 * show. The other public methods set tab labels, hide or show tabs, and change the bar background.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

public class FilterTypeSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from init for the layout inflater and for the dp-to-pixel conversion in setFocusTvDesc.
     */
    private Context mContext;

    /**
     * Every constructor ends in init, so the child views exist and the click listeners are set
     * before any other method can run.
     */
    public FilterTypeSelectView(Context context) {
        super(context);
        init(context);
    }

    public FilterTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterTypeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    LinearLayout mRlSearchDistrict;
    LinearLayout mRlSearchPrice;
    LinearLayout mRlHuxingDesc;
    LinearLayout mRlSearchMore;
    LinearLayout rlListSort;

    TextView mTvDistrictDesc;
    TextView mTvPriceDesc;
    TextView mTvHuxingDesc;
    TextView mTvMoreDesc;
    TextView tvListSort;

    ImageView mIvDistrictArrow;
    ImageView mIvPriceArrow;
    ImageView mIvHuxingArrow;
    ImageView mIvMoreArrow;
    ImageView ivListSort;
    private LinearLayout llayoutFilter;

    /**
     * Found in init and exposed to callers; nothing in this class changes it.
     */
    public View bottomLine;
    //是否打开了筛选列表 默认未打开
    public boolean isSelectOpen = false;
    //是否选择了区域（板块）
    public boolean isDistrictSelect = false;
    /**
     * When another tab is clicked, onClick clears this tab's flag, so onClick leaves at most one
     * of the five tab flags true, and isSelectOpen is true exactly when it left one of them true.
     */
    public boolean isPriceSelect = false;
    public boolean isHouseTypeSelect = false;
    public boolean isMoreSelect = false;
    public boolean isSortSelect = false;

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The clicked container's id picks which of the five tabs to toggle; clicks from any other
        // view change nothing below.
        int i = v.getId();
        // The other four flags are cleared first, so if another tab's panel is open,
        // isDistrictSelect is the only flag still able to be true, and the else branch below can
        // tell a switch to this tab from a second tap on it.
        if (i == R.id.rl_search_district) {
            isSortSelect = false;
            isMoreSelect = false;
            isHouseTypeSelect = false;
            isPriceSelect = false;


            //如果全关闭了 就开板块
            if (!isSelectOpen) {
                // Nothing is open, so open district; here the listener is told before the arrow
                // and label change.
                if (null != mSearchTypeSelectListener)
                    mSearchTypeSelectListener.onSelectDistrict(true);
                mIvDistrictArrow.setImageResource(R.mipmap.ic_select_open);
                getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                isDistrictSelect = true;
                isSelectOpen = true;
            } else {
                //如果板块已经开啦 就关闭板块
                closeSelectArrow();

                // Another tab was open: for example, with price open, tapping district clears
                // isPriceSelect above, finds isDistrictSelect false and opens district, calling
                // only onSelectDistrict(true); the price listener method is not called.
                if (!isDistrictSelect) {
                    mIvDistrictArrow.setImageResource(R.mipmap.ic_select_open);
                    getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    isDistrictSelect = true;
                    isSelectOpen = true;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectDistrict(true);
                } else {
                    // District itself was open, so this tap closes it: close arrow, black label,
                    // both flags cleared and onSelectDistrict(false).
                    mIvDistrictArrow.setImageResource(R.mipmap.ic_select_close);
                    getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    isDistrictSelect = false;
                    isSelectOpen = false;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectDistrict(false);
                }
            }
        } else if (i == R.id.rl_search_price) {//如果全关闭了 就开价格
            // Same toggle as the district branch, for price: clear the other tabs' flags, open if
            // nothing is open, switch to price if another tab is open, or close price if price was
            // the open tab.
            isSortSelect = false;
            isMoreSelect = false;
            isHouseTypeSelect = false;
            isDistrictSelect = false;

            if (!isSelectOpen) {
                if (null != mSearchTypeSelectListener)
                    mSearchTypeSelectListener.onSelectPrice(true);
                mIvPriceArrow.setImageResource(R.mipmap.ic_select_open);
                getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                isPriceSelect = true;
                isSelectOpen = true;
            } else {
                //如果价格已经开啦 就关闭价格控件
                closeSelectArrow();

                if (!isPriceSelect) {
                    mIvPriceArrow.setImageResource(R.mipmap.ic_select_open);
                    getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    isPriceSelect = true;
                    isSelectOpen = true;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectPrice(true);
                } else {
                    // Second tap on an open price tab closes it and reports onSelectPrice(false).
                    mIvPriceArrow.setImageResource(R.mipmap.ic_select_close);
                    getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    isPriceSelect = false;
                    isSelectOpen = false;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectPrice(false);
                }
            }
        } else if (i == R.id.rl_huxing_desc) {//如果全关闭了 就开户型
            // Same toggle, for house type, reported through onHuxingType.
            isSortSelect = false;
            isMoreSelect = false;
            isPriceSelect = false;
            isDistrictSelect = false;
            if (!isSelectOpen) {
                if (null != mSearchTypeSelectListener)
                    mSearchTypeSelectListener.onHuxingType(true);
                mIvHuxingArrow.setImageResource(R.mipmap.ic_select_open);
                getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                isHouseTypeSelect = true;
                isSelectOpen = true;
            } else {
                //如果户型已经开啦 就关闭户型控件
                closeSelectArrow();

                if (!isHouseTypeSelect) {
                    mIvHuxingArrow.setImageResource(R.mipmap.ic_select_open);
                    getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    isHouseTypeSelect = true;
                    isSelectOpen = true;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onHuxingType(true);
                } else {
                    // Second tap on an open house-type tab closes it and reports
                    // onHuxingType(false).
                    mIvHuxingArrow.setImageResource(R.mipmap.ic_select_close);
                    getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    isHouseTypeSelect = false;
                    isSelectOpen = false;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onHuxingType(false);
                }
            }
        } else if (i == R.id.rl_search_more) {//如果全关闭了 就开更多
            // Same toggle, for the more tab, reported through onSelectMore.
            isSortSelect = false;
            isHouseTypeSelect = false;
            isPriceSelect = false;
            isDistrictSelect = false;
            if (!isSelectOpen) {
                if (null != mSearchTypeSelectListener)
                    mSearchTypeSelectListener.onSelectMore(true);
                mIvMoreArrow.setImageResource(R.mipmap.ic_select_open);
                getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                isMoreSelect = true;
                isSelectOpen = true;
            } else {
                //如果更多已经开啦 就关闭更多控件
                closeSelectArrow();

                if (!isMoreSelect) {
                    mIvMoreArrow.setImageResource(R.mipmap.ic_select_open);
                    getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    isMoreSelect = true;
                    isSelectOpen = true;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectMore(true);
                } else {
                    // Second tap on an open more tab closes it and reports onSelectMore(false).
                    mIvMoreArrow.setImageResource(R.mipmap.ic_select_close);
                    getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    isMoreSelect = false;
                    isSelectOpen = false;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectMore(false);
                }
            }
        } else if (i == R.id.rl_list_sort) {
            // Same toggle, for sort, reported through onSelectSort.
            isMoreSelect = false;
            isHouseTypeSelect = false;
            isPriceSelect = false;
            isDistrictSelect = false;

            if (!isSelectOpen) {
                if (null != mSearchTypeSelectListener)
                    mSearchTypeSelectListener.onSelectSort(true);
                ivListSort.setImageResource(R.mipmap.ic_select_open);
                getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                isSortSelect = true;
                isSelectOpen = true;
            } else {
                //如果排序控件 就关闭排序控件控件
                closeSelectArrow();

                if (!isSortSelect) {
                    ivListSort.setImageResource(R.mipmap.ic_select_open);
                    getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    isSortSelect = true;
                    isSelectOpen = true;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectSort(true);
                } else {
                    // Second tap on an open sort tab closes it and reports onSelectSort(false).
                    ivListSort.setImageResource(R.mipmap.ic_select_close);
                    getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    isSortSelect = false;
                    isSelectOpen = false;
                    if (null != mSearchTypeSelectListener)
                        mSearchTypeSelectListener.onSelectSort(false);
                }
            }
        }
    }

    /**
     * 接口回调
     *
     * @param mSearchTypeSelectListener 回调事件
     */
    public void setSearchTypeSelectListener(SearchTypeSelectListener mSearchTypeSelectListener) {
        // The listener may stay null; every call in onClick checks for null, so without one only
        // the icons, colors and flags change.
        this.mSearchTypeSelectListener = mSearchTypeSelectListener;
    }

    private SearchTypeSelectListener mSearchTypeSelectListener;

    /**
     * isShow is true when a tab is opened or switched to, and false only when the same tab is
     * tapped again to close it; each click calls one method, for the clicked tab.
     */
    public interface SearchTypeSelectListener {
        //区域板块
        void onSelectDistrict(boolean isShow);

        //价格
        void onSelectPrice(boolean isShow);

        //户型
        void onHuxingType(boolean isShow);

        //更多
        void onSelectMore(boolean isShow);

        //排序
        void onSelectSort(boolean isShow);
    }

    public void closeSelectArrow() {
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this view as the root, which is why the result can be cast to LinearLayout.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_filter_select, this, true);

        mTvDistrictDesc = (TextView) view.findViewById(R.id.tv_district_desc);
        mIvDistrictArrow = (ImageView) view.findViewById(R.id.iv_district_arrow);
        mRlSearchDistrict = (LinearLayout) view.findViewById(R.id.rl_search_district);

        mTvPriceDesc = (TextView) view.findViewById(R.id.tv_price_desc);
        mIvPriceArrow = (ImageView) view.findViewById(R.id.iv_price_arrow);
        mRlSearchPrice = (LinearLayout) view.findViewById(R.id.rl_search_price);

        mTvHuxingDesc = (TextView) view.findViewById(R.id.tv_huxing_desc);
        mIvHuxingArrow = (ImageView) view.findViewById(R.id.iv_huxing_arrow);
        mRlHuxingDesc = (LinearLayout) view.findViewById(R.id.rl_huxing_desc);

        mTvMoreDesc = (TextView) view.findViewById(R.id.tv_more_desc);
        mIvMoreArrow = (ImageView) view.findViewById(R.id.iv_more_arrow);
        mRlSearchMore = (LinearLayout) view.findViewById(R.id.rl_search_more);


        tvListSort = (TextView) view.findViewById(R.id.tv_list_sort);
        ivListSort = (ImageView) view.findViewById(R.id.iv_list_sort);
        rlListSort = (LinearLayout) view.findViewById(R.id.rl_list_sort);
        llayoutFilter = (LinearLayout) view.findViewById(R.id.ll_filer);
        bottomLine = view.findViewById(R.id.v_filter_bottom_line);

        // All five containers share this listener; onClick tells them apart by view id.
        mRlSearchDistrict.setOnClickListener(this);
        mRlSearchPrice.setOnClickListener(this);
        mRlHuxingDesc.setOnClickListener(this);
        mRlSearchMore.setOnClickListener(this);
        rlListSort.setOnClickListener(this);

    }

    /**
     * 设置tab描述文字
     */
    public void setTvDesc(String[] descs) {

        // Needs at least three entries or indexing throws; labels are also reset to black, the
        // closed color.
        mTvDistrictDesc.setText(descs[0]);
        mTvDistrictDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));

        mTvPriceDesc.setText(descs[1]);
        mTvPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));

        mTvHuxingDesc.setText(descs[2]);
        mTvHuxingDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        // A fourth entry, if present, labels the more tab.
        if (descs.length >= 4) {
            mTvMoreDesc.setText(descs[3]);
            mTvMoreDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
        // The sort label is set only when there are exactly five entries, so an array of six or
        // more leaves it unchanged.
        if (descs.length == 5) {
            tvListSort.setText(descs[4]);
            tvListSort.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
    }


    /**
     * 设置tab描述文字，只显示区域和价格
     */
    public void setFocusTvDesc(String[] descs) {


        // Needs at least one entry; district is left-aligned with 15 dp of left padding instead of
        // its layout alignment.
        mTvDistrictDesc.setText(descs[0]);
        mTvDistrictDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        mRlSearchDistrict.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mRlSearchDistrict.setPadding(DeviceUtil.dip2px(mContext, 15f), 0, 0, 0);


        // Price is labelled only with exactly two entries; with one entry, or three or more, it is
        // hidden.
        if (descs.length == 2) {
            mTvPriceDesc.setText(descs[1]);
            mTvPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            mRlSearchPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            // INVISIBLE keeps the tab's space in the row, so the visible tabs keep their
            // positions, while sort below uses GONE and gives up its space.
            mRlSearchPrice.setVisibility(INVISIBLE);
        }

        mRlHuxingDesc.setVisibility(INVISIBLE);
        mRlSearchMore.setVisibility(INVISIBLE);
        rlListSort.setVisibility(GONE);
    }

    /**
     * The label getters are what onClick uses to recolor the clicked tab, so a caller holding
     * these views sees the same colors onClick sets.
     */
    public TextView getDistrictDescTextView() {
        return this.mTvDistrictDesc;
    }

    public ImageView getDistrictDescImageView() {
        return this.mIvDistrictArrow;
    }

    public TextView getPriceDescTextView() {
        return this.mTvPriceDesc;
    }

    public ImageView getPriceDescImageView() {
        return this.mIvPriceArrow;
    }

    public TextView getHouseTypeDescTextView() {
        return this.mTvHuxingDesc;
    }

    public ImageView getHouseTypeDescImageView() {
        return this.mIvHuxingArrow;
    }

    public TextView getMoreDescTextView() {
        return this.mTvMoreDesc;
    }

    public ImageView getMoreDescImageView() {
        return this.mIvMoreArrow;
    }

    public TextView getSortDescTextView() {
        return this.tvListSort;
    }

    public ImageView getSortDescImageView() {
        return this.ivListSort;
    }

    /**
     * 为true时隐藏更多
     */
    public void isDistrictSelectView(boolean isSelect) {
        // Passing false does nothing; it does not show a more tab that was hidden earlier.
        if (isSelect) {
            mRlSearchMore.setVisibility(View.GONE);
        }
    }

    /**
     * 排序是否显示
     */
    public void isSortSelectViewShow(boolean isShwo) {
        if (isShwo) {
            rlListSort.setVisibility(VISIBLE);
        } else {
            rlListSort.setVisibility(GONE);
        }
    }

    /**
     * 隐藏筛选区域板块
     */
    public void setHideDistrictView() {
        mRlSearchDistrict.setVisibility(View.GONE);
    }

    /**
     * Takes a color resource id, resolved through the application context, not a color value.
     */
    public void setFilterBackground(int color) {
        llayoutFilter.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), color));
    }

    /**
     * Takes a resource id and passes it straight to setBackgroundResource.
     */
    public void setFilterBackgroundRes(int whiteFontBg) {
        llayoutFilter.setBackgroundResource(whiteFontBg);
    }
}
