/*
 * Mutable bean of extra fields (channel, phone, uid, city code) sent with statistics. Null means
 * "not provided" when DSAgent merges one into the shared instance.
 */
package com.belrario.mobile.datastatistics;

/**
 * 随每条统计一起上报的附加信息。DSAgent.setExtraConfig 只覆盖其中非空的字段
 */
public class ExtraConfig {

    /**
     * Set through DSAgent.setExtraConfig, which also persists it once the module is initialized.
     */
    private String channel;

    private String phone;

    private String uid;

    private String cityCode;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
