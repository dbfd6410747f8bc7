/*
 * Holds six values, three ints and three strings, and moves them through a Parcel. writeToParcel
 * and the protected constructor, reached via CREATOR, handle them in one shared order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户怕进行IM之间的跟踪数据统计数据
 */
public class IMBigDataEntity implements Parcelable {
    public static final int MSM_LIST_TO_CHAT = 1;//消息列表到聊天
    public static final int DETAILS_TO_CHAT = 2;//详情到聊天

    public int mdType = 0;//页面类型
    public int type = 0;//进入IM的操作路径

    /**
     * These strings default to empty text rather than null, but only objects made by the no-arg
     * constructor keep these defaults.
     */
    public String orderId = "";//订单ID

    public String orderType = "";//订单类型  租房为1,二手房为2,新房为3,小区为4

    public String dicId = "";// 线索方式

    public int fId;

    public IMBigDataEntity() {

    }

    /**
     * Reads mdType, then fId, then type. fId is parcelled second although it is declared last,
     * because the order follows writeToParcel, not the declarations.
     */
    protected IMBigDataEntity(Parcel in) {
        this.mdType = in.readInt();
        this.fId = in.readInt();
        this.type = in.readInt();
        this.orderId = in.readString();
        this.orderType = in.readString();
        this.dicId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mdType);
        dest.writeInt(this.fId);
        dest.writeInt(this.type);
        dest.writeString(this.orderId);
        dest.writeString(this.orderType);
        dest.writeString(this.dicId);
    }

    public static final Creator<IMBigDataEntity> CREATOR = new Creator<IMBigDataEntity>() {
        @Override
        public IMBigDataEntity createFromParcel(Parcel source) {
            return new IMBigDataEntity(source);
        }

        @Override
        public IMBigDataEntity[] newArray(int size) {
            return new IMBigDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
