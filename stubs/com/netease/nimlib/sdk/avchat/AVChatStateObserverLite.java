// Stand-in for the NIM audio/video chat SDK: events of the room the account is in.
package com.netease.nimlib.sdk.avchat;

import java.util.Map;

public interface AVChatStateObserverLite {
    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onDisconnectServer(int code);
}
