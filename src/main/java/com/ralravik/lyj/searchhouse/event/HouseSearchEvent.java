/*
 * Mutable bundle of search criteria held in public fields. A fresh instance has comId and schoolId
 * non-null, houseSourceType set to ESF and isMap false, and every other string is null.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.HouseSourceType;

/**点击搜索时 传递的时间
 **/
public class HouseSearchEvent {
    public String areaCode;
    public String placeCode;
    public String comId = "";
    public String schoolId = "";
    public String keyword;
    public String subwayLineId;
    public String subwayStationId;
    public HouseSourceType houseSourceType = HouseSourceType.ESF;
    public boolean isMap;
    public String radius;
}
