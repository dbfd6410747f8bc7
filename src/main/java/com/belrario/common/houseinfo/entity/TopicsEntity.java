/*
 * Plain holder of six strings, an int id and an isBrowse flag.
 */
package com.belrario.common.houseinfo.entity;

public class TopicsEntity {

    public String title;
    public String subTitle;
    public String label;
    public String imageUrl;
    public String topicTitle;
    public String topicUrl;
    public int id;
    public boolean isBrowse;
}
