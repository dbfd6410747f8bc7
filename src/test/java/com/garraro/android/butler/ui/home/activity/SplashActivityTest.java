package com.garraro.android.butler.ui.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first start asks for consent to the privacy policy; agreed, the IM kit is set up, so that a house card in a chat shows as a card. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void agreedConsentSetsUpTheImKitAndIsNotAskedAgain() throws Exception {
        LocalIM.reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("nothing goes on before the answer", shadowOf(splash).getNextStartedActivity());

        assertTrue(AppHost.answer(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Activity again = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, SignedInUser.chatWith(splash, "agent7", "王经理")).setup().get();
        HouseMsgEntity house = new HouseMsgEntity();
        house.houseType = "2";
        house.houseId = "2001";
        house.title = "科兴花园 精装三房";
        HouseAttachment card = new HouseAttachment();
        card.setHouseMsg(house);
        LocalIM.get().deliverCustom("agent7", "agent7", SessionTypeEnum.P2P, "[房源]", card.toJson(false));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = SignedInUser.find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class);
        SignedInUser.layout(list);
        assertTrue(SignedInUser.withText(list, "科兴花园 精装三房") != null);
    }

    @Test
    public void refusedConsentClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        assertTrue(AppHost.answer(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(AppSettingUtil.isReadPolicy(RuntimeEnvironment.getApplication()));
    }
}
