/*
 * Parcelable record of 32 fields: ids, names, int status codes with separate String counterparts,
 * paging counters, two long values (insertDate, updateDate) and one boolean. Callers fill it
 * through the setters or by unparceling, and read it through the getters; no accessor checks or
 * derives a value. writeToParcel and the Parcel constructor form a matched pair that defines the
 * wire layout. CREATOR is the hook Android uses to rebuild the bean from a Parcel.
 */
package com.ralravik.lyj.deal.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二手房交易档案数据Bean类
 */
public class DealDataBean implements Parcelable {

    /**
     * Every field below is written to the parcel. A new field survives a Parcel round trip only if
     * writeToParcel and the Parcel constructor both get a matching entry at the same position.
     */
    private int fileSortId;
    private String insertDeptName;
    private int status;
    /**
     * zdStatus and zdStatusStr are set independently, and so are rdStatus and rdStatusStr;
     * changing the int never updates its String, or the reverse.
     */
    private String zdStatusStr;
    private int archiveId;
    private String insertWorkerId;
    private long insertDate;
    /**
     * Declared eighth but written and read twenty-second, right after archiveRequest, which shows
     * that declaration order does not set parcel order.
     */
    private String remarks;
    /**
     * totalPage, pageSize, start, pageNo and totalRecord are stored exactly as given, and nothing
     * derives one from another. For example, setting totalRecord 30 and pageSize 15 on a new bean
     * leaves totalPage at 0.
     */
    private int totalPage;
    private int pageSize;
    private int fileMainId;
    private String archiveName;
    private String fileSortName;
    private int zdStatus;
    private String insertDeptId;
    private int start;
    private String insertWorkerName;
    private int archiveLevel;
    private int fileArchiveId;
    private String archiveReqStr;
    private String number;
    private String archiveRequest;
    private String archivePath;
    private String archiveLevelStr;
    private int pageNo;
    private int id;
    private int totalRecord;
    private long updateDate;
    /**
     * Carried in the parcel as a single byte rather than as a boolean; see writeToParcel and the
     * Parcel constructor.
     */
    private boolean sureGroup;
    private String rdStatusStr;
    private int rdStatus;
    private int workerId;

    public void setFileSortId(int fileSortId) {
        this.fileSortId = fileSortId;
    }

