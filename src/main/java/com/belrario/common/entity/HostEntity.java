/*
 * A value holding a name, host, wap host and build type, all set together by its single
 * constructor.
 */
package com.belrario.common.entity;

public class HostEntity {
    public String name;
    public String host;
    public String wapHost;
    public String buildType;

    public HostEntity(String name, String host, String wapHost, String buildType) {
        this.name = name;
        this.host = host;
        this.wapHost = wapHost;
        this.buildType = buildType;
    }
}
