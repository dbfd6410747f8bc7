/*
 * An event carrying a login state code. The no-arg constructor leaves it at -1.
 */
package com.belrario.common.entity;

public class LookhouseReceiveLoginOutEvent {
    public int loginType = -1;//	用户状态。0登出 1登录  在其它设备登录

    public LookhouseReceiveLoginOutEvent() {
    }

    public LookhouseReceiveLoginOutEvent(int loginType) {
        this.loginType = loginType;
    }
}
