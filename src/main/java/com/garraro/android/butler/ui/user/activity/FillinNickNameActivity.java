/*
 * Lets the user edit their nickname and save it to the server. onCreate binds the views and calls
 * initView, which prefills the field from the locally stored user info and adds input filters. A
 * tap on confirm runs checkEmpty, then a network check, then saveUserInfo. checkEmpty writes the
 * trimmed text into the nickname field, and the request and its callback read that same field, so
 * validation must come before saving. When the server reports success, the new name is written
 * back into the stored user info and the screen closes.
 */
package com.garraro.android.butler.ui.user.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.FillinNickNameEvent;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FillinNickNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivReturn;
    private TextView tvTitle;
    private EditText etNickname;
    private TextView tvConfirm;
    private UserInfoEntity userInfo;
    /**
     * Trimmed input captured by checkEmpty; saveUserInfo sends it and the success callback stores
     * it, so it is only meaningful after a passing check.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillin_nickname);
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
        // initView runs once from onCreate, so an unsaved edit in the field is kept when the
        // screen comes back.
    }

    private void initView() {
        userInfo = UserInfoUtil.getUserInfo(this);
        tvTitle.setText(getString(R.string.str_nickname));
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.save));
        etNickname.setText(userInfo.nickName);
        // Two filters: one from TextUtil that blocks emoji, and a cap of 15 characters. setFilters
        // replaces any filters declared in the layout, and since the stored name is set first, the
        // filters act on later edits.
        InputFilter[] filters = new InputFilter[]{TextUtil.getInputFilterProhibitEmoji(),  new InputFilter.LengthFilter(15)};
        etNickname.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the switch handles it.
        DSAgent.onClickView(v);
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_confirm:
                if(!checkEmpty()){
                    return;
                }
                // Saving goes on only when isNetWorkAvailable() returns true; a false result stops
                // here.
                if(!CommonUtil.isNetWorkAvailable()){
                    return;
                }
                saveUserInfo();
                break;
        }
    }


    /**
     * Returns true only when the trimmed text is non-empty, fails TextUtil.isNumber and passes
     * TextUtil.cheakNickName. The first failing test shows its toast and returns false. It also
     * stores the trimmed text in nickname, for example "  Tom " becomes "Tom".
     */
    private boolean checkEmpty() {
        nickname = etNickname.getText().toString().trim();
        if(TextUtil.isEmpty(nickname)){
            CommonUtil.toast(FillinNickNameActivity.this, getString(R.string.str_nickname_hint), Toast.LENGTH_SHORT);
            return false;
        } else{
            if(TextUtil.isNumber(nickname)){
                CommonUtil.toast(FillinNickNameActivity.this, getString(R.string.str_nickname_error_msg), Toast.LENGTH_SHORT);
                return false;
            }
            if(!TextUtil.cheakNickName(nickname)){
                CommonUtil.toast(FillinNickNameActivity.this, getString(R.string.str_nickname_error_msg), Toast.LENGTH_SHORT);
                return false;
            }

        }
        return true;
    }

    private void saveUserInfo() {
        LoadDataDialog.showDialog(this, "正在提交中...");
        // The request body carries only nickName and is passed through VerifyUtil.getKeyMap before
        // it is sent.
        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickname);
        String url = "/stewardnew/user/updateUserInfo";
        Util.request(url, VerifyUtil.getKeyMap(this, params), new CommonResultCallback<FillinNickNameEvent>(FillinNickNameEvent.class) {
            @Override
            public void onResult(FillinNickNameEvent bean) {
                LoadDataDialog.closeDialog();
                // The dialog is closed first so it never stays on screen. If the activity is
                // already finishing, no toast is shown and finish is not called again.
                if(FillinNickNameActivity.this.isFinishing()){
                    return;
                }
                if(bean.success){
                    // The stored user info is read again here instead of reusing the userInfo
                    // field, so only nickName is changed on the latest saved copy.
                    UserInfoEntity userInfoEntity = UserInfoUtil.getUserInfo(mContext);
                    userInfoEntity.nickName = nickname;
                    UserInfoUtil.saveUserInfo(mContext, userInfoEntity);
                    CommonUtil.toast(FillinNickNameActivity.this, "修改成功", Toast.LENGTH_LONG);
                    finish();

                }else{
                    // Any unsuccessful response is handed to CommonUtil.reLogin together with the
                    // server's errorCode and errorMsg.
                    CommonUtil.reLogin(null, FillinNickNameActivity.this, bean.errorCode, bean.errorMsg, null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure closes the dialog and tells the user the save did not go through.
                LoadDataDialog.closeDialog();
                if(FillinNickNameActivity.this.isFinishing()){
                    return;
                }
                CommonUtil.toast(FillinNickNameActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT);
            }
        });

    }
}
