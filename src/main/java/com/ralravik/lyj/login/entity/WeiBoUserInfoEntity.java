/*
 * Result response carrying a Weibo user's screen name, profile image URL and gender.
 */
package com.ralravik.lyj.login.entity;

import com.belrario.common.entity.Result;

/**
 * 功能描述:获取微博用户的实体
 */

public class WeiBoUserInfoEntity extends Result {

    public String screen_name;
    public String profile_image_url;
    public String gender;

}
