// Stand-in for the old Easemob chat SDK (a server): signs in any user given, keeps the listeners, delivers no event by itself.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final Map<EMEventListener, EMNotifierEvent.Event[]> listeners = new LinkedHashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** Action of the broadcast that carries command messages. */
    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg";
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, events);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    public void activityResumed() {
    }
}
