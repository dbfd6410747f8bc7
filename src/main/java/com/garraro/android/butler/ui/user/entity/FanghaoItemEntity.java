/*
 * Plain public-field record of one room entry: an id, a display name and a layerId.
 */
package com.garraro.android.butler.ui.user.entity;

public class FanghaoItemEntity {
    public int id;
    public String name;//房号
    public int layerId;
}
