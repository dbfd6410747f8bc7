/*
 * Event asking for the notification tip, carrying its text and a worker number.
 */
package com.belrario.common.event;

/**
 * 显示打开消息通知提示
 */
public class NotificationTipEvent {

    public String tips;

    public String workerNo;

}
