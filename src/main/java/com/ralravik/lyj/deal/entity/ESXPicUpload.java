/*
 * Carries one picture through an upload: the local path is set before upload, and the two address
 * fields are set after it. The int fields place the picture by type, ID-card side and owner index.
 * Unset ints read 0 and unset strings read null, and 0 is none of the documented type or side
 * codes. Being Serializable, it can travel in Intent or Bundle extras.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

/**
 * 速销上传的一张图片：本地路径、上传后的相对地址(ulr)和全路径
 */
public class ESXPicUpload implements Serializable {
    /**
     * 序号
     */
    private int index;
    /**
     * 图片类型 2:身份证 3:房产证 5:营业执照 6:法人身份证 7:法人身份证明书
     */
    private int type;
    /**
     * 身份证正反面 1:正面 2:反面
     */
    private int idCartType;
    /**
     * 所属产权人在cqrInfosList中的下标
     */
    private int fIndex;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdCartType() {
        return idCartType;
    }

    public void setIdCartType(int idCartType) {
        this.idCartType = idCartType;
    }

    public int getfIndex() {
        return fIndex;
    }

    public void setfIndex(int fIndex) {
        this.fIndex = fIndex;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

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
