/*
 * Drop-down panel for filtering new-home listings by price, with a left list of two price modes
 * and a right list of ranges for the chosen mode. Choosing a range writes its index, label and
 * numeric bounds into a shared FilterHouseEvent, updates the price label on the attached
 * FilterTypeSelectView, and posts the event on the default EventBus. The host must call
 * setRelevantView before the panel is shown or touched, because the touch, close and visibility
 * paths dereference the header view and the container. setFilterHouseEvent or refreshUI can swap
 * in the event instance that later selections mutate.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * des:新房价格弹框
 */

public class XfPriceView extends LinearLayout {

    /**
     * Type code passed to SynScreenDataUtil.getScreenList to fetch the unit-price ranges;
     * houseType is only ever assigned this value.
     */
    public static final int HOUSE_TYPE_XF = 3;
    private int houseType = HOUSE_TYPE_XF;
    private ListView lvPriceType;
    private ListView lvPrice;
    /**
     * 0 selects the "单价" list and 1 the "总价" list, matching the order the two labels are added in
     * init.
     */
    public int priceTypePosition = 0;//价格类型下标
    /**
     * Starts at -1 to mean nothing picked yet; refreshUI treats any negative value like the "不限"
     * row and shows the default header label.
     */
    public int pricePosition = -1;//记录选中的价格范围下标

    private Context mContext;
    private PriceAdapter priceAdapter;
    public CommonAdapter<String> priceTypeAdapter;

    /**
     * Unit-price ranges for the current city, with a "不限" entry inserted at index 0 whenever the
     * fetched list is non-empty.
     */
    private List<FiltersEntity> priceSingalList = new ArrayList<>();
    private List<FiltersEntity> priceTotalList = new ArrayList<>();
    /**
     * Backing list for the right-hand ListView. Its contents are replaced in place when the mode
     * changes, so click positions index into whichever list is currently shown.
     */
    private List<FiltersEntity> priceShowList = new ArrayList<>();

    private List<String> priceTypeStrings = new ArrayList<>();

    private ViewFlipper vfContainer;//搜索弹框容器
    private FilterTypeSelectView filterTypeSelectView;

    /**
     * Filter state shared with the rest of the search screen; selections mutate this instance, and
     * callers may replace it through setFilterHouseEvent or refreshUI.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    public XfPriceView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public XfPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public XfPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view, loads the range data and wires both lists; initPriceData
     * runs before PriceAdapter is built, so the adapter starts with the unit-price rows.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.searchhouse_view_search_xf_price, this, true);
        View containerView = rootView.findViewById(R.id.ly_content);
        // Keeps the content at least one fifth of the screen height; for example, a
        // 1920-pixel-tall screen gives a 384-pixel minimum.
        double minHeight =(int) (DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.2);
        containerView.setMinimumHeight((int) minHeight);
        rootView.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed only while the container is visible, which closes the
                // panel and resets the header; otherwise the event passes through to the views
                // beneath.
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener listener = OnClickCallBackListener.newInstance();
                    listener.notification();
                    clearnSearchView();
                    return true;
                }
                return false;
            }
        });

        lvPriceType = (ListView) rootView.findViewById(R.id.select_price_type);
        lvPrice = (ListView) rootView.findViewById(R.id.select_price);
        initPriceData();

        priceTypeStrings.add("单价");
        priceTypeStrings.add("总价");
        // Left list of price modes. The row whose index equals priceTypePosition gets C6 text on a
        // white background, and the other row gets grey text on a transparent background.
        priceTypeAdapter = new CommonAdapter<String>(mContext, priceTypeStrings, R.layout.searchhouse_item_filter_house) {
            @Override
            public void convert(View convertView, ComViewHolder holder, String data, int position) {
                TextView tvAreaName = (TextView) holder.getView(R.id.tv_filter_name);
                tvAreaName.setText(data);
                if (priceTypePosition == position) {
                    tvAreaName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    convertView.setBackgroundResource(R.color.searchhouse_white);
                } else {
                    tvAreaName.setTextColor(Color.parseColor("#515151"));
                    convertView.setBackgroundResource(R.color.trans);
                }
            }

            @Override
            public void onItemOnClick(String data, int position) {
                onPriceTypeItemClick(position);
            }
        };
        lvPriceType.setAdapter(priceTypeAdapter);

        priceAdapter = new PriceAdapter(priceShowList, mContext);
        lvPrice.setAdapter(priceAdapter);
        lvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DSAgent.onAdapterClickView(adapterView, view, position);
                // The index is kept in the field, the adapter and the event, so refreshUI can
                // later restore the same highlighted row from the event alone.
                pricePosition = position;
                priceAdapter.setPricePosition(position);
                filterHouseEvent.pricePosition = pricePosition;
                filterHouseEvent.priceShowText=priceShowList.get(position).name;
                if (filterTypeSelectView != null) {
                    // Index 0 falls back to the plain "价格" label in black; any later row shows
                    // that range's name in C6.
                    if (pricePosition > 0) {
                        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        filterTypeSelectView.getPriceDescTextView().setText(priceShowList.get(position).name);
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                        filterTypeSelectView.getPriceDescTextView().setText("价格");

                    }
                }
                // Bounds are written before getData posts the event, so listeners receive the
                // range just chosen rather than the previous one.
                setSearchParams(position);
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {//键盘打开状态
                    inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }//关闭键盘
                // getData closes the panel if it is showing and publishes the updated event.
                getData();
            }
        });
    }

    /**
     * Closes the header arrow. When the event has neither a label nor a positive index, it also
     * resets the header to the default "价格" text and closed icon; a chosen range keeps its label.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();

        if (TextUtils.isEmpty(filterHouseEvent.priceShowText) && filterHouseEvent.pricePosition <= 0) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getPriceDescTextView().setText("价格");

            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // While the container is shown, this view turns visible and the header is in price-select
        // mode, the label turns C6 with the open icon. In every other case the closed icon shows:
        // red with C6 text for a chosen range, or black text when the label is empty or "不限".
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isPriceSelect) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));

            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (filterHouseEvent == null) return;
            if (TextUtils.isEmpty(filterHouseEvent.priceShowText) || "不限".equalsIgnoreCase(filterHouseEvent.priceShowText)) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));

                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * Call before the panel is shown or its background touched, since those paths use both
     * references directly.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;

    }

    /**
     * Closes the panel if it is showing, fires the shared click callback, clears the
     * isNeedToLoacted flag, and then posts the event to the default EventBus.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener listener = OnClickCallBackListener.newInstance();
        listener.notification();
        filterHouseEvent.isNeedToLoacted = false;
        EventBus.getDefault().post(filterHouseEvent);
    }


    /**
     * The stored city code selects the unit-price ranges. An exception while fetching is
     * swallowed, leaving priceSingalList possibly empty, and the panel still builds.
     */
    private void initPriceData() {
        String cityCode = AppSettingUtil.getCity(mContext);
        try {
            priceSingalList.clear();
                priceSingalList.addAll(SynScreenDataUtil.getScreenList(houseType, cityCode));

            // The "不限" row spans 0 to 99999999, the same no-limit range that setSearchParams
            // writes for index 0.
            if (priceSingalList != null && priceSingalList.size() > 0) {
                FiltersEntity entity = new FiltersEntity();
                entity.name = "不限";
                entity.startValue = "0";
                entity.endValue = "99999999";
                priceSingalList.add(0, entity);
            }
        } catch (Exception e) {

        }
        // Total-price ranges are used as returned, with no "不限" row prepended, so row 0 in total
        // mode comes straight from that list.
        priceTotalList = SynScreenDataUtil.getSzXfTotalPriceList();
        // The panel opens in unit-price mode, so only the unit list is shown at first.
        priceShowList.addAll(priceSingalList);
    }

