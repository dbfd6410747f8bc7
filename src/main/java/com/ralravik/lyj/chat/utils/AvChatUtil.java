/*
 * Wraps two NIM SDK calls behind one lazily created shared instance. The first creates a
 * multi-party room, with or without live task configs. The second sends a custom P2P notification
 * whose content is a map serialized to JSON.
 */
package com.ralravik.lyj.chat.utils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

import java.util.List;
import java.util.Map;

public class AvChatUtil {
    private static AvChatUtil avChatUtil;

    public static AvChatUtil getInstance() {
        if (avChatUtil == null) {
            avChatUtil = new AvChatUtil();
        }
        return avChatUtil;
    }

    public void createTeamRoom(final String teamName, final String teamType, List<AVChatLiveTaskConfig> avChatLiveTaskConfigs,
                               final AVChatCallback<AVChatChannelInfo> callback) {
        // A null list selects the createRoom overload without live task configs. An empty but
        // non-null list still goes to the other overload.
        if (avChatLiveTaskConfigs == null) {
            AVChatManager.getInstance().createRoom(teamName, teamType, callback);
        } else {
            AVChatManager.getInstance().createRoom(teamName, teamType, avChatLiveTaskConfigs, callback);
        }
    }

    public void avChatManger(String accId, Map<String, Integer> map) {
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Push, push nickname and unread count are all turned off, so the peer gets neither a push
        // alert nor an unread-count change.
        config.enablePush = false;
        config.enablePushNick = false;
        config.enableUnreadCount = false;

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setConfig(config);
        // fastjson serializes the map. For example, a single entry "type" mapped to 1 becomes
        // {"type":1}.
        notification.setContent(JSON.toJSONString(map));
        // false means delivery is not limited to users who are online at send time.
        notification.setSendToOnlineUserOnly(false);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
}
