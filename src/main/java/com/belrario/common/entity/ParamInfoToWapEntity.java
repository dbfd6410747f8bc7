/*
 * Holds the terminal uuid, ssid and userid, which the constructor stores unchanged for passing to
 * the WAP side.
 */
package com.belrario.common.entity;

/*
 *  传给WAP的参数（此类必须与WAP端定义的一致）
 */

public class ParamInfoToWapEntity {
    public String uuid;   //全局唯一终端号
    public String ssid;    //用户登录后获得SSID值
    public String userid;  //用户登录后获得userid值
    public ParamInfoToWapEntity(String uuid, String ssid, String userid) {
        super();
        this.uuid = uuid;
        this.ssid = ssid;
        this.userid = userid;
    }
}
