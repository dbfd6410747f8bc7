/*
 * Signing progress response; its nested data field carries the result as a raw string.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;

/**
 * 签章进度查询
 */
public class HtScheduleEvent extends Result {

    public DataList data;

    public static class DataList{
        public String data;
    }

}
