/*
 * Pairs a display text with a zhiWeiName string; the constructor sets both, the setters can
 * replace them later, and no check stops either from being null.
 */
package com.ralravik.lyj.deal.entity;

public class ProgressItemBean {

    private String showText;
    private String zhiWeiName;

    public ProgressItemBean(String showText, String zhiWeiName) {
        this.showText = showText;
        this.zhiWeiName = zhiWeiName;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getZhiWeiName() {
        return zhiWeiName;
    }

    public void setZhiWeiName(String zhiWeiName) {
        this.zhiWeiName = zhiWeiName;
    }
}
