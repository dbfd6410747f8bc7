package com.belrario.common.utils.share.model;

/**
 * 分享渠道
 */
public class ShareTo {
    private String name;
    private int icon;
    private int shareType;

    /**
     * @param name      渠道名
     * @param icon      图标资源
     * @param shareType 1 微信好友、2 朋友圈、3 QQ好友、4 QQ空间、5 新浪微博、6 短信、7 复制链接
     */
    public ShareTo(String name, int icon, int shareType) {
        this.name = name;
        this.icon = icon;
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getShareType() {
        return shareType;
    }
}
