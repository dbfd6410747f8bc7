/*
 * Shows the account-cancellation success screen with a fixed title. Its only action is the back
 * button, which reports the click, clears the stored user through UserInfoUtil and then
 * CommonUtils, and routes to the /home/main path with showPosition 0.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;

/**
 * 注销成功界面
 */
public class LoginZhuXiaoSuccessActivity extends BaseActivity {
    private ImageView mBtnReturn;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_zhuxiao_success);
        mBtnReturn = (ImageView) findViewById(R.id.btn_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is set in code, so whatever text the shared title view has in the layout is
        // replaced.
        mTvTitle.setText("注销账户");
        mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                UserInfoUtil.loginOut(LoginZhuXiaoSuccessActivity.this);
                CommonUtils.loginOut(false);
                //退出登录后回到首页
                Bundle bundle=new Bundle();
                bundle.putInt("showPosition",0);
                ArouteGoActivityUtil.goToActivity("/home/main", bundle);
            }
        });
    }
}
