package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {
    private boolean isDy;
    private TextView tvWsInfo;
    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;
    private RelativeLayout rlDyPhone;
    private TextView tvDy;
    private TextView tvTopDy;
    private TextView tvTime;

    private AgentEntity currentAgent;
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();

    private View mLyAgentInfo;
    private NestedScrollView mLyPage1Content;

    HelpMeFindHouseESFResult.ResultEntity esfResponse;

    private HashMap<String, String> mParamMap = new HashMap<>();

    private List<View> esfViews = new ArrayList<>();
    private List<ESFEntity> esfDatas = new ArrayList<>();
    private List<View> xfViews = new ArrayList<>();
    private List<XFEntity> xfDatas = new ArrayList<>();
    private List<View> zfViews = new ArrayList<>();
    private List<ZFEntity> zfDatas = new ArrayList<>();

    protected NewTypeErrorViewUtil errorViewUtil;

    private void refreshAgentInfo(AgentEntity agentEntity) {
        if (agentEntity != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            // houseType is "2" only for type "esf" and "3" for any other type.
            hashMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
            hashMap.put("workerNo", agentEntity.workerNo);
            StatisticUtil.onSpecialEvent("A77111552", hashMap);
        } else {
            // A null agent hides the agent panel. A non-null agent only logs the event and does
            // not change visibility here.
            mLyAgentInfo.setVisibility(View.GONE);
        }
    }

    /*--------------------------------------------------------------------------------------------------------------
  二手房列表相关
  ---------------------------------------------------------------------------------------------------------------*/

    int maxHouseList = 30;

    /**
     * 请求二手房列表
     */
    private void requestESFList() {
        HashMap<String, String> esfMap = new HashMap<>();
        // If no firstPayRate was chosen, "1" is sent.
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.firstPayRate)) {
            esfMap.put("firstPayRate", mHelpMeFindHouseCommitEntity.firstPayRate);
        } else {
            esfMap.put("firstPayRate", "1");
        }
        esfMap.put("type", "1");
        esfMap.put("exceptType", mHelpMeFindHouseCommitEntity.ysType == 1 ? "2" : "1");

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
            esfMap.put("otherDemand", mHelpMeFindHouseCommitEntity.beizhuShowStr);
        }

        // When ysType is 1, minPrice and maxPrice are sent as a first-payment range. Otherwise
        // they are sent as a total-price range. exceptType above follows the same switch.
        if (mHelpMeFindHouseCommitEntity.ysType == 1) {
            esfMap.put("exceptFirstPayHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            esfMap.put("exceptFirstPayLow", mHelpMeFindHouseCommitEntity.minPrice + "");

        } else {
            esfMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            esfMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");
        }
        esfMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode)) {
            esfMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes)) {
            esfMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId)) {
            esfMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds)) {
            esfMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds)) {
            esfMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds)) {
            esfMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds)) {
            esfMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandIds)) {
            esfMap.put("purposes", mHelpMeFindHouseCommitEntity.demandIds);
        }
        // userId is always present, as an empty string when logged out. token is added only when
        // logged in.
        if (UserInfoUtil.isLogin(this)) {
            esfMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        } else {
            esfMap.put("userId", "");
        }
        if (UserInfoUtil.isLogin(this)) {
            esfMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        // mParamMap keeps a copy of the parameters of the latest request, replacing any earlier
        // ones.
        mParamMap.clear();
        mParamMap.putAll(esfMap);
        Util.request("/houseCard/queryEsfByHouseCard", esfMap, new CommonResultCallback<HelpMeFindHouseESFResult>(HelpMeFindHouseESFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseESFResult object) {
                // The response can arrive after the screen has started finishing. Returning here
                // keeps the callback from touching views that are being torn down.
                if (isFinishing()) {
                    return;
                }
                if (object != null && object.success && object.data != null) {
                    if (object.data.esflist != null) {
                        // The stored result count is capped at maxHouseList, so a response with 45
                        // listings records 30. A null list records 0.
                        int count = Math.min(object.data.esflist.size(), maxHouseList);
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, count);
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, 0);
                    }
                    // The threshold is inclusive: a score of exactly 80 hides tvWsInfo.
                    if (object.data.esfScore >= 80) {
                        tvWsInfo.setVisibility(View.GONE);
                    } else {
                        tvWsInfo.setVisibility(View.VISIBLE);
                    }
                    isDy = object.data.isSubscrible;
                    tvDy.setText(isDy ? "已订阅" : "+ 订阅");
                    if (isDy) {
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    } else {
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), isDy ? R.mipmap.icon_findhouse_dingyue_success : R.mipmap.icon_findhouse_dingyue);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawable, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(!isDy ? "订阅" : "已订阅");

                    if (!TextUtils.isEmpty(object.data.updateDate)) {
                        tvTime.setText(object.data.updateDate + "更新");
                    } else {
                        tvTime.setText("");
                    }
                    esfResponse = object.data;
                    refreshESFListUI(object.data, true);

                    currentAgent = object.data.agent;

                    // Every data and view list is emptied before refilling, so a repeated request
                    // never appends to stale results.
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();

                    if (object.data.esflist != null) {
                        // esfDatas holds the main listings first and the similar listings after
                        // them, in one list.
                        esfDatas.addAll(object.data.esflist);
                        // browse() needs the list to have been laid out, so it waits for the next
                        // global layout. The listener removes itself, so it runs once per response
                        // rather than on every later layout.
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if (object.data.likelist != null) {
                        esfDatas.addAll(object.data.likelist);
                        // When both lists are present, browse() can run twice, once per list
                        // layout.
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }


                } else {
                    // A failed or empty response resets the list UI and clears the same lists as a
                    // success, so no earlier results remain.
                    refreshESFListUI(null, true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }

                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }

                // After the content is laid out, any running fling is stopped with fling(0) and
                // the page returns to the top. Otherwise an in-progress fling could carry it away
                // from the top again. This runs on both the success and failure paths.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null) {
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0, 0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                refreshESFListUI(null, true);
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();
            }
        });
    }


}
