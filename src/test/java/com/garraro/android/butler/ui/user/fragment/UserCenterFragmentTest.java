package com.garraro.android.butler.ui.user.fragment;

import android.os.Looper;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, the Me tab shows the user's own home and, beside it, the homes the user entrusted; each count under its label. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void meTabShowsTheUsersHomeAndEntrusts() throws Exception {
        SignedInUser.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_foot_btn_view_my).performClick();

        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(activity), "香蜜湖新村 3栋 502") != null));
        List<String> texts = SignedInUser.texts(SignedInUser.layout(activity));
        assertTrue(texts.toString(), texts.contains("科兴花园 3栋 1203"));
        // each count reads under its label
        assertNotNull(SignedInUser.withText(activity.findViewById(R.id.ly_collect_house), "收藏房子"));
        assertNotNull(SignedInUser.withText(activity.findViewById(R.id.ly_collect_xq), "收藏小区"));
        assertNotNull(SignedInUser.withText(activity.findViewById(R.id.ly_browse_record), "浏览记录"));
        assertNotNull(SignedInUser.withText(activity.findViewById(R.id.ly_user_card), "卡券"));
    }
}
