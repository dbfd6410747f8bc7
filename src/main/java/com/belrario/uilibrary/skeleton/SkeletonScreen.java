/*
 * Contract for a placeholder overlay that is shown first and hidden once the real content is
 * ready.
 */
package com.belrario.uilibrary.skeleton;

/**
 * 显示中的骨架屏
 */
public interface SkeletonScreen {

    void show();

    /**
     * 隐藏骨架，恢复真实内容
     */
    void hide();
}
