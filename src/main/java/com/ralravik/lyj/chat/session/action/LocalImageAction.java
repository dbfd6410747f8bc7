/*
 * Opens the image picker from a chat session and sends the chosen file as an image message.
 * onClick fills a picker option with cropping off and a fresh temp output path, then starts
 * PickImageActivity under a request code from the inherited makeRequestCode. The picked file later
 * reaches onPicked, which builds the message for this session's account and type and sends it.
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

public class LocalImageAction extends PickImageAction {
    @Override
    public void onClick() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = getTitleId();
        option.multiSelect = false;  //多选
        option.multiSelectMaxCount = 9;
        option.crop = false; //是否裁剪
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        // A new path is made on each click, so one pick's output never overwrites another's.
        option.outputPath = tempFile();

        int requestCode = makeRequestCode(4);
        // crop is set false just above, so this call is the one that runs, passing the option's
        // path and selection settings.
        if(!option.crop)
            PickImageActivity.start(getActivity(), requestCode, 1, option.outputPath,
                    option.multiSelect, option.multiSelectMaxCount,
                    true, false, 0, 0);
        else
            PickImageActivity.start(getActivity(), requestCode, 1,
                    option.outputPath, false, 1, false, true,
                    option.cropOutputImageWidth, option.cropOutputImageHeight);
    }

    private String tempFile() {
        // A 32-character UUID plus ".jpg", resolved under the temp storage type, gives each call a
        // distinct file name.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }

    public LocalImageAction() {
        super(R.mipmap.chat_image_normal, R.string.chat_select_local_image, false);
    }

    @Override
    protected void onPicked(File file) {
        // The file's own name becomes the image message's display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
