/*
 * Bundles the home screen configuration and supports both Parcelable and Java serialization. It
 * holds banner lists, button lists, a price block, an info list and six String-to-String switch
 * maps. writeToParcel writes the single objects and typed lists through their own Parcelable
 * types. It then encodes each switch map by hand as a count followed by alternating key and value
 * strings. The protected Parcel constructor, reached through CREATOR, reads everything back in the
 * same sequence and rebuilds each map as a new HashMap. The private fields are reached through
 * getters and setters that return and store the given references.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页信息
 */

public class NewHomeInfoEntity implements Parcelable, Serializable {

    private List<HomeBannerEntity> head;
    private List<HomeBannerEntity> qdgg;
    private List<ButtonsEntity> buttons;
    private List<ButtonsEntity> grZxListButtons;

    private List<HomeBannerEntity> esfBanner;
    private List<HomeBannerEntity> xqBanner;
    private List<HomeBannerEntity> zfBanner;
    private List<HomeBannerEntity> xfBanner;
    private HomeBannerEntity advertisement;
    private HomeHousePriceEntity housePrice;
    private List<HomeZiXunEntity> zxInfoList;
    /** zf列表开关 */
    private Map<String,String> zfListSwitchs;
    /**
     * The switch maps are not Parcelable types, so writeToParcel and the Parcel constructor encode
     * them by hand. writeToParcel calls size() on each of the six maps, so each one must be
     * non-null before the object is parcelled.
     */
    private Map<String,String> esfListSwitchs;
    private Map<String,String> xfListSwitchs;
    private Map<String,String> xqListSwitchs;
    private Map<String, String> searchListSwitchs;
    private Map<String, String> homePageSwitchs;
    private List<ButtonsEntity> zfListButtons;
    private List<ButtonsEntity> esfListButtons;
    private List<ButtonsEntity> xfListButtons;

    /**
     * Like every getter here, this returns the stored reference rather than a copy, so a caller
     * that modifies the map changes this object's state.
     */
    public Map<String, String> getHomePageSwitchs() {
        return homePageSwitchs;
    }

    public void setHomePageSwitchs(Map<String, String> homePageSwitchs) {
        this.homePageSwitchs = homePageSwitchs;
    }

    public List<HomeZiXunEntity> getZxInfoList() {
        return zxInfoList;
    }

    public void setZxInfoList(List<HomeZiXunEntity> zxInfoList) {
        this.zxInfoList = zxInfoList;
    }

    public HomeHousePriceEntity getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(HomeHousePriceEntity housePrice) {
        this.housePrice = housePrice;
    }

    public HomeBannerEntity getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(HomeBannerEntity advertisement) {
        this.advertisement = advertisement;
    }

    public List<HomeBannerEntity> getHead() {
        return head;
    }

    public void setHead(List<HomeBannerEntity> head) {
        this.head = head;
    }

    public List<HomeBannerEntity> getQdgg() {
        return qdgg;
    }

    public void setQdgg(List<HomeBannerEntity> qdgg) {
        this.qdgg = qdgg;
    }

