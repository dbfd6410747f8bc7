/*
 * Event carrying an OAHouseMsgEntity in a field named like HouseMsgEvent's.
 */
package com.ralravik.lyj.chat.event;

import com.belrario.common.entity.OAHouseMsgEntity;

public class OAHouseMsgEvent {
    public OAHouseMsgEntity mHouseMsgEntity;
}
