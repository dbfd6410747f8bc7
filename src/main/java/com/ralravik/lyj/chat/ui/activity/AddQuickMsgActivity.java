/*
 * Lets the user add a new quick-reply message or edit an existing one, with the whole list kept as
 * one JSON array string in app settings. onCreate reads the optional "modifyPosition" extra first,
 * which picks add or edit mode, then binds the views and loads the stored list so edit mode can
 * prefill the text box. On confirm the list is changed in memory and written back whole. The
 * activity then finishes with RESULT_OK so the caller can reload the list.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.entity.ChatQuickMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:快捷回复编辑
 */

public class AddQuickMsgActivity extends BaseActivity implements View.OnClickListener
{
    //顶部
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvConfirm;

    private EditText editText;
    private TextView tvTip;
    /**
     * Set only by getIntentData: it becomes 1 whenever modifyPosition differs from -1, and stays 0
     * otherwise.
     */
    private int type = 0;//0为添加，1为编辑
    /**
     * Index into msgEntityList of the message being edited; -1 means add mode, and it stays -1
     * when the intent has no extras.
     */
    private int modifyPosition = -1;
    /**
     * Starts as an empty list so the size checks below work when nothing has been stored yet;
     * initData replaces it with the parsed list.
     */
    List<ChatQuickMsgEntity> msgEntityList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        setContentView(com.ralravik.lyj.chat.R.layout.activity_add_quick_msg);
        // Must run before initData, which uses modifyPosition to decide whether to prefill the
        // text.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData(){
        if (getIntent().getExtras()!=null){
            modifyPosition = getIntent().getExtras().getInt("modifyPosition",-1);
        }
        // Any value other than -1 selects edit mode, even an out-of-range one; the range is
        // checked later in initData and updateMsg.
        if (modifyPosition!=-1){
            type = 1;
        }
    }

    private void initView(){
        ivBack = findViewById(com.ralravik.lyj.chat.R.id.iv_return);
        tvTitle = findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        tvConfirm = findViewById(com.ralravik.lyj.chat.R.id.tv_confirm);
        editText = findViewById(com.ralravik.lyj.chat.R.id.ed_msg);
        tvTip = findViewById(com.ralravik.lyj.chat.R.id.tv_tip);
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live counter: typing "hello" shows "5/100"; when TextUtil.isValidate rejects the
                // text, for example after clearing it, the hint is shown instead.
                if (TextUtil.isValidate(s.toString())){
                    tvTip.setText(s.toString().length()+"/100");
                }else {
                    tvTip.setText("100字以内");
                }
            }
        });
    }

    private void initData(){
        String msgListStr = AppSettingUtil.getChatQuickMsgList(this);
        if (TextUtil.isValidate(msgListStr)){
            // If the stored string fails validation, the list stays the empty default, so add mode
            // still works and edit mode has nothing to prefill.
            msgEntityList = JSON.parseArray(msgListStr,ChatQuickMsgEntity.class);
        }
        // Bounds check against the loaded list, e.g. position 3 on a list of size 3 skips the
        // prefill and leaves the box empty.
        if (modifyPosition!=-1&&modifyPosition<msgEntityList.size()){
            String msg = msgEntityList.get(modifyPosition).msg;
            editText.setText(msg);
            // Puts the cursor after the last character so the user can keep typing.
            editText.setSelection(msg.length());
        }
    }

    @Override
    public void onClick(View v)
    {
        DSAgent.onClickView(v);
        if (v.getId() == com.ralravik.lyj.chat.R.id.iv_return){
            finish();
        }else if (v.getId() == com.ralravik.lyj.chat.R.id.tv_confirm){
            //保存
            String msg = editText.getText().toString();
            // Rejected input only shows a toast; the screen stays open and nothing is saved.
            if (!TextUtil.isValidate(msg)){
                CommonUtils.toast(this,"请输入内容",2);
                return;
            }
            if (type == 0){
                saveMsg(msg);
            }else if (type == 1){
                updateMsg(msg);
            }
        }

    }


    private void saveMsg(String msg){
        ChatQuickMsgEntity entity = new ChatQuickMsgEntity();
        entity.msg = msg;
        // A new message goes just below a pinned first entry, otherwise to the very front; only
        // index 0 is checked. E.g. [A(top), B] becomes [A, new, B], while [B, C] becomes [new, B,
        // C].
        if (msgEntityList.size()>0){
            if (msgEntityList.get(0).isTop){
                msgEntityList.add(1,entity);
            }else {
                msgEntityList.add(0,entity);
            }
        }else {
            msgEntityList.add(entity);
        }
        // The full list is serialized and overwrites the stored value, so the stored list always
        // mirrors msgEntityList.
        AppSettingUtil.setChatQuickMsgList(this,JSON.toJSONString(msgEntityList));
        setResult(RESULT_OK,new Intent());
        finish();
    }


    private void updateMsg(String msg){
        // With an out-of-range position nothing is saved and the activity stays open without any
        // message.
        if (modifyPosition!=-1&&modifyPosition<msgEntityList.size()){
            msgEntityList.get(modifyPosition).msg = msg;
            AppSettingUtil.setChatQuickMsgList(this,JSON.toJSONString(msgEntityList));
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }


}
