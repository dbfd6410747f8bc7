// Stand-in for the NIM UI kit: one picture of a chat, as the picture viewer pages through them.
package com.netease.nim.uikit.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public class WatchMessage implements Serializable {
    private long time;
    private IMMessage imMessage;
    private String url;
    private String ext;
    private String md5;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
