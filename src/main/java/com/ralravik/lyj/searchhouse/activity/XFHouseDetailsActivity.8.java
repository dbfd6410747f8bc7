package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * This is the new-house detail screen. It handles view clicks, login results and permission
 * callbacks.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private Handler houseHandler = new Handler();
    private XFDetailEntity mXFBaseInfoVOEntity;
    private String houseType;
    private String projectId;
    private String houseId;
    /**
     * This is cleared on the missing-entity exit and in both request callbacks, so another consult
     * can start afterwards.
     */
    private boolean isConsulting = false;

    private PositionAndZoomScrollview mPSvContainer;
    private MagicIndicator mMagicIndicatorTop;
    private View lyTitle;
    //滚动的基本信息
    private View lyDetailBasicView;
    private View lyDetailHouseTypeView;
    //周边的配套设施
    private View lyDetailArroundView;
    //新房的优势
    private View lyDetailAdvantageView;
    //新房的付款信息
    private View lyDetailPayView;
    //要滚动到的标题
    private String tabName;

    //所有的新房信息
    private List<View> xfDetailLayouts = new ArrayList<>();
    //所有的滚动的标题
    private List<String> tabTopTitles = new ArrayList<>();



    /**
     * 发起经纪人的聊天
     *
     * @param addLabel 咨询提示语，包含推荐楼盘提示时咨询推荐的楼盘
     */
    private void startConsulting(String addLabel) {
        // Returning here leaves isConsulting unchanged. Every other exit path sets it back to
        // false.
        if (isFinishing()) {
            return;
        }
        if (mXFBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", Toast.LENGTH_SHORT);
            isConsulting = false;
            return;
        }


        final HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "4";
        // A label containing the recommendation phrase switches both the message and the request
        // parameters to the recommended project parsed from recommendXf. If parsing yields null,
        // msgEntity keeps only houseType "4".
        if (!TextUtils.isEmpty(addLabel) && addLabel.contains("和这个楼盘的优缺点。")) {
            XFEntity serviceXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (serviceXfEntity != null) {
                msgEntity.houseId = String.valueOf(serviceXfEntity.projectId);
                msgEntity.lpId = String.valueOf(serviceXfEntity.id);
                msgEntity.price = String.valueOf(serviceXfEntity.avgPrice);
                msgEntity.houseImage = serviceXfEntity.frontUrl;
                msgEntity.title = TextUtils.isEmpty(serviceXfEntity.alias) ? serviceXfEntity.name : serviceXfEntity.alias;
                msgEntity.area = String.valueOf(serviceXfEntity.buildArea);
                msgEntity.areaName = serviceXfEntity.districtName;
                msgEntity.placeName = serviceXfEntity.placeName;
                msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + serviceXfEntity.id;
                msgEntity.isVr = serviceXfEntity.isVrHouse;
                if (msgEntity.isVr) {
                    // For a recommended project the VR flag is passed on but the path is always
                    // empty. Only the current project fills vrPath, from its first VR entry.
                    msgEntity.vrPath = "";
                }
                msgEntity.consultTip = addLabel;
                msgEntity.consultType = -1;
            }
        } else {
            msgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
            msgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
            msgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
            msgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            msgEntity.title = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name : mXFBaseInfoVOEntity.baseInfo.tgName;
            msgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
            msgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
            msgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
            msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
            // isVr is true only for a non-null, non-empty vrList, so get(0) below cannot go out of
            // range.
            msgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
            if (msgEntity.isVr) {
                msgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
            }
            msgEntity.consultTip = addLabel;
            msgEntity.consultType = -1;
            msgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        }

        Map<String, String> params = new HashMap<String, String>();
        // This must test the same condition as the message block above, so message and parameters
        // describe the same project. When the parse yields null, type, lpId and fhId are all left
        // out.
        if (!TextUtils.isEmpty(addLabel) && addLabel.contains("和这个楼盘的优缺点。")) {
            XFEntity serviceXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (serviceXfEntity != null) {
                params.put("type", "4");
                params.put("lpId", String.valueOf(serviceXfEntity.projectId));
                // lpId and fhId both carry projectId here, as in the branch below.
                params.put("fhId", String.valueOf(serviceXfEntity.projectId));
            }
        } else {
            // xfStatus 3 sends type "6" to the server, while msgEntity.houseType stays "4" in both
            // cases.
            if (mXFBaseInfoVOEntity.xfStatus == 3) {
                params.put("type", "6");
            } else {
                params.put("type", "4");
            }
            params.put("lpId", String.valueOf(mXFBaseInfoVOEntity.projectId));
            params.put("fhId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        }
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        params.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? UserInfoUtil.getImUserName(mContext) : "");
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, msgEntity);
        // This runs after every parameter and the house attachment are in place. New parameters
        // belong above this call.
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                // Once the screen is finishing, neither the toast nor the statistics event is
                // sent.
                if (isFinishing()) {
                    return;
                }
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                //统计咨询
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }

            @Override
            public void onResult(StartConsultingResult result) {
                if (isFinishing()) {
                    return;
                }
                isConsulting = false;
                if (result.success) {
                    //统计咨询
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // A successful result is still logged as success when errorCode is 0005, but
                    // then only a toast is shown and no chat screen opens.
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                    }
                } else {
                    //统计咨询
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", result.errorCode);
                    map.put("msg", result.errorMsg);
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // An empty code shows the server message as is. Known codes get fixed texts,
                    // and any other code shows errorMsg or the default text.
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else if ("0001".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(result.errorCode)) {
                        //失败打开关联经纪人的聊天或客服聊天
                        if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                        } else {
                            String mAccount = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !mAccount.equals(result.data.workerNo)) {
                                IMUserRecord imRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(XFHouseDetailsActivity.this, result.data.workerNo);
                                if (imRecord != null) {
                                    IMBigDataEntity entity = new IMBigDataEntity();
                                    // The big-data type is saved only when a local IM record
                                    // exists. Without one, the chat opens by workerNo alone.
                                    entity.mdType = 2;
                                    SpUtil.saveBingData(XFHouseDetailsActivity.this, entity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFHouseDetailsActivity.this, imRecord);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(XFHouseDetailsActivity.this, result.data.workerNo);
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }
                }
            }
        });
    }


    /**
     * 与客服聊天
     */
    private void chatWithKefu(HouseMsgEntity houseEntity) {
        // The worker number depends only on the release flag. A placeholder record is built when
        // none is stored locally.
        String workerNo = CommonUtils.isOnLineRelease() ? "445396" : "000001";
        IMUserRecord imRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, workerNo);
        if (imRecord == null) {
            imRecord = new IMUserRecord();
            imRecord.setWorkNo(workerNo);
            imRecord.setBrokerName("示例家园客服");
            imRecord.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFHouseDetailsActivity.this, imRecord, houseEntity);
    }


    /**
     * 滚动的标题
     */
    private void intiTopTablayout() {

        // The tags are both the tab titles and the keys that the click handler and position2Tab
        // match on. Renaming one changes both.
        lyDetailBasicView.setTag("房源");
        lyDetailHouseTypeView.setTag("户型");
        lyDetailArroundView.setTag("周边");
        lyDetailPayView.setTag("首付");
        lyDetailAdvantageView.setTag("特色");

        // Clearing first lets this method be called again without duplicating tabs.
        xfDetailLayouts.clear();
        tabTopTitles.clear();

        // The basic section is always the first tab. The others appear only if already visible, in
        // this order, so visibility must be set before calling. Index i in both lists refers to
        // the same section.
        xfDetailLayouts.add(lyDetailBasicView);
        tabTopTitles.add((String) lyDetailBasicView.getTag());

        if (lyDetailHouseTypeView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailHouseTypeView);
            tabTopTitles.add((String) lyDetailHouseTypeView.getTag());
        }

        if (lyDetailArroundView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailArroundView);
            tabTopTitles.add((String) lyDetailArroundView.getTag());
        }

        if (lyDetailPayView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailPayView);
            tabTopTitles.add((String) lyDetailPayView.getTag());
        }

        if (lyDetailAdvantageView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailAdvantageView);
            tabTopTitles.add((String) lyDetailAdvantageView.getTag());
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTopTitles == null ? 0 : tabTopTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);

                int itemWidth = DeviceUtil.dip2px(BaseApplication.getInstance(), 60);

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                commonPagerTitleView.setContentView(customLayout, layoutParams);

                // 只有一个标题时没有间距
                int space = tabTopTitles.size() > 1
                        ? (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - itemWidth * tabTopTitles.size()) / (tabTopTitles.size() - 1)
                        : 0;
                // Every tab except the last gets the right margin, so the row spans the screen.
                // For example, a 1080 px screen with 5 tabs of 180 px gives (1080 - 900) / 4 = 45
                // px.
                if (index < tabTopTitles.size() - 1) {
                    layoutParams.rightMargin = space;
                }

                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(tabTopTitles.get(index));
                titleText.setTextSize(DeviceUtil.px2sp(BaseApplication.getInstance(), 14));
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        // The underline is hidden in both states. Selection shows only through
                        // colour and bold text.
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setBoldText(titleText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#000000"));
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setBoldText(titleText, false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        for (View tagView : xfDetailLayouts) {
                            if (tabTopTitles.get(index).equals(tagView.getTag())) {

                                // The cast requires each section to be a direct child of a
                                // LinearLayout.
                                int topMargin = ((LinearLayout.LayoutParams) tagView.getLayoutParams()).topMargin;
                                // The section is scrolled to sit just below the title bar and the
                                // tab strip. For example, top 1500, margin 20, title 120 and strip
                                // 100 gives 1260. A result of zero or less scrolls to the very
                                // top.
                                int top = tagView.getTop() - topMargin - lyTitle.getHeight() - mMagicIndicatorTop.getHeight();
                                if (top <= 0) {
                                    mPSvContainer.fling(0);
                                    mPSvContainer.smoothScrollTo(0, 0);
                                } else {
                                    mPSvContainer.fling(top);
                                    mPSvContainer.smoothScrollTo(0, top);
                                }
                                break;
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn. Each title view carries its own v_indector view.
                return null;
            }
        });
        mMagicIndicatorTop.setNavigator(commonNavigator);
        if (!TextUtils.isEmpty(tabName)) {
            // The jump runs 200 ms later, after the navigator is set, because it reads getTop()
            // and view heights from the laid-out screen. Clearing tabName makes it happen only
            // once.
            houseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    position2Tab(tabName);
                    tabName = null;
                }
            }, 200);
        }
    }


    /**
     * This scrolls to the section whose tag equals tabName and selects the matching tab. If no tag
     * matches, nothing happens.
     */
    private void position2Tab(String tabName) {
        for (int i = 0; i < xfDetailLayouts.size(); i++) {
            View tagView = xfDetailLayouts.get(i);
            if (!tabName.equals(tagView.getTag())) {
                continue;
            }
            int topMargin = ((LinearLayout.LayoutParams) tagView.getLayoutParams()).topMargin;
            int top = tagView.getTop() - topMargin - lyTitle.getHeight() - mMagicIndicatorTop.getHeight();
            if (top <= 0) {
                mPSvContainer.fling(0);
                mPSvContainer.smoothScrollTo(0, 0);
            } else {
                mPSvContainer.fling(top);
                mPSvContainer.smoothScrollTo(0, top);
            }
            // Only this path moves the tab selection. The click handler above only scrolls.
            mMagicIndicatorTop.onPageSelected(i);
            mMagicIndicatorTop.onPageScrolled(i, 0, 0);
            break;
        }
    }

}
