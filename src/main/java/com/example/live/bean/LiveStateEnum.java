package com.example.live.bean;

public class LiveStateEnum {

    /**
     * 不同类型的 banner 显示图类型
     * */
    public enum TipViewType {
        LIVE_ERROR_STREAM,  // 直播间流问题
        LIVE_OFFLINE,       // 直播间结束
        LIVE_ERROR_PLAYER,  // 直播间没有代理人
        VOD_ERROR,          // 回看错误
        NET_ERROR,          // 网络错误
        NET_CHANGE,         // 网络切换
        NO_VOD_ERROR        // 回看错误
    }

    /**
     * 输入框的用户类型
     * */
    public enum UserType {
        AGENT,              // 经纪人
        USER,               // 用户
        MANAGER             // 管理者
    }

    /**
     * 当前播放的播放器状态
     * */
    public enum PlayState {
        PLAY,               // 播放状态
        PAUSE               // 暂停状态
    }

    /**
     * 当前直播，回放的状态
     * */
    public enum LiveState {
        PREVIEW,            // 预览
        LIVE,               // 直播
        REPLAY              // 回放
    }
}
