/*
 * Search event subtype that adds an int shopxzlType to all the inherited criteria and their
 * defaults.
 */
package com.ralravik.lyj.searchhouse.event;

public class ShopXZLHouseSearchEvent extends HouseSearchEvent {
    public int shopxzlType;
}
