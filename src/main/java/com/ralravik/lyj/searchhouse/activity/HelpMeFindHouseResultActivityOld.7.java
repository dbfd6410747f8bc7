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
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {
    protected NewTypeErrorViewUtil errorViewUtil;

    HelpMeFindHouseXFResult.ResultEntity xfResponse;

    private AgentEntity currentAgent;

    private TextView tvDy;

    private TextView tvWsInfo;

    private TextView tvTopDy;

    private TextView tvTime;

    private RelativeLayout rlDyPhone;


    // 查询参数
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private HashMap<String, String> mParamMap = new HashMap<>();
    private boolean isDy;

    private NestedScrollView mLyPage1Content;

    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;

    /**
     * Upper bound on the result count saved through AppSettingUtil.
     */
    int maxHouseList = 30;

    private List<View> esfViews = new ArrayList<View>();
    private List<ESFEntity> esfDatas = new ArrayList<ESFEntity>();
    private List<View> xfViews = new ArrayList<View>();
    private List<XFEntity> xfDatas = new ArrayList<XFEntity>();
    private List<View> zfViews = new ArrayList<View>();
    private List<ZFEntity> zfDatas = new ArrayList<ZFEntity>();

    /**
     * 查询新房列表
     */
    private void requestXFList() {
        HashMap<String, String> paramMap = new HashMap<>();
        // An empty firstPayRate is always sent as "1", so the key is never absent.
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.firstPayRate)) {
            paramMap.put("firstPayRate", mHelpMeFindHouseCommitEntity.firstPayRate);
        }else{
            paramMap.put("firstPayRate", "1");
        }

        paramMap.put("type", "2");//新房固定传2
        // ysType 1 sends "2" and any other value sends "1", following the mapping 1 = total price,
        // 2 = first payment.
        paramMap.put("exceptType", mHelpMeFindHouseCommitEntity.ysType == 1 ? "2" : "1");//1 总价 2 首付
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr))
            paramMap.put("otherDemand", mHelpMeFindHouseCommitEntity.beizhuShowStr);

        // With ysType 1 the budget bounds go out as first-payment limits. Otherwise they go out as
        // total-price limits. Only one pair of keys is ever sent.
        if(mHelpMeFindHouseCommitEntity.ysType == 1) {
            paramMap.put("exceptFirstPayHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            paramMap.put("exceptFirstPayLow", mHelpMeFindHouseCommitEntity.minPrice + "");
        }else {
            paramMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");//预算最高价
            paramMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");//预算最低价
        }

        paramMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);//城市编码

        //可选条件，有值才传
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.aroundCityCode))
            paramMap.put("aroundCityCode", mHelpMeFindHouseCommitEntity.aroundCityCode);//周边城市代码
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode))
            paramMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);//区域code
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes))
            paramMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);//版块code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId))
            paramMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);//地铁线ID

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds))
            paramMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);//地铁站ID

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds))
            paramMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);//结构信息

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds))
            paramMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);//面积code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds))
            paramMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);//偏好code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandIds))
            paramMap.put("purposes", mHelpMeFindHouseCommitEntity.demandIds);//需求目的code

        // The userId key is always present, as an empty string when logged out. The token is added
        // only for a logged-in user.
        if(UserInfoUtil.isLogin(this)){
            paramMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }else{
            paramMap.put("userId", "");
        }

        if (UserInfoUtil.isLogin(this))
            paramMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));


        // mParamMap keeps a copy of the parameters of the latest request. It is cleared first so
        // keys from an earlier request that were optional and are now empty do not linger.
        mParamMap.clear();
        mParamMap.putAll(paramMap);
        Util.request("/houseCard/queryXfByHouseCard", paramMap, new CommonResultCallback<HelpMeFindHouseXFResult>(HelpMeFindHouseXFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseXFResult result) {
                // The response can arrive after the activity has started finishing. Returning here
                // keeps it from touching views.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success&&result.data!=null) {
                    if(result.data.xflist!=null) {
                        // The saved result count is capped at maxHouseList. For example, 45
                        // returned houses store 30. A missing list stores 0.
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, Math.min(result.data.xflist.size(), maxHouseList));
                    }else{
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type,0);
                    }
                    // A score of 80 or more hides tvWsInfo. Lower scores show it.
                    if(result.data.xfScore>=80){
                        tvWsInfo.setVisibility(View.GONE);
                    }else{
                        tvWsInfo.setVisibility(View.VISIBLE);
                    }

                    // The server's subscription flag drives both subscribe labels, the text colour
                    // and the phone-row background.
                    isDy=result.data.isSubscrible;
                    tvDy.setText(isDy?"已订阅":"+ 订阅");
                    if (isDy){
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    }else{
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawableDy = ContextCompat.getDrawable(BaseApplication.getInstance(),isDy?R.mipmap.icon_findhouse_dingyue_success:R.mipmap.icon_findhouse_dingyue);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its intrinsic minimum size.
                    drawableDy.setBounds(0,0,drawableDy.getMinimumWidth(),drawableDy.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawableDy,null,null,null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(isDy?"已订阅":"订阅");
                    if (!TextUtils.isEmpty(result.data.updateDate)){
                        tvTime.setText(result.data.updateDate+"更新");
                    }else{
                        tvTime.setText("");
                    }

                    xfResponse=result.data;

                    refreshXFListUI(result.data,true);
                    currentAgent=result.data.agent;
                    // All six cached lists are emptied before refilling, so results do not pile up
                    // across repeated requests.
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    // Both the main list and the "similar" list are appended to xfDatas, so it
                    // holds xflist items first, then likelist items. Each RecyclerView gets a
                    // one-shot layout listener that calls browse() once after its next layout.
                    if(result.data.xflist!=null){
                        xfDatas.addAll(result.data.xflist);
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if(result.data.likelist!=null){
                        xfDatas.addAll(result.data.likelist);
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    // No usable data: the list UI is refreshed with null and the caches are
                    // emptied. The count, subscribe labels and update time keep their earlier
                    // values.
                    refreshXFListUI(null,true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }
                // 关闭加载状态
                if(errorViewUtil!=null){
                    errorViewUtil.onCloseLoading();
                }
                // Resets the page to the top after the next layout. fling(0) halts any fling in
                // progress so it cannot carry on after scrollTo(0,0). The listener removes itself,
                // so this runs once per response.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null) {
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0,0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                // The same finishing guard as onResult, for the failure path.
                if (isFinishing()) {
                    return;
                }
                refreshXFListUI(null,true);
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();

                // The loading state closes on failure as well. Unlike the success path, the scroll
                // position is not reset.
                if(errorViewUtil!=null){
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

}
