/*
 * Describes one house listing card, with private fields behind getters and setters, and makes it
 * Parcelable. writeToParcel and the protected constructor handle the seventeen int, double and
 * String fields in declaration order, then addType last through writeValue and readValue, because
 * it is a nullable Integer. The setters assign without checks, so every value, including a null
 * String, is parcelled exactly as it was set.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseInfoVoBean implements Parcelable {
    /**
     * id : 16872856
     * fhId : 16872856
     * type : 1
     * title : 家居齐全 三房两厅双卫 南北精装修通透户型
     * room : 3
     * hall : 2
     * salePrice : 511.5
     * buildArea : 105
     * frontUrl :
     * dicId : 0
     * dicName : null
     * houseStatus : 1
     * orderFlag : 0
     * name : 去看房
     * avgPrice : 1
     * districtName : 1
     * imageUrl : 1
     */

    private int id;
    /**
     * fhId is stored separately from id, even where the sample shows the same number in both, and
     * each is parcelled on its own.
     */
    private int fhId;
    private int type;
    private String title;
    private int room;
    private int hall;
    /**
     * salePrice, buildArea and avgPrice are doubles, so values such as 511.5 keep their fraction
     * through parcelling.
     */
    private double salePrice;
    private double buildArea;
    private String frontUrl;
    private int dicId;
    /**
     * dicName may be null, as in the sample. writeString accepts null and readString gives null
     * back.
     */
    private String dicName;
    private int houseStatus;
    private int orderFlag;
    private String name;
    private double avgPrice;
    private String districtName;
    private String imageUrl;
    /**
     * 新房列表 现房/期房，租房 整租/合租
     */
    private Integer addType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFhId() {
        return fhId;
    }

    public void setFhId(int fhId) {
        this.fhId = fhId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(double buildArea) {
        this.buildArea = buildArea;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public int getDicId() {
        return dicId;
    }

    public void setDicId(int dicId) {
        this.dicId = dicId;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Unlike the int getters, which return 0 when unset, this can return null, so callers must not
     * unbox it without a null check.
     */
    public Integer getAddType() {
        return addType;
    }

    /**
     * Accepts null; a null addType is preserved through parcelling by writeValue.
     */
    public void setAddType(Integer addType) {
        this.addType = addType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seventeen plain fields go out in declaration order; the constructor reads them in
        // the same order and with the same types.
        dest.writeInt(this.id);
        dest.writeInt(this.fhId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.room);
        dest.writeInt(this.hall);
        dest.writeDouble(this.salePrice);
        dest.writeDouble(this.buildArea);
        dest.writeString(this.frontUrl);
        dest.writeInt(this.dicId);
        dest.writeString(this.dicName);
        dest.writeInt(this.houseStatus);
        dest.writeInt(this.orderFlag);
        dest.writeString(this.name);
        dest.writeDouble(this.avgPrice);
        dest.writeString(this.districtName);
        dest.writeString(this.imageUrl);
        // writeValue writes a type marker before the value, so null survives the round trip.
        // writeInt cannot represent null, and unboxing a null addType into it would throw.
        dest.writeValue(this.addType);
    }

    public HouseInfoVoBean() {
    }

    /**
     * Reads in the exact write order. The last read must stay readValue to match the writeValue
     * above.
     */
    protected HouseInfoVoBean(Parcel in) {
        this.id = in.readInt();
        this.fhId = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.room = in.readInt();
        this.hall = in.readInt();
        this.salePrice = in.readDouble();
        this.buildArea = in.readDouble();
        this.frontUrl = in.readString();
        this.dicId = in.readInt();
        this.dicName = in.readString();
        this.houseStatus = in.readInt();
        this.orderFlag = in.readInt();
        this.name = in.readString();
        this.avgPrice = in.readDouble();
        this.districtName = in.readString();
        this.imageUrl = in.readString();
        // readValue returns whatever was written. For example, an addType of 2 comes back as
        // Integer 2, and null comes back as null, so the cast never has to unbox.
        this.addType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The public static final CREATOR is the platform's entry point for rebuilding this type.
     */
    public static final Creator<HouseInfoVoBean> CREATOR = new Creator<HouseInfoVoBean>() {
        @Override
        public HouseInfoVoBean createFromParcel(Parcel source) {
            return new HouseInfoVoBean(source);
        }

        @Override
        public HouseInfoVoBean[] newArray(int size) {
            return new HouseInfoVoBean[size];
        }
    };
}
