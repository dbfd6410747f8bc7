/*
 * Drives the "more" filter panel of a house search: three single-choice label groups for area,
 * orientation and floor write each choice both as a label index and as a request value into a
 * shared FilterHouseEvent. The first change after a commit snapshots the indices and values.
 * Submit keeps the edit and hands the event to the OnSelectEvent listener, while a visibility
 * change without submit rolls back to the snapshot and redraws the labels. The header of the
 * linked FilterTypeSelectView is recoloured by whether any of the three values is set.
 * onVisibilityChanged reads both linked views once the event is non-null, so setRelevantView must
 * be called before the panel is shown or hidden.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.ChooseLabelView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * 创建说明：主要处理更多的搜索筛选
 */
public class CjMoreView extends LinearLayout implements ChooseLabelView.OnLabelSingleSelectListener, View.OnClickListener {
    /**
     * Set by submit so that the next visibility change keeps the submitted choice instead of
     * rolling back; it is cleared after every visibility change and by reset.
     */
    private boolean isSubmitOk = false;
    /**
     * True from the first change after a commit until the next submit, rollback or
     * setFilterHouseEvent; while it is true, further changes do not overwrite the snapshot.
     */
    private boolean isEditing = false;
    /**
     * Snapshot taken by saveSelectIfNeeded and put back by restoreSelect; -1 means no label was
     * chosen in that group.
     */
    private int mSavedAreaOr = -1, mSavedForwordsOr = -1, mSavedFloors = -1;
    private String mSavedAreaStr, mSavedForwordsStr, mSavedFloorsStr;
    private Context mContext;
    /**
     * A default instance gives selections a target before setFilterHouseEvent is called.
     * setFilterHouseEvent replaces it by reference, so the caller's object is then edited in
     * place.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    private OnSelectEvent onSelectEvent;
    private ViewFlipper vfContainer;
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * 选择的位置
     */
    private int mSelectorAreaOr = -1, mSelectorForwordsOr = -1, mSelectorFloors = -1;

    private View rootView, lyContent, lyBottom;

    /**
     * Parallel to orientationsIds: the label at position i shows name i and sends id i as
     * forwordsOr.
     */
    private static final String[] orientationsNames = new String[]{"南北通透", "朝东", "朝南", "朝西", "朝北", "东南", "东北", "西南", "西北"}; //朝向
    private static final String[] orientationsIds = new String[]{"77", "69", "70", "71", "72", "73", "74", "75", "76"};

    /**
     * Parallel to areaNames: the label at position i sends range string i as areaOr, e.g. position
     * 0, shown as "30以下", sends "0-30".
     */
    private static final String[] areas = new String[]{"0-30", "30-50", "50-80", "80-100", "100-120", "120-150", "150-200", "200-1000000"};
    private static final String[] areaNames = new String[]{"30以下", "30-50", "50-80", "80-100", "100-120", "120-150", "150-200", "200以上"};//面积选项名称

    /**
     * Only display names: a floor choice is sent as its 1-based position, so "高楼层" at position 2
     * becomes "3".
     */
    private static final String[] floorNames = new String[]{"低楼层", "中楼层", "高楼层"};//楼层列表

    /**
     * 标签选择后的回调
     */
    public interface OnSelectEvent {
        void onSelectEvent(FilterHouseEvent event);
    }

    public CjMoreView(Context context) {
        this(context, null);
    }

