/*
 * Response holder whose data carries a success flag, false unless set, and an errorMsg string.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class VrDaiKanResult extends Result {
    public VrDaiKanInfo data;
    public static class VrDaiKanInfo{
        public boolean success;
        public String errorMsg;
    }
}
