/*
 * Holds int maxValue and minValue, a string xData list and two integer lists.
 */
package com.ralravik.lyj.searchhouse.entity;

import java.util.List;


public class PriceToH5Entity {


    public int maxValue;
    public int minValue;
    public List<String> xData;
    public List<Integer> xqData;
    public List<Integer> pqData;


}
