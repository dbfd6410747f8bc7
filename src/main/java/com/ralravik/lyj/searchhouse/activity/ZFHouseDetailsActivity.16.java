package com.ralravik.lyj.searchhouse.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p/>
 * Describe :租房详情页
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private ImageView imgRefreshRed;
    private Animation circle_anim;
    private TextView txtRefresh;
    private Context mContext;
    private RelativeLayout rLayoutErrorPage;
    ImageView iv_confirm;
    PositionAndZoomScrollview mPSvContainer;
    private boolean isMoreLoad = false;
    private int loginType;//登录后继续的操作：2举报 3IM 4关注 6联系经纪人 9 VR看房 12/13 乐乐券
    private AgentEntity currentClickAgent;
    private int currentConsultType;
    private String houseId;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private RelativeLayout vr_daikan_layout;
    private View vrdaikanline;//看房按钮上线
    private String mVrUrl;
    private View dialogLeLeQuanView;

    private Handler houseHandler = new Handler();

    @Override
    public void onLoginSuccess(int requestCode, String tag) {
        // Only login results tagged with this class's name are handled; the comparison ignores
        // case. Results meant for other screens fall through untouched.
        if (this.getClass().getName().equalsIgnoreCase(tag)) {
            // loginType holds the action that was pending before login. It is not reset here, so a
            // later result with this tag replays the same action.
            switch (loginType) {
                case 9://vr看房
                    vrDaiKanLogin();
                    break;
                case 1://委托房源
                    ArouteGoActivityUtil.getPostcard("/entrust/house").withInt("index", 1).navigation();
                    break;
                case 5://委托登记
                    ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                    break;
                case 6://联系经纪人
                    goToConstactAgent(currentClickAgent, "", currentConsultType);
                    break;
                case 2://举报
                    toJuBao();
                    break;
                case 3://IM
                    startConsulting();
                    break;
                case 4://关注
                    // Following the house waits 500 ms after login and checks the network again
                    // before calling toCollection(true).
                    houseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                                toCollection(true);
                            }
                        }
                    }, 500);
                    break;
                case 13:
                    if (AppSettingUtil.getLeLeQuanNewUserTag()) {
                        dialogRegisterGetLeLeQuan();
                    } else {
                        CommonUtils.toast(this, "该乐乐券仅限新注册用户领取", 2);
                        // When the user is not new, this greys out the first coupon card in
                        // dialogLeLeQuanView. Any exception, such as a missing view or a parent
                        // that is not a ConstraintLayout, is ignored and the card keeps its look.
                        try {
                            if (dialogLeLeQuanView != null) {
                                View v_bg1 = dialogLeLeQuanView.findViewById(com.belrario.common.R.id.v_bg1);
                                TextView tv_title1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_title1);
                                TextView tv_unit1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_unit1);
                                TextView tv_subtitle1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subtitle1);
                                TextView tv_content1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_content1);
                                TextView tv_subcontent1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subcontent1);
                                ImageView iv_hot = (ImageView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.iv_hot);
                                TextView tv_get1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_get1);
                                v_bg1.setBackgroundResource(com.belrario.common.R.drawable.bg_zf_lele_dialog_gray);
                                tv_title1.setTextColor(Color.parseColor("#999999"));
                                tv_unit1.setTextColor(Color.parseColor("#999999"));
                                tv_subtitle1.setTextColor(Color.parseColor("#999999"));
                                tv_content1.setTextColor(Color.parseColor("#666666"));
                                iv_hot.setImageResource(com.belrario.common.R.mipmap.icon_zf_hot_gray);
                                tv_get1.setText("仅新人领取");
                                tv_get1.setBackgroundResource(com.belrario.common.R.drawable.bg_btn_zf_youhui_gray);
                                // The width is set to 72 dp both on the layout params and through
                                // setWidth. On a typical 3x screen that is 216 px.
                                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tv_get1.getLayoutParams();
                                layoutParams1.width = DeviceUtil.dip2px(mContext, 72);
                                layoutParams1.rightMargin = DeviceUtil.dip2px(mContext, 8);
                                tv_get1.setWidth(DeviceUtil.dip2px(mContext, 72));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 12:
                    if (AppSettingUtil.getLeLeQuanNewUserTag()) {
                        registerGetLeLeQuan();
                    } else {
                        CommonUtils.toastWithIcon(this, "您已注册过啦，快去完成其他任务领乐乐券吧。", R.mipmap.icon_toast_gl);
                    }
                    break;
            }
            // The page is reloaded and the coupons refreshed after every matching login, whatever
            // loginType was, because the logged-in user may see different details.
            onLoadZFHouseInfo(true);
            updateLeLeQuan();
        }
    }

    /**
     * bShow shows or hides the error overlay. bError picks the retry text over the spinner. second
     * adds a failure toast. While the overlay is shown, isMoreLoad is true and the follow,
     * consult, phone and confirm buttons are disabled. Hiding the overlay reverses all of these.
     */
    private void onErrorPage(boolean bShow, boolean bError, final String msg, boolean second) {
        if (bShow) {
            rLayoutErrorPage.setVisibility(View.VISIBLE);
            if (bError) {
                if (second)
                    CommonUtils.toast(this, "加载失败，请重试", 2);
                if (circle_anim != null) {
                    circle_anim.cancel();
                    circle_anim = null;
                }
                imgRefreshRed.setVisibility(View.GONE);
                imgRefreshRed.clearAnimation();
                txtRefresh.setVisibility(View.VISIBLE);
            } else {
                imgRefreshRed.setVisibility(View.VISIBLE);
                txtRefresh.setVisibility(View.GONE);
                // A new rotation animation is loaded each time the spinner is shown. The error
                // branch and the hide branch cancel it and clear the field.
                circle_anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
                LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                circle_anim.setInterpolator(interpolator);
                if (circle_anim != null) {
                    imgRefreshRed.startAnimation(circle_anim);
                }
            }
            txtRefresh.setText(msg);
            // On retry with a working network, the overlay switches to the spinner state before
            // the reload starts.
            txtRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                        onErrorPage(true, false, "", false);
                        onLoadZFHouseInfo(false);
                    } else {
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                    }
                }
            });
            isMoreLoad = true;
            findViewById(R.id.iv_collection).setEnabled(false);
            findViewById(R.id.ly_house_detail_txt_consult).setEnabled(false);
            findViewById(R.id.es_house_detail_txt_tel_phone).setEnabled(false);
            findViewById(R.id.iv_confirm).setEnabled(false);
        } else {
            findViewById(R.id.iv_collection).setEnabled(true);
            findViewById(R.id.ly_house_detail_txt_consult).setEnabled(true);
            findViewById(R.id.es_house_detail_txt_tel_phone).setEnabled(true);
            findViewById(R.id.iv_confirm).setEnabled(true);
            rLayoutErrorPage.setVisibility(View.GONE);
            if (circle_anim != null) {
                circle_anim.cancel();
                circle_anim = null;
            }
            isMoreLoad = false;
        }
    }


    private void setCanScroll(boolean isScroll) {
        // This does nothing while the scroll container is not yet bound.
        if (null == mPSvContainer) {
            return;
        }
        if (isScroll) {
            mPSvContainer.setEnableScrolling(true);
        } else {
            mPSvContainer.setEnableScrolling(false);
        }
    }

    @Subscribe
    public void onEvent(NotificationTipEvent event) {
        if (null != event) {
            showNotifiView(event.workerNo);
        }
    }

    private void showNotifiView(String workNo) {
        // The dialog and its statistics only run when NotificationTipManage allows the "advisory"
        // tip. All three events share one parameter map.
        if (NotificationTipManage.notificationTip(this, "advisory")) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("userId", UserInfoUtil.getUserInfo(this).id + "");
            map.put("workId", workNo);
            map.put("houseType", "租房");
            NotificationTipManage.showDialog(this, "advisory", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A89395456", map);
                }

                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A47379456", map);
                    NotificationTipManage.toSetting(ZFHouseDetailsActivity.this);
                }
            }, "为了第一时间获知经纪人回复，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A70285312", map);
        }
    }

    ///////////////////////////IM聊天
    private void chatWithKefu(HouseMsgEntity msg) {
        // The customer-service work number depends on whether this is an online release build.
        String kefuWorkno = CommonUtils.isOnLineRelease() ? "445396" : "000001";
        ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        IMUserRecord imUser = imChatCallback.getIMUser(this, kefuWorkno);
        // If IM has no stored record for that work number, a local record is built with a display
        // name and the 400 hotline number.
        if (imUser == null) {
            imUser = new IMUserRecord();
            imUser.setWorkNo(kefuWorkno);
            imUser.setBrokerName("示例客服");
            imUser.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        if (msg != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, imUser, msg);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, imUser);
        }
    }

    private void showVrDaiKanUI() {
        vr_daikan_layout.setVisibility(View.VISIBLE);
        // The divider above the button is hidden once the VR layout is shown.
        vrdaikanline.setVisibility(View.GONE);
    }


    /**
     * 底部VR看房功能
     */
    private void vrDaikan() {
        // VR viewing needs the record-audio permission first, and the request goes through
        // requestPermission().
        requestPermission();
    }

    /**
     * VR看房登录
     */
    private void vrDaiKanLogin() {
        // When the user is not logged in, this records loginType 9 and opens the half-screen
        // login. onLoginSuccess then calls this method again.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = 9;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
        } else {
            // The VR flow only continues when NetWorkUtil.isNetWorkError returns true. Otherwise
            // nothing happens.
            if (NetWorkUtil.isNetWorkError(this)) {
                ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                if (imChatCallback.isLoginIn()) {//IM已登录，直接跳转VR看房
                    if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                        return;
                    // The URL host decides which VR screen opens. Only the first screen gets true
                    // as its flag. mVrUrl must be non-null here, or this throws.
                    if (mVrUrl.contains("beyond.3dnest.cn")) {
                        VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), true,mVrUrl);
                    } else {
                        VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
                    }
                } else {
                    // When IM is not logged in, the listener is registered before imLogin() is
                    // called, so the result reaches this listener.
                    imChatCallback.setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {//IM登录成功，跳转VR看房
                            if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                                return;
                            if (mVrUrl.contains("beyond.3dnest.cn")) {
                                VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), true, mVrUrl);
                            } else {
                                VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
                            }
                        }

                        @Override
                        public void onFailure(int reason) {//IM登录失败，改为电话咨询
                            // If the IM login fails, this falls back to a phone consultation with
                            // the first agent. With no agents, it calls with empty strings.
                            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                                AgentEntity agent = mZfBaseInfoVOEntity.agents.get(0);
                                CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    imChatCallback.imLogin();
                }
            }
        }
    }

    /**
     * VR看房参数
     */
    private Map<String, String> getMap() {
        // This needs mZfBaseInfoVOEntity.zf to be non-null. Concatenating with "" turns any null
        // field into the text "null", never an absent value.
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("lpId", "" + mZfBaseInfoVOEntity.zf.comId);     //楼盘ID
        param.put("cityCode", "" + mZfBaseInfoVOEntity.zf.cityCode);
        param.put("userTel", "" + UserInfoUtil.getUserInfo(this).mobile);
        param.put("source", "1");
        param.put("version", "" + AppInfo.getInstance(this).getVersionCode());
        // houseJson is the same HouseMsgEntity that the IM messages use, serialized with fastjson.
        param.put("houseJson", "" + JSON.toJSONString(getMsgEntity()));
        param.put("vrJson", "");
        param.put("fhId", "" + houseId);//房子ID
        param.put("fybh", "" + mZfBaseInfoVOEntity.zf.houseNumber);
        param.put("sex", "" + UserInfoUtil.getUserInfo(this).sex);        //性别
        param.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        param.put("userName", "" + UserInfoUtil.getUserInfo(this).userName);
        param.put("areaCode", "" + mZfBaseInfoVOEntity.zf.areaCode);
        param.put("placeCode", "" + mZfBaseInfoVOEntity.zf.placeCode);
        param.put("telQh", "" + UserInfoUtil.getUserInfo(this).phoneCode); //国家号码
        param.put("userYxid", "" + UserInfoUtil.getUserInfo(this).imid);
        return param;
    }

    // 构建房子数据
    private HouseMsgEntity getMsgEntity() {
        HouseMsgEntity msg = new HouseMsgEntity();
        msg.houseType = "1";
        msg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
        msg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
        msg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
        msg.title = mZfBaseInfoVOEntity.zf.title;
        // A count of zero becomes an empty string instead of "0". For example, room 2 and parlor 0
        // give "2" and "".
        msg.room = mZfBaseInfoVOEntity.zf.room == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.room);
        msg.hall = mZfBaseInfoVOEntity.zf.parlor == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
        msg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
        msg.fitment = mZfBaseInfoVOEntity.zf.fitment;
        msg.forward = mZfBaseInfoVOEntity.zf.orientation;
        // The link is the rental detail page, for example WAPS_HOST + "/wap/zf/detail/123" for
        // houseId 123.
        msg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
        msg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
        msg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;
        // workerNo comes only from the first agent and stays unset when the list is null or empty.
        if (null != mZfBaseInfoVOEntity.agents && !mZfBaseInfoVOEntity.agents.isEmpty()) {
            msg.workerNo = mZfBaseInfoVOEntity.agents.get(0).workerNo;
        }
        return msg;
    }

    /**
     * 申请录音权限的回调，交给EasyPermissions处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions so that onPermissionsDenied and the
        // @AfterPermissionGranted method get called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The request code 666 must match the code passed to requestPermissions. EasyPermissions then
     * calls this method again once the permission is granted, and it goes on to netWorkerWifi().
     */
    @AfterPermissionGranted(666)
    private void requestPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            netWorkerWifi();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.vr_permissions_tips), 666, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog only appears when the permission is permanently denied. A plain
        // denial does nothing, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int which, BasicMyDialog dialog) {
                    if (which == 1) {
                        Intent intent = new Intent();
                        // The NEW_TASK flag lets the settings screen start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and above opens the app's details page through a package: URI.
                        // Older versions use the legacy InstalledAppDetails component.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        }
    }
}
