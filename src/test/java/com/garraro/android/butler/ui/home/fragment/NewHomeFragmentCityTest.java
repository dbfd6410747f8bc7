/*
 * Launches the main screen as a signed-out start, waits for the home's 深圳 rows, picks 广州 in the
 * city picker dialog and checks that the home reloads with 广州's rows only. The dialog is found by
 * scanning the activity's fragments. ownRows decides from the shown texts whether the home
 * listings belong to 广州.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Picking another city in the home's city picker reloads the home with that city's coupons, menus, news and homes. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentCityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void pickingGuangzhouReloadsTheHomeWithItsRows() throws Exception {
        MainActivity activity = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        View home = activity.findViewById(R.id.main_content);
        // 二手房帮我找房券 and 房价行情 are the 深圳 rows that the later checks expect to vanish.
        assertTrue(waitFor(() -> withText(home, "二手房帮我找房券") != null && withText(home, "房价行情") != null));

        activity.findViewById(R.id.ll_home_city_select).performClick();
        View[] city = new View[1];
        assertTrue(waitFor(() -> {
            // The picker is found as whichever DialogFragment currently has a dialog; 广州 is looked
            // up in that dialog's window.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    city[0] = withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "广州");
                }
            }
            return city[0] != null;
        }));
        View item = city[0];
        // The matched text view may not be clickable itself, so the search climbs to the nearest
        // ancestor with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();

        // Both cities have a 新人现金券; the coupon row is 广州's once 深圳's 二手房帮我找房券 is gone.
        assertTrue(waitFor(() -> withText(home, "新人现金券") != null && !texts(home).contains("二手房帮我找房券") && ownRows(texts(home))
                && !Collections.disjoint(texts(home), Arrays.asList("广州租房市场月报：天河区租金稳中有升", "越秀区老城区二手房成交回暖", "广州地铁1号线沿线新房盘点"))));
        List<String> shown = texts(home);
        // None of 深圳's news titles may remain after the reload.
        assertTrue(Collections.disjoint(shown, Arrays.asList("深圳租房市场月报：科技园租金小幅上涨", "南山区新房供应增加，前海片区受关注", "租房合同要注意哪些条款")));
        assertEquals("广州", ((TextView) activity.findViewById(R.id.tv_home_city_name)).getText().toString());
        // 房价行情 is expected only for 深圳; 学校找房 must stay for 广州.
        assertFalse(shown.contains("房价行情"));
        assertNotNull(withText(home, "学校找房"));
    }

    /** Homes of 广州's communities are shown, and none of 深圳's communities or their homes. */
    private static boolean ownRows(List<String> texts) {
        // Returns true only if some text starts with a 广州 community name and a space. Any 深圳
        // prefix returns false at once, whatever its order, so ["天河北苑 3室", "海月花园…"] gives false.
        boolean own = false;
        for (String text : texts) {
            own |= text.startsWith("珠江新城花园 ") || text.startsWith("天河北苑 ") || text.startsWith("东山口雅居 ");
            if (text.startsWith("科兴花园") || text.startsWith("海月花园") || text.startsWith("香蜜湖新村") || text.startsWith("车公庙新苑")) {
                return false;
            }
        }
        return own;
    }
}
