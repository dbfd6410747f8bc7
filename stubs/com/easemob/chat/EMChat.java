// Stand-in for the old Easemob chat SDK: its switches.
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
