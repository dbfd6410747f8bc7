package com.ralravik.lyj.searchhouse.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;
import java.util.HashMap;

/**
 * Result page of the help-me-find-house flow. It shows the submitted demand, the assigned agent
 * and a city switch. Switching the city may restore the demand saved for that city, or send the
 * user back to the main activity.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {
    private LinearLayout mLyHouselistContent;
    private NestedScrollView mLyPage1Content;
    private View mLyCityNoOpen;
    private MidBlackTextView mTvCity;
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private int loginType;
    private LinearLayout mLyInfo3, mLyInfo4, mLyInfo5, mLyInfo7, mLyInfo9;
    private AgentEntity currentAgent;
    private TextView mTvShowAll;
    /**
     * At 1, switching to a city whose saved record depends on esfTicket sends the user back to the
     * main activity unless the ticket has status 1.
     */
    private int fromType = 0;

    /**
     * 按条件显示或折叠需求信息行，并更新展开/收起按钮
     *
     * @param show 是否显示
     */
    private void showInfoViewToAll(boolean show) {

        // count starts at 1 for the first row of each mode and is reset to 0 when that row is
        // empty; each later non-empty row adds 1. For example, a "zf" entity with no feature and
        // no house state, but with an area, ends at 1, so the toggle stays visible. With all three
        // empty it ends at 0 and the toggle is hidden.
        int count = 1;
        // Rows are shared between modes. mLyInfo7 holds the feature in "zf" but the demand
        // otherwise, and mLyInfo5 and mLyInfo4 are reused the same way. On the "zf" path mLyInfo3
        // and mLyInfo9 are not touched and keep their previous visibility.
        if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureShowStr)) {
                if (show) {
                    mLyInfo7.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo7.setVisibility(View.GONE);
                }
            } else {
                mLyInfo7.setVisibility(View.GONE);
                count = 0;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr)) {
                if (show) {
                    mLyInfo5.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo5.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiZfShowStr)) {
                if (show) {
                    mLyInfo4.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo4.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo4.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiShowStr)) {
                if (show) {
                    mLyInfo3.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo3.setVisibility(View.GONE);
                }
            } else {
                mLyInfo3.setVisibility(View.GONE);
                count = 0;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandShowStr)) {
                if (show) {
                    mLyInfo7.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo7.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo7.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoShowStr)) {
                if (show) {
                    mLyInfo5.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo5.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
                if (show) {
                    mLyInfo9.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo9.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo9.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiShowStr)) {
                if (show) {
                    mLyInfo4.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo4.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo4.setVisibility(View.GONE);
            }

        }
        if (count > 0) {
            mTvShowAll.setVisibility(View.VISIBLE);
            if (show) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_close);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to the
                // minimum size first; otherwise the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("收起");
            } else {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("展开");
            }
        } else {
            mTvShowAll.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            finish();
        } else if (v.getId() == R.id.tv_show_all) {
            // The button's own text holds the expanded/collapsed state, so these strings must
            // match the ones set in showInfoViewToAll. That method sets the icon and text again
            // and may hide the button when there are no rows.
            if (mTvShowAll.getText().toString().equals("展开")) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("收起");
                showInfoViewToAll(true);
            } else {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("展开");
                showInfoViewToAll(false);
            }
        } else if (v.getId() == R.id.iv_info_update || v.getId() == R.id.tv_ws) {
            HashMap<String, String> map = new HashMap<>();
            // "2" is reported for "esf" and "3" for every other type, including "xf" and "zf".
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            StatisticUtil.onSpecialEvent("A80646400", map);
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            // 10000 is the request code the edited entity is returned under.
            IntentUtil.gotoActivityForResult(this, HelpMeFindHouseUpdateActivity.class, bundle, 10000);//修改
        } else if (v.getId() == R.id.ly_agent_head) {//经纪人主页
            if (null == currentAgent) {
                return;
            }
            if (TextUtils.isEmpty(currentAgent.workerId)) {
                CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, "暂时无法查看", 2);
                return;
            }
            // Only an agent with state 1 opens the home page; any other state does nothing without
            // a message.
            if (currentAgent.state == 1) {
                Bundle data = new Bundle();
                data.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + currentAgent.workerId);
                data.putString("title", "经纪人主页");
                data.putBoolean("showShare", true);
                CommonH5Activity.start(HelpMeFindHouseResultActivityOld.this, data, true);
            }
        } else if (v.getId() == R.id.iv_card) {//经纪人执业认证
            if (null == currentAgent) {
                return;
            }
            Bundle data = new Bundle();
            data.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", currentAgent.workerId));
            data.putString("title", "经纪人执业认证");
            data.putBoolean("showShare", false);
            CommonH5Activity.start(HelpMeFindHouseResultActivityOld.this, data, true);
        } else if (v.getId() == R.id.iv_message) {//聊天
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            map.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A82743552", map);
            goToConstactAgent();
        } else if (v.getId() == R.id.iv_phone) {//打电话
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            map.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A26640384", map);
            String agentPhone = "";
            String agentExtPhone = "";
            String agentMobile = "";
            try {
                agentPhone = currentAgent.mainNum;
                agentExtPhone = currentAgent.extNum;
                agentMobile = currentAgent.mobile;
                // Dialing happens only for state 1. Any exception here is caught, so the click
                // then has no effect.
                if (currentAgent.state == 1) {
                    CommonUtils.onCallAgentPhone(this, agentPhone, agentExtPhone, agentMobile, currentAgent.mainExtNum);
                } else {
                    CommonUtils.toast(this, "暂时无法联系", 2);
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.tv_city || v.getId() == R.id.tv_city_noOpen_switch) {//切换城市
            // Picking a city writes its code and name into the current entity before any saved
            // record replaces that entity.
            CityPicker picker = CityPicker.getInstance()
                    .setFragmentManager(getSupportFragmentManager())
                    .enableAnimation(false)
                    .setIsMainHome(false)
                    .setIsNoOpenCityToWap(false)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, CitySelectionRecord data) {
                            if (data != null) {
                                mHelpMeFindHouseCommitEntity.cityCode = data.getCode();
                                mHelpMeFindHouseCommitEntity.cityName = data.getName();
                                mTvCity.setText(data.getName());
                                // A negative position marks a city that is not open. Only the
                                // shown city changes and the unopened-city view is displayed; no
                                // saved record is loaded.
                                if (position < 0) {
                                    isCommonCity = false;
                                    //未开通城市重新设置城市
                                    refreshUI();
                                } else {
                                    isCommonCity = true;
                                    //判断是否有预留记录
                                    String esfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "esf");
                                    String xfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "xf");
                                    String zfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "zf");
                                    // Saved records are checked in a fixed priority: "esf", then
                                    // "xf", then "zf". With none saved, the flow restarts in the
                                    // main activity as "esf", and this screen closes.
                                    if (TextUtils.isEmpty(esfStr) && TextUtils.isEmpty(xfStr) && TextUtils.isEmpty(zfStr)) {
                                        // clearInfo(true) empties the entity before type is set,
                                        // so only city, type and fromType go on to the main
                                        // activity.
                                        mHelpMeFindHouseCommitEntity.clearInfo(true);
                                        mHelpMeFindHouseCommitEntity.type = "esf";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                        bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                        bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                        finish();
                                    } else if (!TextUtils.isEmpty(esfStr)) {
                                        // When fromType is 1, a saved "esf" record is only
                                        // restored if esfTicket exists with status 1. Otherwise
                                        // the entity is cleared and the main activity is opened
                                        // instead.
                                        if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                                            mHelpMeFindHouseCommitEntity.clearInfo(true);
                                            mHelpMeFindHouseCommitEntity.type = "esf";
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                            bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                            bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                            bundle.putInt("fromType", fromType);
                                            IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                            finish();
                                        } else {
                                            // This replaces the entity object instead of updating
                                            // it. refreshUIByParam must run before refreshUI so
                                            // the views match the new object.
                                            mHelpMeFindHouseCommitEntity = JSON.parseObject(esfStr, HelpMeFindHouseCommitEntity.class);
                                            //根据参数刷新view
                                            refreshUIByParam();
                                            refreshUI();
                                        }
                                    } else if (!TextUtils.isEmpty(xfStr)) {
                                        mHelpMeFindHouseCommitEntity = JSON.parseObject(xfStr, HelpMeFindHouseCommitEntity.class);
                                        //根据参数刷新view
                                        refreshUIByParam();
                                        refreshUI();
                                    } else if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {//显示租房
                                        mHelpMeFindHouseCommitEntity.clearInfo(true);
                                        mHelpMeFindHouseCommitEntity.type = "zf";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                        bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                        bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                        finish();
                                    } else {
                                        mHelpMeFindHouseCommitEntity = JSON.parseObject(zfStr, HelpMeFindHouseCommitEntity.class);
                                        //根据参数刷新view
                                        refreshUIByParam();
                                        refreshUI();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLocate() {

                        }
                    });
            // If showing the picker throws, the exception is swallowed and no picker appears.
            try {
                picker.show();
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.rl_dingyue || v.getId() == R.id.tv_top_dy) {
            dingyue();
        } else if (v.getId() == R.id.iv_to_top) {
            if (mLyPage1Content != null) {
                // A zero-velocity fling interrupts any fling still running, so it cannot override
                // the smooth scroll back to the top.
                mLyPage1Content.fling(0);
                mLyPage1Content.smoothScrollTo(0, 0);
            }

        }
    }

    /**
     * 根据是否为开放城市显示不同的界面
     */
    private void refreshUI() {
        // isCommonCity decides which one of the two containers is visible; exactly one of them is
        // shown.
        if (isCommonCity) {
            mLyHouselistContent.setVisibility(View.VISIBLE);
            mLyCityNoOpen.setVisibility(View.GONE);

        } else {
            mLyHouselistContent.setVisibility(View.GONE);
            mLyCityNoOpen.setVisibility(View.VISIBLE);

        }
    }

    private void goToConstactAgent() {
        if (!UserInfoUtil.isLogin(this)) {
            // loginType 1 records that the half login was started from the chat action.
            loginType = 1;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else {
            // 判断网络
            if (NetWorkUtil.isNetWorkError(this)) {
                // The chat path runs only when this check returns true; a false result shows the
                // network-unavailable toast instead.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat();
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {

                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("type", "1");
                            map1.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map1.put("msg", "成功");
                            // The house type reported here is always "二手房", whatever the entity
                            // type is.
                            map1.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", map1);

                            startChat();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // 上传错误码
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            if (currentAgent != null) {
                                // If the IM login fails, the user is offered a consult call
                                // instead. Without a current agent, every number passed is empty.
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivityOld.this, currentAgent.mainNum, currentAgent.mainNum, currentAgent.extNum, currentAgent.mobile, currentAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivityOld.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

}
