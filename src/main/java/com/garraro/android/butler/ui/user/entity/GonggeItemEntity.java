/*
 * Plain public-field record of one list entry: an int id, a display name and a String comId.
 */
package com.garraro.android.butler.ui.user.entity;

public class GonggeItemEntity {
    public int id;
    public String name;
    public String comId;
}
