// Stand-in for the NIM audio/video chat SDK: a created room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
}
