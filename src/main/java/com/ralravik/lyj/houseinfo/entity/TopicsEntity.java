/*
 * Plain data holder for one topic item, with no Parcelable support; isBrowse defaults to false.
 */
package com.ralravik.lyj.houseinfo.entity;

public class TopicsEntity {
    public String label;
    public String subTitle;
    public String title;
    public String imageUrl;
    public String topicUrl;
    public String topicTitle;
    public boolean isBrowse;
    public int id;
}
