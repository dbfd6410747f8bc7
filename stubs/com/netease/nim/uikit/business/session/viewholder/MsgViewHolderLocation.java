// Stand-in for the NIM UI kit: a location message: its address; a tap shows the place on the map.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;

public class MsgViewHolderLocation extends MsgViewHolderText {
    public MsgViewHolderLocation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // Unlike the NIM kit's holder, which shows a map picture, this shows the address only as
        // text.
        LocationAttachment location = (LocationAttachment) message.getAttachment();
        return "[位置] " + (location.getAddress() == null ? "" : location.getAddress());
    }

    @Override
    protected void onItemClick() {
        LocationAttachment location = (LocationAttachment) message.getAttachment();
        if (NimUIKit.getLocationProvider() != null) {
            NimUIKit.getLocationProvider().openMap(context, location.getLongitude(), location.getLatitude(), location.getAddress());
        }
    }
}
