/*
 * Serializable holder for one file attached to a report: its position number, its type (1 picture,
 * 2 video), its local path, the address after upload in ulr, and the full path. The class only
 * stores values through getters and setters and keeps no rule between the fields, so ulr and
 * fullUrl stay null until a caller sets them.
 */
package com.ralravik.lyj.searchhouse.entity;

import java.io.Serializable;

/**
 * 举报上传的一个文件：本地路径、上传后的地址(ulr)和全路径
 */
public class FYPicUpload implements Serializable {
    /**
     * 序号
     */
    private int index;
    /**
     * 文件类型 1:图片 2:视频
     */
    private int fileType;
    /**
     * 本地路径
     */
    private String localPath;
    /**
     * 上传后的地址
     */
    private String ulr;
    /**
     * 全路径
     */
    private String fullUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns ulr exactly as set; no value is derived from localPath or fullUrl.
     */
    public String getUlr() {
        return ulr;
    }

    public void setUlr(String ulr) {
        this.ulr = ulr;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }
}
