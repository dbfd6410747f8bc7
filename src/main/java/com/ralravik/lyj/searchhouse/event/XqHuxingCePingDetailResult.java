/*
 * Result subclass whose data bundles an evaluation, layout information, community information, an
 * AgentEntity and a HouseCardInfoEntity. The evaluation splits into a home analysis with per-item
 * scored details and a fengshui result with its own score and rule-based details, plus an overall
 * totalScore and comment.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 小区详情 - 户型分析数据
 */
public class XqHuxingCePingDetailResult extends Result {

    public DataBean data;

    public static class DataBean {
        public EvaluationBean evaluation;
        public LayoutInfoBean layoutInfo;
        public CommunityInfoBean communityInfo;
        public AgentEntity agentInfo;
        public HouseCardInfoEntity cardInfo;

        public static class CommunityInfoBean {
            /**
             * avgPriceNum is an int here, while XqHuxingDetailResult keeps the same field as a
             * double.
             */
            public int avgPriceNum;
            public String comDesc;
            public String name;
            public String imageUrl;
            public String cityCode;
            public String cityName;
            public String placeCode;
            public String areaCode;
            public String countDesc;
            public int comId;
        }

        public static class CardInfoBean {
            public String title;
            public String image;
            public int avgPriceNum;
            public int houseTypeNum;
            public String areaName;
            public String workerNo;
            public String helloWords;
            public int comId;
            public String placeName;
        }

        public static class EvaluationBean {
            public HomeAnalysisBean homeAnalysis;
            public FengshuiResultBean fengshuiResult;
            /**
             * Overall score, kept apart from fengshuiResult.score; neither value is derived from
             * the other in this class.
             */
            public int totalScore;
            public String comment;
        }

        public static class FengshuiResultBean {
            public int score;
            /**
             * Each entry pairs a rule with the comment and suggestion given for it; unlike the
             * home analysis details, entries carry no score of their own.
             */
            public List<DetailsBean> details;

            public static class DetailsBean {
                public String comment;
                public String rule;
                public String suggestion;
            }
        }

        public static class HomeAnalysisBean {
            public List<DetailsBeanX> details;

            /**
             * Distinct from FengshuiResultBean.DetailsBean: each entry here carries its own
             * integer score, an integer type code and a picture reference.
             */
            public static class DetailsBeanX {
                public String pic;
                public String comment;
                public int score;
                public int type;
            }
        }

        public static class LayoutInfoBean {

            public int comId;
            public String desc;
            public List<String> images;
            public String comName;

        }

        public static class AgentInfoBean {

            public String name;
            public String mainExtNum;
            public String portrait;
            public String mobile;
            public String extNum;
            public String mainNum;
            public String workerNo;
            public String workerId;
            public int state;

        }
    }
}
