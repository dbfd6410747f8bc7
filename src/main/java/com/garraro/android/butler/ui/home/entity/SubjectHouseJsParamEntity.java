/*
 * Parameter object whose fields are filled at construction from the ssid common header and the
 * saved city setting, so each new instance picks up the current values.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;

public class SubjectHouseJsParamEntity {
    public String uuid = DSAgent.getCommonHeaders().get("ssid");
    public String cityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
}
