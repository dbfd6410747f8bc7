package com.ralravik.lyj.searchhouse.activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Result screen for a help-me-find-house request. It shows second-hand (esf), new (xf) or rental
 * listings, depending on mHelpMeFindHouseCommitEntity.type. It reports which items were viewed,
 * and handles subscribe and collect actions.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {

    private ImageView ivToTop;
    private TextView tvTitle;
    private TextView textDyTitle;
    private TextView tvDyPhone;
    private TextView textDyPhone;

    private LinearLayout llDingyue;
    private RelativeLayout mLyHouseList;

    private RelativeLayout layoutTop;
    private LinearLayout layoutTop1;
    private TextView tvTopDy;

    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;

    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private HashMap<String, String> mParamMap = new HashMap<>();

    HelpMeFindHouseESFResult.ResultEntity esfResponse;
    HelpMeFindHouseXFResult.ResultEntity xfResponse;

    private int loginType;

    private NestedScrollView mLyPage1Content;
    private List<View> esfViews = new ArrayList<>();
    private List<ESFEntity> esfDatas = new ArrayList<>();
    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;

    private List<View> xfViews = new ArrayList<>();
    private List<XFEntity> xfDatas = new ArrayList<>();
    private LinearLayoutManager layoutManager11;
    private LinearLayoutManager layoutManager22;

    private List<View> zfViews = new ArrayList<>();
    private List<ZFEntity> zfDatas = new ArrayList<>();
    private LinearLayoutManager layoutManager111;
    private LinearLayoutManager layoutManager222;

    private RelativeLayout rlDyPhone;
    private RelativeLayout rlTitle;
    private TextView tvDy;
    private ConstraintLayout clXd;
    @Override
    public void onSc(Object data, int position,boolean isLike) {
        if (data instanceof ESFEntity) {
            ESFEntity entity = (ESFEntity) data;
            onCollection(isLike?mRvSimmlarHouseList:mRvHouseList,String.valueOf(entity.houseId), "2", entity.collected, position);
        } else if (data instanceof XFEntity) {
            XFEntity entity = (XFEntity) data;
            onCollection(isLike?mRvSimmlarHouseList:mRvHouseList,String.valueOf(entity.id), "3", entity.collected, position);
        }
    }

    @Override
    public void onBk(Object data, int position,boolean isLike) {
        // Does nothing until a response has been stored for that house type.
        if (data instanceof ESFEntity && esfResponse != null) {
            ESFEntity entity = (ESFEntity) data;
            // Matches are gathered first and removed after the loop, because removing inside a
            // for-each would throw ConcurrentModificationException. Every entry sharing the comId
            // is dropped from both lists, not just the tapped one.
            List<ESFEntity> temp = new ArrayList<>();
            if (esfResponse.likelist != null) {
                for (ESFEntity entity1 : esfResponse.likelist) {
                    if (entity.comId == entity1.comId) {
                        temp.add(entity1);
                    }
                }
                esfResponse.likelist.removeAll(temp);
            }

            temp = new ArrayList<>();
            if (esfResponse.esflist != null) {
                for (ESFEntity entity1 : esfResponse.esflist) {
                    if (entity.comId == entity1.comId) {
                        temp.add(entity1);
                    }
                }
                esfResponse.esflist.removeAll(temp);
            }
            refreshESFListUI(esfResponse, false);
        } else if (data instanceof XFEntity && xfResponse != null) {
            // XF entries are matched on id rather than comId.
            XFEntity entity = (XFEntity) data;
            List<XFEntity> temp = new ArrayList<>();
            if (xfResponse.likelist != null) {
                for (XFEntity entity1 : xfResponse.likelist) {
                    if (entity.id == entity1.id) {
                        temp.add(entity1);
                    }
                }
                xfResponse.likelist.removeAll(temp);
            }

            temp = new ArrayList<>();
            if (xfResponse.xflist != null) {
                for (XFEntity entity1 : xfResponse.xflist) {
                    if (entity.id == entity1.id) {
                        temp.add(entity1);
                    }
                }
                xfResponse.xflist.removeAll(temp);
            }
            refreshXFListUI(xfResponse, false);
        }
    }

    /**
     * Reads ESF records (houseType "2"), newest first. Records whose JSON does not parse to an
     * entity are skipped. Any failure returns whatever was collected so far, possibly an empty
     * list.
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> list = new ArrayList<>();
        List<ESFEntity> datas = new ArrayList<>();
        try {
            list.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder().where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2))).orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
            for (SeeHouseRecord seeHouseRecord : list) {
                ESFEntity esfEntity = JSON.parseObject(seeHouseRecord.getJsonData(), ESFEntity.class);
                // keep only records from today back to 31 days ago
                long days = TimeUtil.getTodayOrYesterday(seeHouseRecord.getCreateTime());
                if (esfEntity != null && days <= 0 && days >= -31) datas.add(esfEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with result data is handled. The returned entity replaces the current
        // one, and a null entity leaves nothing to save or refresh.
        if (requestCode == 10000 && data != null) {
            mHelpMeFindHouseCommitEntity = data.getParcelableExtra("mHelpMeFindHouseCommitEntity");
            if (null != mHelpMeFindHouseCommitEntity) {
                // The save time is stamped before the entity is serialised, so the stored history
                // carries it.
                mHelpMeFindHouseCommitEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, JSON.toJSONString(mHelpMeFindHouseCommitEntity));
                refreshUIByParam();
                //埋点
                HashMap<String, String> map = new HashMap<>();
                // House type mapping here is esf→"2", xf→"3", anything else→"1".
                map.put("houseType", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "2" : "xf".equals(mHelpMeFindHouseCommitEntity.type) ? "3" : "1");
                map.put("description", JSON.toJSONString(mParamMap));
                StatisticUtil.onSpecialEvent("A97128960", map);
            }
        }
    }

    /**
     * Reports each listed item once, the first time its view is visible inside the scroll content.
     * isBrowse marks an entity as reported. Any exception, including an index past the end of the
     * data list, silently ends the pass.
     */
    private void browse() {
        try {
            Rect vRect = new Rect();
            mLyPage1Content.getHitRect(vRect);
            // Stays 0 when there is no layout manager, so the first child is still captured.
            int lastPosition = 0;
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {//二手房
                if (esfDatas.size() == 0) {
                    return;
                }
                if (null != layoutManager1) {
                    lastPosition = layoutManager1.findLastVisibleItemPosition();
                }
                // Views are captured only on the first pass with data. View i is paired with data
                // item i. Indices up to lastPosition come from the main list, and later ones from
                // the similar list.
                if (esfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        esfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (esfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= layoutManager2.findLastVisibleItemPosition(); i++) {
                            esfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < esfViews.size(); i++) {
                    View view = esfViews.get(i);
                    ESFEntity esfEntity = esfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(vRect) && !esfEntity.isBrowse) {
                        esfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "2");
                        map.put("fhId", esfEntity.houseId + "");
                        if (i <= lastPosition) {//说明时现有列表的数据
                            map.put("positionId", i + "");
                            map.put("uniqueKey", esfEntity.uniqueKey);
                            map.put("description", esfEntity.recommendReasons);
                            StatisticUtil.onSpecialEvent("A51367424", map);
                        } else {
                            // Gives positions relative to the similar list: with lastPosition 4, i
                            // = 5 reports 0.
                            map.put("positionId", (i - lastPosition - 1) + "");
                            map.put("description", esfEntity.recommendReasons);
                            StatisticUtil.onSpecialEvent("A64353792", map);
                        }
                    }
                }
            } else if ("xf".equals(mHelpMeFindHouseCommitEntity.type)) {//新房
                if (xfDatas.size() == 0) {
                    return;
                }
                if (null != layoutManager11) {
                    lastPosition = layoutManager11.findLastVisibleItemPosition();
                }
                if (xfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        xfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (xfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= layoutManager22.findLastVisibleItemPosition(); i++) {
                            xfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < xfViews.size(); i++) {
                    View view = xfViews.get(i);
                    XFEntity xfEntity = xfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(vRect) && !xfEntity.isBrowse) {
                        xfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", xfEntity.id + "");
                        if (i <= lastPosition) {
                            map.put("positionId", i + "");
                            map.put("description", xfEntity.discount);
                            StatisticUtil.onSpecialEvent("A51367424", map);
                        } else {
                            // Here the offset is i - lastPosition: with lastPosition 4, i = 5
                            // reports 1.
                            map.put("positionId", (i - lastPosition) + "");
                            map.put("description", xfEntity.discount);
                            StatisticUtil.onSpecialEvent("A64353792", map);
                        }


                    }
                }
            } else {//租房
                if (zfDatas.size() == 0) {
                    return;
                }
                if (null != layoutManager111) {
                    lastPosition = layoutManager111.findLastVisibleItemPosition();
                }
                if (zfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        zfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (zfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= layoutManager222.findLastVisibleItemPosition(); i++) {
                            zfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < zfViews.size(); i++) {
                    View view = zfViews.get(i);
                    ZFEntity zfEntity = zfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(vRect) && !zfEntity.isBrowse) {
                        zfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", zfEntity.houseId + "");
                        if (i <= lastPosition) {
                            map.put("positionId", i + "");
                        } else {
                            map.put("positionId", (i - lastPosition) + "");
                        }


                    }
                }
            }
        } catch (Exception e) {

        }
    }


    private void initDingyue() {
        // Logged-in users see their masked phone number. Others get a prompt to subscribe instead.
        if (UserInfoUtil.isLogin(this)) {
            textDyTitle.setText("新上房源通知");
            textDyPhone.setText("绑定以下手机号获取免费通知，并保护您的隐私");
            tvDyPhone.setText(CommonUtils.PhoneNoChange(UserInfoUtil.getUserMobile(this)));
            tvDyPhone.setVisibility(View.VISIBLE);
        } else {
            textDyTitle.setText("新上房源通知");
            textDyPhone.setText("订阅通知，有相关房源时将第一时间告知您");
            tvDyPhone.setVisibility(View.GONE);
        }

    }

    private boolean isDy;

    /**
     * isDy toggles the request: "2" when already subscribed, "1" otherwise. loginType records
     * which action asked for login: 2 here, 3 in onCollection.
     */
    private void dingyue() {
        if (UserInfoUtil.isLogin(this)) {
            toDingyue(isDy ? "2" : "1");
        } else {
            loginType = 2;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        }

    }

    private void toDingyue(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
        // cardType mapping is esf→"1", xf→"2", anything else→"3", which differs from the houseType
        // codes used for statistics.
        map.put("cardType", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "1" : "xf".equals(mHelpMeFindHouseCommitEntity.type) ? "2" : "3");
        map.put("type", "1");
        map.put("userId", "" + UserInfoUtil.getId(this));
        map.put("status", "" + status);//1：订阅  2：取消订阅
        // When logged in, the userId put above is overwritten with the same value, and mobile and
        // token are added.
        if (UserInfoUtil.isLogin(this)) {
            map.put("mobile", UserInfoUtil.getPhone(this));
            map.put("userId", String.valueOf(UserInfoUtil.getId(this)));
            map.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        Util.request("/houseCard/subscribeCard", map, new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onResult(Result response) {
                // The callback can arrive after the activity is closing, so views are not touched
                // then.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.success) {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), "1".equals(status) ? R.mipmap.icon_findhouse_dingyue_success : R.mipmap.icon_findhouse_dingyue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawable, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText("1".equals(status) ? "已订阅" : "订阅");


                    tvDy.setText("1".equals(status) ? "已订阅" : "+ 订阅");
                    if ("1".equals(status)) {
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    } else {
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    // isDy changes only on a successful response. A failed request leaves both the
                    // flag and the buttons as they were.
                    isDy = "1".equals(status);
                    CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, "1".equals(status) ? "已订阅" : "已取消订阅", 2);
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Past 50dp of scroll, the title bar turns opaque white and the back-to-top button appears.
     * Below that point, both are hidden again.
     */
    private void onViewScroll(int scrollY) {
        if (scrollY > DimensionUtil.dpToPx(50)) {
            // The status bar is set up only while its font is not yet dark. Once it is dark,
            // scrolling changes the title bar but not the status bar.
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.white).init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setVisibility(View.VISIBLE);
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToTop.setVisibility(View.GONE);
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#00ffffff"));
            tvTitle.setVisibility(View.GONE);
        }
        // The offset is recomputed on every scroll, but only while the house list is shown.
        if (mLyHouseList.getVisibility() == View.VISIBLE) {
            // Offset where the top block has scrolled under the title bar. For example, heights
            // 400 + 200 − 150, plus 16dp (48px at density 3), plus a visible subscribe block of
            // 100, give 598.
            allTop = layoutTop.getMeasuredHeight() + layoutTop1.getMeasuredHeight() - rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(16) + (llDingyue.getVisibility() == View.VISIBLE ? llDingyue.getMeasuredHeight() : 0);

            if (scrollY > allTop) {
                clXd.setVisibility(View.VISIBLE);
            } else {
                clXd.setVisibility(View.GONE);
            }
        }
    }

    int allTop;

    /**
     * Proceeds only when CommonUtils.isNetWorkError() returns true. Users without a stored phone
     * are sent to login with the house id, and everyone else collects directly.
     */
    void onCollection(RecyclerView mRecyclerView,String id, String type, boolean collected, int position) {
        if (!CommonUtils.isNetWorkError()) {
            return;
        }
        if (TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            loginType = 3;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", id);
        } else {
            toCollectionHouse(mRecyclerView,id, type, collected, position);
        }

    }
}
