/*
 * Plain holder for an image URL, a VR URL and two integer codes.
 */
package com.belrario.common.houseinfo.entity;

/**
 * @Description: VR及户户通信息
 */

public class HouseVREntity {

    public String imageUrl;
    public String vrUrl;
    public int status;
    public int type;
}
