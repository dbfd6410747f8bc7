// Stand-in for the NIM audio/video chat SDK: the camera feeding a call; there is no camera here, so nothing switches.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer {
    AVChatCameraCapturer() {
    }

    /** Which camera is in use after the switch: -1, none. */
    public int switchCamera() {
        return -1;
    }
}
