/*
 * Lets the user edit an existing find-house demand form and sends the edited entity back to the
 * screen that opened it. onCreate reads the entity from the intent, binds the views and fills them
 * from its fields: the rental page for type "zf", the purchase page for any other type. It also
 * starts a loader that fills the city's area and subway lists. The price and area pickers are
 * bottom-sheet fragments whose callbacks write into the same entity. The area picker may first
 * convert the stored codes into an index map on a worker thread. On commit, getValueBySort copies
 * every tag selection into the entity, and the entity is returned with result code 10000.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectAreaFragment;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectPriceFragment;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectPriceZfFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 帮我找房更新需求单
 */
public class HelpMeFindHouseUpdateActivity extends HelpMeFindHouseBaseActivity implements
        View.OnClickListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity> {
    /**
     * District records for the entity's city, replaced wholesale by onLoadFinished. The list
     * starts empty, so the area picker gets an empty list if it opens before the loader delivers.
     * initAreaSelData reads it from a worker thread.
     */
    private ArrayList<AreaRecord> mCityInfoList = new ArrayList<AreaRecord>();
    /**
     * Subway line records for the same city, filled and read the same way as mCityInfoList. It
     * drives the subway branch of initAreaSelData and the area picker's subway tab.
     */
    private ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<SubwayRecord>();
    //需求单entity实例化
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    /**
     * Container that errorViewUtil draws its loading state into while initAreaSelData works.
     */
    private FrameLayout noDataLayout;
    /**
     * Shows a loading view around the background code-to-index conversion in initAreaSelData and
     * closes it once the picker is about to open.
     */
    private ErrorViewUtil errorViewUtil;
    private ImageView mImgReturn;
    private TextView mTvCommit;
    private ImageView mIvBgTitle;
    private ImageView mIvTitle;
    private TextView mTvSubtitle;
    private TextView mTvPriceLow;
    private TextView mTvPriceMiddle;
    private TextView mTvPriceHigh;
    private MidBlackTextView mTvArea;
    private NewTagFilterLabelView mTlJushiTagView;
    private NewTagFilterLabelView mTlMianjiTagView;
    private NewTagFilterLabelView mTlPianhaoTagView;
    /**
     * Budget-type switch on the purchase page. rbSf checked maps to ysType 1 and rbZj checked maps
     * to ysType 2, both in refreshView and in getValueBySort.
     */
    private RadioGroup rgYs;
    /**
     * Budget question label, whose text follows the checked radio button.
     */
    private TextView tvYs;
    private RadioButton rbSf;
    private RadioButton rbZj;

    private LinearLayout llSf;
    private NewTagFilterLabelView mTlSfTagView;
    /**
     * Tapping this opens the purchase assessment web page, handled in onClick.
     */
    private TextView tvSfPg;
    private NewTagFilterLabelView mTlHouseDemandTagView;

    /**
     * Free-text remark, restored from and saved back to beizhuShowStr. Its length is mirrored in
     * tvOtherTip.
     */
    private EditText edOther;
    private TextView tvOtherTip;


    /**
     * Purchase (new or second-hand) form. refreshView makes exactly one of this and
     * mLyPage2Content visible.
     */
    private View mLyPage1Content;
    /**
     * Rental form, shown only when the entity's type is "zf".
     */
    private View mLyPage2Content;
    private TextView mTvZfPriceLow;
    private TextView mTvZfPriceHigh;
    private TextView mTvZfArea;
    private NewTagFilterLabelView mTlZfTypeTagView;
    private NewTagFilterLabelView mTlZfMainJiTagView;
    private NewTagFilterLabelView mTlZfFeatureTagView;
    private NewTagFilterLabelView mTlZfHouseSateTagView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entity must be read before initView, because refreshView fills every view from it.
        // The loader is started last because onCreateLoader reads the entity's cityCode. Using
        // restartLoader with id 0 discards any earlier loader with that id, so the area and subway
        // lists are fetched again on each creation.
        getIntentData();
        initView();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.searchhouse_activity_help_find_house_update;
    }

    private void getIntentData() {
        // Replaces the default entity created at field initialisation. The caller must put this
        // extra: refreshView, onCreateLoader and the click handlers all dereference the entity
        // without a null check.
        mHelpMeFindHouseCommitEntity = getIntent().getParcelableExtra("mHelpMeFindHouseCommitEntity");
    }

    /**
     * Binds every view, shifts the header below the status bar, wires the listeners, then calls
     * refreshView to load the entity's current values into the views.
     */
    private void initView() {
        noDataLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        mIvBgTitle = (ImageView) findViewById(R.id.iv_bg_title);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mTvPriceLow = (TextView) findViewById(R.id.tv_price_low);
        mTvPriceMiddle = (TextView) findViewById(R.id.tv_price_middle);
        mTvPriceHigh = (TextView) findViewById(R.id.tv_price_high);
        mTvArea = (MidBlackTextView) findViewById(R.id.tv_area);
        mTlJushiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_jushi_tag_view);
        mTlMianjiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_mianji_tag_view);
        mTlPianhaoTagView = (NewTagFilterLabelView) findViewById(R.id.tl_pianhao_tag_view);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mImgReturn = (ImageView) findViewById(R.id.img_return);
        //适配状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgReturn.getLayoutParams();
        // Pushes the return button down by the status bar height so it is not drawn under the
        // status bar.
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
        mImgReturn.setLayoutParams(layoutParams);
        // The button is measured with UNSPECIFIED specs so that getMeasuredHeight returns its
        // natural height now. Before the first layout pass the measured height would otherwise be
        // 0.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImgReturn.measure(w, h);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mIvTitle.getLayoutParams();
        // Places the title image below both the status bar and the return button. For example, a
        // 24px status bar and a 48px measured button give a topMargin of 72px.
        layoutParams1.topMargin = ScreenUtil.getStatusBarHeight(this) + mImgReturn.getMeasuredHeight();
        mIvTitle.setLayoutParams(layoutParams1);

        tvYs = (TextView) findViewById(R.id.tv_ys);
        rgYs = (RadioGroup) findViewById(R.id.rg_ys_type);
        rbSf = (RadioButton) findViewById(R.id.rb_sf);
        rbZj = (RadioButton) findViewById(R.id.rb_zj);
        llSf = (LinearLayout) findViewById(R.id.ll_sf);
        mTlSfTagView = (NewTagFilterLabelView) findViewById(R.id.tl_sf_tag_view);
        tvSfPg = (TextView) findViewById(R.id.tv_sf_pg);
        mTlHouseDemandTagView = (NewTagFilterLabelView) findViewById(R.id.tl_house_demand_tag_view);
        edOther = (EditText) findViewById(R.id.ed_other);
        tvOtherTip = (TextView) findViewById(R.id.tv_other_tip);

        mLyPage1Content = findViewById(R.id.ly_page1_content);
        mLyPage2Content = findViewById(R.id.ly_page2_content);
        mTvZfPriceLow = (TextView) findViewById(R.id.tv_zf_price_low);
        mTvZfPriceHigh = (TextView) findViewById(R.id.tv_zf_price_high);
        mTvZfArea = (TextView) findViewById(R.id.tv_zf_area);
        mTlZfTypeTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_type_tag_view);
        mTlZfMainJiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_mianji_tag_view);
        mTlZfFeatureTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_feature_tag_view);
        mTlZfHouseSateTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_house_state_tag_view);

        // Only these nine views route through onClick. Tag selection happens inside the tag views
        // themselves and is read back only at commit time.
        mImgReturn.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvPriceLow.setOnClickListener(this);
        mTvPriceHigh.setOnClickListener(this);
        mTvZfPriceLow.setOnClickListener(this);
        mTvZfPriceHigh.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTvZfArea.setOnClickListener(this);
        tvSfPg.setOnClickListener(this);

        // The retry click of the error view only records the click through DSAgent. It does not
        // reload anything.
        errorViewUtil = new ErrorViewUtil(this, noDataLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });

        //--新房--
        rgYs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked option is drawn bold in white and the other in normal weight in
                // black. The question text switches between down-payment and total-price wording.
                // refreshView repeats the same styling for the initial state.
                if (checkedId == R.id.rb_sf) {
                    rbSf.getPaint().setFakeBoldText(true);
                    rbSf.setTextColor(Color.parseColor("#FFFFFF"));
                    rbZj.getPaint().setFakeBoldText(false);
                    rbZj.setTextColor(Color.parseColor("#000000"));
                    tvYs.setText("您的首付预算是多少？");

                } else {
                    rbSf.getPaint().setFakeBoldText(false);
                    rbSf.setTextColor(Color.parseColor("#000000"));
                    rbZj.getPaint().setFakeBoldText(true);
                    rbZj.setTextColor(Color.parseColor("#FFFFFF"));
                    tvYs.setText("您的总价预算是多少？");
                }
            }
        });
        // Live character counter for the remark field.
        edOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows "0/300". Otherwise the current length is shown; a
                // 25-character remark shows "25/300". Nothing here stops input past 300.
                if (TextUtils.isEmpty(s.toString())) {
                    tvOtherTip.setText("0/300");
                } else {
                    tvOtherTip.setText(s.toString().length() + "/300");
                }
            }
        });
        //--通用--
        refreshView();
    }

    /**
     * Fills the views from the entity. Because "zf".equals is used, a null type falls into the
     * purchase branch, and that branch then calls type.equals inside initTagView. Both "xf" and
     * "esf" share page 1; initTagView chooses the preference list and the title background between
     * them.
     */
    private void refreshView() {
        if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {//租房
            mLyPage1Content.setVisibility(View.GONE);
            mLyPage2Content.setVisibility(View.VISIBLE);
            mTvZfPriceLow.setText(mHelpMeFindHouseCommitEntity.minPriceStr);
            mTvZfPriceHigh.setText(mHelpMeFindHouseCommitEntity.maxPriceStr);
            mTvZfArea.setText(mHelpMeFindHouseCommitEntity.areaShowStr);
            // The rental title background is set here. The purchase background is set in
            // initTagView, and only for non-"esf" types.
            mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_second_zf_bg);

            initZfTagView();
        } else {
            mLyPage1Content.setVisibility(View.VISIBLE);
            mLyPage2Content.setVisibility(View.GONE);

            // ysType 1 checks the down-payment option. Any other value, including 0, checks the
            // total-price option. The styling is applied directly, so the views look right even
            // when setChecked does not change the checked state and therefore fires no listener.
            if (mHelpMeFindHouseCommitEntity.ysType == 1) {
                rbSf.setChecked(true);
                rbZj.setChecked(false);
                rbSf.getPaint().setFakeBoldText(true);
                rbSf.setTextColor(Color.parseColor("#FFFFFF"));
                rbZj.getPaint().setFakeBoldText(false);
                rbZj.setTextColor(Color.parseColor("#000000"));
                tvYs.setText("您的首付预算是多少？");

            } else {
                rbSf.setChecked(false);
                rbZj.setChecked(true);
                rbSf.getPaint().setFakeBoldText(false);
                rbSf.setTextColor(Color.parseColor("#000000"));
                rbZj.getPaint().setFakeBoldText(true);
                rbZj.setTextColor(Color.parseColor("#FFFFFF"));
                tvYs.setText("您的总价预算是多少？");
            }

            // The shown price and area strings are restored verbatim. The numeric prices live in
            // separate fields that only the price picker callbacks update.
            mTvPriceLow.setText(mHelpMeFindHouseCommitEntity.minPriceStr);
            mTvPriceHigh.setText(mHelpMeFindHouseCommitEntity.maxPriceStr);
            mTvArea.setText(mHelpMeFindHouseCommitEntity.areaShowStr);
            initTagView();
            // The remark is restored only when TextUtil accepts it; otherwise the field keeps its
            // layout default.
            if (TextUtil.isValidate(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
                edOther.setText(mHelpMeFindHouseCommitEntity.beizhuShowStr);
            }
        }
    }

    /**
     * 初始化顺序标签
     */
    private void initTagView() {
        // Each tag group gets a maximum selection equal to its option count, so every option can
        // be selected at once. The down-payment group is restored from the single name in
        // chengshuShowStr. Jushi, mianji and pianhao are restored from their saved tag-name lists.
        mTlSfTagView.setBackSelect(false);
        mTlSfTagView.setMaxSelect(sfYs.size());
        mTlSfTagView.onCreateTagByObject(sfYs, mHelpMeFindHouseCommitEntity.chengshuShowStr, true);

        mTlHouseDemandTagView.setBackSelect(true);
        mTlHouseDemandTagView.setMaxSelect(houseDemand.size());
        // The demand group is restored from demandShowStr, the "、"-joined name string that
        // getValueBySort builds. demandList is not used for restoring.
        mTlHouseDemandTagView.onCreateTagByObject(houseDemand, mHelpMeFindHouseCommitEntity.demandShowStr, true);

        mTlJushiTagView.setBackSelect(true);
        mTlJushiTagView.setMaxSelect(huxings.size());
        mTlJushiTagView.onCreateTagByObject(huxings, null, mHelpMeFindHouseCommitEntity.juShiSelectedTags, true);

        mTlMianjiTagView.setBackSelect(true);
        mTlMianjiTagView.setMaxSelect(mianjis.size());
        mTlMianjiTagView.onCreateTagByObject(mianjis, null, mHelpMeFindHouseCommitEntity.mianJiSelectedTags, true);

        mTlPianhaoTagView.setBackSelect(true);
        // "esf" uses the second-hand preference list and every other type uses the new-house list.
        // getValueBySort must index the same list that built the tags, or the saved names and ids
        // would be wrong. The xf background is only set in the else branch.
        if (mHelpMeFindHouseCommitEntity.type.equals("esf")) {
            mTlPianhaoTagView.setMaxSelect(esfPianHaos.size());
            mTlPianhaoTagView.onCreateTagByObject(esfPianHaos, null, mHelpMeFindHouseCommitEntity.pianHaoSelectedTags, true);
        } else {
            mTlPianhaoTagView.setMaxSelect(xfPianHaos.size());
            mTlPianhaoTagView.onCreateTagByObject(xfPianHaos, null, mHelpMeFindHouseCommitEntity.pianHaoSelectedTags, true);
            mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_second_xf_bg);
        }
    }

    /**
     * Restores the four rental tag groups from the tag-name lists that getValueBySort stores. Each
     * group allows all of its options to be selected.
     */
    private void initZfTagView() {
        mTlZfTypeTagView.setBackSelect(true);
        mTlZfTypeTagView.setMaxSelect(zfType.size());
        mTlZfTypeTagView.onCreateTagByObject(zfType, null, mHelpMeFindHouseCommitEntity.zfTypeList, true);

        mTlZfMainJiTagView.setBackSelect(true);
        mTlZfMainJiTagView.setMaxSelect(zfMainJi.size());
        mTlZfMainJiTagView.onCreateTagByObject(zfMainJi, null, mHelpMeFindHouseCommitEntity.mianJiZfSelectedTags, true);

        mTlZfFeatureTagView.setBackSelect(true);
        mTlZfFeatureTagView.setMaxSelect(zfFeature.size());
        mTlZfFeatureTagView.onCreateTagByObject(zfFeature, null, mHelpMeFindHouseCommitEntity.zfFeatureTags, true);

        mTlZfHouseSateTagView.setBackSelect(true);
        mTlZfHouseSateTagView.setMaxSelect(zfHouseState.size());
        mTlZfHouseSateTagView.onCreateTagByObject(zfHouseState, null, mHelpMeFindHouseCommitEntity.zfHouseStateTags, true);

    }

    @Override
    public void onClick(View v) {
        // Every click is recorded through DSAgent before it is dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            finish();
        } else if (v.getId() == R.id.tv_zf_price_low || v.getId() == R.id.tv_zf_price_high) {
            // Either rental price label opens the same picker. The entity goes in as an argument,
            // presumably so the picker can show the current range.
            final FindHouseSelectPriceZfFragment findHouseSelectPriceZfFragment = new FindHouseSelectPriceZfFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            findHouseSelectPriceZfFragment.setArguments(bundle);
            findHouseSelectPriceZfFragment.setSelectPriceCallBack(
                    new FindHouseSelectPriceZfFragment.SelectPriceCallBack() {
                        @Override
                        public void callBack(int minIndex, int maxIndex, String minPrice, String maxPrice) {

                            // A label containing "元" is stripped of it and parsed, so "3000元"
                            // becomes 3000. A min label without "元" is parsed as is and must then
                            // be numeric, or parseInt throws.
                            if (minPrice.contains("元")) {
                                mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(minPrice.replace("元", ""));
                            } else {
                                mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(minPrice);
                            }
                            mHelpMeFindHouseCommitEntity.minPriceStr = minPrice;
                            // Any max label without "元" is stored as 99999999, which acts as no
                            // upper limit. The label text itself is still kept in maxPriceStr for
                            // display.
                            if (maxPrice.contains("元")) {
                                mHelpMeFindHouseCommitEntity.maxPrice = Integer.parseInt(maxPrice.replace("元", ""));
                            } else {
                                mHelpMeFindHouseCommitEntity.maxPrice = 99999999;
                            }
                            mHelpMeFindHouseCommitEntity.maxPriceStr = maxPrice;

                            mTvZfPriceLow.setText(minPrice);
                            mTvZfPriceHigh.setText(maxPrice);
                        }
                    });
            findHouseSelectPriceZfFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
        } else if (v.getId() == R.id.tv_price_low || v.getId() == R.id.tv_price_high) {


            // The purchase price picker follows the same scheme as the rental one, with "万" as the
            // unit stripped before parsing. For example, "300万" becomes 300.
            final FindHouseSelectPriceFragment findHouseSelectPriceFragment = new FindHouseSelectPriceFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            findHouseSelectPriceFragment.setArguments(bundle);
            findHouseSelectPriceFragment.setSelectPriceCallBack(
                    new FindHouseSelectPriceFragment.SelectPriceCallBack() {
                        @Override
                        public void callBack(int minIndex, int maxIndex, String minPrice, String maxPrice) {

                            if (minPrice.contains("万")) {
                                mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(minPrice.replace("万", ""));
                            } else {
                                mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(minPrice);
                            }
                            mHelpMeFindHouseCommitEntity.minPriceStr = minPrice;
                            if (maxPrice.contains("万")) {
                                mHelpMeFindHouseCommitEntity.maxPrice = Integer.parseInt(maxPrice.replace("万", ""));
                            } else {
                                mHelpMeFindHouseCommitEntity.maxPrice = 99999999;
                            }
                            mHelpMeFindHouseCommitEntity.maxPriceStr = maxPrice;

                            mTvPriceLow.setText(minPrice);
                            mTvPriceHigh.setText(maxPrice);
                        }
                    });
            findHouseSelectPriceFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
        } else if (v.getId() == R.id.tv_area || v.getId() == R.id.tv_zf_area) {
            // The entity is first converted into an index map only when it has an area code or
            // subway id but no mSelectedMap yet. Once initAreaSelData stores the map, later taps
            // open the picker directly. The mapEmpty line already dereferences the entity, so the
            // null test in isFirst does not guard it.
            boolean isFirst = mHelpMeFindHouseCommitEntity != null;
            boolean mapEmpty = (mHelpMeFindHouseCommitEntity.mSelectedMap == null || mHelpMeFindHouseCommitEntity.mSelectedMap.size() == 0);
            boolean areaNotEmpty = TextUtil.isValidate(mHelpMeFindHouseCommitEntity.areaCode) || TextUtil.isValidate(mHelpMeFindHouseCommitEntity.subwayId);
            if (isFirst && mapEmpty && areaNotEmpty) {
                initAreaSelData();
            } else {
                toFindHouseSelectAreaFragment();
            }
        } else if (v.getId() == R.id.tv_commit) {
            // The keyboard is hidden and getValueBySort runs before the entity is put into the
            // intent, so the returned entity carries the current tag, budget and remark
            // selections. Only this path sets a result. The return button finishes without one,
            // which leaves the activity's default RESULT_CANCELED with no data.
            KeyBoardUtil.hideInput(this);
            getValueBySort();
            Intent intent = new Intent();
            intent.putExtra("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            setResult(10000, intent);
            finish();
        } else if (v.getId() == R.id.tv_sf_pg) {
            Bundle bundle = new Bundle();
            // The assessment page is opened in CommonH5Activity. The URL is built from
            // Api.WAPS_HOST plus a fixed path, and the title is fixed.
            bundle.putString("url", Api.WAPS_HOST + "/wap/bh/city?showShare=true");
            bundle.putString("title", "购房评估");
            CommonH5Activity.start(this, bundle, true);
        }

    }

    /**
     * 拼接提交到需求单的参数对象
     */
    private void getValueBySort() {

        // Writes each tag group back into the entity in the same way. The selected indexes are
        // sorted ascending, so the output follows option order rather than tap order. The option
        // names are joined with "、" for display, and the option valueStr values are joined with
        // "@" as ids. The selected tag names are also kept for the next restore. An empty or null
        // selection clears the display and id strings to "" and the name list to null.
        if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {//租房
            // 房屋状况
            List<Integer> jiacheng2 = mTlZfHouseSateTagView.getSelectTagsIndex();
            // Example: taps on options 3 then 1 give [3, 1], which sorts to [1, 3]. The display
            // string becomes name1 + "、" + name3 and the ids become value1 + "@" + value3. The
            // last element gets no separator.
            if (jiacheng2 != null && jiacheng2.size() > 0) {
                Collections.sort(jiacheng2);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < jiacheng2.size(); i++) {
                    if (i == jiacheng2.size() - 1) {
                        valueStr += zfHouseState.get(jiacheng2.get(i)).name;
                        ids += zfHouseState.get(jiacheng2.get(i)).valueStr;
                    } else {
                        valueStr += zfHouseState.get(jiacheng2.get(i)).name + "、";
                        ids += zfHouseState.get(jiacheng2.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.zfHouseStateShowStr = valueStr;
                // The tag-name list is what initZfTagView uses to re-select these tags on the next
                // visit.
                mHelpMeFindHouseCommitEntity.zfHouseStateTags = mTlZfHouseSateTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.zfHouseStateIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.zfHouseStateShowStr = "";
                mHelpMeFindHouseCommitEntity.zfHouseStateTags = null;
                mHelpMeFindHouseCommitEntity.zfHouseStateIds = "";
            }

            //房屋配备
            List<Integer> jiacheng1 = mTlZfFeatureTagView.getSelectTagsIndex();
            if (jiacheng1 != null && jiacheng1.size() > 0) {
                Collections.sort(jiacheng1);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < jiacheng1.size(); i++) {
                    if (i == jiacheng1.size() - 1) {
                        valueStr += zfFeature.get(jiacheng1.get(i)).name;
                        ids += zfFeature.get(jiacheng1.get(i)).valueStr;
                    } else {
                        valueStr += zfFeature.get(jiacheng1.get(i)).name + "、";
                        ids += zfFeature.get(jiacheng1.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.zfFeatureShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.zfFeatureTags = mTlZfFeatureTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.zfFeatureIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.zfFeatureShowStr = "";
                mHelpMeFindHouseCommitEntity.zfFeatureTags = null;
                mHelpMeFindHouseCommitEntity.zfFeatureIds = "";
            }

            //租房-面积
            List<Integer> code = mTlZfMainJiTagView.getSelectTagsIndex();
            if (code != null && code.size() > 0) {
                Collections.sort(code);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < code.size(); i++) {
                    if (i == code.size() - 1) {
                        valueStr += zfMainJi.get(code.get(i)).name;
                        ids += zfMainJi.get(code.get(i)).valueStr;
                    } else {
                        valueStr += zfMainJi.get(code.get(i)).name + "、";
                        ids += zfMainJi.get(code.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.mianJiZfShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.mianJiZfSelectedTags = mTlZfMainJiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.mianJiZfIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.mianJiZfShowStr = "";
                mHelpMeFindHouseCommitEntity.mianJiZfSelectedTags = null;
                mHelpMeFindHouseCommitEntity.mianJiZfIds = "";
            }


            //户型

            List<Integer> huxingType = mTlZfTypeTagView.getSelectTagsIndex();
            if (huxingType != null && huxingType.size() > 0) {
                Collections.sort(huxingType);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < huxingType.size(); i++) {
                    if (i == huxingType.size() - 1) {
                        valueStr += zfType.get(huxingType.get(i)).name;
                        ids += zfType.get(huxingType.get(i)).valueStr;
                    } else {
                        valueStr += zfType.get(huxingType.get(i)).name + "、";
                        ids += zfType.get(huxingType.get(i)).valueStr + "@";
                    }
                }

                mHelpMeFindHouseCommitEntity.zfTypeShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.zfTypeList = mTlZfTypeTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.zfType = ids;

            } else {
                mHelpMeFindHouseCommitEntity.zfTypeShowStr = "";
                mHelpMeFindHouseCommitEntity.zfTypeList = null;
                mHelpMeFindHouseCommitEntity.zfType = "";
            }
        } else {
            //付款方式
            if (rbZj.isChecked()) {
                mHelpMeFindHouseCommitEntity.ysType = 2;
            } else {
                mHelpMeFindHouseCommitEntity.ysType = 1;
            }

            List<Integer> chengshu = mTlSfTagView.getSelectTagsIndex();
            if (chengshu != null && chengshu.size() > 0) {
                // Only the first selected down-payment index is read, and any further selections
                // are ignored. Its name becomes chengshuShowStr, which initTagView uses for the
                // restore, and its value becomes firstPayRate.
                mHelpMeFindHouseCommitEntity.chengshuShowStr = sfYs.get(chengshu.get(0)).name;
                mHelpMeFindHouseCommitEntity.firstPayRate = sfYs.get(chengshu.get(0)).valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.chengshuShowStr = "";
                mHelpMeFindHouseCommitEntity.firstPayRate = "";
            }

            //购房需求
            List<Integer> xuqiu = mTlHouseDemandTagView.getSelectTagsIndex();
            if (xuqiu != null && xuqiu.size() > 0) {
                Collections.sort(xuqiu);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < xuqiu.size(); i++) {
                    if (i == xuqiu.size() - 1) {
                        valueStr += houseDemand.get(xuqiu.get(i)).name;
                        ids += houseDemand.get(xuqiu.get(i)).valueStr;
                    } else {
                        valueStr += houseDemand.get(xuqiu.get(i)).name + "、";
                        ids += houseDemand.get(xuqiu.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.demandShowStr = valueStr;
                // demandList is saved here, but the next restore reads demandShowStr instead.
                mHelpMeFindHouseCommitEntity.demandList = mTlHouseDemandTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.demandIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.demandShowStr = "";
                mHelpMeFindHouseCommitEntity.demandList = null;
                mHelpMeFindHouseCommitEntity.demandIds = "";
            }

            //备注
            String other = edOther.getText().toString();
            // An empty remark is stored as "", overwriting any earlier remark.
            if (!TextUtils.isEmpty(other)) {
                mHelpMeFindHouseCommitEntity.beizhuShowStr = other;
            } else {
                mHelpMeFindHouseCommitEntity.beizhuShowStr = "";
            }


            //居室
            List<Integer> juShiType = mTlJushiTagView.getSelectTagsIndex();
            if (juShiType != null && juShiType.size() > 0) {
                Collections.sort(juShiType);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < juShiType.size(); i++) {
                    if (i == juShiType.size() - 1) {
                        valueStr += huxings.get(juShiType.get(i)).name;
                        ids += huxings.get(juShiType.get(i)).valueStr;
                    } else {
                        valueStr += huxings.get(juShiType.get(i)).name + "、";
                        ids += huxings.get(juShiType.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.juShiShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.juShiSelectedTags = mTlJushiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.juShiIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.juShiShowStr = "";
                mHelpMeFindHouseCommitEntity.juShiSelectedTags = null;
                mHelpMeFindHouseCommitEntity.juShiIds = "";
            }

            //面积
            List<Integer> mianJiType = mTlMianjiTagView.getSelectTagsIndex();
            if (mianJiType != null && mianJiType.size() > 0) {
                Collections.sort(mianJiType);
                String valueStr = "";
                String ids = "";
                for (int i = 0; i < mianJiType.size(); i++) {
                    if (i == mianJiType.size() - 1) {
                        valueStr += mianjis.get(mianJiType.get(i)).name;
                        ids += mianjis.get(mianJiType.get(i)).valueStr;
                    } else {
                        valueStr += mianjis.get(mianJiType.get(i)).name + "、";
                        ids += mianjis.get(mianJiType.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.mianJiShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.mianJiSelectedTags = mTlMianjiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.mianJiIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.mianJiShowStr = "";
                mHelpMeFindHouseCommitEntity.mianJiSelectedTags = null;
                mHelpMeFindHouseCommitEntity.mianJiIds = "";
            }

            //偏好
            List<Integer> pianHao = mTlPianhaoTagView.getSelectTagsIndex();
            if (pianHao != null && pianHao.size() > 0) {
                Collections.sort(pianHao);
                String valueStr = "";
                String ids = "";
                // The preference list chosen here must match the one chosen in initTagView,
                // because the indexes refer to the list that built the tags.
                if (mHelpMeFindHouseCommitEntity.type.equals("esf")) {
                    for (int i = 0; i < pianHao.size(); i++) {
                        if (i == pianHao.size() - 1) {
                            valueStr += esfPianHaos.get(pianHao.get(i)).name;
                            ids += esfPianHaos.get(pianHao.get(i)).valueStr;
                        } else {
                            valueStr += esfPianHaos.get(pianHao.get(i)).name + "、";
                            ids += esfPianHaos.get(pianHao.get(i)).valueStr + "@";
                        }
                    }
                } else {
                    // In the new-house branch, an exception inside the loop is swallowed. Whatever
                    // was appended before it is still stored as the display and id strings.
                    try {
                        for (int i = 0; i < pianHao.size(); i++) {
                            if (i == pianHao.size() - 1) {
                                valueStr += xfPianHaos.get(pianHao.get(i)).name;
                                ids += xfPianHaos.get(pianHao.get(i)).valueStr;
                            } else {
                                valueStr += xfPianHaos.get(pianHao.get(i)).name + "、";
                                ids += xfPianHaos.get(pianHao.get(i)).valueStr + "@";
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                mHelpMeFindHouseCommitEntity.pianHaoShowStr = valueStr;
                mHelpMeFindHouseCommitEntity.pianHaoSelectedTags = mTlPianhaoTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.pianHaoIds = ids;
            } else {
                mHelpMeFindHouseCommitEntity.pianHaoShowStr = "";
                mHelpMeFindHouseCommitEntity.pianHaoSelectedTags = null;
                mHelpMeFindHouseCommitEntity.pianHaoIds = "";
            }
        }

    }

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        // Loads the area and subway data for the entity's cityCode. It passes the application
        // context, which outlives this activity.
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode);
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        // Both lists are replaced by reference. The area picker and initAreaSelData read them
        // later, so a tap on the area label before this point works with the initial empty lists.
        mCityInfoList = data.areaInfo;
        mSubwayInfoList = data.subwayInfo;

    }

    /**
     * Nothing is released, and the last delivered lists are kept.
     */
    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    //处理传递过来的code
    private void initAreaSelData() {
        // Turns the entity's stored codes into mSelectedMap, the index map the area picker appears
        // to expect. Each key is a district or line index as a string. Each value holds 1-based
        // child indexes, or a single "0" when no child matched. The work runs on a plain thread,
        // and the picker opens afterwards on the UI thread.
        if (errorViewUtil != null) {
            errorViewUtil.onShowLoading();
        }
        new Thread() {
            public void run() {
                List<String> codeL = new ArrayList<String>();
                LinkedHashMap<String, List<String>> selMap = new LinkedHashMap<String, List<String>>();
                // The area path is taken when districtPositionName is "区域"; any other value takes
                // the subway path. districtPositionName must not be null, since equals is called
                // on it.
                if (mHelpMeFindHouseCommitEntity.districtPositionName.equals("区域")) {
                    String codeStr = "";
                    // A valid aroundCityCode is appended with "@", so surrounding-city codes are
                    // treated as extra top-level districts. For example, areaCode "c1" and
                    // aroundCityCode "c2" give "c1@c2", which becomes the list [c1, c2].
                    codeStr = mHelpMeFindHouseCommitEntity.areaCode + (TextUtil.isValidate(mHelpMeFindHouseCommitEntity.aroundCityCode) ? ("@" + mHelpMeFindHouseCommitEntity.aroundCityCode) : "");
                    if (codeStr.contains("@")) {
                        String[] codes = codeStr.split("@");
                        for (int i = 0; i < codes.length; i++) {
                            // Duplicate codes are skipped, so each district is matched only once.
                            if (!codeL.contains(codes[i])) {
                                codeL.add(codes[i]);
                            }
                        }
                    } else {
                        codeL.add(codeStr);
                    }

                    // The child codes are split the same way. An invalid or empty placeCodes gives
                    // an empty array, so every matched district ends up with just "0".
                    String[] subCodes = null;
                    if (TextUtil.isValidate(mHelpMeFindHouseCommitEntity.placeCodes)) {
                        if (mHelpMeFindHouseCommitEntity.placeCodes.contains("@")) {
                            subCodes = mHelpMeFindHouseCommitEntity.placeCodes.split("@");
                        } else {
                            subCodes = new String[]{mHelpMeFindHouseCommitEntity.placeCodes};
                        }
                    } else {
                        subCodes = new String[]{};
                    }
                    for (String code : codeL) {
                        if (mCityInfoList != null) {
                            for (int i = 0; i < mCityInfoList.size(); i++) {
                                AreaRecord areaRecord = mCityInfoList.get(i);
                                if (code.equals(areaRecord.getCode())) {
                                    List<String> subIndexList = new ArrayList<String>();
                                    if (subCodes != null) {
                                        int length = subCodes.length;
                                        // Every child code is tested against this district's
                                        // children, and codes that belong to other districts
                                        // simply find no match. hasF records whether any child of
                                        // this district was matched.
                                        boolean hasF = false;
                                        for (int j = 0; j < length; j++) {
                                            String noSelPlaceIndex = subCodes[j];
                                            if (areaRecord.getChildRegions() != null) {
                                                for (int p = 0; p < areaRecord.getChildRegions().size(); p++) {
                                                    if (noSelPlaceIndex.equals(areaRecord.getChildRegions().get(p).getCode())) {
                                                        // The stored index is one-based because "0" is
                                                        // reserved for "no child selected". With children
                                                        // [p1, p2] and placeCodes "p2", the entry is "2".
                                                        subIndexList.add(String.valueOf(p + 1));
                                                        hasF = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (!hasF) {
                                            subIndexList.add("0");
                                        }
                                    } else {
                                        subIndexList.add("0");
                                    }
                                    // For "xf" the district key is shifted by one, and for other
                                    // types the raw index is used. With districts [d0, d1] and
                                    // areaCode "d1", the key is "2" for xf and "1" otherwise.
                                    selMap.put(mHelpMeFindHouseCommitEntity.type.equals("xf") ? String.valueOf(i + 1) : String.valueOf(i), subIndexList);
                                }
                            }
                        }
                    }

                } else {
                    //处理subwayId
                    if (mHelpMeFindHouseCommitEntity.subwayId.contains("@")) {
                        String[] codes = mHelpMeFindHouseCommitEntity.subwayId.split("@");
                        for (int i = 0; i < codes.length; i++) {
                            if (!codeL.contains(codes[i])) {
                                codeL.add(codes[i]);
                            }
                        }
                    } else {
                        // Subway ids are deduplicated and split on "@" just like area codes. The
                        // subwayId must be non-null on this path.
                        codeL.add(mHelpMeFindHouseCommitEntity.subwayId);
                    }

                    String[] subCodes = null;
                    if (TextUtil.isValidate(mHelpMeFindHouseCommitEntity.subStationIds)) {
                        if (mHelpMeFindHouseCommitEntity.subStationIds.contains("@")) {
                            subCodes = mHelpMeFindHouseCommitEntity.subStationIds.split("@");
                        } else {
                            subCodes = new String[]{mHelpMeFindHouseCommitEntity.subStationIds};
                        }
                    } else {
                        subCodes = new String[]{};
                    }
                    for (String code : codeL) {
                        if (mSubwayInfoList != null) {
                            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                                SubwayRecord subwayRecord = mSubwayInfoList.get(i);
                                // Line and station ids are numeric, so they are compared as
                                // strings against the stored codes.
                                if (code.equals(String.valueOf(subwayRecord.getId()))) {
                                    List<String> subIndexList = new ArrayList<String>();
                                    if (subCodes != null) {
                                        int length = subCodes.length;
                                        boolean hasF = false;
                                        for (int j = 0; j < length; j++) {
                                            String noSelPlaceIndex = subCodes[j];
                                            if (subwayRecord.getSubwayStations() != null) {
                                                for (int p = 0; p < subwayRecord.getSubwayStations().size(); p++) {
                                                    if (noSelPlaceIndex.equals(String.valueOf(subwayRecord.getSubwayStations().get(p).getId()))) {
                                                        subIndexList.add(String.valueOf(p + 1));
                                                        hasF = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (!hasF) {
                                            subIndexList.add("0");
                                        }
                                    } else {
                                        subIndexList.add("0");
                                    }
                                    // Subway keys always use the raw line index, with no
                                    // type-dependent shift.
                                    selMap.put(String.valueOf(i), subIndexList);
                                }
                            }
                        }

                    }


                }

                // The map is written from the worker thread. It reaches the picker through the
                // entity that toFindHouseSelectAreaFragment puts into the bundle. Because of it,
                // the conversion is skipped on later taps.
                mHelpMeFindHouseCommitEntity.mSelectedMap = selMap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the UI thread, the loading view is closed before the picker is
                        // shown.
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                        toFindHouseSelectAreaFragment();
                    }
                });
            }
        }.start();

    }

    private void toFindHouseSelectAreaFragment() {
        // Hands the picker both city lists, the entity, whether the type is "xf" and multi-select
        // mode. The xf flag matches the one-based district keys that initAreaSelData builds for
        // "xf".
        final FindHouseSelectAreaFragment findHouseSelectAreaFragment = new FindHouseSelectAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mAreaInfoList", mCityInfoList);
        bundle.putParcelableArrayList("mSubwayInfoList", mSubwayInfoList);
        bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
        bundle.putBoolean("isXF", mHelpMeFindHouseCommitEntity.type.equals("xf"));
        bundle.putBoolean("isAreaMoreSel", true);
        findHouseSelectAreaFragment.setArguments(bundle);

        findHouseSelectAreaFragment.setSelectAreaCallBack(new FindHouseSelectAreaFragment.SelectAreaCallBack() {
            @Override
            public void callBack(HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity) {
                // The activity's entity is replaced with the one the picker returns. Later price
                // edits, getValueBySort and the commit intent all work on that object.
                HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity = mHelpMeFindHouseCommitEntity;
                //回调回来从新初始化区域
                if ("zf".equals(HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity.type)) {
                    // An empty areaShowStr is shown as "不限". Rental and purchase each update their
                    // own area label.
                    if (!TextUtils.isEmpty(HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity.areaShowStr)) {
                        mTvZfArea.setText(HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity.areaShowStr);
                    } else {
                        mTvZfArea.setText("不限");
                    }
                } else {
                    if (!TextUtils.isEmpty(HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity.areaShowStr)) {
                        mTvArea.setText(HelpMeFindHouseUpdateActivity.this.mHelpMeFindHouseCommitEntity.areaShowStr);
                    } else {
                        mTvArea.setText("不限");
                    }
                }
            }
        });

        findHouseSelectAreaFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }
}
