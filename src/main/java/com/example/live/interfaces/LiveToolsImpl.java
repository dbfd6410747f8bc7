package com.example.live.interfaces;

import com.example.live.bean.LiveStateEnum;

/**
 * 直播间操作接口
 * */
public interface LiveToolsImpl {

    /**
     * 网络错误时，重新拉流
     */
    void onReLoadTip(LiveStateEnum.TipViewType viewType);

    /**
     * 返回
     * */
    void onReturnClick();

    /**
     * 分享
     * */
    void onShareClick();

    /**
     * 两端列表
     * */
    void onImClick();

    /**
     * 点赞
     * */
    void onLikeClick(int type);

    /**
     * 播放，暂停
     * */
    void onPlayPause(boolean isPlay);

    /**
     * 发送弹幕信息
     * */
    void onSentDanMuClick(String text);

    /**
     * 跳转登录页面
     * */
    void gotoLogin();

    /**
     * 跳转到房源详情页
     * */
    void gotoHouseDetail(String houseId, int houseType);
}
