/*
 * Checks the agent list reached from the Me tab. The pager's first page must list 张伟, 李娜 and 王强,
 * and its second page must list 王强 but not 张伟. Tapping the portrait on the second page must start
 * an intent whose url ends in the detail path for agent 5003.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.garraro.android.butler.host.SignedInUser.layout;
import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Me tab's agents: those of the user's deals and entrusts serve the user, the followed one
 * is under 我关注的, and a portrait opens the agent's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAgentListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void servingAndFollowedAgents() throws Exception {
        SignedInUser.signIn();
        MyAgentListActivity agents = SignedInUser.open(SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.view_user_agent_tv_more)));
        View serving = page(agents, 0);
        View followed = page(agents, 1);
        // The two pages fill in separately, so each check lays both out again before reading their
        // texts.
        assertTrue(waitFor(() -> texts(layout(serving)).containsAll(Arrays.asList("张伟", "李娜", "王强"))
                && texts(layout(followed)).contains("王强")));
        assertFalse(texts(followed).contains("张伟"));

        Intent page = SignedInUser.tap(followed.findViewById(R.id.iv_agent));
        // The url doubles as the failure message, so a failure shows the address actually sent.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/wap/agent/detail/5003"));
    }

    /** The view of the pager's page at the position. */
    private static View page(MyAgentListActivity agents, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id, a colon
        // and the position, so this tag finds a page without going through the adapter; getView
        // stays null until that fragment has created its view.
        return agents.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }
}
