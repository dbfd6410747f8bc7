// Stand-in for the NIM IM SDK: kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    location,
    tip,
    custom
}
