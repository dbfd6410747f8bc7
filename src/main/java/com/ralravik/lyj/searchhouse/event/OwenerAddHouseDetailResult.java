/*
 * Response holder for a house detail page. DataBean joins a MyAddHouseEntity, an AgentEntity, one
 * price block, two chart blocks, a single cjHistory record with a separate count, and ESF and ZF
 * lists. The price block PlaceFjHqResBean nests week, month and custom series beans plus two
 * echart info beans. Every type here is only public fields with no methods, so no value is checked
 * or derived.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class OwenerAddHouseDetailResult extends Result {
    public DataBean data;

    public static class DataBean {

        public MyAddHouseEntity houseInfo;
        public AgentEntity agent;
        public PlaceFjHqResBean placeFjHqRes;
        public FjHqWeekChartDataBean fjHqWeekChartData;
        public FjHqMonthChartDataBean fjHqMonthChartData;
        /**
         * cjHistoryCount is a separate int beside the single cjHistory object, and nothing here
         * computes one from the other.
         */
        public int cjHistoryCount;
        public List<ESFEntity> esfList;
        public List<ZFEntity> zfList;

        public CjHistoryBean cjHistory;
    }

    public static class CjHistoryBean {

        public int id;
        /**
         * ghsj and cjDate are long, while the other numbers here are int or double. All of them
         * read as 0 when unset.
         */
        public long ghsj;
        public int dkCt;
        public String lpName;

        public double buildArea;
        public int cjType;

        public int room;
        public int hall;
        public int toilet;
        public long cjDate;
        public double cjUnitPrice;
        /**
         * cjPrice and cjPriceString are independent fields, and nothing keeps the number and its
         * text in step.
         */
        public double cjPrice;

        public String cjWId;
        public String cjWName;

        public String cjPriceString;
    }

    public static class PlaceFjHqResBean {

        public double customRate;//custom rate 自选范围涨幅
        public double lastMonthAvgPrice; //自选范围上月均价
        public double yearRate;
        public double monthRate;
        public double lastWeekAvgPrice;
        public double weekRate;
        /**
         * levelAmount, order and the rate and price fields are primitives, so a missing value
         * reads as 0 rather than null.
         */
        public int levelAmount;
        public String parentCode;
        public int order;

        public String code;

        public String codeName;
        /**
         * This attributes field is AttributesBean, a different type from the attributes fields of
         * the custom and week series beans.
         */
        public AttributesBean attributes;

        public EchatWeekInfoBean echatWeekInfo;

        public EchatMonthInfoBean echatMonthInfo;

        /**
         * houseIds appears both on this bean and on each series entry as a List of Integer, null
         * until assigned.
         */
        public List<Integer> houseIds;

        /**
         * EchatWeekInfoBean and EchatMonthInfoBean hold the same four fields, but declare minValue
         * and maxValue in opposite order.
         */
        public static class EchatWeekInfoBean {
            public List<String> xData;
            public List<Double> yData;
            public double minValue;
            public double maxValue;
        }

        public static class AttributesBean {
            public boolean Duisda;
        }

        /**
         * The three series lists use beans that share the same five base fields and houseIds. They
         * differ only in attributes, which the month bean lacks.
         */
        public List<WeekZsDataBean> weekZsData;

        public List<MonthZsDataBean> monthZsData;

        public List<CustomZsDataBean> customZsData;

        public static class MonthZsDataBean {
            public String code;
            /**
             * 统计日期
             */
            public String countDate;
            /**
             * 统计天数
             */
            public int dateLength;
            /**
             * 平均价格
             */
            public double avgSalePrice;
            /**
             * 房源个数
             */
            public int houseCount;

            public List<Integer> houseIds;

        }

        public static class CustomZsDataBean {

            public String code;
            /**
             * 统计日期
             */
            public String countDate;
            /**
             * 统计天数
             */
            public int dateLength;
            /**
             * 平均价格
             */
            public double avgSalePrice;
            /**
             * 房源个数
             */
            public int houseCount;
            public List<Integer> houseIds;

            public AttributesBeanXX attributes;

            /**
             * AttributesBeanXX mixes a String, an int and a boolean, unlike AttributesBeanX, whose
             * two fields are both String.
             */
            public static class AttributesBeanXX {
                public String veniameac;

                public int consectetura9;

                public boolean dolor_6;
            }
        }

        public static class WeekZsDataBean {

            public String code;
            /**
             * 统计日期
             */
            public String countDate;
            /**
             * 统计天数
             */
            public int dateLength;
            /**
             * 平均价格
             */
            public double avgSalePrice;
            /**
             * 房源个数
             */
            public int houseCount;

            public List<Integer> houseIds;

            public AttributesBeanX attributes;

            public static class AttributesBeanX {
                public String reprehenderit_f6;

                public String dolor34;
            }

        }

        public static class EchatMonthInfoBean {
            public List<String> xData;
            public List<Double> yData;
            public double maxValue;
            public double minValue;
        }
    }

    /**
     * FjHqWeekChartDataBean and FjHqMonthChartDataBean have the same shape: a month list of
     * String, two Integer value lists and int bounds.
     */
    public static class FjHqWeekChartDataBean {

        public List<String> month;
        public List<Integer> placeValue;
        public List<Integer> xqValue;
        public int minValue;
        public int maxValue;
    }

    public static class FjHqMonthChartDataBean {

        public List<String> month;
        public List<Integer> placeValue;
        public List<Integer> xqValue;
        public int minValue;
        public int maxValue;
    }
}
