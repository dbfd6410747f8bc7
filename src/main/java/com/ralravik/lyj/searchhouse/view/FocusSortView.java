/*
 * Shows a drop-down list of sort options for one house type inside a ViewFlipper under a
 * FilterTypeSelectView bar, and reports the chosen sort code. houseType picks which string array
 * fills the list. A tap stores the row in sortPosition, redraws the highlight, recolours the bar's
 * district label, turns the row into a sort code and passes it to OnSortListener. The bar and
 * flipper come from setRelevantView and are shared by the touch handler, clearnSearchView and
 * onVisibilityChanged, which keep the bar's label colour and arrow icon in step with whether the
 * list is open and whether a choice exists. setRelevantView has to run before the view becomes
 * visible, because onVisibilityChanged reads both views directly.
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

public class FocusSortView extends LinearLayout {
    /**
     * House-type codes used by initPriceData to pick the option list and by setSearchParams to
     * pick the position-to-code mapping.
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
    private OnSortListener mOnSortListener;
    /**
     * Stays XF unless the (Context, int) constructor sets it, so views inflated from XML show the
     * new-house list.
     */
    private int houseType = HOUSE_TYPE_XF;
    /**
     * -1 means no row is highlighted, and clearnSearchView and onVisibilityChanged then leave the
     * bar label black.
     */
    public int sortPosition = -1;// 默认排序不选中
    /**
     * Code last sent to OnSortListener; it starts at 0 and only setSearchParams changes it.
     */
    public int sort = 0;
    private Context mContext;


    public FocusSortView(Context context, int houseType) {
        super(context);
        mContext = context;
        // houseType is set before init, because init builds the adapter from the list that
        // initPriceData fills for this type.
        this.houseType = houseType;
        initPriceData();
        init(context);
    }

    public FocusSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.searchhouse_view_search_sort, this, true);
        // A touch on the background while the flipper is shown counts as dismissing the list: it
        // notifies the shared callback, posts "config_close_filter" on EventBus, and resets the
        // bar.
        view.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    EventBus.getDefault().post("config_close_filter");
                    clearnSearchView();
                    // Returning true consumes the touch so it does not reach views underneath.
                    // When the list is hidden, false lets the touch pass on.
                    return true;
                } else {
                    return false;
                }
            }
        });
        lvSort = (ListView) view.findViewById(R.id.lv_select_sort);
        initPriceData();
        // The adapter holds the same sortDescList that initPriceData filled, so the list must
        // exist before this line.
        sortAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, sortDescList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new row for each position and draws the highlight from sortPosition, so
                // notifyDataSetChanged is enough to move the check mark.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_filter_house, null);
                TextView sortDescription = (TextView) view1.findViewById(R.id.tv_filter_name);
                ImageView image_select = (ImageView) view1.findViewById(R.id.image_select);
                sortDescription.setText(sortDescList.get(position));
                if (sortPosition == position) {
                    sortDescription.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    image_select.setVisibility(VISIBLE);
                } else {
                    sortDescription.setTextColor(Color.parseColor("#000000"));
                    image_select.setVisibility(GONE);
                }
                // Only the first row gets a 5dp top gap. Every other row has its padding set to
                // zero.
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
                // Store the row before notifyDataSetChanged so that the redraw highlights it.
                sortPosition = position;
                sortAdapter.notifyDataSetChanged();
                if (filterTypeSelectView != null) {
                    if (sortPosition >= 0) {
                        filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    } else {
                        filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    }
                }
                // setSearchParams has to run before getData, so the listener receives the code for
                // this tap and not the previous one.
                setSearchParams(position);
                // Hides the soft keyboard if the input method is active, so it does not stay over
                // the results.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                getData();
            }
        });
    }

    /**
     * Marks the bar's selector closed and turns its arrow back. The label goes back to black only
     * when no row is chosen, so a chosen sort stays highlighted.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if (sortPosition < 0) {
            filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Three states: the list is open with district selected (highlighted label, open arrow),
        // it is closed with nothing chosen (black label, closed arrow), or it is closed with a
        // choice (highlighted label, red closed arrow).
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isDistrictSelect) {
            filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (sortPosition < 0) {
                filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }

        }

    }

    /**
     * Supplies the bar and flipper used by every handler here. Call it before the view is shown or
     * touched.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    private void getData() {
        // Closes the bar's selector if the list is still on screen, notifies the shared callback,
        // then reports sort.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        if (null != mOnSortListener) {
            mOnSortListener.onSort(sort);
        }
    }

    private void initPriceData() {
        // Copies the resource array into a new ArrayList for the current houseType. A houseType
        // with no case leaves sortDescList unchanged.
        switch (houseType) {
            case HOUSE_TYPE_XF:
                // 新房
                sortDescList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xf_sort)));
                break;
            case HOUSE_TYPE_ZF:
                // 租房
                sortDescList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_zf_sort_Rent)));
                break;
            case HOUSE_TYPE_ESF:
                // 二手房
                sortDescList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_esf_sort_sale)));
                break;
            case HOUSE_TYPE_XQ:
                // 小区
                sortDescList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xq_sort)));
                break;
        }
    }

    // Maps the selected list position to the sort code passed to the listener
    private void setSearchParams(int position) {
        // A position with no case leaves sort at its previous value. For example, a rent row 5
        // keeps whatever the last tap set.
        switch (houseType) {
            case HOUSE_TYPE_XF:
                // 新房
                sort = position;
                break;
            case HOUSE_TYPE_XQ:
                // 小区
                switch (position) {
                    case 0:
                        sort = 0;
                        break;
                    case 1:
                        sort = 2;
                        break;
                    case 2:
                        sort = 1;
                        break;
                }
                break;
            case HOUSE_TYPE_ZF:
                // 租房
                switch (position) {
                    case 0:
                        sort = 0;
                        break;
                    case 1:
                        sort = 1;
                        break;
                    case 2:
                        sort = 2;
                        break;
                    case 3:
                        sort = 3;
                        break;
                    case 4:
                        sort = 4;
                        break;
                }
                break;
            case HOUSE_TYPE_ESF:
                // 二手房
                switch (position) {
                    case 0:
                        sort=0;
                        break;
                    case 1:
                        sort=1;
                        break;
                    case 2:
                        sort=2;
                        break;
                    case 3:
                        sort=3;
                        break;
                    case 4:
                        sort=4;
                        break;
                    case 5:
                        sort=5;
                        break;
                    case 6:
                        sort=6;
                        break;
                }
                break;
            // Code 5 has no named constant. Row 1 reports 5, and rows 2 to 5 report one less than
            // their index, so row 4 reports 3.
            case 5:
                switch (position) {
                    case 0:
                        sort = 0;
                        break;
                    case 1:
                        sort = 5;
                        break;
                    case 2:
                        sort = 1;
                        break;
                    case 3:
                        sort = 2;
                        break;
                    case 4:
                        sort = 3;
                        break;
                    case 5:
                        sort = 4;
                        break;
                }
                break;
        }
    }

    public void setOnSortListener(OnSortListener onSortListener) {
        mOnSortListener = onSortListener;
    }

    /**
     * Gets the code from setSearchParams after each tap on a row.
     */
    public interface OnSortListener {
        void onSort(int sort);
    }

    /**
     * Marker annotation with no members, kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseType {
    }
}
