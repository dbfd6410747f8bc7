/*
 * Plain holder pairing a QQ openID with a nested bean of that user's profile fields: nickname,
 * gender, VIP and level flags, location, year and several figure URLs. All of them are public
 * strings except is_lost and ret, which are ints.
 */
package com.ralravik.lyj.login.entity;

/**
 * 功能描述:获取QQ用户的实体
 */

public class QQUserInfoEntity {


    public String openID;
    public QqUserInfoBean qqUserInfo;

    public static class QqUserInfoBean {


        public String nickname;
        public String gender;
        public String is_yellow_vip;
        public String vip;
        public String level;
        public String is_yellow_year_vip;
        public String yellow_vip_level;
        public String province;
        public String city;
        public String year;
        public String figureurl;
        public String figureurl_1;
        public String figureurl_2;
        public String figureurl_qq_1;
        public String figureurl_qq_2;
        public int is_lost;
        public int ret;
        public String msg;

    }
}
