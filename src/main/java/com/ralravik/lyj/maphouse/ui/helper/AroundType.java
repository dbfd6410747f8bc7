/*
 * Integer codes 1 to 5 for nearby-facility categories (bus, hospital, bank, shop, school), plus a
 * marker annotation kept only in source.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AroundType {
    public static final int AROUND_BUS = 1;     //公交
    public static final int AROUND_HOSPITAL = 2;//医院
    public static final int AROUND_BANK = 3;    //银行
    public static final int AROUND_SHOP = 4;    //商场
    public static final int AROUND_SCHOOL = 5;    //学校

    @Retention(RetentionPolicy.SOURCE)
    public @interface MyAroundType {}
}
