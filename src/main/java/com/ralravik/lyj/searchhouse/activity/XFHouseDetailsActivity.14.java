package com.ralravik.lyj.searchhouse.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFQuestionAdaptr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks{

    private RelativeLayout vr_daikan_layout;

    private AgentEntity houseCardAgent, bottomAgent;//房圈，底部经纪人

    private ImageView ivIconQuestion;//介绍下面的竖向三角形

    private ListView lvQuestion;//介绍下面这玩意儿

    private String mVrUrl;

    private XFDetailEntity mXFBaseInfoVOEntity;

    /**
     * 初始化咨询问题列表
     */
    private void initQuestionListView() {
        // The click handler indexes this list by adapter position, so the adapter must show these
        // entries in this order.
        final List<String> lsQuestion = new ArrayList<>();
        lsQuestion.add("还在售吗？还有哪些户型？");
        lsQuestion.add("什么时候交房？带精装修吗？");
        lsQuestion.add("需要什么样的购房资格？");
        lsQuestion.add("最低首付多少？贷款可以贷多少年的？");
        lsQuestion.add("产权多少年？物业是哪家公司的？");
        XFQuestionAdaptr adapterQuestion = new XFQuestionAdaptr(lsQuestion, this);
        adapterQuestion.setXFQuestionClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The statistic event needs cityCode and houseId, so it is sent only after details
                // have loaded. The consult action below runs either way.
                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null){
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("cityCode",mXFBaseInfoVOEntity.baseInfo.cityCode);
                    map.put("xinfangId",String.valueOf(mXFBaseInfoVOEntity.houseId));
                    map.put("question",lsQuestion.get(position));
                    StatisticUtil.onSpecialEvent("A48722688", map);
                }
                showOrHideQuestion(false);
                // Contact order: the house card agent first. The bottom agent is used only when
                // tgId > 0 and agentList has entries. Otherwise a general consultation starts.
                // Every path passes the tapped question text.
                if (houseCardAgent != null) {
                    goToConstactAgent(houseCardAgent,"esf_consult",-1,lsQuestion.get(position));
                } else if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                    goToConstactAgent(bottomAgent,"esf_consult",-1,lsQuestion.get(position));//开始咨询
                } else {
                    gotoConsulting("esf_consult",lsQuestion.get(position));//开始咨询
                }
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewClick(View view, int position) {

            }
        });
        lvQuestion.setAdapter(adapterQuestion);
    }

    /**
     * 隐藏或显示问题列表
     */
    private void showOrHideQuestion(boolean show) {
        if (show) {
            // Starts one list height below its place and slides up to 0. With fillAfter false the
            // list simply stays at its layout position afterwards.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            lvQuestion.startAnimation(translateAnimation);
            lvQuestion.setVisibility(View.VISIBLE);
            ivIconQuestion.setBackgroundResource(R.mipmap.icon_xf_question_down);
        } else {
            // The list slides down by its own current height, in pixels. GONE is set only in
            // onAnimationEnd, so the list stays visible while it slides; hiding it before starting
            // would skip the slide.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.ABSOLUTE, lvQuestion.getHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    lvQuestion.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            lvQuestion.startAnimation(translateAnimation);
            ivIconQuestion.setBackgroundResource(R.mipmap.icon_xf_question_up);
        }
    }

    private void showVrDaiKanUI() {
        vr_daikan_layout.setVisibility(View.VISIBLE);
    }

    private String houseId;

    private int currentConsultType;
    private int loginType;

    /**
     * The order is: audio permission, then the network prompt, then login, then opening the VR
     * screen.
     */
    private void vrDaikan() {
        requestPermission();
    }

    private void vrDaiKanLogin() {
        // The state is recorded before the half login starts, and this activity is passed as the
        // result listener.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = 6;
            currentConsultType = -1;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
        } else {
            // The VR flow continues only when isNetWorkError returns true; otherwise this branch
            // does nothing.
            if (NetWorkUtil.isNetWorkError(XFHouseDetailsActivity.this)) {
                // If chat is already logged in, the VR screen opens at once. Otherwise the success
                // listener is registered before imLogin() is called, so the launch runs only after
                // chat login succeeds.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()){

                    // getMap reads baseInfo without checking it, so the VR screen must not open
                    // until details are loaded.
                    if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null){
                        return;
                    }
                    // A URL containing this host opens VrDaiKanActivity with true. Any other URL
                    // opens VrDaiKanFor123Activity with false. mVrUrl must be non-null here.
                    if (mVrUrl.contains("beyond.3dnest.cn"))
                        VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, this.mXFBaseInfoVOEntity,getMap(), true,mVrUrl);

                    else
                        VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this,mXFBaseInfoVOEntity, getMap(),false,mVrUrl);
                }else {
                    //初始化聊天,并登录
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null){
                                return;
                            }
                            if (mVrUrl.contains("beyond.3dnest.cn"))
                                VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity,getMap(), true,mVrUrl);

                            else
                                VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this,mXFBaseInfoVOEntity, getMap(),false,mVrUrl);
                        }

                        @Override
                        public void onFailure(int code) {
                            CommonUtils.toast(XFHouseDetailsActivity.this, XFHouseDetailsActivity.this.getString(R.string.im_login_error), 2);
                        }
                    });

                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * 流量弹框提示
     */
    private void netWorkerWifi(){
        // Only the exact string "WIFI" skips the data-usage prompt. Any other network type,
        // including null, shows the dialog.
        if ("WIFI".equals(DeviceInfo.getCurrentNetType(this))){//WIFI
            //进行vr请求
            vrDaiKanLogin();
        }else {//弹框提示
            final BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg("当前网络非WIFI状态，可能会产生较多流量，是否继续?");
            dialog.setCancelText("取消");
            dialog.setOkText("继续");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int id, BasicMyDialog dialog) {
                    // Id 1 is the "继续" button. Any other id leaves the VR flow without starting
                    // it.
                    if (id == 1) {
                        vrDaiKanLogin();
                    }
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what leads to onPermissionsDenied or the
        // @AfterPermissionGranted re-entry.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * 申请权限
     */
    @AfterPermissionGranted(666)
    private void requestPermission() {
        String[] perms = { Manifest.permission.RECORD_AUDIO };
        if (EasyPermissions.hasPermissions(this, perms)) {
            netWorkerWifi();
        } else {
            EasyPermissions.requestPermissions( this,getResources().getString(R.string.vr_permissions_tips), 666,perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog that links to app settings. An ordinary denial
        // does nothing, so the user can tap again to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            final BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int id, BasicMyDialog dialog) {
                    if (id == 1) {
                        Intent mIntent = new Intent();
                        // NEW_TASK lets the settings screen start in its own task.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The two conditions cover every SDK level, so exactly one intent form is
                        // always built. Level 9 and above open the app details settings page.
                        if (Build.VERSION.SDK_INT >= 9) {
                            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            mIntent.setData(Uri.fromParts("package", XFHouseDetailsActivity.this.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            mIntent.putExtra("com.android.settings.ApplicationPkgName", XFHouseDetailsActivity.this.getPackageName());
                        }
                        XFHouseDetailsActivity.this.startActivity(mIntent);
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * 拼装我的vr参数
     */
    private Map<String,String> getMap(){
        // Requires mXFBaseInfoVOEntity and its baseInfo to be non-null. Values joined with +""
        // turn null into the text "null".
        Map<String, String> ht = new HashMap<>();
        ht.put("type", "4");
        ht.put("lpId", mXFBaseInfoVOEntity.projectId+"");
        ht.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode+"");
        ht.put("userTel", UserInfoUtil.getUserInfo(this).mobile + "");
        ht.put("source", "1");
        ht.put("version", AppInfo.getInstance(this).getVersionCode() + "");
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = 4+"";
        houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        // The tg name is used when it is non-empty; otherwise the project name is used.
        houseMsgEntity.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.landAreaValue);
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        // For example, houseId 1234 gives WAPS_HOST + "/wap/ysl/1234".
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        // Only the first VR entry's link is sent as vrPath.
        houseMsgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0 ? true : false;
        if (houseMsgEntity.isVr) {
            houseMsgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
        }
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        // Whenever agentList has entries, bottomAgent must already be set, because it is read here
        // without a check.
        if (mXFBaseInfoVOEntity.agentList!=null&&!mXFBaseInfoVOEntity.agentList.isEmpty()) {
            houseMsgEntity.workerNo = bottomAgent.workerNo;
        }
        ht.put("houseJson", JSON.toJSONString(houseMsgEntity));
        ht.put("vrJson", "");
        ht.put("fhId", mXFBaseInfoVOEntity.projectId + "");
        ht.put("sex", UserInfoUtil.getUserInfo(this).sex + "");
        ht.put("userId", UserInfoUtil.getUserInfo(this).id + "");
        ht.put("userName", UserInfoUtil.getUserInfo(this).userName + "");
        ht.put("areaCode", mXFBaseInfoVOEntity.baseInfo.areaCode+ "");
        ht.put("placeCode", mXFBaseInfoVOEntity.baseInfo.placeCode+ "");
        ht.put("telQh", UserInfoUtil.getUserInfo(this).phoneCode+ "");
        ht.put("userYxid", UserInfoUtil.getUserInfo(this).imid+ "");
        return ht;
    }

}
