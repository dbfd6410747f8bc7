/*
 * Plain public-field record of one floor entry: an id, a layerNum and a String dgId.
 */
package com.garraro.android.butler.ui.user.entity;

public class LoucengItemEntity {
    public int id;
    public int layerNum;//楼层
    public String dgId;


}
