/*
 * Response holder for extra detail data. XQDetailExtras bundles chart, sale, rent, question,
 * school, layout and price blocks with a comment count, an ESFEntity list and an XQJiangjieEntity.
 * Each block is a plain bean with public fields and no methods, so counts and lists arrive
 * independently and nothing here checks that they agree.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieEntity;

import java.util.List;

public class XQDetailExtrasResult extends Result {
    public XQDetailExtras data;

    public static class XQDetailExtras {
        public LayoutChartBean layoutChart;
        /**
         * commentCount is an int, 0 when unset, and is held apart from commentInfo.
         */
        public int commentCount;
        public SaleEsfBean saleEsf;
        public RentZfBean rentZf;
        public HotQuestionBean hotQuestion;
        public List<ESFEntity> areaEsfs;
        public List<SchoolBean> schools;
        public List<LayoutInfoBean> layoutInfos;
        public PriceChartBean priceChart;
        public XQJiangjieEntity commentInfo;

        /**
         * type, saleValue and dealValue are separate lists, and maxValue is stored rather than
         * computed from them.
         */
        public static class LayoutChartBean {
            public List<String> type;
            public List<Integer> saleValue;
            public List<Integer> dealValue;
            public int maxValue;
        }

        public static class SaleEsfBean {
            /**
             * countNum is its own field and need not equal the size of esfs. The same holds for
             * countNum in the rent and layout beans and for totalNum in the question bean.
             */
            public int countNum;
            public List<EsfsBean> esfs;

            public static class EsfsBean {
                public int houseId;
                public String image;
                public String desc;
                /**
                 * totalPriceNum is a double while unitPrice is a String, so only the total can be
                 * used in arithmetic without parsing.
                 */
                public double totalPriceNum;
                public String unitPrice;
                public int showOffer;
                public String zjReferenceWord;
                public String djReferenceWord;
            }
        }

        public static class RentZfBean {
            public int countNum;
            public List<ZfsBean> zfs;

            public static class ZfsBean {
                public int houseId;
                public String image;
                public String desc;
                public double zfPriceNum;
            }
        }

        public static class HotQuestionBean {
            public int totalNum;
            public List<String> expertHeads;
            public List<AnswersBean> answers;

            public static class AnswersBean {
                public int aId;
                public int qId;
                public String answer;
                public String question;
                public int ansCountNum;
            }
        }

        public static class SchoolBean {
            public int id;
            public String name;
            public String image;
            public String desc;
            public String distance;
        }

        public static class LayoutInfoBean {
            public String type;
            public int typeNum;
            public int countNum;
            public List<LayoutsBean> layouts;

            public static class LayoutsBean {
                public int id;
                /**
                 * Unlike EsfsBean, each layout entry carries a list of images and a helloWords
                 * string.
                 */
                public List<String> images;
                public String desc;
                public String helloWords;
                public double totalPriceNum;
                public String unitPrice;
                public int showOffer;
                public String zjReferenceWord;
                public String djReferenceWord;
            }
        }

        /**
         * Unlike the layout chart with its maxValue, PriceChartBean holds only the month list and
         * two Integer series.
         */
        public static class PriceChartBean {
            public List<String> month;
            public List<Integer> placeValue;
            public List<Integer> xqValue;
        }
    }
}
