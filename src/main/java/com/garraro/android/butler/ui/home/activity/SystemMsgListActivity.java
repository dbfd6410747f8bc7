/*
 * Shows the system messages of one category, chosen by the "type" intent extra, and sends a tapped
 * message to a screen picked from its extras. onCreate binds the views and calls setupView, which
 * sets the title, the adapter and the tap routing. If the network is up, onCreate then calls
 * onLoadSystemMsgList, whose result is appended through the adapter into mList. A
 * NewTypeErrorViewUtil overlay in the no-data frame shows the loading, error and empty states, and
 * its retry click runs the same load again. onDestroy closes and nulls that overlay, which is why
 * every use of it first checks for null.
 */
package com.garraro.android.butler.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.SystemMsgAdapter;
import com.garraro.android.butler.ui.home.entity.SystemMsgItemEntity;
import com.garraro.android.butler.ui.home.entity.SystemMsgItemResult;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/user/systemMsg")
public class SystemMsgListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message category from the "type" extra. It picks the title, is sent as the "type" request
     * parameter, and selects the icon and text of the empty state.
     */
    private int type;
    /**
     * Backing list shared with the adapter. Item clicks read it by adapter position, so it must
     * stay the same list the adapter was built with and that addItems fills.
     */
    List<SystemMsgItemEntity> mList = new ArrayList<>();
    SystemMsgAdapter mAdapter;
    ImageView mIvReturn;
    TextView mTvTitle;
    TextView mTvConfirm;
    ImageView mIvConfirm;
    RecyclerView mRvList;
    FrameLayout mFrameLayout;
    NewTypeErrorViewUtil mErrorViewUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg_list);

        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mFrameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        // setupView must run before the first load, because the load sends type as a parameter and
        // type is only read from the intent there.
        setupView();

        // The retry click repeats the check from onCreate: with a network it shows loading and
        // reloads, and without one it shows overlay state 0.
        mErrorViewUtil = new NewTypeErrorViewUtil(SystemMsgListActivity.this, mFrameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (CommonUtils.checkNetworkStatus(JJSApplication.applicationContext)) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onShowLoading();
                    }
                    onLoadSystemMsgList();
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // Offsets the overlay 111dp from the top of its root.
        mErrorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(111));

        if (CommonUtils.checkNetworkStatus(this)) {
            if (null != mErrorViewUtil) {
                mErrorViewUtil.onShowLoading();
            }
            onLoadSystemMsgList();
        } else {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the spinner and releases the overlay, then nulls the field so that later network
        // callbacks and retry clicks skip it.
        if (mErrorViewUtil != null) {
            mErrorViewUtil.onCloseLoading();
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

    protected void setupView() {
        // A missing extra gives 8. Values 1 to 7 each get their own title, while 8 and any other
        // value share the same title.
        type = getIntent().getIntExtra("type", 8);
        switch (type) {
            case 1:
                mTvTitle.setText("二手优选");
                break;
            case 2:
                mTvTitle.setText("新房速递");
                break;
            case 3:
                mTvTitle.setText("租个好房");
                break;
            case 4:
                mTvTitle.setText("购房宝典");
                break;
            case 5:
                mTvTitle.setText("房产资讯");
                break;
            case 6:
                mTvTitle.setText("活动中心");
                break;
            case 7:
                mTvTitle.setText("优惠速递");
                break;
            case 8:
                mTvTitle.setText("乐有家团队");
                break;
            default:
                mTvTitle.setText("乐有家团队");
                break;
        }
        mIvReturn.setOnClickListener(this);

        mAdapter = new SystemMsgAdapter(this, mList);
        mAdapter.setItemClickListener(new SystemMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SystemMsgItemEntity item = mList.get(position);
                if (item != null) {
                    // Analytics payload: message id, title, message type and the user id, which is
                    // "0" when nobody is logged in.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(item.silId));
                    map.put("msg", item.messageTitle);
                    map.put("type", String.valueOf(item.messageType));
                    if (UserInfoUtil.isLogin(SystemMsgListActivity.this)) {
                        map.put("userId", UserInfoUtil.getUserInfo(SystemMsgListActivity.this).id + "");
                    } else {
                        map.put("userId", "0");
                    }
                    StatisticUtil.onSpecialEvent("A38215680", map);
                    // A message with no extras, or an empty extras type, opens its content as a
                    // web page with sharing enabled. Otherwise extras.type picks the route, and a
                    // type not listed below does nothing on tap.
                    if (item.messageExtras == null || TextUtils.isEmpty(item.messageExtras.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", getYXXTUrl(item.messageContent));
                        bundle.putString("title", item.messageTitle);
                        bundle.putBoolean("showShare", true);
                        bundle.putBoolean("showTitle",true);
                        CommonH5Activity.start(mContext, bundle, true);
                    } else {
                        switch (item.messageExtras.type) {
                            // Types "1" and "4" open MyEntrustRelativeActivity at index 0, and "2"
                            // opens it at index 1.
                            case "1":
                            case "4":
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", 0);
                                IntentUtil.gotoActivity(SystemMsgListActivity.this, MyEntrustRelativeActivity.class, bundle);
                                break;
                            case "2":
                                bundle = new Bundle();
                                bundle.putInt("index", 1);
                                IntentUtil.gotoActivity(SystemMsgListActivity.this, MyEntrustRelativeActivity.class, bundle);
                                break;
                            case "3":
                                // Builds the evaluation target from the message extras and the
                                // current user. It always uses order type 2, bundle type 1 and the
                                // isSystemMsgListFrom flag for evaluations opened from this list.
                                AgentEvalBean mAgent = new AgentEvalBean();
                                mAgent.setBuildingName(item.messageExtras.lpName);
                                mAgent.setOrderId("" + item.messageExtras.id);
                                mAgent.setOrderType(2);
                                mAgent.setUserId(UserInfoUtil.getUserInfo(SystemMsgListActivity.this).id);
                                mAgent.setUserName(UserInfoUtil.getUserName(SystemMsgListActivity.this));
                                mAgent.setWorkerNo(item.messageExtras.workerNo);
                                bundle = new Bundle();
                                bundle.putParcelable("agent", mAgent);
                                bundle.putInt("type", 1);
                                bundle.putBoolean("isSystemMsgListFrom", true);
                                IntentUtil.gotoActivity(SystemMsgListActivity.this, AgentEvaluationActivity.class, bundle);
                                break;
                            case "7":
                                bundle = new Bundle();
                                // Fixed page under Api.WAPS_HOST; nothing from the message goes
                                // into the URL.
                                bundle.putString("url", Api.WAPS_HOST + "/collegeCommission/detail/");
                                bundle.putString("title", "奖券中心");
                                bundle.putBoolean("showShare", false);
                                CommonH5Activity.start(SystemMsgListActivity.this, bundle, true);
                                break;
                            case "8":
                                bundle = new Bundle();
                                // Same URL handling as the path with no extras, but with sharing
                                // disabled.
                                bundle.putString("url", getYXXTUrl(item.messageContent));
                                bundle.putString("title", item.messageTitle);
                                bundle.putBoolean("showShare", false);
                                CommonH5Activity.start(SystemMsgListActivity.this, bundle, true);
                                break;
                            case "9":
                            case "12":
                                bundle = new Bundle();
                                // Opens the new-house detail route with xfId and house type "3",
                                // then carries on into case "11".
                                bundle.putString("houseId", String.valueOf(item.messageExtras.xfId));
                                bundle.putString("houseType", String.valueOf(3));
                                ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
                                // falls through to open the link in the extras as well
                            case "11":
                                // Parses ext as JSON and opens its "url" key. Any parse failure or
                                // missing object is caught and printed. The tap then has only what
                                // was opened before it, which is the detail page for types 9 and
                                // 12 and nothing for type 11.
                                try {
                                    JSONObject jsonObject = JSON.parseObject(item.messageExtras.ext);
                                    bundle = new Bundle();
                                    bundle.putString("url", jsonObject.getString("url"));
                                    bundle.putString("title", item.messageTitle);
                                    CommonH5Activity.start(SystemMsgListActivity.this, bundle, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Returns "" for null or empty input. A URL containing "yxxt=1" gets the device SSID from
     * DeviceInfo appended as yxsid. For example, "a?yxxt=1" becomes "a?yxxt=1&yxsid=" followed by
     * the SSID. Any other URL is returned unchanged.
     */
    private String getYXXTUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";

        if (url.contains("yxxt=1")) {
            url = url + "&yxsid=" + DeviceInfo.getSSID(getBaseContext());
        }

        return url;
    }

    protected void onLoadSystemMsgList() {
        Map<String, String> params = new HashMap<>();
        // A user with a stored phone is identified by that phone as receiverId plus the user id.
        // Anyone else is identified only by the statistics agent's "uuid" header. range is always
        // sent as "180".
        params.put("businessCode", "JJSAPP002,JJSAPP006");
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            params.put("receiverId", String.valueOf(UserInfoUtil.getPhone(this)));
            params.put("userId", String.valueOf(UserInfoUtil.getUserInfo(this).id));
        } else {
            params.put("userUuid", DSAgent.getCommonHeaders().get("uuid"));
        }
        params.put("range", "180");
        params.put("type", type + "");
        Util.request("/stewardnew/redirect/queryReceiveListByType", params, new CommonResultCallback<SystemMsgItemResult>(SystemMsgItemResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks return early once the activity is finishing, so they do not touch
                // views that are being torn down.
                if (isFinishing()) return;
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onCloseLoading();
                    // State 2 is the error view, also used below when the server replies with
                    // success false.
                    mErrorViewUtil.onUpdateView(2);
                }
            }

            @Override
            public void onResult(SystemMsgItemResult result) {
                if (isFinishing()) return;
                if (null != mErrorViewUtil) {
                    mErrorViewUtil.onCloseLoading();
                }
                // On success the overlay is hidden first with -1. Non-empty data is then appended
                // through the adapter, while null or empty data brings the overlay back in state 3
                // as the empty view.
                if (result.success) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    if (result != null && result.data != null && result.data.size() > 0) {
                        mAdapter.addItems(result.data);
                    } else {
                        if (mErrorViewUtil != null) {
                            // Type 8 gets the 06 icon and every other type the 05 icon. Type 7
                            // alone gets its own empty text.
                            mErrorViewUtil.setShowInfo(type == 8 ? R.mipmap.icon_new_nodata_06 : R.mipmap.icon_new_nodata_05, type == 7 ? "暂无优惠信息" : "暂无消息", "");
                            mErrorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(2);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Only the return button is registered with this listener, and it finishes the activity.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }
}
