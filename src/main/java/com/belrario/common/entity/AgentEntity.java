/*
 * Parcelable profile of one agent, carrying contact numbers, ratings, counts, tags and display
 * flags between Android components. writeToParcel fixes a byte layout, and two readers decode it:
 * the protected constructor, which CREATOR calls to build a new object, and readFromParcel, which
 * refills an existing one. All three list the 44 fields in the same order, which is not the
 * declaration order. A field added, removed or retyped must change all three at once, or every
 * later field will be read from the wrong position.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgentEntity implements Parcelable {
    public String name;//姓名
    public String portrait;//头像
    public int state;//是否是楼盘置业顾问(0:不是；1:是；2:兼职置业顾问)
    public String mobile;//手机号
    public String workerNo;//真实门店号
    public String workerId;//线上门店号
    public String mainNum;//总机号码
    public String mainExtNum;//总机分机号码
    public String extNum;//个人分机号码
    public double score;//评分
    public int seeCount;//30天看房客户数
    public String tags;//标签（顾客看法文字部分通过,分隔，最多展示3个）
    public String tag;//经纪圈状态(关注/取消)
    public long seeTime;//客户首次来电时间
    public String commentInfo;
    public String commentTitle;
    public int workerYear;//从业年限
    public String entryYear;
    public String servicePersonCount;
    public String serviceArea;
    public int isDz;
    public int isXqExpert;
    public boolean schoolExpert;
    public int historyTotalRecord;//累计为没有小区服务客户数
    public int type;//类型（1：专属置业顾问 2：小区专家）
    public long followDate;
    public String comment;
    public String followFeedId;
    public String storePlace;
    public String dutyName;
    public String desc;
    public boolean isShowAll;
    public String deptName;
    /**
     * The empty-string default holds only for objects made with the no-arg constructor; both
     * Parcel readers assign whatever readString returns, so a null written here comes back as
     * null.
     */
    public String teamId = "";//经纪人的团队ID
    public String teamName = "";//经纪人的团队名称
    public String headTag;//师兄顾问头部标题
    public String autoSendMsgs;
    /**
     * Written with writeTypedList and rebuilt through TagEntity.CREATOR, so each element's own
     * parcel layout travels inside this one.
     */
    public List<TagEntity> allTags;//小区、置业顾问对应所有标签
    public List<String> tagsNew;
    public int highQuality;//卖房优品 1 是 0 否
    public List<String> imageUrls;
    public int showType;//展示样式 0：原有展示；1：视频展示
    public int likeCount;//点赞数
    public String likeStatus;//点赞状态 0：未赞 1：已赞 2：不可见

    public AgentEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.portrait);
        dest.writeInt(this.state);
        dest.writeString(this.mobile);
        dest.writeString(this.workerNo);
        dest.writeString(this.workerId);
        dest.writeString(this.mainNum);
        dest.writeString(this.mainExtNum);
        dest.writeString(this.extNum);
        dest.writeDouble(this.score);
        dest.writeInt(this.seeCount);
        dest.writeString(this.tags);
        dest.writeString(this.tag);
        dest.writeLong(this.seeTime);
        dest.writeString(this.commentInfo);
        dest.writeString(this.commentTitle);
        dest.writeInt(this.workerYear);
        dest.writeString(this.entryYear);
        dest.writeString(this.servicePersonCount);
        dest.writeString(this.serviceArea);
        dest.writeInt(this.isDz);
        dest.writeInt(this.isXqExpert);
        // The boolean travels as one byte, 1 for true and 0 for false; the readers treat any
        // non-zero byte as true.
        dest.writeByte(schoolExpert ? (byte) 1 : (byte) 0);
        dest.writeInt(this.historyTotalRecord);
        dest.writeLong(this.followDate);
        dest.writeString(this.comment);
        dest.writeString(this.followFeedId);
        dest.writeString(this.storePlace);
        // writeStringList accepts null, and createStringArrayList then returns null, so a missing
        // list stays missing rather than becoming empty.
        dest.writeStringList(this.tagsNew);
        dest.writeInt(this.type);
        dest.writeString(this.dutyName);
        dest.writeString(this.desc);
        dest.writeByte(isShowAll ? (byte) 1 : (byte) 0);
        dest.writeString(this.deptName);
        dest.writeString(this.teamId);
        dest.writeString(this.teamName);
        dest.writeTypedList(this.allTags);
        dest.writeString(this.headTag);
        dest.writeString(this.autoSendMsgs);
        dest.writeInt(this.highQuality);
        dest.writeStringList(this.imageUrls);
        // likeCount precedes showType here, the reverse of their declarations; the readers keep
        // this reversed order.
        dest.writeInt(this.likeCount);
        dest.writeInt(this.showType);
        dest.writeString(this.likeStatus);
    }

    /**
     * Refills this existing instance from a Parcel in the same sequence as the protected
     * constructor. It duplicates that constructor line for line, so any change to the layout has
     * to be made in both. It reads from the Parcel's current position, so the caller must have
     * positioned it at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.portrait = source.readString();
        this.state = source.readInt();
        this.mobile = source.readString();
        this.workerNo = source.readString();
        this.workerId = source.readString();
        this.mainNum = source.readString();
        this.mainExtNum = source.readString();
        this.extNum = source.readString();
        this.score = source.readDouble();
        this.seeCount = source.readInt();
        this.tags = source.readString();
        this.tag = source.readString();
        this.seeTime = source.readLong();
        this.commentInfo = source.readString();
        this.commentTitle = source.readString();
        this.workerYear = source.readInt();
        this.entryYear = source.readString();
        this.servicePersonCount = source.readString();
        this.serviceArea = source.readString();
        this.isDz = source.readInt();
        this.isXqExpert = source.readInt();
        // Byte 1 or 0 from writeToParcel; any non-zero value reads as true.
        this.schoolExpert = source.readByte() != 0;
        this.historyTotalRecord = source.readInt();
        this.followDate = source.readLong();
        this.comment = source.readString();
        this.followFeedId = source.readString();
        this.storePlace = source.readString();
        // Read between storePlace and type to mirror the write order; reading it at its
        // declaration position would shift every field after it.
        this.tagsNew = source.createStringArrayList();
        this.type = source.readInt();
        this.dutyName = source.readString();
        this.desc = source.readString();
        this.isShowAll = source.readByte() != 0;
        this.deptName = source.readString();
        this.teamId = source.readString();
        this.teamName = source.readString();
        // TagEntity.CREATOR builds each element; a list written as null comes back null.
        this.allTags = source.createTypedArrayList(TagEntity.CREATOR);
        this.headTag = source.readString();
        this.autoSendMsgs = source.readString();
        this.highQuality = source.readInt();
        this.imageUrls = source.createStringArrayList();
        this.likeCount = source.readInt();
        this.showType = source.readInt();
        this.likeStatus = source.readString();

    }

    /**
     * Reached through CREATOR when the platform unmarshals an AgentEntity; fields are read
     * strictly in writeToParcel's order.
     */
    protected AgentEntity(Parcel in) {
        this.name = in.readString();
        this.portrait = in.readString();
        this.state = in.readInt();
        this.mobile = in.readString();
        this.workerNo = in.readString();
        this.workerId = in.readString();
        this.mainNum = in.readString();
        this.mainExtNum = in.readString();
        this.extNum = in.readString();
        this.score = in.readDouble();
        this.seeCount = in.readInt();
        this.tags = in.readString();
        this.tag = in.readString();
        this.seeTime = in.readLong();
        this.commentInfo = in.readString();
        this.commentTitle = in.readString();
        this.workerYear = in.readInt();
        this.entryYear = in.readString();
        this.servicePersonCount = in.readString();
        this.serviceArea = in.readString();
        this.isDz = in.readInt();
        this.isXqExpert = in.readInt();
        this.schoolExpert = in.readByte() != 0;
        this.historyTotalRecord = in.readInt();
        this.followDate = in.readLong();
        this.comment = in.readString();
        this.followFeedId = in.readString();
        this.storePlace = in.readString();
        this.tagsNew = in.createStringArrayList();
        this.type = in.readInt();
        this.dutyName = in.readString();
        this.desc = in.readString();
        this.isShowAll = in.readByte() != 0;
        this.deptName = in.readString();
        this.teamId = in.readString();
        this.teamName = in.readString();
        this.allTags = in.createTypedArrayList(TagEntity.CREATOR);
        this.headTag = in.readString();
        this.autoSendMsgs = in.readString();
        this.highQuality = in.readInt();
        this.imageUrls = in.createStringArrayList();
        this.likeCount = in.readInt();
        this.showType = in.readInt();
        this.likeStatus = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, not to
     * readFromParcel.
     */
    public static final Creator<AgentEntity> CREATOR = new Creator<AgentEntity>() {
        @Override
        public AgentEntity createFromParcel(Parcel source) {
            return new AgentEntity(source);
        }

        @Override
        public AgentEntity[] newArray(int size) {
            return new AgentEntity[size];
        }
    };
}
