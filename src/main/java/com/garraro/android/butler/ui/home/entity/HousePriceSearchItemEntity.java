/*
 * Plain item with a name, an integer type, a string id and latitude and longitude.
 */
package com.garraro.android.butler.ui.home.entity;

public class HousePriceSearchItemEntity {

    public String name;
    public int type;
    public String id;
    public double lat;
    public double lng;
}
