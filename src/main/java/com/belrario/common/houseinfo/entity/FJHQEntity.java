/*
 * Plain holder that pairs a code name and a begin and end time, all strings, with an AgentEntity
 * and a FjhqInfo record. It performs no work of its own.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.AgentEntity;

public class FJHQEntity {
    public String codeName;

    public String beginTime;

    public String endTime;

    // 中介数据
    public AgentEntity agentInfo;

    // 房价行情数据
    public FjhqInfo fjhqInfo;
}
