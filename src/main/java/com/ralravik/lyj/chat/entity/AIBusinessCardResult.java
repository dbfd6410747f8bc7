/*
 * Response model for an agent business card: data carries the agent profile in agentInfo, counted
 * statistics in agentExtend, and an area name, plus the inherited display flags. The two nested
 * beans are separate objects held by reference, so code reading one cannot assume the other is
 * non-null.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

public class AIBusinessCardResult extends Result {

    public AIBusinessCardEntity data;

    public static class AIBusinessCardEntity extends AIBaseStateEntity {

        public AgentInfoBean agentInfo;
        public AgentExtendBean agentExtend;
        public String areaName;

        /**
         * Most profile values are Strings, including counts and averages such as seeCount, score
         * and knowAverage, so numeric use needs parsing. isXqExpert is also a String, while
         * schoolExpert and bestAgent are booleans.
         */
        public static class AgentInfoBean {
            public String workerId;
            public String workerNo;
            public String name;
            public String mainNum;
            public String extNum;
            public String mainExtNum;
            public String mobile;
            public String portrait;
            public int leadReputably;
            public int isDz;
            public int state;
            public int workerState;
            public int dutyId;
            public String dutyName;
            public String dutyNameCN;
            public int workerYear;
            public String workerYearShow;
            public String seeCount;
            public String seeTime;
            public String thirtyDaySee;
            public String pjCount;
            public String score;
            // 风格擅长
            public String tag;
            public String tags;
            public String historyTotalRecord;

            //展示的标题，比如风格擅长等等
            public String commentTitle;
            //展示的信息
            public String commentInfo;

            public String deptId;
            public String deptName;
            public boolean schoolExpert;
            public String isXqExpert;

            public String knowAverage;
            public String profressAverage;
            public String serviceAverage;

            public String showType;
            public String showTypeId;
            public String dutyNameFull;
            public String serviceArea;
            public String storePlace;

            //是否是优秀经纪人
            public boolean bestAgent;
        }

        /**
         * Numeric counters for the agent. entryTime, createTime and updateTime are long values,
         * and entryYear is a double, so service length can be fractional, such as 2.5.
         */
        public static class AgentExtendBean {
            public int id;
            public String workerId;
            public long entryTime;  //入职时间
            public double entryYear;  //服务年限
            public int houseCount; //服务的楼盘
            public int dkCount; //带看次数
            public int cjCount; //成交数量
            public int snatchCount; //抢房成功次数
            public int servicePersonCount;  //服务的人数
            public long createTime;  //创建时间
            public long updateTime;  //修改时间
        }
    }
}
