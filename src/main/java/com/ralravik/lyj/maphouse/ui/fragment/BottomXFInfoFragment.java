/*
 * Shows a bottom card for one new-home project picked on the map and lets the user open its detail
 * page, open its surroundings page, or toggle whether it is collected. setupView fills the card
 * from mDistrictMapEntity and then calls getXFDetail, which asks the server whether a logged-in
 * user has collected the project and sets the shared collected flag and the icon on mTvCollect.
 * toCollection reads that flag to choose the save or delete endpoint, flips it on success and
 * posts MapMainCollectEvent. The fragment is registered on the default EventBus from onCreateView
 * until onDestroyView, and either subscribed event re-runs getXFDetail.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.ScrollLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.searchhouse.activity.MapCircumInfoActivity;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图上楼盘信息
 */
public class BottomXFInfoFragment extends BaseFragment implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Project shown in the card. onAttach reads it from the "houseEntity" argument and
     * changeLpInfo replaces it.
     */
    DistrictMapEntity mDistrictMapEntity;
    /**
     * Data from the last successful getXFDetail response. Only its privateInfo.collected is read
     * here.
     */
    private XFDetailEntity mXFBaseInfoVOEntity;
    private ScrollLayout mScrollDownLayout;
    private RelativeLayout mRlMapContent;
    private TextView mTvMapXfName, mTvMapXfArea, mTvMapXfPrice, mTvMapXfPriceDesc;
    private ImageView mIvMapXfCover;
    private TextView mTvArround;
    private TextView mTvCollect;

    /**
     * Whether the user has collected the project, as last reported by getXFDetail or flipped by a
     * successful toCollection. It stays false while logged out, because getXFDetail sends no
     * request then.
     */
    private boolean collected;

    /**
     * Set before login is started so that onLoginSuccess resumes the collection. Nothing here
     * clears it afterwards.
     */
    private int loginType;
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;


    /**
     * Stores the entity under "houseEntity", the key onAttach reads it back from.
     */
    public static BottomXFInfoFragment newInstance(DistrictMapEntity mDistrictMapEntity) {
        Bundle args = new Bundle();
        args.putParcelable("houseEntity", mDistrictMapEntity);
        BottomXFInfoFragment fragment = new BottomXFInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so the entity is set before onCreateView calls setupView.
        mDistrictMapEntity = getArguments().getParcelable("houseEntity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bottomXFView = inflater.inflate(R.layout.map_dialog_xf_info, container, false);
        // Paired with the unregister in onDestroyView, so the onEvent handlers run only while the
        // view exists.
        EventBus.getDefault().register(this);
        mRlMapContent = (RelativeLayout) bottomXFView.findViewById(R.id.rl_map_content);
        mScrollDownLayout = (ScrollLayout) bottomXFView.findViewById(R.id.scroll_down_layout);
        mIvMapXfCover = (ImageView) bottomXFView.findViewById(R.id.iv_map_xf_cover);
        mTvMapXfName = (TextView) bottomXFView.findViewById(R.id.tv_map_xf_name);
        mTvMapXfArea = (TextView) bottomXFView.findViewById(R.id.tv_map_xf_area);
        mTvMapXfPrice = (TextView) bottomXFView.findViewById(R.id.tv_map_xf_price);
        mTvMapXfPriceDesc = (TextView) bottomXFView.findViewById(R.id.tv_map_xf_price_desc);
        mTvCollect = (TextView) bottomXFView.findViewById(R.id.tv_collect);
        mTvArround = (TextView) bottomXFView.findViewById(R.id.tv_arround);
        mTvCollect.setOnClickListener(this);
        mTvArround.setOnClickListener(this);
        mRlMapContent.setOnClickListener(this);
        // setupView needs every view above to be bound. It also starts the request that sets the
        // collect icon.
        setupView();
        initScrollLayout();
        return bottomXFView;
    }


    /**
     * Both subscribers re-query the detail, so that collected and the icon follow the server when
     * either event is posted.
     */
    @Subscribe
    public void onEvent(MapArroundCollectEvent event) {
        getXFDetail();
    }

    @Subscribe
    public void onEvent(HouseDetailCollectEvent event) {
        getXFDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Reports the click to DSAgent before dispatching on the view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_collect) {//收藏楼盘
            onCollection();
        } else if (v.getId() == R.id.tv_arround) {//附近
            if (mDistrictMapEntity != null) {
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", mDistrictMapEntity.latitude);
                bundle.putDouble("longitude", mDistrictMapEntity.longitude);
                bundle.putString("title", mDistrictMapEntity.name);
                bundle.putString("address", "");
                bundle.putString("city", mDistrictMapEntity.cityName);
                // targetId is sent under "id" here, while the detail branch below sends it under
                // "houseId".
                bundle.putString("id", mDistrictMapEntity.targetId + "");
                bundle.putString("houseType", "3");
                bundle.putBoolean("showCollectAndConsultBtn", true);
                IntentUtil.gotoActivity(getActivity(), MapCircumInfoActivity.class, bundle);
            }
        } else if (v.getId() == R.id.rl_map_content) {
            if (mDistrictMapEntity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(mDistrictMapEntity.targetId));
                bundle.putString("houseType", String.valueOf(3));
                bundle.putString("imageUrl", mDistrictMapEntity.cover);
                ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
            }
        }
    }

    private void setupView() {
        // memSize from HouseUtil is appended to the cover URL from getNoSYImageUrl. The default
        // loading image is passed for both image arguments.
        String memSize = HouseUtil.getImageConfig(getContext());
        PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(mDistrictMapEntity.cover) + memSize, mIvMapXfCover, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
        mTvMapXfName.setText(mDistrictMapEntity.name);
        mTvMapXfArea.setText(mDistrictMapEntity.areaName);
        // An avgPrice of 0 shows the fixed pending-price text and hides mTvMapXfPriceDesc. Any
        // other value is formatted by HouseUtil.formantDot and the description is shown.
        if (mDistrictMapEntity.avgPrice != 0) {
            mTvMapXfPrice.setText(HouseUtil.formantDot(mDistrictMapEntity.avgPrice));
            mTvMapXfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            mTvMapXfPrice.setText("价格待定");
            mTvMapXfPriceDesc.setVisibility(View.GONE);
        }
        // Runs on every setupView, so each entity passed to changeLpInfo gets its own collected
        // state.
        getXFDetail();
    }

    private void initScrollLayout() {
        ScrollLayout.OnScrollChangedListener onScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
            public void onScrollProgressChanged(float currentProgress) {

            }

            public void onScrollFinished(ScrollLayout.Status currentStatus) {
                // Only a finished scroll that ends in OPENED does anything. Progress and
                // child-scroll callbacks are empty.
                if (currentStatus.equals(ScrollLayout.Status.OPENED)) {

                    // The host must be a MapMainActivity or this cast throws. A null activity
                    // after detach is skipped.
                    MapMainActivity activity = (MapMainActivity) getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.showHideHouseList();//上拉出现楼盘列表并隐藏底部信息
                    }

                }
            }


            public void onChildScroll(int top) {
            }
        };
        // Sets all offsets to 0, allows exit and horizontal scroll, then starts the layout closed,
        // so a later pull to OPENED reaches the listener.
        mScrollDownLayout.setMinOffset(0);
        mScrollDownLayout.setMaxOffset(0);
        mScrollDownLayout.setExitOffset(0);
        mScrollDownLayout.setIsSupportExit(true);
        mScrollDownLayout.setAllowHorizontalScroll(true);
        mScrollDownLayout.setOnScrollChangedListener(onScrollChangedListener);
        mScrollDownLayout.setToClosed();
    }


    /**
     * Reuses the fragment for another project and needs the views from onCreateView. The arguments
     * Bundle is not updated, so a later onAttach reads the original entity back.
     */
    public void changeLpInfo(DistrictMapEntity mDistrictMapEntity) {
        this.mDistrictMapEntity = mDistrictMapEntity;
        setupView();
        mScrollDownLayout.setToClosed();
    }


    /**
     * Nothing happens unless CommonUtils.isNetWorkAvailable() returns true. A logged-out user is sent
     * to login first, and loginType is stored so the action resumes afterwards.
     */
    void onCollection() {
        if (CommonUtils.isNetWorkAvailable()) {
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {// 登录
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                // Passing this fragment as the listener is what routes the result to
                // onLoginSuccess.
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            } else {
                // false means a user who was already logged in can either save or delete.
                toCollection(false);
            }
        }
    }

    /**
     * 固定楼盘收藏
     * @param fromLogin
     */
    private void toCollection(final boolean fromLogin) {
        // Sends houseId from targetId, a fixed houseType and the user id. The endpoint depends on
        // collected at the moment of the call.
        Map<String, String> params = new HashMap<>();
        params.put("houseId", mDistrictMapEntity.targetId + "");
        params.put("houseType", "3");
        params.put("userId", UserInfoUtil.getId(getActivity()) + "");

        String reqUrl = "";
        if (collected) { //取消收藏
            // After a login, if the project already reads as collected, nothing is sent, so a tap
            // made while logged out never removes a collection.
            if (fromLogin)
                return;
            reqUrl = "/stewardnew/collection/deleteHouseCollection";
        } else {//收藏
            reqUrl = "/stewardnew/collection/saveHouseCollectionV2";
        }


        // Params pass through VerifyUtil.getKeyMap here, while getXFDetail sends plain params.
        com.belrario.common.http.Util.request(reqUrl, VerifyUtil.getKeyMap(BaseApplication.getInstance(), params), new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {

            @Override
            public void onResult(EsAddCollectionResult result) {
                // The response is dropped if the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result != null && result.success) {
                    // collected still holds the state from before the request. For example, with
                    // collected=false a successful save shows the selected icon, then collected
                    // becomes true and the success toast follows.
                    if (collected) {
                        Drawable mDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_def_new_xin_add);
                        // setCompoundDrawables draws nothing unless the bounds are set first.
                        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(null, mDrawable, null, null);

                    } else {
                        Drawable mDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_sel_new_xin);
                        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(null, mDrawable, null, null);
                    }
                    collected = !collected;//切换状态
                    if (collected) {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(com.ralravik.lyj.searchhouse.R.string.searchhouse_collection_succeed), 2);

                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(com.ralravik.lyj.searchhouse.R.string.searchhouse_collection_clean), 2);
                    }
                    EventBus.getDefault().post(new MapMainCollectEvent());//通知地图收藏状态变化
                } else {
                    // A null result shows the generic connection error. A failed result shows its
                    // own errorMsg.
                    CommonUtils.toast(BaseApplication.getInstance(), result != null ? result.errorMsg : BaseApplication.getInstance().getString(com.ralravik.lyj.searchhouse.R.string.service_connect_error), 0);
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                // Transport errors leave collected and the icon unchanged.
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(com.ralravik.lyj.searchhouse.R.string.service_connect_error), 0);
            }
        });

    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // Acts only when className matches this runtime class name, ignoring case, and the login
        // was started for collection.
        if (getClass().getName().equalsIgnoreCase(className) && loginType == LOGIN_TYPE_HOUSE_COLLECTION) {
            if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                // The Handler uses the calling thread's Looper. The request runs 1000 ms later,
                // after checking the network again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!NetUtils.isNetWorkConnected(getActivity())) {
                            return;
                        }

                        // Skipped if collected is already true. toCollection(true) repeats the
                        // same guard.
                        if (!collected) {
                            toCollection(true);
                        }
                    }
                }, 1000);

            }
        }
    }

    private void getXFDetail() {

        // Logged-out users get no request, so collected and the icon keep their values.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("houseId", mDistrictMapEntity.targetId + "");
            params.put("type", "3");
            params.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            com.belrario.common.http.Util.request("/stewardnew/xf/queryXfDetailV2", params, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {

                @Override
                public void onResult(XFDetailResult result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (result != null && result.success) {
                        mXFBaseInfoVOEntity = result.data;
                        if (mXFBaseInfoVOEntity != null) {
                            // collected and the icon change only when the response succeeded and
                            // carries both data and privateInfo.
                            if (mXFBaseInfoVOEntity.privateInfo != null) {
                                collected = mXFBaseInfoVOEntity.privateInfo.collected;
                                if (collected) {
                                    Drawable mDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_sel_new_xin);
                                    mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                                    mTvCollect.setCompoundDrawables(null, mDrawable, null, null);

                                } else {
                                    Drawable mDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_def_new_xin_add);
                                    mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                                    mTvCollect.setCompoundDrawables(null, mDrawable, null, null);
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, and collected keeps its previous value.
                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }
}
