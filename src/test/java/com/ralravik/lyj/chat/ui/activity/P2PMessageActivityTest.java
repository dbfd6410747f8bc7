package com.ralravik.lyj.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.db.IMUserRecord;
import com.garraro.android.butler.host.AppHost;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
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
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMUserRecord agent = new IMUserRecord();
        agent.setWorkNo("agent7");
        agent.setBrokerName("王经理");
        P2PMessageActivity.start(caller, agent);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("the chat opens for a signed-in user", intent);

        P2PMessageActivity activity = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("这套房还在吗");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((EditText) activity.findViewById(R.id.editTextMessage)).getText().toString());
        RecyclerView list = findList(activity.findViewById(R.id.message_fragment_container));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(hasText(list, "这套房还在吗"));
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
