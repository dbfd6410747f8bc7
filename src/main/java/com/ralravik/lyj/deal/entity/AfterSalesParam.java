/*
 * Serializable holder for one after-sales parameter: string id, name and key, plus an integer
 * type.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

public class AfterSalesParam implements Serializable {

    public String id;
    public String paramName;
    public String paramKey;
    public int type;

}
