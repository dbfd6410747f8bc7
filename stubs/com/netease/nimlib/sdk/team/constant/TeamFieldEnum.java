// Stand-in for the NIM IM SDK: fields of a group.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    ICON
}
