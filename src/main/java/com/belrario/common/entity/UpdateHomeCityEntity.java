/*
 * Carries a CitySelectionRecord together with a separate cityName string, both set by the sender.
 */
package com.belrario.common.entity;

import com.belrario.common.db.CitySelectionRecord;

/**
 * 因外部城市选择框为独立的页面，更改完城市后，首页需要跟着改变。
 * 所以这里把外部城市选择框的选择结果传给首页。
 */

public class UpdateHomeCityEntity {
    public CitySelectionRecord city;
    public String cityName;
}
