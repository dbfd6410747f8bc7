/*
 * Result subclass whose data describes one layout together with its community, an agent, a card,
 * other layouts, deal entries and related listings. Rental and sale listings reuse the shared
 * ZFEntity and ESFEntity types, and the layoutInfos list reuses the layout type nested in
 * XQDetailExtrasResult, not the local LayoutInfoBean. Layout features group room descriptions
 * under an integer type code.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

/**
 * 小区详情 - 推荐户型详情
 */

public class XqHuxingDetailResult extends Result {

    public DataBean data;

    public static class DataBean {
        public LayoutInfoBean layoutInfo;
        public CommunityInfoBean communityInfo;
        public AgentEntity agentInfo;
        public HouseCardInfoEntity cardInfo;
        /**
         * Element type comes from XQDetailExtrasResult, so changing that nested class changes what
         * this list holds.
         */
        public List<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean> layoutInfos;
        public List<LayoutFeatureBean> layoutFeature;
        public List<MakeDealBean> makeDeal;
        public List<ZFEntity> rentZf;
        public List<ESFEntity> saleEsf;
        public static class MakeDealBean {
            public String desc;
            public int id;
            public String price;
        }
        public static class CommunityInfoBean {
            public String name;
            public String zjReferenceWord;
            public String countDesc;
            public int comId;
            public int showOffer;
            /**
             * Numeric price kept as a double, while djReferenceWord and zjReferenceWord hold text.
             */
            public double avgPriceNum;
            public String imageUrl;
            public String placeCode;
            public String cityCode;
            public String cityName;
            public String comDesc;
            public String djReferenceWord;
        }

        public static class LayoutInfoBean {

            public int comId;
            public String type;
            public String title;
            public double totalPriceNum;
            public String djReferenceWord;
            /**
             * evaluationScore and usefulRate are strings, not numbers, so any arithmetic on them
             * needs parsing first.
             */
            public String evaluationScore;
            public double avgPriceNum;
            public int id;
            public String comDesc;
            public int saleCountNum;
            public String kitchen;
            public String usefulRate;
            public String zjReferenceWord;
            public String orientation;
            public List<String> tags;
            public String balcony;
            public String areaBuild;
            /**
             * Pairs an image with a url.
             */
            public VrBean vr;
            public String dg;
            public List<String> images;
            public int showOffer;

            public static class VrBean {
                public String image;
                public String url;
            }
        }

        public static class LayoutFeatureBean {
            public String desc;

            public int type;
            /**
             * Each RoomBean carries its own tags and a typeStr label alongside the feature's
             * integer type.
             */
            public List<RoomBean> list;

            public static class RoomBean {
                public String desc;
                public List<String> tags;
                public String typeStr;
            }
        }
    }
}
