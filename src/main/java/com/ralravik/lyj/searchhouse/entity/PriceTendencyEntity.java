/*
 * Holds a cjMonth string list, three cj price lists, and city, place and lp name strings.
 */
package com.ralravik.lyj.searchhouse.entity;

import java.util.ArrayList;
import java.util.List;

public class PriceTendencyEntity {
    public List<String> cjMonth;
    public List<Double> cjCityPrice;
    public List<Double> cjPlacePrice;
    public List<Double> cjLpPrice;

    public String cityName;

    public String placeName;

    public String lpName;


    /**
     * Starts all four lists empty rather than null, so callers can add to them directly; the three
     * name strings stay null.
     */
    public PriceTendencyEntity() {
        cjMonth = new ArrayList<>();
        cjCityPrice= new ArrayList<>();
        cjPlacePrice= new ArrayList<>();
        cjLpPrice= new ArrayList<>();
    }
}
