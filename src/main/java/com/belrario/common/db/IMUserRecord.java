/*
 * Holds one agent record that is both a database row, through IMUserRecordDao and the
 * thirteen-argument constructor, and an Android Parcelable that can be passed between components
 * in a Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel keeps no field names. CREATOR is what Android uses to rebuild an
 * instance.
 */
package com.belrario.common.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Agent known to the chat (table IMUSER_RECORD), one row per work number (workNo).
 */
public class IMUserRecord implements Parcelable {
    /**
     * Boxed so that it can be null before the record is stored; the DAO fills it with the row id
     * after insert.
     */
    private Long id;
    private String workNo;
    private String workId;
    private String brokerName;
    private String brokerDepart;
    private String brokerPortrait;
    private String brokerMobile;
    private String workerMainNum;
    private String workerExtNum;
    private String workerMainExtNum;
    private String tagsNew;
    private String agentAllTag;
    private String agentEducationTag;

    public IMUserRecord() {
    }

    public IMUserRecord(Long id, String workNo, String workId, String brokerName, String brokerDepart, String brokerPortrait, String brokerMobile, String workerMainNum, String workerExtNum, String workerMainExtNum, String tagsNew, String agentAllTag, String agentEducationTag) {
        this.id = id;
        this.workNo = workNo;
        this.workId = workId;
        this.brokerName = brokerName;
        this.brokerDepart = brokerDepart;
        this.brokerPortrait = brokerPortrait;
        this.brokerMobile = brokerMobile;
        this.workerMainNum = workerMainNum;
        this.workerExtNum = workerExtNum;
        this.workerMainExtNum = workerMainExtNum;
        this.tagsNew = tagsNew;
        this.agentAllTag = agentAllTag;
        this.agentEducationTag = agentEducationTag;
    }

    /**
     * Shorter form for callers without the two agent tag fields; it delegates to the full
     * constructor with agentAllTag and agentEducationTag set to null.
     */
    public IMUserRecord(Long id, String workNo, String workId, String brokerName, String brokerDepart,
            String brokerPortrait, String brokerMobile, String workerMainNum, String workerExtNum,
            String workerMainExtNum, String tagsNew) {
        this(id, workNo, workId, brokerName, brokerDepart, brokerPortrait, brokerMobile, workerMainNum,
                workerExtNum, workerMainExtNum, tagsNew, null, null);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerDepart() {
        return brokerDepart;
    }

    public void setBrokerDepart(String brokerDepart) {
        this.brokerDepart = brokerDepart;
    }

    public String getBrokerPortrait() {
        return brokerPortrait;
    }

    public void setBrokerPortrait(String brokerPortrait) {
        this.brokerPortrait = brokerPortrait;
    }

    public String getBrokerMobile() {
        return brokerMobile;
    }

    public void setBrokerMobile(String brokerMobile) {
        this.brokerMobile = brokerMobile;
    }

    public String getWorkerMainNum() {
        return workerMainNum;
    }

    public void setWorkerMainNum(String workerMainNum) {
        this.workerMainNum = workerMainNum;
    }

    public String getWorkerExtNum() {
        return workerExtNum;
    }

    public void setWorkerExtNum(String workerExtNum) {
        this.workerExtNum = workerExtNum;
    }

    public String getWorkerMainExtNum() {
        return workerMainExtNum;
    }

    public void setWorkerMainExtNum(String workerMainExtNum) {
        this.workerMainExtNum = workerMainExtNum;
    }

    public String getTagsNew() {
        return tagsNew;
    }

    public void setTagsNew(String tagsNew) {
        this.tagsNew = tagsNew;
    }

    public String getAgentAllTag() {
        return agentAllTag;
    }

    public void setAgentAllTag(String agentAllTag) {
        this.agentAllTag = agentAllTag;
    }

    public String getAgentEducationTag() {
        return agentEducationTag;
    }

    public void setAgentEducationTag(String agentEducationTag) {
        this.agentEducationTag = agentEducationTag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and a Long, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id because it records a type marker, so null survives
        // the round trip; writeString handles null strings as well.
        dest.writeValue(this.id);
        // The order of the writes below must match the reads in IMUserRecord(Parcel), with workNo
        // second and agentEducationTag last; adding a field on only one side shifts every value
        // that follows.
        dest.writeString(this.workNo);
        dest.writeString(this.workId);
        dest.writeString(this.brokerName);
        dest.writeString(this.brokerDepart);
        dest.writeString(this.brokerPortrait);
        dest.writeString(this.brokerMobile);
        dest.writeString(this.workerMainNum);
        dest.writeString(this.workerExtNum);
        dest.writeString(this.workerMainExtNum);
        dest.writeString(this.tagsNew);
        dest.writeString(this.agentAllTag);
        dest.writeString(this.agentEducationTag);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; the cast to Long holds because
     * writeValue stored the id as a Long or as null.
     */
    protected IMUserRecord(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.workNo = in.readString();
        this.workId = in.readString();
        this.brokerName = in.readString();
        this.brokerDepart = in.readString();
        this.brokerPortrait = in.readString();
        this.brokerMobile = in.readString();
        this.workerMainNum = in.readString();
        this.workerExtNum = in.readString();
        this.workerMainExtNum = in.readString();
        this.tagsNew = in.readString();
        this.agentAllTag = in.readString();
        this.agentEducationTag = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate IMUserRecord objects from a
     * Parcel; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<IMUserRecord> CREATOR = new Creator<IMUserRecord>() {
        @Override
        public IMUserRecord createFromParcel(Parcel source) {
            return new IMUserRecord(source);
        }

        @Override
        public IMUserRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when unparcelling arrays.
            return new IMUserRecord[size];
        }
    };
}
