/*
 * Response model for recommended agents: data wraps a list of agent entries and inherits the
 * display flags, while each entry carries contact numbers and ratings.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIRecommendAgentResult extends Result {

    public AIRecommendAgentListEntity data;

    public static class AIRecommendAgentListEntity extends AIBaseStateEntity {
        public List<AIRecommendAgentEntity> result = new ArrayList<>();
    }

    public static class AIRecommendAgentEntity {
        public String workerId;
        public String headPic;
        public String workerName; // 经纪人名字
        public String mainNum;
        public String extNum;
        public String mainExtNum;
        public int state;
        public int workerState;
        public int workYear;
        public String mobile;
        /**
         * score and leadReputably are floats here, unlike the String score and int leadReputably
         * in AIBusinessCardResult's agent bean.
         */
        public float score;       // 经纪人评分
        public String workerNo;   // 经纪人id 拨打电话用
        public float leadReputably;       // 经纪人信誉
    }
}
