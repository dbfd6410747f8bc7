/*
 * Result subclass whose data combines an agent with the user's current bid state and its history
 * of ResultBean records.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 出价结果
 */

public class YiJiaResult extends Result {


    public DataBean data;

    public static class DataBean {


        public AgentEntity agent;
        public UserWantBean userWant; // 已出价时备案信息
        public int times; // 已出价次数
        public double bidPrice; // 已出价价格
        public List<ResultBean> bidList; // 出价历史纪录

        public static class ResultBean {

            public int dkStatus;
            public String workerId;
            public int userId;
            public double bidPrice;
            /**
             * order and qdStatus are typed Object, so their shape depends on whatever fills them
             * and callers must check or cast before use.
             */
            public Object order;
            public int houseId;
            public Object qdStatus;
            /**
             * Dates are long values here, while UserWantBean keeps createDate and updateDate as
             * strings.
             */
            public long createDate;
            public long updateDate;
            /**
             * hidePrice is a string kept beside the numeric bidPrice.
             */
            public String hidePrice;
            public int priceStatus;
            public int id;
            public int houseType;
            public String mobile;
        }

        public static class UserWantBean {


            public String workerId;
            public int userId;
            public int firstPayTime;
            public int seeHouseTime;
            public String createDate;
            public int status;
            public int bidId;
            public String updateDate;
            public int id;
            public int payType;
        }
    }
}
