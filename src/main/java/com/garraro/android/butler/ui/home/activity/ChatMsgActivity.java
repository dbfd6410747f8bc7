/*
 * Hosts the conversation history screen in a single fragment container and passes it an optional
 * HouseMsgEntity from the intent. The fragment is created once and kept in a field. Each time the
 * screen returns to the front, onResume asks it to refresh its messages.
 */
package com.garraro.android.butler.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.fragment.ConversationHistoryFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.immersion.ImmersionBar;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/msg/list")
public class ChatMsgActivity extends BaseActivity {

    private ConversationHistoryFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null unless the intent carries a "bundle" extra holding a "houseMsgEntity"
        // parcelable. Null selects the no-argument fragment below.
        HouseMsgEntity houseMsgEntity = null;
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            houseMsgEntity = getIntent().getBundleExtra("bundle").getParcelable("houseMsgEntity");
        }

        setContentView(R.layout.activity_chat_msg);

        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false)
                .statusBarColor(android.R.color.white).init();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself, so the existing one
        // is reused and a second copy is not added on top of it.
        if (fragmentManager.findFragmentById(R.id.chat_msg_content) instanceof ConversationHistoryFragment) {
            conversationListFragment = (ConversationHistoryFragment) fragmentManager.findFragmentById(R.id.chat_msg_content);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (houseMsgEntity != null) {
            conversationListFragment = ConversationHistoryFragment.newInstance(houseMsgEntity);
        } else {
            conversationListFragment = ConversationHistoryFragment.newInstance();

        }

        transaction.add(R.id.chat_msg_content, conversationListFragment);
        // Commits even after state has been saved, accepting that the add can be lost in that
        // case.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (conversationListFragment != null) {
            conversationListFragment.updateMsg();
        }
    }
}
