/*
 * Parcelable carrier of order, worker and user details passed between screens. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, or values land in the
 * wrong fields.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单投诉建议参数: 看房订单详情带到意见反馈页
 */
public class SuggestionBean implements Parcelable {

    private int orderId;
    private int orderType;
    private String workerId;
    private String workerName;
    private String userId;
    private String userName;
    private String userTel;

    /**
     * No-argument constructor, for building an instance through its setters before parcelling it.
     */
    public SuggestionBean() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is two ints, then five strings from workerId to userTel; any new field must
        // go in at the same position in both this method and the constructor below.
        dest.writeInt(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeString(this.workerId);
        dest.writeString(this.workerName);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userTel);
    }

    /**
     * Reads the fields back in exactly the order they were written; readString returns null for a
     * string that was written as null.
     */
    protected SuggestionBean(Parcel in) {
        this.orderId = in.readInt();
        this.orderType = in.readInt();
        this.workerId = in.readString();
        this.workerName = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userTel = in.readString();
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild the object from a parcel, for
     * example when it reads intent extras.
     */
    public static final Parcelable.Creator<SuggestionBean> CREATOR = new Parcelable.Creator<SuggestionBean>() {
        @Override
        public SuggestionBean createFromParcel(Parcel source) {
            return new SuggestionBean(source);
        }

        @Override
        public SuggestionBean[] newArray(int size) {
            return new SuggestionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
