/*
 * Result subclass whose data groups videos by type; each group and each video in it implements
 * Parcelable so it can travel through a Parcel, for example inside an Intent or Bundle. Writing
 * and reading follow one fixed order per class: a group writes type, typeStr, count, then its
 * video list, and each video writes image, title, agent, then video. The protected Parcel
 * constructors must consume fields in that same order.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 小区详情 - 所有视频
 */

public class XqVedioListResult extends Result {
    public DataBean data;

    public static class DataBean {
        public List<VideosBean> videos;

        public static class VideosBean implements Parcelable {
            public int type;
            public String typeStr;
            public int count;
            public List<ListBean> list;

            /**
             * Rebuilds a group through the Parcel constructor; newArray only allocates a
             * null-filled array of the requested size.
             */
            public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
                @Override
                public VideosBean createFromParcel(Parcel in) {
                    return new VideosBean(in);
                }

                @Override
                public VideosBean[] newArray(int size) {
                    return new VideosBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Field order here must mirror VideosBean(Parcel); swapping two writes would make
                // the reader assign values to the wrong fields or misread the rest of the parcel.
                dest.writeInt(this.type);
                dest.writeString(this.typeStr);
                dest.writeInt(this.count);
                // writeTypedList stores each ListBean through its own writeToParcel, which is why
                // the reader needs ListBean.CREATOR to rebuild them.
                dest.writeTypedList(this.list);
            }

            public VideosBean() {
            }

            protected VideosBean(Parcel in) {
                this.type = in.readInt();
                this.typeStr = in.readString();
                this.count = in.readInt();
                this.list = in.createTypedArrayList(ListBean.CREATOR);
            }

            public static class ListBean implements Parcelable {
                public String image;
                public String title;
                public AgentEntity agent;
                public String video;

                public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                    @Override
                    public ListBean createFromParcel(Parcel in) {
                        return new ListBean(in);
                    }

                    @Override
                    public ListBean[] newArray(int size) {
                        return new ListBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.image);
                    dest.writeString(this.title);
                    // writeParcelable requires AgentEntity to be Parcelable and stores the class
                    // name alongside the data so the object can be recreated on read.
                    dest.writeParcelable(this.agent, flags);
                    dest.writeString(this.video);
                }

                public ListBean() {
                }

                protected ListBean(Parcel in) {
                    this.image = in.readString();
                    this.title = in.readString();
                    // AgentEntity's class loader is passed so the stored class name can be
                    // resolved when the agent is recreated.
                    this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
                    this.video = in.readString();
                }
            }
        }
    }
}
