/*
 * Response wrapper whose data is a flat set of agent profile values; every one of them, score and
 * counts included, is typed as String, so callers must parse any numbers themselves.
 */
package com.belrario.common.entity;

public class AgentImInfoResult extends Result {

    public AgentImInfoResult.AgentImInfo data;

    public static class AgentImInfo {
        public String name;
        public String desc;
        public String score;
        public String entryYear;
        public String imRate;
        public String dealCount;
        public String mainArea;
        public String schoolName;
        public String serverCustomers;
    }
}
