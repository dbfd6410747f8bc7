/*
 * Edits the user's WeChat ID and saves it to the server. initView prefills the field from the
 * static Consts.userWeixin. A tap on save runs checkEmpty, a network check and then saveUserInfo,
 * with checkEmpty storing the trimmed text in nickname for the request to read. An empty field
 * passes validation, so an empty value can be sent. When the server reports success,
 * Consts.userWeixin is updated, so the next time this screen opens it shows the saved value, and
 * the screen then closes.
 */
package com.garraro.android.butler.ui.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.FillinNickNameEvent;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.constant.Consts;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FillinWeixinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivReturn;
    private TextView tvTitle;
    private EditText etNickname;
    private TextView tvConfirm;
    /**
     * Trimmed WeChat ID text set by checkEmpty and read by saveUserInfo and its success callback.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillin_weixin);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ivReturn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        initView();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initView() {
        tvTitle.setText("微信号");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.save));
        // The save label's color is set in code here rather than taken from the layout.
        tvConfirm.setTextColor(Color.parseColor("#E03026"));
        if (!TextUtils.isEmpty(Consts.userWeixin)) {
            etNickname.setText(Consts.userWeixin);
            // Moves the cursor to the end of the prefilled ID so typing continues after it.
            etNickname.setSelection(Consts.userWeixin.length());
        }

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_confirm:
                if (!checkEmpty()) {
                    return;
                }
                // Saving goes on only when isNetWorkAvailable() returns true.
                if (!CommonUtil.isNetWorkAvailable()) {
                    return;
                }
                saveUserInfo();
                break;
        }
    }


    /**
     * An empty trimmed value returns true at once and skips the format check, so saving then sends
     * an empty weiXin value. A non-empty value must pass CommonUtils.isWeiXin, otherwise a toast
     * appears and the method returns false.
     */
    private boolean checkEmpty() {
        nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            return true;
        } else {
            if (!CommonUtils.isWeiXin(nickname)) {
                CommonUtil.toast(FillinWeixinActivity.this, "请输入正确的微信号", 2);
                return false;
            }
        }
        return true;
    }

    private void saveUserInfo() {
        LoadDataDialog.showDialog(this, "正在提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("weiXin", nickname);
        String url = "/stewardnew/user/updateWeiXin";
        // The response is parsed into FillinNickNameEvent, the same type the nickname screen uses,
        // and only its success, errorCode and errorMsg are read.
        Util.request(url, VerifyUtil.getKeyMap(this, params), new CommonResultCallback<FillinNickNameEvent>(FillinNickNameEvent.class) {
            @Override
            public void onResult(FillinNickNameEvent bean) {
                LoadDataDialog.closeDialog();
                if (FillinWeixinActivity.this.isFinishing()) {
                    return;
                }
                // A null response only closes the dialog, with no toast. A non-null unsuccessful
                // one goes to reLogin.
                if (bean != null && bean.success) {
                    // Updates the shared static value that initView reads, so the change is
                    // visible in memory across screens.
                    Consts.userWeixin=nickname;
                    CommonUtil.toast(FillinWeixinActivity.this, "保存成功", Toast.LENGTH_LONG);
                    finish();

                } else if (bean != null) {
                    CommonUtil.reLogin(null, FillinWeixinActivity.this, bean.errorCode, bean.errorMsg, null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure closes the dialog and tells the user the save did not complete.
                LoadDataDialog.closeDialog();
                // The failure toast appears only if the activity is still active.
                if (!FillinWeixinActivity.this.isFinishing()) {
                    CommonUtil.toast(FillinWeixinActivity.this, "保存失败", Toast.LENGTH_LONG);
                }
            }
        });

    }
}
