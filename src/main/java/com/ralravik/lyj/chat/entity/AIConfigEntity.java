/*
 * Serializable configuration holding the like and room tag lists plus one price-tag group. Both
 * nested types also implement Serializable, so the whole object graph can be serialized.
 */
package com.ralravik.lyj.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AIConfigEntity extends AIBaseStateEntity implements Serializable {

    public List<Tag> likeTags = new ArrayList<>();
    public List<Tag> roomTags = new ArrayList<>();
    public PriceTags priceTags;

    public static class Tag implements Serializable{
        public String code;
        public String name;

    }

    /**
     * Every price value here is a String, including minPrice and maxPrice, so range checks need
     * parsing first.
     */
    public static class PriceTags implements Serializable{
        public String rate;
        public String yg;
        public String sf;
        public String month;
        public String minPrice;
        public String maxPrice;
    }
}
