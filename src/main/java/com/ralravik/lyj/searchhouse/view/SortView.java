/*
 * Shows a sort-option list for a house search filter and turns the chosen row into a sort code on
 * a shared FilterHouseEvent. The house type picks both the string array of row labels and the
 * position-to-code table in setSearchParams. A row click updates sortPosition, restyles the header
 * label owned by the FilterTypeSelectView, closes the panel and, 600 ms later, posts the event on
 * the default EventBus. refreshUI works the other way, restoring the list and header from an
 * incoming event. setRelevantView has to be called before the view is shown or touched, since
 * several paths use its two views without null checks.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.IntDef;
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
import com.belrario.common.entity.FilterHouseEvent;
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

public class SortView extends LinearLayout {
    /**
     * Limits house-type arguments to the six constants below at compile time; it is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOUSE_TYPE_ZF, HOUSE_TYPE_ESF, HOUSE_TYPE_XF, HOUSE_TYPE_XQ, HOUSE_TYPE_XX, HOUSE_TYPE_CJ})
    public @interface HouseType {

    }

    public static final int HOUSE_TYPE_ZF = 1;  // 租房
    public static final int HOUSE_TYPE_ESF = 2;  // 二手房
    public static final int HOUSE_TYPE_XF = 3;  // 新房
    public static final int HOUSE_TYPE_XQ = 4;  // 小区
    public static final int HOUSE_TYPE_XX = 5;
    public static final int HOUSE_TYPE_CJ = 6;  // 成交

    private Context mContext;
    private ViewFlipper vfContainer;
    private FilterTypeSelectView filterTypeSelectView;
    private ListView lvSort;
    private List<String> sortDescList;
    private ArrayAdapter<String> sortAdapter;
    /**
     * Instances built by the two XML constructors keep this default, so they show the
     * HOUSE_TYPE_XF list.
     */
    private int houseType = HOUSE_TYPE_XF;
    /**
     * Selected row; -1 means none yet, and the adapter then highlights row 0, as it does for 0.
     */
    public int sortPosition = -1;
    /**
     * Changed in place on each click and then posted to the EventBus; setFilterHouseEvent and
     * refreshUI can swap in another instance.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    /**
     * houseType must be set before init, because init builds the list and the adapter from it.
     */
    public SortView(Context context, @HouseType int houseType) {
        super(context);
        this.mContext = context;
        this.houseType = houseType;
        initPriceData();
        init(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public SortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout itself and lookups on it find
        // the inflated children.
        View view = inflater.inflate(R.layout.searchhouse_view_search_sort, this, true);

        // A touch on the background while the flipper panel is shown closes the filter: it
        // notifies the callback singleton, posts the close string, resets the header and consumes
        // the touch. Otherwise the touch is left unhandled.
        view.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    EventBus.getDefault().post("config_close_filter");
                    clearnSearchView();
                    return true;
                }
                return false;
            }
        });

        // 筛选项
        lvSort = (ListView) view.findViewById(R.id.lv_select_sort);
        // Also builds sortDescList here, the only place it is filled for the two XML constructors.
        initPriceData();
        sortAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, sortDescList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                // Each call inflates a new row instead of reusing convertView.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_filter_house, null);

                TextView tvSubway = (TextView) itemView.findViewById(R.id.tv_filter_name);
                final ImageView rbItemCheck = (ImageView) itemView.findViewById(R.id.image_select);

                tvSubway.setText(sortDescList.get(position));

                // Row 0 also counts as selected when nothing or the default is chosen. With
                // sortPosition -1 or 0 only row 0 gets color C6 and the check mark; with 3 only
                // row 3 does.
                if (sortPosition == position || (position == 0 && sortPosition <= 0)) {
                    tvSubway.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    rbItemCheck.setVisibility(VISIBLE);
                } else {
                    tvSubway.setTextColor(Color.parseColor("#000000"));
                    rbItemCheck.setVisibility(GONE);
                }
                // Only the first row gets a 15 dp top gap.
                if (position == 0) {
                    itemView.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 15), 0, 0);
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
                return itemView;
            }
        };
        lvSort.setAdapter(sortAdapter);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                sortPosition = position;
                sortAdapter.notifyDataSetChanged();
                filterHouseEvent.sortPosition = sortPosition;

                if (filterTypeSelectView != null) {
                    // Row 0 is the default sort, so only a later row keeps the header label
                    // highlighted.
                    if (sortPosition > 0) {
                        filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    } else {
                        filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    }
                }
                setSearchParams(position);
                // Hides the soft keyboard if an input method is active, before the panel closes.
                InputMethodManager inputMgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr.isActive())
                    inputMgr.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                getData();
            }
        });
    }

    /**
     * Clears the header's open state and arrow. The label goes back to black only when the event
     * holds the default sort (position below 1), so a chosen sort stays highlighted. Needs
     * filterTypeSelectView to be set.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if (filterHouseEvent.sortPosition < 1) {
            filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
    }

    /**
     * Styles the header for three cases. With the panel shown, this view visible and the sort tab
     * selected, it uses color C6 with the open arrow; otherwise a non-default sort gives C6 with
     * the red closed arrow; otherwise black with the plain closed arrow. vfContainer and
     * filterTypeSelectView are read without null checks.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isSortSelect) {
            filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (filterHouseEvent.sortPosition > 0) {
                filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close);
            }

        }
    }


    /**
     * Supplies the header control and the flipper that hosts this panel; call it before the view
     * is shown.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * Closes the panel first, then posts the event after 600 ms on a Handler tied to the calling
     * thread's looper. The Runnable reads the field when it runs, so an event swapped in by
     * refreshUI during that delay is the one posted.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post("config_close_filter");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }

    /**
     * Copies the chosen string array into a new ArrayList. A house type outside the six constants
     * leaves sortDescList unchanged.
     */
    private void initPriceData() {
        switch (houseType) {
            case HOUSE_TYPE_ZF:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_zf_sort)));
                break;
            case HOUSE_TYPE_ESF:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_esf_sort)));
                break;
            case HOUSE_TYPE_XF:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xf_sort)));
                break;
            case HOUSE_TYPE_XQ:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xq_sort)));
                break;
            case HOUSE_TYPE_XX:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xx_sort)));
                break;
            case HOUSE_TYPE_CJ:
                sortDescList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_cj_sort_sale)));
                break;
        }
    }

    /**
     * Turns a list row into the sort code for the current house type. Each table has to stay in
     * the same order as the matching string array. For HOUSE_TYPE_ZF, row 1 gives 7 and row 2
     * gives 1; HOUSE_TYPE_XF uses the row index itself. A row outside a table leaves the previous
     * sort value in place.
     */
    private void setSearchParams(int position) {
        switch (houseType) {
            case HOUSE_TYPE_ZF:
                switch (position) {
                    case 0:
                        filterHouseEvent.sort = 0;
                        break;
                    case 1:
                        filterHouseEvent.sort = 7;
                        break;
                    case 2:
                        filterHouseEvent.sort = 1;
                        break;
                    case 3:
                        filterHouseEvent.sort = 2;
                        break;
                    case 4:
                        filterHouseEvent.sort = 3;
                        break;
                    case 5:
                        filterHouseEvent.sort = 4;
                        break;
                }
                break;
            case HOUSE_TYPE_ESF:
                switch (position) {
                    case 0:
                        filterHouseEvent.sort = 0;
                        break;
                    case 1:
                        filterHouseEvent.sort = 7;
                        break;
                    case 2:
                        filterHouseEvent.sort = 1;
                        break;
                    case 3:
                        filterHouseEvent.sort = 2;
                        break;
                    case 4:
                        filterHouseEvent.sort = 3;
                        break;
                    case 5:
                        filterHouseEvent.sort = 4;
                        break;
                    case 6:
                        filterHouseEvent.sort = 5;
                        break;
                    case 7:
                        filterHouseEvent.sort = 6;
                        break;
                }
                break;
            case HOUSE_TYPE_XF:
                filterHouseEvent.sort = position;
                break;
            case HOUSE_TYPE_XQ:
                // Rows 1 and 2 swap: row 1 gives 2 and row 2 gives 1.
                switch (position) {
                    case 0:
                        filterHouseEvent.sort = 0;
                        break;
                    case 1:
                        filterHouseEvent.sort = 2;
                        break;
                    case 2:
                        filterHouseEvent.sort = 1;
                        break;
                }
                break;
            case HOUSE_TYPE_XX:
                switch (position) {
                    case 0:
                        filterHouseEvent.sort = 0;
                        break;
                    case 1:
                        filterHouseEvent.sort = 5;
                        break;
                    case 2:
                        filterHouseEvent.sort = 1;
                        break;
                    case 3:
                        filterHouseEvent.sort = 2;
                        break;
                    case 4:
                        filterHouseEvent.sort = 3;
                        break;
                    case 5:
                        filterHouseEvent.sort = 4;
                        break;
                }
                break;
            case HOUSE_TYPE_CJ:
                // Rows 0 and 1 both give 1, while rows 7 and 8 give 8 and 7.
                switch (position) {
                    case 0:
                        filterHouseEvent.sort = 1;
                        break;
                    case 1:
                        filterHouseEvent.sort = 1;
                        break;
                    case 2:
                        filterHouseEvent.sort = 2;
                        break;
                    case 3:
                        filterHouseEvent.sort = 3;
                        break;
                    case 4:
                        filterHouseEvent.sort = 4;
                        break;
                    case 5:
                        filterHouseEvent.sort = 5;
                        break;
                    case 6:
                        filterHouseEvent.sort = 6;
                        break;
                    case 7:
                        filterHouseEvent.sort = 8;
                        break;
                    case 8:
                        filterHouseEvent.sort = 7;
                        break;
                }
                break;
        }

    }

    /**
     * A null event is ignored. Otherwise the event becomes this view's current one, so later
     * clicks write into it. The list and header are then restyled from its sortPosition, with C6
     * and the red closed arrow when it is above 0.
     */
    public void refreshUI(FilterHouseEvent event) {
        if (event == null) return;
        filterHouseEvent = event;
        sortPosition = event.sortPosition;
        sortAdapter.notifyDataSetChanged();
        if (event.sortPosition > 0) {
            if (filterTypeSelectView != null) {
                filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        } else {
            if (filterTypeSelectView != null) {
                filterTypeSelectView.getSortDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }
}