    /**
     * In unit mode the numeric bounds are parsed from the chosen row and allPriceIds is set to 0.
     * In total mode the row index goes into allPriceIds and the bounds are reset to the full 0 to
     * 99999999 range.
     */
    private void setSearchParams(int id) {
        if (priceTypePosition == 0) {
            if (id == 0) {
                filterHouseEvent.priceStart = 0;
                filterHouseEvent.priceEnd = 99999999;
            } else {
                // Empty bounds fall back to the defaults; for example, startValue "" with endValue
                // "5000" yields 0 to 5000. A non-numeric value makes parseDouble throw
                // NumberFormatException.
                filterHouseEvent.priceStart = Double.parseDouble(TextUtils.isEmpty(priceShowList.get(id).startValue) ? "0" : priceShowList.get(id).startValue);
                filterHouseEvent.priceEnd = Double.parseDouble(TextUtils.isEmpty(priceShowList.get(id).endValue) ? "99999999" : priceShowList.get(id).endValue);
            }
            filterHouseEvent.allPriceIds = 0;
        } else {
            filterHouseEvent.allPriceIds = id;
            filterHouseEvent.priceStart = 0;
            filterHouseEvent.priceEnd = 99999999;
        }
    }

    /**
     * Delegates to the two-argument form with isRefresh false.
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent) {
        refreshUI(filterHouseEvent, false);
    }

    /**
     * Adopts the given event as shared state and restores the highlighted range and header label
     * from its pricePosition. priceTypePosition and the shown list are left unchanged, and a null
     * event is ignored.
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent, boolean isRefresh) {
        if (filterHouseEvent == null) return;
        this.filterHouseEvent = filterHouseEvent;
        pricePosition = filterHouseEvent.pricePosition;
        priceAdapter.setPricePosition(pricePosition);
        // A positive index restores the saved label in C6; 0 and negative indexes reset the header
        // to "价格" with the closed icon.
        if (filterHouseEvent.pricePosition >= 0) {
            if (filterHouseEvent.pricePosition > 0) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getPriceDescTextView().setText("价格");
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        } else {
            if (filterTypeSelectView != null) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getPriceDescTextView().setText("价格");
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * Switching mode resets pricePosition to 0, repaints the mode list and refills priceShowList
     * from the unit or total source; the event is not updated until a range is clicked.
     */
    private void onPriceTypeItemClick(int position) {
        priceTypePosition = position;
        pricePosition = 0;
        priceTypeAdapter.notifyDataSetChanged();
        priceShowList.clear();
        if (priceTypePosition == 0) {
            priceShowList.addAll(priceSingalList);
        } else {
            priceShowList.addAll(priceTotalList);
        }
        priceAdapter.setPricePosition(pricePosition);
    }
}
