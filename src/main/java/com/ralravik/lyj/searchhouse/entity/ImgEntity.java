/*
 * Carries a currentIndex; the no-argument constructor leaves it at 0.
 */
package com.ralravik.lyj.searchhouse.entity;

public class ImgEntity {
    public ImgEntity(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ImgEntity() {
    }

    public int currentIndex;
}
