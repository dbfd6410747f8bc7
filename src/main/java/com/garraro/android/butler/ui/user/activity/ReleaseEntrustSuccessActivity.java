/*
 * Shows the success screen after an entrust is submitted and offers two next steps: viewing the
 * user's entrusts or opening mini-app 6. onCreate reads comId from the intent extras, which must
 * be present. It may then show a dialog suggesting the user turn on notifications, recording
 * statistics events for that prompt and its buttons.
 */
package com.garraro.android.butler.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.HashMap;
import java.util.Map;

public class ReleaseEntrustSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle,mTvInviteFriend,mTvCheckEntrust;
    private ImageView mIvClose;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_release_entrust_success);
        mIvClose = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvInviteFriend = (TextView) findViewById(R.id.tv_check_entrust);
        mTvCheckEntrust = (TextView) findViewById(R.id.tv_invite_friend);
        mIvClose.setOnClickListener(this);
        mTvInviteFriend.setOnClickListener(this);
        mTvCheckEntrust.setOnClickListener(this);

        mTvTitle.setText("提交成功");
        String comId = getIntent().getExtras().getString("comId");
        showNotifiView(comId);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Dispatch is by view id. tv_check_entrust opens the entrust list with index 0 and leaves
        // this screen open underneath.
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_check_entrust:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                IntentUtil.gotoActivity(ReleaseEntrustSuccessActivity.this, MyEntrustRelativeActivity.class, bundle);

                break;
            case R.id.tv_invite_friend:
                MinAppList minAppList = new MinAppList();
                // Only the id "6" is set. The icon and name are passed to startMinApp as empty
                // strings.
                minAppList.setId("6");
                minAppList.setIcon("");
                minAppList.setName("");
                MinAppInitiate.getInstance().startMinApp(ReleaseEntrustSuccessActivity.this,minAppList,minAppList.getId(),minAppList.getIcon(),minAppList.getName());
                break;
        }
    }

    private void showNotifiView(String comId) {
        // The prompt and all three events depend on NotificationTipManage.notificationTip for the
        // "entrust" key. When it returns false, nothing is shown or recorded.
        if (NotificationTipManage.notificationTip(this,"entrust")){
            final Map<String,String> map = new HashMap<>();
            map.put("userId",""+ UserInfoUtil.getUserInfo(this).id);
            map.put("comId", comId);
            NotificationTipManage.showDialog(this, "entrust", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A90361088",map);
                }

                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A71291392",map);
                    NotificationTipManage.toSetting(ReleaseEntrustSuccessActivity.this);
                }
            },"为了第一时间获知房源售卖进度，建议您打开消息通知");
            // Recorded right after showDialog is called, before the user picks a button. The
            // button callbacks reuse the same map of userId and comId.
            StatisticUtil.onSpecialEvent("A40045824",map);
        }
    }
}
