/*
 * Event carrying a single int type, which is 0 unless assigned.
 */
package com.ralravik.lyj.searchhouse.event;

public class MapTongqinEvent {
    public int type;
}
