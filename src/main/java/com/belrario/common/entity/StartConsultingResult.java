/*
 * Result whose data reports a state code and a workerNo string.
 */
package com.belrario.common.entity;

public class StartConsultingResult extends Result {

    public StartConsultingEntity data;

    public class StartConsultingEntity {
        /**
         * 1成功加入团队，2已经加入别人的团队了 3无人响应，没有人接待
         */
        public static final int ADD_SUCCESS = 1;
        public static final int HAS_START = 2;
        public static final int NO_RESPONCE = 3;

        /**
         * Compared against ADD_SUCCESS, HAS_START and NO_RESPONCE, which are 1, 2 and 3.
         */
        public int state;
        public String workerNo;
    }
}
