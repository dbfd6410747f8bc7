/*
 * Pairs a comment title and content with an AgentEntity.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.entity.AgentEntity;

/**
 * 二手,租房房源点评bean
 */

public class HouseCommentEntity {
    public String title;
    public String content;
    public AgentEntity agent;
}
