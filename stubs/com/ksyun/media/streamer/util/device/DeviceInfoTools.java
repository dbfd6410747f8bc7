// Stand-in for the KSYun streamer SDK's device database (a server lookup): no device information is known here.
package com.ksyun.media.streamer.util.device;

public class DeviceInfoTools {

    private static final DeviceInfoTools INSTANCE = new DeviceInfoTools();

    public static DeviceInfoTools getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return null;
    }
}
