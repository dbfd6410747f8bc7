package com.ralravik.lyj.chat.utils;

import com.belrario.common.constant.Consts;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 云信全局监听的注册：主进程初始化SDK后调用
 */
public class NIMInitManager {

    private static NIMInitManager instance;

    private NIMInitManager() {
    }

    public static synchronized NIMInitManager getInstance() {
        if (instance == null) {
            instance = new NIMInitManager();
        }
        return instance;
    }

    public void init(boolean register) {
        // 记录收到最新消息的时间，聊天页据此判断是否发送无响应提示
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null) {
                return;
            }
            for (IMMessage message : messages) {
                if (message.getDirect() == MsgDirectionEnum.In) {
                    Consts.receiveLastMessageTime = System.currentTimeMillis();
                    return;
                }
            }
        }
    };
}
