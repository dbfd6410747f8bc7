// Stand-in for the NIM IM SDK: attachment of a "group fields changed" notification.
package com.netease.nimlib.sdk.team.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.EnumMap;
import java.util.Map;

public class UpdateTeamAttachment implements MsgAttachment {
    private final Map<TeamFieldEnum, Object> updatedFields = new EnumMap<>(TeamFieldEnum.class);

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(updatedFields);
    }
}
