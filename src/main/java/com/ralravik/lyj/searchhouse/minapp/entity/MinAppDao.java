/*
 * Serializable bundle of mini-program details carried along when a mini-program is shared: its id,
 * name and icon, the share image and title, the resource package address, the version and the
 * current page. Being Serializable lets it travel as an Intent or Bundle extra. Every field is a
 * string stored as given by plain getters and setters, with no validation or defaults.
 */
package com.ralravik.lyj.searchhouse.minapp.entity;

import java.io.Serializable;

/**
 * 分享小程序时带出的小程序信息
 */
public class MinAppDao implements Serializable {
    private String minAppId;//小程序id
    private String minAppName;//小程序名称
    private String minAppIcon;//小程序图标
    private String minAppImage;//分享图片
    private String minAppTitle;//分享标题
    private String minAppUrl;//资源包地址
    private String minAppVer;//版本号
    private String minAppPage;//当前页面

    public String getMinAppId() {
        return minAppId;
    }

    public void setMinAppId(String minAppId) {
        this.minAppId = minAppId;
    }

    public String getMinAppName() {
        return minAppName;
    }

    public void setMinAppName(String minAppName) {
        this.minAppName = minAppName;
    }

    public String getMinAppIcon() {
        return minAppIcon;
    }

    public void setMinAppIcon(String minAppIcon) {
        this.minAppIcon = minAppIcon;
    }

    public String getMinAppImage() {
        return minAppImage;
    }

    public void setMinAppImage(String minAppImage) {
        this.minAppImage = minAppImage;
    }

    public String getMinAppTitle() {
        return minAppTitle;
    }

    public void setMinAppTitle(String minAppTitle) {
        this.minAppTitle = minAppTitle;
    }

    public String getMinAppUrl() {
        return minAppUrl;
    }

    public void setMinAppUrl(String minAppUrl) {
        this.minAppUrl = minAppUrl;
    }

    /**
     * The version stays a string, so no numeric ordering of versions happens in this class.
     */
    public String getMinAppVer() {
        return minAppVer;
    }

    public void setMinAppVer(String minAppVer) {
        this.minAppVer = minAppVer;
    }

    /**
     * Returns the page value exactly as set; it stays null until setMinAppPage is called.
     */
    public String getMinAppPage() {
        return minAppPage;
    }

    public void setMinAppPage(String minAppPage) {
        this.minAppPage = minAppPage;
    }
}
