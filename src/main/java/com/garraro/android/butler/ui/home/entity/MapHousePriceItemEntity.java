/*
 * Plain map item with an lpId and lpName, a price, coordinates, a distance and an integer cjCT.
 */
package com.garraro.android.butler.ui.home.entity;

public class MapHousePriceItemEntity {

    public int cjCT;
    public int lpId;
    public double cjPrice;// 价格
    public String lpName;
    public double lat;
    public double lng;
    public double distance;
}
