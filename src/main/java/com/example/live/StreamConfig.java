/*
 * Holds process-wide streaming settings as mutable static fields with preset defaults, plus a
 * check for H.264 hardware encoder support on the device. No instance is needed: callers read and
 * assign the statics directly, so a value set by one caller is seen by every later reader.
 */
package com.example.live;

import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;

public class StreamConfig {
    public final static int PREVIEW_TYPE_TEXTUREVIEW = 1;

    // encoder settings
    public static final boolean mShowDebugInfo = false;
    public static String mUrl;

    public static float bufferTime = 12;
    public static float bufferTimeMax = 60;
    public static String bufferSize = "20";

    public static int mVideoCodecId = 1;
    public static int mCaptureResolution = 3;
    public static int mTargetResolution = 4;
    public static int mPreviewResolution = 4;
    public static int mPreviewViewType = PREVIEW_TYPE_TEXTUREVIEW;
    public static boolean useHwCodec = true;
    /**
     * The value -1 matches none of the three BG_SWITCH_MODE constants below, so the mode counts as
     * unset until a caller assigns one.
     */
    public static int mBgSwitchMode = -1;
    public static final int BG_SWITCH_MODE_NORMAL_STREAMING = 0x01;
    public static final int BG_SWITCH_MODE_KEEP_LAST_FRAME = 0x02;
    public static final int BG_SWITCH_MODE_BITMAP_STREAMING = 0x03;
    public static float mFrameRate = 15.0f;
    public static int mVideoEncodeScene = 1;
    public static int mVideoEncodeProfile = 2;
    public static int mVideoKBitrate = 800;
    public static int mOrientation = 10;

    public static int mAudioEncodeProfile = 1;
    public static int mAudioKBitrate = 48;
    public static int mEncodeMethod = 3;

    public static boolean mStereoStream = false;
    public static boolean mZoomFocus = true;
    public static boolean mAutoStart = false;
    public static int mTimeoutForOneSeg = 20;
    public static boolean mBluetoothMicFirst = true;
    public static int mCameraFacing;

    /**
     * 判断当前硬件是否支持硬件编码
     */
    public static boolean isHw264EncoderSupported() {
        DeviceInfo dv = DeviceInfoTools.getInstance().getDeviceInfo();
        // Support is reported only when device info is available and its encode_h264 flag equals
        // 1. A null info or any other flag value yields false.
        if (dv != null && dv.encode_h264 == 1) {
            return true;
        }
        return false;
    }
}
