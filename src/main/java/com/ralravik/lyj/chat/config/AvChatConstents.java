package com.ralravik.lyj.chat.config;

import android.widget.TextView;

/**
 * 视频商谈的全局状态：悬浮窗是否显示、悬浮窗中的通话时长
 */
public class AvChatConstents {
    /**
     * 悬浮窗中显示通话时长的控件，悬浮窗关闭前有效
     */
    public static TextView mVideoViewLayout;
    /**
     * 悬浮窗是否在显示
     */
    public static boolean isShowFloatWindow = false;
}
