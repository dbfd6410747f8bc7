/*
 * Extends Result with a data payload whose result holds one Pic, which carries a single data
 * string.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.common.entity.Result;

public class TransferImgResponse extends Result {

    public Data data;

    public static class Data {
        public Pic result;
        public static class Pic {
            public String data;
        }
    }
}
