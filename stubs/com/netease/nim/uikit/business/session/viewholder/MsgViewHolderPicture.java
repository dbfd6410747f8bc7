// Stand-in for the NIM UI kit: an image message, shown from its local file.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {
    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getPath() {
        return message.getAttachment() instanceof ImageAttachment ? ((ImageAttachment) message.getAttachment()).getPath() : null;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // This returns the source file itself, while the NIM kit writes a separate thumbnail file
        // from it.
        return path != null && new File(path).isFile() ? path : null;
    }
}
