/*
 * Response model extending Result whose data carries app configuration: domain strings,
 * guide-price URL and labels, and integer switches.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.entity.Result;

public class AppInitResult extends Result {

    /**
     * Starts as an empty AppInitInfo rather than null.
     */
    public AppInitInfo data = new AppInitInfo();

    /**
     * A non-static inner class, so each instance is bound to an enclosing AppInitResult and cannot
     * be created without one.
     */
    public class AppInitInfo {

        public boolean switch2Consult;

        public String domain_wap_https;
        public String domain_app_https;
        public String domain_image_https;
        public String shunDouShangCheng;
        public String imageView;

        public String guidePriceUrl;
        public int guidePriceBidSwitch;
        public int guidePriceButtonSwitch;
        public String guidePriceEsfDetailTotalName;
        public String guidePriceEsfDetailUnitName;
        public String guidePriceEsfListTotalName;
        public String guidePriceEsfTagName;
        public String guidePriceHuxingTotalName;
        public String guidePriceHuxingUnitName;
        public String guidePriceXqListUnitName;

        public String comma;
        public String customerConfig;

        public String findHouseShowName;

        public int giftBag;

        public int bangwozhaofang;

        public int analyticsSwitch;
        public int jyLoginType;
        public int switch2Jy;
    }
}
