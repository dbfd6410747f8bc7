package com.ralravik.lyj.chat.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderHouse;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderSendZfkZf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat shows the app's cards: each custom attachment is drawn by its own view holder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionHelperTest {

    @Test
    public void initRegistersTheAppMessageViewHolders() {
        SessionHelper.init();

        assertEquals(MsgViewHolderHouse.class, NimUIKitImpl.getViewHolder(new HouseAttachment()));
        assertEquals(MsgViewHolderSendZfkZf.class, NimUIKitImpl.getViewHolder(new SendZfkZfAttachment()));
        assertNotNull(SessionHelper.getP2pCustomization());
    }
}
