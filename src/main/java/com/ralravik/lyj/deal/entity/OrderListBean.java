/*
 * Holds one order list entry and makes it Parcelable, so Android can pass it between components
 * inside a Bundle or Intent. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds an instance through the protected Parcel constructor, which reads them back in exactly
 * that order and with the same types. The remaining methods are plain getters and setters that
 * each touch a single field.
 */
package com.ralravik.lyj.deal.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListBean implements Parcelable {
    private int ktsl;
    private String wyMc;
    private String fhId;
    private int cjlx;
    private String dgId;
    private String fhMc;
    private String lpMc;
    private int version;
    private String picPath;
    private String id;
    /**
     * cjrq and cjrqStr are stored and parcelled separately, and nothing here derives one from the
     * other.
     */
    private long cjrq;
    private String currYwjd;
    private String cjrqStr;
    private String gzdh;
    private String dgMc;
    private String lpId;
    private int wssl;
    private float cjj;
    private float jzmj;
    private int cfsl;
    private int jyzt;
    private Integer ywjd;
    private int fjsl;
    private String cityId;

    public void setKtsl(int ktsl) {
        this.ktsl = ktsl;
    }

    public void setWyMc(String wyMc) {
        this.wyMc = wyMc;
    }

    public void setFhId(String fhId) {
        this.fhId = fhId;
    }

    public void setCjlx(int cjlx) {
        this.cjlx = cjlx;
    }

    public void setDgId(String dgId) {
        this.dgId = dgId;
    }

    public void setFhMc(String fhMc) {
        this.fhMc = fhMc;
    }

    public void setLpMc(String lpMc) {
        this.lpMc = lpMc;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCjrq(long cjrq) {
        this.cjrq = cjrq;
    }

    public void setCurrYwjd(String currYwjd) {
        this.currYwjd = currYwjd;
    }

    public void setCjrqStr(String cjrqStr) {
        this.cjrqStr = cjrqStr;
    }

    public void setGzdh(String gzdh) {
        this.gzdh = gzdh;
    }

    public void setDgMc(String dgMc) {
        this.dgMc = dgMc;
    }

    public void setLpId(String lpId) {
        this.lpId = lpId;
    }

    public void setWssl(int wssl) {
        this.wssl = wssl;
    }

    public void setCjj(float cjj) {
        this.cjj = cjj;
    }

    public void setJzmj(float jzmj) {
        this.jzmj = jzmj;
    }

    public void setCfsl(int cfsl) {
        this.cfsl = cfsl;
    }

    public void setJyzt(int jyzt) {
        this.jyzt = jyzt;
    }

    public void setYwjd(Integer ywjd) {
        this.ywjd = ywjd;
    }

    public void setFjsl(int fjsl) {
        this.fjsl = fjsl;
    }

    public int getKtsl() {
        return ktsl;
    }

    public String getWyMc() {
        return wyMc;
    }

    public String getFhId() {
        return fhId;
    }

    public int getCjlx() {
        return cjlx;
    }

    public String getDgId() {
        return dgId;
    }

    public String getFhMc() {
        return fhMc;
    }

    public String getLpMc() {
        return lpMc;
    }

    public int getVersion() {
        return version;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getId() {
        return id;
    }

    public long getCjrq() {
        return cjrq;
    }

    public String getCurrYwjd() {
        return currYwjd;
    }

    public String getCjrqStr() {
        return cjrqStr;
    }

    public String getGzdh() {
        return gzdh;
    }

    public String getDgMc() {
        return dgMc;
    }

    public String getLpId() {
        return lpId;
    }

    public int getWssl() {
        return wssl;
    }

    public float getCjj() {
        return cjj;
    }

    public float getJzmj() {
        return jzmj;
    }

    public int getCfsl() {
        return cfsl;
    }

    public int getJyzt() {
        return jyzt;
    }

    public Integer getYwjd() {
        return ywjd;
    }

    public int getFjsl() {
        return fjsl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }


    /**
     * Android looks up this public static CREATOR field by name to unmarshal the class;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel source) {
            return new OrderListBean(source);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };

    /**
     * Leaves every field at its default, zero for numbers and null for Strings and for ywjd, for
     * code that fills the bean through setters.
     */
    public OrderListBean() {

    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void OrderListBean() {

    }

    /**
     * The write order here is the wire format. The Parcel constructor must read the same types in
     * the same sequence, so adding, removing or reordering a field means changing both methods
     * together; otherwise every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ktsl);
        dest.writeString(this.wyMc);
        dest.writeString(this.fhId);
        dest.writeInt(this.cjlx);
        dest.writeString(this.dgId);
        dest.writeString(this.fhMc);
        dest.writeString(this.lpMc);
        dest.writeInt(this.version);
        dest.writeString(this.picPath);
        dest.writeString(this.id);
        dest.writeLong(this.cjrq);
        dest.writeString(this.currYwjd);
        dest.writeString(this.cjrqStr);
        dest.writeString(this.gzdh);
        dest.writeString(this.dgMc);
        dest.writeString(this.lpId);
        dest.writeInt(this.wssl);
        dest.writeFloat(this.cjj);
        dest.writeFloat(this.jzmj);
        dest.writeInt(this.cfsl);
        dest.writeInt(this.jyzt);
        // ywjd is a nullable Integer, so it goes through writeValue, which records a type tag
        // ahead of the value and keeps null distinct from 0; writeInt would throw on null when
        // unboxing.
        dest.writeValue(this.ywjd);
        dest.writeInt(this.fjsl);
        dest.writeString(this.cityId);
    }

    /**
     * Reached through CREATOR.createFromParcel; it assumes the parcel is positioned at the start
     * of data written by writeToParcel.
     */
    protected OrderListBean(Parcel in) {
        this.ktsl = in.readInt();
        this.wyMc = in.readString();
        this.fhId = in.readString();
        this.cjlx = in.readInt();
        this.dgId = in.readString();
        this.fhMc = in.readString();
        this.lpMc = in.readString();
        this.version = in.readInt();
        this.picPath = in.readString();
        this.id = in.readString();
        this.cjrq = in.readLong();
        this.currYwjd = in.readString();
        this.cjrqStr = in.readString();
        this.gzdh = in.readString();
        this.dgMc = in.readString();
        this.lpId = in.readString();
        this.wssl = in.readInt();
        this.cjj = in.readFloat();
        this.jzmj = in.readFloat();
        this.cfsl = in.readInt();
        this.jyzt = in.readInt();
        // readValue needs a ClassLoader and returns Object, so the result is cast back to Integer;
        // a null written earlier comes back as null.
        this.ywjd = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fjsl = in.readInt();
        this.cityId = in.readString();
    }
}
