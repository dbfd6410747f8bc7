/*
 * Shows the user's shielded houses in a RecyclerView and lets them select rows to delete or
 * recover through the server. The right-hand title button toggles isEditState between delete mode
 * (true) and recover mode (false). The bottom button then sends the selected ids through
 * toUpdateHouseDynamicState with status -2 or 1. Adapter callbacks keep selectShieldHouseEntities
 * in step with taps, and after a successful update removeItem drops the handled rows from both the
 * adapter and the selection. finish reports a result code to the caller when the list ends up
 * empty or a recovery has succeeded.
 */
package com.garraro.android.butler.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicShieldListAdapter;
import com.garraro.android.butler.ui.home.entity.MsgShieldHouseEntity;
import com.garraro.android.butler.ui.home.event.MsgHouseDynamicListResult;
import com.garraro.android.butler.ui.home.event.MsgHouseShieldListResult;
import com.garraro.android.butler.widget.DialogUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * function ：屏蔽列表
 */

public class MsgHouseDynamicShieldListActivity extends BaseActivity implements View.OnClickListener, MsgHouseDynamicShieldListAdapter.OnItemClickListener {


    private TextView mTvTitle;
    private TextView mTvConfirm;
    private RelativeLayout mRllayoutRight;
    private RecyclerView mRvList;
    private TextView mTvSelectNum;
    private TextView mTvDelete;
    private FrameLayout mFlayoutCont;
    /**
     * Starts false, so the screen opens in recover mode; true means delete mode, where the bottom
     * button sends status -2.
     */
    private boolean isEditState = false;
    private MsgHouseDynamicShieldListAdapter shieldListAdapter;
    /**
     * Rows currently ticked, in tap order. contains and remove match by entity equality, which
     * decides how taps toggle. Shared by onSelected, the bottom button and removeItem.
     */
    private List<MsgShieldHouseEntity> selectShieldHouseEntities = new ArrayList<>();
    /**
     * Wraps mFlayoutCont to show the loading, error and empty views; its retry listener reloads
     * the list.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * Set only after a recovery succeeds, so finish returns the result code even when rows are
     * left.
     */
    private boolean isBtnRecover = false;//是否点击过恢复按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_house_dynamic_shield);

        // initView both wires the views and starts the first load, so the list request runs once
        // per onCreate.
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mRllayoutRight = (RelativeLayout) findViewById(R.id.rllayout_right);
        mRvList = (RecyclerView) findViewById(R.id.rv_msg_house_dynamic_shield_list);
        mTvSelectNum = (TextView) findViewById(R.id.tv_msg_house_dynamic_shield_select_num);
        mTvDelete = (TextView) findViewById(R.id.tv_msg_house_dynamic_shield_delete);
        mFlayoutCont = (FrameLayout) findViewById(R.id.fl_msg_house_dynamic_shield_cont);

        findViewById(R.id.rl_return).setOnClickListener(this);
        mRllayoutRight.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        mTvTitle.setText("屏蔽房源");
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvConfirm.setText("编辑");
        mTvConfirm.setTextColor(Color.parseColor("#666666"));

        // The count label is built as HTML so the number keeps its red font tag; every later
        // update rebuilds it the same way.
        mTvSelectNum.setText(Html.fromHtml("已选房源<font color='#E03236'>0</font>套"));


        shieldListAdapter = new MsgHouseDynamicShieldListAdapter(this);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(shieldListAdapter);
        shieldListAdapter.setItemClickListener(this);

