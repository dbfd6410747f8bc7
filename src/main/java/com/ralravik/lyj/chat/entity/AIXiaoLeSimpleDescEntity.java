/*
 * Text item with display flags. Neither constructor sets type, so it stays 0 rather than TYPE_TEXT
 * until assigned.
 */
package com.ralravik.lyj.chat.entity;

public class AIXiaoLeSimpleDescEntity extends AIBaseStateEntity {

    //普通的消息
    public static final int TYPE_TEXT = 0X01;
    public String desc;
    public int type;

    public AIXiaoLeSimpleDescEntity(String desc) {
        this.desc = desc;
    }

    public AIXiaoLeSimpleDescEntity() {
    }
}
