package com.baidu.mapapi.utils;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

public class DistanceUtilTest {

    @Test
    public void measuresTheGreatCircleDistanceInMetres() {
        // One degree along a meridian is 1/360 of the earth's circumference.
        assertEquals(111195.08, DistanceUtil.getDistance(new LatLng(30, 121), new LatLng(31, 121)), 1);
        // Beijing to Shanghai, about 1067 km.
        assertEquals(1067000, DistanceUtil.getDistance(new LatLng(39.9042, 116.4074), new LatLng(31.2304, 121.4737)), 1500);
        assertEquals(-1, DistanceUtil.getDistance(null, new LatLng(31, 121)), 0);
    }
}
