/*
 * Runs the same picker-and-send flow as the local image action, with its own icon and title.
 * onClick starts PickImageActivity with a fresh temp output path and cropping off. onPicked turns
 * the returned file into an image message for this session's account and type and sends it.
 */
package com.ralravik.lyj.chat.session.action;

import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class TakePhotoAction extends PickImageAction {
    @Override
    public void onClick() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = getTitleId();
        option.multiSelect = true;
        option.multiSelectMaxCount = 9;
        option.crop = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        // Fresh temp path per click, so successive picks write to different files.
        option.outputPath = tempFile();

        int requestCode = makeRequestCode(4);
        // crop is false just above, so this call runs. It passes 2 where the local image action
        // passes 1, and a literal 1 as the count instead of multiSelectMaxCount.
        if(!option.crop)
            PickImageActivity.start(getActivity(), requestCode, 2, option.outputPath,
                    option.multiSelect, 1,
                    true, false, 0, 0);
        else
            PickImageActivity.start(getActivity(), requestCode, 2,
                    option.outputPath, false, 1, false, true,
                    option.cropOutputImageWidth, option.cropOutputImageHeight);
    }

    private String tempFile() {
        // A 32-character UUID plus ".jpg" under temp storage keeps each name distinct.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }

    public TakePhotoAction() {
        super(R.mipmap.chat_takepic_normal, R.string.chat_select_take_photo, false);
    }

    @Override
    protected void onPicked(File file) {
        // The picked file's name is used as the message's display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
