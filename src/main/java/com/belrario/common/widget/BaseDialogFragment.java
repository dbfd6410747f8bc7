package com.belrario.common.widget;

import com.belrario.uilibrary.bottomSheet.model.NewBaseDialogFragment;

/**
 * 自定义布局的弹框，与 NewBaseDialogFragment 是同一个弹框：
 * 通过 BaseDialogFragment.Builder 设置布局和回调后 create().show(...)
 */
public class BaseDialogFragment extends NewBaseDialogFragment {
}
