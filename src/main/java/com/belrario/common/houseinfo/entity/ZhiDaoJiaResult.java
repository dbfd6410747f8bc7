/*
 * Result subtype whose data carries a reference unit price and a reference total price.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

public class ZhiDaoJiaResult extends Result {
    public DataBean data;

    public static class DataBean {
        public double referencePrice; // 参考单价
        public double referenceTotalPrice; // 参考总价
    }
}
