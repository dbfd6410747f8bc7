/*
 * Shows a chat detail page for the agent in the "imUser" extra: portrait, name and a line of role
 * and store taken from the "agent" extra. Tapping the agent opens the agent's web page by work id,
 * and the report row opens IMReportActivity for a result. Without imUser only the title and back
 * icon are set, and the agent tap shows a toast instead of navigating.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.chat.R;

public class IMDetailActivity extends BaseActivity {

    private ImageView ivReturn;
    private TextView tvTitle;
    private ConstraintLayout clAgent;
    private CircleImageView ivHeard;
    private TextView tvName;
    private LinearLayout llInfo;
    private RelativeLayout rlReport;

    private IMUserRecord imUser;
    private AgentEntity agentEntity;
    private boolean is985 = false;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_detail);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(com.belrario.common.R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        // The intent must be read and the views bound before initData fills them in.
        getIntentData();

        initView();

        initData();
    }

    private void getIntentData() {
        imUser = getIntent().getParcelableExtra("imUser");
        agentEntity = getIntent().getParcelableExtra("agent");
        is985 = getIntent().getBooleanExtra("is985", false);
        schoolName = getIntent().getStringExtra("schoolName");
    }

    private void initView() {
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        clAgent = findViewById(R.id.cl_agent);
        ivHeard = findViewById(R.id.iv_agent_head_detail);
        tvName = findViewById(R.id.tv_agent_name);
        llInfo = findViewById(R.id.ll_agent_info);
        rlReport = findViewById(R.id.rl_report);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                IMDetailActivity.this.finish();
            }
        });
        clAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Without a user or a work id no page URL can be built, so a toast is shown
                // instead.
                if (imUser == null || TextUtils.isEmpty(imUser.getWorkId())) {
                    CommonUtils.toast(mContext, "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                // The agent page URL is the API host plus the agent path and the work id, and is
                // opened with sharing turned on.
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + imUser.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(IMDetailActivity.this, bundle, true);
            }
        });
        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                Bundle bundle = new Bundle();
                // The user is passed only when present, so the report screen can receive an empty
                // bundle.
                if (imUser != null) {
                    bundle.putParcelable("imUser", imUser);
                }
                // Opened for a result with request code 0.
                IntentUtil.gotoActivityForResult(IMDetailActivity.this, IMReportActivity.class, bundle, 0);
            }
        });
    }

    private void initData() {
        tvTitle.setText("聊天详情");
        ivReturn.setImageResource(R.mipmap.icon_chat_black_return);
        // Without imUser the portrait and name keep their layout defaults, and the agent info line
        // is not built.
        if (imUser == null) {
            return;
        }
        // The default agent image serves both as the placeholder and as the error image.
        PictureDisplayerUtil.display(imUser.getBrokerPortrait(), ivHeard, com.belrario.common.R.mipmap.default_agent,
                com.belrario.common.R.mipmap.default_agent);
        tvName.setText(imUser.getBrokerName());
        if (agentEntity != null) {
            // Role name first, then store place, joined with the separators that addAgentInfo
            // adds.
            addAgentInfo(agentEntity.dutyName, agentEntity.storePlace);
        }
    }

    /**
     * Rebuilds the info row from scratch, putting a 1x8 dp grey divider with 5 dp side margins
     * before every entry but the first. Example: two strings give text, divider, text. A null
     * string still adds a text view that shows nothing, with a divider before it.
     */
    private void addAgentInfo(String... strings) {
        llInfo.removeAllViews();
        for (String s : strings) {
            if (llInfo.getChildCount() > 0) {
                View view = new View(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                view.setLayoutParams(layoutParams);
                llInfo.addView(view);
            }
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(s);
            llInfo.addView(textView);
        }
        llInfo.postInvalidate();
    }

}
