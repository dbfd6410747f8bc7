/*
 * Plain holder of four string fields describing one video entry.
 */
package com.belrario.common.houseinfo.entity;

public class HouseVideoEntity {
    public String videoUrl;
    public String imageUrl;
    public String type;
    public String updateDate;
}
