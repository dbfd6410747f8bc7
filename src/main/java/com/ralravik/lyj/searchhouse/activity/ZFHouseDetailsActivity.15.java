package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.ZfHouseTypeEntity;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Rental house detail screen. One click handler dispatches on view id; most consult buttons set a
 * preset auto-reply text and then open a contact flow with an agent.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements
        LoginResultManager.LoginResultListener,
        EasyPermissions.PermissionCallbacks, View.OnClickListener, OnGetRoutePlanResultListener {

    boolean isReceive = false;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;//租房详情数据
    private CommonAdapter<ZfHouseTypeEntity> mTypeEntityCommonAdapter;
    private TongqinSearchEntity mTongqinSearchEntity;
    private int tongqinType = 1;
    private String houseId;//房源ID
    private String imageUrl;//房源图片地址
    private AgentEntity houseCardAgent;
    private AgentEntity bottomAgent;
    //自动回复信息内容
    private String autoAnswerMsg;
    private String tgId;
    private String tgWorkerId;
    ImageView iv_confirm;
    //底部用户操作栏
    View lyBottomUserQuestion;
    TextView mTvZfDetailsOpenOrClose;
    private String houseType;
    private Context mContext;
    private int loginType;
    private TextView house_vr_dk_btn;
    private RelativeLayout rlLeLeJuan;
    private View dialogLeLeQuanView;

    @Override
    public void onClick(View View) {
        // Reported before dispatch, so every click is counted even when a branch returns early
        // below.
        DSAgent.onClickView(View);
        int id = View.getId();
        //分享
        if (id == R.id.iv_confirm) {
            onShare(View);
        //收藏
        } else if (id == R.id.iv_collection) {
            onCollection();
        //租房房源快速联系电话
        } else if (id == R.id.es_house_detail_txt_tel_phone) {
            telToAgent();
        //底部租房报价，点击即为最低租金是多少？
        } else if (id == R.id.housePrice_consult) {
            // Nothing happens until the detail data is loaded: no statistics event and no message
            // change.
            if (mZfBaseInfoVOEntity == null)
                return;
            Map<String, String> osType = new HashMap<>();
            osType.put("fhId", houseId);
            osType.put("houseType", "1");
            StatisticUtil.onSpecialEvent("A54213888", osType);
            autoAnswerMsg = "\u6700\u4f4e\u79df\u91d1\u662f\u591a\u5c11\uff1f";
            // Contact order used by every consult button: the house card agent first; otherwise
            // the first listed agent, but only when tgId is non-empty and the agent list has
            // entries; otherwise the generic consulting flow.
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                // With an empty tgId the agent list is ignored, even if it has entries.
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        //租期咨询
        } else if (id == R.id.tv_zf_detail_zq_consult) {
            if (mZfBaseInfoVOEntity == null)
                return;
            // Same contact order as the price consult; only the event id and the preset message
            // differ.
            StatisticUtil.onSpecialEvent("A36337664");
            autoAnswerMsg = "\u623f\u6e90\u6700\u5c11\u53ef\u4ee5\u79df\u51e0\u4e2a\u6708\uff1f";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //看房咨询
        } else if (id == R.id.tv_zf_detail_kf_consult) {
            if (mZfBaseInfoVOEntity == null)
                return;
            StatisticUtil.onSpecialEvent("A67206400");
            autoAnswerMsg = "\u6211\u60f3\u5b9e\u5730\u770b\u8fd9\u5957\u623f";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //同小区价格对比咨询
        } else if (id == R.id.tv_compare_price_bottom_btn) {
            if (mZfBaseInfoVOEntity == null)
                return;
            // Reads zf without a null check, unlike the branches above. Only a strictly higher
            // rent picks the first message: 3000 against a minimum of 2800 does, 2800 against 2800
            // falls to the else branch.
            if (mZfBaseInfoVOEntity.zf.rentPrice > mZfBaseInfoVOEntity.zf.sameComMinPrice) {
                autoAnswerMsg = "\u4f60\u597d\uff0c\u8fd9\u5957\u623f\u5b50\u8fd8\u80fd\u518d\u4fbf\u5b9c\u4e00\u4e9b\u5417\uff1f";
                StatisticUtil.onSpecialEvent("A26368768");
            } else {
                autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u8981\u9884\u7ea6\u770b\u623f\u3002";
                StatisticUtil.onSpecialEvent("A16144384");
            }
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null
                        && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //咨询按钮
        } else if (id == R.id.ly_house_detail_txt_consult) {
            // The event is best effort. Any exception while building it, including missing detail
            // data, is swallowed so the contact flow below still runs.
            try {

                Map<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
                // Both keys are always sent. adId falls back to "0" and tgWorkerId to an empty
                // string.
                if (!TextUtils.isEmpty(tgId)) {
                    map.put("adId", tgId);
                } else {
                    map.put("adId", "0");
                }
                if (!TextUtils.isEmpty(tgWorkerId)) {
                    map.put("tgWorkerId", tgWorkerId);
                } else {
                    map.put("tgWorkerId", "");
                }
                StatisticUtil.onSpecialEvent("ARentDetail013", map);
            } catch (Exception e) {
            }
            // Cleared so a preset message left by an earlier button is not sent with a plain
            // consult.
            autoAnswerMsg = "";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.rl_xf_details_map || id == R.id.tv_map_label) {
            onToMap(View, 0);
        } else if (id == R.id.txt_house_jubao) {
            toJuBao();
        //发送房源消息
        } else if (id == R.id.es_house_detail_llayout_btn_share) {
            // Needs zf as well as the detail object, because every field of the message comes from
            // zf.
            if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                return;
            Map<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail002", map);
            HouseMsgEntity mHouseMsgEntity = new HouseMsgEntity();
            mHouseMsgEntity.houseType = "1";
            mHouseMsgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
            mHouseMsgEntity.price = HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice);
            mHouseMsgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
            mHouseMsgEntity.title = mZfBaseInfoVOEntity.zf.title;
            mHouseMsgEntity.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
            mHouseMsgEntity.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
            mHouseMsgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
            mHouseMsgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
            mHouseMsgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
            // For example, houseId 123 gives WAPS_HOST + "/wap/zf/detail/123".
            mHouseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
            mHouseMsgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
            mHouseMsgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;
            Bundle bundle = new Bundle();
            bundle.putParcelable("houseMsgEntity", mHouseMsgEntity);
            toMsg(bundle);
        //租房页经纪人咨询按钮
        } else if (id == R.id.iv_zf_consulting) {
            // Cleared for the same reason as the bottom consult button.
            autoAnswerMsg = "";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.txt_cjlist_consult) {
            StatisticUtil.onSpecialEvent("A80602624");
            autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e0b\u8fd9\u4e2a\u5c0f\u533a\u540c\u6237\u578b\u7684\u51fa\u79df\u4ef7\u683c\u3002";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.iv_zf_consulting_guide) {
            showConsultingGuide();
        //去小区详情
        } else if (id == R.id.tv_zf_detail_xiaoqu || id == R.id.ly_zf_details_comName) {
            toXqDetail(View);
        //租房页头部返回按钮
        } else if (id == R.id.iv_return) {
            onBack();
        //经纪人认证
        } else if (id == R.id.iv_agent_card) {
            // Falls back to the bottom agent. If both are null the tap does nothing.
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;
            if (agent != null) {
                Bundle bundle1 = new Bundle();
                // %s takes the agent's workerId, so 456 gives ".../agentQualification/456.html".
                bundle1.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agent.workerId));
                bundle1.putString("title", "\u7ecf\u7eaa\u4eba\u6267\u4e1a\u8ba4\u8bc1");
                bundle1.putBoolean("showShare", false);
                CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle1, true);
            }
        } else if (id == R.id.house_vr_dk_btn) {
            vrDaikan();
        } else if (id == R.id.ly_tongqin_left) {
            onToMap(View, 0);
        } else if (id == R.id.ly_tongqin_right) {
            StatisticUtil.onSpecialEvent("A89823232");
            // With an existing commute search the map opens directly. Otherwise the search screen
            // opens first, and gotoMapTongqin is set only on that path.
            if (mTongqinSearchEntity != null) {
                Bundle bundle5 = new Bundle();
                //传出租房详情信息
                bundle5.putParcelable("houseInfo", mZfBaseInfoVOEntity);
                bundle5.putParcelable("houseCardAgent", houseCardAgent);
                // tongqinType starts at 1 and is passed unchanged on both paths.
                bundle5.putInt("type", tongqinType);
                IntentUtil.gotoActivity(this, MapTongQinActivity.class, bundle5);
            } else
            {
                Bundle bundle6 = new Bundle();
                bundle6.putBoolean("gotoMapTongqin", true);
                bundle6.putParcelable("houseInfo", mZfBaseInfoVOEntity);//传出租房详情信息
                bundle6.putParcelable("houseCardAgent", houseCardAgent);
                bundle6.putInt("type", tongqinType);
                IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, TongqinSearchActivity.class, bundle6);
            }

        } else if (id == R.id.tv_map_label_more) {
            onToMap(View, 0);
        } else if (id == R.id.tv_map_subway) {
            // Category index per label: subway and the general map entries use 0, bus 1, school 2,
            // hospital 3, shop 4.
            onToMap(View, 0);
        } else if (id == R.id.tv_map_bus) {
            onToMap(View, 1);
        } else if (id == R.id.tv_map_hospital) {
            onToMap(View, 3);
        } else if (id == R.id.tv_map_school) {
            onToMap(View, 2);
        } else if (id == R.id.tv_map_shop) {
            onToMap(View, 4);
        } else if (id == R.id.tv_open_or_close) {
            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                // The expanded state is read from the label text, so this literal must stay
                // identical to the one set in the else branch.
                if (mTvZfDetailsOpenOrClose.getText().toString().equals("\u5c55\u5f00\u5168\u90e8")) {
                    mTvZfDetailsOpenOrClose.setText("\u6536\u8d77");
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_blue_up);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the icon is not shown.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvZfDetailsOpenOrClose.setCompoundDrawables(null, null, drawable, null);
                    if (mTypeEntityCommonAdapter != null) {
                        mTypeEntityCommonAdapter.setLimit(false);
                    }
                } else {
                    mTvZfDetailsOpenOrClose.setText("\u5c55\u5f00\u5168\u90e8");
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_blue_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvZfDetailsOpenOrClose.setCompoundDrawables(null, null, drawable, null);
                    if (mTypeEntityCommonAdapter != null) {
                        // Collapsing shows at most 5 house type items; expanding removes the
                        // limit.
                        mTypeEntityCommonAdapter.setLimit(true, 5);
                    }
                }
            }
        } else if (id == R.id.iv_lelejuan_close) {
            rlLeLeJuan.setVisibility(android.view.View.GONE);
            // Stores the close time in milliseconds under the "zf" key. The bottom bar is shown
            // again in the banner's place.
            UserInfoUtil.setCloseLelejuanTime(ZFHouseDetailsActivity.this,"zf", Calendar.getInstance().getTimeInMillis());
            lyBottomUserQuestion.setVisibility(android.view.View.VISIBLE);
        } else if (id == R.id.rl_lelejuan_login) {//一键领取
            StatisticUtil.onSpecialEvent("A93903104");
            if (!UserInfoUtil.isLogin(mContext)) {
                // 12 marks a login started from the banner; 13 marks one started from the discount
                // dialog.
                loginType = 12;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                registerGetLeLeQuan();
            }
        } else if (id == R.id.ly_zf_detail_youhui) {//优惠信息
            StatisticUtil.onSpecialEvent("A40747264");

            // isReceive is passed to the dialog as it stands when the dialog opens.
            DialogUtil.showYouHui(mContext, isReceive, new DialogUtil.onYouHuiDialogCallBackListener() {
                @Override
                public void onYouHui1(AlertDialog alertTermDialog, View view) {
                    StatisticUtil.onSpecialEvent("A17230336");
                    // Kept in a field so the dialog view stays reachable outside this callback,
                    // including across the login step.
                    dialogLeLeQuanView = view;
                    if (!UserInfoUtil.isLogin(mContext)) {
                        loginType = 13;
                        LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "", "");
                    } else {
                        dialogRegisterGetLeLeQuan();
                    }
                }

                @Override
                public void onYouHui2(AlertDialog alertTermDialog, View view) {
                    // Same contact order as the consult buttons, after the same early return when
                    // no detail data is loaded.
                    if (mZfBaseInfoVOEntity == null)
                        return;
                    StatisticUtil.onSpecialEvent("A29398016");
                    autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e0b\u5927\u5b66\u751f\u514d\u4f63\u6d3b\u52a8\u7684\u4f18\u60e0\u7ec6\u5219\u3002";
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", 3);
                    } else {
                        if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                                && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                            AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                            goToConstactAgent(agentEntity, "", 3);
                        } else {
                            gotoConsulting();
                        }
                    }

                }

                @Override
                public void onClose() {

                }


            });
        }
    }

}
