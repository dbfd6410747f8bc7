/*
 * Event whose show flag tells a subscriber to show (true) or hide the bottom shadow.
 */
package com.belrario.common.event;

/**
 * 显示或者隐藏底部阴影
 */
public class ShowOrHideMainFootShadowEvent {


    /**
     * 是否显示
     */
    public boolean show = false;


    public ShowOrHideMainFootShadowEvent(boolean show){
        this.show = show;
    }
}
