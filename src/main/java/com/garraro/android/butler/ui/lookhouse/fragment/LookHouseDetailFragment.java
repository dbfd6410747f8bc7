/*
 * Renders the detail page of one house-viewing order and routes the user's actions on it (cancel,
 * feedback, chat, call, evaluate, search) to other screens. The order arrives as a fragment
 * argument and is drawn at once by setUpView. refrashData then fetches it again, and a successful
 * response replaces lookHouseDetailBean and redraws it through setSeeHouseList, setStatusDesc,
 * setProgress, setHouseInfo, setAgent and setSearchBtn. Every renderer and click handler reads
 * that one shared field, and all of them need initView to have bound the views first. While the
 * view exists, EventBus events for an evaluation, a cancellation or a user-info change trigger
 * another fetch.
 */
package com.garraro.android.butler.ui.lookhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.house.activity.LookHouseCancelActivity;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.activity.UserInfoUpdateActivity;
import com.garraro.android.butler.ui.lookhouse.adapter.LookHouseDetailSeeAdaper;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.lookhouse.entity.OrderHouseInfoEntity;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoResult;
import com.garraro.android.butler.ui.lookhouse.event.EvalAgentSuccessEvent;
import com.garraro.android.butler.ui.lookhouse.event.LookHouseCancelSuccessEvent;
import com.garraro.android.butler.ui.lookhouse.event.UpdateUserInfoEvent;
import com.garraro.android.butler.ui.user.activity.FeedbackActivity;
import com.garraro.android.butler.ui.user.entity.SuggestionBean;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.NoScrollListView;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预约详情fragment
 */
public class LookHouseDetailFragment extends Fragment implements View.OnClickListener, LoginResultManager.LoginResultListener{
    /**
     * View references filled by initView from fragment_lookhouse_detail. They stay null until
     * onCreateView has run, so every render method depends on initView having been called first.
     */
    private ImageButton mBtnReturn;
    private TextView mTvTitle;
    private ImageButton mBtnMore;
    private TextView mBtnShare;
    private View mTittleLine;
    private ImageView mImgHousinginfo;
    private View mLineHousinginfo;
    private TextView mTvHousingInfo;
    private View mLineHousinginfo2;
    private ImageView mImgHousinginfo1;
    private View mLineHousinginfo1;
    private TextView mTvHousingInfo1;
    private ImageView mImgHousinginfo2;
    private View mLineHousinginfo3;
    private TextView mTvHousingInfo2;
    private ImageView mImgHousinginfo3;
    private TextView mTvHousingInfo3;
    private View mLineHousinginfo4;
    private View mLineHousinginfo5;
    private TextView mTxtLookHousePerson;
    private TextView mTxtLookHouseTel;
    private TextView mTxtLookHouseTime;
    private RelativeLayout mLLayoutCancel;
    private ImageView mIvLookHouseAgentHead;
    private TextView mTvLookHouseAgentName;
    private TextView mTvLookHouseAgentStatus;
    private RatingBar mRatingbar;
    private TextView mTvLookHouseAgentRate;
    private RelativeLayout mLyAgentClick;
    private ImageView mTvLookHouseAgentAsk;
    private ImageView mTvLookHouseAgentPhone;
    private RelativeLayout mRlAgentInfo;
    private TextView mTvLookHouseTip;
    private RelativeLayout mRLayoutUnAgent;
    private TextView mTxtEvaluate;
    private LinearLayout mLLayoutEvaluate;
    private TextView mTxtLookHouseNum;
    private NoScrollListView mLvSeehouse;
    private TextView mTxtLookAll;
    private ScrollView mScrollView;
    private Button mBtnLookHouseSearch;
    private FrameLayout mFlBottomButton;
    private TextView mTxtLookHouseCancel;
    private ImageView mImgCancel;
    private RelativeLayout rLayoutTitle;
    private TextView mTvLookHouseUpdateInfo;
    private FrameLayout mNoDataFLayout;
    private View lyLookHouseAgent;

    /**
     * The order being shown, and the single source that every renderer and action reads. It starts
     * as the Parcelable from the arguments, which may be null when only an order id was passed.
     * Each successful refetch replaces it wholesale with response.data.orderInfo, and the cancel
     * event also writes into it directly.
     */
    private OrderInfoEntity lookHouseDetailBean;

    /**
     * Values of operateState that setProgress and setSearchBtn switch on. In setProgress each
     * higher value also colours everything the lower values colour. toEvaluateAgent and
     * searchHouse compare operateState with the raw numbers 2, 3 and 0, 1, 3, 4, which match these
     * constants.
     */
    private static final int PROGRESS_SUCCESS = 0;
    private static final int PROGRESS_LXKF = 1;
    private static final int PROGRESS_SDKF = 2;
    private static final int PROGRESS_EVAL = 3;
    private static final int PROGRESS_CANCLE = 4;
    /**
     * Null until the first setSeeHouseList call that has an order. From then on, its presence
     * makes setSeeHouseList refresh the existing list instead of building a new one. The look-all
     * handler replaces it with an adapter over the full list, and the item click handler reads
     * from whichever adapter is current.
     */
    private LookHouseDetailSeeAdaper seeAdaper;

    /**
     * Created in setUpView and used by setUpView, refrashData and onStop. onUpdateView gets 0 when
     * the device is offline before a request, 2 when a request fails or reports no success, and -1
     * once a successful response arrives; each call is paired with the matching visibility of
     * mNoDataFLayout.
     */
    private ErrorViewUtil errorViewUtil;
    private String imageConfig;

    private int houseType;//房源类型 1 zf 2 esf

    /**
     * Indexed by seeMark in setHouseInfo, so seeMark must lie between 0 and 3. For example,
     * seeMark 2 selects the third label.
     */
    private String[] times = new String[]{"全天", "上午", "下午", "晚上"};

    /**
     * When true, the return button is made INVISIBLE rather than GONE, so it keeps its space in
     * the title bar.
     */
    private boolean isShowInTab;

    private int evaluatetype;
    /**
     * Fallback order id for refrashData, used only while lookHouseDetailBean is null. Once an
     * order exists, its own id is sent instead.
     */
    private int orderId;

