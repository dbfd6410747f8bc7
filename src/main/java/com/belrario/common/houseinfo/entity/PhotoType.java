package com.belrario.common.houseinfo.entity;

/**
 * @Description: 图片信息类型
 */


public enum PhotoType {
    /**
     * Constant order fixes ordinal(), so reordering changes any value derived from it.
     */
    HPVR,//vr户户通类型
    VR,//公共vr
    VIDEO,//视频
    IMAGE,//图片
    LAYOUT //户型图
}
