// Stand-in for the NIM audio/video chat SDK: a control command from another member of the room.
package com.netease.nimlib.sdk.avchat;

public class AVChatControlEvent {
    private final String account;
    private final byte controlCommand;

    public AVChatControlEvent(String account, byte controlCommand) {
        this.account = account;
        this.controlCommand = controlCommand;
    }

    public String getAccount() {
        return account;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
