/*
 * Drives NIMInitManager through LocalIM and the static Consts.receiveLastMessageTime. After a
 * login and init(true), a message the user sends must leave the timestamp at 0, while one
 * delivered from the other account must set it above 0. LocalIM and the timestamp are shared
 * static state, so both are reset before init(true). init(false) is called at the end.
 */
package com.ralravik.lyj.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrario.common.constant.Consts;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.impl.LocalMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat's no-response prompt waits for incoming messages: only a received one is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NIMInitManagerTest {

    @Test
    public void onlyReceivedMessagesAreRecorded() {
        // Resets LocalIM before logging in, so no session or message held by LocalIM from an
        // earlier test is seen here.
        LocalIM.reset();
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
        // Zero is the baseline both asserts rely on; a time left from an earlier test would fail
        // the first assert.
        Consts.receiveLastMessageTime = 0;
        NIMInitManager.getInstance().init(true);

        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("agent7", SessionTypeEnum.P2P, "在吗"), false);
        assertEquals(0, Consts.receiveLastMessageTime);

        LocalMessage reply = new LocalMessage("agent7", SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        reply.setFromAccount("agent7");
        reply.setContent("在的");
        LocalIM.get().deliver(reply);
        assertTrue(Consts.receiveLastMessageTime > 0);

        // Calls init with false once the checks are done, after the init(true) above.
        NIMInitManager.getInstance().init(false);
    }
}