    public CjMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CjMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates the panel into this view and wires the backdrop. It then fills each label group
     * from the static name arrays, routes the groups' single-choice events to onSelect and routes
     * the two buttons to onClick.
     */
    private void initView() {
        rootView = ((LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchhouse_view_cj_more, this, true);
        lyContent = rootView.findViewById(R.id.ly_middle);
        lyBottom = rootView.findViewById(R.id.ly_bottom);
        View viewBg = rootView.findViewById(R.id.view_bg);
        viewBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A backdrop touch while the container is showing is consumed and closes the tab
                // arrow and the soft keyboard; returning false otherwise lets the touch pass
                // through.
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        mCjCvArea = (ChooseLabelView) rootView.findViewById(R.id.cj_cv_area);
        mCjCvToward = (ChooseLabelView) rootView.findViewById(R.id.cj_cv_toward);
        mCjCvFloor = (ChooseLabelView) rootView.findViewById(R.id.cj_cv_floor);
        mCjTvReset = (TextView) rootView.findViewById(R.id.cj_tv_reset);
        mCjBtnSubmit = (TextView) rootView.findViewById(R.id.cj_btn_submit);

        mCjCvArea.onCreateLabel(areaNames);
        mCjCvToward.onCreateLabel(orientationsNames);
        mCjCvFloor.onCreateLabel(floorNames);

        mCjCvArea.setSingleSelectListener(this);
        mCjCvToward.setSingleSelectListener(this);
        mCjCvFloor.setSingleSelectListener(this);

        mCjTvReset.setOnClickListener(this);
        mCjBtnSubmit.setOnClickListener(this);
    }

    /**
     * Links the tab header and the flipper that hosts this panel; both are read on backdrop touch,
     * on submit and on visibility change.
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Replaces the working event. A non-empty comId or keyword wipes all three choices into the
     * new event and greys the header. In every case a pending snapshot is dropped, so a later hide
     * will not roll back to the values of the previous event.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
        if (filterHouseEvent != null && (!TextUtils.isEmpty(filterHouseEvent.comId) || !TextUtils.isEmpty
                (filterHouseEvent.keyword))) {
            cleanSelect();
            if (this.searchTypeSelectView != null) {
                this.searchTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#666666"));
                this.searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
        isEditing = false;
    }

    /**
     * 选择后的回调
     */
    @Override
    public void onSelect(View parent, int position, String selectValue, boolean isSelected) {
        // Snapshot before the first change, so that hiding without submit returns to the state
        // from before this edit.
        saveSelectIfNeeded();
        if (isSelected) {
            //更新选中的数据
            if (parent.getId() == R.id.cj_cv_area) {
                //面积
                mSelectorAreaOr = position;
                // A position outside the array still stores the index but leaves the request value
                // unchanged.
                if (filterHouseEvent != null && position >= 0 && position <= areas.length - 1) {
                    filterHouseEvent.areaOr = areas[position];
                }
            } else if (parent.getId() == R.id.cj_cv_toward) {
                //朝向
                mSelectorForwordsOr = position;
                if (filterHouseEvent != null && position >= 0 && position <= orientationsIds.length - 1) {
                    filterHouseEvent.forwordsOr = orientationsIds[position];
                }
            } else if (parent.getId() == R.id.cj_cv_floor) {
                //楼层
                mSelectorFloors = position;
                if (filterHouseEvent != null && position >= 0 && position <= floorNames.length - 1) {
                    // Floors are sent as 1-based positions: position 0 gives "1", position 2 gives
                    // "3".
                    filterHouseEvent.floors = position + 1 + "";
                }
            }
        } else {
            //清除数据
            if (parent.getId() == R.id.cj_cv_area) {
                //面积
                mSelectorAreaOr = -1;
                // Deselecting resets the index to -1 and the value to an empty string, the same
                // empty state that cleanSelect leaves.
                if (filterHouseEvent != null) {
                    filterHouseEvent.areaOr = "";
                }
            } else if (parent.getId() == R.id.cj_cv_toward) {
                //朝向
                mSelectorForwordsOr = -1;
                if (filterHouseEvent != null) {
                    filterHouseEvent.forwordsOr = "";
                }
            } else if (parent.getId() == R.id.cj_cv_floor) {
                //楼层
                mSelectorFloors = -1;
                if (filterHouseEvent != null) {
                    filterHouseEvent.floors = "";
                }
            }
        }
    }

    public void setOnSelectEvent(OnSelectEvent event) {
        this.onSelectEvent = event;
    }

    private ChooseLabelView mCjCvArea, mCjCvToward, mCjCvFloor;
    private TextView mCjTvReset, mCjBtnSubmit;

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        // Reset snapshots before clearing, so hiding without submit afterwards restores the
        // earlier choice.
        if (id == R.id.cj_tv_reset) { //清空
            isSubmitOk = false;
            saveSelectIfNeeded();
            cleanSelect();
        } else if (id == R.id.cj_btn_submit) { //提交
            // Submit commits the edit: with isEditing false the snapshot counts as spent, and
            // isSubmitOk makes the next visibility change skip the rollback.
            isSubmitOk = true;
            isEditing = false;
            // With all three values empty the header gets black text and the plain close icon;
            // otherwise it gets colour C6 and the red close icon.
            if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty
                    (filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.floors)) {
                if (searchTypeSelectView != null) {
                    searchTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#000000"));
                    searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
                }
            } else {
                if (searchTypeSelectView != null) {
                    searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor
                            (BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                }
            }
            if (vfContainer != null && vfContainer.isShown()) {
                if (searchTypeSelectView != null) {
                    searchTypeSelectView.isSelectOpen = false;
                    searchTypeSelectView.closeSelectArrow();
                }
                if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty
                        (filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.floors)) {
                    searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor
                            (BaseApplication.getInstance(), R.color.color_000000));
                }
            }
            // The listener receives the same FilterHouseEvent instance that onSelect edits.
            if (onSelectEvent != null) {
                onSelectEvent.onSelectEvent(filterHouseEvent);
            }
            OnClickCallBackListener.newInstance().notification();
        }
    }

    private boolean hasSetLayout = false;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without a submit, a pending edit is rolled back and the labels are redrawn from the
        // indices; after a submit the labels already show the committed state.
        if (!isSubmitOk) {
            //让数据显示的是最近确定的选项，而不是未确定的选项
            if (isEditing) restoreSelect();
            updateMoreUI();
            isEditing = false;
        }
        isSubmitOk = false;// 每次显示状态变化后重置提交标记
        if (filterHouseEvent == null) return;
        // The open panel gives colour C6 with the open icon. When the panel is not open, the
        // header shows whether any filter is set, using the same rules as submit.
        if (vfContainer.isShown() && visibility == VISIBLE && searchTypeSelectView.isMoreSelect) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication
                    .getInstance(), R.color.C6));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else if (TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) &&
                TextUtils.isEmpty(filterHouseEvent.floors)) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication
                    .getInstance(), R.color.color_000000));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        } else {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication
                    .getInstance(), R.color.C6));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        }

        // Runs once per instance and 100 ms later, so that the views have heights by the time they
        // are compared.
        if (vfContainer.isShown() && visibility == VISIBLE && searchTypeSelectView.isMoreSelect && !hasSetLayout) {
            hasSetLayout = true;
            lyContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the content would reach the bottom bar (e.g. root 1000 px, bar 120 px,
                    // content 900 ≥ 880), the bar is pinned to the parent bottom and the content
                    // is placed above it, so the buttons stay on screen.
                    if (lyContent.getHeight() >= (rootView.getHeight() - lyBottom.getHeight())) {//调整位置
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lyBottom.getLayoutParams();
                        param.removeRule(RelativeLayout.BELOW);
                        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lyBottom.setLayoutParams(param);
                        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) lyContent.getLayoutParams();
                        param2.addRule(RelativeLayout.ABOVE, lyBottom.getId());
                        lyContent.setLayoutParams(param2);
                    }
                }
            }, 100);
        }
    }

    /**
     * Only the first call of an edit takes the snapshot; later calls return at once, so the
     * snapshot keeps the state from before the edit began. Indices are always saved, values only
     * when the event exists.
     */
    private void saveSelectIfNeeded() {
        if (isEditing) return;
        isEditing = true;
        mSavedAreaOr = mSelectorAreaOr;
        mSavedForwordsOr = mSelectorForwordsOr;
        mSavedFloors = mSelectorFloors;
        if (filterHouseEvent != null) {
            mSavedAreaStr = filterHouseEvent.areaOr;
            mSavedForwordsStr = filterHouseEvent.forwordsOr;
            mSavedFloorsStr = filterHouseEvent.floors;
        }
    }

    /**
     * Leaves the label views cleared; onVisibilityChanged calls updateMoreUI right after to show
     * the restored indices.
     */
    private void restoreSelect() {
        // setSingleDefaultSelect cannot uncheck, so the labels are cleared before the saved
        // indices are put back.
        if (mCjCvArea != null) mCjCvArea.onReset();
        if (mCjCvToward != null) mCjCvToward.onReset();
        if (mCjCvFloor != null) mCjCvFloor.onReset();
        isEditing = false;
        mSelectorAreaOr = mSavedAreaOr;
        mSelectorForwordsOr = mSavedForwordsOr;
        mSelectorFloors = mSavedFloors;
        if (filterHouseEvent != null) {
            filterHouseEvent.areaOr = mSavedAreaStr;
            filterHouseEvent.forwordsOr = mSavedForwordsStr;
            filterHouseEvent.floors = mSavedFloorsStr;
        }
    }

    /**
     * Pushes the stored indices into the label groups, passing -1 for groups with no choice.
     */
    private void updateMoreUI() {
        if (mCjCvArea != null) {
            mCjCvArea.setSingleDefaultSelect(mSelectorAreaOr);
        }
        if (mCjCvToward != null) {
            mCjCvToward.setSingleDefaultSelect(mSelectorForwordsOr);
        }

        if (mCjCvFloor != null) {
            mCjCvFloor.setSingleDefaultSelect(mSelectorFloors);
        }
    }

    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
    }

    /**
     * Clears labels, indices and values together, leaving empty strings rather than null in the
     * event; the snapshot and isEditing are left as they are.
     */
    private void cleanSelect() {
        if (mCjCvArea != null) mCjCvArea.onReset();
        if (mCjCvToward != null) mCjCvToward.onReset();
        if (mCjCvFloor != null) mCjCvFloor.onReset();
        mSelectorFloors = -1;
        mSelectorAreaOr = -1;

        mSelectorForwordsOr = -1;
        if (filterHouseEvent != null) {
            filterHouseEvent.areaOr = "";
            filterHouseEvent.forwordsOr = "";
            filterHouseEvent.floors = "";
        }
    }
}
