/*
 * Lets the user write or edit a text remark for a saved house and submit it to the server.
 * onCreate reads the user, house, house type and existing remark from the intent extras, then
 * initView prefills the editor, keeps a live character counter and wires the back and commit
 * buttons. submitRemark rejects empty input, closes without a request when the text is unchanged,
 * and otherwise posts the four fields; on success it posts a MyCollection event on EventBus and
 * finishes. onBackPressed shows an EditNoSaveTipFragment only when the trimmed text differs from
 * the stored remark, and this activity's onRightBtnClick then closes the screen.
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

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.AFYH002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseRemarkResult;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.fragment.EditNoSaveTipFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 房源备注
 *
 */
public class MyCollectionRemarkActivity extends BaseActivity implements EditNoSaveTipFragment.OnButtonClickListener {

    private ImageView mIvBack;
    private TextView mCommit;
    private EditText mEdtEvaluationContent;
    private TextView mTvWordLeft;

    //用户ID
    private String userId;
    //房源ID
    private String houseId;
    //房源类型
    private String houseType;
    //备注数据
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_collection_remark);
        // getIntentData must run before initView, because initView reads remark to prefill the
        // editor and to pick the statistic type.
        getIntentData();
        initView();
    }

    /**
     * 获取intent携带数据
     */
    private void getIntentData() {
        // getExtras() is used without a null check, so the activity must be started with an extras
        // bundle; each missing key falls back to an empty string.
        userId = getIntent().getExtras().getString("userId", "");
        houseId = getIntent().getExtras().getString("houseId", "");
        houseType = getIntent().getExtras().getString("houseType", "");
        remark = getIntent().getExtras().getString("remark", "");
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mCommit = (TextView) findViewById(R.id.commit);
        mEdtEvaluationContent = (EditText) findViewById(R.id.edt_evaluation_content);
        mTvWordLeft = (TextView) findViewById(R.id.tv_word_left);
        AFYH002 type = new AFYH002();
        // An existing remark is shown with its count, e.g. a 12-character remark shows "12/100",
        // and the cursor is placed after its last character.
        if (!TextUtils.isEmpty(remark)) {
            mTvWordLeft.setText(remark.length() + "/100");
            mEdtEvaluationContent.setText(remark);
            mEdtEvaluationContent.setSelection(remark.length());
            // The statistic type is 2 when an existing remark is being edited and 1 when a new one
            // is added; it is sent as JSON with the AFYH002 event.
            type.type = 2;
        } else {
            type.type = 1;
        }

        StatisticUtil.onSpecialEvent("AFYH002", JSON.toJSONString(type));

        /**输入框监听*/
        mEdtEvaluationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts the trimmed text, so "  ab " shows "2/100"; it only displays
                // the count and nothing here limits how much can be typed.
                String inputText = s.toString().trim();
                if (!TextUtils.isEmpty(inputText)) {
                    mTvWordLeft.setText(inputText.length() + "/100");
                } else {
                    mTvWordLeft.setText("0/100");
                }
            }
        });
        /**返回*/
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Going through the overridden onBackPressed makes the back icon apply the same
                // unsaved-changes check as the system back key.
                onBackPressed();
            }
        });
        /**提交*/
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String remarkStr = mEdtEvaluationContent.getText().toString().trim();
                submitRemark(remarkStr);
            }
        });
    }

    /**
     * 提交备注
     */
    private void submitRemark(String remarkStr) {
        StatisticUtil.onSpecialEvent("AFYH003");
        // The AFYH003 event is recorded before validation, so rejected empty submissions are
        // counted too.
        if (TextUtils.isEmpty(remarkStr)) {
            CommonUtils.toast(this, "请输入备注内容", 2);
            return;
        }
        // Unchanged text closes the screen without a request; both sides are compared after the
        // input was trimmed.
        if (!TextUtils.isEmpty(remark) && remark.equals(remarkStr)) {
            finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("houseId", houseId);
        map.put("houseType", houseType);
        map.put("remark", remarkStr);
        // The parameters go through VerifyUtil.getKeyMap before the request, and the response is
        // parsed into HouseRemarkResult.
        Util.request("/stewardnew/collection/updateHouseRemark", VerifyUtil.getKeyMap(MyCollectionRemarkActivity.this, map), new CommonResultCallback<HouseRemarkResult>(HouseRemarkResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(MyCollectionRemarkActivity.this, "提交失败，请稍后再试", 2);
            }

            @Override
            public void onResult(HouseRemarkResult result) {
                // The response can arrive after the screen started closing; in that case no toast,
                // event or finish is done.
                if (!isFinishing()) {
                    if (result != null && result.success) {
                        CommonUtils.toast(MyCollectionRemarkActivity.this, "提交备注成功", 2);
                        //备注成功之后通知收藏页面
                        EventBus.getDefault().post(new MyCollection());
                        KeyBoardUtil.closeKeybord(mEdtEvaluationContent, MyCollectionRemarkActivity.this);
                        finish();
                    } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(MyCollectionRemarkActivity.this, result.errorMsg, 2);
                    } else {
                        CommonUtils.toast(MyCollectionRemarkActivity.this, "提交失败，请稍后再试", 2);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        String remarkStr = mEdtEvaluationContent.getText().toString().trim();
        // The dialog appears when text was added to an empty remark, or an existing remark was
        // changed or cleared; e.g. remark "abc" with editor text "abc " trims to the same value
        // and closes directly.
        if ((TextUtils.isEmpty(remark) && !TextUtils.isEmpty(remarkStr)) || (!TextUtils.isEmpty(remark) && !remark.equals(remarkStr))) {
            EditNoSaveTipFragment fragment = EditNoSaveTipFragment.newInstance();
            // The arguments bundle from newInstance is filled in place with the title, labels and
            // colour before the dialog is shown.
            Bundle bundle = fragment.getArguments();
            bundle.putString("title", "确定要放弃本次操作吗？");
            bundle.putString("subTitle", "");
            bundle.putString("btnLeft", getString(R.string.searchhouse_str_nosave_strleftbtn));
            bundle.putString("btnRight", getString(R.string.searchhouse_str_nosave_strrightbtn));
            bundle.putInt("btnColor", R.color.bg_C3);
            fragment.setOnButtonClickListener(this);
            fragment.show(getSupportFragmentManager(), "EditNoSaveTipFragment");
        } else {
            finish();
        }
    }

    /*--------------------NosaveTipFragment Callback-------------------------*/

    @Override
    public void onLeftBtnClick() {

    }

    /**
     * The right button discards the edits by finishing; the left button does nothing, leaving the
     * user on the editor.
     */
    @Override
    public void onRightBtnClick() {
        finish();
    }
}
