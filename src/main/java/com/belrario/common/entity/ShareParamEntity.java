package com.belrario.common.entity;

/**
 * 功能说明:
 * {
 * “url”：''
 * “title:''
 * “type”:''
 * “wxMiniId:''
 * “imgStr:''
 * “miniUrl”''
 * “targetUrl”：''(微信 QQ 微博  打开目标地址 非必传)
 * }
 */

public class ShareParamEntity {
    /**
     * These field names are the keys of the object described above, plus desc.
     */
    public String url;
    public String title;
    public String type;
    public String wxMiniId;
    public String imgStr;
    public String desc;
    public String miniUrl;
    public String targetUrl;
}
