/*
 * Subclass of common.FlowLayout that adds nothing; TagAdapter and TagFlowLayout are typed against
 * it.
 */
package com.belrario.uilibrary.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局的基类，排列规则同 common.FlowLayout
 */
public class FlowLayout extends com.belrario.uilibrary.common.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
