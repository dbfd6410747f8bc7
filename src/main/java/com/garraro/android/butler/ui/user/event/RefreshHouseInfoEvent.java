package com.garraro.android.butler.ui.user.event;

/**
 * 文件名称          RefreshHouseInfoEvent.java
 */
public class RefreshHouseInfoEvent {
}
