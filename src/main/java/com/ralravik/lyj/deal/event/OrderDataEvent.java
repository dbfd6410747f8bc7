/*
 * Order data response; the nested data object carries the rows as an ArrayList of DealDataBean
 * named jsonArray.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.deal.entity.DealDataBean;

import java.util.ArrayList;

public class OrderDataEvent extends Result {

    public DataList data;

    public static class DataList {

        public ArrayList<DealDataBean> jsonArray;
    }

}
