/*
 * Outgoing customer message where type should hold a TYPE_ constant and seedInfo is an untyped
 * Object that callers must cast.
 */
package com.ralravik.lyj.chat.entity;

public class AICustomerSendEntity {
    public String desc;
    public Object seedInfo;
    public int type;
    public static final int TYPE_TEXT = 0x1;
    public static final int TYPE_FIND_HOUSE = 0x5;
    public static final int TYPE_HOUSE = 0x2;
    public static final int TYPE_AREA = 0x3;
    public static final int TYPE_ANSWER = 0x4;

}
