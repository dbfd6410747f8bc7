/*
 * Parcelable record of one agent's profile details and review averages, passed between Android
 * components. writeToParcel writes the 32 fields, and the protected constructor, reached through
 * CREATOR, reads them in identical order. That order follows the declarations except that tagsNew
 * is moved to the very end, so both sides must be edited together.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgentInfoEntity implements Parcelable {

    public String commentInfo;//评价信息

    public String commentTitle;

    public String deptId;//部门ID

    public String deptName;//部门名称

    public long dutyId;//职务ID

    public String dutyName;

    public String extNum;

    public int historyTotalRecord;

    public int isDz;

    public int isXqExpert;

    public double knowAverage;//知识技能平均评价

    public String mainNum;

    public String mainExtNum;

    public String mobile;

    public String name;

    public int pjCount;//置业顾问点评条数

    public String portrait;

    public double profressAverage;//专业度平均评价

    public double score;//置业顾问评价

    public int seeCount;//近30天带看量

    /**
     * A String here, unlike the long seeTime in AgentEntity, so values cannot be copied between
     * the two classes without conversion.
     */
    public String seeTime;

    public String serviceArea;//所在地

    public double serviceAverage;//服务态度

    public int state;//是否是楼盘置业顾问（0：不是；1：是；2：兼职置业顾问）

    public String tag;//如果有此字段，说明该员工是用户关注状态，关注时间

    public String tags;//该员工标签

    public List<String> tagsNew;

    public int thirtyDaySee;//30天带看客户量

    public String workerId;

    public String workerNo;//工号

    public int workerYear;//工作年限

    public String workerYearShow;

    public AgentInfoEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentInfo);
        dest.writeString(commentTitle);
        dest.writeString(deptId);
        dest.writeString(deptName);
        // dutyId is a long, so it occupies a long slot; reading it with readInt would misalign
        // everything after it.
        dest.writeLong(dutyId);
        dest.writeString(dutyName);
        dest.writeString(extNum);
        dest.writeInt(historyTotalRecord);
        dest.writeInt(isDz);
        dest.writeInt(isXqExpert);
        // knowAverage, profressAverage, score and serviceAverage are all doubles and must be read
        // with readDouble.
        dest.writeDouble(knowAverage);
        dest.writeString(mainNum);
        dest.writeString(mainExtNum);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeInt(pjCount);
        dest.writeString(portrait);
        dest.writeDouble(profressAverage);
        dest.writeDouble(score);
        dest.writeInt(seeCount);
        dest.writeString(seeTime);
        dest.writeString(serviceArea);
        dest.writeDouble(serviceAverage);
        dest.writeInt(state);
        dest.writeString(tag);
        dest.writeString(tags);
        dest.writeInt(thirtyDaySee);
        dest.writeString(workerId);
        dest.writeString(workerNo);
        dest.writeInt(workerYear);
        dest.writeString(workerYearShow);
        // Written last, after workerYearShow, even though it is declared between tags and
        // thirtyDaySee; a null list is written as such and read back as null.
        dest.writeStringList(tagsNew);
    }

    /**
     * Invoked through CREATOR; it mirrors writeToParcel field for field and ends with
     * createStringArrayList for tagsNew.
     */
    protected AgentInfoEntity(Parcel in) {
        this.commentInfo = in.readString();
        this.commentTitle = in.readString();
        this.deptId = in.readString();
        this.deptName = in.readString();
        this.dutyId = in.readLong();
        this.dutyName = in.readString();
        this.extNum = in.readString();
        this.historyTotalRecord = in.readInt();
        this.isDz = in.readInt();
        this.isXqExpert = in.readInt();
        this.knowAverage = in.readDouble();
        this.mainNum = in.readString();
        this.mainExtNum = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.pjCount = in.readInt();
        this.portrait = in.readString();
        this.profressAverage = in.readDouble();
        this.score = in.readDouble();
        this.seeCount = in.readInt();
        this.seeTime = in.readString();
        this.serviceArea = in.readString();
        this.serviceAverage = in.readDouble();
        this.state = in.readInt();
        this.tag = in.readString();
        this.tags = in.readString();
        this.thirtyDaySee = in.readInt();
        this.workerId = in.readString();
        this.workerNo = in.readString();
        this.workerYear = in.readInt();
        this.workerYearShow = in.readString();
        this.tagsNew = in.createStringArrayList();
    }

    /**
     * Parcelable entry point: createFromParcel delegates to the protected constructor, and
     * newArray returns an all-null array of the requested size.
     */
    public static final Parcelable.Creator<AgentInfoEntity> CREATOR = new Parcelable.Creator<AgentInfoEntity>() {
        @Override
        public AgentInfoEntity createFromParcel(Parcel source) {
            return new AgentInfoEntity(source);
        }

        @Override
        public AgentInfoEntity[] newArray(int size) {
            return new AgentInfoEntity[size];
        }
    };
}
