/*
 * Screen routed at /chat/aiFindHouse. It turns off the recommend-agent toast setting, hosts an
 * AIXiaoLeFragment in fl_container and passes that fragment to a new AIXiaoLePresenter.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.os.Bundle;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.AppSettingUtil;
import com.ralravik.lyj.chat.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/chat/aiFindHouse")
public class AIPropertiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_ai_properties);
        AppSettingUtil.setRecommendAgentToast(this, false);
        AIXiaoLeFragment aiXiaoLeFragment= (AIXiaoLeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found; a presenter is created on every onCreate for whichever instance is
        // in use.
        if (aiXiaoLeFragment== null) {
            aiXiaoLeFragment =AIXiaoLeFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, aiXiaoLeFragment).commitAllowingStateLoss();
        }
        new AIXiaoLePresenter(aiXiaoLeFragment);
    }
}
