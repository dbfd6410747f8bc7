package com.belrario.common.base.ui;

import android.support.v4.app.DialogFragment;

/**
 * DialogFragment基类
 */
public class BaseDialogFragment extends DialogFragment {
}
