/*
 * Parcelable container pairing one OrderListBean (cjInfo) with a bean-owned ArrayList of
 * DealProgressBean entries, plus six public String fields prefixed curr. Only cjInfo and
 * resultList go through writeToParcel. The Parcel constructor reads those two back in the same
 * order, using OrderListBean's class loader for the first and DealProgressBean.CREATOR for each
 * list element.
 */
package com.ralravik.lyj.deal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DealProgressAllBean implements Parcelable {

    private OrderListBean cjInfo;

    public OrderListBean getCjInfo() {
        return cjInfo;
    }

    public void setCjInfo(OrderListBean cjInfo) {
        this.cjInfo = cjInfo;
    }

    /**
     * Starts as an empty list owned by the bean; setResultList fills this same instance rather
     * than replacing it.
     */
    private ArrayList<DealProgressBean> resultList = new ArrayList<>();
    
    public ArrayList<DealProgressBean> getResultList() {
        return resultList;
    }

    /**
     * Copies the elements in instead of keeping the caller's list, so later changes to that list
     * are not seen here. A null argument leaves the current contents; for example, three stored
     * entries remain after setResultList(null).
     */
    public void setResultList(ArrayList<DealProgressBean> resultList) {
        if (resultList != null) {
            this.resultList.clear();
            this.resultList.addAll(resultList);
        }
    }

    public String currYwjdKeyName;
    public String currBlrId;
    public String currBlrName;
    public String currBlrDeptId;
    public String currBlrDeptName;
    public String currYwjdTaskKey;

    public DealProgressAllBean(){
        
    }
    /**
     * Clears the reference itself, so getResultList returns null afterwards.
     */
    public void destroyData() {
        resultList = null;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cjInfo first and the list second, and the constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cjInfo, 0);
        dest.writeTypedList(this.resultList);
    }

    /**
     * The list built from the parcel replaces the empty list from the field initializer.
     */
    protected DealProgressAllBean(Parcel in) {
        this.cjInfo =  in.readParcelable(OrderListBean.class.getClassLoader()
        );
        this.resultList = in.createTypedArrayList(DealProgressBean.CREATOR);
    }

    public static final Creator<DealProgressAllBean> CREATOR = new Creator<DealProgressAllBean>() {
        @Override
        public DealProgressAllBean createFromParcel(Parcel source) {
            return new DealProgressAllBean(source);
        }

        @Override
        public DealProgressAllBean[] newArray(int size) {
            return new DealProgressAllBean[size];
        }
    };
}