    public void setInsertDeptName(String insertDeptName) {
        this.insertDeptName = insertDeptName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setZdStatusStr(String zdStatusStr) {
        this.zdStatusStr = zdStatusStr;
    }

    public void setArchiveId(int archiveId) {
        this.archiveId = archiveId;
    }

    public void setInsertWorkerId(String insertWorkerId) {
        this.insertWorkerId = insertWorkerId;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFileMainId(int fileMainId) {
        this.fileMainId = fileMainId;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public void setFileSortName(String fileSortName) {
        this.fileSortName = fileSortName;
    }

    public void setZdStatus(int zdStatus) {
        this.zdStatus = zdStatus;
    }

    public void setInsertDeptId(String insertDeptId) {
        this.insertDeptId = insertDeptId;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setInsertWorkerName(String insertWorkerName) {
        this.insertWorkerName = insertWorkerName;
    }

    public void setArchiveLevel(int archiveLevel) {
        this.archiveLevel = archiveLevel;
    }

    public void setFileArchiveId(int fileArchiveId) {
        this.fileArchiveId = fileArchiveId;
    }

    public void setArchiveReqStr(String archiveReqStr) {
        this.archiveReqStr = archiveReqStr;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setArchiveRequest(String archiveRequest) {
        this.archiveRequest = archiveRequest;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public void setArchiveLevelStr(String archiveLevelStr) {
        this.archiveLevelStr = archiveLevelStr;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setSureGroup(boolean sureGroup) {
        this.sureGroup = sureGroup;
    }

    public void setRdStatusStr(String rdStatusStr) {
        this.rdStatusStr = rdStatusStr;
    }

    public void setRdStatus(int rdStatus) {
        this.rdStatus = rdStatus;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public int getFileSortId() {
        return fileSortId;
    }

    public String getInsertDeptName() {
        return insertDeptName;
    }

    public int getStatus() {
        return status;
    }

    public String getZdStatusStr() {
        return zdStatusStr;
    }

    public int getArchiveId() {
        return archiveId;
    }

    public String getInsertWorkerId() {
        return insertWorkerId;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getFileMainId() {
        return fileMainId;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public String getFileSortName() {
        return fileSortName;
    }

    public int getZdStatus() {
        return zdStatus;
    }

    public String getInsertDeptId() {
        return insertDeptId;
    }

    public int getStart() {
        return start;
    }

    public String getInsertWorkerName() {
        return insertWorkerName;
    }

    public int getArchiveLevel() {
        return archiveLevel;
    }

    public int getFileArchiveId() {
        return fileArchiveId;
    }

    public String getArchiveReqStr() {
        return archiveReqStr;
    }

    public String getNumber() {
        return number;
    }

    public String getArchiveRequest() {
        return archiveRequest;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getArchivePath() {
        return archivePath;
    }

    public String getArchiveLevelStr() {
        return archiveLevelStr;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getId() {
        return id;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isSureGroup() {
        return sureGroup;
    }

    public String getRdStatusStr() {
        return rdStatusStr;
    }

    public int getRdStatus() {
        return rdStatus;
    }

    public int getWorkerId() {
        return workerId;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never reported for this bean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 32 fields one after another and ignores flags. Null String fields are allowed,
     * because Parcel.writeString accepts null and readString hands it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileSortId);
        dest.writeString(this.insertDeptName);
        dest.writeInt(this.status);
        dest.writeString(this.zdStatusStr);
        dest.writeInt(this.archiveId);
        dest.writeString(this.insertWorkerId);
        // Dates go out with writeLong and must be read back with readLong. Using readInt would
        // consume only part of the value and misalign every later field.
        dest.writeLong(this.insertDate);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.fileMainId);
        dest.writeString(this.archiveName);
        dest.writeString(this.fileSortName);
        dest.writeInt(this.zdStatus);
        dest.writeString(this.insertDeptId);
        dest.writeInt(this.start);
        dest.writeString(this.insertWorkerName);
        dest.writeInt(this.archiveLevel);
        dest.writeInt(this.fileArchiveId);
        dest.writeString(this.archiveReqStr);
        dest.writeString(this.number);
        dest.writeString(this.archiveRequest);
        dest.writeString(this.remarks);
        dest.writeString(this.archivePath);
        dest.writeString(this.archiveLevelStr);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.id);
        dest.writeInt(this.totalRecord);
        dest.writeLong(this.updateDate);
        // true is written as byte 1 and false as 0. The constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.sureGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.rdStatusStr);
        dest.writeInt(this.rdStatus);
        dest.writeInt(this.workerId);
    }

    /**
     * Leaves every field at its Java default: 0 for ints and longs, false for sureGroup, null for
     * Strings. Those defaults are what get parceled for any field no setter touched.
     */
    public DealDataBean() {
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them, pairing each writeInt,
     * writeLong, writeString or writeByte with the matching read. If an entry were added, removed
     * or moved on only one side, every later field would come from the wrong slot. For instance,
     * insertDeptName would be read from where status was written.
     */
    protected DealDataBean(Parcel in) {
        this.fileSortId = in.readInt();
        this.insertDeptName = in.readString();
        this.status = in.readInt();
        this.zdStatusStr = in.readString();
        this.archiveId = in.readInt();
        this.insertWorkerId = in.readString();
        this.insertDate = in.readLong();
        this.totalPage = in.readInt();
        this.pageSize = in.readInt();
        this.fileMainId = in.readInt();
        this.archiveName = in.readString();
        this.fileSortName = in.readString();
        this.zdStatus = in.readInt();
        this.insertDeptId = in.readString();
        this.start = in.readInt();
        this.insertWorkerName = in.readString();
        this.archiveLevel = in.readInt();
        this.fileArchiveId = in.readInt();
        this.archiveReqStr = in.readString();
        this.number = in.readString();
        this.archiveRequest = in.readString();
        this.remarks = in.readString();
        this.archivePath = in.readString();
        this.archiveLevelStr = in.readString();
        this.pageNo = in.readInt();
        this.id = in.readInt();
        this.totalRecord = in.readInt();
        this.updateDate = in.readLong();
        this.sureGroup = in.readByte() != 0;
        this.rdStatusStr = in.readString();
        this.rdStatus = in.readInt();
        this.workerId = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<DealDataBean> CREATOR = new Creator<DealDataBean>() {
        @Override
        public DealDataBean createFromParcel(Parcel source) {
            return new DealDataBean(source);
        }

        // Allocates an array of the requested length that holds only nulls; it creates no beans.
        @Override
        public DealDataBean[] newArray(int size) {
            return new DealDataBean[size];
        }
    };
}
