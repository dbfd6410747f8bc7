/*
 * Presents a panel of checkbox groups for filtering second-hand listings (feature tags,
 * orientation, fitment, area, age, lift, purpose, structure, exclusions and floors) and turns the
 * checked boxes into "@"-joined code strings on a shared FilterHouseEvent. On submit, onClick runs
 * getTagsStr once per group and copies each returned code string and its matching display string
 * onto the event. It then recolours the header's "more" label through setDesc and, through
 * getData, posts the event on EventBus 600 ms later. The mSelectionCbox lists hold the boxes that
 * count as applied, and updateMoreUI re-checks exactly those, so a visibility change that does not
 * follow a submit throws away unsubmitted clicks. refreshUI rebuilds the same lists from a stored
 * event, while reset clears the event fields, the lists and every box without posting anything.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 二手房筛选项弹框
 */
public class EsfMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Context kept from init and used for inflating the tag boxes, measuring the screen and
     * reading the city setting.
     */
    private Context mContext;

    /**
     * Codes for the nine orientation boxes, where position i belongs to orientation(i+1).
     * getTagsStr reads them by box index and refreshUI matches them by substring, so the order and
     * count must stay aligned with the box arrays passed in both places.
     */
    private static final String[] orientationsIds = new String[]{"77", "69", "70", "71", "72", "73", "74", "75", "76"};
    /**
     * Purpose codes, one per cbPurpose1 to cbPurpose7 in order. refreshUI matches propertyOrNew
     * against them with contains, so a stored value "2@5" re-checks cbPurpose2 and cbPurpose5.
     */
    private static final String[] propterIds = new String[]{"1", "2", "3", "4", "5", "6", "7"};
    /**
     * Structure codes for cbJieGou1 to cbJieGou5. They use the same index alignment as the other
     * tables, both when building the string and when restoring it.
     */
    private static final String[] jiegouIds = new String[]{"64", "65", "66", "67", "68"};
    /**
     * Fitment codes for cbFitment2 to cbFitment5 in that order, so index 0 belongs to cbFitment2.
     */
    private static final String[] fitments = new String[]{"46", "47", "48", "49"};
    /**
     * Area ranges in the form getTagsStr derives from the box labels, one per mCbMj1 to mCbMj8.
     * Only refreshUI reads them: it re-checks box i when areaOr contains areas[i], so
     * "50-80@120-150" re-checks mCbMj3 and mCbMj6.
     */
    private static final String[] areas = new String[]{"0-30", "30-50", "50-80", "80-100", "100-120", "120-150", "150-200", "200-999999"};

    /**
     * Tag group that initMoreItemView fills with one checkbox per tagNames entry, in order, so
     * child i corresponds to tagNames[i] and tags[i].
     */
    private TagGroup mLlTeseTag;


    /**
     * Each list holds the boxes of one group that count as applied. getTagsStr fills it on submit,
     * refreshUI fills it from a stored event, updateMoreUI replays it, and reset empties it.
     * onDetachedFromWindow may set a list to null, and each method that iterates the lists checks
     * for null first.
     */
    private LinkedList<CheckBox> mSelectionCboxTS;
    private LinkedList<CheckBox> mSelectionCboxCX;
    private LinkedList<CheckBox> mSelectionCboxZX;
    private LinkedList<CheckBox> mSelectionCboxMJ;
    private LinkedList<CheckBox> mSelectionCboxLL;
    private LinkedList<CheckBox> mSelectionCboxLIFT;
    private LinkedList<CheckBox> mSelectionCboxPURPOSE;
    private LinkedList<CheckBox> mSelectionCboxJIEGOU;
    private LinkedList<CheckBox> mSelectionCboxEXCLUDE;
    private LinkedList<CheckBox> mSelectionCboxLOUCENG;
    /**
     * Display strings made of "@"-joined box labels, one builder per group. Every getTagsStr call
     * replaces all nine builders, so a caller must read the builder for its group before making
     * the next call.
     */
    StringBuilder forwordsOrShow;
    StringBuilder fitmentsOrShow;
    StringBuilder liftOrShow;
    StringBuilder areaOrShow;
    StringBuilder houseAgeOrShow;
    StringBuilder jiegouOrNewShow;
    StringBuilder propertyOrNewShow;
    StringBuilder floorsShow;
    StringBuilder excludeOrShow;

    LinearLayout llSearchOrientation1;
    LinearLayout llSearchOrientation;
    LinearLayout llSearchFitment;
    TextView tvSearchOrientation;
    TextView tvSearchFitment;
    TextView tvSearchFeature;
    TextView tvReset;
    TextView btnSubmit;
    //朝向
    AppCompatCheckBox orientation1;
    AppCompatCheckBox orientation2;
    AppCompatCheckBox orientation3;
    AppCompatCheckBox orientation4;
    AppCompatCheckBox orientation5;
    AppCompatCheckBox orientation6;
    AppCompatCheckBox orientation7;
    AppCompatCheckBox orientation8;
    AppCompatCheckBox orientation9;

    AppCompatCheckBox cbFitment2;
    AppCompatCheckBox cbFitment3;
    AppCompatCheckBox cbFitment4;
    AppCompatCheckBox cbFitment5;

    AppCompatCheckBox cbPurpose1;
    AppCompatCheckBox cbPurpose2;
    AppCompatCheckBox cbPurpose3;
    AppCompatCheckBox cbPurpose4;
    AppCompatCheckBox cbPurpose5;
    AppCompatCheckBox cbPurpose6;
    AppCompatCheckBox cbPurpose7;

    AppCompatCheckBox cbJieGou1;
    AppCompatCheckBox cbJieGou2;
    AppCompatCheckBox cbJieGou3;
    AppCompatCheckBox cbJieGou4;
    AppCompatCheckBox cbJieGou5;
    AppCompatCheckBox cbLouCeng1;
    AppCompatCheckBox cbLouCeng2;
    AppCompatCheckBox cbLouCeng3;
    AppCompatCheckBox cbExclude1;
    AppCompatCheckBox cbExclude2;

    AppCompatCheckBox mCbMj1;
    AppCompatCheckBox mCbMj2;
    AppCompatCheckBox mCbMj3;
    AppCompatCheckBox mCbMj4;
    AppCompatCheckBox mCbMj5;
    AppCompatCheckBox mCbMj6;
    AppCompatCheckBox mCbMj7;
    AppCompatCheckBox mCbMj8;

    AppCompatCheckBox mHouseAge1;
    AppCompatCheckBox mHouseAge2;
    AppCompatCheckBox mHouseAge3;
    AppCompatCheckBox mHouseAge4;
    AppCompatCheckBox mHouseAge5;

    AppCompatCheckBox mHouseAge6;


    AppCompatCheckBox cbLift1;
    AppCompatCheckBox cbLift2;

    /**
     * Container of the purpose boxes, which setShopXzl hides.
     */
    View lyPurpose;

    /**
     * Labels of the feature tag boxes in display order. This array must keep the same length and
     * order as tags (both have 15 entries), because getTagsStr and refreshUI map child index i to
     * tags[i]. setShopXzl, updateData and showJsButton find boxes by comparing against some of
     * these labels, so renaming an entry changes which box they act on.
     */
    public String[] tagNames = new String[]{"VR看房", "视频看房", "新上", "满五唯一", "满两年", "满五年", "红本在手", "近地铁", "复式", "虚拟装修", "精选好房", "低于参考价", "与参考价相近", "业主急卖", "实地核验"};
    /**
     * Codes for the feature tags, written to tagsAnd joined with "@". refreshUI splits tagsAnd on
     * "@" and compares each piece with equals, so the code "1" never selects the box coded "14".
     */
    private String[] tags = new String[]{"14", "12", "1", "3", "4", "22", "5", "8", "11", "15", "23", "24", "25", "26", "27"};
    /**
     * Branch selectors for getTagsStr. The values are only compared with each other there, so they
     * only need to be distinct.
     */
    private static final int FITMENT = 82;
    private static final int ORIENTATION = 81;
    private static final int STRING = 80;
    private static final int HOUSE_AREA = 88;
    private static final int HOUSE_AGE = 84;
    private static final int HOUSE_TYPE = 83;
    private static final int HOUSE_LIFT = 85;
    private static final int HOUSE_PURPOSE = 86;
    private static final int HOUSE_EXCLUDE = 87;
    private static final int HOUSE_JIEGOU = 96;
    private static final int HOUSE_LOUCENG = 89;
    /**
     * Holds the last value passed to showJsButton.
     */
    private boolean showJs = false;

    /**
     * Event edited in place by submit, reset and cleanSelect and posted on EventBus by getData.
     * setFilterHouseEvent and refreshUI replace the reference, after which all edits land in the
     * object the caller supplied.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    /**
     * Filter header whose "more" label and arrow this view recolours. onVisibilityChanged reads it
     * directly, so setRelevantView should have supplied it before the panel's visibility changes.
     */
    private FilterTypeSelectView searchTypeSelectView;

    /**
     * Flipper hosting this panel. Whether it is on screen decides both the header colouring in
     * onVisibilityChanged and whether getData calls clearnSearchView.
     */
    private ViewFlipper vfContainer;

    /**
     * Set only by the two-argument constructor, before init runs, because initMoreItemView reads
     * it to choose the tag width.
     */
    private boolean isFromMap = false;

    /**
     * Supplies the header and the hosting flipper. onVisibilityChanged reads both, so this call is
     * expected before the first visibility change.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Replaces the event that submit and reset edit, so later submits write into the object given
     * here.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    public EsfMoreView(Context context) {
        super(context);
        init(context);
    }

    public EsfMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EsfMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Map variant. isFromMap is assigned before init so that initMoreItemView sizes the tag boxes
     * with the map width formula.
     */
    public EsfMoreView(Context context, boolean isFromMap) {
        super(context);
        this.isFromMap = isFromMap;
        init(context);
    }

    /**
     * Builds the view in order: creates the ten selection lists, inflates the layout into this
     * view, looks up every box, fills the feature tag group and wires the buttons and boxes. It
     * then runs updateData for the city rule, which must come after the tag group is filled
     * because updateData only walks existing children.
     */
    private void init(Context context) {
        mContext = context;
        mSelectionCboxMJ = new LinkedList<>();
        mSelectionCboxCX = new LinkedList<>();
        mSelectionCboxZX = new LinkedList<>();
        mSelectionCboxTS = new LinkedList<>();
        mSelectionCboxLL = new LinkedList<>();
        mSelectionCboxLIFT = new LinkedList<>();
        mSelectionCboxPURPOSE = new LinkedList<>();
        mSelectionCboxJIEGOU = new LinkedList<>();
        mSelectionCboxEXCLUDE = new LinkedList<>();
        mSelectionCboxLOUCENG = new LinkedList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attach set to true adds the layout's content to this
        // LinearLayout, and the call returns this view itself.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.searchhouse_view_search_esf_more, this, true);
        tvSearchOrientation = linearLayout.findViewById(R.id.tv_search_orientation);
        orientation1 = linearLayout.findViewById(R.id.orientation_1);
        orientation2 = linearLayout.findViewById(R.id.orientation_2);
        orientation3 = linearLayout.findViewById(R.id.orientation_3);
        orientation4 = linearLayout.findViewById(R.id.orientation_4);
        orientation5 = linearLayout.findViewById(R.id.orientation_5);
        orientation6 = linearLayout.findViewById(R.id.orientation_6);
        orientation7 = linearLayout.findViewById(R.id.orientation_7);
        orientation8 = linearLayout.findViewById(R.id.orientation_8);
        orientation9 = linearLayout.findViewById(R.id.orientation_9);
        llSearchOrientation1 = linearLayout.findViewById(R.id.ll_search_orientation_1);
        llSearchOrientation = linearLayout.findViewById(R.id.ll_search_orientation);
        tvSearchFitment = linearLayout.findViewById(R.id.tv_search_fitment);
        cbFitment2 = linearLayout.findViewById(R.id.cb_fitment2);
        cbFitment3 = linearLayout.findViewById(R.id.cb_fitment3);
        cbFitment4 = linearLayout.findViewById(R.id.cb_fitment4);
        cbFitment5 = linearLayout.findViewById(R.id.cb_fitment5);
        llSearchFitment = linearLayout.findViewById(R.id.ll_search_fitment);
        tvSearchFeature = linearLayout.findViewById(R.id.tv_search_feature);
        // Looked up on this view, which is the same root the other lookups use through
        // linearLayout.
        mLlTeseTag = (TagGroup) findViewById(R.id.ll_tese_tag);
        // Adds one checkbox per tagNames entry, each tagged with the type string "特色".
        initMoreItemView(tagNames, mLlTeseTag, "特色");
        tvReset = linearLayout.findViewById(R.id.tv_reset);
        btnSubmit = linearLayout.findViewById(R.id.btn_submit);

        mCbMj1 = linearLayout.findViewById(R.id.cb_mj1);
        mCbMj2 = linearLayout.findViewById(R.id.cb_mj2);
        mCbMj3 = linearLayout.findViewById(R.id.cb_mj3);
        mCbMj4 = linearLayout.findViewById(R.id.cb_mj4);
        mCbMj5 = linearLayout.findViewById(R.id.cb_mj5);
        mCbMj6 = linearLayout.findViewById(R.id.cb_mj6);
        mCbMj7 = linearLayout.findViewById(R.id.cb_mj7);
        mCbMj8 = linearLayout.findViewById(R.id.cb_mj8);

        mHouseAge1 = linearLayout.findViewById(R.id.cb_house_age1);
        mHouseAge2 = linearLayout.findViewById(R.id.cb_house_age2);
        mHouseAge3 = linearLayout.findViewById(R.id.cb_house_age3);
        mHouseAge4 = linearLayout.findViewById(R.id.cb_house_age4);
        mHouseAge5 = linearLayout.findViewById(R.id.cb_house_age5);
        mHouseAge6 = linearLayout.findViewById(R.id.cb_house_age6);

        cbLift1 = linearLayout.findViewById(R.id.cb_lift1);
        cbLift2 = linearLayout.findViewById(R.id.cb_lift2);

        lyPurpose = linearLayout.findViewById(R.id.ll_search_purpose);
        cbPurpose1 = linearLayout.findViewById(R.id.cb_purpose1);
        cbPurpose2 = linearLayout.findViewById(R.id.cb_purpose2);
        cbPurpose3 = linearLayout.findViewById(R.id.cb_purpose3);
        cbPurpose4 = linearLayout.findViewById(R.id.cb_purpose4);
        cbPurpose5 = linearLayout.findViewById(R.id.cb_purpose5);
        cbPurpose6 = linearLayout.findViewById(R.id.cb_purpose6);
        cbPurpose7 = linearLayout.findViewById(R.id.cb_purpose7);

        cbJieGou1 = linearLayout.findViewById(R.id.cb_jiegou1);
        cbJieGou2 = linearLayout.findViewById(R.id.cb_jiegou2);
        cbJieGou3 = linearLayout.findViewById(R.id.cb_jiegou3);
        cbJieGou4 = linearLayout.findViewById(R.id.cb_jiegou4);
        cbJieGou5 = linearLayout.findViewById(R.id.cb_jiegou5);

        cbExclude1 = linearLayout.findViewById(R.id.cb_exclude1);
        cbExclude2 = linearLayout.findViewById(R.id.cb_exclude2);

        cbLouCeng1 = linearLayout.findViewById(R.id.cb_louceng_0);
        cbLouCeng2 = linearLayout.findViewById(R.id.cb_louceng_1);
        cbLouCeng3 = linearLayout.findViewById(R.id.cb_louceng_2);

        // Both buttons route to this class's onClick, which tells them apart by view id.
        btnSubmit.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        // Each box toggles its own checked state when clicked. These listeners only pass the
        // clicked view to DSAgent.onClickView, and nothing here writes to the event until submit.
        orientation1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation8.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation9.setOnClickListener(new MyCheckOnCheckedChangeListener());

        cbFitment2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment5.setOnClickListener(new MyCheckOnCheckedChangeListener());

        cbLift1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLift2.setOnClickListener(new MyCheckOnCheckedChangeListener());

        cbPurpose1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbExclude1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbExclude2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLouCeng1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLouCeng2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLouCeng3.setOnClickListener(new MyCheckOnCheckedChangeListener());

        mHouseAge1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge6.setOnClickListener(new MyCheckOnCheckedChangeListener());

        mCbMj1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj8.setOnClickListener(new MyCheckOnCheckedChangeListener());

        //刷新页面
        updateData();
    }

    /**
     * Marks the header's selector as closed, resets its arrow, and paints the "more" label black
     * when no filter field on the event holds a value.
     */
    private void clearnSearchView() {
        if (null != searchTypeSelectView) {
            searchTypeSelectView.isSelectOpen = false;
            searchTypeSelectView.closeSelectArrow();
        }
        // The black colour is applied only when all ten code fields are empty; any single value
        // leaves the current colour in place.
        if (null != filterHouseEvent && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.houseAgeOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.fitmentsOr) && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.liftOr) && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.jiegouOrNew) && TextUtils.isEmpty(filterHouseEvent.excludeOr) && TextUtils.isEmpty(filterHouseEvent.floors)) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        }
    }

    /**
     * Click listener shared by every filter box. Its only work is the DSAgent call, so selection
     * state lives in the boxes themselves until submit reads them.
     */
    class MyCheckOnCheckedChangeListener implements OnClickListener {

        @Override
        public void onClick(View buttonView) {
            DSAgent.onClickView(buttonView);
        }

    }

    /**
     * 根据是否有已选条件设置“更多”标签的颜色和图标
     */
    private void setDesc() {
        // Without an event there is nothing to judge, so the header keeps its current look.
        if (null == filterHouseEvent) {
            return;
        }
        // Checks the same ten fields as clearnSearchView. All empty gives black text with the
        // plain close icon, and any value gives the red colour with the red icon.
        if (TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.fitmentsOr) && TextUtils.isEmpty(filterHouseEvent.houseAgeOr)
                && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.jiegouOrNew) && TextUtils.isEmpty(filterHouseEvent.liftOr) && TextUtils.isEmpty(filterHouseEvent.excludeOr) && TextUtils.isEmpty(filterHouseEvent.floors)) {
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#000000"));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        } else {
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_D92227));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * Sends the current event. It resets the header when the hosting flipper is on screen, clears
     * isNeedToLoacted, and posts the event object on EventBus after 600 ms.
     */
    private void getData() {

        // Skipped when no flipper was supplied or it is not on screen.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        // Cleared on every submit before the post is scheduled.
        filterHouseEvent.isNeedToLoacted = false;
        // new Handler() binds to the calling thread's Looper, so the post runs on that thread 600
        // ms later. The same object reference is posted, so subscribers see any field changed
        // during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }

    /**
     * Builds the "@"-joined code string for the group chosen by flag, from boxes passed in display
     * order, and rebuilds that group's selection list with the checked boxes. Each branch also
     * fills its display builder with labels, and some branches write event fields. For example,
     * ORIENTATION with the 2nd and 4th boxes checked returns "69@71", and forwordsOrShow holds
     * their two labels joined by "@". With nothing checked the result is "".
     */
    private String getTagsStr(int flag, AppCompatCheckBox... checkBoxs) {
        StringBuffer sb = new StringBuffer();
        StringBuffer sbPosi = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Reset on every call whatever the flag, so afterwards only the builder for the current
        // group holds data.
        forwordsOrShow = new StringBuilder();
        fitmentsOrShow = new StringBuilder();
        liftOrShow = new StringBuilder();
        areaOrShow = new StringBuilder();
        houseAgeOrShow = new StringBuilder();
        jiegouOrNewShow = new StringBuilder();
        propertyOrNewShow = new StringBuilder();
        floorsShow = new StringBuilder();
        excludeOrShow = new StringBuilder();

        // The list is cleared and then refilled with exactly the checked boxes, in argument order.
        if (flag == ORIENTATION) {
            if (mSelectionCboxCX != null) {
                mSelectionCboxCX.clear();
            }
            // A list that onDetachedFromWindow set to null is recreated here.
            if (mSelectionCboxCX == null) {
                mSelectionCboxCX = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                // The box index picks the code, so the arguments must be passed in the same order
                // as orientationsIds.
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxCX.add(checkBoxs[index]);
                    // The first checked item is written without a separator and later ones get "@"
                    // in front, so the result never starts or ends with "@".
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(orientationsIds[index]);
                        sbPosi.append(index);
                        forwordsOrShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(orientationsIds[index]);
                        sbPosi.append("@");
                        sbPosi.append(index);
                        forwordsOrShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    // Unchecked boxes are kept out of the list.
                    if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0 && mSelectionCboxCX.contains(checkBoxs[index])) {
                        mSelectionCboxCX.remove(checkBoxs[index]);
                    }
                }
            }
        } else if (flag == STRING) {
            if (mSelectionCboxTS != null) {
                mSelectionCboxTS.clear();
            }
            if (mSelectionCboxTS == null) {
                mSelectionCboxTS = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxTS.add(checkBoxs[index]);
                    String feature = checkBoxs[index].getText().toString();
                    if (TextUtils.isEmpty(sb)) {
                        // Codes come from tags by child index, and mLlTeseTag children follow
                        // tagNames order, which matches tags.
                        sb.append("" + tags[index]);
                        sbPosi.append(index);
                        sbValue.append(feature);
                    } else {
                        sb.append("@");
                        sb.append("" + tags[index]);
                        sbPosi.append("@");
                        sbPosi.append(tags[index]);
                        sbValue.append("@");
                        sbValue.append(feature);
                    }
                } else {
                    if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0 && mSelectionCboxTS.contains(checkBoxs[index])) {
                        mSelectionCboxTS.remove(checkBoxs[index]);
                    }
                }
            }
            // features receives the tag labels joined by "@", set here directly rather than by the
            // caller.
            filterHouseEvent.features = sbValue.toString();

        } else if (flag == FITMENT) {
            if (mSelectionCboxZX != null) {
                mSelectionCboxZX.clear();
            }
            if (mSelectionCboxZX == null) {
                mSelectionCboxZX = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxZX.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(fitments[index]);
                        sbPosi.append(index);
                        fitmentsOrShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(fitments[index]);
                        sbPosi.append("@");
                        sbPosi.append(index);
                        fitmentsOrShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0 && mSelectionCboxZX.contains(checkBoxs[index])) {
                        mSelectionCboxZX.remove(checkBoxs[index]);
                    }
                }
            }
        } else if (flag == HOUSE_AREA) {
            if (mSelectionCboxMJ != null) {
                mSelectionCboxMJ.clear();
            }
            if (mSelectionCboxMJ == null) {
                mSelectionCboxMJ = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxMJ.add(checkBoxs[index]);
                    // Area codes are built from the label text instead of a table. A label
                    // containing "以下" becomes "0-" plus the number, one containing "以上" becomes
                    // the number plus "-999999", and any other label is used as it stands.
                    String slectItem = checkBoxs[index].getText().toString();
                    if (TextUtils.isEmpty(sb)) {
                        // For a label "30以下" this gives the code "0-30" and the display text
                        // "30㎡以下".
                        if (slectItem.contains("以下")) {
                            sb.append("0-").append(slectItem.replace("以下", ""));
                            areaOrShow.append(slectItem.replace("以下", "㎡以下"));
                        } else if (slectItem.contains("以上"))
                        {
                            // For a label "200以上" this gives the code "200-999999" and the display
                            // text "200㎡以上". trim drops spaces left next to the number.
                            sb.append(slectItem.replace("以上", "").trim()).append("-999999");

                            areaOrShow.append(slectItem.replace("以上", "㎡以上"));
                        } else {
                            // A plain range label such as "50-80" is the code itself and is
                            // displayed as "50-80㎡".
                            sb.append(slectItem);
                            areaOrShow.append(slectItem).append("㎡");
                        }
                    } else {
                        if (slectItem.contains("以下")) {
                            sb.append("@");
                            sb.append("0-").append(slectItem.replace("以下", ""));
                            areaOrShow.append("@").append(slectItem.replace("以下", "㎡以下"));
                        } else if (slectItem.contains("以上"))
                        {
                            sb.append("@");
                            sb.append(slectItem.replace("以上", "").trim()).append("-999999");
                            areaOrShow.append("@").append(slectItem.replace("以上", "㎡以上"));
                        } else {
                            sb.append("@");
                            sb.append(slectItem);
                            areaOrShow.append("@").append(slectItem).append("㎡");
                        }
                    }
                } else {
                    if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0 && mSelectionCboxMJ.contains(checkBoxs[index])) {
                        mSelectionCboxMJ.remove(checkBoxs[index]);
                    }
                }
            }
            // areaOr is set here and set again by the caller to the same returned string.
            filterHouseEvent.areaOr = sb.toString();
        } else if (flag == HOUSE_AGE) {
            if (mSelectionCboxLL != null) {
                mSelectionCboxLL.clear();
            }
            if (mSelectionCboxLL == null) {
                mSelectionCboxLL = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxLL.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        // Age codes are 1-based positions, so checking the 1st and 3rd boxes
                        // yields "1@3".
                        sb.append(String.valueOf(index + 1));
                        houseAgeOrShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(String.valueOf(index + 1));
                        houseAgeOrShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0 && mSelectionCboxLL.contains(checkBoxs[index])) {
                        mSelectionCboxLL.remove(checkBoxs[index]);
                    }
                }
            }
            // sbPosi stays empty in this branch. The caller then assigns the returned string to
            // houseAgeOr, and that is the value that remains.
            filterHouseEvent.houseAgeOr = sbPosi.toString();
        } else if (flag == HOUSE_PURPOSE) {
            if (mSelectionCboxPURPOSE != null) {
                mSelectionCboxPURPOSE.clear();
            }
            if (mSelectionCboxPURPOSE == null) {
                mSelectionCboxPURPOSE = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxPURPOSE.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        // sb receives the purpose code while sbPosi receives the 0-based index.
                        sb.append(propterIds[index]);
                        sbPosi.append(index);
                        propertyOrNewShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(propterIds[index]);
                        sbPosi.append("@");
                        sbPosi.append(index);
                        propertyOrNewShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0 && mSelectionCboxPURPOSE.contains(checkBoxs[index])) {
                        mSelectionCboxPURPOSE.remove(checkBoxs[index]);
                    }
                }
            }
            // propertyOrNew briefly holds the index string. The caller then overwrites it with the
            // code string this method returns.
            filterHouseEvent.propertyOrNew = sbPosi.toString();
        } else if (flag == HOUSE_JIEGOU) {
            if (mSelectionCboxJIEGOU != null) {
                mSelectionCboxJIEGOU.clear();
            }
            if (mSelectionCboxJIEGOU == null) {
                mSelectionCboxJIEGOU = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxJIEGOU.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(jiegouIds[index]);
                        sbPosi.append(index);
                        jiegouOrNewShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(jiegouIds[index]);
                        sbPosi.append("@");
                        sbPosi.append(index);
                        jiegouOrNewShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0 && mSelectionCboxJIEGOU.contains(checkBoxs[index])) {
                        mSelectionCboxJIEGOU.remove(checkBoxs[index]);
                    }
                }
            }
            // jiegouOrNew briefly holds the 0-based indexes until the caller assigns the returned
            // code string.
            filterHouseEvent.jiegouOrNew = sbPosi.toString();
        } else if (flag == HOUSE_LIFT) {
            if (mSelectionCboxLIFT != null) {
                mSelectionCboxLIFT.clear();
            }
            if (mSelectionCboxLIFT == null) {
                mSelectionCboxLIFT = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxLIFT.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        // Lift codes are 1-based positions, so checking only the second box gives
                        // "2".
                        sb.append(String.valueOf(index + 1));
                        liftOrShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(String.valueOf(index + 1));
                        liftOrShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0 && mSelectionCboxLIFT.contains(checkBoxs[index])) {
                        mSelectionCboxLIFT.remove(checkBoxs[index]);
                    }
                }
            }
            // This branch leaves sbPosi empty, and the caller's assignment of the returned string
            // to liftOr is what stays.
            filterHouseEvent.liftOr = sbPosi.toString();
        } else if (flag == HOUSE_EXCLUDE) {
            if (mSelectionCboxEXCLUDE != null) {
                mSelectionCboxEXCLUDE.clear();
            }
            if (mSelectionCboxEXCLUDE == null) {
                mSelectionCboxEXCLUDE = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxEXCLUDE.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        // Exclusion codes are 1-based positions, like lift.
                        sb.append(String.valueOf(index + 1));
                        excludeOrShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(String.valueOf(index + 1));
                        excludeOrShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0 && mSelectionCboxEXCLUDE.contains(checkBoxs[index])) {
                        mSelectionCboxEXCLUDE.remove(checkBoxs[index]);
                    }
                }
            }
            // As with liftOr, the caller's assignment replaces this value.
            filterHouseEvent.excludeOr = sbPosi.toString();
        } else if (flag == HOUSE_LOUCENG) {
            if (mSelectionCboxLOUCENG != null) {
                mSelectionCboxLOUCENG.clear();
            }
            if (mSelectionCboxLOUCENG == null) {
                mSelectionCboxLOUCENG = new LinkedList<>();
            }
            //遍历集合，将获取到的checkbok对应的值拼接为特定格式字符串
            for (int index = 0; index < checkBoxs.length; index++) {
                if (checkBoxs[index].isChecked()) {
                    mSelectionCboxLOUCENG.add(checkBoxs[index]);
                    if (TextUtils.isEmpty(sb)) {
                        // Floor codes are 1-based positions, so the first of the three boxes gives
                        // "1".
                        sb.append(String.valueOf(index + 1));
                        floorsShow.append(checkBoxs[index].getText().toString());
                    } else {
                        sb.append("@");
                        sb.append(String.valueOf(index + 1));
                        floorsShow.append("@").append(checkBoxs[index].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0 && mSelectionCboxLOUCENG.contains(checkBoxs[index])) {
                        mSelectionCboxLOUCENG.remove(checkBoxs[index]);
                    }
                }
            }
            // As with liftOr, the caller's assignment replaces this value.
            filterHouseEvent.floors = sbPosi.toString();
        }

        // Returns "" when no box in the group is checked.
        return sb.toString();
    }

    //重置
    public void cleanSelect() {
        // Unchecks every box of every group, empties the ten code fields on the event, and clears
        // all selection lists. It posts nothing, so listings change only on a later submit.
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            // The cast holds because initMoreItemView adds only AppCompatCheckBox children to the
            // group.
            AppCompatCheckBox checkBox = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
        orientation1.setChecked(false);
        orientation2.setChecked(false);
        orientation3.setChecked(false);
        orientation4.setChecked(false);
        orientation5.setChecked(false);
        orientation6.setChecked(false);
        orientation7.setChecked(false);
        orientation8.setChecked(false);
        orientation9.setChecked(false);

        cbFitment2.setChecked(false);
        cbFitment3.setChecked(false);
        cbFitment4.setChecked(false);
        cbFitment5.setChecked(false);

        mCbMj1.setChecked(false);
        mCbMj2.setChecked(false);
        mCbMj3.setChecked(false);
        mCbMj4.setChecked(false);
        mCbMj5.setChecked(false);
        mCbMj6.setChecked(false);
        mCbMj7.setChecked(false);
        mCbMj8.setChecked(false);

        mHouseAge1.setChecked(false);
        mHouseAge2.setChecked(false);
        mHouseAge3.setChecked(false);
        mHouseAge4.setChecked(false);
        mHouseAge5.setChecked(false);
        mHouseAge6.setChecked(false);

        cbLift1.setChecked(false);
        cbLift2.setChecked(false);
        cbPurpose1.setChecked(false);
        cbPurpose2.setChecked(false);
        cbPurpose3.setChecked(false);
        cbPurpose4.setChecked(false);
        cbPurpose5.setChecked(false);
        cbPurpose6.setChecked(false);
        cbPurpose7.setChecked(false);
        cbJieGou1.setChecked(false);
        cbJieGou2.setChecked(false);
        cbJieGou3.setChecked(false);
        cbJieGou4.setChecked(false);
        cbJieGou5.setChecked(false);
        cbExclude1.setChecked(false);
        cbExclude2.setChecked(false);
        cbLouCeng1.setChecked(false);
        cbLouCeng2.setChecked(false);
        cbLouCeng3.setChecked(false);

        // Only the code strings are cleared. The display strings, features and isNeedToLoacted
        // keep their previous values.
        if (null != filterHouseEvent) {
            filterHouseEvent.areaOr = "";
            filterHouseEvent.houseAgeOr = "";
            filterHouseEvent.propertyOrNew = "";
            filterHouseEvent.jiegouOrNew = "";
            filterHouseEvent.liftOr = "";
            filterHouseEvent.excludeOr = "";
            filterHouseEvent.tagsAnd = "";//之前选中的特色需要置空
            if (!TextUtils.isEmpty("")) {
                filterHouseEvent.tagsAnd = "";
            }
            filterHouseEvent.forwordsOr = "";
            filterHouseEvent.fitmentsOr = "";
            filterHouseEvent.floors = "";
        }

        // Emptying the lists means a later updateMoreUI leaves every box unchecked.
        if (mSelectionCboxMJ != null) {
            mSelectionCboxMJ.clear();
        }
        if (mSelectionCboxCX != null) {
            mSelectionCboxCX.clear();
        }
        if (mSelectionCboxZX != null) {
            mSelectionCboxZX.clear();
        }
        if (mSelectionCboxTS != null) {
            mSelectionCboxTS.clear();
        }
        if (mSelectionCboxLL != null) {
            mSelectionCboxLL.clear();
        }
        if (mSelectionCboxLIFT != null) {
            mSelectionCboxLIFT.clear();
        }
        if (mSelectionCboxPURPOSE != null) {
            mSelectionCboxPURPOSE.clear();
        }
        if (mSelectionCboxJIEGOU != null) {
            mSelectionCboxJIEGOU.clear();
        }
        if (mSelectionCboxEXCLUDE != null) {
            mSelectionCboxEXCLUDE.clear();
        }
        if (mSelectionCboxLOUCENG != null) {
            mSelectionCboxLOUCENG.clear();
        }
    }

    /**
     * Set by submit so that the next visibility change skips updateMoreUI. Reset and each
     * visibility change set it back to false.
     */
    private boolean btnSubmitOk = false;

    /**
     * Runs whenever this view or one of its ancestors changes visibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unless a submit just happened, the boxes are reset to the applied selection, discarding
        // clicks made without submitting.
        if (!btnSubmitOk) {
            updateMoreUI();
        }
        // Cleared every time, so only the first visibility change after a submit is skipped.
        btnSubmitOk = false;
        // The label gets colour C6 and the open arrow when three things hold: the flipper is on
        // screen, this change makes the panel visible, and the header reports "more" as selected.
        // Otherwise setDesc chooses black or red by whether any filter is set.
        if (vfContainer.isShown() && visibility == View.VISIBLE && searchTypeSelectView.isMoreSelect) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            setDesc();
        }


    }

    /**
     * Sets only non-empty lists to null and keeps empty ones. getTagsStr and refreshUI recreate a
     * null list, and the other methods skip it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0) {
            mSelectionCboxMJ.clear();
            mSelectionCboxMJ = null;
        }

        if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
            mSelectionCboxCX.clear();
            mSelectionCboxCX = null;
        }
        if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0) {
            mSelectionCboxZX.clear();
            mSelectionCboxZX = null;
        }
        if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
            mSelectionCboxTS.clear();
            mSelectionCboxTS = null;
        }
        if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0) {
            mSelectionCboxLL.clear();
            mSelectionCboxLL = null;
        }
        if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
            mSelectionCboxLIFT.clear();
            mSelectionCboxLIFT = null;
        }
        if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0) {
            mSelectionCboxPURPOSE.clear();
            mSelectionCboxPURPOSE = null;
        }
        if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0) {
            mSelectionCboxJIEGOU.clear();
            mSelectionCboxJIEGOU = null;
        }
        if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0) {
            mSelectionCboxEXCLUDE.clear();
            mSelectionCboxEXCLUDE = null;
        }
        if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0) {
            mSelectionCboxLOUCENG.clear();
            mSelectionCboxLOUCENG = null;
        }
    }

    /**
     * Restores the panel from a stored event. It adopts the event as the current one, rebuilds
     * each selection list from the code strings, checks exactly those boxes and recolours the
     * header. A null event leaves everything unchanged.
     */
    public void refreshUI(FilterHouseEvent historyEvent) {
        if (null == historyEvent) {
            return;
        }
        try {
            // The stored object itself becomes the current event, so later submits write into it.
            filterHouseEvent = historyEvent;
            mSelectionCboxMJ = new LinkedList<>();
            // Each group is matched by substring: box i is selected when the stored string
            // contains that group's code i.
            if (!TextUtils.isEmpty(filterHouseEvent.areaOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{mCbMj1, mCbMj2, mCbMj3, mCbMj4, mCbMj5, mCbMj6, mCbMj7, mCbMj8};
                for (int index = 0; index < areas.length; index++) {
                    // For example, areaOr "0-30@200-999999" selects mCbMj1 and mCbMj8.
                    if (filterHouseEvent.areaOr.contains(areas[index])) {
                        mSelectionCboxMJ.add(checkBoxs[index]);
                    }
                }
            }
            mSelectionCboxLL = new LinkedList<>();
            // The age, lift, exclusion and floor groups store 1-based positions, so the digit i+1
            // is searched. A stored "2@4" re-checks the 2nd and 4th boxes.
            if (!TextUtils.isEmpty(filterHouseEvent.houseAgeOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{mHouseAge1, mHouseAge2, mHouseAge3, mHouseAge4, mHouseAge5, mHouseAge6};
                for (int i = 0; i < checkBoxs.length; i++) {
                    int index = i + 1;
                    if (filterHouseEvent.houseAgeOr.contains(String.valueOf(index))) {
                        mSelectionCboxLL.add(checkBoxs[i]);
                    }
                }
            }
            mSelectionCboxTS = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.tagsAnd)) {
                // Feature codes are compared whole after splitting on "@", so "14" selects only
                // the box coded "14", not the ones coded "1" or "4". A single code without "@"
                // takes the else branch with the same equality test.
                if (filterHouseEvent.tagsAnd.contains("@")) {
                    String[] tagsAnd = filterHouseEvent.tagsAnd.split("@");
                    for (int j = 0; j < tagsAnd.length; j++) {
                        for (int i = 0; i < tags.length; i++) {
                            if (tagsAnd[j].equals(tags[i])) {
                                // The child at i is the box whose code is tags[i], because
                                // initMoreItemView added the boxes in tagNames order.
                                mSelectionCboxTS.add((AppCompatCheckBox) mLlTeseTag.getChildAt(i));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < tags.length; i++) {
                        if (filterHouseEvent.tagsAnd.equals(tags[i])) {
                            mSelectionCboxTS.add((AppCompatCheckBox) mLlTeseTag.getChildAt(i));
                        }
                    }
                }
            }
            mSelectionCboxCX = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.forwordsOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9};
                for (int index = 0; index < orientationsIds.length; index++) {
                    // For example, forwordsOr "70@77" selects orientation3 and orientation1.
                    if (filterHouseEvent.forwordsOr.contains(orientationsIds[index])) {
                        mSelectionCboxCX.add(checkBoxs[index]);
                    }
                }
            }
            mSelectionCboxZX = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.fitmentsOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbFitment2, cbFitment3, cbFitment4, cbFitment5};
                for (int index = 0; index < fitments.length; index++) {
                    if (filterHouseEvent.fitmentsOr.contains(fitments[index])) {
                        mSelectionCboxZX.add(checkBoxs[index]);
                    }
                }
            }
            mSelectionCboxLIFT = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.liftOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbLift1, cbLift2};
                for (int i = 0; i < checkBoxs.length; i++) {
                    int index = i + 1;
                    if (filterHouseEvent.liftOr.contains(String.valueOf(index))) {
                        mSelectionCboxLIFT.add(checkBoxs[i]);
                    }
                }
            }
            mSelectionCboxPURPOSE = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.propertyOrNew)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbPurpose1, cbPurpose2, cbPurpose3, cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7};
                for (int index = 0; index < propterIds.length; index++) {
                    if (filterHouseEvent.propertyOrNew.contains(propterIds[index])) {
                        mSelectionCboxPURPOSE.add(checkBoxs[index]);
                    }
                }
            }
            mSelectionCboxJIEGOU = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.jiegouOrNew)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbJieGou1, cbJieGou2, cbJieGou3, cbJieGou4, cbJieGou5};
                for (int index = 0; index < jiegouIds.length; index++) {
                    if (filterHouseEvent.jiegouOrNew.contains(jiegouIds[index])) {
                        mSelectionCboxJIEGOU.add(checkBoxs[index]);
                    }
                }
            }
            mSelectionCboxEXCLUDE = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.excludeOr)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbExclude1, cbExclude2};
                for (int i = 0; i < checkBoxs.length; i++) {
                    int index = i + 1;
                    if (filterHouseEvent.excludeOr.contains(String.valueOf(index))) {
                        mSelectionCboxEXCLUDE.add(checkBoxs[i]);
                    }
                }
            }
            mSelectionCboxLOUCENG = new LinkedList<>();
            if (!TextUtils.isEmpty(filterHouseEvent.floors)) {
                AppCompatCheckBox[] checkBoxs = new AppCompatCheckBox[]{cbLouCeng1, cbLouCeng2, cbLouCeng3};
                for (int i = 0; i < checkBoxs.length; i++) {
                    int index = i + 1;
                    if (filterHouseEvent.floors.contains(String.valueOf(index))) {
                        mSelectionCboxLOUCENG.add(checkBoxs[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the rebuilt lists to the boxes, then recolours the header by whether any field
        // is set.
        updateMoreUI();
        setDesc();
    }

    /**
     * Passes the view to DSAgent.onClickView, then handles the reset and submit buttons by id.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        // Reset empties the ten code fields and re-checks each group's applied boxes before
        // forgetting them. It then calls cleanSelect, which unchecks every box and clears the
        // fields again. The result is all boxes unchecked, all lists empty, and no event posted.
        if (id == R.id.tv_reset) {
            filterHouseEvent.fitmentsOr = "";
            filterHouseEvent.forwordsOr = "";
            filterHouseEvent.tagsAnd = "";
            filterHouseEvent.excludeOr = "";
            filterHouseEvent.houseAgeOr = "";
            filterHouseEvent.areaOr = "";
            filterHouseEvent.liftOr = "";
            filterHouseEvent.propertyOrNew = "";
            filterHouseEvent.jiegouOrNew = "";
            filterHouseEvent.floors = "";

            // Each group's applied boxes are set checked here and the list is emptied; the
            // cleanSelect call that follows unchecks them.
            if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxMJ) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxMJ.clear();
            }
            if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxCX) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxCX.clear();
            }
            if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxZX) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxZX.clear();
            }
            if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxTS) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxTS.clear();
            }
            if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxLL) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxLL.clear();
            }
            if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxLIFT) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxLIFT.clear();
            }
            if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxPURPOSE) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxPURPOSE.clear();
            }
            if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxJIEGOU) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxJIEGOU.clear();
            }
            if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxEXCLUDE) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxEXCLUDE.clear();
            }
            if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxLOUCENG) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxLOUCENG.clear();
            }

            // Lets the next visibility change run updateMoreUI, which with the lists empty leaves
            // everything unchecked.
            btnSubmitOk = false;
            // Also clears the lists again and empties the code fields a second time.
            cleanSelect();

        } else if (id == R.id.btn_submit) {
            // Marks the next visibility change as following a submit, so the freshly checked boxes
            // are not replaced.
            btnSubmitOk = true;
            // Collects the feature tag boxes in child order, which is tagNames order, so
            // getTagsStr can index tags with them.
            AppCompatCheckBox[] checkTS = new AppCompatCheckBox[mLlTeseTag.getChildCount()];
            for (int i = 0; i < checkTS.length; i++) {
                AppCompatCheckBox childAt = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
                checkTS[i] = childAt;
            }
            // Each getTagsStr call replaces the display builders, so each group's display string
            // is read right after its own call and before the next one.
            String tagsStr = getTagsStr(STRING, checkTS);
            filterHouseEvent.tagsAnd = tagsStr;
            String str = getTagsStr(ORIENTATION, orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9);
            // A result of "0" is stored as no orientation. An empty result ends up as "" in both
            // branches.
            if (!"0".equalsIgnoreCase(str)) {
                filterHouseEvent.forwordsOr = str;
                filterHouseEvent.forwordsOrShow = forwordsOrShow.toString();
            } else {
                filterHouseEvent.forwordsOr = "";
                filterHouseEvent.forwordsOrShow = "";
            }
            // Fitment is handled the same way as orientation.
            str = getTagsStr(FITMENT, cbFitment2, cbFitment3, cbFitment4, cbFitment5);
            if (!"0".equalsIgnoreCase(str)) {
                filterHouseEvent.fitmentsOr = str;
                filterHouseEvent.fitmentsOrShow = fitmentsOrShow.toString();
            } else {
                filterHouseEvent.fitmentsOr = "";
                filterHouseEvent.fitmentsOrShow = "";
            }
            // The remaining groups store the returned string and its display text without the "0"
            // check. Each assignment replaces whatever getTagsStr wrote to the same field.
            str = getTagsStr(HOUSE_AREA, mCbMj1, mCbMj2, mCbMj3, mCbMj4, mCbMj5, mCbMj6, mCbMj7, mCbMj8);
            filterHouseEvent.areaOr = str;
            filterHouseEvent.areaOrShow = areaOrShow.toString();
            str = getTagsStr(HOUSE_AGE, mHouseAge1, mHouseAge2, mHouseAge3, mHouseAge4, mHouseAge5, mHouseAge6);
            filterHouseEvent.houseAgeOr = str;
            filterHouseEvent.houseAgeOrShow = houseAgeOrShow.toString();
            str = getTagsStr(HOUSE_LIFT, cbLift1, cbLift2);
            filterHouseEvent.liftOr = str;
            filterHouseEvent.liftOrShow = liftOrShow.toString();
            str = getTagsStr(HOUSE_PURPOSE, cbPurpose1, cbPurpose2, cbPurpose3, cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7);
            filterHouseEvent.propertyOrNew = str;
            filterHouseEvent.propertyOrNewShow = propertyOrNewShow.toString();
            str = getTagsStr(HOUSE_JIEGOU, cbJieGou1, cbJieGou2, cbJieGou3, cbJieGou4, cbJieGou5);
            filterHouseEvent.jiegouOrNew = str;
            filterHouseEvent.jiegouOrNewShow = jiegouOrNewShow.toString();
            str = getTagsStr(HOUSE_EXCLUDE, cbExclude1, cbExclude2);
            filterHouseEvent.excludeOr = str;
            filterHouseEvent.excludeOrShow = excludeOrShow.toString();
            str = getTagsStr(HOUSE_LOUCENG, cbLouCeng1, cbLouCeng2, cbLouCeng3);
            filterHouseEvent.floors = str;
            filterHouseEvent.floorsShow = floorsShow.toString();

            // Calls notification on OnClickCallBackListener.newInstance() and posts the string
            // "config_close_filter" on EventBus. The filter event itself goes out later, through
            // getData.
            OnClickCallBackListener.newInstance().notification();
            EventBus.getDefault().post("config_close_filter");

            // setDesc runs on the updated fields, so the label turns red when any group has a
            // value and black otherwise.
            setDesc();
            // getData runs after setDesc. When the flipper is still on screen it calls
            // clearnSearchView, which may repaint the label black.
            getData();
        }
    }

    /**
     * Unchecks every box, then re-checks only the boxes in the selection lists, so the panel shows
     * the applied selection whatever was clicked since.
     */
    private void updateMoreUI() {
        // Tag boxes are unchecked one by one because they are created at runtime and have no
        // fields.
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox checkTS = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (checkTS.isChecked()) {
                checkTS.setChecked(false);
            }
        }
        orientation1.setChecked(false);
        orientation2.setChecked(false);
        orientation3.setChecked(false);
        orientation4.setChecked(false);
        orientation5.setChecked(false);
        orientation6.setChecked(false);
        orientation7.setChecked(false);
        orientation8.setChecked(false);
        orientation9.setChecked(false);

        cbFitment2.setChecked(false);
        cbFitment3.setChecked(false);
        cbFitment4.setChecked(false);
        cbFitment5.setChecked(false);

        mCbMj1.setChecked(false);
        mCbMj2.setChecked(false);
        mCbMj3.setChecked(false);
        mCbMj4.setChecked(false);
        mCbMj5.setChecked(false);
        mCbMj6.setChecked(false);
        mCbMj7.setChecked(false);
        mCbMj8.setChecked(false);

        mHouseAge1.setChecked(false);
        mHouseAge2.setChecked(false);
        mHouseAge3.setChecked(false);
        mHouseAge4.setChecked(false);
        mHouseAge5.setChecked(false);
        mHouseAge6.setChecked(false);
        cbLift1.setChecked(false);
        cbLift2.setChecked(false);
        cbPurpose1.setChecked(false);
        cbPurpose2.setChecked(false);
        cbPurpose3.setChecked(false);
        cbPurpose4.setChecked(false);
        cbPurpose5.setChecked(false);
        cbPurpose6.setChecked(false);
        cbPurpose7.setChecked(false);
        cbJieGou1.setChecked(false);
        cbJieGou2.setChecked(false);
        cbJieGou3.setChecked(false);
        cbJieGou4.setChecked(false);
        cbJieGou5.setChecked(false);
        cbExclude1.setChecked(false);
        cbExclude2.setChecked(false);
        cbLouCeng1.setChecked(false);
        cbLouCeng2.setChecked(false);
        cbLouCeng3.setChecked(false);
        // A list set to null by onDetachedFromWindow is skipped, leaving that group unchecked.
        if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxMJ) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxCX) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxZX) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxTS) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxLL) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxLIFT) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxPURPOSE) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxJIEGOU) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxEXCLUDE) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxLOUCENG) {
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Unchecks and hides four feature tags, found by label, and hides the purpose section.
     */
    public void setShopXzl() {
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox checkTS = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            // The labels must match tagNames entries exactly for a box to be found.
            if (checkTS.getText().equals("低于参考价") || checkTS.getText().equals("与参考价相近") || checkTS.getText().equals("满两年") || checkTS.getText().equals("满五年")) {
                checkTS.setChecked(false);
                checkTS.setVisibility(GONE);
            }
        }
        // Only visibility changes here; the cbPurpose boxes keep their checked state.
        lyPurpose.setVisibility(GONE);
    }

    /**
     * Unchecks both reference-price tags. It shows them only when the stored city number equals
     * "000002" and hides them otherwise. This also runs at the end of init.
     */
    public void updateData() {
        String cityNo = AppSettingUtil.getCityNo(mContext);
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox checkTS = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            // Boxes are found by label, so this depends on the tagNames text.
            if (checkTS.getText().equals("低于参考价") || checkTS.getText().equals("与参考价相近")) {
                checkTS.setChecked(false);
                if ("000002".equals(cityNo)) {
                    checkTS.setVisibility(VISIBLE);
                } else {
                    checkTS.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 控制“业主急卖”标签的显示
     */
    public void showJsButton(boolean show) {
        // Unchecks the box labelled "业主急卖" and shows or hides it; the loop stops after the first
        // match.
        showJs = show;
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox checkTS = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (checkTS.getText().equals("业主急卖")) {
                checkTS.setChecked(false);
                checkTS.setVisibility(show ? VISIBLE : GONE);
                break;
            }
        }


    }

    /**
     * Inflates one checkbox per string, sizes it, sets its label and tag, and appends it to the
     * group. The append order fixes child indexes, which the tag code lookups rely on.
     */
    private void initMoreItemView(String[] stringArray, TagGroup tagGroup, String type) {
        for (String str : stringArray) {
            // Inflated without a parent, so the item's root layout parameters are not applied; the
            // size comes from setWidth and setHeight below.
            AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_search_xx_more_item, null);
            // Fits four boxes per row: screen width minus two 15dp side margins and three 10dp
            // gaps, divided by 4. If the screen is 1080 px and dip2px gives 45 for 15dp and 30 for
            // 10dp, the width is (1080 − 90 − 90) / 4 = 225.
            int width = (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 15) * 2 - DeviceUtil.dip2px(mContext, 10) * 3) / 4;
            if (isFromMap) {
                // The map variant subtracts five 15dp spaces instead, so with the same numbers
                // (1080 − 225) / 4 = 213 after integer division.
                width = (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 15) * 5) / 4;
            }
            checkBox.setWidth(width);
            // Fixed height of 32dp for every tag box.
            checkBox.setHeight(DeviceUtil.dip2px(mContext, 32));
            checkBox.setText(str);
            // The view tag carries the group type string passed in.
            checkBox.setTag(type);
            tagGroup.addView(checkBox);
        }

    }

    /**
     * Returning true consumes every touch that reaches this view, so touches on the panel's empty
     * area are not passed on to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
