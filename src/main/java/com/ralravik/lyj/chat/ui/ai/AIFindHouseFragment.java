/*
 * Runs a step-by-step house-finding questionnaire inside a scrolling column. The fragment is
 * passed to each guide view's attach as its listener. onStep appends the view for each step,
 * refreshes the previous one found by its id and updates the back button; step 2 first fetches a
 * server config, step 7 restarts, and step 8 logs the answers and opens a report page. A single
 * GuideEntity, shared by all the views, collects the answers, and a restart replaces it and clears
 * the column. A local broadcast restarts the flow, and a login tagged with this class resumes it
 * at step 8.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.entity.AIConfigResult;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

/**
 * 智能置业
 */
public class AIFindHouseFragment extends BaseFragment implements OnGuideOperateListener,
        View.OnClickListener, LoginResultManager.LoginResultListener {


    private LinearLayout mLlContainer;
    private ImageView mIvReturn;
    private TextView mTvTitle;
    private TextView mTvChatAiReturn;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;
    /**
     * Read from the arguments in onAttach; when true, the status-bar spacer is hidden, the return
     * icon is shown and onHiddenChanged skips the status-bar styling.
     */
    private boolean isNotFromHome = false;

    private ConstraintLayout rootView;
    private ScrollView mSvContainer;


    /**
     * Holds the answers shared by every guide view; on restart it is replaced rather than cleared,
     * so views created afterwards get a fresh entity.
     */
    private GuideEntity mGuideEntity = new GuideEntity();
    public AIConfigEntity mAIConfigEntity;

    public static AIFindHouseFragment newInstance(boolean isNotFromHome) {
        Bundle args = new Bundle();
        args.putBoolean("isNotFromHome", isNotFromHome);
        AIFindHouseFragment fragment = new AIFindHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is styled again, with dark text on a transparent color, only when the
        // fragment is shown again inside the home screen.
        if (!hidden && !isNotFromHome) {
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.trans)
                    .init();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ConstraintLayout) inflater.inflate(R.layout.chat_fragment_ai_findhouse, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //动态注册广播
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Drops the earlier receiver, so a second onActivityCreated on the same instance does not
        // leave two receivers registered.
        if (mReceiver != null) {
            broadcastManager.unregisterReceiver(mReceiver);
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralravik.lyj.action.RestartAIReceiver");
        mReceiver = new RestartReceiver();
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also removes this fragment from the login observers, so onLoginSuccess stops firing
        // after destroy.
        broadcastManager.unregisterReceiver(mReceiver);
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    /**
     * Stays false while getConfig waits for the server, which makes step 2 show the network toast
     * instead of sending a second request.
     */
    private AtomicBoolean canShowNextView = new AtomicBoolean(true);

    private void initView(View rootView) {
        mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        GuideBeginView guideBeginView = new GuideBeginView(mGuideEntity, getContext());
        guideBeginView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
        mIvReturn = (ImageView) rootView.findViewById(R.id.iv_return);
        if (isNotFromHome) {
            mIvReturn.setVisibility(View.VISIBLE);
            mIvReturn.setOnClickListener(this);
            rootView.findViewById(R.id.view_status_bar).setVisibility(View.GONE);
        } else {
            mIvReturn.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_status_bar).setVisibility(View.VISIBLE);
        }

        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvTitle.setText("智能找房");
        mTvChatAiReturn = (TextView) rootView.findViewById(R.id.tv_chat_ai_return);
        mTvChatAiReturn.setOnClickListener(this);
        mSvContainer = (ScrollView) rootView.findViewById(R.id.sv_container);
        // Each layout pass posts a scroll to the bottom so the newest step stays in view; posting
        // the scroll lets it run after the layout finishes.
        mSvContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSvContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mSvContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the flag is already set when initView reads it.
        isNotFromHome =  getArguments().getBoolean("isNotFromHome");
    }

    @Override
    public void onStep(int step) {
        switch (step) {
            case 2:
                if (NetUtils.isNetWorkConnected(getContext()) && canShowNextView.get()) {
                    getConfig();
                } else {
                    CommonUtils.toast(getContext(), "网络开了小差，点击重新开启智能置业", 2);
                }
                break;
            case 3:
                GuideDistrictView newDistrictView = new GuideDistrictView(mGuideEntity, getActivity());
                newDistrictView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
                GuidePriceView guidePriceView = (GuidePriceView) rootView.findViewById(R.id.v_guide_price);
                guidePriceView.refreshView();
                showReturnBtn();
                break;
            case 4:
                GuideRoomView guideRoomView = new GuideRoomView(mGuideEntity, getActivity());
                guideRoomView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
                GuideDistrictView guideDistrictView = (GuideDistrictView) rootView.findViewById(R.id.v_guide_district);
                guideDistrictView.refreshView();
                showReturnBtn();
                break;
            case 5:
                GuidePriorityView guidePriorityView = new GuidePriorityView(mGuideEntity, getActivity());
                guidePriorityView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
                GuideRoomView guideRoomView2 = (GuideRoomView) rootView.findViewById(R.id.v_guide_room);
                guideRoomView2.refreshView();
                showReturnBtn();
                break;
            case 6:
                GuidResultView guidResultView = new GuidResultView(mGuideEntity, getActivity());
                guidResultView.setLoginListener(this);
                guidResultView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
                GuidePriorityView guidePriorityView1 = (GuidePriorityView) rootView.findViewById(R.id.v_guide_priority);
                guidePriorityView1.refreshView();
                showReturnBtn();
                break;
            case 7:
                // Step 7 and the restart broadcast both end in goToRestart.
                goToRestart();
                break;
            case 8:
                // Statistics are recorded before the report page opens.
                staticData();
                goToReport();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.tv_chat_ai_return) {
            // Needs more than two children, so the first two are never removed. For example, with
            // three children the last one is detached, the second becomes last and is refreshed,
            // and showReturnBtn hides the button because two remain.
            if (mLlContainer.getChildCount() > 2) {
                BaseGuideView baseGuideView = (BaseGuideView) mLlContainer.getChildAt(mLlContainer.getChildCount() - 1);
                baseGuideView.detach(mLlContainer);
                BaseGuideView baseGuideView1 = (BaseGuideView) mLlContainer.getChildAt(mLlContainer.getChildCount() - 1);
                baseGuideView1.refreshView();
                showReturnBtn();
            }
        } else if (id == R.id.iv_return) {
            // The return icon only has this listener when isNotFromHome is true.
            getActivity().onBackPressed();
        }
    }

    private void showReturnBtn() {
        // Uses the same guard as onClick, so the button shows only while there is a view it may
        // remove.
        if (mLlContainer.getChildCount() > 2) {
            mTvChatAiReturn.setVisibility(View.VISIBLE);
        } else {
            mTvChatAiReturn.setVisibility(View.GONE);
        }
    }

    private void getConfig() {
        // The returned value is unused; the flag stays false until one of the callbacks sets it
        // back.
        canShowNextView.getAndSet(false);
        Util.request("/stewardnew/commend/getConfig", new HashMap<>(), new CommonResultCallback<AIConfigResult>(AIConfigResult.class) {
            @Override
            public void onResult(AIConfigResult config) {
                // The response can arrive after the fragment is detached, and in that case no
                // views are touched.
                if (isDetached() || null == getActivity()) return;
                canShowNextView.getAndSet(true);
                // On success the config is kept in mAIConfigEntity, the price view is appended and
                // the begin view is refreshed; on failure config.errorMsg is toasted and nothing
                // is appended.
                if (config.success) {
                    mAIConfigEntity = config.data;
                    GuidePriceView guidePriceView = new GuidePriceView(mGuideEntity, getContext());
                    guidePriceView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
                    GuideBeginView guideBeginView = (GuideBeginView) rootView.findViewById(R.id.v_guide_begin);
                    guideBeginView.refreshView();
                } else {
                    CommonUtils.toast(getContext(), config.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request also re-enables step 2 and shows a generic busy toast.
                if (isDetached() || null == getActivity()) return;
                canShowNextView.getAndSet(true);
                CommonUtils.toast(getContext(), "系统繁忙，请稍后再试", 0);
            }
        });
    }

    public class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, and the check repeats it before restarting.
            if (intent.getAction().equals("com.ralravik.lyj.action.RestartAIReceiver")) {
                goToRestart();
            }
        }
    }

    private void staticData() {
        // Builds the fields of the statistics event. Multi-valued fields are joined with a
        // full-width comma, and substring cuts the trailing comma. For example, district A with
        // place P and district B with no place give areaName "A，B" and placeName "P，不限".
        HashMap<String, String> static_map = new HashMap<>();
        static_map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        static_map.put("minPrice", mGuideEntity.price.startPrice);
        static_map.put("maxPrice", mGuideEntity.price.endPrice);
        StringBuilder areaNames = new StringBuilder();
        StringBuilder placeNames = new StringBuilder();
        for (int index : mGuideEntity.districts.keySet()) {
            // Entries without an areaRecord are left out of both names.
            if (null != mGuideEntity.districts.get(index) && null != mGuideEntity.districts.get(index).areaRecord) {
                areaNames.append(mGuideEntity.districts.get(index).areaRecord.getName());
                areaNames.append("，");
                if (null != mGuideEntity.districts.get(index).placeRecord) {
                    placeNames.append(mGuideEntity.districts.get(index).placeRecord.getName());
                    placeNames.append("，");
                } else {
                    placeNames.append("不限");
                    placeNames.append("，");
                }
            }
        }
        static_map.put("areaName", areaNames.substring(0, areaNames.length() - 1).toString());
        static_map.put("placeName", placeNames.substring(0, placeNames.length() - 1).toString());

        StringBuilder roomTag = new StringBuilder();
        for (GuideEntity.TagInfo tag : mGuideEntity.roomTags) {
            roomTag.append(tag.name);
            roomTag.append("，");
        }
        static_map.put("room", roomTag.substring(0, roomTag.length() - 1).toString());
        StringBuilder likeTag = new StringBuilder();
        for (GuideEntity.TagInfo tag : mGuideEntity.likeTags) {
            likeTag.append(tag.name);
            likeTag.append("，");
        }
        static_map.put("type", likeTag.substring(0, likeTag.length() - 1).toString());
        StatisticUtil.onSpecialEvent("A71690240", static_map);
    }

    private void goToRestart() {
        /**
         * 重新开始
         */
        mGuideEntity = new GuideEntity();
        // Removes every view, including the begin view, then adds a new begin view bound to the
        // new entity and hides the back button.
        mLlContainer.removeAllViews();
        GuideBeginView guideBeginView = new GuideBeginView(mGuideEntity, getContext());
        guideBeginView.attach(AIFindHouseFragment.this, mLlContainer, AIFindHouseFragment.this);
        mTvChatAiReturn.setVisibility(View.GONE);
    }

    private void goToReport() {
        // Builds one JSON object per answer with tagName, tagKey and tagValue. The price comes
        // first with key 0, then each district with its area code, or with "area-place" codes and
        // names when a place is chosen, then every room tag and every liking tag.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectPrice = new JSONObject();
        jsonObjectPrice.put("tagName", "预算价格");
        jsonObjectPrice.put("tagKey", 0);
        jsonObjectPrice.put("tagValue", String.format("%s", mGuideEntity.price.priceDesc));
        jsonArray.add(jsonObjectPrice);
        for (int index : mGuideEntity.districts.keySet()) {
            if (null != mGuideEntity.districts.get(index).areaRecord) {
                JSONObject jsonObjectDistrict = new JSONObject();
                jsonObjectDistrict.put("tagName", "区域位置");
                if (null != mGuideEntity.districts.get(index).placeRecord) {
                    jsonObjectDistrict.put("tagKey", String.format("%s-%s",
                            mGuideEntity.districts.get(index).areaRecord.getCode(),
                            mGuideEntity.districts.get(index).placeRecord.getCode()));
                    jsonObjectDistrict.put("tagValue", String.format("%s-%s",
                            mGuideEntity.districts.get(index).areaRecord.getName(),
                            mGuideEntity.districts.get(index).placeRecord.getName()));
                } else {
                    jsonObjectDistrict.put("tagKey", mGuideEntity.districts.get(index).areaRecord.getCode());
                    jsonObjectDistrict.put("tagValue", mGuideEntity.districts.get(index).areaRecord.getName());
                }
                jsonArray.add(jsonObjectDistrict);
            }
        }
        for (GuideEntity.TagInfo roomTag : mGuideEntity.roomTags) {
            JSONObject jsonObjectRoom = new JSONObject();
            jsonObjectRoom.put("tagName", "户型");
            jsonObjectRoom.put("tagKey", roomTag.code);
            jsonObjectRoom.put("tagValue", roomTag.name);
            jsonArray.add(jsonObjectRoom);
        }
        for (GuideEntity.TagInfo likeTag : mGuideEntity.likeTags) {
            JSONObject jsonObjectLike = new JSONObject();
            jsonObjectLike.put("tagName", "喜好");
            jsonObjectLike.put("tagKey", likeTag.code);
            jsonObjectLike.put("tagValue", likeTag.name);
            jsonArray.add(jsonObjectLike);
        }
        Bundle bundle = new Bundle();
        // Uri.encode percent-encodes the array's JSON text, which is passed as the hfjzDatas query
        // parameter to the saveNovice page and opened in the common H5 activity.
        String url = String.format("%s%s?hfjzDatas=%s", Api.WAPS_HOST, "/commend/saveNovice", Uri.encode(jsonArray.toJSONString()));
        bundle.putString("url", url);
        CommonH5Activity.start(getActivity(), bundle, false);
    }

    @Override
    public void onLoginSuccess(int code, String callBackTag) {
        // Only a login whose tag is this class name continues to step 8, which records the answers
        // and opens the report.
        if (callBackTag.equalsIgnoreCase(getClass().getName())) {
            onStep(8);
        }
    }
}
