/*
 * Result subtype carrying one flag, dynamicStatus, which is given at construction.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class LpDynamicEvent extends Result {

    public boolean dynamicStatus;

    public LpDynamicEvent(boolean dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }
}
