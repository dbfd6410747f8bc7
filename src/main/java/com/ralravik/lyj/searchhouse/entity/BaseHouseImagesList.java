/*
 * Holds a house's media items; each item is a picture, video, VR view or floor plan entry with its
 * addresses, labels and type codes. The outer list is only Serializable, while each item is both
 * Serializable and Parcelable, so a single item can travel in an Android Parcel. Parcel writing
 * and reading follow one fixed field order, and the photo type travels as its enum ordinal.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.houseinfo.entity.PhotoType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源图片列表
 */
public class BaseHouseImagesList implements Serializable {

    /**
     * Public and null until assigned; callers read and write it directly.
     */
    public ArrayList<BaseHouseImages> images;

    /**
     * 房源图片(图片、视频、VR、户型图)
     */
    public static class BaseHouseImages implements Serializable, Parcelable {
        private String httpsUrl;//图片地址
        private String url;
        private String name;//类型名称
        private String desc;//描述
        private int type;//图片类型
        private String videoUrl;//视频地址
        private String vrUrl;//vr地址
        private int vrType;//vr类型
        /**
         * An enum, so Java serialization handles it; the Parcel form stores only its ordinal.
         */
        private PhotoType photoType;

        public String getHttpsUrl() {
            return httpsUrl;
        }

        public void setHttpsUrl(String httpsUrl) {
            this.httpsUrl = httpsUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVrUrl() {
            return vrUrl;
        }

        public void setVrUrl(String vrUrl) {
            this.vrUrl = vrUrl;
        }

        public int getVrType() {
            return vrType;
        }

        public void setVrType(int vrType) {
            this.vrType = vrType;
        }

        public PhotoType getPhotoType() {
            return photoType;
        }

        public void setPhotoType(PhotoType photoType) {
            this.photoType = photoType;
        }

        public BaseHouseImages() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a field added or moved must
         * change in both places, or each later value is read from the wrong slot.
         */
        protected BaseHouseImages(Parcel in) {
            httpsUrl = in.readString();
            url = in.readString();
            name = in.readString();
            desc = in.readString();
            type = in.readInt();
            videoUrl = in.readString();
            vrUrl = in.readString();
            vrType = in.readInt();
            int photoTypeIndex = in.readInt();
            // -1 means a null photo type; any other value indexes PhotoType.values(), so ordinal 2
            // maps to whichever constant is third when the item is read, and reordering the
            // constants changes what a stored value means.
            photoType = photoTypeIndex < 0 ? null : PhotoType.values()[photoTypeIndex];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(httpsUrl);
            dest.writeString(url);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeInt(type);
            dest.writeString(videoUrl);
            dest.writeString(vrUrl);
            dest.writeInt(vrType);
            // Null is written as -1 so that the reader can tell it apart from the first constant,
            // whose ordinal is 0.
            dest.writeInt(photoType == null ? -1 : photoType.ordinal());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are reported.
            return 0;
        }

        /**
         * Android uses this to rebuild items, and arrays of items, from a Parcel; arrays from
         * newArray start with every slot null.
         */
        public static final Creator<BaseHouseImages> CREATOR = new Creator<BaseHouseImages>() {
            @Override
            public BaseHouseImages createFromParcel(Parcel in) {
                return new BaseHouseImages(in);
            }

            @Override
            public BaseHouseImages[] newArray(int size) {
                return new BaseHouseImages[size];
            }
        };
    }
}
