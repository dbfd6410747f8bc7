/*
 * Signs in, opens the main screen and switches to the Me tab. It waits for the user's own home and
 * checks that the entrusted home is listed too. It then asks the backend directly for the
 * personal-center counts and compares each with the text inside its labelled group.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, the Me tab shows the user's own home and, beside it, the homes the user entrusted; each count under its label as the backend holds it. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void meTabShowsTheUsersHomeAndEntrusts() throws Exception {
        // The backend returned here answers the direct request made after the screen loads.
        BackendServer backend = SignedInUser.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's posted setup work before the Me tab button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_foot_btn_view_my).performClick();

        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(activity), "香蜜湖新村 3栋 502") != null));
        List<String> texts = SignedInUser.texts(SignedInUser.layout(activity));
        assertTrue(texts.toString(), texts.contains("科兴花园 3栋 1203"));
        // each count under its label is the one the backend holds for the user
        JSONObject counts = JSON.parseObject(AppHost.post(backend, "/stewardnew/user/getPersonalCenterBannerAndCommodities", "userId=7001", SignedInUser.TOKEN)).getJSONObject("data");
        // Only the first count is waited for; the two after it are read at once, on the assumption
        // that all three arrive with the same answer.
        assertTrue(SignedInUser.waitFor(() -> counts.getString("xqCount").equals(count(activity, R.id.ly_collect_xq, R.id.tv_collect_xq))));
        assertEquals(counts.getString("userCollectorCount"), count(activity, R.id.ly_collect_house, R.id.tv_collect_house));
        assertEquals(counts.getString("conponCount"), count(activity, R.id.ly_user_card, R.id.tv_user_card));
    }

    /**
     * Looks the count up inside its group, so each number is tied to its own label.
     */
    private static String count(MainActivity activity, int group, int count) {
        return ((TextView) activity.findViewById(group).findViewById(count)).getText().toString();
    }
}
