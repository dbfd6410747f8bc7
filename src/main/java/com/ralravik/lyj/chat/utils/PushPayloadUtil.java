package com.ralravik.lyj.chat.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义推送消息设置
 */
public class PushPayloadUtil {
    public static IMMessage setPushPayloadContent(IMMessage message) {
        // 推送文本需要和 sound 指定的声音文件对应
        Map<String, Object> payloadContent = new HashMap<>();
        payloadContent.put("sound", "nim.wav");
        message.setPushPayload(payloadContent);

        return message;
    }

    /**
     * 查询该会话从消息时间前一分钟起的消息，若没有其他发出的消息，则通过EventBus发送该消息
     */
    public static void sendResponse2Server(final String mAccount,final IMMessage imMessage) {
        IMMessage emptyMsg = MessageBuilder.createEmptyMessage(mAccount, SessionTypeEnum.P2P, imMessage.getTime()-60000);
        NIMClient.getService(MsgService.class).queryMessageListEx(emptyMsg, QueryDirectionEnum.QUERY_NEW, 100, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                if(param!=null&&param.size()>0){
                    int outCount=0;
                    for(IMMessage msg:param){
                        if(msg.getDirect()== MsgDirectionEnum.Out){
                            if(!msg.getUuid().equals(imMessage.getUuid())){
                                outCount++;
                            }
                        }
                    }
                    if(outCount==0){
                        EventBus.getDefault().post(imMessage);
                    }
                }else{
                    EventBus.getDefault().post(imMessage);
                }
            }

            @Override
            public void onFailed(int code) {
                EventBus.getDefault().post(imMessage);
            }

            @Override
            public void onException(Throwable exception) {
                EventBus.getDefault().post(imMessage);
            }
        });
    }
}
