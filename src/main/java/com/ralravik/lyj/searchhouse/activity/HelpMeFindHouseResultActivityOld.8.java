package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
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
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseZFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Result screen for a help-me-find-house request. It loads the rental list, and handles agent
 * contact, subscription and item removal through the listener callbacks.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {

    private AgentEntity currentAgent;
    protected NewTypeErrorViewUtil errorViewUtil;

    private NestedScrollView mLyPage1Content;//出来房源列表的scrollview

    private TextView tvDy,tvTopDy;
    private RelativeLayout rlDyPhone;

    private LinearLayout llDingyue;
    private boolean isDy;
    private TextView tvTitleHouse;
    private TextView tvTime;
    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;
    private MidBlackTextView mTvHouseListTitle;
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private HashMap<String, String> mParamMap = new HashMap<>();
    HelpMeFindHouseZFResult.ResultEntity zfResponse;

    HelpMeFindHouseESFResult.ResultEntity esfResponse;
    HelpMeFindHouseXFResult.ResultEntity xfResponse;
    /**
     * Upper bound on how many houses are counted in titles and stored result counts.
     */
    int maxHouseList = 30;

    private List<View> esfViews = new ArrayList<>();
    private List<ESFEntity> esfDatas = new ArrayList<>();
    private List<View> xfViews = new ArrayList<>();
    private List<XFEntity> xfDatas = new ArrayList<>();
    private List<View> zfViews = new ArrayList<>();
    private List<ZFEntity> zfDatas = new ArrayList<>();

    private void requestZFList() {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "3");
        paramsMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
        paramsMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice+"");
        paramsMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.aroundCityCode))
            paramsMap.put("aroundCityCode", mHelpMeFindHouseCommitEntity.aroundCityCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode))
            paramsMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes))
            paramsMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId))
            paramsMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds))
            paramsMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiZfIds))
            paramsMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiZfIds);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateIds)
                || !TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureIds)
                || !TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfType)) {

            // preference joins the room choice (its 、 separators turned into @), the state ids and
            // the feature ids with @, skipping empty parts. For example, "一室、两室", "1" and "5" give
            // "一室@两室@1@5". If only zfType is set and its display string is empty, preference is
            // sent as "" and roomNum is left out.
            String pre = "";
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfTypeShowStr)) {
                pre = mHelpMeFindHouseCommitEntity.zfTypeShowStr.replaceAll("、", "@");// 若选择了卧室的某些情况则特殊判断.
                paramsMap.put("roomNum", mHelpMeFindHouseCommitEntity.zfType);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateIds)) {
                if (!TextUtils.isEmpty(pre))

                    pre += "@" + mHelpMeFindHouseCommitEntity.zfHouseStateIds;
                else
                    pre = mHelpMeFindHouseCommitEntity.zfHouseStateIds;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureIds)) {
                if (!TextUtils.isEmpty(pre)) {
                    pre += "@" + mHelpMeFindHouseCommitEntity.zfFeatureIds;
                } else {
                    pre = mHelpMeFindHouseCommitEntity.zfFeatureIds;
                }
            }

            paramsMap.put("preference", pre);
        }
        // userId is always sent, as an empty string when logged out. token is only added when
        // logged in.
        if (UserInfoUtil.isLogin(HelpMeFindHouseResultActivityOld.this)) {
            paramsMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }else{
            paramsMap.put("userId", "");
        }
        if (UserInfoUtil.isLogin(this)) {
            paramsMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }

        // A copy of the last request parameters is kept in mParamMap, replacing any earlier set.
        mParamMap.clear();
        mParamMap.putAll(paramsMap);

        Util.request("/houseCard/queryZfByHouseCard", paramsMap, new CommonResultCallback<HelpMeFindHouseZFResult>(HelpMeFindHouseZFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseZFResult result) {
                // The response can arrive after the screen has finished. Returning early keeps the
                // callback from touching its views.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    if (result.data.zfList != null) {
                        // The stored count is capped at maxHouseList. A null list stores 0.
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, Math.min(result.data.zfList.size(), maxHouseList));
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, 0);
                    }
                    // isDy drives both subscription controls: the text button with its background,
                    // and the top label with its icon.
                    isDy=result.data.isSubscrible;//订阅的状态 isDy
                    tvDy.setText(isDy ? "已订阅" : "+ 订阅");
                    if(isDy){
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    }else{
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawableDy=ContextCompat.getDrawable(BaseApplication.getInstance(),isDy? R.mipmap.icon_findhouse_dingyue_success:R.mipmap.icon_findhouse_dingyue);
                    // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
                    // minimum size is applied here.
                    drawableDy.setBounds(0, 0, drawableDy.getMinimumWidth(), drawableDy.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawableDy, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(isDy?"已订阅":"订阅");

                    if(!TextUtils.isEmpty(result.data.updateDate)){
                        tvTime.setText(result.data.updateDate + "更新");
                    }else{
                        tvTime.setText("");
                    }

                    zfResponse = result.data;
                    refreshZFListUI(result.data, true);// 刷出出租房源列表UI
                    currentAgent = result.data.agent;
                    // All six caches are cleared on every outcome, so entries from another house
                    // type never mix in. zfDatas then gets the main list followed by the similar
                    // list, in that order.
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    if (result.data.zfList != null) {
                        zfDatas.addAll(result.data.zfList);
                        // browse() runs once, after the list has laid out its new rows. The
                        // listener removes itself, so later layouts don't call it again. Each of
                        // the two lists registers its own listener.
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if (result.data.likelist != null) {
                        zfDatas.addAll(result.data.likelist);
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }


                } else {
                    refreshZFListUI(null, true); // 显示无房源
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
                // The scroll reset waits for layout so it applies to the new content height.
                // fling(0) stops any running fling first, otherwise the fling could carry the view
                // away from the top after scrollTo.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null){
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
                refreshZFListUI(null, true); // 刷出 无房源UI
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    @Override
    public void onMessage() {
        HashMap<String, String> statisticsParamMap = new HashMap<String, String>();
        // houseType is "2" for esf and "3" for every other type. currentAgent must already be set
        // from a response before this runs.
        statisticsParamMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
        statisticsParamMap.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A82743552",statisticsParamMap);
        goToConstactAgent();
    }

    @Override
    public void onPhone() {
        HashMap<String, String> statisticsParamMap = new HashMap<String, String>();
        statisticsParamMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
        statisticsParamMap.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A26640384",statisticsParamMap);
        try {
            String mainNum = currentAgent.mainNum;
            String extNum = currentAgent.extNum;
            String mobile = currentAgent.mobile;
            // Only an agent with state 1 is dialed. Any other state shows a toast and returns
            // without calling.
            if (currentAgent.state != 1) {
                CommonUtils.toast(this, "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(this, mainNum, extNum, mobile, currentAgent.mainExtNum);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDy() {
        dingyue();
    }

    @Override
    public void onZlc(Object item, int position, boolean isSimilar) {
        // isSimilar decides which list's adapter is updated. Which response list is changed is
        // decided separately below.
        RecyclerView mRv = mRvHouseList;
        if (isSimilar) {
            mRv = mRvSimmlarHouseList;
        }
        if (item != null && item instanceof ESFEntity) {
            if (esfResponse == null) {
                return;
            }
            ESFEntity esf = (ESFEntity) item;
            // A similar-list removal only touches likelist, and the main titles are only refreshed
            // for main-list removals.
            if (isSimilar && esfResponse.likelist != null) {
                esfResponse.likelist.remove(esf);
            } else if (esfResponse.esflist != null) {
                esfResponse.esflist.remove(esf);
            }
            if (!isSimilar && esfResponse.esflist != null) {
                // Both titles show the remaining count capped at maxHouseList, so 45 remaining
                // shows as 30.
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(esfResponse.esflist.size(), maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(esfResponse.esflist.size(), maxHouseList) + "</font>套房源"));
            }
            if (mRv.getAdapter() != null && mRv.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {

                // The position is looked up before the item is removed from the adapter list.
                // Swapping these two lines would make indexOf return -1 and report the wrong
                // position.
                mRv.getAdapter().notifyItemRemoved(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().indexOf(esf));
                ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().remove(esf);

                // After the removal, if the response list still holds more than maxHouseList
                // entries, the entry at index maxHouseList is the first one past the cap. It is
                // moved into the adapter to refill the freed slot. With a cap of 30 and 32
                // entries, one removal leaves 31, and index 30 is added.
                if (esfResponse.esflist != null && esfResponse.esflist.size() > maxHouseList) {
                    // With no similar list, the entry goes one before the end, so the adapter's
                    // last element stays last. Otherwise it is appended at the end.
                    if (esfResponse.likelist == null || esfResponse.likelist.size() == 0) {
                        ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size() - 1, esfResponse.esflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    } else {
                        ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size(), esfResponse.esflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    }
                }
            }
            // Once the main list is empty, view_1 is hidden and the subscription block is shown
            // and set up.
            if (esfResponse.esflist == null || esfResponse.esflist.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            return;
        }
        if (item != null && item instanceof XFEntity) {
            if (xfResponse == null) {
                return;
            }
            XFEntity xf = (XFEntity) item;
            if (isSimilar && xfResponse.likelist != null) {
                xfResponse.likelist.remove(xf);
            } else if (xfResponse.xflist != null) {
                xfResponse.xflist.remove(xf);
            }
            if (!isSimilar && xfResponse.xflist != null) {
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
            }
            if (mRv.getAdapter() != null && mRv.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {

                mRv.getAdapter().notifyItemRemoved(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().indexOf(xf));
                ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().remove(xf);

                // Same refill rule as the ESF branch: the entry at index maxHouseList of the
                // remaining list is pulled in, placed before the last element when likelist is
                // empty.
                if (xfResponse.xflist != null && xfResponse.xflist.size() > maxHouseList) {
                    if (xfResponse.likelist == null || xfResponse.likelist.size() == 0) {
                        ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().size() - 1, xfResponse.xflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    } else {
                        ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().size(), xfResponse.xflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    }
                }
            }
            if (xfResponse.xflist == null || xfResponse.xflist.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            return;
        }
    }
}
