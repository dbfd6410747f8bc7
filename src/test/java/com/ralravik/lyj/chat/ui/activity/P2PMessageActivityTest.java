package com.ralravik.lyj.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.ralravik.lyj.chat.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a chat with an agent, a typed text is sent and shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void signOut() {
        LocalIM.reset();
    }

    @Test
    public void sentTextShowsInTheConversation() throws Exception {
        LocalIM.reset();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = SignedInUser.chatWith(caller, "agent7", "王经理");
        assertNotNull("the chat opens for a signed-in user", intent);

        P2PMessageActivity activity = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("这套房还在吗");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((EditText) activity.findViewById(R.id.editTextMessage)).getText().toString());
        RecyclerView list = SignedInUser.find(activity.findViewById(R.id.message_fragment_container), RecyclerView.class);
        SignedInUser.layout(list);
        assertTrue(SignedInUser.withText(list, "这套房还在吗") != null);
    }
}
