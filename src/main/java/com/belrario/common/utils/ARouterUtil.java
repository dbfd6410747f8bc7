package com.belrario.common.utils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通过 ARouter 取各模块对外提供的服务（如 PathConstant.IM_CHATINTERFACE 的 IM 接口）
 */
public class ARouterUtil {

    /**
     * @param path 服务的路由路径
     * @return 该路径上注册的 IProvider，调用方转换成对应接口
     */
    public static IProvider getInterface(String path) {
        return (IProvider) ARouter.getInstance().build(path).navigation();
    }
}
