// Stand-in for the NIM audio/video chat SDK: live relay settings of a room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveTaskConfig {
}
