/*
 * Event with three flags, all false unless set, since the explicit false initializers match the
 * default.
 */
package com.ralravik.lyj.searchhouse.event;

public class UpdateEMMsgEvent {
    public boolean isUpdateMsg = false;
    public boolean isUpdatePromotional = false;
    public boolean isUpdateHouseDynamicRedPoint;
}
