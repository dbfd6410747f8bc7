/*
 * Response holder whose XXInfo data can be sent through Android Parcels. writeToParcel writes its
 * seven fields in a set order, and the Parcel constructor, reached through CREATOR, reads them in
 * that same order. Only XXInfo is Parcelable; the outer result is not.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.ralravik.lyj.searchhouse.entity.XXAlbumsEntity;
import com.ralravik.lyj.searchhouse.entity.XXDetailEntity;
import com.ralravik.lyj.searchhouse.entity.XXinfoImageEntity;

import java.util.List;

public class XXDetailsResult extends Result {
    public XXInfo data;
    public static class XXInfo implements Parcelable{
        public List<ESFEntity> esfs;
        public XXDetailEntity schoolDetailVo;
        public List<XQEntity> communityList;
        public List<AgentEntity> agentList;
        public XXinfoImageEntity infoImage;
        public List<XXAlbumsEntity> detailImage;
        public AgentEntity recommendAgent;

        @Override
        public int describeContents() {
            // Returning 0 reports that the flattened data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Lists go through writeTypedList and single objects through writeParcelable, which
            // also records the object's class. A null list or object comes back as null.
            dest.writeTypedList(esfs);
            dest.writeParcelable(schoolDetailVo, flags);
            dest.writeTypedList(communityList);
            dest.writeTypedList(agentList);
            dest.writeParcelable(infoImage, flags);
            dest.writeTypedList(detailImage);
            dest.writeParcelable(recommendAgent, flags);
        }

        public XXInfo() {
        }

        /**
         * Each read must match the write at the same position, because reordering or skipping one
         * shifts every later read. Single objects are loaded with their own class's loader.
         */
        protected XXInfo(Parcel in) {
            this.esfs = in.createTypedArrayList(ESFEntity.CREATOR);
            this.schoolDetailVo = in.readParcelable(XXDetailEntity.class.getClassLoader());
            this.communityList = in.createTypedArrayList(XQEntity.CREATOR);
            this.agentList = in.createTypedArrayList(AgentEntity.CREATOR);
            this.infoImage = in.readParcelable(XXinfoImageEntity.class.getClassLoader());
            this.detailImage = in.createTypedArrayList(XXAlbumsEntity.CREATOR);
            this.recommendAgent = in.readParcelable(AgentEntity.class.getClassLoader());
        }

        /**
         * Android finds this public static CREATOR by name to rebuild XXInfo, and uses newArray
         * when XXInfo values are read as arrays.
         */
        public static final Creator<XXInfo> CREATOR = new Creator<XXInfo>() {
            @Override
            public XXInfo createFromParcel(Parcel source) {
                return new XXInfo(source);
            }

            @Override
            public XXInfo[] newArray(int size) {
                return new XXInfo[size];
            }
        };
    }
}
