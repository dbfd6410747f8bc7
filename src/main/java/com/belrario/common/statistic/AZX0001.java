package com.belrario.common.statistic;

/**
 *
 * 房源推荐跳转
 */
public class AZX0001 {
    public String fhId;//点击房源fhId
    public String tofhId;//跳转后房源fhId
    public String houseType;//房源类型
    /**
     * sign and the three recommend fields start empty; positionId and cityCode stay null.
     */
    public String sign = "";//是否做负样本0 负样本 1 非负
    public String recommendScore = "";
    public String uniqueKey = "";
    public String recommendReasons = "";
    public String positionId;//当前定位区域Id
    public String cityCode;//城市code
}
