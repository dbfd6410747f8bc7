/*
 * Holds a single description text, which the only constructor requires.
 */
package com.ralravik.lyj.chat.entity;

public class AISimpleDescEntity {

    public String desc;
    public AISimpleDescEntity(String desc) {
        this.desc = desc;
    }
}
