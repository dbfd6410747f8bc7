/*
 * Base for audio-video room screens. onCreate reads roomId and registers three observers, for
 * custom notifications, room state and control commands, each forwarding to a hook that subclasses
 * implement; onDestroy unregisters them. startRtc sets up the camera once and joins the room. On
 * success it records the chat id and start time, then starts a once-per-second timer on the main
 * looper that reports mm:ss through onChatTime. baseHangup stops the timer and leaves the room
 * only if it was joined.
 */
package com.ralravik.lyj.chat.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.Locale;
import java.util.Map;

/**
 * 音视频房间页面基类：加入/离开房间，把房间事件和自定义通知转给子类，计算通话时长
 */
public abstract class BaseAVChatActivity extends BaseActivity {
    /**
     * Shared log tag for subclasses.
     */
    protected static final String TAG = "AVChat";

    /**
     * 为true时已打开的音视频页面需要关闭，发起新的音视频前置为false
     */
    public static boolean needFinish = false;
    /**
     * 当前音视频是否为VR带看
     */
    public static boolean isVrDaiKan = false;

    /**
     * 房间名
     */
    protected String roomId;
    /**
     * 通话id，加入房间成功后由服务器分配
     */
    protected long chatId;
    /**
     * Local state flags for subclasses; only microphoneMute is updated here, by muteLocalAudio.
     */
    protected boolean videoMute = false;
    protected boolean microphoneMute = false;
    protected boolean speakerMode = false;
    /**
     * 摄像头，加入房间前创建
     */
    protected AVChatCameraCapturer mVideoCapturer;

    /**
     * Set on a successful join and cleared on leaving, so leaveRoom2 runs at most once per join.
     */
    private boolean isJoined = false;
    private long joinTime;
    /**
     * A main-looper handler, so onChatTime always runs on the UI thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Whole seconds elapsed since the join: 125 s gives "02:05". Minutes aren't capped, so
            // 3725 s gives "62:05".
            long seconds = (System.currentTimeMillis() - joinTime) / 1000;
            onChatTime(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            // Re-posts itself each second until removeCallbacks runs in baseHangup or onDestroy.
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 加入房间成功后，子类需要时重写
     */
    public void onJoinRoomSuccess() {
    }

    /**
     * Called with the join result, just before onJoinRoomSuccess.
     */
    public abstract void onSelfJoinRoomSuccess(AVChatData data);

    /**
     * 加入房间失败，子类需要时重写
     */
    public void onJoinRoomFailed(int code, Throwable exception) {
    }

    public abstract void onAVChatUserJoined(String account);

    public abstract void onAVChatUserLeave(String account);

    /**
     * 说话者音量，子类需要时重写
     */
    public void onAudioVolume(Map<String, Integer> speakers) {
    }

    /**
     * 通话时长，每秒一次，格式 mm:ss，子类需要时重写
     */
    public void onChatTime(String chatTime) {
    }

    /**
     * 收到房间内其他人的控制命令，子类需要时重写
     */
    public void notificationData(String account, byte type) {
    }

    /**
     * 收到自定义通知(json内容和发送者帐号)
     */
    public abstract void systemMessage(String message, String account);

    /**
     * 与服务器断开
     */
    public abstract void onMyDisconnectServer(int code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the "roomId" intent extra; it is null when the extra is absent, and startRtc
        // then does nothing.
        roomId = getIntent().getStringExtra("roomId");
        // The observers are fields initialized at construction, so they already exist when this
        // runs.
        registerObservers(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering needs the same observer instances that onCreate registered, so the SDK
        // drops its references to this activity.
        registerObservers(false);
        // Stops the timer so it no longer calls onChatTime after destroy.
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    private void registerObservers(boolean register) {
        // The boolean switches each observer on or off, so one method serves both create and
        // destroy.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        AVChatManager.getInstance().observeAVChatState(stateObserver, register);
        AVChatManager.getInstance().observeControlNotification(controlObserver, register);
    }

    /**
     * 加入房间roomId，开始音视频
     */
    protected void startRtc() {
        // Without a room name nothing is joined and no callback fires.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // Created once and kept, so a second startRtc reuses the same capturer.
        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }
        AVChatManager.getInstance().joinRoom2(roomId, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                // State is set before the subclass hooks run, so a hangup from inside them already
                // sees the room as joined.
                isJoined = true;
                chatId = data.getChatId();
                joinTime = System.currentTimeMillis();
                // Removing first keeps a single timer running if a join succeeds again.
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.post(timerRunnable);
                onSelfJoinRoomSuccess(data);
                onJoinRoomSuccess();
            }

            @Override
            public void onFailed(int code) {
                // No exception in this case; onException passes -1 as the code instead.
                onJoinRoomFailed(code, null);
            }

            @Override
            public void onException(Throwable exception) {
                onJoinRoomFailed(-1, exception);
            }
        });
    }

    /**
     * 关闭/打开自己的麦克风
     */
    protected void muteLocalAudio(boolean mute) {
        // Records the flag, then tells the SDK.
        microphoneMute = mute;
        AVChatManager.getInstance().muteLocalAudio(mute);
    }

    /**
     * 挂断
     */
    public void hangup() {
        // Override point; subclasses that add their own teardown can still call baseHangup.
        baseHangup();
    }

    /**
     * 离开房间，停止计时
     */
    protected void baseHangup() {
        timerHandler.removeCallbacks(timerRunnable);
        // A hangup before the join succeeds only stops the timer.
        if (isJoined) {
            isJoined = false;
            AVChatManager.getInstance().leaveRoom2(roomId, null);
        }
    }

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            systemMessage(notification.getContent(), notification.getFromAccount());
        }
    };

    private Observer<AVChatControlEvent> controlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent event) {
            // The control command byte is passed on unchanged.
            notificationData(event.getAccount(), event.getControlCommand());
        }
    };

    private AVChatStateObserverLite stateObserver = new AVChatStateObserverLite() {
        @Override
        public void onUserJoined(String account) {
            onAVChatUserJoined(account);
        }

        @Override
        public void onUserLeave(String account, int event) {
            // The leave event code is dropped.
            onAVChatUserLeave(account);
        }

        @Override
        public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
            // Only the per-speaker volumes are passed on; mixedEnergy is dropped.
            onAudioVolume(speakers);
        }

        @Override
        public void onDisconnectServer(int code) {
            // The code is forwarded unchanged; leaving the room or stopping the timer is up to the
            // subclass.
            onMyDisconnectServer(code);
        }
    };
}
