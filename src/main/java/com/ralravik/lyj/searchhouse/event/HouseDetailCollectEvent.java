/*
 * Carries no fields, so a receiver can tell it apart only by its class.
 */
package com.ralravik.lyj.searchhouse.event;

public class HouseDetailCollectEvent {
    public HouseDetailCollectEvent(){}
}
