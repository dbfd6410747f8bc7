/*
 * Lets the user type a building, floor and room number by hand for the GonggeSelectedEntity passed
 * in the "info" extra. initView pre-fills the three fields from the entity and gives each a
 * watcher that strips input matching a fixed character-range pattern. On commit, the entity's ids
 * are zeroed and its names replaced with the trimmed texts, then each field is checked for
 * emptiness. If all three are filled, the entity is posted in a CloseEntrustSelectEvent on
 * EventBus and the screen finishes.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.GonggeSelectedEntity;
import com.ralravik.lyj.searchhouse.event.CloseEntrustSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动输入楼栋号
 */

public class ReleaseEntrustInputDonggeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvReturn;
    private TextView mTvCommit;
    private TextView mTvTitle;
    private EditText mEdLoudong;
    private EditText mEdLouceng;
    private EditText mEdFanghao;
    /**
     * Supplied by the caller and edited in place on commit; initView reads its fields directly, so
     * the "info" extra has to be present.
     */
    private GonggeSelectedEntity mGonggeSelectedEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_dongge);
        // The entity must be read before initView pre-fills the fields from it.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mGonggeSelectedEntity = getIntent().getParcelableExtra("info");
        }
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the screen stops, not only when the return button is
        // tapped.
        KeyBoardUtil.hideInput(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (MidBlackTextView) findViewById(R.id.tv_title);
        mTvTitle.setText("输入栋阁房号");
        mEdLoudong = (EditText) findViewById(R.id.ed_loudong);
        mEdLouceng = (EditText) findViewById(R.id.ed_louceng);
        mEdFanghao = (EditText) findViewById(R.id.ed_fanghao);
        TextViewUtils.setBoldText(mEdLoudong);
        TextViewUtils.setBoldText(mEdLouceng);
        TextViewUtils.setBoldText(mEdFanghao);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mIvReturn.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // Only non-empty names are copied in; otherwise the field keeps the layout's initial text.
        if (!TextUtils.isEmpty(mGonggeSelectedEntity.dgname)) {
            mEdLoudong.setText(mGonggeSelectedEntity.dgname);
        }
        if (!TextUtils.isEmpty(mGonggeSelectedEntity.layername)) {
            mEdLouceng.setText(mGonggeSelectedEntity.layername);
        }

        if (!TextUtils.isEmpty(mGonggeSelectedEntity.fhname)) {
            mEdFanghao.setText(mGonggeSelectedEntity.fhname);
        }
        mEdLoudong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mText = s.toString();
                // When VerifyUtil reports a match for the pattern, the text just inserted is
                // removed. For example, typing one character at start 3 gives count 1, so
                // substring(3, 4) is that character; replace deletes every occurrence of it,
                // setText writes the result back, and setSelection(3) returns the cursor to where
                // the insertion began.
                if (!TextUtils.isEmpty(mText) && VerifyUtil.verifyInfo(mText, "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")) {
                    String stringFromInput = mText.substring(start, count + start);
                    mText = mText.replace(stringFromInput, "");
                    mEdLoudong.setText(mText);
                    mEdLoudong.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdLouceng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mText = s.toString();
                // Same filtering as the building field, applied to the floor field.
                if (!TextUtils.isEmpty(mText) && VerifyUtil.verifyInfo(mText, "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")) {
                    String stringFromInput = mText.substring(start, count + start);
                    mText = mText.replace(stringFromInput, "");
                    mEdLouceng.setText(mText);
                    mEdLouceng.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdFanghao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mText = s.toString();
                // Same filtering as the building field, applied to the room field.
                if (!TextUtils.isEmpty(mText) && VerifyUtil.verifyInfo(mText, "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")) {
                    String stringFromInput = mText.substring(start, count + start);
                    mText = mText.replace(stringFromInput, "");
                    mEdFanghao.setText(mText);
                    mEdFanghao.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        // Return hides the keyboard and closes without posting any event, leaving the entity
        // untouched.
        if (id == R.id.iv_return) {
            KeyBoardUtil.hideInput(this);
            finish();
        } else if (id == R.id.tv_commit) {
            // Each id is zeroed alongside its name being replaced by trimmed typed text, so the
            // entity carries only the names entered here.
            mGonggeSelectedEntity.dgId = 0;
            mGonggeSelectedEntity.dgname = mEdLoudong.getText().toString().trim();
            mGonggeSelectedEntity.layerId = 0;
            mGonggeSelectedEntity.layername = mEdLouceng.getText().toString().trim();
            mGonggeSelectedEntity.fhId = 0;
            mGonggeSelectedEntity.fhname = mEdFanghao.getText().toString().trim();
            // Validation runs after the entity has been updated; the first empty field, checked in
            // building, floor, room order, shows a toast and stops the commit.
            if (TextUtils.isEmpty(mGonggeSelectedEntity.dgname)) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入楼栋号", 2);
                return;
            }
            if (TextUtils.isEmpty(mGonggeSelectedEntity.layername)) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入楼层", 2);
                return;
            }
            if (TextUtils.isEmpty(mGonggeSelectedEntity.fhname)) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入房号", 2);
                return;
            }
            // The event carries the edited entity to subscribers, and this screen then finishes.
            CloseEntrustSelectEvent closeEntrustSelectEvent = new CloseEntrustSelectEvent();
            closeEntrustSelectEvent.entity = mGonggeSelectedEntity;
            EventBus.getDefault().post(closeEntrustSelectEvent);
            finish();
        }
    }
}
