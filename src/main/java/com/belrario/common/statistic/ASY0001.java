package com.belrario.common.statistic;

/**
 * Described:
 * 查询结果
 */
public class ASY0001 {

    public String fhId;//结果ID
    public String type;//查询结果是历史还是关键字
    public String houseType;//房源类型
    /**
     * Only the three recommend fields below start empty; sign, positionId and cityCode stay null.
     */
    public String sign;//是否做负样本0 负样本 1 非负
    public String recommendScore = "";
    public String uniqueKey = "";
    public String recommendReasons = "";
    public String positionId;//当前定位区域Id
    public String cityCode;//城市code
}
