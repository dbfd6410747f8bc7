package com.belrario.common.entity;

/**
 * description : 咨询分享实体
 */

public class InformationShareBean extends ShareParamEntity {

    /**
     * This is the only field added to the inherited share parameters.
     */
    public int type;    //0为楼盘资讯，1为楼盘动态，2为楼盘楼评，3为楼盘问答  4导购
}
