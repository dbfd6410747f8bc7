/*
 * Tag model with a house type, a name, an integer order and a type.
 */
package com.garraro.android.butler.ui.home.entity;

public class UserCollectionTagEntity {
    public int houseType;
    public String name;
    public int order;
    public int type;
}
