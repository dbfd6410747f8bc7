/*
 * Represents one tag from the basic house-search response. It can be shown in the tag filter
 * widget and passed through a Parcel. Parcelling writes name, value and valueStr in that order,
 * and the protected constructor reads them back the same way.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

/**
 * 找房基础接口返回标签列表的对应entity
 */

public class FindHouseTagEntity implements ITagFilterLabelViewData, Parcelable {

    /**
     * name : 价格
     * value : 25
     * valueStr : 100-200万
     */

    public String name;
    /**
     * value is the numeric form and valueStr the text form, for example 25 and 100-200万 in the
     * sample; both are stored as given.
     */
    public int value;
    public String valueStr;

    public FindHouseTagEntity() {
    }

    public FindHouseTagEntity(String name, int value, String valueStr) {
        this.name = name;
        this.value = value;
        this.valueStr = valueStr;
    }

    @Override
    public String getTagFilterLabelViewText() {
        // The filter label text is name exactly as stored, null included.
        return name;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        return !TextUtils.isEmpty(name) ? name : String.valueOf(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, name, value, valueStr, is what the Parcel constructor reads. value is an
        // int, so it needs readInt at the second position.
        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeString(this.valueStr);
    }

    protected FindHouseTagEntity(Parcel in) {
        this.name = in.readString();
        this.value = in.readInt();
        this.valueStr = in.readString();
    }

    /**
     * The public static final CREATOR is required by Parcelable for the platform to rebuild this
     * type.
     */
    public static final Creator<FindHouseTagEntity> CREATOR = new Creator<FindHouseTagEntity>() {
        @Override
        public FindHouseTagEntity createFromParcel(Parcel source) {
            return new FindHouseTagEntity(source);
        }

        @Override
        public FindHouseTagEntity[] newArray(int size) {
            return new FindHouseTagEntity[size];
        }
    };
}
