/*
 * Dialog fragment base whose onCreateView stores the supplied inflater and then delegates to
 * createContentView, where subclasses build their content with the protected inflater field;
 * clicks are accepted and ignored unless overridden.
 */
package com.belrario.common.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment基类：子类在createContentView里用inflater创建内容
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected LayoutInflater inflater;

    public abstract View createContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before createContentView runs, because subclasses read it there.
        this.inflater = inflater;
        return createContentView();
    }

    @Override
    public void onClick(View v) {
    }
}
