/*
 * A plain share payload with link, image, logo, title, mini-program link, an int type and a
 * summary. It has no logic.
 */
package com.belrario.common.entity;

/**
 * description : Mini视频分享对象
 */

public class MiniShareEntity {

    public String Url;
    /**
     * 分享图片地址
     */
    public String imgStr;
    public String logo;
    /**
     * 分享文字内容
     */
    public String title;
    /**
     * 分享链接小程序连接
     */
    public String miniUrl;

    public int type;    //类型  0为楼盘，1为户型，3为小区(暂不用)

    public String summary;
}
