// Stand-in for the NIM audio/video chat SDK (a device and a server): no media, but its rooms work in this process, as the IM stand-in's messages do.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rooms, each with its chat id and the accounts in it. A room is made by name (createRoom, or
 * the server when it puts one of its members in a room it names, {@link #serverJoin}); the account
 * signed in to the IM stand-in joins one room at a time and leaves it. Its state observers hear
 * each other account in its room join, on the main thread, as the callbacks come. The other
 * members are the server's accounts (agents): none of them is in this process, so what this
 * account does in the room (its leaving, its control commands) reaches no observer here.
 */
public class AVChatManager {
    /** createRoom: a room of that name is already made. */
    private static final int ROOM_EXISTS = 417;
    /** joinRoom2 or a control command: no such room (or not in it). */
    private static final int NO_ROOM = 404;

    private static final AVChatManager instance = new AVChatManager();

    public static AVChatManager getInstance() {
        return instance;
    }

    private static class Room {
        final long chatId;
        final Set<String> members = new LinkedHashSet<>();

        Room(long chatId) {
            this.chatId = chatId;
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    /** The room that the account signed in here is in, or null. */
    private String current;
    private long lastChatId;
    private final List<AVChatStateObserverLite> stateObservers = new CopyOnWriteArrayList<>();

    private AVChatManager() {
    }

    public void createRoom(String roomName, String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
        final boolean made;
        synchronized (this) {
            made = !rooms.containsKey(roomName);
            if (made) {
                rooms.put(roomName, new Room(++lastChatId));
            }
        }
        answer(callback, made ? ResponseCode.RES_SUCCESS : ROOM_EXISTS, new AVChatChannelInfo());
    }

    public void createRoom(String roomName, String extraMessage, List<AVChatLiveTaskConfig> liveTaskConfigs, AVChatCallback<AVChatChannelInfo> callback) {
        createRoom(roomName, extraMessage, callback);
    }

    /** The signed-in account joins the room (leaving the one it was in), and hears of each account already there. */
    public void joinRoom2(String roomName, AVChatType callType, final AVChatCallback<AVChatData> callback) {
        String account = LocalIM.get().getAccount();
        final int code;
        final long chatId;
        final List<String> others = new ArrayList<>();
        synchronized (this) {
            Room room = rooms.get(roomName);
            code = account == null ? ResponseCode.RES_UNAVAILABLE : room == null ? NO_ROOM : ResponseCode.RES_SUCCESS;
            chatId = room == null ? 0 : room.chatId;
            if (code == ResponseCode.RES_SUCCESS) {
                if (current != null && !current.equals(roomName)) {
                    rooms.get(current).members.remove(account);
                }
                current = roomName;
                others.addAll(room.members);
                others.remove(account);
                room.members.add(account);
            }
        }
        answer(callback, code, new AVChatData(chatId));
        post(new Runnable() {
            @Override
            public void run() {
                for (String other : others) {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onUserJoined(other);
                    }
                }
            }
        });
    }

    public void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        String account = LocalIM.get().getAccount();
        synchronized (this) {
            Room room = rooms.get(roomName);
            if (room != null) {
                room.members.remove(account);
            }
            if (roomName.equals(current)) {
                current = null;
            }
        }
        answer(callback, ResponseCode.RES_SUCCESS, null);
    }

    /**
     * The server's side: it puts one of its accounts (an agent) in the room of that name, making
     * the room with the chat id given where there is none. The account signed in here, when in
     * that room, hears it join. Only the backend's stand-in or a test calls this.
     */
    public void serverJoin(String roomName, long chatId, final String account) {
        String self = LocalIM.get().getAccount();
        boolean heard;
        synchronized (this) {
            Room room = rooms.get(roomName);
            if (room == null) {
                room = new Room(chatId);
                rooms.put(roomName, room);
            }
            heard = room.members.add(account) && roomName.equals(current) && !account.equals(self);
        }
        if (heard) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onUserJoined(account);
                    }
                }
            });
        }
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            stateObservers.remove(observer);
        } else if (!stateObservers.contains(observer)) {
            stateObservers.add(observer);
        }
    }

    /** The commands would come from the other members, the server's accounts; none sends one here. */
    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
    }

    public boolean setupVideoCapturer(AVChatCameraCapturer capturer) {
        return true;
    }

    public boolean muteLocalAudio(boolean mute) {
        return true;
    }

    public boolean muteLocalVideo(boolean mute) {
        return true;
    }

    public boolean setSpeaker(boolean on) {
        return true;
    }

    /** Sent to the others (the server's accounts) when the signed-in account is in the room of the chat id. */
    public void sendControlCommand(long chatId, byte command, final AVChatCallback<Void> callback) {
        final boolean inRoom;
        synchronized (this) {
            inRoom = current != null && rooms.get(current).chatId == chatId;
        }
        answer(callback, inRoom ? ResponseCode.RES_SUCCESS : NO_ROOM, null);
    }

    public boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean startVideoPreview() {
        return true;
    }

    /** Answers the callback on the main thread: onSuccess with the value on RES_SUCCESS, else onFailed with the code. */
    private static <T> void answer(final AVChatCallback<T> callback, final int code, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                } else if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
