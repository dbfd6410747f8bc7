package com.ralravik.lyj.chat.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.backend.Db;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigEsfListActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consulting on a home opened from the second-hand list opens the consult chat, which the service
 * hands over to the house's agent, whose card reads above the message; the agent's first message
 * offers a call to the agent's phone, and 女士 tapped there reaches the agent. Signed out, the
 * consult's input asks for the sign-in, after which a consult that waits for the IM sign-in is
 * answered once, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultingMessageActivityTest {

    private static final String HOME = "海月花园 望海三房 满五唯一";

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void consultOnAHomeOfTheListEndsInTheChatWithItsAgent() throws Exception {
        Db db = backend.db();
        // Home 2003, not promoted (the list passes its tgId as "0"), and its agent 5001 (data/esf.json, data/agent.json).
        String agent = db.find("agents", "id", db.find("esf", "id", 2003).get("agentId")).getString("imAccount");

        LocalIM.reset();
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        Application app = RuntimeEnvironment.getApplication();
        UserInfoUtil.setPhone(app, "13800000001");
        UserInfoUtil.setImUserName(app, "user7001");

        SignedInUser.waitFor(() -> menu(main) != null);
        ConfigEsfListActivity list = SignedInUser.open(SignedInUser.tap(menu(main)));
        RecyclerView rows = list.findViewById(R.id.rv_house);
        SignedInUser.waitFor(() -> ListRows.texts(rows, R.id.tv_esfList_title).contains(HOME));
        rows.scrollToPosition(ListRows.texts(rows, R.id.tv_esfList_title).indexOf(HOME) + 1);
        Intent detail = SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(list), HOME));
        assertEquals("0", detail.getExtras().getString("tgId"));

        int asked = count("/stewardnew/esf/queryEsfDetailV2");
        ESFHouseDetailsActivity house = SignedInUser.open(detail);
        waitFor(house, "/stewardnew/esf/queryEsfDetailV2", asked);
        asked = count("/stewardnew/common/startConsult");
        house.findViewById(R.id.ly_house_detail_txt_consult).performClick();
        Intent consult = waitFor(house, "/stewardnew/common/startConsult", asked);
        assertNotNull("the consult chat opens", consult);

        ConsultingMessageActivity chat = Robolectric.buildActivity(ConsultingMessageActivity.class, consult).setup().get();
        // The hand-over comes from the backend's thread: the main looper runs until it has arrived.
        assertTrue(SignedInUser.waitFor(() -> !recents().isEmpty() && agent.equals(recents().get(0).getContactId())
                && "你好，我想了解一下这套房。".equals(recents().get(0).getContent())));
        List<RecentContact> recents = recents();
        // the message shows whole below the agent's card, with the input
        View messages = SignedInUser.layout(chat).findViewById(com.ralravik.lyj.chat.R.id.message_fragment_container);
        View message = SignedInUser.withText(messages, recents.get(0).getContent());
        int[] box = new int[2], text = new int[2];
        messages.getLocationInWindow(box);
        message.getLocationInWindow(text);
        assertTrue(text[1] + message.getHeight() <= box[1] + messages.getHeight());
        // above it, the agent's card reads each figure over its label
        TextView rate = chat.findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info1);
        assertTrue(SignedInUser.waitFor(() -> db.find("agents", "imAccount", agent).getString("imRate").equals(rate.getText().toString())));
        View label = SignedInUser.withText(SignedInUser.layout(chat), "回复率");
        assertTrue(SignedInUser.bottom(rate) <= SignedInUser.top(label) && SignedInUser.bottom(label) <= SignedInUser.top(message));

        // the agent's first message: its words, whose last four characters call the agent's phone
        TextView first = SignedInUser.layout(chat).findViewById(com.ralravik.lyj.chat.R.id.chat_tv_content);
        assertTrue(first.getText().toString(), first.getText().toString().contains(db.find("agents", "imAccount", agent).getString("name")));
        ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[0].onClick(first);
        View dial = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(SignedInUser.withText(dial, "正在拨打：" + db.find("agents", "imAccount", agent).getString("mobile")));
        ShadowDialog.getLatestDialog().dismiss();
        // 女士 reaches the agent
        ((View) first.getParent()).findViewById(com.ralravik.lyj.chat.R.id.rb_sex_female).performClick();
        assertTrue(SignedInUser.waitFor(() -> {
            for (JSONObject row : db.rows("chatRecords")) {
                JSONObject sent = JSON.parseObject(row.getJSONObject("params").getString("stringInJSON"));
                if (row.getString("path").endsWith("/common/postSendCustomerMsg") && sent.getJSONArray("toAccids").contains(agent)
                        && "女士".equals(sent.getJSONObject("body").getJSONObject("data").getString("highlightText"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aSignedOutConsultSignsInThroughItsInputAndTheWaitingConsultIsAnsweredOnceOnTheMainThread() throws Exception {
        // signed out, a home's consult offers its input, whose tap asks for the sign-in; the sign-in
        // closes the consult, and the IM sign-in that it starts (MainActivity's LoginTask) answers
        // the consult waiting for it once, on the main thread
        LocalIM.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> answered = new CopyOnWriteArrayList<>();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
            @Override
            public void onSucceed() {
                answered.add(Thread.currentThread());
            }

            @Override
            public void onFailure(int code) {
            }
        });
        HouseMsgEntity house = new HouseMsgEntity();
        house.houseType = "2";
        house.houseId = "2003";
        house.title = HOME;
        ConsultingUnLoginMessageActivity consult = SignedInUser.open(new Intent(app, ConsultingUnLoginMessageActivity.class).putExtra("house", house));
        TextView input = consult.findViewById(com.ralravik.lyj.chat.R.id.editTextMessage);
        assertTrue(input.isShown() && "请输入您想咨询的问题".equals(String.valueOf(input.getHint())));
        Intent login = SignedInUser.tap(input);
        assertEquals(HalfShowingLoginActivity.class.getName(), login.getComponent().getClassName());
        SignedInUser.signInWithCode(SignedInUser.open(login), backend, SignedInUser.MOBILE);
        assertTrue(SignedInUser.waitFor(() -> !answered.isEmpty()));
        assertTrue(consult.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Thread.currentThread()), answered);
    }

    /** The 二手房 button of the home's menu, once the home shows it. */
    private static View menu(MainActivity main) {
        View pager = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.vp_home_menu_pager);
        return pager == null ? null : SignedInUser.withText(pager, "二手房");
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
    private static Intent waitFor(ESFHouseDetailsActivity house, String path, int asked) throws InterruptedException {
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
