/*
 * Parcelable row of a progress list: three paging ints, several String fields and the int jdzt.
 * The accessors only store and return fields. writeToParcel and the Parcel constructor share one
 * 13-entry sequence that follows setter order rather than declaration order. CREATOR rebuilds
 * instances from a Parcel, and DealProgressAllBean uses it for its resultList elements.
 */
package com.ralravik.lyj.deal.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进度操作列表（订单列表）的实体bean
 */

public class DealProgressBean implements Parcelable {

    /**
     * currPage : 1
     * pageSize : 15
     * totalRecord : 30
     * yjsj : 办理时间
     * blrname : 办理人姓名
     * blrdh : 办理人电话
     * taskKey : 业务阶段
     * zlcontent : 备注内容
     * bljson : 办理人的json
     */

    private int currPage;
    private int pageSize;
    private int totalRecord;
    private String yjsj;
    private String blrname;
    private String blrdh;
    private String taskKey;
    private String zlcontent;
    private String bljson;

    private int jdzt;//节点状态 0.未开始 1.进行中 2.已完成
    /**
     * Holds a String, not a collection, and is parceled like the other Strings.
     */
    private String list;
    private String blsjStr;
    private String taskName;
    
    /**
     * Leaves ints at 0 and Strings null; these defaults are what get parceled when no setter runs.
     */
    public DealProgressBean(){
        
    }
    public void setBlrname(String blrname) {
        this.blrname = blrname;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setYjsj(String yjsj) {
        this.yjsj = yjsj;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setBlrdh(String blrdh) {
        this.blrdh = blrdh;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setZlcontent(String zlcontent) {
        this.zlcontent = zlcontent;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setBlsjStr(String blsjStr) {
        this.blsjStr = blsjStr;
    }

    public void setBljson(String bljson) {
        this.bljson = bljson;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setJdzt(int jdzt) {
        this.jdzt = jdzt;
    }

    public String getBlrname() {
        return blrname;
    }

    public int getCurrPage() {
        return currPage;
    }

    public String getYjsj() {
        return yjsj;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getBlrdh() {
        return blrdh;
    }

    public String getList() {
        return list;
    }

    public String getZlcontent() {
        return zlcontent;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public String getBlsjStr() {
        return blsjStr;
    }

    public String getBljson() {
        return bljson;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getJdzt() {
        return jdzt;
    }

    /**
     * Returns 0 as no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes blrname first and jdzt last, in the order the setters appear rather than the field
     * declarations; the constructor must keep that exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blrname);
        dest.writeInt(this.currPage);
        dest.writeString(this.yjsj);
        dest.writeInt(this.pageSize);
        dest.writeString(this.blrdh);
        dest.writeString(this.list);
        dest.writeString(this.zlcontent);
        dest.writeString(this.taskKey);
        dest.writeInt(this.totalRecord);
        dest.writeString(this.blsjStr);
        dest.writeString(this.bljson);
        dest.writeString(this.taskName);
        dest.writeInt(this.jdzt);
    }

    /**
     * Reads each value with the type and at the position it was written. If jdzt, written last,
     * were read earlier, every field after that point would take a neighbour's slot.
     */
    protected DealProgressBean(Parcel in) {
        this.blrname = in.readString();
        this.currPage = in.readInt();
        this.yjsj = in.readString();
        this.pageSize = in.readInt();
        this.blrdh = in.readString();
        this.list = in.readString();
        this.zlcontent = in.readString();
        this.taskKey = in.readString();
        this.totalRecord = in.readInt();
        this.blsjStr = in.readString();
        this.bljson = in.readString();
        this.taskName = in.readString();
        this.jdzt = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the bean.
     */
    public static final Creator<DealProgressBean> CREATOR = new Creator<DealProgressBean>() {
        @Override
        public DealProgressBean createFromParcel(Parcel source) {
            return new DealProgressBean(source);
        }

        // Returns an array of nulls of the given size without creating beans.
        @Override
        public DealProgressBean[] newArray(int size) {
            return new DealProgressBean[size];
        }
    };
}
