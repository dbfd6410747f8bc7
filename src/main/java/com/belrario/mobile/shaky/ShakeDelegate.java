/*
 * Base class a host app extends to plug into the shake feedback flow: submit must be implemented,
 * while collectData defaults to doing nothing and isEnabled defaults to true.
 */
package com.belrario.mobile.shaky;

import android.app.Activity;

public abstract class ShakeDelegate {
    /**
     * 在此方法里实现提交反馈到后台的业务逻辑.
     */
    public abstract void submit(Activity activity, Result result);

    /**
     * 可以重写此方法添加额外数据, 或从UI中识别关键数据.
     */
    public void collectData(Activity activity, Result result) {
    }

    /**
     * 你可以重写此方法暂时停止摇一摇来反馈bug.
     */
    public boolean isEnabled() {
        return true;
    }
}
