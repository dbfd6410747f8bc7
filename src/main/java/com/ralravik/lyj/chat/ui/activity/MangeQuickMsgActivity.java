/*
 * Loads the saved chat quick-message list from AppSettingUtil as JSON into msgEntityList and shows
 * it in a RecyclerView through ManageQuickMsgAdapter, with an empty-state view when there is
 * nothing to show. The adapter reports pin, edit and delete taps to one listener. Pin and delete
 * change msgEntityList in place and write the whole list back as JSON at once. Edit opens
 * AddQuickMsgActivity with the item's index and reloads from storage when it returns RESULT_OK.
 * Any change sets hasModify, and leaving through the back icon or back key returns RESULT_OK only
 * in that case.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.entity.ChatQuickMsgEntity;
import com.ralravik.lyj.chat.ui.adapter.ManageQuickMsgAdapter;

import java.util.ArrayList;
import java.util.List;

public class MangeQuickMsgActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private FrameLayout frameLayout;
    private RecyclerView recyclerView;
    private ManageQuickMsgAdapter adapter;
    /**
     * Shared with the adapter; it stays empty until getData finds a saved list, and is replaced by
     * a new list object on each successful parse.
     */
    List<ChatQuickMsgEntity> msgEntityList = new ArrayList<>();

    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private static int REQUEST_CODE_MODIFY_QUICK = 1;
    private boolean hasModify = false;//是否编辑过信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).
                statusBarColor(R.color.white).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        setContentView(com.ralravik.lyj.chat.R.layout.activity_mange_quick_msg);
        getIntentData();
        getData();
        initView();

    }

    private void getIntentData() {

    }

    /**
     * Leaves msgEntityList untouched when nothing valid is saved, so the first load keeps the
     * empty list and a later reload keeps the current one.
     */
    private void getData() {
        String saveDfhy = AppSettingUtil.getChatQuickMsgList(this);//常用语
        if (TextUtil.isValidate(saveDfhy)) {
            msgEntityList = JSON.parseArray(saveDfhy, ChatQuickMsgEntity.class);
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_return);
        tvTitle = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        frameLayout = (FrameLayout) findViewById(com.ralravik.lyj.chat.R.id.fl_root);
        recyclerView = (RecyclerView) findViewById(com.ralravik.lyj.chat.R.id.rv_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ManageQuickMsgAdapter(this, msgEntityList);
        recyclerView.setAdapter(adapter);
        initListen();
        ivBack.setOnClickListener(this);
        // Empty-state view placed inside fl_root, offset 71dp from the top; here it is shown only
        // when the list starts empty.
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout);
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        if (msgEntityList.size() == 0) {
            errorViewUtil.setShowInfo(com.ralravik.lyj.chat.R.mipmap.icon_zfk_no_data, "暂无数据");
            errorViewUtil.onUpdateView(3);
        }
    }

    /**
     * Kept as a field so onActivityResult can attach the same listener to a rebuilt adapter.
     */
    private ManageQuickMsgAdapter.OnManageQuickListener onManageQuickListener;

    private void initListen() {
        onManageQuickListener = new ManageQuickMsgAdapter.OnManageQuickListener() {
            @Override
            public void onZd(ChatQuickMsgEntity entity, int position) {
                StatisticUtil.onSpecialEvent("A92889088");
                // Uses the entity's current index in msgEntityList rather than the adapter
                // position, because pinning reorders the list.
                int index = msgEntityList.indexOf(entity);
                hasModify = true;
                // Pinning clears the first other pinned entry found and moves this one to the
                // front, e.g. [A(pinned), B, C] with C pinned becomes [C(pinned), A, B]. Unpinning
                // only clears the flag and leaves the item where it is.
                if (!entity.isTop) {
                    for (ChatQuickMsgEntity chatQuickMsgEntity : msgEntityList) {
                        if (chatQuickMsgEntity.isTop) {
                            chatQuickMsgEntity.isTop = false;
                            break;
                        }
                    }
                    entity.isTop = true;
                    msgEntityList.remove(index);
                    msgEntityList.add(0, entity);
                } else {
                    msgEntityList.get(index).isTop = false;
                }
                adapter.notifyDataSetChanged();
                // Writes the full reordered list so that getData later reads back the new order
                // and pin flags.
                AppSettingUtil.setChatQuickMsgList(MangeQuickMsgActivity.this, JSON.toJSONString(msgEntityList));
            }

            @Override
            public void onBj(ChatQuickMsgEntity entity, int position) {
                StatisticUtil.onSpecialEvent("A80809472");
                int index = msgEntityList.indexOf(entity);
                Bundle bundle = new Bundle();
                // Passes the list index as "modifyPosition"; because every reorder is written at
                // once, this order matches what is in storage.
                bundle.putInt("modifyPosition", index);
                IntentUtil.gotoActivityForResult(MangeQuickMsgActivity.this, AddQuickMsgActivity.class, bundle, REQUEST_CODE_MODIFY_QUICK);
            }

            @Override
            public void onSc(ChatQuickMsgEntity entity, int position) {
                DialogUtil.showFocusTipDialog(mContext,
                        "确定删除该条常用语吗？", true,
                        "删除后将无法恢复哦", "取消", "确认", true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                hasModify = true;
                                // The index is looked up when the user confirms, not when the
                                // dialog opened.
                                int index = msgEntityList.indexOf(entity);
                                adapter.notifyItemRemoved(index);
                                msgEntityList.remove(index);
                                // Saved right away; when this removes the last item, the
                                // empty-state view is shown.
                                AppSettingUtil.setChatQuickMsgList(MangeQuickMsgActivity.this, JSON.toJSONString(msgEntityList));
                                if (msgEntityList.size() == 0) {
                                    errorViewUtil.setShowInfo(com.ralravik.lyj.chat.R.mipmap.icon_zfk_no_data, "暂无数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                            }

                            @Override
                            public void onClean() {
                            }
                        });


            }
        };
        adapter.setOnManageQuickListener(onManageQuickListener);
    }

    private NewTypeErrorViewUtil errorViewUtil;

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == com.ralravik.lyj.chat.R.id.iv_return) {
            back();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through back() and reports modifications instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // RESULT_OK with an empty Intent only signals that the list changed; otherwise no result
        // is set.
        if (hasModify) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MODIFY_QUICK) {
            hasModify = true;
            // getData assigns a new list object, so a new adapter is built around it and the
            // stored listener is attached again.
            getData();
            adapter = new ManageQuickMsgAdapter(MangeQuickMsgActivity.this, msgEntityList);
            recyclerView.setAdapter(adapter);
            adapter.setOnManageQuickListener(onManageQuickListener);

        }
    }

}
