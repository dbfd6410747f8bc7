package com.ralravik.lyj.chat.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.backend.Db;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.WelcomeActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consulting from a rental's detail opens the consult chat, which the service hands over to the house's agent. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingMessageActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void consultFromARentalEndsInTheChatWithItsAgent() throws Exception {
        Db db = backend.db();
        // Rental 3001 and its agent 5001 (data/rent.json, data/agent.json).
        String agent = db.find("agents", "id", db.find("zf", "id", 3001).get("agentId")).getString("imAccount");

        LocalIM.reset();
        new AppHost(null).run(AppHost.launcherIntent(), WelcomeActivity.class.getName(), 2);
        Application app = RuntimeEnvironment.getApplication();
        UserInfoUtil.setPhone(app, "13800000001");
        UserInfoUtil.setImUserName(app, "user7001");

        Intent intent = new Intent(app, ZFHouseDetailsActivity.class).putExtra("houseId", "3001").putExtra("houseType", "1");
        int asked = count("/stewardnew/zf/queryZfDetailV2");
        ZFHouseDetailsActivity house = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        waitFor(house, "/stewardnew/zf/queryZfDetailV2", asked);
        asked = count("/stewardnew/common/startConsult");
        house.findViewById(R.id.iv_zf_consulting).performClick();
        Intent consult = waitFor(house, "/stewardnew/common/startConsult", asked);
        assertNotNull("the consult chat opens", consult);

        ConsultingMessageActivity chat = Robolectric.buildActivity(ConsultingMessageActivity.class, consult).setup().get();
        // The hand-over comes from the backend's thread: the main looper runs until it has arrived.
        SignedInUser.waitFor(() -> !recents().isEmpty() && agent.equals(recents().get(0).getContactId()));

        List<RecentContact> recents = recents();
        assertEquals(agent, recents.get(0).getContactId());
        assertEquals("你好，我想了解一下这套房。", recents.get(0).getContent());
        // the message shows whole below the agent's card, with the input
        View messages = SignedInUser.layout(chat).findViewById(com.ralravik.lyj.chat.R.id.message_fragment_container);
        View message = SignedInUser.withText(messages, recents.get(0).getContent());
        int[] box = new int[2], text = new int[2];
        messages.getLocationInWindow(box);
        message.getLocationInWindow(text);
        assertTrue(text[1] + message.getHeight() <= box[1] + messages.getHeight());
    }

    private static List<RecentContact> recents() {
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        return recents;
    }

    private static int count(String path) {
        int count = 0;
        for (String asked : backend.requestPaths()) {
            count += asked.equals(path) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper until the backend answered the path once more; returns the chat screen started meanwhile, if one was. */
    private static Intent waitFor(ZFHouseDetailsActivity house, String path, int asked) throws InterruptedException {
        Intent chat = null;
        long end = System.currentTimeMillis() + 10000;
        for (int idleAfter = 20; idleAfter > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(house).getNextStartedActivity();
            if (next != null && ConsultingMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                chat = next;
            }
            if (count(path) > asked) {
                idleAfter--;
            }
            Thread.sleep(20);
        }
        return chat;
    }
}
