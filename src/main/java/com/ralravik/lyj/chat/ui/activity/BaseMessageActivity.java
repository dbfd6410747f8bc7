/*
 * Base for chat screens. onCreate sets the subclass layout, builds its toolbar, reads the optional
 * customization from the intent and places the subclass fragment into that fragment's container.
 * Back presses and activity results go to the fragment first, and results then also go to the
 * customization.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrario.common.base.ui.BaseActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.ralravik.lyj.chat.ui.fragment.MessageFragment;

/**
 * 聊天界面基类：子类给出布局、标题栏和聊天Fragment，基类把Fragment放进它的容器并转发返回键和页面结果
 */
public abstract class BaseMessageActivity extends BaseActivity {

    /**
     * p2p对方帐号或者群id
     */
    protected String sessionId;

    /**
     * 聊天界面定制化参数，启动时由"customization"传入
     */
    private SessionCustomization customization;

    protected MessageFragment messageFragment;

    /**
     * 聊天Fragment，需已设置容器id
     */
    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before fragment() is placed, because the fragment goes into a
        // container id that has to exist in this layout.
        setContentView(getContentViewId());
        initToolBar();
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        messageFragment = fragment();
        if (messageFragment != null) {
            // replace swaps out any fragment the manager restored after recreation instead of
            // stacking a second one. commitAllowingStateLoss lets the commit run even after state
            // was saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // 输入面板或消息列表先处理返回键
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach both the fragment and the customization, so either may act on the same
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
