package com.ralravik.lyj.searchhouse.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import java.util.Calendar;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Rental house details screen. It also drives the commute-time lookup and the new-user coupon
 * banner and dialog.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener
        , LoginResultManager.LoginResultListener
        , EasyPermissions.PermissionCallbacks
        ,OnGetRoutePlanResultListener {

    ///////楼盘信息模块
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;//房胜基本信息实例

    private String autoAnswerMsg;

    //通勤查询
    private RoutePlanSearch mPlanSearch = null;//路线


    private TongqinSearchEntity mTongqinSearchEntity = null;//通勤工作入口实体

    //乐乐卷
    private RelativeLayout rlLeLeJuan;
    boolean isReceive = false;
    int ticketNum = 0;
    private String tgId;
    private TextView tvLeLeJuanLogin;

    private AgentEntity houseCardAgent;

    private int tongqinType = 1;//1 公交 2 开车 3骑行 4 步行
    /**
     * Minutes of the latest transit route. 0 means no transit route is known.
     */
    private int totalTongQinTime = 0;//总时间
    /**
     * Transit text, reused as the fallback when another mode's search fails.
     */
    private String totalTongQinTimeStr = "";//总时间


    private void netWorkerWifi() {
        String currentNetType = DeviceInfo.getCurrentNetType(this);
        // On Wi-Fi the flow continues at once. Otherwise the user must confirm in a dialog first.
        if ("WIFI".equals(currentNetType)) {
            vrDaiKanLogin();
        } else {
            BasicMyDialog basicMyDialog = new BasicMyDialog(this);
            // Touching outside does not close the dialog, but back does. Only which == 1
            // continues; other choices just close it.
            basicMyDialog.setCancelable(false);//设置为false  则点任意处无法消失 只有点击消失按钮才可以关闭
            basicMyDialog.setEanbleBackKey(true);//是否使能 返回键 也就是按返回键 是否关闭对话框
            basicMyDialog.setMsg("当前网络非WIFI状态，可能会产生较多流量，是否继续?");
            basicMyDialog.setCancelText("取消");
            basicMyDialog.setOkText("继续");
            basicMyDialog.setOkTextColor(Color.parseColor("#E03236"));
            basicMyDialog.setCancelTextColor(Color.parseColor("#333333"));
            basicMyDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int which, BasicMyDialog dialog) {
                    if (which == 1) {
                        vrDaiKanLogin();
                    }
                }
            });
            basicMyDialog.show();
        }
    }


    /*
    *初始化 通勤
     */
    private void initRoutePlanSearch() {
        // All four route callbacks arrive on this activity, and they share the commute fields and
        // text view.
        mPlanSearch = RoutePlanSearch.newInstance();
        mPlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 步行路线结果回调
     * @param walkingRouteResult
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Only the walking callback checks isFinishing(); the other route callbacks update the
        // view even after the activity has begun finishing.
        if (isFinishing()) return;
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> lines = walkingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                // Only the first returned route is used. For example, 5400 s gives "1小时30分钟" and
                // 90000 s gives "1天1小时0分钟".
                int duration = lines.get(0).getDuration();//秒
                String s = "";
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else if (hours < 24) {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                } else {
                    s = duration / 86400 + "天" + duration % 86400 / 3600 + "小时" + duration % 3600 / 60 + "分钟";
                }
                // A saved commute condition means the user picked this mode, so the walking time
                // is shown as is. Without one, walking competes with the stored transit result.
                if (isFirstTongQinInfoQuery) {//如果初始有缓存信息
                    mTvZfDetailTongQinRightContent.setText("步行需要" + s);
                    tongqinType = 4;
                } else {//首次没有缓存
                    int d = duration / 60;//分
                    // Walking over 30 minutes loses to transit if transit found a route, else
                    // driving is searched next. Example: 2700 s is 45 minutes, so with
                    // totalTongQinTime 40 the transit text is shown.
                    if (d > 30) {//如果超过30分钟 有公交结果则展示公交 否则查询驾车
                        if (totalTongQinTime > 0) {//公交存在并列表展示
                            mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                            tongqinType = 1;
                        } else {
                            queryWalkLine(2);//开车

                        }
                    } else if (totalTongQinTime > 0 && totalTongQinTime < d) {
                        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                        tongqinType = 1;
                    } else {
                        mTvZfDetailTongQinRightContent.setText("步行需要" + s);
                        tongqinType = 4;
                    }
                }
                return;
            }

        }
        // Any failed or empty walking search falls back to the transit text. That is "暂无" after a
        // failed transit search, or "" if transit never ran.
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /**
     * 公交
     *
     * @param transitRouteResult
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        String s = "";
        // Unlike walking, transit, driving and cycling have no day branch, so 90000 s shows as
        // "25小时0分钟".
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<TransitRouteLine> lines = transitRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                // Minutes are stored for the walking comparison. A route under 60 s gives 0, which
                // the comparison treats as no transit result.
                totalTongQinTime = duration / 60;
                totalTongQinTimeStr = "公交需要" + s;
                tongqinType = 1;
                if (isFirstTongQinInfoQuery) {
                    mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                } else {
                    isFirstTongQinInfoQuery = false;
                    queryWalkLine(4);
                }
                return;
            }
        }
        // A failed transit search still leads on to a walking search, with the saved-choice flag
        // cleared, so walking is compared rather than shown directly.
        totalTongQinTimeStr = "暂无";
        isFirstTongQinInfoQuery = false;
        queryWalkLine(4);
    }

    /**
     * 开车路段结果回调
     *
     * @param drivingRouteResult
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        String s = "";
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> lines = drivingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                mTvZfDetailTongQinRightContent.setText("驾车需要" + s);
                tongqinType = 2;
                return;
            }
        }
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /**
     * 骑乘路段结果回调
     *
     * @param bikingRouteResult
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        String s = "";
        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<BikingRouteLine> lines = bikingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {

                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                mTvZfDetailTongQinRightContent.setText("骑行需要" + s);
                tongqinType = 3;
                return;
            }
        }
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /*
     通勤查询 算出时间
      */
    private void queryWalkLine(int type) {
        try {
            //起点
            LatLng startLat = new LatLng(mZfBaseInfoVOEntity.zf.latitude,mZfBaseInfoVOEntity.zf.longitude);
            // Without a saved destination no search is started and the commute text is left
            // unchanged. The base-info access above it can throw first; any exception here is
            // swallowed.
            if (mTongqinSearchEntity == null) return;
            //终点
            LatLng endLat = new LatLng(mTongqinSearchEntity.lat,mTongqinSearchEntity.lng);
            PlanNode stNode = PlanNode.withLocation(startLat);
            PlanNode enNode = PlanNode.withLocation(endLat);
            if (type == 1) {//公交
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption()
                        .from(stNode)
                        .to(enNode)
                        .city(mZfBaseInfoVOEntity.zf.cityName);
                mPlanSearch.transitSearch(transitRoutePlanOption);
            } else if (type == 2) {//开车
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption().from(stNode).to(enNode);
                mPlanSearch.drivingSearch(drivingRoutePlanOption);
            } else if (type==4) {//步行
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
                mPlanSearch.walkingSearch(walkingRoutePlanOption);
            } else if (type == 3) {//骑行
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption().from(stNode).to(enNode);
                bikingRoutePlanOption.ridingType(0);
                mPlanSearch.bikingSearch(bikingRoutePlanOption);
            }
        } catch (Exception e) {

        }
    }
    private boolean isFirstTongQinInfoQuery = false;//是否首次
    TextView mTvZfDetailTongQinRightContent;
    TextView mTvZfDetailTongQinRightTitle;
    TextView mTvZfDetailTongQinRightTitleEnd;
    /**
     *
     * 查询通勤信息
     */
    private void onLoadTongQinInfo() {
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;
        // The commute state is reset before each load, so a stale transit time never takes part in
        // a new comparison.
        isFirstTongQinInfoQuery = false;
        totalTongQinTime = 0;
        tongqinType = 1;
        mTongqinSearchEntity = JSON.parseObject(AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance()), TongqinSearchEntity.class);
        if (mTongqinSearchEntity != null) {
            // The stored type is zero-based, and adding 1 maps it onto the 1 to 4 codes of
            // tongqinType. A stored value outside 0 to 3 starts no search.
            tongqinType = mTongqinSearchEntity.type + 1;
            isFirstTongQinInfoQuery = true;
        }
        queryWalkLine(tongqinType);
    }

    View lyBottomUserQuestion;

    private void isShowLeLeJuan(){
        long time = UserInfoUtil.getCloseLelejuanTime(this,"zf");
        // b is true if the banner was never closed (time 0) or was closed at least 3 days ago: 3 *
        // 24 * 60 * 60 * 1000 = 259,200,000 ms.
        boolean b = !(time != 0 && Calendar.getInstance().getTimeInMillis() - time < 3 * 24 * 60 * 60 * 1000L);
        // Logged-out users see the banner whenever b holds. Logged-in users also need the coupon
        // unclaimed and the new-user tag set. The banner and the bottom question view are never
        // visible together.
        if (!UserInfoUtil.isLogin(this) && b) {
            StatisticUtil.onSpecialEvent("A51095040");
            rlLeLeJuan.setVisibility(View.VISIBLE);

            lyBottomUserQuestion.setVisibility(View.GONE);
            tvLeLeJuanLogin.setText("登录即享");
        } else {
            tvLeLeJuanLogin.setText("领取即享");

            if (b && !isReceive && AppSettingUtil.getLeLeQuanNewUserTag()) {
                StatisticUtil.onSpecialEvent("A51095040");
                rlLeLeJuan.setVisibility(View.VISIBLE);
                lyBottomUserQuestion.setVisibility(View.GONE);
            } else {
                rlLeLeJuan.setVisibility(View.GONE);
                lyBottomUserQuestion.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLeLeJuanDzDialog(){

        final Dialog lelejuanDialog = new Dialog(this, com.belrario.common.R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View lelejuanView = inflater.inflate(R.layout.dialog_lelejuan_tip_dz,null);
        lelejuanDialog.addContentView(lelejuanView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lelejuanDialog.setContentView(lelejuanView);

        TextView tvLeLeJuan = (TextView) lelejuanView.findViewById(R.id.tv_lelejuan);
        tvLeLeJuan.setText(ticketNum+"");
        TextView tvLeLeTip = (TextView) lelejuanView.findViewById(R.id.tv_lelejuan_tip);
        tvLeLeTip.setText(ticketNum+"元乐乐券已到账");
        ImageView ivClose= (ImageView) lelejuanView.findViewById(R.id.iv_lelejuan_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                lelejuanDialog.dismiss();
                // This message is set before contacting the agent so the chat opens with the
                // coupon text.
                autoAnswerMsg = "您好，我已经领取"+ticketNum+"元新人乐乐券，可以帮我推荐下与我观看房源相似的房源吗?";
                if( houseCardAgent!=null) {
                    goToConstactAgent(houseCardAgent,  "esf_consult", 9);
                }
                else  if( !(mZfBaseInfoVOEntity==null || mZfBaseInfoVOEntity.zf==null ) && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents!=null && mZfBaseInfoVOEntity.agents.size()>0 ){
                    AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                    goToConstactAgent(agentEntity,  "esf_consult", 9);
                }else{
                    gotoConsulting();
                }
            }
        });
        // With the close button hidden and cancel disabled, the dialog only ends through the 3000
        // ms timer below.
        ivClose.setVisibility(View.GONE);
        lelejuanDialog.setCancelable(false);
        StatisticUtil.initDialog(lelejuanDialog);
        lelejuanDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                if(!lelejuanDialog.isShowing()){
                    return;
                }
                lelejuanDialog.dismiss();

                autoAnswerMsg = "您好，我已经领取"+ticketNum+"元新人乐乐券，可以帮我推荐下与我观看房源相似的房源吗?";
                // The agent is chosen in this order: the house-card agent, then the first listed
                // agent (only when tgId is non-empty), then general consulting. The close-button
                // handler uses the same order.
                if( houseCardAgent!=null) {
                    goToConstactAgent(houseCardAgent,  "esf_consult", 9);
                }
                else  if( !(mZfBaseInfoVOEntity==null || mZfBaseInfoVOEntity.zf==null ) && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents!=null && mZfBaseInfoVOEntity.agents.size()>0 ){
                    AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                    goToConstactAgent(agentEntity,  "esf_consult", 9);
                }else{
                    gotoConsulting();
                }
            }

        }, 3000);
    }


}
