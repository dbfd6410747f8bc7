/*
 * Plain holder of a string id, name and parent plus an int type.
 */
package com.ralravik.lyj.searchhouse.entity;

public class NearbyPlaceAndCommunityEntity {
    public String id;
    public String name;
    public int type;
    public String parent;
}
