/*
 * Minimal presenter contract for the MVP classes in this package.
 */
package com.belrario.common.mvp;

public interface BasePresenter {
    /**
     * 启动时调用
     */
    public void start();
}
