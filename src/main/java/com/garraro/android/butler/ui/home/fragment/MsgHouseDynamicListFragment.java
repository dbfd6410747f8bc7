/*
 * Shows the pushed house-dynamic messages for one house type, loaded from the server, and handles
 * shielding, booking and opening details for each row. onCreateView reads the type from the
 * arguments, and initView builds the list and the error/empty overlay and then calls onLoadData.
 * That callback fills the adapter, or shows the empty or error state and calls onSwitchTabPage on
 * the host activity. The adapter reports row actions through OnListItemClickListener. A successful
 * shield request runs onShieldAnimator, which removes the row and flies a copy of its icon to the
 * activity's mTvShieldNum. Booking stores the entity so toYuYue can resume after login via
 * onLoginSuccess.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MsgHouseDynamicActivity;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicListAdapter;
import com.garraro.android.butler.ui.home.entity.MsgHouseDynamicEntity;
import com.garraro.android.butler.ui.home.event.MsgHouseDynamicListResult;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.AXXF004;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.chat.ui.ai.AIPropertiesActivity;
import com.ralravik.lyj.searchhouse.activity.CjDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description:消息中心 -- 房源动态列表
 */
public class MsgHouseDynamicListFragment extends BaseFragment implements LoginResultManager.LoginResultListener,
        MsgHouseDynamicListAdapter.OnListItemClickListener {

    /**
     * Overlay on mFlRooot for the loading, error and empty states; its current state code decides
     * what its button does.
     */
    private NewTypeErrorViewUtil errorViewUtil;

    private FrameLayout mFlRooot;

    private RecyclerViewFinal mRfMsgHouseDynamicList;

    private CustomRefreshLayout mCfLMsgHouseDynamicList;

    private MsgHouseDynamicListAdapter dynamicListAdapter;

    /**
     * Built anew for each shield animation from the curved flight path; getPosTan writes each
     * frame's point into mCurrentPosition, a two-slot x/y buffer reused on every frame.
     */
    private PathMeasure mPathMeasure;

    private float mCurrentPosition[] = new float[2];

    /**
     * Default type, kept when the arguments hold no type, as with newInstance().
     */
    private int dynamicHouseType = 2;

    /**
     * The row whose booking was requested, kept here so toYuYue can still read it after the login
     * round trip.
     */
    private MsgHouseDynamicEntity entity;

    /**
     * Leaves the bundle empty, so dynamicHouseType keeps its field default.
     */
    public static MsgHouseDynamicListFragment newInstance() {
        Bundle bundle = new Bundle();
        MsgHouseDynamicListFragment fragment = new MsgHouseDynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The code acts on type 1 (HouseSourceType.ZF, the zfDetail route) and type 2
     * (HouseSourceType.ESF, the esfDetail route); with other values, navigation, tab switching and
     * the empty-state button do nothing.
     */
    public static MsgHouseDynamicListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("dynamicHouseType", type);
        MsgHouseDynamicListFragment fragment = new MsgHouseDynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The current field value is the fallback, so a bundle without the key leaves the default
        // in place.
        if (getArguments() != null) {
            this.dynamicHouseType = getArguments().getInt("dynamicHouseType", this.dynamicHouseType);
        }
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_msg_house_dynamic_list, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRfMsgHouseDynamicList = rootView.findViewById(R.id.rf_msg_house_dynamic_list);
        mCfLMsgHouseDynamicList = rootView.findViewById(R.id.cfL_msg_house_dynamic_list);
        mFlRooot = rootView.findViewById(R.id.fl_house_dynamic_root);
        // The refresh spinner starts on at once and is turned off in both onLoadData callbacks.
        mCfLMsgHouseDynamicList.setRefreshing(true);
        dynamicListAdapter = new MsgHouseDynamicListAdapter(getContext());
        mRfMsgHouseDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRfMsgHouseDynamicList.setHasFixedSize(true);
        mRfMsgHouseDynamicList.setItemAnimator(new DefaultItemAnimator());
        mRfMsgHouseDynamicList.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnListItemClickListener(this);

        // Any touch on the list closes an open item menu first; returning false lets scrolling and
        // clicks go on as usual.
        mRfMsgHouseDynamicList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dynamicListAdapter.closeItemMenu();
                return false;
            }
        });

        // State 0 (set when offline) and state 2 (set on request failure) retry the load. State 5,
        // set by notDataView, opens the search result page for this fragment's house type.
        errorViewUtil = new NewTypeErrorViewUtil(getContext(), mFlRooot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (errorViewUtil.getCurrentStateCode() == 0 ||
                        errorViewUtil.getCurrentStateCode() == 2) {
                    errorViewUtil.onShowLoading();
                    onLoadData();
                } else if (errorViewUtil.getCurrentStateCode() == 5) {
                    if (dynamicHouseType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("houseType", "" + HouseSourceType.ZF.getValue());
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    } else if (dynamicHouseType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    }
                }
            }
        });
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        // Loading starts only when isNetWorkAvailable returns true. Otherwise state 0 is shown, and
        // its button triggers the load.
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            errorViewUtil.onShowLoading();
            onLoadData();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 屏蔽动画：图标沿曲线飞向左上方并缩小
     *
     * @param mImageView
     * @param position
     */
    private void onShieldAnimator(final ImageView mImageView, final int position) {
        // The animated view is a 150x150 px copy added to mFlRooot, so the real row can be removed
        // as soon as the flight starts.
        final ImageView mImageViewWrappre = new ImageView(getContext());
        Drawable drawable = mImageView.getDrawable();
        mImageViewWrappre.setImageDrawable(drawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150, 150);
        mFlRooot.addView(mImageViewWrappre, layoutParams);

        int rootLoc[] = new int[2];
        //获取相对窗口位置
        mFlRooot.getLocationInWindow(rootLoc);

        // Every location is taken in window coordinates; subtracting rootLoc turns each into a
        // position inside mFlRooot.
        int startLoc[] = new int[2];
        mImageView.getLocationInWindow(startLoc);

        // The target is the host activity's counter view, so this cast requires a
        // MsgHouseDynamicActivity host.
        int endLoc[] = new int[2];
        ((MsgHouseDynamicActivity) getActivity()).mTvShieldNum.getLocationInWindow(endLoc);

        //起始点坐标
        float startX = startLoc[0] - rootLoc[0] + mImageView.getWidth() / 2;
        // Starts from the icon's centre. Example: root at (0,100) and a 60x60 icon at (40,500)
        // give start (70,430). The end point is the counter's top-left corner.
        float startY = startLoc[1] - rootLoc[1] + mImageView.getHeight() / 2;

        //下落点坐标
        float toX = endLoc[0] - rootLoc[0];
        float toY = endLoc[1] - rootLoc[1];

        Path path = new Path();
        path.moveTo(startX, startY);

        float newX = (startX + toX) / 2;
        // The control point sits at the horizontal midpoint and at the start height, so the curve
        // leaves flat and bends toward the counter. Example: startX 70 and toX 20 put the control
        // x at 45.
        path.quadTo(newX, startY, toX, toY);

        mPathMeasure = new PathMeasure(path, false);

        //属性动画
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The animated value is a distance along the path, from 0 to its full length, covered in
        // 400 ms and speeding up toward the end.
        valueAnimator.setDuration(400);
        // 加速插值器
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        final float finalToX = toX;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到mCurrentPosition
                float value = (Float) animation.getAnimatedValue();
                // getPosTan turns that distance into an x/y point; null skips the tangent. The
                // copy sits at the top-left of mFlRooot, so a translation equal to the point puts
                // its corner on the path.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // mCurrentPosition此时就是中间距离点坐标值
                mImageViewWrappre.setTranslationX(mCurrentPosition[0]);
                mImageViewWrappre.setTranslationY(mCurrentPosition[1]);
                if (mCurrentPosition[0] > 0) {
                    float fration = 1 - (mCurrentPosition[0] / finalToX);
                    mImageViewWrappre.setScaleX(fration);
                }
                if (mCurrentPosition[1] > 0) {
                    float fration = 1 - (mCurrentPosition[0] / finalToX);
                    mImageViewWrappre.setScaleY(fration);
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The row is removed when the flight starts, not when it ends; if that empties the
                // list, the empty state is shown at once.
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.onRemoveItem(position);
                    if (dynamicListAdapter.getItemCount() <= 0) {
                        // 当没有数据了显示空缺页
                        notDataView();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying copy is detached before the counter pops in.
                mFlRooot.removeView(mImageViewWrappre);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1, Animation
                        .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(400);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                ScaleAnimation scaleAnimationVisible = new ScaleAnimation(0, 1, 0, 1, Animation
                        .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimationVisible.setDuration(500);
                scaleAnimationVisible.setInterpolator(new BounceInterpolator());
                // The fragment may have left its activity during the 400 ms flight; in that case
                // the counter is not touched.
                MsgHouseDynamicActivity activity = (MsgHouseDynamicActivity) getActivity();
                if (activity == null) {
                    return;
                }
                activity.mTvShieldNum.setVisibility(View.VISIBLE);
                // Shows the counter and grows it from scale 0 to 1 about its centre over 500 ms
                // with a bounce.
                activity.mTvShieldNum.startAnimation(scaleAnimationVisible);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from LoginResultManager's observers so no login result reaches it
        // after destruction.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onLoginSuccess(int type, String modelName) {
        // Reacts only when the result names this class's full name, ignoring case; empty or null
        // names and results for other screens are ignored.
        if (!TextUtils.isEmpty(modelName) && modelName.equalsIgnoreCase(this.getClass().getName())) {
            toYuYue();
        }
    }

    @Override
    public void onShieldHouseDynamic(ImageView mImageView, int position, MsgHouseDynamicEntity entity) {
        StatisticUtil.onSpecialEvent("AXXF005");
        // Same convention as initView: this proceeds only when isNetWorkAvailable returns true.
        if (!NetWorkUtil.isNetWorkAvailable(getContext())) {
            return;
        }
        // interestedId is the server id to shield. The row's position is looked up again when the
        // reply arrives, because the list can change while the request runs.
        if (entity != null) {
            toShieldHouseDynamic(mImageView, entity, entity.interestedId);
        }

    }

    @Override
    public void onToYuYue(int position, MsgHouseDynamicEntity entity) {
        StatisticUtil.onSpecialEvent("AXXF006");
        //将对象缓存，登录成功后继续使用
        this.entity = entity;
        // When logged in, booking runs now. Otherwise the half login opens with this fragment as
        // listener, and onLoginSuccess resumes through toYuYue using the stored entity.
        if (UserInfoUtil.isLogin(getActivity())) {
            toYuYue();
        } else {
            //未登录时先登录
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        }
    }

    /**
     * Picks the zf object for houseType 1 and esf for houseType 2, then opens an IM consultation
     * with a fixed booking greeting. Other types, or a missing object, do nothing.
     */
    private void toYuYue() {
        if (entity == null) {
            return;
        }
        if (entity.houseType == 1 && entity.zf != null) {
            new IMConsultUtil(entity.zf, " 您好，我想预约看一下这套房。").gotoConsulting(getActivity(), null);
        } else if (entity.houseType == 2 && entity.esf != null) {
            new IMConsultUtil(entity.esf, " 您好，我想预约看一下这套房。").gotoConsulting(getActivity(), null);
        }
    }

    @Override
    public void onToHouseDetails(int position, MsgHouseDynamicEntity entity, View view) {
        if (entity == null) {
            return;
        }
        // Marks the item as clicked and has the adapter rebind just that row.
        entity.isDownClick = true;
        if (dynamicListAdapter != null) {
            dynamicListAdapter.notifyItemChanged(position);
        }
        // The event collects houseType ("3" for type 1, "2" for type 2), then fhId and describe,
        // and is sent as JSON at the end. For any other fragment type houseType stays unset.
        AXXF004 describeEvent = new AXXF004();
        if (this.dynamicHouseType == 1) {// 租房
            describeEvent.houseType = "3";
            HashMap<String, String> extra = new HashMap<>();
            extra.put("fhId", String.valueOf(entity.houseId));
            extra.put("houseType", "1");
            StatisticUtil.onSpecialEvent("A57218048", extra);
            // Items of type 6 open no detail page here; only the statistics are sent.
            if (entity.type != 6) {
                ARouter.getInstance().build("/house/zfDetail").withString("houseId", String.valueOf
                        (entity.houseId)).withString("houseType", "1")
                        .navigation();
            }
        } else if (this.dynamicHouseType == 2) {// 二手房
            describeEvent.houseType = "2";
            HashMap<String, String> extra = new HashMap<>();
            extra.put("fhId", String.valueOf(entity.houseId));
            extra.put("houseType", "2");
            StatisticUtil.onSpecialEvent("A01336576", extra);

            // Type 6 items go to deal pages. A city code other than "000002" opens
            // CjDetailsActivity by cjId; that code opens FindCJActivity with the community name
            // and id.
            if (entity.type != 6) {

                ARouter.getInstance().build("/house/esfDetail").withString("houseId", String.valueOf
                        (entity.houseId)).withString("houseType", "2").navigation();
            } else {
                // Any exception here, such as one from a null esf or cityCode, is caught and
                // ignored, so the click then only records statistics.
                try {
                    if (!entity.esf.cityCode.equals("000002")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("cjId", entity.cjId);
                        IntentUtil.gotoActivity(getActivity(), CjDetailsActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        String keyword = "";
                        keyword = entity.esf.comName;
                        bundle.putString("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
                        bundle.putString("lpId", "" + entity.esf.comId);
                        IntentUtil.gotoActivity(getActivity(), FindCJActivity.class, bundle);
                    }

                } catch (Exception e) {

                }
            }
        }
        describeEvent.fhId = "" + entity.houseId;
        // Joined as typeStr, a comma, then the class name immediately followed by the clicked
        // view's numeric id.
        describeEvent.describe = entity.typeStr + "," + this.getClass().getName() + view.getId();
        StatisticUtil.onSpecialEvent("AXXF004", JSON.toJSONString(describeEvent));
    }

    /**
     * 获取列表
     */
    public void onLoadData() {
        Map<String, String> params = new HashMap<>();
        // The user id is read through the application context, and the house type is the
        // fragment's own type.
        params.put("userId", String.valueOf(UserInfoUtil.getId(JJSApplication.applicationContext)));
        params.put("houseType", "" + this.dynamicHouseType);
        Util.request("/stewardnew/push/queryPushMsgList", params, new CommonResultCallback<MsgHouseDynamicListResult>
                (MsgHouseDynamicListResult.class) {
            @Override
            public void onResult(MsgHouseDynamicListResult data) {
                // Replies that arrive after the fragment is detached or the activity is finishing
                // are dropped before any view is touched.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mCfLMsgHouseDynamicList.setRefreshing(false);
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    // State -1 clears the overlay before one of the branches below sets the
                    // outcome.
                    errorViewUtil.onUpdateView(-1);
                }
                // Success with items fills the adapter. Success with no list or an empty list
                // shows the empty state and switches tabs. A failed result shows state 2 and also
                // switches tabs.
                if (data != null && data.success) {
                    if (data.data != null && data.data.msgList != null && data.data
                            .msgList.size() > 0) {
                        dynamicListAdapter.addItem(data.data.msgList);
                    } else {
                        notDataView();
                        onSwitchTabPage();
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                    onSwitchTabPage();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mCfLMsgHouseDynamicList.setRefreshing(false);
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }
                onSwitchTabPage();
            }
        });
    }

    /**
     * 无数据显示
     */
    private void notDataView() {
        // Sets state 5 with the no-data icon, title, two tip lines and a button label; the click
        // handler in initView acts on that state.
        if (errorViewUtil != null) {
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_06, getResources().getString(R.string
                    .house_dynamic_no_data_list_tip_title));
            errorViewUtil.onUpdateView(5, "快去收藏、预约、咨询吧", "每天为您推送房源最新动态", getResources().getString(R.string
                    .house_dynamic_no_data_list_tip_btn));

            //获取好房直减按钮配置
            final ButtonsEntity bean = AppSettingUtil.getHFZJBtn(getContext(), "haofangzhijian");

            // && binds tighter than ||, so the recommend entry shows for type 22, or for type 9
            // only when the button type is 2. Type 9 with button type 1 hides it.
            if (bean != null && (22 == bean.getType() ||
                    9 == bean.getType() && bean.getButtonType() == 2)) {
                errorViewUtil.setShowHouseRecommend(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (bean != null) {
                            IntentUtil.gotoActivity(getContext(), AIPropertiesActivity.class);
                        }
                    }
                });
            } else {
                errorViewUtil.setShowHouseRecommend(false, null);
            }
        }
    }

    /**
     * 根据数据展示切换房源类型
     */
    private void onSwitchTabPage() {
        // Type 2 calls setTabSelectState(1) and sets isSetTab; type 1 calls setTabSelectState(2).
        // Both paths cast to MsgHouseDynamicActivity.
        if (getActivity() == null) {
            return;
        }
        if (this.dynamicHouseType == 2) {
            ((MsgHouseDynamicActivity) getActivity()).setTabSelectState(1);
            ((MsgHouseDynamicActivity) getActivity()).isSetTab = true;
        } else if (this.dynamicHouseType == 1) {
            ((MsgHouseDynamicActivity) getActivity()).setTabSelectState(2);
        }
    }

    /**
     * Matches by object identity, not equals, so it finds only the very instance the click
     * reported. It returns -1 once that row has been removed or the list reloaded.
     */
    private int findItemPosition(MsgHouseDynamicEntity entity) {
        for (int i = 0; i < dynamicListAdapter.getItemCount(); i++) {
            if (dynamicListAdapter.getMsgHouseDynamicEntity(i) == entity) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 屏蔽房源动态
     */
    private void toShieldHouseDynamic(final ImageView mImageView, final MsgHouseDynamicEntity shieldEntity, String
            tartgetId) {
        Map<String, String> params = new HashMap<>();
        // Sends the entity's target id in ids with status "-1" to the updatePushStatus endpoint.
        params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
        params.put("ids", tartgetId);
        params.put("status", "-1");
        Util.request("/stewardnew/push/updatePushStatus", params, new CommonResultCallback<MsgHouseDynamicListResult>
                (MsgHouseDynamicListResult.class) {
            @Override
            public void onResult(MsgHouseDynamicListResult data) {
                // Only a missing activity stops the reply here. A failed result (success false)
                // does nothing, so the row stays.
                if (getActivity() == null) {
                    return;
                }
                if (data != null && data.success) {
                    int currentPosition = findItemPosition(shieldEntity);
                    // If the row is no longer in the list, neither the removal nor the animation
                    // runs.
                    if (currentPosition < 0) {
                        return;
                    }
                    // 加入动画屏蔽
                    onShieldAnimator(mImageView, currentPosition);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error only shows a short toast, and the row stays in the list.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "屏蔽失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
