// Stand-in for the KSYun streamer SDK: what the device's codecs support (1 = supported).
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {
    public int encode_h264;
}
