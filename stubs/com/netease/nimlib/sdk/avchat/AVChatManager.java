// Stand-in for the NIM audio/video chat SDK (a device and a server): every room reports it is not available.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.List;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    public static AVChatManager getInstance() {
        return instance;
    }

    private AVChatManager() {
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        if (callback != null) {
            callback.onFailed(ResponseCode.RES_UNAVAILABLE);
        }
    }

    public void createRoom(String roomName, String extraMessage, List<AVChatLiveTaskConfig> liveTaskConfigs, AVChatCallback<AVChatChannelInfo> callback) {
        createRoom(roomName, extraMessage, callback);
    }

    public void joinRoom2(String roomName, AVChatType callType, AVChatCallback<AVChatData> callback) {
        if (callback != null) {
            callback.onFailed(ResponseCode.RES_UNAVAILABLE);
        }
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** No room is ever joined here, so the observers never hear of one. */
    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
    }

    public boolean setupVideoCapturer(AVChatCameraCapturer capturer) {
        return false;
    }

    public boolean muteLocalAudio(boolean mute) {
        return false;
    }

    public boolean muteLocalVideo(boolean mute) {
        return false;
    }

    public boolean setSpeaker(boolean on) {
        return false;
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onFailed(ResponseCode.RES_UNAVAILABLE);
        }
    }

    public boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        return false;
    }

    public boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        return false;
    }

    public boolean startVideoPreview() {
        return false;
    }
}
