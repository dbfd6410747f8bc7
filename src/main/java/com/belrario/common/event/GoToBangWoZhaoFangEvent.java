package com.belrario.common.event;

/**
 * 跳转到帮我找房界面
 */
public class GoToBangWoZhaoFangEvent {
}
