/*
 * Serializable record of a recently opened mini-program that keeps only its id and the URL of its
 * icon image, both plain strings with getters and setters.
 */
package com.ralravik.lyj.searchhouse.minapp.entity;

import java.io.Serializable;

/**
 * 最近打开的小程序
 */
public class OpenMinApp implements Serializable {
    private String id;//小程序id
    private String imageUrl;//小程序图标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