    /**
     * Packs every input into the argument bundle so the system can recreate the fragment. The keys
     * must match the ones read back in onAttach. A null bean with a valid orderId is allowed: the
     * page then starts empty and fills in from refrashData.
     */
    public static LookHouseDetailFragment newInstance(OrderInfoEntity lookHouseDetailBean, boolean isShowInTab, int type, int orderId){
        LookHouseDetailFragment fragment = new LookHouseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("orderId",orderId);
        bundle.putParcelable("lookHouseDetailBean", lookHouseDetailBean);
        bundle.putBoolean("isShowInTab", isShowInTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lookHouseDetailBean = getArguments().getParcelable("lookHouseDetailBean");
        isShowInTab = getArguments().getBoolean("isShowInTab");
        evaluatetype = getArguments().getInt("type");
        orderId = getArguments().getInt("orderId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lookhouse_detail, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        setUpView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (errorViewUtil != null) {
            errorViewUtil.onCloseLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Hands the whole order to the edit screen under the same key the fragment argument uses. If
     * no order is loaded yet, it only shows a toast.
     */
    private void turnToChangeUserInfo() {
        if (lookHouseDetailBean != null) {
            Intent intent = new Intent(getActivity(), UserInfoUpdateActivity.class);
            intent.putExtra("lookHouseDetailBean", lookHouseDetailBean);
            startActivity(intent);
        } else {
            CommonUtil.toast(getActivity(), "暂未获取到房源信息", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the order's own id, not the orderId field, together with
     * LookHouseCancelActivity.CANCEL_TYPE_LOOK_HOUSE. The page reacts to a finished cancellation
     * through the LookHouseCancelSuccessEvent handler further down.
     */
    void turnToCancelLookHouse() {
        if (lookHouseDetailBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", lookHouseDetailBean.id);
            bundle.putInt("cancelType",LookHouseCancelActivity.CANCEL_TYPE_LOOK_HOUSE);
            IntentUtil.gotoActivity(getContext(), LookHouseCancelActivity.class, bundle);
        } else {
            CommonUtil.toast(getActivity(), "暂未获取到房源信息", Toast.LENGTH_SHORT);
        }
    }

    //更多
    private void more() {
        // Each tap inflates a fresh popup with a fixed size of 92 by 88 dp. The true focusable
        // flag, the background drawable and outside touch together let a tap outside the popup
        // close it.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_house_detail,null);
        TextView tvCancle = (TextView) popupView.findViewById(R.id.pop_share);
        TextView tvReport = (TextView) popupView.findViewById(R.id.pop_report);
        final PopupWindow popupWindow = new PopupWindow(popupView, DeviceUtil.dpToPx(92), DeviceUtil.dpToPx(88), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.nav_downmenu_bg));
        // The x offset of minus the button's width shifts the popup left of the more button, and
        // the y offset lifts it by 8 dp. The dpToPx(0) term adds nothing.
        popupWindow.showAsDropDown(mBtnMore, -mBtnMore.getWidth() - DeviceUtil.dpToPx(0),  -DeviceUtil.dpToPx(8));
        StatisticUtil.initPopupWindow(popupWindow);


        // The view with id pop_share starts the cancellation, whatever its id says. Dismissing
        // first keeps the popup from staying over the next screen.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                popupWindow.dismiss();
                turnToCancelLookHouse();
            }
        });

        // The report entry opens the same feedback screen as btn_share.
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                popupWindow.dismiss();
                goToFeedBack();
            }
        });
    }

    /**
     * Builds the feedback payload from the order with orderType 1, the same order type
     * toEvaluateAgent sends. Agent id and name are added only when an agent is assigned. userId is
     * turned into a string, so a numeric id of 0 is sent as "0".
     */
    private void goToFeedBack() {
        if (lookHouseDetailBean != null) {
            SuggestionBean suggestionBean = new SuggestionBean();
            suggestionBean.setOrderId(lookHouseDetailBean.id);
            suggestionBean.setOrderType(1);
            if (lookHouseDetailBean.agent != null) {
                suggestionBean.setWorkerId(lookHouseDetailBean.agent.workerId);
                suggestionBean.setWorkerName(lookHouseDetailBean.agent.name);
            }
            suggestionBean.setUserId(String.valueOf(lookHouseDetailBean.userId));
            suggestionBean.setUserName(lookHouseDetailBean.userName);
            suggestionBean.setUserTel(lookHouseDetailBean.mobile);

            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.putExtra("params", suggestionBean);
            startActivity(intent);
        } else {
            CommonUtil.toast(getActivity(), "暂未获取到房源信息", Toast.LENGTH_SHORT);
        }
    }


    //跳转至经纪人详情
    private void turnToAgnentDetail() {

        // With a null order, reading its agent field throws inside the try and ends in the toast
        // below. With workerId 42 the URL becomes Api.WAPS_HOST followed by
        // "/wap/agent/detail/42", and CommonH5Activity opens it with a title and sharing enabled.
        try {
            Bundle bundle = new Bundle();
            if (lookHouseDetailBean.agent != null) {
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + lookHouseDetailBean.agent.workerId);
            }
            bundle.putString("title", "经纪人主页");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(getActivity(), bundle, true);
        } catch (Exception e) {
            CommonUtil.toast(getActivity(), "无法获取经纪人信息", Toast.LENGTH_SHORT);
        }
    }

    //跳转IM
    private void turnToAsk() {
        // Continues only when isNetWorkAvailable() returns true, matching its use elsewhere in this
        // class.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // Any exception in this block ends in the single toast at the bottom instead of a crash.
        // Examples are a null order or agent reaching the state check, or a houseId that does not
        // fit an int. Only an agent whose state is 1 can be contacted; any other state shows a
        // toast and stops.
        try {
            if (lookHouseDetailBean.agent.state != 1) {
                CommonUtil.toast(getActivity(), "暂时无法联系", 2);
                return;
            }

            //添加IM埋点记录
            if (lookHouseDetailBean != null) {
                // Saves a tracking record before the chat opens. houseType 1 is recorded as type 3
                // and houseType 2 as type 2; any other house type keeps the entity's default type.
                // houseId passes through a string into Integer.valueOf, so an id above
                // Integer.MAX_VALUE throws NumberFormatException, which is caught below.
                IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                imBigDataEntity.mdType = 2;
                imBigDataEntity.fId = Integer.valueOf(String.valueOf(lookHouseDetailBean.houseId));
                if (lookHouseDetailBean.houseType == 1) {
                    imBigDataEntity.type = 3;
                } else if (lookHouseDetailBean.houseType == 2) {
                    imBigDataEntity.type = 2;
                }
                SpUtil.saveBingData(getContext(), imBigDataEntity);
            }

            if (lookHouseDetailBean.agent != null) {
                // A null portrait is replaced by an empty string before the chat contact record is
                // built.
                String headIconUrl = lookHouseDetailBean.agent.portrait == null ? "" : lookHouseDetailBean.agent.portrait;
                IMUserRecord userRecord = new IMUserRecord(null, lookHouseDetailBean.agent.workerNo, lookHouseDetailBean.agent.workerId, lookHouseDetailBean.agent.name, lookHouseDetailBean.agent.storePlace, headIconUrl, lookHouseDetailBean.agent.mobile, lookHouseDetailBean.agent.mainNum, lookHouseDetailBean.agent.extNum, lookHouseDetailBean.agent.mainExtNum, "");
                if (lookHouseDetailBean != null) {
                    HouseMsgEntity houseMsgEntity = null;
                    // zf and esf orders send a house card with the chat; other house types open a
                    // plain chat. The card is created even when the matching zf or esf entity is
                    // null, and it is then sent with its fields unset. A room or parlor count of 0
                    // becomes an empty string, so room 3 with parlor 0 gives room "3" and hall "".
                    if (lookHouseDetailBean.houseType == 1) {
                        houseMsgEntity = new HouseMsgEntity();
                        ZFEntity zf = lookHouseDetailBean.zf;
                        if (zf != null) {
                            houseMsgEntity.houseType = "1";
                            houseMsgEntity.houseId = String.valueOf(zf.houseId);
                            houseMsgEntity.price = String.valueOf(zf.rentPrice);
                            houseMsgEntity.houseImage = zf.imageUrl;
                            houseMsgEntity.title = zf.title;
                            houseMsgEntity.room = zf.room == 0 ? "" : String.valueOf(zf.room);
                            houseMsgEntity.hall = zf.parlor == 0 ? "" : String.valueOf(zf.parlor);
                            houseMsgEntity.area = String.valueOf(zf.buildingArea);
                            houseMsgEntity.fitment = zf.fitment;
                            houseMsgEntity.forward = zf.orientation;
                            // The card link joins Api.WAPS_HOST, the zf detail path and the house
                            // id. For example, house id 1001 yields WAPS_HOST +
                            // "/wap/zf/detail/1001".
                            houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zf.houseId;
                        }
                    } else if (lookHouseDetailBean.houseType == 2) {
                        houseMsgEntity = new HouseMsgEntity();
                        ESFEntity esf = lookHouseDetailBean.esf;
                        if (esf != null) {
                            houseMsgEntity.houseType = "2";
                            houseMsgEntity.houseId = String.valueOf(esf.houseId);
                            houseMsgEntity.price = String.valueOf(esf.salePrice);
                            houseMsgEntity.houseImage = esf.imageUrl;
                            houseMsgEntity.title = esf.title;
                            houseMsgEntity.room = esf.room == 0 ? "" : String.valueOf(esf.room);
                            houseMsgEntity.hall = esf.parlor == 0 ? "" : String.valueOf(esf.parlor);
                            houseMsgEntity.area = String.valueOf(esf.buildingArea);
                            houseMsgEntity.fitment = esf.fitment;
                            houseMsgEntity.forward = esf.orientation;
                            houseMsgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId;
                        }
                    } else {
                        // Reached for any houseType other than 1 or 2; the chat opens without a
                        // house card.
                        ChatUserInfo.toChatActivity(this, getActivity(), userRecord);
                    }
                    if (houseMsgEntity != null) {
                        ChatUserInfo.toChatActivity(this, getActivity(), userRecord, houseMsgEntity, 2);
                    }
                } else {
                    ChatUserInfo.toChatActivity(this, getActivity(), userRecord);
                }
            }
        } catch (Exception e) {
            CommonUtil.toast(getActivity(), "数据异常，请联系攻城狮处理", Toast.LENGTH_SHORT);
        }



    }

    //打电话
    private void callPhone() {
        // Requires an order with an assigned agent whose state is 1. The four numbers go unchanged
        // to CommonUtils.onCallAgentPhone, which decides how to dial.
        if (lookHouseDetailBean != null && lookHouseDetailBean.agent != null) {
            if (lookHouseDetailBean.agent.state != 1) {
                CommonUtil.toast(getActivity(), "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(getActivity(), lookHouseDetailBean.agent.mainNum, lookHouseDetailBean.agent.extNum, lookHouseDetailBean.agent.mobile, lookHouseDetailBean.agent.mainExtNum);
        } else {
            CommonUtil.toast(getActivity(), "无法获取经纪人电话", Toast.LENGTH_SHORT);
        }

    }

    //评价经纪人
    private void toEvaluateAgent() {
        // Only operateState 2 or 3 leads to the evaluation screen. For any other state with an
        // order loaded, the tap does nothing; the toast below covers only a missing agent. The
        // screen gets type 1 for state 2 and type 2 for state 3.
        if (lookHouseDetailBean != null) {
            if (lookHouseDetailBean.operateState == 2 || lookHouseDetailBean.operateState == 3) {
                AgentEvalBean agentEvalBean = new AgentEvalBean();
                agentEvalBean.setBuildingName(lookHouseDetailBean.title);
                if (lookHouseDetailBean != null && lookHouseDetailBean.agent != null) {
                    agentEvalBean.setHeadPic(lookHouseDetailBean.agent.portrait);
                    agentEvalBean.setLookTime(lookHouseDetailBean.agent.seeTime);
                    agentEvalBean.setOrderId(String.valueOf(lookHouseDetailBean.id));
                    agentEvalBean.setOrderType(1);
                    // The user id and name come from the locally stored user info, not from the
                    // order, so they belong to whoever is logged in.
                    agentEvalBean.setUserId(UserInfoUtil.getUserInfo(getContext()).id);
                    agentEvalBean.setUserName(UserInfoUtil.getUserInfo(getContext()).userName);
                    agentEvalBean.setWorkerId(lookHouseDetailBean.agent.workerId);
                    agentEvalBean.setWorkName(lookHouseDetailBean.agent.name);
                    agentEvalBean.setMainNum(lookHouseDetailBean.agent.mainNum);
                    agentEvalBean.setExtNum(lookHouseDetailBean.agent.extNum);
                    agentEvalBean.setWorkerNo(lookHouseDetailBean.agent.workerNo);
                    agentEvalBean.setWorkerTel(lookHouseDetailBean.agent.mobile);
                    // When the order already carries a customer comment, its tags, three scores
                    // and text are copied in. Otherwise those fields stay unset.
                    if (lookHouseDetailBean.customerComment != null) {
                        agentEvalBean.setTags(lookHouseDetailBean.customerComment.tags);
                        agentEvalBean.setProfessScore(lookHouseDetailBean.customerComment.professScore);
                        agentEvalBean.setKnowScore(lookHouseDetailBean.customerComment.knowScore);
                        agentEvalBean.setServiceScore(lookHouseDetailBean.customerComment.serviceScore);
                        agentEvalBean.setEvalcontent(lookHouseDetailBean.customerComment.content);
                    }
                    agentEvalBean.setBrokenScore(lookHouseDetailBean.agent.score);
                    agentEvalBean.setBrokerStatus(lookHouseDetailBean.agent.state);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("agent", agentEvalBean);

                    HouseMsgEntity houseMsgEntity = null;
                    // Builds the same zf/esf card as turnToAsk, in the same way. Any other house
                    // type leaves it null, so no card is attached.
                    if (lookHouseDetailBean.houseType == 1) {
                        houseMsgEntity = new HouseMsgEntity();
                        ZFEntity zf = lookHouseDetailBean.zf;
                        if (zf != null) {
                            houseMsgEntity.houseType = "1";
                            houseMsgEntity.houseId = String.valueOf(zf.houseId);
                            houseMsgEntity.price = String.valueOf(zf.rentPrice);
                            houseMsgEntity.houseImage = zf.imageUrl;
                            houseMsgEntity.title = zf.title;
                            houseMsgEntity.room = zf.room == 0 ? "" : String.valueOf(zf.room);
                            houseMsgEntity.hall = zf.parlor == 0 ? "" : String.valueOf(zf.parlor);
                            houseMsgEntity.area = String.valueOf(zf.buildingArea);
                            houseMsgEntity.fitment = zf.fitment;
                            houseMsgEntity.forward = zf.orientation;
                            houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zf.houseId;
                        }
                    } else if (lookHouseDetailBean.houseType == 2) {
                        houseMsgEntity = new HouseMsgEntity();
                        ESFEntity esf = lookHouseDetailBean.esf;
                        if (esf != null) {
                            houseMsgEntity.houseType = "2";
                            houseMsgEntity.houseId = String.valueOf(esf.houseId);
                            houseMsgEntity.price = String.valueOf(esf.salePrice);
                            houseMsgEntity.houseImage = esf.imageUrl;
                            houseMsgEntity.title = esf.title;
                            houseMsgEntity.room = esf.room == 0 ? "" : String.valueOf(esf.room);
                            houseMsgEntity.hall = esf.parlor == 0 ? "" : String.valueOf(esf.parlor);
                            houseMsgEntity.area = String.valueOf(esf.buildingArea);
                            houseMsgEntity.fitment = esf.fitment;
                            houseMsgEntity.forward = esf.orientation;
                            houseMsgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId;
                        }
                    }
                    if (houseMsgEntity != null){
                        bundle.putParcelable("houseMsg",houseMsgEntity);
                        // houseType 2 is sent whenever a card exists, for zf and esf orders alike.
                        bundle.putInt("houseType",2);
                    }
                    if (lookHouseDetailBean.operateState == 2) {
                        bundle.putInt("type", 1);
                    } else {
                        bundle.putInt("type", 2);
                    }
                    IntentUtil.gotoActivity(getActivity(), AgentEvaluationActivity.class, bundle);
                } else {
                    CommonUtil.toast(getActivity(), "暂未获取到经纪人评价，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        } else {
            CommonUtil.toast(getActivity(), "未获取到房源信息", Toast.LENGTH_SHORT);
        }
    }

    private void searchHouse() {
        if (lookHouseDetailBean != null) {
            // operateState 2 is excluded, so in that state the button does nothing. houseType 3, 2
            // and 1 map to HouseSourceType NEWXF, ESF and ZF, and that value goes as a string to
            // the search result route. Any other house type does nothing.
            if (lookHouseDetailBean.operateState == 0 || lookHouseDetailBean.operateState == 1||lookHouseDetailBean.operateState == 3||lookHouseDetailBean.operateState == 4) {
                if (lookHouseDetailBean.houseType == 3) {

                    Bundle bundle = new Bundle();
                    bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                } else if (lookHouseDetailBean.houseType == 2) {

                    Bundle bundle = new Bundle();
                    bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                } else if (lookHouseDetailBean.houseType == 1) {

                    Bundle bundle = new Bundle();
                    bundle.putString("houseType", "" + HouseSourceType.ZF.getValue());
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                }
            }
        } else {
            CommonUtil.toast(getActivity(), "未获取到房源信息", Toast.LENGTH_SHORT);
        }
    }

    private void goBack() {
        // Pops this fragment when it was added to a back stack; otherwise it finishes the host
        // activity.
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }

    }

    private void setUpView() {
        // Runs once per created view, after initView has bound every field it touches.
        if (isShowInTab) {
            mBtnReturn.setVisibility(View.INVISIBLE);
        }

        mTvTitle.setText("预约详情");

        mBtnMore.setVisibility(View.VISIBLE);
        rLayoutTitle.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_f7f7f7));
        mTittleLine.setVisibility(View.GONE);
        imageConfig = HouseUtil.getImageConfig(getActivity());
        // Retry handler for the error view. When online, it redraws from the current order and
        // fetches again. When still offline, it shows the error layout again with code 0.
        errorViewUtil = new ErrorViewUtil(getActivity(), mNoDataFLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 使当前页面课重新刷新
                if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)){
                    setStatusDesc();
                    setProgress();
                    setHouseInfo();
                    setAgent();
                    setSearchBtn();
                    refrashData();
                }else {
                    if (errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // When online, the argument order is drawn at once so the page is not empty while loading,
        // and then fetched again. setSeeHouseList is left out here, so the house list appears only
        // after the first successful response. When offline, no request is made and only the error
        // layout shows.
        if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)){
            errorViewUtil.onShowLoading();
            if (lookHouseDetailBean != null){
                setStatusDesc();
                setProgress();
                setHouseInfo();
                setAgent();
                setSearchBtn();
            }
            refrashData();
        } else {
            if (errorViewUtil != null) {
                mNoDataFLayout.setVisibility(View.VISIBLE);
                errorViewUtil.onUpdateView(0);
            }
        }


    }

    //网络刷新接口数据
    private void refrashData() {
        // Shows loading on every call, including the call from setUpView, which has already shown
        // it.
        errorViewUtil.onShowLoading();
        Map<String, String> paramMap = new HashMap<>();
        // The loaded order's id takes priority; the argument orderId is used only before any order
        // exists.
        if (lookHouseDetailBean != null){
            paramMap.put("orderId", String.valueOf(lookHouseDetailBean.id));
        } else {
            paramMap.put("orderId", String.valueOf(orderId));
        }
        VerifyUtil.getKeyMap(getContext(), paramMap);
        Util.request("/stewardnew/kfang/queryOrderDetail", paramMap, new CommonResultCallback<OrderInfoResult>(OrderInfoResult.class) {
            @Override
            public void onResult(OrderInfoResult response) {
                // Loading closes in every case. View changes happen only while the fragment is
                // attached to an activity, because the response can arrive after the user has
                // left.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (!isDetached() && getActivity() != null) {
                    if (errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.GONE);
                        errorViewUtil.onUpdateView(-1);
                    }
                    // On success, response.data is read without a null check, and its orderInfo
                    // replaces the order. setSeeHouseList runs first, then the rest in the same
                    // order as setUpView. setAgent runs after setStatusDesc and can override the
                    // agent panel's visibility.
                    if (response.success) {
                        lookHouseDetailBean = response.data.orderInfo;
                        setSeeHouseList();
                        setStatusDesc();
                        setProgress();
                        setHouseInfo();
                        setAgent();
                        setSearchBtn();
                    } else {
                        if (errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (!isDetached() && getActivity() != null && errorViewUtil != null) {
                    mNoDataFLayout.setVisibility(View.VISIBLE);
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /*******************************************evetbus事件*******************************************************/

    @Subscribe
    public void onEvent(EvalAgentSuccessEvent event) {
        // As used throughout this class, a true result from isNetWorkAvailable() is the condition to
        // go ahead with network work.
        if (CommonUtil.isNetWorkAvailable()) {
            // Fetching again brings in the order's new state and comment after an evaluation. When
            // offline, the event is ignored.
            refrashData();
        }
    }

    /**
     * Applies the cancellation flag and remark from the event to the order at once and redraws, so
     * the page shows the change before the refetch returns. lookHouseDetailBean must be non-null
     * here; turnToCancelLookHouse opens the cancel screen only when an order is loaded.
     */
    @Subscribe
    public void onEvent(LookHouseCancelSuccessEvent event) {
        if (errorViewUtil != null) {
            errorViewUtil.onCloseLoading();
        }
        if (CommonUtil.isNetWorkAvailable()) {
            lookHouseDetailBean.cancelFlag = event.cancelFlag;
            lookHouseDetailBean.cancelRemark = event.cancelContent;
            setSeeHouseList();
            setStatusDesc();
            setProgress();
            setHouseInfo();
            setAgent();
            setSearchBtn();
            refrashData();
        }
    }

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event) {
        // Fetches again so an edited viewer name and phone number show on the page.
        if (CommonUtil.isNetWorkAvailable()) {
            refrashData();
        }
    }

    //顶部text 提示
    private void setStatusDesc() {
        // Shows the tip panel only when the order has an agent object and a non-empty topTip, and
        // then swaps mRlAgentInfo for mRLayoutUnAgent. Every render sequence calls setAgent
        // afterwards. For an agent with a name, setAgent shows mRlAgentInfo again and hides
        // mRLayoutUnAgent.
        if (lookHouseDetailBean != null) {
            if (lookHouseDetailBean.agent != null) {
                if (!TextUtils.isEmpty(lookHouseDetailBean.topTip)) {
                    lyLookHouseAgent.setVisibility(View.VISIBLE);
                    mTvLookHouseTip.setText(lookHouseDetailBean.topTip);
                    mRlAgentInfo.setVisibility(View.GONE);
                    mRLayoutUnAgent.setVisibility(View.VISIBLE);
                } else {
                    lyLookHouseAgent.setVisibility(View.GONE);
                }
            } else {
                lyLookHouseAgent.setVisibility(View.GONE);
            }
        } else {
            lyLookHouseAgent.setVisibility(View.GONE);
        }
    }

    private void setProgress() {
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm");
        // Without lookHouseDetailBean nothing is drawn. States PROGRESS_SUCCESS to PROGRESS_EVAL
        // light one more step and its connecting lines each; PROGRESS_CANCLE greys the first step.
        // Views are only recoloured, never reset here.
        if (lookHouseDetailBean == null) {
            return;
        }
        switch (lookHouseDetailBean.operateState) {
            case PROGRESS_EVAL:
                mTvHousingInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo1.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo1.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo2.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo2.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo3.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo3.setImageResource(R.mipmap.details_icon_right_yellow);
                mLineHousinginfo.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo1.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo2.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo3.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo4.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo5.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                break;
            case PROGRESS_SDKF:
                mTvHousingInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo1.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo1.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo2.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo2.setImageResource(R.mipmap.details_icon_right_yellow);
                mLineHousinginfo.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo1.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo2.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo3.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                break;
            case PROGRESS_LXKF:
                mTvHousingInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo.setImageResource(R.mipmap.details_icon_right_yellow);
                mTvHousingInfo1.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo1.setImageResource(R.mipmap.details_icon_right_yellow);
                mLineHousinginfo.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                mLineHousinginfo1.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F5C545));
                break;
            case PROGRESS_SUCCESS:
                mTvHousingInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                mImgHousinginfo.setImageResource(R.mipmap.details_icon_right_yellow);
                break;
            case PROGRESS_CANCLE:
                mTvHousingInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
                mImgHousinginfo.setImageResource(R.mipmap.details_icon_right_gray);
                break;

        }
    }

    private void setHouseInfo(){
        // Builds the appointment time from month and day, weekday and the seeMark label. seeTime
        // is in epoch milliseconds, and a value of 0 or less shows the placeholder. The visibility
        // set right after is a baseline for cancelled versus active orders, which the per-state
        // branches then adjust.
        SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日");
        if (lookHouseDetailBean != null) {
            String timeTxt;
            if (lookHouseDetailBean.seeTime > 0) {
                timeTxt = fmt.format(new Date(lookHouseDetailBean.seeTime)) + " " + TimeUtil.getWeek(lookHouseDetailBean.seeTime) + " " + times[lookHouseDetailBean.seeMark];
            } else {
                timeTxt = "暂无";
            }
            int operateState = lookHouseDetailBean.operateState;
            if (lookHouseDetailBean.cancelFlag == 0) {
                mTxtLookHouseCancel.setVisibility(View.GONE);
                mImgCancel.setVisibility(View.GONE);
                mTvLookHouseUpdateInfo.setVisibility(View.VISIBLE);
                mLLayoutCancel.setVisibility(View.GONE);
            } else {
                mLLayoutCancel.setVisibility(View.VISIBLE);
                mImgCancel.setVisibility(View.VISIBLE);
                mTxtLookHouseCancel.setVisibility(View.VISIBLE);
                mTvLookHouseUpdateInfo.setVisibility(View.GONE);
            }
            // States 0 and 1 show the booked time. In these states, an order state of 6 or any
            // cancellation hides the edit link and swaps the more button for the share button.
            if (operateState == 0) {
                mTxtLookHousePerson.setText(lookHouseDetailBean.userName);
                mTxtLookHouseTel.setText(lookHouseDetailBean.mobile);
                mTxtLookHouseTime.setText(timeTxt);
                if (lookHouseDetailBean.cancelFlag == 0) {
                    if (lookHouseDetailBean.state == 6) {
                        mTxtLookHouseCancel.setVisibility(View.GONE);
                        mImgCancel.setVisibility(View.VISIBLE);
                        mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                        mBtnMore.setVisibility(View.GONE);
                        mBtnShare.setVisibility(View.VISIBLE);
                    } else {
                        mBtnMore.setVisibility(View.VISIBLE);
                        mBtnShare.setVisibility(View.GONE);
                    }
                } else {
                    if (lookHouseDetailBean.state == 6) {
                        mImgCancel.setVisibility(View.VISIBLE);
                        mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                        mLLayoutCancel.setVisibility(View.GONE);
                    } else {
                        mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                        mImgCancel.setVisibility(View.VISIBLE);
                        mLLayoutCancel.setVisibility(View.VISIBLE);
                        mTxtLookHouseCancel.setText(lookHouseDetailBean.cancelRemark);
                    }
                    mBtnMore.setVisibility(View.GONE);
                    mBtnShare.setVisibility(View.VISIBLE);
                }
            } else if (operateState == 1) {
                mTxtLookHousePerson.setText(lookHouseDetailBean.userName);
                mTxtLookHouseTel.setText(lookHouseDetailBean.mobile);
                mTxtLookHouseTime.setText(timeTxt);
                if (lookHouseDetailBean.cancelFlag == 0) {
                    if (lookHouseDetailBean.state == 6) {
                        mTxtLookHouseCancel.setVisibility(View.GONE);
                        mImgCancel.setVisibility(View.VISIBLE);
                        mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                        mBtnMore.setVisibility(View.GONE);
                        mBtnShare.setVisibility(View.VISIBLE);
                    } else {
                        mBtnMore.setVisibility(View.VISIBLE);
                        mBtnShare.setVisibility(View.GONE);
                    }
                } else {
                    // Unlike state 0, a cancelled order in state 1 with order state 6 also hides
                    // the cancel icon.
                    if (lookHouseDetailBean.state == 6) {
                        mTxtLookHouseCancel.setVisibility(View.GONE);
                        mImgCancel.setVisibility(View.GONE);
                        mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                    } else {
                        mLLayoutCancel.setVisibility(View.VISIBLE);
                        mTxtLookHouseCancel.setText(lookHouseDetailBean.cancelRemark);
                    }
                    mBtnMore.setVisibility(View.GONE);
                    mBtnShare.setVisibility(View.VISIBLE);
                }

            } else {
                // From state 2 on, the page shows the actual span between operateLxdkTime and
                // operateSdkfTime, and editing is no longer offered. Both times must be non-zero,
                // or the placeholder shows instead.
                mTxtLookHousePerson.setText(lookHouseDetailBean.userName);
                mTxtLookHouseTel.setText(lookHouseDetailBean.mobile);
                if (lookHouseDetailBean.operateLxdkTime != 0 && lookHouseDetailBean.operateSdkfTime != 0) {
                    Date lxDate = new Date(lookHouseDetailBean.operateLxdkTime);
                    Date sdDate = new Date(lookHouseDetailBean.operateSdkfTime);

                    String timeTxt2;
                    // If the end falls on a later calendar day, both ends are printed in full,
                    // joined by " 至 ". On the same day, the start is printed with its weekday,
                    // followed by a dash and only the end's time: 09:00 to 11:30 ends in
                    // "09:00-11:30". split(" ")[2] takes the third space-separated token, which
                    // with this pattern is HH:mm as long as the weekday name has no space.
                    if (getGapCount(lxDate, sdDate) > 0) {
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MM月dd日 HH:mm");

                        timeTxt2 = fmt2.format(lxDate) + " 至 " + fmt2.format(sdDate);
                    } else {
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
                        timeTxt2 = fmt2.format(lxDate) + "-" + fmt2.format(sdDate).split(" ")[2];
                    }

                    mTxtLookHouseTime.setText(timeTxt2);
                } else {
                    mTxtLookHouseTime.setText("暂无");
                }
                mTvLookHouseUpdateInfo.setVisibility(View.GONE);
                mBtnMore.setVisibility(View.GONE);
                mBtnShare.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAgent(){
        // The portrait loads whenever an agent object exists, even when its name is empty.
        if (lookHouseDetailBean != null && lookHouseDetailBean.agent != null) {
            PictureDisplayerUtil.display(HouseUtil.getImageUrl(lookHouseDetailBean.agent.portrait), mIvLookHouseAgentHead,
                    PictureDisplayerUtil.HEAD_LOAD_IMAGE, PictureDisplayerUtil.HEAD_LOAD_ERROR);
            // An empty name counts as no agent assigned yet. mRLayoutUnAgent shows, and the whole
            // agent panel is hidden only for cancelled orders.
            if (TextUtils.isEmpty(lookHouseDetailBean.agent.name)) {
                mRlAgentInfo.setVisibility(View.GONE);
                mRLayoutUnAgent.setVisibility(View.VISIBLE);
                if (lookHouseDetailBean.cancelFlag == 1) {
                    lyLookHouseAgent.setVisibility(View.GONE);
                } else {
                    lyLookHouseAgent.setVisibility(View.VISIBLE);
                }
            } else {//已分配经纪人
                mTvLookHouseAgentName.setText(lookHouseDetailBean.agent.name);
                mRlAgentInfo.setVisibility(View.VISIBLE);
                mRLayoutUnAgent.setVisibility(View.GONE);
                mTvLookHouseAgentName.setText(lookHouseDetailBean.agent.name);
                // A positive score shows with one decimal, so 4.36 gives "4.4". A score of 0 or
                // less shows "5.0", while the rating bar is always fed the real score through
                // CommonUtil.getStarLevel.
                if (lookHouseDetailBean.agent.score > 0) {
                    mTvLookHouseAgentRate.setText(String.format("%.1f", lookHouseDetailBean.agent.score));
                } else {
                    mTvLookHouseAgentRate.setText(String.format("%.1f", 5.0f));
                }
                mRatingbar.setRating(CommonUtil.getStarLevel((float) lookHouseDetailBean.agent.score));
                // keyOwner goes into the status line when TextUtil.isValidate accepts it;
                // otherwise the status view is hidden.
                if (TextUtil.isValidate(lookHouseDetailBean.keyOwner)) {
                    mTvLookHouseAgentStatus.setText(lookHouseDetailBean.keyOwner);
                } else {
                    mTvLookHouseAgentStatus.setVisibility(View.GONE);
                }
            }

        } else {
            lyLookHouseAgent.setVisibility(View.GONE);
        }
    }

    private void setSearchBtn(){
        // A cancelled order always gets the visible search button with the first description;
        // otherwise operateState chooses the bottom area. State 3 shows both the evaluate row and
        // the bottom button. State 2 shows the evaluate row and hides the bottom frame, and states
        // 0 and 1 hide the search button. State 4 has no case here and changes nothing.
        if (lookHouseDetailBean != null) {
            if (lookHouseDetailBean.cancelFlag == 1) {//是否已取消
                mBtnLookHouseSearch.setVisibility(View.VISIBLE);
                mBtnLookHouseSearch.setText(getResources().getString(R.string.lookHouse_detail_btn_desc));
            } else {
                switch (lookHouseDetailBean.operateState) {
                    case PROGRESS_EVAL:
                        mLLayoutEvaluate.setVisibility(View.VISIBLE);
                        mTxtEvaluate.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                        mTxtEvaluate.setText(getResources().getString(R.string.lookHouse_detail_btn_desc3));
                        mBtnLookHouseSearch.setVisibility(View.VISIBLE);
                        mFlBottomButton.setVisibility(View.VISIBLE);
                        break;
                    case PROGRESS_SDKF:
                        mLLayoutEvaluate.setVisibility(View.VISIBLE);
                        mTxtEvaluate.setText(getResources().getString(R.string.lookHouse_detail_btn_desc2));
                        mFlBottomButton.setVisibility(View.GONE);
                        break;
                    case PROGRESS_LXKF:
                        mBtnLookHouseSearch.setText(getResources().getString(R.string.lookHouse_detail_btn_desc));
                        mBtnLookHouseSearch.setVisibility(View.GONE);
                        break;
                    case PROGRESS_SUCCESS:
                        mBtnLookHouseSearch.setText(getResources().getString(R.string.lookHouse_detail_btn_desc));
                        mBtnLookHouseSearch.setVisibility(View.GONE);
                        break;

                }
            }
        } else {
            mBtnLookHouseSearch.setText(getResources().getString(R.string.lookHouse_detail_btn_desc));
        }
    }

    /**
     * Lists the booked house first, followed by the houses actually viewed from realLookHouses.
     * The first call with an order builds the adapter and its listeners; later calls only refresh
     * its data. A cancelled order lists only the booked house.
     */
    private void setSeeHouseList() {
        if (seeAdaper != null) {
            if (lookHouseDetailBean.cancelFlag == 1) {
                OrderHouseInfoEntity orderHouseInfoEntity = getOrderHouse(lookHouseDetailBean);
                List<OrderHouseInfoEntity> data = new ArrayList<>();
                data.add(orderHouseInfoEntity);
                seeAdaper.refreshData(data);
            } else {
                OrderHouseInfoEntity orderHouseInfoEntity = getOrderHouse(lookHouseDetailBean);
                List<OrderHouseInfoEntity> data = lookHouseDetailBean.realLookHouses;
                if (data == null){
                    data = new ArrayList<OrderHouseInfoEntity>();
                }
                // add(0, …) inserts into the order's own realLookHouses list whenever that list
                // exists.
                data.add(0, orderHouseInfoEntity);
                seeAdaper.refreshData(data);
            }

        } else {
            if (lookHouseDetailBean != null) {
                OrderHouseInfoEntity orderHouseInfoEntity = getOrderHouse(lookHouseDetailBean);
                List<OrderHouseInfoEntity> tempList = lookHouseDetailBean.realLookHouses;
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                tempList.add(0, orderHouseInfoEntity);
                // The count includes the booked house, so two viewed houses plus the booked one
                // give 3.
                mTxtLookHouseNum.setText(Html.fromHtml("共 <font color='#D92227'>"+tempList.size()+"</font> 套"));
                // With more than three entries, only the first three show, through subList, a view
                // backed by tempList, and the look-all text appears.
                if (tempList.size() > 3) {
                    mTxtLookAll.setVisibility(View.VISIBLE);
                    mTxtLookAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // More than three entries is only possible when realLookHouses was
                            // non-null. The add(0, …) above went into that same list, so this list
                            // already begins with the booked house. The new adapter replaces the
                            // old one, and the item listener picks it up because it reads
                            // seeAdaper on every click.
                            List<OrderHouseInfoEntity> tempList = lookHouseDetailBean.realLookHouses;
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            seeAdaper = new LookHouseDetailSeeAdaper(getActivity(), tempList);
                            mLvSeehouse.setAdapter(seeAdaper);
                            mTxtLookAll.setVisibility(View.GONE);
                        }
                    });
                    seeAdaper = new LookHouseDetailSeeAdaper(getActivity(), tempList.subList(0, 3));
                } else {
                    mTxtLookAll.setVisibility(View.GONE);
                    seeAdaper = new LookHouseDetailSeeAdaper(getActivity(), tempList);
                }
                mLvSeehouse.setAdapter(seeAdaper);

                //500毫秒后将滑动条置到最顶部
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mScrollView != null) {
                            mScrollView.scrollTo(0, 0);
                        }

                    }
                }, 500);

                // Opens a detail screen only when houseState is 1. zf and esf use houseId while xf
                // uses id, matching the fields getOrderHouse fills for each type.
                mLvSeehouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DSAgent.onAdapterClickView(parent, view, position);
                        OrderHouseInfoEntity bean = (OrderHouseInfoEntity) seeAdaper.getItem(position);
                        if (bean != null && bean.houseState == 1) {
                            if (bean.houseType == 1) {//zf
                                Intent intent = new Intent(getActivity(), ZFHouseDetailsActivity.class);
                                intent.putExtra("houseId", String.valueOf(bean.houseId));
                                intent.putExtra("houseType", String.valueOf(1));
                                startActivity(intent);
                            } else if (bean.houseType == 2) {//esf
                                Intent intent = new Intent(getActivity(), ESFHouseDetailsActivity.class);
                                intent.putExtra("houseId", String.valueOf(bean.houseId));
                                intent.putExtra("houseType", String.valueOf(2));
                                startActivity(intent);
                            } else if (bean.houseType == 3) {
                                Intent intent = new Intent(getActivity(), XFHouseDetailsActivity.class);
                                intent.putExtra("houseId", String.valueOf(bean.id));
                                intent.putExtra("houseType", String.valueOf(3));
                                startActivity(intent);
                            }
                        } else {
                            CommonUtil.toast(getActivity(), "房源已售或不存在", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                // A first call with no order shows a failure toast and creates no adapter, so a
                // later call builds the list from scratch.
                CommonUtil.toast(getActivity(), "获取看房详情页数据失败", Toast.LENGTH_SHORT);
            }
        }
    }

    //返回两个日期相差的天数
    private int getGapCount(Date startDate, Date endDate) {
        // Both dates are cut to midnight in the default time zone before subtracting, so the
        // result counts the day boundaries crossed, not elapsed 24-hour blocks. For example, 23:50
        // and 00:10 the next day give 1, while 00:10 and 23:50 on the same day give 0. An end
        // before the start gives a negative number.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));

    }


    private OrderHouseInfoEntity getOrderHouse(OrderInfoEntity item) {
        OrderHouseInfoEntity houseInfoModel = new OrderHouseInfoEntity();
        // Turns the order's zf, esf or xf entity, chosen by houseType, into one list item. zf and
        // esf fill houseId, while xf fills id instead and uses a non-empty alias in place of name
        // for comName. If the matching entity is null, or houseType is not 1, 2 or 3, the item
        // keeps the fields' default values. Exceptions are printed, and the partly filled item is
        // still returned.
        if (item != null) {
            try {
                switch (item.houseType) {
                    case 1://ZF
                        if (item.zf != null) {
                            ZFEntity zf = item.zf;
                            houseInfoModel.houseType = 1;
                            houseInfoModel.houseId = zf.houseId;
                            houseInfoModel.parlor = zf.parlor;
                            houseInfoModel.room = zf.room;
                            houseInfoModel.price = zf.rentPrice;
                            houseInfoModel.area = zf.buildingArea;
                            houseInfoModel.imageUrl = zf.imageUrl;
                            houseInfoModel.comId = zf.comId;
                            houseInfoModel.comName = zf.comName;
                            houseInfoModel.houseState = zf.state;
                            houseInfoModel.orderFlag = item.orderFlag;
                            houseInfoModel.addType = item.addType;
                        }
                        break;
                    case 2://ESF
                        if (item.esf != null) {
                            ESFEntity esf = item.esf;
                            houseInfoModel.houseType = 2;
                            houseInfoModel.houseId = esf.houseId;
                            houseInfoModel.parlor = esf.parlor;
                            houseInfoModel.room = esf.room;
                            houseInfoModel.price = esf.salePrice;
                            houseInfoModel.area = esf.buildingArea;
                            houseInfoModel.imageUrl = esf.imageUrl;
                            houseInfoModel.comId = esf.comId;
                            houseInfoModel.comName = esf.comName;
                            houseInfoModel.houseState = esf.state;
                            houseInfoModel.orderFlag = item.orderFlag;
                            houseInfoModel.addType = item.addType;
                        }
                        break;
                    case 3://XF
                        if (item.xf != null) {
                            XFEntity xf = item.xf;
                            houseInfoModel.id = xf.id;
                            houseInfoModel.houseType = 3;
                            houseInfoModel.price = xf.avgPrice;
                            houseInfoModel.area = xf.buildArea;
                            houseInfoModel.imageUrl = xf.frontUrl;
                            if (!TextUtils.isEmpty(xf.alias)) {
                                houseInfoModel.comName = xf.alias;
                            } else {
                                houseInfoModel.comName = xf.name;
                            }
                            houseInfoModel.houseState = xf.houseState;
                            houseInfoModel.orderFlag = item.orderFlag;
                            houseInfoModel.addType = item.addType;
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null order yields a placeholder: zeros, an empty image URL, comName "暂无", and -1
            // for orderFlag, houseType and addType. Its houseState of 0 makes an item click show
            // the unavailable toast.
            houseInfoModel.id = 0;
            houseInfoModel.houseId = 0;
            houseInfoModel.room = 0;
            houseInfoModel.parlor = 0;
            houseInfoModel.price = 0;
            houseInfoModel.area = 0;
            houseInfoModel.imageUrl = "";
            houseInfoModel.comId = 0;
            houseInfoModel.comName = "暂无";
            houseInfoModel.houseState = 0;
            houseInfoModel.orderFlag = -1;
            houseInfoModel.houseType = -1;
            houseInfoModel.addType = -1;
        }

        return houseInfoModel;
    }


    private void initView(View view) {
        // Must run before setUpView. The head image is cast to CircleImageView but kept in an
        // ImageView field. Every clickable view registers this fragment as its listener, so all
        // taps go through onClick.
        mBtnReturn = (ImageButton) view.findViewById(R.id.btn_return);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnMore = (ImageButton) view.findViewById(R.id.btn_more);
        mBtnShare = (TextView) view.findViewById(R.id.btn_share);
        mTittleLine = view.findViewById(R.id.tittle_line);
        mLineHousinginfo = view.findViewById(R.id.line_housinginfo);
        mImgHousinginfo = (ImageView) view.findViewById(R.id.img_housinginfo);
        mTvHousingInfo = (TextView) view.findViewById(R.id.tv_housing_info);
        mLineHousinginfo2 = view.findViewById(R.id.line_housinginfo2);
        mLineHousinginfo1 = view.findViewById(R.id.line_housinginfo1);
        mImgHousinginfo1 = (ImageView) view.findViewById(R.id.img_housinginfo1);
        mTvHousingInfo1 = (TextView) view.findViewById(R.id.tv_housing_info1);
        mLineHousinginfo4 = view.findViewById(R.id.line_housinginfo4);
        mLineHousinginfo3 = view.findViewById(R.id.line_housinginfo3);
        mImgHousinginfo2 = (ImageView) view.findViewById(R.id.img_housinginfo2);
        mTvHousingInfo2 = (TextView) view.findViewById(R.id.tv_housing_info2);
        mLineHousinginfo5 = view.findViewById(R.id.line_housinginfo5);
        mImgHousinginfo3 = (ImageView) view.findViewById(R.id.img_housinginfo3);
        mTvHousingInfo3 = (TextView) view.findViewById(R.id.tv_housing_info3);
        lyLookHouseAgent = view.findViewById(R.id.ly_lookHouse_agent);
        mTxtLookHousePerson = (TextView) view.findViewById(R.id.txt_look_house_person);
        mTxtLookHouseTel = (TextView) view.findViewById(R.id.txt_look_house_tel);
        mTxtLookHouseTime = (TextView) view.findViewById(R.id.txt_look_house_time);
        mTvLookHouseUpdateInfo = (TextView) view.findViewById(R.id.tv_lookHouse_update_info);
        rLayoutTitle = (RelativeLayout) view.findViewById(R.id.ly_lookHouse_title);
        mTxtLookHouseCancel = (TextView) view.findViewById(R.id.txt_look_house_cancel);
        mLLayoutCancel = (RelativeLayout) view.findViewById(R.id.lLayout_cancel);
        mImgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        mIvLookHouseAgentHead = (CircleImageView) view.findViewById(R.id.iv_lookHouse_agent_head);
        mTvLookHouseAgentName = (TextView) view.findViewById(R.id.tv_lookHouse_agent_name);
        mTvLookHouseAgentStatus = (TextView) view.findViewById(R.id.tv_lookHouse_agent_status);
        mRatingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        mTvLookHouseAgentRate = (TextView) view.findViewById(R.id.tv_lookHouse_agent_rate);
        mLyAgentClick = (RelativeLayout) view.findViewById(R.id.ly_agent_click);
        mTvLookHouseAgentAsk = (ImageView) view.findViewById(R.id.tv_lookHouse_agent_ask);
        mTvLookHouseAgentPhone = (ImageView) view.findViewById(R.id.tv_lookHouse_agent_phone);
        mRlAgentInfo = (RelativeLayout) view.findViewById(R.id.rl_agent_info);
        mTvLookHouseTip = (TextView) view.findViewById(R.id.tv_lookHouse_tip);
        mRLayoutUnAgent = (RelativeLayout) view.findViewById(R.id.rLayout_un_agent);
        mTxtEvaluate = (TextView) view.findViewById(R.id.txt_evaluate);
        mLLayoutEvaluate = (LinearLayout) view.findViewById(R.id.lLayout_evaluate);
        mTxtLookHouseNum = (TextView) view.findViewById(R.id.txt_look_house_num);
        mLvSeehouse = (NoScrollListView) view.findViewById(R.id.lv_seehouse);
        mTxtLookAll = (TextView) view.findViewById(R.id.txt_look_all);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mBtnLookHouseSearch = (Button) view.findViewById(R.id.btn_lookHouse_search);
        mFlBottomButton = (FrameLayout) view.findViewById(R.id.fl_bottom_button);
        mNoDataFLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);

        mBtnReturn.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnLookHouseSearch.setOnClickListener(this);
        mTxtEvaluate.setOnClickListener(this);
        mTvLookHouseAgentPhone.setOnClickListener(this);
        mTvLookHouseAgentAsk.setOnClickListener(this);
        mLyAgentClick.setOnClickListener(this);
        mTvLookHouseUpdateInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap is reported to DSAgent before dispatch. btn_share opens the feedback screen,
        // and ids not listed are ignored.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.btn_return:
                goBack();
                break;
            case R.id.btn_share:
                goToFeedBack();
                break;
            case R.id.btn_more:
                more();
                break;
            case R.id.txt_evaluate:
                toEvaluateAgent();
                break;
            case R.id.btn_lookHouse_search:
                searchHouse();
                break;
            case R.id.ly_agent_click:
                turnToAgnentDetail();
                break;
            case R.id.tv_lookHouse_agent_phone:
                callPhone();
                break;
            case R.id.tv_lookHouse_agent_ask:
                turnToAsk();
                break;
            case R.id.tv_lookHouse_update_info:
                turnToChangeUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(int loginKey, String clazzName) {
        // Reacts only when clazzName equals this class's name, ignoring case, so logins started by
        // other screens are skipped. It opens a plain chat with the order's agent, with no house
        // card and the portrait passed as is, even when it is null.
        if (getClass().getName().equalsIgnoreCase(clazzName)) {
            if (lookHouseDetailBean != null){
                if (lookHouseDetailBean != null && lookHouseDetailBean.agent != null) {
                    IMUserRecord userRecord = new IMUserRecord(null, lookHouseDetailBean.agent.workerNo, lookHouseDetailBean.agent.workerId, lookHouseDetailBean.agent.name, lookHouseDetailBean.agent.storePlace, lookHouseDetailBean.agent.portrait, lookHouseDetailBean.agent.mobile, lookHouseDetailBean.agent.mainNum, lookHouseDetailBean.agent.extNum, lookHouseDetailBean.agent.mainExtNum, "");
                    P2PMessageActivity.start(getActivity(),userRecord);
                }
            }
        }
    }
}
