package com.ralravik.lyj.searchhouse.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.house.activity.LookInventoryActivity;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralravik.lyj.chat.entity.VRTipEntity;
import com.ralravik.lyj.chat.session.extension.VRTipAttachment;
import com.ralravik.lyj.chat.ui.activity.FloatVideoWindowService;
import com.ralravik.lyj.chat.ui.activity.IMVrDaiKanActivity;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.ui.activity.TeamAVChatActivity;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.chat.utils.NimSDKOptionConfig;
import com.ralravik.lyj.searchhouse.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second-hand home marked VR shows its VR first; tapped, the VR viewing opens the home's VR page.
 * An agent's link to a team video viewing takes the signed-in user into the viewing's room, where
 * the agent who made it is shown (邀请 opens the sheet of whom to invite, which its close
 * leaves; 挂断 leaves the room); so does the agent's tip of a VR viewing in
 * its chat. A home whose VR offers 带看 opens, for the signed-in user, the guided viewing of the
 * home in its room;
 * when the page asks for an agent, the order is kept and the home's agent takes it, joins the room
 * and is sent the house card; asked again in the same room, it keeps that order, which 我的看房
 * lists once, with its home.
 */
@RunWith(RobolectricTestRunner.class)
public class VrDaiKanFor123ActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void signOut() {
        LocalIM.reset();
    }

    @Test
    public void vrOfAHomeOpensItsPageAndALinkOrAnAgentsTipJoinsTheVideoViewing() throws Exception {
        BackendServer backend = SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFHouseDetailsActivity.class)
                .putExtra("houseId", "2001").putExtra("houseType", "2");
        ESFHouseDetailsActivity detail = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup().get();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.shown(detail, R.id.rv_house_images)));
        RecyclerView images = SignedInUser.layout(detail).findViewById(R.id.rv_house_images);
        View vr = images.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(SignedInUser.texts(vr).contains("VR看房"));
        vr.performClick();
        Dialog mobileData = ShadowDialog.getLatestDialog();
        if (mobileData != null && mobileData.isShowing()) {
            SignedInUser.withText(mobileData.getWindow().getDecorView(), "是").performClick();
        }

        Intent viewing = shadowOf(detail).getNextStartedActivity();
        assertEquals(VrDaiKanFor123Activity.class.getName(), viewing.getComponent().getClassName());
        VrDaiKanFor123Activity page = Robolectric.buildActivity(VrDaiKanFor123Activity.class, viewing).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(backend.url() + "/wap/vr/esf/2001", shadowOf(web).getLastLoadedUrl());

        // the team video viewing that an agent's link names: the signed-in user with camera and microphone joins the room
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent link = new Intent(app, MainActivity.class).setData(Uri.parse(backend.url() + "/wap/videochat/join?roomId=R5001&chatId=900001&workerNo=agent5001&roleType=1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent[] call = new Intent[1];
        assertTrue(SignedInUser.waitFor(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null
                && TeamAVChatActivity.class.getName().equals(call[0].getComponent().getClassName())));
        assertEquals("R5001", call[0].getStringExtra("roomId"));
        // in the room the agent who made it is shown, by the name the backend gives
        ActivityController<TeamAVChatActivity> roomShown = Robolectric.buildActivity(TeamAVChatActivity.class, call[0]).setup();
        TeamAVChatActivity room = roomShown.get();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.texts(SignedInUser.layout(room)).contains("张伟（高级置业顾问)")));
        // 邀请 opens the sheet of whom to invite, which back does not close and its close does
        room.findViewById(com.ralravik.lyj.chat.R.id.addUserBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog invite = ShadowDialog.getLatestDialog();
        View sheet = invite.getWindow().getDecorView();
        assertTrue(SignedInUser.texts(sheet).containsAll(Arrays.asList("邀请同事", "邀请业主", "邀请客户")));
        View close = sheet.findViewById(com.ralravik.lyj.chat.R.id.close_fragment);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invite.isShowing());
        // 收起 moves the room to the back behind the floating video; a tap on it brings the running room back, not a new one
        ShadowSettings.setCanDrawOverlays(true);
        Intent floating = new Intent(room, FloatVideoWindowService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(floating.getComponent(),
                Robolectric.buildService(FloatVideoWindowService.class, floating).create().get().onBind(floating));
        room.findViewById(com.ralravik.lyj.chat.R.id.shouqiBtn).performClick();
        assertTrue(shadowOf(room).isTaskMovedToBack());
        roomShown.pause().stop();
        Intent back = SignedInUser.tap(floatingVideo());
        assertEquals(TeamAVChatActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, app.getPackageManager().resolveActivity(back, 0).activityInfo.launchMode);
        roomShown.restart().resume();
        assertTrue(SignedInUser.texts(SignedInUser.layout(room)).contains("张伟（高级置业顾问)"));
        // 挂断, the only way out (back does nothing), is shown at a size to tap; confirmed, it leaves the room
        View hangup = room.findViewById(com.ralravik.lyj.chat.R.id.hangupbtn);
        assertTrue(hangup.isShown() && hangup.getWidth() > 0 && hangup.getHeight() > 0);
        hangup.performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(SignedInUser.texts(leave.getWindow().getDecorView()).contains("离开会议"));
        SignedInUser.withText(leave.getWindow().getDecorView(), "确定").performClick();
        assertTrue(room.isFinishing());
        // the left room, pausing as it closes, binds no floating video for the ended call
        int bound = shadowOf(app).getBoundServiceConnections().size();
        roomShown.pause();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());

        // the agent's tip of a VR viewing in its room (named by the room's chat id), tapped in the chat, takes the user into the room
        AppSettingUtil.setIsReadPolicy(app);
        NimSDKOptionConfig.initNimSdk();
        P2PMessageActivity chat = SignedInUser.open(SignedInUser.chatWith(main, "agent5001", "张伟"));
        VRTipEntity tip = new VRTipEntity();
        tip.roomId = 900001;
        tip.roomName = "R5001";
        tip.fhId = "2001";
        tip.houseName = "科兴花园";
        tip.vrUrl = backend.url() + "/wap/vr/esf/2001";
        tip.userType = 2;
        VRTipAttachment attachment = new VRTipAttachment();
        attachment.setVRTipEntity(tip);
        LocalIM.get().deliverCustom("agent5001", "agent5001", SessionTypeEnum.P2P, "", attachment.toJson(false));
        View[] shown = new View[1];
        assertTrue(SignedInUser.waitFor(() -> (shown[0] = SignedInUser.withText(SignedInUser.layout(chat), "正在科兴花园的VR带看")) != null));
        Intent joined = SignedInUser.nextScreen(SignedInUser.tap(((View) shown[0].getParent()).findViewById(com.ralravik.lyj.chat.R.id.ly_vrdaikan)));
        assertEquals(IMVrDaiKanActivity.class.getName(), joined.getComponent().getClassName());
        IMVrDaiKanActivity tipped = SignedInUser.open(joined);
        tipped.accept();
        assertTrue(SignedInUser.waitFor(() -> ShadowToast.getLatestToast() != null
                && SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("VR带看接通成功！带看正式开始啦")));
        // the agent, heard joining, is sent the customer's profile, as this screen writes it
        assertTrue(SignedInUser.waitFor(() -> {
            for (CustomNotification sent : LocalIM.get().getSentNotifications()) {
                if ("agent5001".equals(sent.getSessionId()) && sent.getContent().contains("lyjUserInfo") && sent.getContent().contains("好房家客户")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void daiKanOfAHomeOpensTheGuidedViewingWithTheHomeAndItsAgent() throws Exception {
        // a user of its own, so the viewing kept here is not in 7001's viewings that other tests list
        BackendServer backend = SignedInUser.signIn(7002, "13800007002", "token-7002");
        // the app at its start: the IM service set up, the signed-in user's IM account signed in
        NimSDKOptionConfig.initNimSdk();
        ChatHelper.getInstance().login(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFHouseDetailsActivity.class)
                .putExtra("houseId", "2002").putExtra("houseType", "2");
        ESFHouseDetailsActivity detail = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup().get();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.shown(detail, R.id.rv_house_images)));
        RecyclerView images = SignedInUser.layout(detail).findViewById(R.id.rv_house_images);
        View daiKan = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_vr_daikan);
        assertTrue(daiKan.isShown());

        Intent viewing = SignedInUser.tap(daiKan);
        assertEquals(VrDaiKanActivity.class.getName(), viewing.getComponent().getClassName());
        NewEsHouseDetailsInfoResult.ESFDetail home = viewing.getParcelableExtra("houseInfo");
        assertEquals(2002, home.esf.houseId);
        assertEquals("李娜", home.agents.get(0).name);
        VrDaiKanActivity page = SignedInUser.open(viewing);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "/beyond.3dnest.cn/play.html?m=esf_2002&takelook=on"));

        // in the room, the page asks for the agent and the user allows the microphone: the order is kept
        shadowOf(Looper.getMainLooper()).idle();
        page.call();
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        assertEquals(microphone[0], shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(microphone);
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, microphone, new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject[] order = new JSONObject[1];
        assertTrue(SignedInUser.waitFor(() -> (order[0] = vrOrder(backend, "m=esf_2002")) != null));
        String agent = backend.db().find("agents", "id", order[0].get("agentId")).getString("imAccount");
        assertEquals("the home's own agent, 李娜 of 深圳", "agent5002", agent);
        // the agent joins: the house card is in the agent's conversation, and the page says it is on
        RecentContact[] chat = new RecentContact[1];
        assertTrue(SignedInUser.waitFor(() -> (chat[0] = conversation(agent)) != null));
        assertTrue(chat[0].getAttachment().toJson(false), chat[0].getAttachment().toJson(false).contains("2002"));
        assertTrue(SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("VR带看接通成功！带看正式开始啦"));

        // the page asks again in the same room (its answer updates the page's status): 我的看房 lists the viewing once, with its home
        WebView web = page.findViewById(R.id.webView);
        web.loadUrl("about:blank");
        page.call();
        assertTrue(SignedInUser.waitFor(() -> "javascript:updateChatStatus(1,)".equals(shadowOf(web).getLastLoadedUrl())));
        Activity viewings = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), LookInventoryActivity.class));
        RecyclerView list = SignedInUser.find(viewings.findViewById(R.id.view_pager), RecyclerView.class);
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.texts(list).containsAll(Arrays.asList("科兴花园", "2室1厅", "68m²", "660 万", "待看房"))));
        assertEquals(Arrays.asList("科兴花园"), ListRows.texts(list, R.id.tv_lookHouse_title));
    }

    /** The floating video that the room's service shows over the screen. */
    private static View floatingVideo() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View video = window.findViewById(com.ralravik.lyj.chat.R.id.float_videoview);
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    /** The user's latest VR viewing order whose room (vrJson) shows the VR of the words, or null. */
    private static JSONObject vrOrder(BackendServer backend, String vr) {
        JSONObject found = null;
        for (JSONObject order : backend.db().where("viewings", "userId", 7002)) {
            found = String.valueOf(order.getString("vrJson")).contains(vr) ? order : found;
        }
        return found;
    }

    /** The user's conversation with the account, as the IM service keeps it, or null. */
    private static RecentContact conversation(String account) {
        List<RecentContact> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                for (RecentContact recent : result) {
                    if (account.equals(recent.getContactId())) {
                        found.add(recent);
                    }
                }
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }
}
