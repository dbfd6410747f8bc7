/*
 * Shows the detail page of a new-building project from an entity passed in the launching intent,
 * and routes the user to phone, chat or consult channels. onCreate reads the entity into
 * mXFBaseInfoVOEntity. initView then binds the views and fills the intro text, the layout tabs,
 * the info rows and the bottom agent bar from that one shared field. Contact and layout-collection
 * actions check login first. When the user is logged out, they save a loginType (plus the agent,
 * consult type or message) and open a half login, and onLoginSuccess replays the saved action.
 * Chat paths also make sure the router-provided ImChatCallback is logged in to IM before opening a
 * chat or posting a consult request.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFHuXingAdapter;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 新房楼盘详情
 */
public class XFInfoActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * Read once from the intent extra "xfentity" and shared by every render, click and contact
     * method. It is null when the extra is absent, so most entry points check it before reading
     * fields.
     */
    private XFDetailEntity mXFBaseInfoVOEntity;

    private ImageView mIvReturn;
    private TextView mTvTitle;
    /**
     * Seven basic-info rows filled by refreshBasicInfo from baseInfo.name, tgName, openDate,
     * checkInDate, rightTime, address and devCompany, in that order.
     */
    private TextView mTvBasicInfo1;
    private TextView mTvBasicInfo2;
    private TextView mTvBasicInfo3;
    private TextView mTvBasicInfo4;
    private TextView mTvBasicInfo5;
    private TextView mTvBasicInfo6;
    private TextView mTvBasicInfo7;
    /**
     * Sales rows: rows 1 and 2 show saleStatus and avgPrice; rows 3 and 4 show combined
     * "value(scope)" text for first and monthly payment.
     */
    private TextView mTvSalementInfo1;
    private TextView mTvSalementInfo2;
    private TextView mTvSalementInfo3;
    private TextView mTvSalementInfo4;
    private TextView mTvHouseTypeTitle;
    private RecyclerView mListHouseType;
    private TextView mTvBuildingContent;
    private TextView mTvBuildingSwitch;
    /**
     * Eleven building rows filled from baseInfo authDate through archStructure in
     * refreshBasicInfo.
     */
    private TextView mTvBuildingInfo1;
    private TextView mTvBuildingInfo2;
    private TextView mTvBuildingInfo3;
    private TextView mTvBuildingInfo4;
    private TextView mTvBuildingInfo5;
    private TextView mTvBuildingInfo6;
    private TextView mTvBuildingInfo7;
    private TextView mTvBuildingInfo8;
    private TextView mTvBuildingInfo9;
    private TextView mTvBuildingInfo10;
    private TextView mTvBuildingInfo11;

    /**
     * Eight rows filled from baseInfo managePrice through gasType in refreshBasicInfo.
     */
    private TextView mTvWuyeInfo1;
    private TextView mTvWuyeInfo2;
    private TextView mTvWuyeInfo3;
    private TextView mTvWuyeInfo4;
    private TextView mTvWuyeInfo5;
    private TextView mTvWuyeInfo6;
    private TextView mTvWuyeInfo7;
    private TextView mTvWuyeInfo8;
    /**
     * Phone button whose click runs onTelPhone. The sibling mLyXfIm label is renamed in
     * updateBottomAgent when the project has a positive tgId.
     */
    private TextView mLyXfPhone;
    private TextView mLyXfIm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initView, because every refresh call inside initView reads
        // the entity it loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_xfinfo);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        // Returns null when the extra is missing. In that case the intro section is hidden, the
        // layout section is never built, and the info rows keep the text from the layout file.
        mXFBaseInfoVOEntity = getIntent().getParcelableExtra("xfentity");
    }

    /**
     * Hosts the layout-type tabs built in refreshHuxing. It has no ViewPager behind it, so tab
     * switching is driven by the title clicks.
     */
    private MagicIndicator mHouseTypeMagicIndicator;

    private void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mTvTitle = findViewById(R.id.tv_title);
        mTvBasicInfo1 = (TextView) findViewById(R.id.tv_basic_info1);
        mTvBasicInfo2 = (TextView) findViewById(R.id.tv_basic_info2);
        mTvBasicInfo3 = (TextView) findViewById(R.id.tv_basic_info3);
        mTvBasicInfo4 = (TextView) findViewById(R.id.tv_basic_info4);
        mTvBasicInfo5 = (TextView) findViewById(R.id.tv_basic_info5);
        mTvBasicInfo6 = (TextView) findViewById(R.id.tv_basic_info6);
        mTvBasicInfo7 = (TextView) findViewById(R.id.tv_basic_info7);

        mTvSalementInfo1 = (TextView) findViewById(R.id.tv_salement_info1);
        mTvSalementInfo2 = (TextView) findViewById(R.id.tv_salement_info2);
        mTvSalementInfo3 = (TextView) findViewById(R.id.tv_salement_info3);
        mTvSalementInfo4 = (TextView) findViewById(R.id.tv_salement_info4);

        mTvHouseTypeTitle = (TextView) findViewById(R.id.tv_housetype_title);
        mListHouseType = (RecyclerView) findViewById(R.id.list_house_type);
        mHouseTypeMagicIndicator = (MagicIndicator) findViewById(R.id.indicator_house_type);
        mTvBuildingContent = (TextView) findViewById(R.id.tv_building_content);
        mTvBuildingSwitch = (TextView) findViewById(R.id.tv_building_switch);

        mTvBuildingInfo1 = (TextView) findViewById(R.id.tv_building_info1);
        mTvBuildingInfo2 = (TextView) findViewById(R.id.tv_building_info2);
        mTvBuildingInfo3 = (TextView) findViewById(R.id.tv_building_info3);
        mTvBuildingInfo4 = (TextView) findViewById(R.id.tv_building_info4);
        mTvBuildingInfo5 = (TextView) findViewById(R.id.tv_building_info5);
        mTvBuildingInfo6 = (TextView) findViewById(R.id.tv_building_info6);
        mTvBuildingInfo7 = (TextView) findViewById(R.id.tv_building_info7);
        mTvBuildingInfo8 = (TextView) findViewById(R.id.tv_building_info8);
        mTvBuildingInfo9 = (TextView) findViewById(R.id.tv_building_info9);
        mTvBuildingInfo10 = (TextView) findViewById(R.id.tv_building_info10);
        mTvBuildingInfo11 = (TextView) findViewById(R.id.tv_building_info11);

        mTvWuyeInfo1 = (TextView) findViewById(R.id.tv_wuye_info1);
        mTvWuyeInfo2 = (TextView) findViewById(R.id.tv_wuye_info2);
        mTvWuyeInfo3 = (TextView) findViewById(R.id.tv_wuye_info3);
        mTvWuyeInfo4 = (TextView) findViewById(R.id.tv_wuye_info4);
        mTvWuyeInfo5 = (TextView) findViewById(R.id.tv_wuye_info5);
        mTvWuyeInfo6 = (TextView) findViewById(R.id.tv_wuye_info6);
        mTvWuyeInfo7 = (TextView) findViewById(R.id.tv_wuye_info7);
        mTvWuyeInfo8 = (TextView) findViewById(R.id.tv_wuye_info8);

        mLyXfPhone = findViewById(R.id.es_house_detail_txt_tel_phone);
        mLyXfIm = findViewById(R.id.tv_house_detail_txt_consult);

        // These bottom-bar fields are declared further down the class. They must be bound here
        // before the click listeners below are attached.
        lyNklHouse = (LinearLayout) findViewById(R.id.ly_house_detail_txt_consult);
        ivNklHouse = (ImageView) findViewById(R.id.iv_house_detail_txt_consult);
        lyConsultTip = (LinearLayout) findViewById(R.id.ly_consult_tip);

        lyDetailNormalBottom = findViewById(R.id.ly_house_detail_nomarl_layout);
        lyDetail400Bottom = findViewById(R.id.ly_house_detail_400);
        clAgent = findViewById(R.id.cl_agent);
        tvAgentName = (TextView) findViewById(R.id.tv_name);
        ivAgentHead = (ImageView) findViewById(R.id.iv_agent);
        tvAgentScore = (TextView) findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = (TextView) findViewById(R.id.tv_scroce_below);
        ivAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        tvAgentTag = (TextView) findViewById(R.id.tv_education_tag);

        // Only these six views use the activity as click listener. clAgent gets its own listener
        // in updateBottomAgent, and only when an agent is available.
        mIvReturn.setOnClickListener(this);
        mTvBuildingSwitch.setOnClickListener(this);
        mLyXfPhone.setOnClickListener(this);
        lyNklHouse.setOnClickListener(this);
        ivAgentCard.setOnClickListener(this);
        lyDetail400Bottom.setOnClickListener(this);

        //楼盘简介
        refreshBuildingIntroduce();
        //楼盘户型预设信息
        if (mXFBaseInfoVOEntity != null) {
            // refreshHuxing checks only its list argument, so the entity null check has to happen
            // here.
            refreshHuxing(mXFBaseInfoVOEntity.layoutList);
        }
        //楼盘基本信息
        refreshBasicInfo();
        //置业顾问
        updateBottomAgent();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from LoginResultManager's observers, which goToHalfLogin is given
        // as listener, so a login result cannot call back into a destroyed page.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to DSAgent before the view id is branched on.
        DSAgent.onClickView(view);
        if (view.getId() == R.id.iv_return) {
            finish();
        } else if (view.getId() == R.id.tv_building_switch) { //楼盘简介点击收起/查看详情
            // Toggle rule: a max-line value of 3 or less counts as collapsed and is expanded to
            // Integer.MAX_VALUE, and anything else collapses back to 3. For example, 3 becomes
            // MAX_VALUE, and the next tap gives 3. The switch text is not changed here; the layout
            // listener from refreshBuildingIntroduce updates it after the relayout.
            if (mTvBuildingContent.getMaxLines() <= 3) {
                mTvBuildingContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                mTvBuildingContent.setMaxLines(3);
            }
        } else if (view.getId() == R.id.es_house_detail_txt_tel_phone) { //拨打电话
            // onTelPhone reads agentList without its own null check, so a null entity has to stop
            // the phone tap here.
            if (mXFBaseInfoVOEntity == null) {
                return;
            }
            // The statistics event needs baseInfo for the city code. The call itself still
            // proceeds when baseInfo is null.
            if (mXFBaseInfoVOEntity.baseInfo != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                params.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                StatisticUtil.onSpecialEvent("A10782720", params);
            }
            onTelPhone();
            return;
        } else if (view.getId() == R.id.ly_house_detail_txt_consult) { //在线咨询
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                params.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                StatisticUtil.onSpecialEvent("A01373696", params);
            }

            // Agent chat is chosen only when tgId is positive and at least one agent exists. It
            // uses the first agent with consult type 4. Otherwise the generic project consult flow
            // runs with the same greeting.
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                goToConstactAgent(mXFBaseInfoVOEntity.agentList.get(0), "esf_consult", 4, "你好，我想了解一下这个楼盘的详细信息。");
            } else {
                gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的详细信息。");
            }
        } else if (view.getId() == R.id.iv_agent_card) {//点击经纪人证书
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                AgentEntity entity = mXFBaseInfoVOEntity.agentList.get(0);
                if (entity != null) {
                    Bundle bundle = new Bundle();
                    // Builds the certificate page from the H5 host and the first agent's workerId.
                    // For example, workerId "123" gives host +
                    // "/wap/agent/agentQualification/123.html". Sharing is turned off for this
                    // page.
                    bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", entity.workerId));
                    bundle.putString("title", "经纪人执业认证");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            }
        } else if (view.getId() == R.id.ly_house_detail_400) {//点击拨打400电话
            // Dials the number from the tell_phone_400 string resource. It is passed in the same
            // argument slot that onTelPhone uses for an agent's mobile.
            CommonUtils.onCallAgentPhone(XFInfoActivity.this, "", "", this.getString(R.string.tell_phone_400), "");
        }
    }

    private void refreshBasicInfo() {
        // With no entity or no baseInfo, nothing is written, and the title and all rows keep their
        // layout text.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            // The title prefers tgName and falls back to name when tgName is null or empty.
            // startChat applies the same rule to the chat card title.
            String title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName
                    : mXFBaseInfoVOEntity.baseInfo.name;
            mTvTitle.setText(title);
            mTvBasicInfo1.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.name));
            mTvBasicInfo2.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.tgName));
            mTvBasicInfo3.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.openDate));
            mTvBasicInfo4.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.checkInDate));
            mTvBasicInfo5.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.rightTime));
            mTvBasicInfo6.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.address));
            mTvBasicInfo7.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.devCompany));
            mTvSalementInfo1.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.saleStatus));
            mTvSalementInfo2.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.avgPrice));
            // First payment is shown only when both parts are non-empty, as "amount(scope)". For
            // example, firstPay "30万" with firstPayScope "3成" gives "30万(3成)". If either part is
            // missing, the row shows "─".
            if (TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.firstPay)
                    || TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.firstPayScope)) {
                mTvSalementInfo3.setText("─");
            } else {
                mTvSalementInfo3.setText(String.format("%s(%s)", mXFBaseInfoVOEntity.baseInfo.firstPay, mXFBaseInfoVOEntity.baseInfo.firstPayScope));
            }

            // Monthly payment follows the same both-or-dash rule as first payment, using monthPay
            // and monthPayScope.
            if (TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.monthPay)
                    || TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.monthPayScope)) {
                mTvSalementInfo4.setText("─");
            } else {
                mTvSalementInfo4.setText(String.format("%s(%s)", mXFBaseInfoVOEntity.baseInfo.monthPay, mXFBaseInfoVOEntity.baseInfo.monthPayScope));
            }
            mTvBuildingInfo1.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.authDate));
            mTvBuildingInfo2.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.finishDate));
            mTvBuildingInfo3.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.landProperty));
            mTvBuildingInfo4.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.numberPlan));
            mTvBuildingInfo5.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.greenRate));
            mTvBuildingInfo6.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.plotRate));
            mTvBuildingInfo7.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.archStyle));
            mTvBuildingInfo8.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.towers));
            mTvBuildingInfo9.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.projectArea));
            mTvBuildingInfo10.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.landArea));
            mTvBuildingInfo11.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.archStructure));

            mTvWuyeInfo1.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.managePrice));
            mTvWuyeInfo2.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.manageCompany));
            mTvWuyeInfo3.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.isClosed));
            mTvWuyeInfo4.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.parkingNumber));
            mTvWuyeInfo5.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.parkingPrice));
            mTvWuyeInfo6.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.waterType));
            mTvWuyeInfo7.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.electricType));
            mTvWuyeInfo8.setText(StringUtils.getXFDetailString(mXFBaseInfoVOEntity.baseInfo.gasType));
        }
    }

    /**
     * 刷新楼盘详情
     */
    private void refreshBuildingIntroduce() {
        // The intro is rendered as HTML only when baseInfo.introduce is non-empty. Otherwise the
        // whole intro block is hidden.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.introduce)) {
            mTvBuildingContent.setText(Html.fromHtml(mXFBaseInfoVOEntity.baseInfo.introduce));
            // Line count and ellipsis are only known after the TextView is laid out, so a global
            // layout listener inspects them. It stays registered and re-runs on later layout
            // passes, such as after onClick changes maxLines, which keeps the switch label and
            // arrow matched to the current state.
            mTvBuildingContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = mTvBuildingContent.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // The last line's ellipsis count is positive only when the text is cut
                            // there. That is the collapsed, overflowing case, so the switch offers
                            // "expand" with a down arrow.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                mTvBuildingSwitch.setText("展开查看更多");
                                mTvBuildingSwitch.setVisibility(View.VISIBLE);
                                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_arrow_down);
                                // setCompoundDrawables draws nothing useful without bounds, so
                                // they are set to the drawable's minimum width and height first.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvBuildingSwitch.setCompoundDrawables(null, null, drawable, null);
                            } else {
                                // The text is not cut, so it is either expanded or short. More
                                // than 3 lines means it was expanded and can collapse, so an up
                                // arrow is shown. For example, 5 lines shows the switch, while 2
                                // lines fits the collapsed height and hides it.
                                if (lines > 3) {
                                    mTvBuildingSwitch.setVisibility(View.VISIBLE);
                                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_arrow_up);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mTvBuildingSwitch.setCompoundDrawables(null, null, drawable, null);
                                } else {
                                    mTvBuildingSwitch.setVisibility(View.GONE);
                                }
                                mTvBuildingSwitch.setText("收起楼盘详情");
                            }
                        }
                    }
                }
            });
        } else {
            // Hides the intro container, so the placeholder text set next is not visible while the
            // block is gone.
            findViewById(R.id.ly_xfinfo_introduce).setVisibility(View.GONE);
            mTvBuildingContent.setText(getString(R.string.have_no_data));
        }
    }

    /**
     * Shared by the tab clicks, both item-click callbacks and toHuxingCollection. It stays null
     * unless refreshHuxing keeps at least one tab.
     */
    private XFHuXingAdapter xfHuXingAdapter;

    /**
     * Kept parallel with houseTypeTabContents: index i of each list belongs to the same tab. Both
     * lists are cleared and filled together in refreshHuxing.
     */
    private List<String> houseTypeTabTitles = new ArrayList<>();

    /**
     * Each element is one tab's layout list, and tab clicks swap it into the adapter.
     */
    private List<List<XFDetailEntity.LayoutListEntity>> houseTypeTabContents = new ArrayList<>();

    /**
     * Position, within the adapter's current list, of the last collection tap. It is kept in a
     * field because toHuxingCollection may read it only after a login round trip. It starts at 0.
     */
    private int currentHuXingPosition;

    /**
     * 刷新户型信息
     */
    private void refreshHuxing(List<XFDetailEntity.LayoutEntity> layouts) {
        // A null or empty list hides the whole layout section instead of building empty tabs.
        if (layouts != null && layouts.size() > 0) {
            houseTypeTabTitles.clear();
            houseTypeTabContents.clear();
            int totalLength = 0;
            for (int i = 0; i < layouts.size(); i++) {
                XFDetailEntity.LayoutEntity layoutEntity = layouts.get(i);
                // Entries with an empty typeName or null layouts are skipped entirely, which keeps
                // the two lists aligned. For example, three named entries with 2, 0 and 4 layouts
                // give three tabs and totalLength 6, and the header reads "热销户型(6)".
                if (!TextUtils.isEmpty(layoutEntity.typeName) && layoutEntity.layouts != null) {
                    houseTypeTabTitles.add(layoutEntity.typeName);
                    houseTypeTabContents.add(layoutEntity.layouts);
                    totalLength += layoutEntity.layouts.size();
                }
            }
            mTvHouseTypeTitle.setText(String.format("热销户型(%s)", String.valueOf(totalLength)));
            // The list is never null here, so the size test is what matters. If every entry was
            // skipped, no adapter or tabs are built, but the section stays visible with a count of
            // 0.
            if (houseTypeTabTitles != null && houseTypeTabTitles.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mListHouseType.setLayoutManager(linearLayoutManager);
                mListHouseType.setHasFixedSize(true);
                mListHouseType.setItemAnimator(new DefaultItemAnimator());
                mListHouseType.setNestedScrollingEnabled(false);
                // The adapter starts on the first tab's list, matching the navigator's initial
                // selection. Later tabs are swapped in through notifyDatas.
                xfHuXingAdapter = new XFHuXingAdapter(this, houseTypeTabContents.get(0));
                mListHouseType.setAdapter(xfHuXingAdapter);
                xfHuXingAdapter.setOnHouseTypeItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The position indexes the adapter's current list, which is the selected
                        // tab's layouts, not the full layout set.
                        XFDetailEntity.LayoutListEntity xfHuxingEntity = xfHuXingAdapter.getmList().get(position);
                        if (xfHuxingEntity != null) {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                                params.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                params.put("layoutId", String.valueOf(xfHuxingEntity.id));
                                StatisticUtil.onSpecialEvent("A60854528", params);
                            }
                            MinAppList goToMinAppEntity = new MinAppList();
                            // The mini-app id differs depending on whether
                            // CommonUtils.isOnLineRelease() is true or false. Icon and name are
                            // left empty, and the entity plus the layout id as a string are handed
                            // to startXFMinApp.
                            if (!CommonUtils.isOnLineRelease()) {
                                goToMinAppEntity.setId("25");
                            } else {
                                goToMinAppEntity.setId("3");
                            }
                            goToMinAppEntity.setIcon("");
                            goToMinAppEntity.setName("");

                            MinAppInitiate.getInstance().startXFMinApp(mContext, goToMinAppEntity, goToMinAppEntity.getId(), goToMinAppEntity.getIcon(), goToMinAppEntity.getName(), mXFBaseInfoVOEntity, xfHuxingEntity.id + "");
                        }
                    }

                    @Override
                    public void onViewClick(View view, int position) {
                        // A negative position is ignored before it can be used as a list index.
                        if (position < 0) {
                            return;
                        }
                        XFDetailEntity.LayoutListEntity xfHuxingEntity = xfHuXingAdapter.getmList().get(position);
                        if (view.getId() == R.id.tv_consult) {
                            // The formatted greeting reads mXFBaseInfoVOEntity.baseInfo directly.
                            // If the entity or baseInfo is null, the exception is caught and the
                            // generic layout greeting is sent through gotoConsulting instead.
                            try {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                                    AgentEntity entity = mXFBaseInfoVOEntity.agentList.get(0);
                                    // Consult type -1 marks a consult started from a layout row.
                                    // The bottom-bar consult in onClick passes 4.
                                    goToConstactAgent(entity, "esf_consult", -1,
                                            String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, xfHuxingEntity.structure, xfHuxingEntity.buildArea));
                                } else {
                                    gotoConsulting("esf_consult", String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, xfHuxingEntity.structure, xfHuxingEntity.buildArea));
                                }
                            } catch (Exception e) {
                                gotoConsulting("esf_consult", "您好，我想了解一下这个户型");
                            }
                        } else if (view.getId() == R.id.iv_collection) {
                            // hasCollection == 1 means the tap will remove the collection, so a
                            // different event is logged than for adding. Logging happens before
                            // any login or network check.
                            if (mXFBaseInfoVOEntity != null && xfHuxingEntity != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("fhId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                params.put("houseType", "3");
                                if(xfHuxingEntity.hasCollection==1){
                                    StatisticUtil.onSpecialEvent("A47483136", params);
                                }else {
                                    StatisticUtil.onSpecialEvent("A70474752", params);
                                }
                            }
                            // Saved before onHuxingCollection, because a login detour makes
                            // toHuxingCollection run later from onLoginSuccess and read this
                            // field.
                            currentHuXingPosition = position;
                            onHuxingCollection();
                        }
                    }

                    @Override
                    public void onViewClick(View view) {
                    }

                });

                // Builds one custom title view per tab. With no pager attached, selection is
                // changed by calling onPageSelected from each title's click.
                CommonNavigator mCommonNavigator = new CommonNavigator(this);
                mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // The tab count follows the title list, which refreshHuxing keeps the same
                        // length as the content list.
                        return houseTypeTabTitles == null ? 0 : houseTypeTabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFInfoActivity.this);
                        View view = LayoutInflater.from(XFInfoActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);
                        // Each title is the screen width divided by 4.5, so about four and a half
                        // tabs fit. For example, 1080 px gives 240 px per title.
                        int widthPx = DeviceUtil.getScreenWidth(BaseApplication.getInstance());
                        FrameLayout.LayoutParams xf_params = new FrameLayout.LayoutParams((int) (widthPx / 4.5), FrameLayout.LayoutParams.WRAP_CONTENT);
                        commonPagerTitleView.setContentView(view, xf_params);
                        final TextView titleText = commonPagerTitleView.findViewById(R.id.tv_title);
                        // The label is the tab name followed by its layout count in parentheses,
                        // for example a name with 3 layouts reads "name(3)".
                        titleText.setText(houseTypeTabTitles.get(index) + "(" + houseTypeTabContents.get(index).size() + ")");
                        final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int i, int i1) {
                                // Selected style: dark text, visible underline view and bold text.
                                // onDeselected reverses it and uses INVISIBLE so the underline
                                // keeps its space and the title height does not change.
                                titleText.setTextColor(Color.parseColor("#333333"));
                                vIndector.setVisibility(View.VISIBLE);
                                TextViewUtils.setBoldText(titleText, true);
                            }

                            @Override
                            public void onDeselected(int i, int i1) {
                                titleText.setTextColor(Color.parseColor("#999999"));
                                vIndector.setVisibility(View.INVISIBLE);
                                TextViewUtils.setBoldText(titleText, false);
                            }

                            @Override
                            public void onEnter(int i, int i1, float v, boolean b) {

                            }

                            @Override
                            public void onLeave(int i, int i1, float v, boolean b) {

                            }
                        });

                        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // onPageSelected updates which title is selected, which triggers
                                // the onSelected and onDeselected callbacks. The adapter is then
                                // pointed at the clicked tab's list, so positions from later item
                                // clicks refer to that list.
                                mCommonNavigator.onPageSelected(index);
                                xfHuXingAdapter.notifyDatas(houseTypeTabContents.get(index));
                            }
                        });
                        return commonPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No shared indicator is drawn; each title's own v_indector view marks the
                        // selection.
                        return null;
                    }
                });
                mHouseTypeMagicIndicator.setNavigator(mCommonNavigator);
            }
        } else {
            // Hides the whole layout section when the entity has no layouts.
            findViewById(R.id.ly_xfinfo_huxing).setVisibility(View.GONE);
        }

    }


    /**
     * 底部在线咨询
     */
    private LinearLayout lyNklHouse;
    /**
     * Bottom-bar views, bound in initView and set up by updateBottomAgent.
     */
    private LinearLayout lyConsultTip;
    private ImageView ivNklHouse;
    private View lyDetailNormalBottom;
    private View lyDetail400Bottom;
    /**
     * Set only by goToConstactAgent when login is required. onLoginSuccess replays the chat with
     * it, and gotoConsulting's IM-failure fallback dials it when present.
     */
    private AgentEntity currentClickAgent;//当前用户点击聊天的经纪人
    private View clAgent;
    private TextView tvAgentName;
    private TextView tvAgentScore;
    private TextView tvAgentScoreBelow;
    private ImageView ivAgentCard;
    private TextView tvAgentTag;
    private ImageView ivAgentHead;

    /**
     * Records which action onLoginSuccess should replay. It is set immediately before each
     * goToHalfLogin call.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 0x01;
    private static final int LOGIN_TYPE_CONSULTING = 0x03;
    private static final int LOGIN_TYPE_HUXING_COLLECTION = 0x07;
    /**
     * Consult type saved with currentClickAgent so the chat replay after login uses the same type.
     */
    private int currentConsultType;
    private int loginType;

    /**
     * Greeting saved so it survives a login or IM-login round trip. Both the login replay and the
     * IM success callback send this value.
     */
    private String mAutoSendMsg;

    /**
     * 联系楼盘
     */
    void gotoConsulting(String fromWhere, String autoSendMsg) {
        // Stored first so every later branch, including callbacks that run after login, reads the
        // same message.
        this.mAutoSendMsg = autoSendMsg;
        // A logged-out user is sent to half login with the project houseId when the entity exists,
        // or an empty id otherwise. onLoginSuccess then calls startConsulting directly.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            if (mXFBaseInfoVOEntity != null) {
                LoginResultManager.getInstance().goToHalfLogin(XFInfoActivity.this, this, fromWhere, mXFBaseInfoVOEntity.houseId + "");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(XFInfoActivity.this, this, fromWhere, "");
            }
        } else {
            // Disabled to block repeat taps while the request chain runs. It is re-enabled by the
            // no-network branch, the IM-login failure callback, startConsulting's missing-data
            // return, and both of its response handlers.
            lyNklHouse.setClickable(false);
            // The consult flow continues only when isNetWorkAvailable returns true. When it returns
            // false, the button is simply re-enabled and nothing else happens.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // When IM is already logged in, the consult starts at once. Otherwise the success
                // and failure listener is registered before imLogin is called, so it is in place
                // when the login result arrives.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(mAutoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            // The success event records the user id and IM id before the consult
                            // starts with the stored greeting.
                            params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "成功");
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            startConsulting(mAutoSendMsg);
                        }

                        @Override
                        public void onFailure(int errCode) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "0");
                            params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "错误码：" + errCode);
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            lyNklHouse.setClickable(true);
                            // Falls back to a phone consult with the agent saved by an earlier
                            // goToConstactAgent, or with empty numbers when none was saved.
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(XFInfoActivity.this, currentClickAgent.mainNum, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(XFInfoActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                lyNklHouse.setClickable(true);
            }
        }
    }

    /**
     * 获取到经纪人开始聊天
     */
    private void startConsulting(String consultTip) {
        // Callbacks from IM login or login replay can arrive after the page starts closing, so no
        // request is built then.
        if (isFinishing()) {
            return;
        }
        // Without an entity or its baseInfo there is nothing to consult about; the button is
        // re-enabled before returning.
        if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", 0);
            lyNklHouse.setClickable(true);
            return;
        }
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        // The message card uses projectId as houseId and the entity's houseId as lpId. Numeric
        // values become strings by concatenation, and the link points to the WAP page keyed by
        // houseId.
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = mXFBaseInfoVOEntity.projectId + "";
        houseMsgEntity.lpId = mXFBaseInfoVOEntity.houseId + "";
        houseMsgEntity.price = mXFBaseInfoVOEntity.baseInfo.avgPriceValue + "";
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        houseMsgEntity.title = mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = mXFBaseInfoVOEntity.baseInfo.projectAreaValue + "";
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        houseMsgEntity.consultTip = consultTip;
        // Project consults always send consult type -1, whereas startChat passes through the
        // caller's type.
        houseMsgEntity.consultType = -1;
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;

        Map<String, String> params = new HashMap<>();
        // The request type is "6" when xfStatus equals 3 and "4" for every other status.
        if (mXFBaseInfoVOEntity.xfStatus == 3) {
            params.put("type", "6");
        } else {
            params.put("type", "4");
        }
        // Both lpId and fhId are filled from projectId.
        params.put("lpId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        params.put("fhId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        // The user name falls back to the profile nickname when the stored name is empty. Phone
        // and IM user name fall back to empty strings.
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        params.put("userYxid", TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? "" : UserInfoUtil.getImUserName(mContext));
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, houseMsgEntity);
        // getKeyMap is handed the same params map that is sent next, and its return value is not
        // kept here.
        VerifyUtil.getKeyMap(XFInfoActivity.this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onResult(StartConsultingResult data) {
                if (isFinishing()) {
                    return;
                }
                // Re-enabled before any branching, so every server response, success or failure,
                // leaves the button usable.
                lyNklHouse.setClickable(true);
                if (data.success) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "true");
                    params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    params.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", params);
                    // A successful response can still carry error code "0005". It is treated as no
                    // agent responding: the server message, or a default one, is toasted and no
                    // consult page opens.
                    if (!TextUtils.isEmpty(data.errorCode) && "0005".equalsIgnoreCase(data.errorCode)) {
                        CommonUtils.toast(mContext, TextUtils.isEmpty(data.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : data.errorMsg, 2);
                        return;
                    }
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, true);

                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "false");
                    params.put("errorCode", data.errorCode);
                    params.put("msg", data.errorMsg);
                    params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    params.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", params);
                    // Failure handling by error code: an empty code shows the server message,
                    // "0001" shows the no-agent text, "0002" and "0004" show the too-frequent
                    // text, "0003" opens an existing chat, and any other code shows the server
                    // message or the default text.
                    if (TextUtils.isEmpty(data.errorCode)) {
                        CommonUtils.toast(mContext, data.errorMsg, 2);
                    } else if ("0001".equals(data.errorCode)) { //展示‘暂无经纪人应答，请稍后重试’
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(data.errorCode) || "0004".equals(data.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(data.errorCode)) {
                        // For "0003": if data is present but workerNo is empty, the consult page
                        // opens with false. If workerNo is set and differs from the user's own IM
                        // account, a direct chat opens. With null data or the user's own account,
                        // nothing more happens.
                        if (data.data != null && TextUtils.isEmpty(data.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, false);
                        } else {
                            String myAccId = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (data.data != null && !TextUtils.isEmpty(data.data.workerNo) && !myAccId.equals(data.data.workerNo)) {
                                IMUserRecord userEntity = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(XFInfoActivity.this, data.data.workerNo);
                                // When a cached IM record exists for the worker, an
                                // IMBigDataEntity with mdType 2 is saved before opening the chat
                                // with that record. Otherwise the chat is opened from the workerNo
                                // alone.
                                if (userEntity != null) {
                                    IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                    imBigDataEntity.mdType = 2;
                                    SpUtil.saveBingData(XFInfoActivity.this, imBigDataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFInfoActivity.this, userEntity);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(XFInfoActivity.this, data.data.workerNo);
                                }

                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, TextUtils.isEmpty(data.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : data.errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors follow the same path: no work if the page is finishing, the
                // button is re-enabled, a default toast is shown, and the exception text is logged
                // when one exists.
                if (isFinishing()) {
                    return;
                }
                lyNklHouse.setClickable(true);
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "false");
                if (e != null) {
                    params.put("msg", e.toString());
                }
                params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                params.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A94907904", params);
            }
        });
    }


    /**
     * Chooses the service account id by whether CommonUtils.isOnLineRelease() is true. It uses the
     * cached IM record when one exists; otherwise it builds a minimal record with that id, a fixed
     * display name and the tell_phone_400 number, then opens a direct chat carrying the house
     * message.
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        String kefuAccId;
        if (!CommonUtils.isOnLineRelease()) {
            kefuAccId = "000001";
        } else {
            kefuAccId = "445396";
        }
        IMUserRecord userEntity = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, kefuAccId);
        if (userEntity == null) {
            userEntity = new IMUserRecord();
            userEntity.setWorkNo(kefuAccId);
            userEntity.setBrokerName("示例房产客服");
            userEntity.setBrokerMobile(this.getString(R.string.tell_phone_400));
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, userEntity, houseMsgEntity);
    }


    /**
     * 点击拨电话给经纪人
     */
    private void onTelPhone() {
        // Runs only after onClick has checked the entity for null. The first agent is dialed only
        // when its state is 1, and other states show "暂时无法联系". With no agents, the tell_phone_400
        // number is dialed. An exception while reading the agent or dialing is caught and ignored,
        // so the tap then does nothing.
        if (mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
            AgentEntity item = mXFBaseInfoVOEntity.agentList.get(0);
            try {
                String num = item.mainNum;
                String extNum = item.extNum;
                String mobile = item.mobile;
                if (item.state == 1) {
                    CommonUtils.onCallAgentPhone(XFInfoActivity.this, num, extNum, mobile, item.mainExtNum);
                } else {
                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                }
            } catch (Exception e) {
            }
        } else {
            CommonUtils.onCallAgentPhone(XFInfoActivity.this, "", "", this.getString(R.string.tell_phone_400), "");
        }
    }

    /**
     * 登录回调
     */
    @Override
    public void onLoginSuccess(int code, String activityName) {
        // Login results meant for other screens are ignored. The target is matched by comparing
        // this class's full name to activityName, ignoring case.
        if (getClass().getName().equalsIgnoreCase(activityName)) {
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT: //联系经纪人
                    // The chat replay sends the fixed project greeting, not the message originally
                    // passed to goToConstactAgent.
                    startChat(currentClickAgent, currentConsultType, "你好，我想了解一下这个楼盘的详细信息。");
                    break;
                case LOGIN_TYPE_CONSULTING: //联系楼盘
                    startConsulting(mAutoSendMsg);
                    break;
                case LOGIN_TYPE_HUXING_COLLECTION:
                    // The collection replay waits 1000 ms and checks the network again before
                    // running. It passes isBack true so a layout already collected after login is
                    // left as it is instead of being removed.
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XFInfoActivity.this)) {
                                    toHuxingCollection(true);
                                }
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    }

    /**
     * 置业顾问
     */
    private void updateBottomAgent() {
        // A positive tgId switches the bottom bar to agent mode: it hides the consult icon,
        // renames the label, shows the agent card and gives the consult button weight 1. This runs
        // inside onCreate before the first layout pass, so the weight change applies without a
        // requestLayout call.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0) {
            ivNklHouse.setVisibility(View.GONE);
            mLyXfIm.setText("在线咨询");
            clAgent.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) lyNklHouse.getLayoutParams()).weight = 1;
        }
        // The agent card is filled only when a positive tgId and at least one agent are both
        // present. Otherwise fixed fallback name and score texts are used and the certificate icon
        // is hidden, while clAgent keeps whichever visibility it already had.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
            AgentEntity entity = mXFBaseInfoVOEntity.agentList.get(0);
            PictureDisplayerUtil.display(entity.portrait, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);
            tvAgentName.setText(entity.name);
            // A score of 0 or below shows the default "5.0". For example, a score of 4.8 shows
            // "4.8分" in the upper view and "4.8" in the lower one.
            tvAgentScore.setText(entity.score > 0 ? entity.score + "分" : "5.0分");
            tvAgentScoreBelow.setText(entity.score > 0 ? String.valueOf(entity.score) : "5.0");
            clAgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    // An agent without a workerId cannot build the profile URL, so a toast is
                    // shown instead.
                    if (TextUtils.isEmpty(entity.workerId)) {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(XFInfoActivity.this, bundle, true);
                    }
                }
            });
            ivAgentCard.setVisibility(View.VISIBLE);
            // Both branches show the upper score and hide the lower one; only the tag view's
            // visibility depends on headTag.
            if (!TextUtils.isEmpty(entity.headTag)) {
                tvAgentTag.setText(entity.headTag);
                tvAgentTag.setVisibility(View.VISIBLE);
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
            } else {
                tvAgentTag.setVisibility(View.GONE);
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
            }

        } else {
            tvAgentName.setText("示例房产客服");
            tvAgentScore.setText("5.0");
            tvAgentScoreBelow.setText("5.0");
            tvAgentScore.setVisibility(View.GONE);
            tvAgentScoreBelow.setVisibility(View.VISIBLE);
            ivAgentCard.setVisibility(View.GONE);
        }
    }

    /**
     * 联系经纪人
     */
    private void goToConstactAgent(AgentEntity item, String fromWhere, int consultType, String autoSendMsg) {
        // Both callers check the entity for null before calling here, so houseId can be read
        // directly. Agent, consult type and loginType are saved for onLoginSuccess, and an empty
        // fromWhere is passed on as "".
        if (!UserInfoUtil.isLogin(mContext)) { //没登陆直接跳转登录页面
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = item;
            currentConsultType = consultType;
            if (!TextUtils.isEmpty(fromWhere)) {
                LoginResultManager.getInstance().goToHalfLogin(XFInfoActivity.this, this, fromWhere, mXFBaseInfoVOEntity.houseId + "");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(XFInfoActivity.this, this, "", mXFBaseInfoVOEntity.houseId + "");
            }
        } else {
            // A false result from isNetWorkAvailable is treated as no network: a toast is shown and
            // the flow stops.
            if (!NetWorkUtil.isNetWorkAvailable(this)) {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
                return;
            }
            // IM login follows the same pattern as gotoConsulting: chat at once if logged in,
            // otherwise register the listener and then call imLogin.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(item, consultType, autoSendMsg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "成功");
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        startChat(item, consultType, autoSendMsg);
                    }

                    @Override
                    public void onFailure(int errCode) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "错误码：" + errCode);
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        // On IM login failure, the flow falls back to a phone consult with
                        // the tapped agent if it is set.
                        if (item != null) {
                            CommonUtils.onCallConsultPhone(XFInfoActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XFInfoActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        }
    }

    /**
     * 跳转经纪人聊天
     */
    private void startChat(AgentEntity agentEntity, int consultType, String consultTip) {
        // An agent missing any of workerNo, workerId or name is rejected before the state check. A
        // complete agent is still refused unless its state is 1.
        if (agentEntity == null || TextUtils.isEmpty(agentEntity.workerNo) || TextUtils.isEmpty(agentEntity.workerId) || TextUtils.isEmpty(agentEntity.name)) {
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
            return;
        }
        if (agentEntity.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = mXFBaseInfoVOEntity.projectId + "";
        houseMsgEntity.lpId = mXFBaseInfoVOEntity.houseId + "";
        houseMsgEntity.price = mXFBaseInfoVOEntity.baseInfo.avgPriceValue + "";
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        // The card title prefers tgName, unlike startConsulting, which always uses name.
        houseMsgEntity.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = mXFBaseInfoVOEntity.baseInfo.projectAreaValue + "";
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;

        houseMsgEntity.consultType = consultType;
        houseMsgEntity.consultTip = consultTip;
        // Non-positive tgId and tgType are sent as empty strings rather than "0". tgWorkerId
        // becomes "" when null or empty.
        houseMsgEntity.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : String.valueOf(mXFBaseInfoVOEntity.tgId);
        houseMsgEntity.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : String.valueOf(mXFBaseInfoVOEntity.tgType);
        houseMsgEntity.sourceClient = "fang-andriod";
        houseMsgEntity.sendType = "point-to-point";
        houseMsgEntity.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
        houseMsgEntity.userId = String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance()));
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;//楼盘状态
        // Only the first entry of tagsNew is passed to the chat record, or "" when the list is
        // null or empty.
        String agentTag = (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) ? agentEntity.tagsNew.get(0) : "";
        IMUserRecord userEntity = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, agentEntity.name, agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile, agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, agentTag);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, XFInfoActivity.this, userEntity, houseMsgEntity, 2);
    }

    /**
     * Entry point for a layout collection tap. currentHuXingPosition must already hold the tapped
     * row before this is called.
     */
    void onHuxingCollection() {
        // The collection flow runs only when CommonUtils.isNetWorkAvailable() returns true; otherwise
        // the tap does nothing. A logged-out user is sent to login with
        // LOGIN_TYPE_HUXING_COLLECTION.
        if (CommonUtils.isNetWorkAvailable()) {
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) { //没登陆直接跳转登录页面
                loginType = LOGIN_TYPE_HUXING_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(XFInfoActivity.this, this, "", "");
            } else {
                toHuxingCollection(false);
            }
        }
    }

    /**
     * 户型收藏
     */
    private void toHuxingCollection(boolean isBack) {
        // The login replay reaches here after a delay, so a page that is closing makes no request.
        if (isFinishing()) {
            return;
        }
        // A negative position would fail as an adapter index, so it stops here.
        if (currentHuXingPosition < 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // type "1" and layoutId identify the tapped layout. The layoutId is read from the
        // adapter's current list at the saved position.
        params.put("houseId", mXFBaseInfoVOEntity.houseId + "");
        params.put("type", "1");
        params.put("layoutId", xfHuXingAdapter.getItem(currentHuXingPosition).id + "");
        // The map returned by getKeyMap is the one sent, so status is added to it rather than to
        // params.
        Map<String, String> paramsKeys = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        // The item's current state picks the request: hasCollection == 1 sends status "0" to
        // remove, and anything else sends status "1" to add. A replay after login (isBack) never
        // removes an existing collection.
        if (xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection == 1) {
            if (isBack) {
                return;
            }
            paramsKeys.put("status", "0");
            Util.request("/stewardnew/collection/saveLayoutCollection", paramsKeys, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onResult(EsAddCollectionResult resultBadge) {
                    if (isFinishing()) {
                        return;
                    }
                    // A null or unsuccessful result leaves the local state as it is and shows the
                    // server's message only when it has one.
                    if (resultBadge == null || !resultBadge.success) {
                        if (resultBadge != null && !TextUtils.isEmpty(resultBadge.errorMsg)) {
                            CommonUtils.toast(BaseApplication.getInstance(), resultBadge.errorMsg, 0);
                        }
                    } else {
                        // The local flag is flipped and the row rebound only after the server
                        // confirms, so the icon always reflects a confirmed state.
                        xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection = 0;
                        xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
                        CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), 1);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }
            });
        } else {
            paramsKeys.put("status", "1");
            Util.request("/stewardnew/collection/saveLayoutCollection", paramsKeys, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onResult(EsAddCollectionResult resultBadge) {
                    if (isFinishing()) {
                        return;
                    }
                    if (resultBadge == null || !resultBadge.success) {
                        if (resultBadge != null && !TextUtils.isEmpty(resultBadge.errorMsg)) {
                            CommonUtils.toast(BaseApplication.getInstance(), resultBadge.errorMsg, 0);
                        }
                    } else {
                        // On a successful add, the flag is set to 1 and the row redrawn. Three
                        // EventBus events are then posted so subscribers elsewhere can refresh
                        // their collection state.
                        xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection = 1;
                        xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
                        EventBus.getDefault().post(new MyCollection());
                        CommonUtils.toast(mContext, "关注成功\n将在第一时间为您推送该户型动态", 1);
                        EventBus.getDefault().post(new MapArroundCollectEvent());
                        EventBus.getDefault().post(new HouseDetailCollectEvent());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }
            });
        }
    }
}
