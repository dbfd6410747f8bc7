package com.ralravik.lyj.chat.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.impl.LocalMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralravik.lyj.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The messages tab: an agent's new message shows as a conversation with its unread count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecentContactsFragmentTest {

    @Test
    public void newMessageShowsAsUnreadConversation() {
        LocalIM.reset();
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.messages_fragment);
        activity.setContentView(container);

        final List<Integer> unread = new ArrayList<>();
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                unread.add(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent, int position) {
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(R.id.messages_fragment, fragment).commitNow();

        LocalMessage message = new LocalMessage("agent7", SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        message.setFromAccount("agent7");
        message.setContent("您好，房子还在");
        LocalIM.get().deliver(message);
        ShadowLooper.idleMainLooper();

        assertEquals(1, (int) unread.get(unread.size() - 1));
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView content = list.getChildAt(0).findViewById(R.id.tv_message);
        assertEquals("您好，房子还在", content.getText().toString());
    }
}
