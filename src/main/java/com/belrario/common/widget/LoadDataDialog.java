package com.belrario.common.widget;

/**
 * 公共加载框：与 com.garraro.android.butler.widget.LoadDataDialog 是同一个加载框，
 * showDialog / closeDialog 由父类提供。
 */
public class LoadDataDialog extends com.garraro.android.butler.widget.LoadDataDialog {
}
