/*
 * The response type, extending Result. Its data field wraps a cityConfigInfo bean that holds a
 * city code, five boolean switches and an int template number.
 */
package com.belrario.common.entity;

public class HomePageModelResult extends Result {
    public CityConfigInfo data;

    public static class CityConfigInfo {
        public CityConfigInfoBean cityConfigInfo;
    }

    public static class CityConfigInfoBean {
        public String cityCode;
        public boolean openQrqm;
        public boolean openZfy;
        public boolean openWnsb;
        public boolean openZnxl;
        public boolean hasPreference;
        public int templateNumber;
    }
}
