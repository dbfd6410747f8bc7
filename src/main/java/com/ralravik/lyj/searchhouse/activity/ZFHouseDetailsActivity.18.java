package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.LeLeQuanListResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.Result;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;
import java.util.List;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {


    boolean isReceive = false;
    int ticketNum = 0;
    private View dialogLeLeQuanView;
    /**
     * 登录操作类型
     */
    private int loginType;
    private String mVrUrl;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;


    /**
     * 弹窗 注册获取乐乐券
     */
    private void dialogRegisterGetLeLeQuan() {
        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                // The request can finish after the activity starts closing, so the toast and
                // dialog updates are skipped once it is finishing.
                if (isFinishing()) {
                    return;
                }
                // An empty or invalid response is reported to the user as a timeout, the same as
                // onError.
                if (TextUtil.isValidate(response)) {
                    Result result = JSON.parseObject(response, Result.class);
                    boolean flag = false;
                    if (result != null && result.success) {
                        flag = true;
                        isReceive = true;
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "领取成功，可在“我的-乐乐券账户”查看", 2);
                    } else {
                        CommonUtils.toast(ZFHouseDetailsActivity.this, result != null && TextUtil.isValidate(result.errorMsg) ? result.errorMsg : "您已经领取过了", 2);
                        if (result != null) {
                            // With a non-null failed result, flag becomes true, so the dialog is
                            // greyed out as claimed just as on success. Only a null parse result
                            // leaves it untouched.
                            flag = !result.success;
                        }
                    }

                    // Any failure while looking up or restyling the dialog views is swallowed, so
                    // the toast already shown stands on its own.
                    try {
                        if (dialogLeLeQuanView != null) {
                            View vBg = dialogLeLeQuanView.findViewById(com.belrario.common.R.id.v_bg1);
                            TextView tvTitle = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_title1);
                            TextView tvUnit = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_unit1);
                            TextView tvSubtitle = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subtitle1);
                            TextView tvContent = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_content1);
                            TextView tvSubcontent = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subcontent1);
                            ImageView ivHot = (ImageView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.iv_hot);
                            TextView tvGet = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_get1);
                            if (flag) {
                                vBg.setBackgroundResource(com.belrario.common.R.drawable.bg_zf_lele_dialog_gray);
                                tvTitle.setTextColor(Color.parseColor("#999999"));
                                tvUnit.setTextColor(Color.parseColor("#999999"));
                                tvSubtitle.setTextColor(Color.parseColor("#999999"));
                                tvContent.setTextColor(Color.parseColor("#666666"));
                                ivHot.setImageResource(com.belrario.common.R.mipmap.icon_zf_hot_gray);
                                tvGet.setText("已领取");
                                tvGet.setBackgroundResource(com.belrario.common.R.drawable.bg_btn_zf_youhui_gray);
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    CommonUtils.toast(ZFHouseDetailsActivity.this, "领取超时，请重新领取", 2);
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(ZFHouseDetailsActivity.this, "领取超时，请重新领取", 2);
            }
        });
    }

    /**
     * 注册获取乐乐券
     */
    private void registerGetLeLeQuan() {
        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                // Skip handling when the activity is finishing, so no toast or dialog is shown on
                // a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (TextUtil.isValidate(response)) {
                    Result result = JSON.parseObject(response, Result.class);
                    if (result != null && result.success) {
                        // Counted only when the server reports success, before the coupon UI is
                        // refreshed and the arrival dialog is shown.
                        StatisticUtil.onSpecialEvent("A84055296");//发放成功计数
                        isReceive = true;
                        isShowLeLeJuan();
                        showLeLeJuanDzDialog();
                    } else {
                        CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, result != null && TextUtil.isValidate(result.errorMsg) ? result.errorMsg : "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                    }
                } else {
                    CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                }


            }

            @Override
            public void onError(Call call, Exception error) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, "领取超时，请重新领取", R.mipmap.icon_toast_gl);
            }
        });
    }

    /**
     * 查询乐乐券列表
     */
    private void updateLeLeQuan() {
        CommonUtils.queryLeLeQuanList(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                // An empty response or an empty list means there is nothing to claim. isReceive
                // becomes true and the cached list is cleared.
                if (TextUtils.isEmpty(response)) {
                    isReceive = true;
                    MMKVUtil.encodeHomeLeLeQuan(null);
                } else {
                    LeLeQuanListResult listResult = JSON.parseObject(response, LeLeQuanListResult.class);
                    if (listResult == null || listResult.data == null || listResult.data.result == null || listResult.data.result.size() <= 0) {
                        isReceive = true;
                        MMKVUtil.encodeHomeLeLeQuan(null);
                    } else {
                        // The list is cached first and then read back, so the loop works on the
                        // decoded cached copy.
                        MMKVUtil.encodeHomeLeLeQuan(listResult.data.result);
                        List<HomeLeLeQuanEntity> datas = MMKVUtil.decodeHomeLeLeQuan();
                        if (datas != null && datas.size() > 0) {
                            for (HomeLeLeQuanEntity data : datas) {
                                // Only the first entry with ticketType 1 sets isReceive (status 1
                                // means claimed) and ticketNum. If no entry has that type, both
                                // keep their previous values.
                                if (data.ticketType == 1) {
                                    isReceive = data.status == 1;
                                    ticketNum = data.money;
                                    break;
                                }
                            }
                        } else {
                            isReceive = true;
                        }
                    }
                }
                // loginType is reset before the coupon entry is redrawn, on both the success and
                // error paths.
                loginType = -1;
                isShowLeLeJuan();
            }

            @Override
            public void onError(Call call, Exception error) {
                loginType = -1;
                // On error the cache is cleared but isReceive and ticketNum are left as they were.
                MMKVUtil.encodeHomeLeLeQuan(null);
                isShowLeLeJuan();
            }
        });
    }

    /**
     * 获取楼层数据
     */
    private String getLouCeng(int value) {
        String louceng = "";
        if (value == 1) {
            louceng = "低";
        } else if (value == 2) {
            louceng = "中";
        } else if (value == 3) {
            louceng = "高";
        }
        return louceng;
    }


    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    /**
     * Receives VR buttons. Both callbacks store the URL in mVrUrl before acting on it.
     */
    class MyVrDaiKanBtnListener implements VrDaiKanBtnListener {

        @Override
        public void onItemListener(String str) {
            mVrUrl = str;
            vrDaikan();
        }

        @Override
        public void onVrClick(String str) {
            mVrUrl = str;
            // URLs on the beyond.3dnest.cn host open VrDaiKanActivity. Every other URL opens
            // VrDaiKanFor123Activity. A null str throws here.
            if (mVrUrl.contains("beyond.3dnest.cn")) {
                VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
            } else {
                VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
            }

        }
    }
}
