/*
 * Shows a drop-down list of listing statuses for one house type and reports the chosen status
 * code. It follows the same pattern as the sort list, but it drives the price slot of a
 * FilterTypeSelectView bar. The labels come from fixed arrays, and a tap also writes the chosen
 * label into the bar. statusPosition and status are public and hold the highlighted row and the
 * last reported code. setRelevantView must supply the bar and flipper before the view is shown,
 * since onVisibilityChanged uses them without checking.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FocusStatusView extends LinearLayout {
    /**
     * House-type codes used to choose both the label array and the row-to-status mapping.
     */
    public static final int HOUSE_TYPE_ZF = 1;
    public static final int HOUSE_TYPE_ESF = 2;
    public static final int HOUSE_TYPE_XF = 3;
    public static final int HOUSE_TYPE_XQ = 4;

    private FilterTypeSelectView filterTypeSelectView;
    private ListView lvSort;
    private List<String> sortDescList;
    private ArrayAdapter<String> sortAdapter;
    private ViewFlipper vfContainer;
    private OnStatusListener mOnStatusListener;

    private int houseType = HOUSE_TYPE_XF;
    /**
     * -1 means no row is highlighted, which keeps the bar's price label black when the list
     * closes.
     */
    public int statusPosition = -1;// 默认排序不选中
    /**
     * Stays 0 until the first tap. After a tap, the first row ("all") reports -1.
     */
    public int status = 0;
    private Context mContext;
    /**
     * Fixed label arrays. A row's index in these arrays is what setSearchParams turns into a
     * status code.
     */
    private static final String[] xfStatus = {"全部", "在售", "已售罄", "待开盘"};
    private static final String[] esfStatus = {"全部", "在售", "已下架", "已成交"};
    private static final String[] zfStatus = {"全部", "在租", "已出租", "已下架"};

    public FocusStatusView(Context context, int houseType) {
        super(context);
        mContext = context;
        // houseType is set before init, so the adapter gets the label list for this type.
        this.houseType = houseType;
        initPriceData();
        init(context);
    }

    public FocusStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.searchhouse_view_search_sort, this, true);
        // A background touch while the flipper is shown notifies the shared callback, posts
        // "config_close_filter", resets the bar and consumes the touch. Otherwise the touch is
        // passed on.
        view.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    EventBus.getDefault().post("config_close_filter");
                    clearnSearchView();
                    return true;
                } else {
                    return false;
                }
            }
        });
        lvSort = (ListView) view.findViewById(R.id.lv_select_sort);

        initPriceData();
        // Holds the list that initPriceData filled, so that call has to come first.
        sortAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, sortDescList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new row each time and highlights the row at statusPosition, so
                // redrawing moves the check mark.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_filter_house, null);
                TextView sortDescription = (TextView) view1.findViewById(R.id.tv_filter_name);
                ImageView image_select = (ImageView) view1.findViewById(R.id.image_select);
                sortDescription.setText(sortDescList.get(position));
                if (statusPosition == position) {
                    sortDescription.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    image_select.setVisibility(VISIBLE);
                } else {
                    sortDescription.setTextColor(Color.parseColor("#000000"));
                    image_select.setVisibility(GONE);
                }
                // Only the first row gets the 5dp top gap.
                if (position == 0) {
                    view1.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 5), 0, 0);
                } else {
                    view1.setPadding(0, 0, 0, 0);
                }
                return view1;
            }
        };
        lvSort.setAdapter(sortAdapter);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // The position is stored before the redraw so the tapped row shows as chosen.
                statusPosition = position;
                sortAdapter.notifyDataSetChanged();
                if (filterTypeSelectView != null) {

                    if (statusPosition >= 0) {

                        // The bar shows the chosen label in its price slot. For example, row 2 on
                        // rent shows the third zfStatus entry.
                        filterTypeSelectView.getPriceDescTextView().setText(sortDescList.get(position));
                        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText("状态");
                        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    }
                }
                // Computes status before getData so the listener gets the code for this tap.
                setSearchParams(position);
                // Hides the soft keyboard when it is active.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                getData();
            }
        });
    }

    /**
     * Closes the bar's selector and arrow. It resets the price label to black only when no status
     * is chosen.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if (statusPosition < 0) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Open with price selected gives a highlighted label and open arrow. Closed without a
        // choice gives black and a closed arrow. Closed with a choice gives highlighted and a red
        // closed arrow.
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isPriceSelect) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (statusPosition < 0) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }

        }

    }

    /**
     * Both views are used without checks in onVisibilityChanged and clearnSearchView, so call this
     * first.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    private void getData() {
        // Closes the selector if the list is showing, notifies the shared callback, then passes
        // status to the listener if one is set.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        if (null != mOnStatusListener) {
            mOnStatusListener.onStatus( status);
        }
    }

    private void initPriceData() {
        // Fills the list from the array for houseType. Community (XQ) reuses the second-hand
        // labels.
        switch (houseType) {
            case HOUSE_TYPE_XF:
                // 新房
                sortDescList = new ArrayList<>(Arrays.asList(xfStatus));
                break;
            case HOUSE_TYPE_ZF:
                // 租房
                sortDescList = new ArrayList<>(Arrays.asList(zfStatus));
                break;
            case HOUSE_TYPE_ESF:
                // 二手房
                sortDescList = new ArrayList<>(Arrays.asList(esfStatus));
                break;
            case HOUSE_TYPE_XQ:
                // 小区
                sortDescList = new ArrayList<>(Arrays.asList(esfStatus));
                break;
        }
    }

    // Maps the selected list position to the status code passed to the listener
    private void setSearchParams(int position) {
        // Row 0 always gives -1. A row with no matching branch keeps the previous status.
        switch (houseType) {
            case HOUSE_TYPE_XF:
                // 新房
                if (position == 0) {
                    // 全部
                    status = -1;
                } else if (position == 1) {
                    // 在售
                    status = 2;
                } else if (position == 2) {
                    // 已售罄
                    status = 3;
                } else if (position == 3) {
                    // 待开盘
                    status = 1;
                }
                break;
            case HOUSE_TYPE_XQ:
                if (position == 0) {
                    // 全部
                    status = -1;
                } else {
                    // Row index is the code itself, so row 2 gives 2.
                    status = position;
                }
                break;
            case HOUSE_TYPE_ZF:
                // 租房
                if (position == 0) {
                    // 全部
                    status = -1;
                } else if (position == 1) {
                    // 在租
                    status = 1;
                } else if (position == 2) {
                    // 已出租
                    status = 3;
                } else if (position == 3) {
                    // 已下架
                    status = 2;
                }
                break;
            case HOUSE_TYPE_ESF:
                // 二手房
                if (position == 0) {
                    // 全部
                    status = -1;
                } else {
                    // Second-hand uses the row index directly, so row 3 gives 3.
                    status = position;
                }
                break;
        }
    }

    public void setOnStatusListener(OnStatusListener onStatusListener) {
        mOnStatusListener = onStatusListener;
    }

    /**
     * Gets the code from setSearchParams after each tap on a row.
     */
    public interface OnStatusListener {
        void onStatus(int status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseType {
    }
}
