/*
 * Shows a report screen for a chat user passed in the launching Intent. It offers a single-select
 * tag list of report reasons and a free-text box. Both the tag click listener and the text watcher
 * go through updateConfirmState, which reads the shared selectIndex and the edit text to enable
 * the confirm button. Confirming calls submitReport, which adds the user's work number to the NIM
 * friend-service blacklist. On success it returns RESULT_OK with a "success" extra and closes; on
 * failure it shows a toast and stays open.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ReportFilterEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

public class IMReportActivity extends BaseActivity {
    private ImageView ivReturn;
    private TextView tvTitle;
    private NewTagFilterLabelView labelView;
    /**
     * Position of the chosen reason tag; -1 means none has been picked yet, which keeps the
     * confirm button disabled.
     */
    private int selectIndex = -1;
    private EditText editText;
    private TextView tvTip;
    private RelativeLayout rlConfirm;
    private TextView tvConfirm;
    /**
     * Chat user read from the Intent extra "imUser"; if the extra is absent it stays null and
     * submitReport does nothing.
     */
    private IMUserRecord imUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_report);
        // Adjust-resize keyboard mode lets the layout shrink when the soft keyboard opens, so the
        // text box and confirm button remain reachable.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true).statusBarColor(com.belrario.common.R.color.white)
                .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        imUser = intent.getParcelableExtra("imUser");
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("举报");
        ivReturn.setImageResource(R.mipmap.icon_chat_black_return);
        labelView = (NewTagFilterLabelView) findViewById(R.id.tl_report_tag_view);
        editText = (EditText) findViewById(R.id.et_report);
        editText.getPaint().setFakeBoldText(true);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        rlConfirm = (RelativeLayout) findViewById(R.id.tv_commit_layout);
        tvConfirm = (TextView) findViewById(R.id.tv_commit);


        labelView.setAdaptive(true);
        // Tags come from the six fixed reasons of getReportData; the listener below only records
        // the clicked position.
        labelView.onCreateTagByObject(getReportData(), null,true);
        labelView.setSingleSelectClickListener(new NewTagFilterLabelView.OnSingleSelectClickListener() {
            @Override
            public void onClicked(int position, String label) {
                selectIndex = position;
                updateConfirmState();
            }
        });

        initListener();
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the button on every edit, then updates the counter: empty text shows
                // the 200-character hint, otherwise it shows length over 200, e.g. "abc" gives
                // "3/200".
                updateConfirmState();
                if (TextUtils.isEmpty(s.toString())) {
                    tvTip.setText("200字以内");
                } else {
                    tvTip.setText(s.toString().length() + "/200");
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                submitReport();
            }
        });
    }

    /**
     * Both a selected reason and valid text are required; if either fails the button is disabled,
     * so clearing the text turns it off again.
     */
    private void updateConfirmState() {
        if (selectIndex == -1 || !TextUtil.isValidate(editText.getText().toString())) {
            tvConfirm.setEnabled(false);
        } else {
            tvConfirm.setEnabled(true);
        }
    }


    private List<ReportFilterEntity> getReportData() {
        List<ReportFilterEntity> list = new ArrayList<>();
        list.add(new ReportFilterEntity("骚扰", ""));
        list.add(new ReportFilterEntity("涉黄", ""));
        list.add(new ReportFilterEntity("虚假信息", ""));
        list.add(new ReportFilterEntity("用户涉嫌欺诈", ""));
        list.add(new ReportFilterEntity("含未成年违禁内容", ""));
        list.add(new ReportFilterEntity("其他", ""));
        return list;
    }


    private void submitReport() {
        // Without a user from the Intent there is nothing to act on, so the tap is ignored.
        if (imUser == null)
            return;
        // Blacklists the user by work number through the NIM FriendService; the callback decides
        // whether the screen closes.
        NIMClient.getService(FriendService.class).addToBlackList(imUser.getWorkNo()).setCallback(
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        CommonUtils.toast(mContext, "感谢您的反馈，1-7日内完成审核", 1);
                        Intent intent = new Intent();
                        intent.putExtra("success", true);
                        // Sets RESULT_OK with success=true before finish so the launching activity
                        // receives it.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures keep the screen open and add the NIM error code, or the
                        // exception message below, to the toast so the user can try again.
                        CommonUtils.toast(mContext, "操作失败，请稍后再试试-" + code, 2);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        CommonUtils.toast(mContext, "操作失败，请稍后再试试-" + exception.getMessage(), 2);
                    }
                }
        );
    }
}
