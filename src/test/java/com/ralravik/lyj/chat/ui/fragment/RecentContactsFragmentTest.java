/*
 * Drives the main screen's Messages tab and the standalone messages screen under Robolectric. A
 * local backend is shared by the class, and a local IM stub is reset at the start of each test.
 * Messages are pushed in through LocalIM.deliver, and the conversation list is read row by row
 * with ListRows, polling until the expected texts appear. The second test recreates the messages
 * screen and counts the RecentContactsFragment instances in its fragment manager.
 */
package com.ralravik.lyj.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.ChatMsgActivity;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.impl.LocalMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.utils.ChatHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The Messages tab of the main screen: an agent's new message shows as a conversation with its unread count; the consult service's conversation reads the service's name. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void newMessageShowsAsUnreadConversation() throws Exception {
        // Starts the IM stub empty, so the list below has exactly one conversation and its unread
        // count is exactly 1.
        LocalIM.reset();
        SignedInUser.signIn();
        // signed in, the app signs its IM account in
        UserInfoUtil.setImUserName(RuntimeEnvironment.getApplication(), "user7001");
        ChatHelper.getInstance().login(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work so the tab bar is ready before the Messages tab is
        // clicked, and again afterwards so the tab's list exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.garraro.android.butler.R.id.main_foot_btn_view_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = SignedInUser.layout(main).findViewById(R.id.messages_fragment).findViewById(R.id.recycler_view);

        LocalMessage message = new LocalMessage("agent5001", SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        message.setFromAccount("agent5001");
        message.setContent("您好，房子还在");
        // The message belongs to the agent's own P2P session, so it lands in a single
        // conversation.
        LocalIM.get().deliver(message);

        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_message).equals(Collections.singletonList("您好，房子还在"))));
        // That single conversation's unread badge must read 1 after one delivered message.
        assertEquals(Collections.singletonList("1"), ListRows.texts(list, R.id.unread_number_tip));

        LocalMessage service = new LocalMessage("service000001", SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        service.setFromAccount("service000001");
        service.setContent("正在为您匹配置业顾问");
        LocalIM.get().deliver(service);
        // The service account's nickname comes from the backend's users table, found by imid. The
        // row must show that name and not the raw account id.
        String name = backend.db().find("users", "imid", "service000001").getString("nickName");
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_nickname).contains(name)));
        assertFalse(ListRows.texts(list, R.id.tv_nickname).contains("service000001"));
    }

    @Test
    public void rotatedMessagesScreenHoldsOneConversationList() throws Exception {
        LocalIM.reset();
        SignedInUser.signIn();
        ActivityController<ChatMsgActivity> screen = Robolectric.buildActivity(ChatMsgActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // fragment manager restores fragments added before, so the count shows whether the screen
        // added a second list.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof RecentContactsFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
