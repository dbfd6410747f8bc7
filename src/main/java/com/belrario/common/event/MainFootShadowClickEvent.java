package com.belrario.common.event;

/**
 * 底部阴影点击事件
 */
public class MainFootShadowClickEvent {
}
