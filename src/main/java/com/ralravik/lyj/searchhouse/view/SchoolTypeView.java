/*
 * Shows a four-column grid of school-type options in a filter drop-down and lets the user check
 * any number of them. The checks are kept in datas, which the adapter renders from. Submit joins
 * the checked ids with "@" into the event's schoolType, updates the FilterTypeSelectView label
 * reached through its price getters and isPriceSelect flag, and posts the event on EventBus.
 * setRelevantView has to run before any path that touches the label, because those paths use
 * searchTypeSelectView without a null check.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.GridItemDecoration;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.SchoolTypeSelectAdapter;
import com.ralravik.lyj.searchhouse.entity.SchoolTypeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SchoolTypeView extends LinearLayout implements View.OnClickListener {


    /**
     * Event that submit fills and posts. setFilterHouseEvent or refreshUI swap in the caller's
     * object, after which writes go there.
     */
    private FilterHouseEvent houseSearchEvent = new FilterHouseEvent();
    private Context mContext;
    private ViewFlipper vfContainer;
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * Grid labels, index-aligned with ids. Index 0 is the catch-all entry, kept exclusive of the
     * other two by the click rules.
     */
    private static final String[] types = new String[]{"不限", "小学", "初中"};
    /**
     * Ids used in the schoolType string. The index-0 id is never written, because setSchoolTypeStr
     * begins at index 1.
     */
    private static final String[] ids = new String[]{"-1", "553", "554"};
    private SchoolTypeSelectAdapter mAdapter;
    private RecyclerView mListView;
    /**
     * Per-cell checked state, held by reference by mAdapter, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<SchoolTypeEntity> datas = new ArrayList<>();

    public SchoolTypeView(Context context) {
        super(context);
        init(context);
    }

    public SchoolTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SchoolTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Called from every constructor. It inflates the layout into this view, builds three entries
     * with only entry 0 checked, and wires the grid, the backdrop touch, submit and reset.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.searchhouse_view_search_school_type, this, true);

        View view_bg = rootView.findViewById(R.id.view_bg);
        // While the flipper is on screen, a backdrop touch closes the panel without applying the
        // grid and consumes the event. With no flipper, or a hidden one, the touch passes through.
        view_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer == null) return false;
                if (vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    return true;
                }
                return false;
            }
        });

        mListView = (RecyclerView) rootView.findViewById(R.id.lv_school_type);
        // Clearing first keeps one entry per type.
        datas.clear();

        for (int i = 0; i < types.length; i++) {
            SchoolTypeEntity entity = new SchoolTypeEntity();
            if (i == 0) {
                entity.isCheck = true;
            } else {
                entity.isCheck = false;
            }
            entity.name = types[i];
            entity.id = ids[i];
            datas.add(entity);
        }
        mAdapter = new SchoolTypeSelectAdapter(mContext, datas);
        // Entry 0 and the specific types exclude each other. Tapping entry 0 toggles it and clears
        // the others; tapping another entry clears entry 0 and toggles that entry. For example,
        // starting from the default, tapping positions 1 and then 2 leaves both of those checked
        // and entry 0 unchecked.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // datas.get would throw on a negative position, so such clicks are dropped.
                if (position < 0) {
                    return;
                }
                SchoolTypeEntity entity = datas.get(position);
                if (position == 0) {
                    entity.isCheck = !entity.isCheck;
                    for (int i = 1; i < datas.size(); i++) {
                        SchoolTypeEntity schoolTypeEntity = datas.get(i);
                        schoolTypeEntity.isCheck = false;
                    }
                } else {
                    SchoolTypeEntity AllCheck = datas.get(0);
                    AllCheck.isCheck = false;
                    entity.isCheck = !entity.isCheck;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewClick(View view, int position) {

            }
        });
        // Four columns with a 10 dp gap, so all three entries fit on one row.
        GridLayoutManager manager = new GridLayoutManager(mContext,4);
        mListView.setLayoutManager(manager);
        mListView.addItemDecoration(new GridItemDecoration(4, DeviceUtil.dip2px(BaseApplication.getInstance(), 10)));
        mListView.setHasFixedSize(true);
        mListView.setFocusableInTouchMode(false);
        mListView.setAdapter(mAdapter);
        Button submit = (Button) rootView.findViewById(R.id.btn_submit);
        // Submit stores the joined ids in schoolType, sets the label, then closes the panel and
        // posts via getData. clearnSearchView resets the label only when schoolType is empty, so a
        // non-empty choice keeps the label set here.
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String schoolTypeStr = setSchoolTypeStr();
                houseSearchEvent.schoolType = schoolTypeStr;
                setTypeDesc(schoolTypeStr);
                getData();
            }
        });

        // Reset restores only the grid checks (entry 0 on). schoolType and the label stay
        // unchanged until the next submit.
        rootView.findViewById(R.id.chongzhi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                for (int i = 0; i < datas.size(); i++) {
                    SchoolTypeEntity schoolTypeEntity = datas.get(i);
                    if (i == 0) {
                        schoolTypeEntity.isCheck = true;
                    } else {
                        schoolTypeEntity.isCheck = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sets the label from an "@"-joined id string. Empty restores the title and closed arrow, one
     * id shows its name, and more than one shows the multi-select text. For example, "553" shows
     * types[1], and "553@554" shows the multi-select text.
     */
    private void setTypeDesc(String schoolType) {
        if (!TextUtils.isEmpty(schoolType)) {
            String[] school = schoolType.split("@");
            if(school.length == 1){
                if ("0".equalsIgnoreCase(school[0])) {
                    searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
                    searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
                    searchTypeSelectView.getPriceDescTextView().setText("类型");
                } else {
                    String s = changeNumber(school[0]);
                    searchTypeSelectView.getPriceDescTextView().setText(s);
                    searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                }
            }else if(school.length > 1){
                searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getPriceDescTextView().setText("多选");
            }

        } else {
            searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getPriceDescTextView().setText("类型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Returns the label at the index where ids matches, or the fallback text for an unknown id.
     */
    private String changeNumber(String schoolType) {
        String school = "未知";
        for (int i = 0; i < ids.length; i++) {
            if (schoolType.equals(ids[i])) {
                school = types[i];
                break;
            }
        }
        return school;
    }

    /**
     * Collects the checked ids from index 1 onward, joined by "@" in grid order. With only entry 0
     * checked the result is empty, meaning no type filter. For example, both types checked gives
     * "553@554".
     */
    private String setSchoolTypeStr() {
        StringBuilder str = new StringBuilder();
        for (int i = 1; i < datas.size(); i++) {
            SchoolTypeEntity entity = datas.get(i);
            if (entity.isCheck) {
                // No separator is added before the first id.
                if (TextUtils.isEmpty(str)) {
                    str.append(datas.get(i).id);
                } else {
                    str.append("@");
                    str.append(datas.get(i).id);
                }
            }
        }
        return str.toString();
    }

    /**
     * Closes the drop-down arrow. When no type is stored, it also returns the label to the black
     * title with the closed icon.
     */
    private void clearnSearchView() {
        //关闭箭头
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
        if(TextUtils.isEmpty(houseSearchEvent.schoolType)) {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getPriceDescTextView().setText("类型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * The label, backdrop and visibility code dereference both references without checks, so this
     * must be called first.
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }


    @Override
    public void onClick(View v) {
        // Only reports the clicked view to DSAgent.
        DSAgent.onClickView(v);
    }


    /**
     * Closes the panel if visible, sets isNeedToLoacted to false and fires the shared callback. It
     * then posts the same event instance this view holds on the default EventBus.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        houseSearchEvent.isNeedToLoacted = false;
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post(houseSearchEvent);
    }


    /**
     * 对view可见性进行监听（setVisibility()）
     *
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without an event there is no stored type to reflect, so nothing is changed.
        if (houseSearchEvent == null) {
            return;
        }
        // The label is open-styled in C6 when the flipper is shown, this view becomes visible and
        // the selector marks the price slot as open. Otherwise it is red-closed when a type is
        // stored, and black-closed when none is.
        if (vfContainer.isShown() && visibility == View.VISIBLE && searchTypeSelectView.isPriceSelect == true) {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else if (!TextUtils.isEmpty(houseSearchEvent.schoolType)) {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        } else {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * 更新UI
     *
     * @param houseSearchEvent
     */
    public void refreshUI(FilterHouseEvent houseSearchEvent) {
        // Null input keeps the current event.
        if (houseSearchEvent == null) return;
        this.houseSearchEvent = houseSearchEvent;
        // A stored value checks only the entries whose id it lists and sets the label from it. For
        // example, "554" checks position 2 alone and clears entry 0.
        if(!TextUtils.isEmpty(houseSearchEvent.schoolType)){
            // The label and the grid checks both follow the stored value.
            setTypeDesc(houseSearchEvent.schoolType);
            List<String> schoolTypes = Arrays.asList(houseSearchEvent.schoolType.split("@"));
            for (SchoolTypeEntity data : datas) {
                data.isCheck = schoolTypes.contains(data.id);
            }
            mAdapter.notifyDataSetChanged();
        }else{
            // With no stored type, every entry is unchecked, including entry 0, and the label
            // returns to the black title with the closed arrow.
            if (mAdapter != null && datas != null && datas.size() > 0) {
                for (SchoolTypeEntity data : datas) {
                    data.isCheck = false;
                }
                mAdapter.notifyDataSetChanged();
            }

            searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getPriceDescTextView().setText("类型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }

    }


}
