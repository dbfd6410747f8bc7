/*
 * Robolectric tests that open AgentDetailsActivity for agent work id 5001. The first polls, laying
 * the screen out each time, until the shop's title and a rating show. It then checks every esf row
 * of the backend's data: the title must show exactly when the row belongs to this agent and lies
 * within its first ten. The second gives evaluation 1 eleven tags and checks that the eleventh is
 * shown. It puts the old tags back in a finally block.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.backend.Db;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** An agent's shop page shows the agent's record, its ratings and the homes it lists for sale. */
@RunWith(RobolectricTestRunner.class)
public class AgentDetailsActivityTest {

    /**
     * Kept so the tests can read and change the rows the backend answers from.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void profileShowsTheAgentAndItsHomes() throws Exception {
        // The Intent names no component; buildActivity supplies AgentDetailsActivity.
        Intent intent = new Intent().putExtra("agentWorkId", "5001").putExtra("agentName", "经纪人");
        final AgentDetailsActivity activity = Robolectric.buildActivity(AgentDetailsActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();

        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Laying out on every poll lets rows bound since the last poll be measured and
                // found by their text.
                SignedInUser.layout(activity);
                return SignedInUser.withText(root, "张伟的店铺") != null && SignedInUser.withText(root, "带看很耐心，小区的优缺点都讲得很清楚。") != null;
            }
        }));
        assertTrue(SignedInUser.texts(root).toString(), SignedInUser.withText(root, "从业年限：6年") != null);
        assertTrue(SignedInUser.texts(root).toString(), SignedInUser.withText(root, "高级置业顾问") != null);
        // the agent's homes for sale (its first page of 10), and no other agent's
        final View homes = activity.findViewById(R.id.agent_detail_fl_house);
        int owned = 0;
        // Rows are visited in the data's order, which the first-page count below relies on.
        for (final JSONObject home : backend.db().rows("esf")) {
            // Because of &&, owned only counts this agent's homes, so its first ten are expected
            // to show and its eleventh and later not, like every other agent's home.
            final boolean own = Db.same(home.get("agentId"), 5001) && ++owned <= 10;
            assertTrue("home " + home.get("id"), SignedInUser.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The container is measured at 1080 wide with unbounded height, so every row
                    // is laid out, not only those that fit on screen.
                    homes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    homes.layout(0, 0, 1080, homes.getMeasuredHeight());
                    // The comparison with own makes each wait pass both when an own home appears
                    // and when another home stays absent.
                    return SignedInUser.texts(homes).contains(home.getString("title")) == own;
                }
            }));
        }
    }

    @Test
    public void aRatingWithElevenTagsShowsItsEleventhTag() throws Exception {
        // The test changes this row in place, expecting the backend's answer for the agent's
        // ratings to carry the change.
        final JSONObject rating = backend.db().find("evaluations", "id", 1);
        final Object tags = rating.get("tags");
        // Eleven tags joined by @, 讲解清楚 being the eleventh.
        rating.put("tags", "专业@耐心@守时@热情@细心@诚信@高效@周到@负责@幽默@讲解清楚");
        try {
            Intent intent = new Intent().putExtra("agentWorkId", "5001").putExtra("agentName", "经纪人");
            final AgentDetailsActivity activity = Robolectric.buildActivity(AgentDetailsActivity.class, intent).setup().get();
            final View root = activity.getWindow().getDecorView();
            assertTrue(SignedInUser.texts(root).toString(), SignedInUser.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    SignedInUser.layout(activity);
                    return SignedInUser.withText(root, "讲解清楚") != null;
                }
            }));
        } finally {
            // Runs even when the assertion fails, so later tests see the row's old tags.
            rating.put("tags", tags);
        }
    }
}
