/*
 * Extends Result with a data payload that carries a url string and a result string.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.common.entity.Result;

public class SaveQuicklyHtResponse extends Result {

    public Data data;

    public static class Data{
        public String url;
        public String result;
    }
}
