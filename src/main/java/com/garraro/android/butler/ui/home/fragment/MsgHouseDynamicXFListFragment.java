/*
 * Shows the user's new-house dynamic records, read from local storage on a background task, and
 * lets the user shield a record with a fly-to-badge animation. initView builds the list, adapter
 * and error view in a loading state, and onLoadData starts BrowsingRecordAsyncTask, which fills
 * the adapter or shows the empty state. Shielding goes from the adapter callback
 * onShieldHouseDynamic to toShieldHouseDynamic, which posts the record's house id with status -1.
 * On success it deletes the local record, finds the record's current row and runs
 * onShieldAnimator. That method removes the row and flies a copy of the tapped icon to the
 * activity's shield count view.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.AsyncTask;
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
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MsgHouseDynamicActivity;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicXFListAdapter;
import com.garraro.android.butler.ui.home.event.MsgHouseDynamicListResult;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 房源动态 -- 新房Fragment
 */
public class MsgHouseDynamicXFListFragment extends BaseFragment implements LoginResultManager.LoginResultListener,
        MsgHouseDynamicXFListAdapter.OnListItemClickListener {

    private CustomRefreshLayout mCfLMsgHouseDynamicList;
    private RecyclerViewFinal mRfMsgHouseDynamicList;
    private MsgHouseDynamicXFListAdapter dynamicListAdapter;
    private NewTypeErrorViewUtil errorViewUtil;
    /**
     * Measure of the most recent flight path; the update listener in onShieldAnimator reads this
     * field on every frame.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused output buffer for getPosTan, holding the x and y of the current point on the flight
     * path in root coordinates.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * Root container that holds the list and the error view, and briefly the flying image copy.
     */
    private FrameLayout mFlRooot;

    public static MsgHouseDynamicXFListFragment newInstance() {
        Bundle args = new Bundle();
        MsgHouseDynamicXFListFragment fragment = new MsgHouseDynamicXFListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the given type in the arguments under the key "dynamicHouseType".
     */
    public static MsgHouseDynamicXFListFragment newInstance(int dynamicHouseType) {
        Bundle args = new Bundle();
        args.putInt("dynamicHouseType", dynamicHouseType);
        MsgHouseDynamicXFListFragment fragment = new MsgHouseDynamicXFListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_msg_house_dynamic_list, null);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        mRfMsgHouseDynamicList = (RecyclerViewFinal) view.findViewById(R.id.rf_msg_house_dynamic_list);
        mCfLMsgHouseDynamicList = (CustomRefreshLayout) view.findViewById(R.id.cfL_msg_house_dynamic_list);
        mFlRooot = (FrameLayout) view.findViewById(R.id.fl_house_dynamic_root);
        // The list starts in the refreshing state; onPostExecute turns it off once the records are
        // read.
        mCfLMsgHouseDynamicList.setRefreshing(true);
        dynamicListAdapter = new MsgHouseDynamicXFListAdapter(getContext());
        mRfMsgHouseDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRfMsgHouseDynamicList.setHasFixedSize(true);
        mRfMsgHouseDynamicList.setItemAnimator(new DefaultItemAnimator());
        mRfMsgHouseDynamicList.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnListItemClickListener(this);
        // Any touch on the list closes an open item menu; returning false lets the same touch
        // still scroll the list and reach the items.
        mRfMsgHouseDynamicList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dynamicListAdapter.closeItemMenu();
                return false;
            }
        });

        // State codes 0 and 2 reload the data behind the loading view, and state 5 is the empty
        // state set by notDataView, whose button opens the new-house list route.
        errorViewUtil = new NewTypeErrorViewUtil(getContext(), mFlRooot, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (errorViewUtil.getCurrentStateCode() == 0 ||
                        errorViewUtil.getCurrentStateCode() == 2) {
                    errorViewUtil.onShowLoading();
                    onLoadData();
                } else if (errorViewUtil.getCurrentStateCode() == 5) {
                    //查看
                    ARouter.getInstance().build("/house/newXfList").navigation();
                }
            }
        });
        // Pushes the error and loading view 71dp down inside the root.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        // Loading stays visible until BrowsingRecordAsyncTask closes it in onPostExecute.
        errorViewUtil.onShowLoading();
    }

    /**
     * 屏蔽动画
     *
     * @param imageView
     */
    private void onShieldAnimator(ImageView imageView, final int position) {
        //1.创建动画效果的图片
        final ImageView imageAnim = new ImageView(getContext());
        // The copy reuses the tapped icon's drawable at a fixed 150 by 150 pixels and is added to
        // the root, so it starts at the root's top-left.
        imageAnim.setImageDrawable(imageView.getDrawable());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(150, 150);
        mFlRooot.addView(imageAnim, rlParams);

        //2.获取开始动画图片的坐标
        int[] parentLocationStart = new int[2];
        mFlRooot.getLocationInWindow(parentLocationStart);//获取图层的坐标

        int[] startLocation = new int[2];
        imageView.getLocationInWindow(startLocation);//获取自身在当前窗口的坐标

        //3.获取结束动画的坐标
        int[] endLocation = new int[2];
        ((MsgHouseDynamicActivity) getActivity()).mTvShieldNum.getLocationInWindow(endLocation);

        // Start is the tapped icon's centre in root coordinates, its window position minus the
        // root's window origin; an icon at window (600, 900) of size 60 by 60 in a root at (0,
        // 200) gives (630, 730).
        float startX = startLocation[0] - parentLocationStart[0] + imageView.getWidth() / 2;
        float startY = startLocation[1] - parentLocationStart[1] + imageView.getHeight() / 2;
        // The end point is the shield badge's position, taken relative to the root in the same way
        // as the start point.
        float toX = endLocation[0] - parentLocationStart[0];
        float toY = endLocation[1] - parentLocationStart[1];

        // 4.计算贝塞尔曲线轨迹
        Path mPath = new Path();
        mPath.moveTo(startX, startY);
        // The control point takes the midpoint x and the start y, so the path leaves sideways and
        // then bends toward the badge; start (630, 730) and end (900, 80) give control (765, 730).
        mPath.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(mPath, false);

        // 5.为动画图片添加属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The point at that distance becomes the copy's translation; because the copy sits
                // at the root's origin, its top-left corner follows the path.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                imageAnim.setTranslationX(mCurrentPosition[0]);
                imageAnim.setTranslationY(mCurrentPosition[1]);
                // Scale shrinks as x nears the end x: with toX 900 and x 450 the scale is 1 -
                // 450/900 = 0.5. Both axes use the x ratio, so the copy shrinks evenly.
                if (mCurrentPosition[0] > 0) {
                    imageAnim.setScaleX(1 - mCurrentPosition[0] / toX);
                }
                if (mCurrentPosition[1] > 0) {
                    imageAnim.setScaleY(1 - mCurrentPosition[0] / toX);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The row is removed when the flight starts, so the list closes the gap while the
                // copy is still moving; once the last row is gone the empty state is shown.
                if (dynamicListAdapter != null) {
                    //6.4 删除指定数据
                    dynamicListAdapter.onRemoveItem(position);
                    if (dynamicListAdapter.getItemCount() <= 0) {//判断是否还有数据
                        notDataView();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //删除动画效果View
                mFlRooot.removeView(imageAnim);

                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation1.setDuration(400);
                scaleAnimation1.setInterpolator(new BounceInterpolator());//设置补间器//弹

                //添加目标动画
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(500);
                scaleAnimation2.setInterpolator(new BounceInterpolator());//设置补间器//弹
                MsgHouseDynamicActivity activity = (MsgHouseDynamicActivity) getActivity();
                // The fragment may have left its activity while the copy was flying, and the badge
                // belongs to the activity, so the pop is skipped then.
                if (activity == null) {
                    return;
                }
                activity.mTvShieldNum.setVisibility(View.VISIBLE);
                activity.mTvShieldNum.startAnimation(scaleAnimation2);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }


    public void onLoadData() {
        // Each call starts a new task; the result is applied on the main thread in onPostExecute.
        new BrowsingRecordAsyncTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops login result callbacks to this fragment once it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onLoginSuccess(int appType, String className) {
        if (!TextUtils.isEmpty(className)) {
            className.equalsIgnoreCase(getClass().getName());
        }
    }

    @Override
    public void onShieldHouseDynamic(ImageView imageView, int position, HouseDontaiXFRecord houseDontaiXFRecord) {
        // Without a network, or with a null record, the tap does nothing and no request is sent.
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            if (houseDontaiXFRecord != null) {
                toShieldHouseDynamic(imageView, houseDontaiXFRecord, houseDontaiXFRecord.getHouseId());
            }
        }
    }

    @Override
    public void onToHouseDetails(int position, HouseDontaiXFRecord houseDontaiXFRecord, View itemView) {
        if (houseDontaiXFRecord == null) {
            return;
        }
        // The statistics event and the detail screen get the same house id and house type 3.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("fhId", String.valueOf(houseDontaiXFRecord.getHouseId()));
        stringMap.put("houseType", String.valueOf(3));
        StatisticUtil.onSpecialEvent("A86930944", stringMap);
        Bundle bundle = new Bundle();
        bundle.putString("houseId", String.valueOf(houseDontaiXFRecord.getHouseId()));
        bundle.putString("houseType", String.valueOf(3));
        // Records with push type 4 open the detail screen on the "户型" tab.
        if (houseDontaiXFRecord.getPushType() == 4) {
            bundle.putString("tabName", "户型");
        }
        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
    }

    private void notDataView() {
        if (errorViewUtil != null) {
            // Puts the error view into state 5, whose button click handler in initView opens the
            // new-house list.
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_06,
                    getResources().getString(R.string.house_dynamic_no_data_list_tip_title));
            //暂无数据时 隐藏RecommendViewUtil
            errorViewUtil.onUpdateView(
                    5,
                    "快去收藏、预约、咨询吧",
                    "每天为您推送房源最新动态",
                    getResources().getString(R.string.house_dynamic_no_data_list_tip_btn));
            errorViewUtil.setShowHouseRecommend(false, null);
        }
    }

    /**
     * Matches by reference (==), not by equals, and returns -1 when the record is no longer in the
     * adapter. The row is looked up again after the request because other rows may have been
     * removed while it was in flight.
     */
    private int findItemPosition(HouseDontaiXFRecord record) {
        for (int i = 0; i < dynamicListAdapter.getItemCount(); i++) {
            if (dynamicListAdapter.getMsgHouseDynamicEntity(i) == record) {
                return i;
            }
        }
        return -1;
    }

    private void toShieldHouseDynamic(final ImageView imageView, final HouseDontaiXFRecord record, String houseId) {
        // Status "-1" is sent for the single house id in "ids", together with the current user id.
        final Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
        params.put("ids", houseId);
        params.put("status", "-1");
        Util.request("/stewardnew/push/updateXfPushStatus", params, new CommonResultCallback<MsgHouseDynamicListResult>(MsgHouseDynamicListResult.class) {
            @Override
            public void onResult(MsgHouseDynamicListResult result) {
                // A null result or one with success false leaves the list and local storage
                // unchanged and shows nothing.
                if (result != null) {
                    if (result.success) {
                        //5.执行移除数据操作
                        //6.1 删除数据库本地存储
                        SeeHouseRecordUtils.deleteHouseDontaiXFRecord(record);
                        int currentPosition = findItemPosition(record);
                        if (currentPosition < 0) {
                            return;
                        }
                        // onShieldAnimator casts the activity and reads its badge, so it only runs
                        // while one is attached.
                        if (getActivity() == null) {
                            return;
                        }
                        //6.3 执行动画操作
                        onShieldAnimator(imageView, currentPosition);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failure toast is shown only while the fragment still has a context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "屏蔽失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the stored records off the main thread; onPostExecute then updates the views on the
     * main thread.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<HouseDontaiXFRecord>> {
        @Override
        protected List<HouseDontaiXFRecord> doInBackground(Void... params) {
            return SeeHouseRecordUtils.getHouseDontaiXFRecordList();
        }

        @Override
        protected void onPostExecute(List<HouseDontaiXFRecord> houseDontaiXFRecords) {
            super.onPostExecute(houseDontaiXFRecords);
            // The task can finish after the fragment has left its activity, and then none of its
            // views are touched.
            if (!isDetached() && getActivity() != null) {
                mCfLMsgHouseDynamicList.setRefreshing(false);
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    // After loading closes, the error view is set to state -1 before the list or
                    // the empty state is chosen.
                    errorViewUtil.onUpdateView(-1);
                }
                // A null or empty result shows the empty state instead of filling the adapter.
                if (houseDontaiXFRecords != null && houseDontaiXFRecords.size() > 0) {
                    dynamicListAdapter.addItem(houseDontaiXFRecords);
                } else {
                    notDataView();
                }
            }
        }
    }

}
