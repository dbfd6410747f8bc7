/*
 * Parcelable record of 22 fields: department and worker ids and names, file level and name ids,
 * two String pairs (fileRdyq with fileRdyqStr, fileSortName with fileSortNameStr), paging
 * counters, an int pid, two long values and one boolean. Setters store and getters return fields
 * with no checks or derived values. writeToParcel and the Parcel constructor use one shared
 * sequence. CREATOR rebuilds the bean from a Parcel through that sequence.
 */
package com.ralravik.lyj.deal.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DealDataSelectionBean implements Parcelable {

    /**
     * Field declaration order here matches parcel order, which makes the two parcel methods easy
     * to check against it. Only those two methods define the wire layout, though.
     */
    private String insertDeptName;
    private String remark;
    /**
     * fileRdyq and fileRdyqStr are independent Strings, as are fileSortName and fileSortNameStr.
     * Setting one member of a pair never updates the other.
     */
    private String fileRdyq;
    private String insertDeptId;
    /**
     * pageNo, start, pageSize, totalRecord and totalPage are kept as given. For example, setting
     * pageNo 2 and pageSize 15 leaves start at 0 on a new bean.
     */
    private int pageNo;
    private String fileRdyqStr;
    private String insertWorkerId;
    private long updateDate;
    private int start;
    private int fileLevel;
    private int fileNameId;
    private int pageSize;
    private long insertDate;
    private String fileSortNameStr;
    private int id;
    private String fileSortName;
    private int workerId;
    private int totalRecord;
    private int totalPage;
    private boolean sureGroup;
    /**
     * Written after sureGroup and before insertWorkerName. Moving it in only one of the two parcel
     * methods would misread insertWorkerName.
     */
    private int pid;
    private String insertWorkerName;

    public void setInsertDeptName(String insertDeptName) {
        this.insertDeptName = insertDeptName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFileRdyq(String fileRdyq) {
        this.fileRdyq = fileRdyq;
    }

    public void setInsertDeptId(String insertDeptId) {
        this.insertDeptId = insertDeptId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setFileRdyqStr(String fileRdyqStr) {
        this.fileRdyqStr = fileRdyqStr;
    }

    public void setInsertWorkerId(String insertWorkerId) {
        this.insertWorkerId = insertWorkerId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setFileLevel(int fileLevel) {
        this.fileLevel = fileLevel;
    }

    public void setFileNameId(int fileNameId) {
        this.fileNameId = fileNameId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public void setFileSortNameStr(String fileSortNameStr) {
        this.fileSortNameStr = fileSortNameStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFileSortName(String fileSortName) {
        this.fileSortName = fileSortName;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setSureGroup(boolean sureGroup) {
        this.sureGroup = sureGroup;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setInsertWorkerName(String insertWorkerName) {
        this.insertWorkerName = insertWorkerName;
    }

    public String getInsertDeptName() {
        return insertDeptName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFileRdyq() {
        return fileRdyq;
    }

    public String getInsertDeptId() {
        return insertDeptId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getFileRdyqStr() {
        return fileRdyqStr;
    }

    public String getInsertWorkerId() {
        return insertWorkerId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public int getStart() {
        return start;
    }

    public int getFileLevel() {
        return fileLevel;
    }

    public int getFileNameId() {
        return fileNameId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public String getFileSortNameStr() {
        return fileSortNameStr;
    }

    public int getId() {
        return id;
    }

    public String getFileSortName() {
        return fileSortName;
    }

    public int getWorkerId() {
        return workerId;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isSureGroup() {
        return sureGroup;
    }

    public int getPid() {
        return pid;
    }

    public String getInsertWorkerName() {
        return insertWorkerName;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 22 fields in declaration order and does not consult flags. Null Strings are
     * written and later read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.insertDeptName);
        dest.writeString(this.remark);
        dest.writeString(this.fileRdyq);
        dest.writeString(this.insertDeptId);
        dest.writeInt(this.pageNo);
        dest.writeString(this.fileRdyqStr);
        dest.writeString(this.insertWorkerId);
        dest.writeLong(this.updateDate);
        dest.writeInt(this.start);
        dest.writeInt(this.fileLevel);
        dest.writeInt(this.fileNameId);
        dest.writeInt(this.pageSize);
        dest.writeLong(this.insertDate);
        dest.writeString(this.fileSortNameStr);
        dest.writeInt(this.id);
        dest.writeString(this.fileSortName);
        dest.writeInt(this.workerId);
        dest.writeInt(this.totalRecord);
        dest.writeInt(this.totalPage);
        // true becomes byte 1 and false 0; on reading, any nonzero byte gives true.
        dest.writeByte(this.sureGroup ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pid);
        dest.writeString(this.insertWorkerName);
    }

    /**
     * Leaves ints and longs at 0, sureGroup false and Strings null. These defaults are parceled
     * unchanged if no setter runs.
     */
    public DealDataSelectionBean() {
    }

    /**
     * Mirrors writeToParcel read for write, in the same sequence. Every read must match the type
     * and position of its write, otherwise all later fields shift to the wrong slots.
     */
    protected DealDataSelectionBean(Parcel in) {
        this.insertDeptName = in.readString();
        this.remark = in.readString();
        this.fileRdyq = in.readString();
        this.insertDeptId = in.readString();
        this.pageNo = in.readInt();
        this.fileRdyqStr = in.readString();
        this.insertWorkerId = in.readString();
        this.updateDate = in.readLong();
        this.start = in.readInt();
        this.fileLevel = in.readInt();
        this.fileNameId = in.readInt();
        this.pageSize = in.readInt();
        this.insertDate = in.readLong();
        this.fileSortNameStr = in.readString();
        this.id = in.readInt();
        this.fileSortName = in.readString();
        this.workerId = in.readInt();
        this.totalRecord = in.readInt();
        this.totalPage = in.readInt();
        this.sureGroup = in.readByte() != 0;
        this.pid = in.readInt();
        this.insertWorkerName = in.readString();
    }

    /**
     * Android reads this public static CREATOR field to unparcel the bean, so its name and
     * modifiers must not change.
     */
    public static final Creator<DealDataSelectionBean> CREATOR = new Creator<DealDataSelectionBean>() {
        @Override
        public DealDataSelectionBean createFromParcel(Parcel source) {
            return new DealDataSelectionBean(source);
        }

        // Returns an array of nulls of the requested size; it constructs no elements.
        @Override
        public DealDataSelectionBean[] newArray(int size) {
            return new DealDataSelectionBean[size];
        }
    };
}
