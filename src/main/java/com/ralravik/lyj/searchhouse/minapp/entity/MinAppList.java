/*
 * Serializable description of one mini-program: its id, name and icon, the current version and
 * that version's resource package address, an int status where 0 means disabled, the service
 * category, the entity information, a basic configuration string and a JSON parameter string
 * passed to the mini-program. It is the payload that MinAppResponse carries in its data field, and
 * every member is a plain getter or setter with no checks.
 */
package com.ralravik.lyj.searchhouse.minapp.entity;

import java.io.Serializable;

/**
 * 小程序信息
 */
public class MinAppList implements Serializable {
    private String id;//小程序id
    private String name;//小程序名称
    private String icon;//小程序图标
    private String currPackage;//当前版本资源包地址
    private String currVersion;//当前版本号
    private int status;//状态 0:停用
    private String serviceType;//服务类目
    private String contInfo;//主体信息
    private String config;//基本配置
    private String params;//传给小程序的参数(json)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCurrPackage() {
        return currPackage;
    }

    public void setCurrPackage(String currPackage) {
        this.currPackage = currPackage;
    }

    public String getCurrVersion() {
        return currVersion;
    }

    public void setCurrVersion(String currVersion) {
        this.currVersion = currVersion;
    }

    /**
     * Only 0 has a stated meaning, disabled; this class assigns no meaning to any other value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getContInfo() {
        return contInfo;
    }

    public void setContInfo(String contInfo) {
        this.contInfo = contInfo;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * params is raw JSON text; it is not parsed here, so malformed JSON only fails where a caller
     * parses it.
     */
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
