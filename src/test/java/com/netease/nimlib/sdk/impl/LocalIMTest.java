package com.netease.nimlib.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The chat rests on this: a sent message is kept, observers hear of it, recent contacts and unread counts follow the kept messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalIMTest {
    @Before
    public void setUp() {
        LocalIM.reset();
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
    }

    @Test
    public void sentAndReceivedMessagesMakeTheRecentContactAndUnreadCount() {
        final List<List<RecentContact>> recentEvents = new ArrayList<>();
        final List<List<IMMessage>> received = new ArrayList<>();
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recents) {
                recentEvents.add(recents);
            }
        }, true);
        observe.observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.add(messages);
            }
        }, true);
        MsgService service = NIMClient.getService(MsgService.class);

        IMMessage sent = MessageBuilder.createTextMessage("agent7", SessionTypeEnum.P2P, "你好");
        service.sendMessage(sent, false);

        assertEquals(1, recentEvents.size());
        RecentContact recent = recentEvents.get(0).get(0);
        assertEquals("agent7", recent.getContactId());
        assertEquals("你好", recent.getContent());
        assertEquals(sent.getUuid(), recent.getRecentMessageId());
        assertEquals(0, recent.getUnreadCount());
        assertEquals("user1", sent.getFromAccount());

        LocalMessage reply = new LocalMessage("agent7", SessionTypeEnum.P2P, MsgTypeEnum.text, sent.getTime() + 1);
        reply.setFromAccount("agent7");
        reply.setContent("您好，请问有什么可以帮您？");
        LocalIM.get().deliver(reply);

        assertSame(reply, received.get(0).get(0));
        assertEquals(1, service.getTotalUnreadCount());
        final List<RecentContact> queried = new ArrayList<>();
        service.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                queried.addAll(result);
            }
        });
        assertEquals(1, queried.size());
        assertEquals(reply.getUuid(), queried.get(0).getRecentMessageId());
        assertEquals(1, queried.get(0).getUnreadCount());

        // Opening the conversation reads it.
        service.setChattingAccount("agent7", SessionTypeEnum.P2P);
        assertEquals(0, service.getTotalUnreadCount());
    }
}
