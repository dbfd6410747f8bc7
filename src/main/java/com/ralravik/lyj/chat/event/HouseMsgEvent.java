/*
 * Event object carrying one HouseMsgEntity in a public mutable field.
 */
package com.ralravik.lyj.chat.event;

import com.belrario.common.entity.HouseMsgEntity;

public class HouseMsgEvent {
    public HouseMsgEntity mHouseMsgEntity;
}
