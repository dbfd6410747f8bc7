/*
 * Models a floor-plan score reply: data holds an agent and a ResultBean, and ResultBean carries
 * the score breakdown, two areas, an image URL and advantage labels. Every bean nested under
 * ResultBean, and ResultBean itself, implements Parcelable by hand so the result can cross a
 * Parcel. Each writeToParcel and its Parcel constructor must touch the same fields in the same
 * order, because a Parcel stores values without names. Each bean's static CREATOR calls that
 * constructor, and parents reach children through those CREATORs or through class loaders.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HuXingScoreEntity;
import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class ESFHuxingCepingResult extends Result {

    public DataBean data;

    /**
     * DataBean itself is not Parcelable; only the ResultBean below it is.
     */
    public static class DataBean {

        public AgentEntity agent;

        public ResultBean result;

        public static class ResultBean implements Parcelable {

            /**
             * Written with writeParcelable, so HuXingScoreEntity has to be a Parcelable for this
             * class to compile.
             */
            public HuXingScoreEntity layoutAnalysisScore;

            public AnalysisResultBean analysisResult;

            /**
             * Both areas are ints and travel as two consecutive writeInt values, buildArea first
             * and indoorArea second.
             */
            public int buildArea;

            public String layoutImageUrl;

            public int indoorArea;

            /**
             * Sent with writeList, which tags each element with its class, so AdvantageLabelBean's
             * own CREATOR is found again on read.
             */
            public List<AdvantageLabelBean> advantageLabel;

            @Override
            public int describeContents() {
                // No file descriptors are written, so 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                // Order here is analysisResult, buildArea, indoorArea, layoutAnalysisScore,
                // layoutImageUrl, advantageLabel; the Parcel constructor reads in exactly this
                // order, and moving one line without the other shifts every later value onto the
                // wrong field.
                parcel.writeParcelable(this.analysisResult, flags);
                parcel.writeInt(this.buildArea);
                parcel.writeInt(this.indoorArea);
                parcel.writeParcelable(this.layoutAnalysisScore, flags);
                parcel.writeString(this.layoutImageUrl);
                parcel.writeList(advantageLabel);
            }

            public ResultBean() {
            }

            protected ResultBean(Parcel in) {
                this.analysisResult = in.readParcelable(AnalysisResultBean.class.getClassLoader());
                this.buildArea = in.readInt();
                this.indoorArea = in.readInt();
                this.layoutAnalysisScore = in.readParcelable(HuXingScoreEntity.class.getClassLoader());
                this.layoutImageUrl = in.readString();
                // The list is created before readList fills it, so a list written as null comes
                // back empty rather than null.
                this.advantageLabel = new ArrayList<>();
                // The class loader lets the reader resolve the AdvantageLabelBean class named in
                // each element's tag.
                in.readList(this.advantageLabel, AdvantageLabelBean.class.getClassLoader());
            }

            /**
             * Used by Parcel readers to rebuild a ResultBean; newArray only sizes an empty array.
             */
            public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
                @Override
                public ResultBean createFromParcel(Parcel source) {
                    return new ResultBean(source);
                }

                @Override
                public ResultBean[] newArray(int size) {
                    return new ResultBean[size];
                }
            };

            public static class AdvantageLabelBean implements Parcelable {

                public boolean flag;

                public String text;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int flags) {
                    // A boolean goes out as one byte, 1 for true and 0 for false; the read side
                    // treats any nonzero byte as true.
                    parcel.writeByte(this.flag ? (byte) 1 : (byte) 0);
                    parcel.writeString(this.text);
                }

                public AdvantageLabelBean() {
                }

                protected AdvantageLabelBean(Parcel in) {
                    this.flag = in.readByte() != 0;
                    this.text = in.readString();
                }

                public static final Parcelable.Creator<AdvantageLabelBean> CREATOR = new Parcelable.Creator<AdvantageLabelBean>() {
                    @Override
                    public AdvantageLabelBean createFromParcel(Parcel source) {
                        return new AdvantageLabelBean(source);
                    }

                    @Override
                    public AdvantageLabelBean[] newArray(int size) {
                        return new AdvantageLabelBean[size];
                    }
                };
            }

            public static class AnalysisResultBean implements Parcelable {

                public HomeAnalysisBean homeAnalysis;

                public String comment;

                public double totalScore;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int flags) {
                    // Write order comment, totalScore, homeAnalysis matches the Parcel
                    // constructor; keep the two in step.
                    parcel.writeString(this.comment);
                    parcel.writeDouble(this.totalScore);
                    // A null homeAnalysis is allowed: readParcelable then gives null back.
                    parcel.writeParcelable(homeAnalysis, flags);
                }

                public AnalysisResultBean() {
                }

                protected AnalysisResultBean(Parcel in) {
                    this.comment = in.readString();
                    this.totalScore = in.readDouble();
                    // readParcelable needs HomeAnalysisBean's class loader to find its CREATOR
                    // from the class name written by writeParcelable.
                    this.homeAnalysis = in.readParcelable(HomeAnalysisBean.class.getClassLoader());
                }

                public static final Creator<AnalysisResultBean> CREATOR = new Creator<AnalysisResultBean>() {
                    @Override
                    public AnalysisResultBean createFromParcel(Parcel source) {
                        return new AnalysisResultBean(source);
                    }

                    @Override
                    public AnalysisResultBean[] newArray(int size) {
                        return new AnalysisResultBean[size];
                    }
                };

                public static class HomeAnalysisBean implements Parcelable {

                    public List<DetailsBean> details;

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                        // Typed list: no per-item class names are written, so the reader must pass
                        // DetailsBean.CREATOR itself; a null list comes back null.
                        parcel.writeTypedList(details);
                    }

                    public HomeAnalysisBean() {
                    }

                    protected HomeAnalysisBean(Parcel in) {
                        this.details = in.createTypedArrayList(DetailsBean.CREATOR);
                    }

                    public static final Parcelable.Creator<HomeAnalysisBean> CREATOR = new Parcelable.Creator<HomeAnalysisBean>() {
                        @Override
                        public HomeAnalysisBean createFromParcel(Parcel source) {
                            return new HomeAnalysisBean(source);
                        }

                        @Override
                        public HomeAnalysisBean[] newArray(int size) {
                            return new HomeAnalysisBean[size];
                        }
                    };

                    public static class DetailsBean implements Parcelable {

                        public String pic;

                        public double score;

                        public int type;

                        public String comment;

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {
                            // Order is score, comment, pic, type, unlike the field declaration
                            // order; the constructor below follows this write order, not the field
                            // order.
                            parcel.writeDouble(this.score);
                            parcel.writeString(this.comment);
                            parcel.writeString(this.pic);
                            parcel.writeInt(this.type);
                        }

                        public DetailsBean() {
                        }

                        /**
                         * Reads in the write order; a Parcel holding 8.5, a comment, a pic URL and
                         * 2 yields score 8.5, then comment, pic and type 2.
                         */
                        protected DetailsBean(Parcel in) {
                            this.score = in.readDouble();
                            this.comment = in.readString();
                            this.pic = in.readString();
                            this.type = in.readInt();
                        }

                        public static final Parcelable.Creator<DetailsBean> CREATOR = new Parcelable.Creator<DetailsBean>() {
                            @Override
                            public DetailsBean createFromParcel(Parcel source) {
                                return new DetailsBean(source);
                            }

                            @Override
                            public DetailsBean[] newArray(int size) {
                                return new DetailsBean[size];
                            }
                        };
                    }
                }
            }
        }
    }
}