    public List<ButtonsEntity> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsEntity> buttons) {
        this.buttons = buttons;
    }

    public List<HomeBannerEntity> getEsfBanner() {
        return esfBanner;
    }

    public void setEsfBanner(List<HomeBannerEntity> esfBanner) {
        this.esfBanner = esfBanner;
    }

    public List<HomeBannerEntity> getXqBanner() {
        return xqBanner;
    }

    public void setXqBanner(List<HomeBannerEntity> xqBanner) {
        this.xqBanner = xqBanner;
    }

    public List<HomeBannerEntity> getZfBanner() {
        return zfBanner;
    }

    public void setZfBanner(List<HomeBannerEntity> zfBanner) {
        this.zfBanner = zfBanner;
    }

    public List<HomeBannerEntity> getXfBanner() {
        return xfBanner;
    }

    public void setXfBanner(List<HomeBannerEntity> xfBanner) {
        this.xfBanner = xfBanner;
    }

    public Map<String, String> getZfListSwitchs() {
        return zfListSwitchs;
    }

    public void setZfListSwitchs(Map<String, String> zfListSwitchs) {
        this.zfListSwitchs = zfListSwitchs;
    }

    public Map<String, String> getEsfListSwitchs() {
        return esfListSwitchs;
    }

    public void setEsfListSwitchs(Map<String, String> esfListSwitchs) {
        this.esfListSwitchs = esfListSwitchs;
    }

    public Map<String, String> getXfListSwitchs() {
        return xfListSwitchs;
    }

    public void setXfListSwitchs(Map<String, String> xfListSwitchs) {
        this.xfListSwitchs = xfListSwitchs;
    }

    public Map<String, String> getXqListSwitchs() {
        return xqListSwitchs;
    }

    public void setXqListSwitchs(Map<String, String> xqListSwitchs) {
        this.xqListSwitchs = xqListSwitchs;
    }

    public Map<String, String> getSearchListSwitchs() {
        return searchListSwitchs;
    }

    public void setSearchListSwitchs(Map<String, String> searchListSwitchs) {
        this.searchListSwitchs = searchListSwitchs;
    }

    public List<ButtonsEntity> getZfListButtons() {
        return zfListButtons;
    }

    public void setZfListButtons(List<ButtonsEntity> zfListButtons) {
        this.zfListButtons = zfListButtons;
    }

    public List<ButtonsEntity> getEsfListButtons() {
        return esfListButtons;
    }

    public void setEsfListButtons(List<ButtonsEntity> esfListButtons) {
        this.esfListButtons = esfListButtons;
    }

    public List<ButtonsEntity> getXfListButtons() {
        return xfListButtons;
    }

    public void setXfListButtons(List<ButtonsEntity> xfListButtons) {
        this.xfListButtons = xfListButtons;
    }

    public List<ButtonsEntity> getGrZxListButtons() {
        return grZxListButtons;
    }

    public void setGrZxListButtons(List<ButtonsEntity> grZxListButtons) {
        this.grZxListButtons = grZxListButtons;
    }

    /**
     * Leaves every list and map null; all six switch maps must be set before writeToParcel is
     * called.
     */
    public NewHomeInfoEntity() {
    }

    @Override
    public int describeContents() {
        // Zero declares that none of the contents carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence starts with advertisement, not with head as the fields are declared, and
        // the Parcel constructor follows this write order; reordering either side shifts every
        // later value.
        dest.writeParcelable(this.advertisement, flags);
        // A null typed list is written as length -1 and comes back null, while an empty list comes
        // back as an empty list.
        dest.writeTypedList(this.head);
        dest.writeTypedList(this.qdgg);
        dest.writeTypedList(this.buttons);
        dest.writeTypedList(this.grZxListButtons);
        dest.writeTypedList(this.esfBanner);
        dest.writeTypedList(this.xqBanner);
        dest.writeTypedList(this.zfBanner);
        dest.writeTypedList(this.xfBanner);
        dest.writeParcelable(this.housePrice, flags);
        dest.writeTypedList(this.zxInfoList);
        // each switch map is written as its size followed by key/value pairs
        dest.writeInt(this.zfListSwitchs.size());
        // Each entry adds two strings, so a map with 2 entries takes one int and then four
        // strings: key1, value1, key2, value2. HashMap iteration order is not fixed, but each key
        // stays next to its value, so the rebuilt map holds the same entries.
        for (Map.Entry<String, String> entry : this.zfListSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.esfListSwitchs.size());
        for (Map.Entry<String, String> entry : this.esfListSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.xfListSwitchs.size());
        for (Map.Entry<String, String> entry : this.xfListSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.xqListSwitchs.size());
        for (Map.Entry<String, String> entry : this.xqListSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.searchListSwitchs.size());
        for (Map.Entry<String, String> entry : this.searchListSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // homePageSwitchs is the last map written; the three button lists that follow are read in
        // the same order after it.
        dest.writeInt(this.homePageSwitchs.size());
        for (Map.Entry<String, String> entry : this.homePageSwitchs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeTypedList(this.zfListButtons);
        dest.writeTypedList(this.esfListButtons);
        dest.writeTypedList(this.xfListButtons);
    }

    /**
     * Rebuilds an instance from data laid out by writeToParcel, reading each value at the position
     * where it was written.
     */
    protected NewHomeInfoEntity(Parcel in) {
        this.advertisement = in.readParcelable(HomeBannerEntity.class.getClassLoader());
        this.head = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.qdgg = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.buttons = in.createTypedArrayList(ButtonsEntity.CREATOR);
        this.grZxListButtons = in.createTypedArrayList(ButtonsEntity.CREATOR);
        this.esfBanner = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.xqBanner = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.zfBanner = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.xfBanner = in.createTypedArrayList(HomeBannerEntity.CREATOR);
        this.housePrice = in.readParcelable(HomeHousePriceEntity.class.getClassLoader());
        this.zxInfoList = in.createTypedArrayList(HomeZiXunEntity.CREATOR);
        // The count read first tells the loop how many key/value pairs follow; a map written with
        // 0 entries reads back as an empty HashMap, never as null.
        int zfListSwitchsSize = in.readInt();
        // The count serves only as the initial capacity; the loop decides the contents.
        this.zfListSwitchs = new HashMap<String, String>(zfListSwitchsSize);
        for (int i = 0; i < zfListSwitchsSize; i++) {
            // The key is read before the value, matching the write loop; swapping the two reads
            // would store values as keys.
            String key = in.readString();
            String value = in.readString();
            this.zfListSwitchs.put(key, value);
        }
        int esfListSwitchsSize = in.readInt();
        this.esfListSwitchs = new HashMap<String, String>(esfListSwitchsSize);
        for (int i = 0; i < esfListSwitchsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.esfListSwitchs.put(key, value);
        }
        int xfListSwitchsSize = in.readInt();
        this.xfListSwitchs = new HashMap<String, String>(xfListSwitchsSize);
        for (int i = 0; i < xfListSwitchsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.xfListSwitchs.put(key, value);
        }
        int xqListSwitchsSize = in.readInt();
        this.xqListSwitchs = new HashMap<String, String>(xqListSwitchsSize);
        for (int i = 0; i < xqListSwitchsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.xqListSwitchs.put(key, value);
        }
        int searchListSwitchsSize = in.readInt();
        this.searchListSwitchs = new HashMap<String, String>(searchListSwitchsSize);
        for (int i = 0; i < searchListSwitchsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.searchListSwitchs.put(key, value);
        }
        int homePageSwitchsSize = in.readInt();
        this.homePageSwitchs = new HashMap<String, String>(homePageSwitchsSize);
        for (int i = 0; i < homePageSwitchsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.homePageSwitchs.put(key, value);
        }
        // The three button lists come last, after all six maps, mirroring the end of
        // writeToParcel.
        this.zfListButtons = in.createTypedArrayList(ButtonsEntity.CREATOR);
        this.esfListButtons = in.createTypedArrayList(ButtonsEntity.CREATOR);
        this.xfListButtons = in.createTypedArrayList(ButtonsEntity.CREATOR);
    }

    /**
     * Android looks up this static field to rebuild NewHomeInfoEntity instances, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<NewHomeInfoEntity> CREATOR = new Creator<NewHomeInfoEntity>() {
        @Override
        public NewHomeInfoEntity createFromParcel(Parcel source) {
            return new NewHomeInfoEntity(source);
        }

        @Override
        public NewHomeInfoEntity[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the caller fills it.
            return new NewHomeInfoEntity[size];
        }
    };
}
