// Stand-in for the NIM UI kit: an input panel action that picks a picture and hands the file on.
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    protected static final int PICK_IMAGE_REQUEST = 4;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    protected abstract void onPicked(File file);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != makeRequestCode(PICK_IMAGE_REQUEST)) {
            return;
        }
        File file = PickImageActivity.onResult(getActivity(), requestCode, resultCode, data);
        if (file != null) {
            onPicked(file);
        }
    }
}
