/*
 * Describes one person attached to a contract, as used in the cqrInfosList and dlrInfosList of
 * EsfESXEntity. It holds contact data, identity number, address, and front and back ID photos,
 * each photo kept as a plain value, a local path and a full path. It also holds a sign id, a start
 * and end time, a relation code and a card type. Fields are private and reached through plain
 * getter and setter pairs that store and return values as given, with no checks or copying.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;
import java.util.List;

public class EsfSXPersonInfo implements Serializable {
    /**
     * 电话
     */
    private String dh;
    /**
     * 姓名
     */
    private String xm;
    /**
     * 正面照
     */
    private String zmz;
    /**
     * 正面照本地路径
     */
    private String zmzLocalPath;

    /**
     * 正面照全路径
     */
    private String fullZmz;

    /**
     * 地址
     */
    private String dz;
    /**
     * Reports a flag that starts false and changes only through setEditDz; nothing else in the
     * class reads it.
     */
    public boolean isEditDz() {
        return isEditDz;
    }

    public void setEditDz(boolean editDz) {
        isEditDz = editDz;
    }

    private boolean isEditDz;
    /**
     * 证件id
     */
    private String cardId;
    /**
     * 背面照片
     */
    private String bmz;
    /**
     * 背面照本地路径
     */
    private String bmzLocalPath;
    /**
     * 背面照全路径
     */
    private String fullBmz;
    /**
     * 签约id
     */
    private String signId;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Starts at 1 for objects built with the no-argument constructor; the six-argument constructor
     * replaces it with its num argument.
     */
    private int num=1;
    /**
     * 开始时间
     */
    private String kssj;
    /**
     * 结束时间
     */
    private String jzsj;
    /**
     * 什么关系
     */
    private int sq=0;

    public EsfSXPersonInfo() {
    }

    /**
     * Fills only phone, name, card id, address, num and relation; photos, paths, times, sign id,
     * card type and cardPicList stay null or 0. The Integer sq is unboxed into the int field, so
     * passing null throws NullPointerException.
     */
    public EsfSXPersonInfo(String dh, String xm, String cardId, String dz, int num, Integer sq) {
        this.dh = dh;
        this.xm = xm;
        this.dz = dz;
        this.num = num;
        this.sq=sq;
        this.cardId = cardId;
    }

    public String getFullZmz() {
        return fullZmz;
    }

    public void setFullZmz(String fullZmz) {
        this.fullZmz = fullZmz;
    }

    public String getFullBmz() {
        return fullBmz;
    }

    public void setFullBmz(String fullBmz) {
        this.fullBmz = fullBmz;
    }

    /**
     * 选择的证件类型
     */
    private int cardType;
    public List<ESXPicUpload> getCardPicList() {
        return cardPicList;
    }

    public void setCardPicList(List<ESXPicUpload> cardPicList) {
        this.cardPicList = cardPicList;
    }

    /**
     * 证件照片集合
     */
    private List<ESXPicUpload> cardPicList;

    public String getBmzLocalPath() {
        return bmzLocalPath;
    }

    public void setBmzLocalPath(String bmzLocalPath) {
        this.bmzLocalPath = bmzLocalPath;
    }

    public String getZmzLocalPath() {
        return zmzLocalPath;
    }

    public void setZmzLocalPath(String zmzLocalPath) {
        this.zmzLocalPath = zmzLocalPath;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZmz() {
        return zmz;
    }

    public void setZmz(String zmz) {
        this.zmz = zmz;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBmz() {
        return bmz;
    }

    public void setBmz(String bmz) {
        this.bmz = bmz;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJzsj() {
        return jzsj;
    }

    public void setJzsj(String jzsj) {
        this.jzsj = jzsj;
    }

    /**
     * Boxes the int field, so the result is never null; setSq unboxes, so setSq(null) throws
     * NullPointerException.
     */
    public Integer getSq() {
        return sq;
    }

    public void setSq(Integer sq) {
        this.sq = sq;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