        errorViewUtil = new ErrorViewUtil(this, mFlayoutCont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Data is requested only when isNetWorkAvailable returns true. Otherwise the error
                // view is shown in state 0 again.
                if (NetWorkUtil.isNetWorkAvailable(MsgHouseDynamicShieldListActivity.this)) {
                    errorViewUtil.onShowLoading();
                    onLoadData();
                } else {
                    errorViewUtil.onUpdateView(0);
                }
            }
        });
        // The first load uses the same network check as the retry listener: either a loading view
        // and a request, or error view state 0 and no request.
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            errorViewUtil.onShowLoading();
            onLoadData();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    @Override
    public void finish() {
        // The result code is set when the adapter holds no rows or a recovery succeeded at least
        // once; a null adapter alone does not set it. Every close path, including the return row
        // and removeItem, passes through here.
        if ((shieldListAdapter != null && shieldListAdapter.getItemCount() == 0) || isBtnRecover) {
            setResult(MsgHouseDynamicActivity.MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE);
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.rllayout_right:
                // Each tap flips the mode and rebuilds the button text, the adapter's delete mode
                // and the count, while the selection itself is kept across the switch.
                isEditState = !isEditState;
                if (this.isEditState) {
                    mTvConfirm.setText("完成");
                    mTvDelete.setText("删除");
                    if (shieldListAdapter != null) {
                        shieldListAdapter.setDeleteMode(true);
                        shieldListAdapter.notifyDataSetChanged();
                    }

                    // In delete mode every selected row counts, so any non-empty selection enables
                    // the button.
                    if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                        mTvDelete.setEnabled(true);
                        mTvDelete.setBackgroundColor(Color.parseColor("#E03236"));
                    } else {
                        mTvDelete.setEnabled(false);
                        mTvDelete.setBackgroundColor(Color.parseColor("#55E03236"));
                    }
                    mTvSelectNum.setText(Html.fromHtml("已选房源<font color='#E03236'>" + (selectShieldHouseEntities != null ? selectShieldHouseEntities.size() : 0) + "</font>套"));
                } else {
                    mTvConfirm.setText("编辑");
                    mTvDelete.setText("恢复");
                    if (shieldListAdapter != null) {
                        shieldListAdapter.setDeleteMode(false);
                        shieldListAdapter.notifyDataSetChanged();
                    }

                    // In recover mode, rows whose esf or zf state is 0 are subtracted from the
                    // count. Example: 3 selected rows, one with zf.state 0, give count 2, which
                    // enables the button and shows 2. With an empty selection the button and label
                    // keep their earlier look.
                    if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                        int count = selectShieldHouseEntities.size();
                        for (MsgShieldHouseEntity entity : selectShieldHouseEntities) {
                            if (((entity.esf != null && entity.esf.state == 0) || (entity.zf != null && entity.zf.state == 0))) {
                                count = count - 1;
                            }
                        }
                        if (count > 0) {
                            mTvDelete.setEnabled(true);
                            mTvDelete.setBackgroundColor(Color.parseColor("#E03236"));
                        } else {
                            mTvDelete.setEnabled(false);
                            mTvDelete.setBackgroundColor(Color.parseColor("#55E03236"));
                        }
                        mTvSelectNum.setText(Html.fromHtml("已选房源<font color='#E03236'>" + (count > 0 ? count : 0) + "</font>套"));
                    }
                }
                StatisticUtil.onSpecialEvent("AXXF008");
                break;
            case R.id.tv_msg_house_dynamic_shield_delete:
                if (this.isEditState) {//删除
                    StatisticUtil.onSpecialEvent("AXXF009");
                    if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                        // Delete needs confirmation: nothing is sent until onOk, and cancelling
                        // leaves the selection unchanged.
                        DialogUtil.showNoTitleDialog(this, "是否不关注这些房源？", "确定", "取消", new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                // The selection is checked again because it can change while the
                                // dialog is open.
                                if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                                    StringBuffer s = new StringBuffer();
                                    for (MsgShieldHouseEntity entity : selectShieldHouseEntities) {
                                        // Ids are joined with a trailing comma, so ids 12 and 15
                                        // become "12,15,".
                                        s.append(entity.id);
                                        s.append(",");
                                    }
                                    if (NetWorkUtil.isNetWorkAvailable(MsgHouseDynamicShieldListActivity.this)) {
                                        if (errorViewUtil != null) {
                                            errorViewUtil.onShowLoading("正在删除...", false);
                                        }
                                        // The request is sent only when isNetWorkAvailable returns
                                        // true. Otherwise nothing happens and no loading view is
                                        // shown.
                                        toUpdateHouseDynamicState(s.toString(), -2);
                                    }
                                }
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                    }
                } else {//恢复
                    StatisticUtil.onSpecialEvent("AXXF0010");
                    if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                        StringBuffer idSb = new StringBuffer();
                        for (MsgShieldHouseEntity entity : selectShieldHouseEntities) {
                            // Only rows with zf or esf state 1 are sent for recovery. If none
                            // match, no request is sent.
                            if ((entity.zf != null && entity.zf.state == 1)
                                    || (entity.esf != null && entity.esf.state == 1)) {
                                idSb.append(entity.id);
                                idSb.append(",");
                            }
                        }
                        // The length check also covers a selection made only of state-0 rows,
                        // which leaves idSb empty and sends nothing.
                        if (idSb.length() > 0 && NetWorkUtil.isNetWorkAvailable(this)) {
                            if (errorViewUtil != null) {
                                errorViewUtil.onShowLoading("正在恢复...", false);
                            }
                            toUpdateHouseDynamicState(idSb.toString(), 1);
                        }
                    }
                }
                break;
        }
    }

    /*刷新条目*/
    private void removeItem() {
        // Applies a successful update by matching each selected entity against the adapter rows
        // with equals. In delete mode every match is removed and the selection is cleared. In
        // recover mode only rows with esf or zf state 1 are removed, and only those leave the
        // selection, so state-0 rows stay selected.
        List<MsgShieldHouseEntity> list = new ArrayList<>();
        for (MsgShieldHouseEntity entity : selectShieldHouseEntities) {
            if (shieldListAdapter.getMsgShieldHouseEntities() != null && shieldListAdapter.getMsgShieldHouseEntities().size() > 0) {
                for (int k = 0; k < shieldListAdapter.getMsgShieldHouseEntities().size(); k++) {
                    if (shieldListAdapter.getMsgShieldHouseEntities().get(k).equals(entity)) {
                        if (isEditState) {
                            shieldListAdapter.removeItem(k);
                        } else {
                            if ((shieldListAdapter.getMsgShieldHouseEntities().get(k).esf != null
                                    && shieldListAdapter.getMsgShieldHouseEntities().get(k).esf.state == 1)
                                    ||
                                    (shieldListAdapter.getMsgShieldHouseEntities().get(k).zf != null
                                            && shieldListAdapter.getMsgShieldHouseEntities().get(k).zf.state == 1)) {
                                shieldListAdapter.removeItem(k);
                                list.add(entity);
                            }
                        }
                    }
                }
            }
        }
        if (isEditState) {
            selectShieldHouseEntities.clear();
        } else {
            if (list != null && list.size() > 0) {
                for (MsgShieldHouseEntity entity : list) {
                    if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
                        selectShieldHouseEntities.remove(entity);
                    }
                }
            }
        }
        // Removing the last row finishes the screen, and finish then sets the result code because
        // the adapter is empty; the empty view is still updated.
        if (shieldListAdapter != null && shieldListAdapter.getItemCount() <= 0) {
            finish();
            if (errorViewUtil != null) {
                errorViewUtil.setShowInfo("暂无数据");
                errorViewUtil.onUpdateView(3);
            }
        }
        // The button follows whatever stays selected, but the label is reset to 0 in both modes.
        if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0) {
            mTvDelete.setEnabled(true);
            mTvDelete.setBackgroundColor(Color.parseColor("#E03236"));
        } else {
            mTvDelete.setEnabled(false);
            mTvDelete.setBackgroundColor(Color.parseColor("#55E03236"));
        }
        mTvSelectNum.setText(Html.fromHtml("已选房源<font color='#E03236'>0</font>套"));
    }

    @Override
    public void onSelected(int selectSize, int size, MsgShieldHouseEntity entity) {
        // Tapping an already selected row removes it, so this callback toggles membership.
        if (!selectShieldHouseEntities.contains(entity)) {
            selectShieldHouseEntities.add(entity);
        } else {
            selectShieldHouseEntities.remove(entity);
        }
        // In recover mode, size as passed by the adapter loses one for each selected row whose esf
        // or zf state is 0. Example: size 4 with one such row shows 3.
        if (!isEditState) {
            for (MsgShieldHouseEntity entity1 : selectShieldHouseEntities) {
                if (((entity1.esf != null && entity1.esf.state == 0) || (entity1.zf != null && entity1.zf.state == 0))) {
                    size = size - 1;
                }
            }
        }
        // The button's enabled state follows the selection size, and in recover mode also the adjusted count.
        if (selectShieldHouseEntities != null && selectShieldHouseEntities.size() > 0 && (isEditState || size > 0)) {
            mTvDelete.setEnabled(true);
            mTvDelete.setBackgroundColor(Color.parseColor("#E03236"));
        } else {
            mTvDelete.setEnabled(false);
            mTvDelete.setBackgroundColor(Color.parseColor("#55E03236"));
        }
        // The label shows size rather than the selection's own count, so in delete mode it is
        // exactly the value the adapter passed.
        mTvSelectNum.setText(Html.fromHtml("已选房源<font color='#E03236'>" + size + "</font>套"));
    }

    @Override
    public void onItemClick(int position, MsgShieldHouseEntity entity) {
        // houseType 1 opens the zf detail route and 2 the esf detail route, each with that part's
        // houseId; other types, or a missing part, do nothing.
        if (entity != null) {
            if (entity.houseType == 1 && entity.zf != null) {
                ARouter.getInstance().build("/house/zfDetail")
                        .withString("houseId", String.valueOf(entity.zf.houseId))
                        .withString("houseType", "1")
                        .navigation();
            } else if (entity.houseType == 2 && entity.esf != null) {
                ARouter.getInstance().build("/house/esfDetail")
                        .withString("houseId", String.valueOf(entity.esf.houseId))
                        .withString("houseType", "2")
                        .navigation();
            }
        }
    }

    /*获取数据*/
    private void onLoadData() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        Util.request("/stewardnew/push/queryNotPushList", param, new CommonResultCallback<MsgHouseShieldListResult>(MsgHouseShieldListResult.class) {
            @Override
            public void onResult(MsgHouseShieldListResult result) {
                // Responses that arrive after the activity began finishing are dropped, so a
                // closing screen's views are never touched.
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    // The error view is reset to state -1 before the outcome decides what to show.
                    errorViewUtil.onUpdateView(-1);
                }
                // A failed response and an empty houseList both set the 暂无数据 text and show view
                // state 3.
                if (result != null && result.success) {
                    if (result.data.houseList != null && result.data.houseList.size() > 0) {
                        // The adapter keeps these rows, and removeItem later reads them back
                        // through getMsgShieldHouseEntities.
                        shieldListAdapter.addItem(result.data.houseList, true);
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.setShowInfo("暂无数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    // A transport error shows view state 2; its retry goes through the network
                    // check in initView's listener.
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 修改房源动态状态(-2删除,1恢复)
     */
    private void toUpdateHouseDynamicState(String houseIds, final int state) {
        Map<String, String> param = new HashMap<>();
        // Both bottom-button actions use this one request; only ids and status differ.
        param.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        param.put("ids", houseIds);
        param.put("status", state + "");

        Util.request("/stewardnew/push/updatePushStatus", param, new CommonResultCallback<MsgHouseDynamicListResult>(MsgHouseDynamicListResult.class) {
            @Override
            public void onResult(MsgHouseDynamicListResult result) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // Only a successful result changes the list. isBtnRecover has to be set before
                // removeItem, because removeItem may call finish, which reads it.
                if (result != null && result.success) {
                    CommonUtils.toast(MsgHouseDynamicShieldListActivity.this, state == 1 ? "恢复成功" : "删除成功", 2);
                    if (state == 1) isBtnRecover = true;
                    removeItem();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    // On failure only the loading view closes; the list and selection stay as they
                    // were, so the user can try again.
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }
}
