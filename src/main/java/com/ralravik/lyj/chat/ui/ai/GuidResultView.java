/*
 * Final guide step: it lists the user's liked tags and offers two buttons. refreshView joins the
 * tag names of mGuideEntity into one line and, while the result layout is still hidden, reveals it
 * through the base class's 400 ms loading delay. "Result" moves the flow to step 8, but a user who
 * is not logged in first sees a login dialog. From there the user can open the half-screen login
 * or continue. "Restart" sends step 7 and records a statistics event carrying the city code.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

import java.util.HashMap;

public class GuidResultView extends BaseGuideView implements View.OnClickListener {
    TextView mTvChatPriorityResult;
    RelativeLayout llResult;
    /**
     * Passed to the half-screen login; it stays null unless setLoginListener is called first.
     */
    private LoginResultManager.LoginResultListener loginResultListener;

    public GuidResultView(GuideEntity priority, Context context) {
        super(priority, context);
    }

    @Override
    protected void initView() {
        // initView runs before attach adds this view, so these parameters, with 20 dp above and 10
        // dp below, are the ones the parent uses.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dp2px(20);
        layoutParams.bottomMargin = dp2px(10);
        setLayoutParams(layoutParams);

        mTvChatPriorityResult = findViewById(R.id.tv_chat_priority_result);
        llResult = findViewById(R.id.rl_result);
        findViewById(R.id.tv_priority_result).setOnClickListener(this);
        findViewById(R.id.tv_priority_restart).setOnClickListener(this);
    }

    public void setLoginListener(LoginResultManager.LoginResultListener loginListener) {
        this.loginResultListener = loginListener;
    }

    @Override
    public void refreshView() {
        // The reveal runs only while the result layout is GONE, so later refreshes update the text
        // without replaying the loading delay.
        if (llResult.getVisibility() == GONE) {
            showLoading(llResult);
        }
        // With no liked tags, the text view keeps whatever it already shows.
        if (mGuideEntity.likeTags.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (GuideEntity.TagInfo tagInfo : mGuideEntity.likeTags) {
                buffer.append(tagInfo.name);
                buffer.append("、");
            }
            // Each name is followed by "、", and dropping the last character removes the trailing
            // one: tags A and B become "A、B". This relies on the separator being a single
            // character.
            mTvChatPriorityResult.setText(buffer.substring(0, buffer.length() - 1));

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_result;
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.tv_priority_result) {
            if (UserInfoUtil.isLogin(getContext())) {
                // A logged-in user goes straight to the result step.
                mOnGuideOperateListener.onStep(8);
            } else {
                //跳转登陆提示框
                final LoginDialog loginDialog = LoginDialog.newInstance();
                loginDialog.show(mActivity.getChildFragmentManager(), "loginFragment");
                // The listener is set after show; it is only needed once the user taps an option
                // in the dialog.
                loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
                    @Override
                    public void goLogin(boolean optionLogin) {
                        loginDialog.dismissAllowingStateLoss();
                        if (optionLogin) {
                            // The half-screen login gets the context as an Activity only when it
                            // is one; otherwise null is passed.
                            if (mContext != null && mContext instanceof Activity) {
                                LoginResultManager.getInstance().goToHalfLogin(loginResultListener, (Activity) mContext, "", "");
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(loginResultListener, null, "", "");
                            }
                        } else {
                            // Declining to log in still moves the flow to step 8.
                            mOnGuideOperateListener.onStep(8);
                        }
                    }
                });
            }
        } else if (id == R.id.tv_priority_restart) {
            // The step change is sent before the statistics event is recorded.
            mOnGuideOperateListener.onStep(7);
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("cityCode", AppSettingUtil.getCityNo(getContext()));
            StatisticUtil.onSpecialEvent("A90775040", values);
        }
    }
}
