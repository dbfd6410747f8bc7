/*
 * Shows a list of house-age ranges from a string array and lets the user pick one. A tap stores
 * the row index in a shared FilterHouseEvent, shows the choice on the external filter bar, hides
 * the keyboard, collapses the panel and posts the event on the default EventBus. refreshUI
 * rebuilds the same state from an incoming event. Index 0 and negative values both mean no age is
 * chosen. setRelevantView must supply the filter bar and flipper before visibility changes, panel
 * touches or refreshUI reach the code that uses them.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房龄自定义view
 */
public class HouseAgeView extends LinearLayout {
    private Context mContext;
    private ListView lvHouseAge;
    private FilterTypeSelectView filterTypeSelectView;
    /**
     * -1 means nothing has been picked yet; the adapter treats -1 and 0 alike and highlights row 0
     * for both.
     */
    public int houseAgePosition = -1;
    private ViewFlipper vfContainer;
    private ArrayAdapter<String> houseAgeAdapter;
    private List<String> houseAgeDescList;
    /**
     * Its houseAge holds the selected row index, and a value above 0 means a real range was
     * chosen. setFilterHouseEvent and refreshUI can replace it with an instance shared with other
     * filter views.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    public HouseAgeView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public HouseAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public HouseAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.searchhouse_view_search_houseage, this, true);
        // While the flipper is shown, a touch on the scroll area collapses the panel and consumes
        // the touch; otherwise it returns false so normal scrolling continues.
        layout.findViewById(R.id.scrollview).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (vfContainer != null && vfContainer.isShown()) {
                    clearnSearchView();
                    return true;
                } else
                    return false;
            }
        });
        lvHouseAge = (ListView) layout.findViewById(R.id.lv_select_houseage);
        String[] houses = getResources().getStringArray(R.array.searchhouse_houseage);
        houseAgeDescList = new ArrayList<>(Arrays.asList(houses));
        houseAgeAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, houseAgeDescList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // For example, houseAgePosition -1 colours row 0 C6 and every other row grey,
                // while houseAgePosition 3 colours only row 3.
                if (houseAgePosition == position || (position == 0 && houseAgePosition <= 0)) {
                    ((TextView) ((RelativeLayout) v).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                } else {
                    ((TextView) ((RelativeLayout) v).getChildAt(0)).setTextColor(Color.parseColor("#666666"));
                }
                return v;
            }
        };
        lvHouseAge.setAdapter(houseAgeAdapter);

        lvHouseAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent,view,position);
                // The index is set before notifyDataSetChanged so that getView recolours the rows
                // using the new selection.
                houseAgePosition = position;
                houseAgeAdapter.notifyDataSetChanged();
                // The same index goes into the event, so subscribers receive the row position
                // rather than the label text.
                filterHouseEvent.houseAge = position;
                // 筛选框汇总房龄描述
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    // The filter bar label shows the tapped row's text, taken from the adapter.
                    filterTypeSelectView.getHouseTypeDescTextView().setText(houseAgeAdapter.getItem(position));
                }
                // The soft keyboard is hidden only when the input method reports it is active.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }

                // This collapses the panel if it is visible and then posts the updated event.
                getData();
            }
        });
    }

    /**
     * 设置选中样式为关闭状态
     */
    private void clearnSearchView() {
        // The filter bar is marked closed and its arrow reset. The label only goes back to black
        // with the plain close icon when no age is chosen, so a real selection keeps its C6 text.
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
        if(filterHouseEvent.houseAge <= 0){
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * 可见状态变化时更新筛选框样式
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Three states are possible. Open and selected gives C6 text with the open icon. Closed
        // with an age chosen gives C6 text with the red close icon. Otherwise the text is black
        // with the plain close icon.
        if (vfContainer.isShown() && visibility == View.VISIBLE && filterTypeSelectView.isHouseTypeSelect) {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (filterHouseEvent.houseAge > 0) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * 设置关联view
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * 通过此方法保持FilterHouseEvent对象的统一
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        // Later taps write into this instance, so every view holding it sees the same houseAge.
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * 发送筛选事件
     */
    private void getData() {
        // The panel is collapsed only if the flipper is on screen, so posting still happens when
        // it is hidden.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        // The flag is cleared before posting, so subscribers receive it as false for this event.
        filterHouseEvent.isNeedToLoacted = false;
        EventBus.getDefault().post(filterHouseEvent);
    }

    /**
     * 刷新ui
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent) {
        // A null event leaves all current state untouched.
        if (filterHouseEvent == null) return;
        this.filterHouseEvent = filterHouseEvent;
        // The row highlight is taken from the incoming event, and notifyDataSetChanged applies it
        // to the list.
        houseAgePosition = filterHouseEvent.houseAge;
        houseAgeAdapter.notifyDataSetChanged();
        // With houseAge 2, the label shows item 2 in C6 and the icon is left unchanged. With
        // houseAge 0 or -1, the label resets to the default text in black with the close icon.
        if (filterHouseEvent.houseAge >= 0) {
            if (houseAgePosition > 0) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getHouseTypeDescTextView().setText(houseAgeAdapter.getItem(houseAgePosition));
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getHouseTypeDescTextView().setText("楼龄");
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        } else {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getHouseTypeDescTextView().setText("楼龄");
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }
}
