package com.ralravik.lyj.chat.ui.activity;

import android.content.Intent;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.WelcomeActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat opened from a house detail gets the house card, which the app posts to the server,
 * delivered into it, and shows its messages on the screen.
 */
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
    public void chatFromAHouseDetailGetsTheHouseCardThroughTheServer() throws Exception {
        LocalIM.reset();
        // a start that agrees to the privacy policy sets up the IM kit (its custom message parser)
        new AppHost(null).run(AppHost.launcherIntent(), WelcomeActivity.class.getName(), 2);
        BackendServer backend = SignedInUser.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // the user's IM account, as sign-in keeps it, signed in to the IM service
        UserInfoEntity info = UserInfoUtil.getUserInfo(app);
        info.imid = backend.db().find("users", "id", 7001).getString("imid");
        UserInfoUtil.saveUserInfo(app, info);
        UserInfoUtil.setImUserName(app, info.imid);
        NIMClient.getService(AuthService.class).login(new LoginInfo(info.imid, "123456"));

        Intent intent = new Intent(app, ZFHouseDetailsActivity.class).putExtra("houseId", "3001").putExtra("houseType", "1");
        ZFHouseDetailsActivity detail = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.shown(detail, com.ralravik.lyj.searchhouse.R.id.iv_fp_message)));
        detail.findViewById(com.ralravik.lyj.searchhouse.R.id.iv_fp_message).performClick();
        Intent chatIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chatIntent.getComponent().getClassName());

        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, chatIntent).setup().get();
        String title = backend.db().find("zf", "id", 3001).getString("title");
        RecyclerView list = SignedInUser.find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class);
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(list), title) != null));
        // the messages and the input show below the title, not squeezed out by the agent's card
        assertTrue(SignedInUser.layout(chat).findViewById(R.id.message_fragment_container).getHeight() > 0);
        // the title bar holds the back button and the agent's name, above the messages
        View back = chat.findViewById(R.id.iv_return), name = chat.findViewById(R.id.tv_title);
        assertTrue(back.getHeight() > 0 && SignedInUser.top(back) <= SignedInUser.top(name) && SignedInUser.bottom(name) <= SignedInUser.top(chat.findViewById(R.id.message_fragment_container)));
    }
}
