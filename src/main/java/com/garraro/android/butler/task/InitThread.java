package com.garraro.android.butler.task;

/**
 * 闪屏页启动时与各SDK一起开始的后台初始化线程（SplashActivity.initThirdPartySdks）。
 * 调用方只创建并启动它，没有交给它要初始化的东西
 */
public class InitThread extends Thread {
}
