package com.belrario.common.entity;

public class UserPreferenceEntity {

    /**
     * id : 1
     * type : 1
     * labelName : 地铁房
     */
    public int id;
    //标签ID号(1,同事标签，2,推荐熟客使用标签)
    public int type;
    //标签名
    public String labelName;

    public String cityCode;
}
