/*
 * Drives 我的看房 and a viewing's detail against a backend started once per class, with the IM state
 * reset after each test. The tests cover listing and opening viewings, recreating the list screen,
 * and retrying a detail opened while offline. A cancellation uses a viewing inserted for user
 * 7000, so the other tests don't list it. A chat sent from a viewing's 咨询 is read back from the IM
 * message service. Most steps tap a view to get the intent it starts, open that intent, then poll
 * the texts with waitFor until the backend data shows.
 */
package com.garraro.android.butler.ui.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.lookhouse.activity.LookHouseDetailActivity;
import com.garraro.android.butler.ui.lookhouse.fragment.ReadyLookHouseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's 我的看房 lists the user's viewings; one opens its detail with the viewer and the
 * agent; a viewing cancelled from its detail is sent with the words of the reason picked, and
 * the list reads it 已取消; a viewing's 咨询 chats with its agent's IM account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LookInventoryActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void signOut() {
        // Runs after every test; askChatsWithTheAgentsImAccount also calls it before signing in,
        // so its IM login starts from a reset state.
        LocalIM.reset();
    }

    @Test
    public void listsTheViewingsAndOpensOne() throws Exception {
        SignedInUser.signIn();
        Intent intent = SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.tv_user_lookhouse));
        assertEquals(LookInventoryActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewings = SignedInUser.open(intent);
        // The viewings list is the RecyclerView inside the view pager's current page.
        View list = SignedInUser.find(viewings.findViewById(R.id.view_pager), RecyclerView.class);
        boolean listed = waitFor(() -> texts(list).containsAll(Arrays.asList("待联系", "海月花园", "香蜜湖新村")));
        assertTrue(texts(viewings.getWindow().getDecorView()).toString(), listed);

        // row climbs from the first 待联系 text to its list row, and tapping that row yields the
        // detail intent.
        Intent detail = SignedInUser.tap(SignedInUser.row(withText(list, "待联系")));
        assertEquals(LookHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = SignedInUser.open(detail);
        // 张伟 is the agent's name, so it appearing means the detail has loaded; the texts then must
        // also hold the viewer 李先生 and the number.
        List<String> texts = waitFor(shown, t -> t.contains("张伟"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约详情", "李先生", "13800000001", "张伟")));

        // a viewing whose home was seen offers 评价经纪人, shown with its words at a size a finger can tap
        Activity seen = SignedInUser.open(SignedInUser.tap(SignedInUser.row(withText(list, "待评价"))));
        waitFor(seen, t -> t.contains("王强"));
        // Looked up in the shown layout only after 王强 appears, so the evaluate button belongs to
        // the loaded detail.
        TextView evaluate = SignedInUser.layout(seen).findViewById(R.id.txt_evaluate);
        assertEquals("评价经纪人", evaluate.getText().toString());
        assertTrue(evaluate.isShown() && evaluate.getHeight() > 0);
    }

    @Test
    public void turnedScreenShowsOneSchedule() throws Exception {
        SignedInUser.signIn();
        ActivityController<LookInventoryActivity> screen = Robolectric.buildActivity(LookInventoryActivity.class).setup();
        // the screen made again (a turn of the device) keeps the schedule it had, and adds none
        int schedules = 0;
        // recreate rebuilds the activity as on a configuration change. Exactly one
        // ReadyLookHouseFragment must remain; a restored fragment plus a newly added one would
        // count 2.
        for (Fragment fragment : screen.recreate().get().getSupportFragmentManager().getFragments()) {
            schedules += fragment instanceof ReadyLookHouseFragment ? 1 : 0;
        }
        assertEquals(1, schedules);
    }

    @Test
    public void retryOnlineShowsAViewingOpenedOffline() throws Exception {
        SignedInUser.signIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that it can be restored after the offline open.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the detail opens offline, which is expected to leave the 刷新
        // button shown.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity detail = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), LookHouseDetailActivity.class).putExtra("orderId", 7102));
        // back online, 刷新 fetches the viewing and shows it
        shadowOf(network).setActiveNetworkInfo(online);
        // btn_nodata is the retry button; clicking it after the network is restored must fetch
        // order 7102.
        detail.findViewById(R.id.btn_nodata).performClick();
        assertTrue(waitFor(detail, t -> t.contains("张伟")).contains("张伟"));
    }

    @Test
    public void cancelSendsTheReasonPicked() throws Exception {
        // a user of its own with a viewing of its own, which the other tests of the JVM don't list
        BackendServer backend = SignedInUser.signIn(7000, "13800007000", "token-7000");
        JSONObject viewing = backend.db().find("viewings", "id", 7102).clone();
        // nextId gives the viewings table's next free id, so the copy does not collide with 7102.
        viewing.put("id", backend.db().nextId("viewings", "id"));
        viewing.put("userId", 7000);
        backend.db().insert("viewings", viewing);
        Activity detail = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), LookHouseDetailActivity.class).putExtra("orderId", viewing.getIntValue("id")));
        // the viewing's detail has come back (its agent shown), so 更多 acts on it
        assertTrue(waitFor(detail, t -> t.contains("张伟")).contains("张伟"));
        // 更多 must be visible before it is clicked, or the popup would not open for this viewing.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_more).getVisibility());
        detail.findViewById(R.id.btn_more).performClick();
        // The newest popup window is the 更多 menu; its pop_share entry starts the cancel screen.
        Intent intent = SignedInUser.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_share));
        Activity cancel = SignedInUser.open(intent);
        withText(cancel.getWindow().getDecorView(), "时间临时有变动了").performClick();
        cancel.findViewById(R.id.report_commit).performClick();
        // Polls the inserted viewing's cancelFlag until the commit has reached the backend and set
        // it to 1.
        assertTrue(waitFor(() -> viewing.getIntValue("cancelFlag") == 1));
        assertEquals("时间临时有变动了", viewing.getString("cancelRemark"));
        // 我的看房 lists it as cancelled
        View list = SignedInUser.find(SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), LookInventoryActivity.class)).findViewById(R.id.view_pager), RecyclerView.class);
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("已取消")));
    }

    @Test
    public void askChatsWithTheAgentsImAccount() throws Exception {
        LocalIM.reset();
        SignedInUser.signIn();
        // signed in, the app signs its IM account in
        ChatHelper.getInstance().login(false);
        Activity viewings = SignedInUser.open(SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.tv_user_lookhouse)));
        View list = SignedInUser.find(viewings.findViewById(R.id.view_pager), RecyclerView.class);
        assertTrue(waitFor(() -> texts(list).contains("待联系")));

        // 咨询 of the viewing that 张伟 takes opens the chat with his IM account
        Intent intent = SignedInUser.tap(SignedInUser.row(withText(list, "待联系")).findViewById(R.id.tv_lookHouse_agent_ask));
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The chat intent's account extra must be the agent's IM account, agent5001.
        assertEquals("agent5001", intent.getStringExtra("account"));
        Activity chat = SignedInUser.open(intent);
        ((EditText) chat.findViewById(com.ralravik.lyj.chat.R.id.editTextMessage)).setText("明天还能看房吗");
        chat.findViewById(com.ralravik.lyj.chat.R.id.buttonSendMessage).performClick();
        // Idling the main looper runs the queued send work before the IM service is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // the IM service keeps it in the conversation with agent5001
        List<String> sent = new ArrayList<>();
        IMMessage anchor = MessageBuilder.createEmptyMessage("agent5001", SessionTypeEnum.P2P, 0);
        // Up to 100 messages are asked for in the P2P conversation with agent5001, with the empty
        // message as the anchor.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                for (IMMessage message : result) {
                    sent.add(message.getContent());
                }
            }
        });
        // sent is read right after setCallback, so the check relies on the result being delivered
        // before setCallback returns.
        assertTrue(sent.toString(), sent.contains("明天还能看房吗"));
    }
}
