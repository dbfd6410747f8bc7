package com.ralravik.lyj.searchhouse.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.ralravik.lyj.chat.ui.activity.TeamAVChatActivity;
import com.ralravik.lyj.searchhouse.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second-hand home marked VR shows its VR first; tapped, the VR viewing opens the home's VR page.
 * An agent's link to a team video viewing takes the signed-in user into the viewing's room. A
 * home whose VR offers 带看 opens, for the signed-in user, the guided viewing of the home and its
 * agent.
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
    public void vrOfAHomeOpensItsPageAndALinkJoinsTheTeamVideoViewing() throws Exception {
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
        Intent link = new Intent(app, MainActivity.class).setData(Uri.parse(backend.url() + "/wap/videochat/join?roomId=R5001&chatId=R5001&workerNo=agent5001&roleType=1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent[] call = new Intent[1];
        assertTrue(SignedInUser.waitFor(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null
                && TeamAVChatActivity.class.getName().equals(call[0].getComponent().getClassName())));
        assertEquals("R5001", call[0].getStringExtra("roomId"));
    }

    @Test
    public void daiKanOfAHomeOpensTheGuidedViewingWithTheHomeAndItsAgent() throws Exception {
        BackendServer backend = SignedInUser.signIn();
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
    }
}
