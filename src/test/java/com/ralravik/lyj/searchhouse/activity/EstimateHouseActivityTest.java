/*
 * Runs the estimate form end to end against the backend started once for the class. The community
 * picker runs as its own activity, and its result is handed back to the form by hand. The three
 * wheel sheets are then confirmed one after another, and only the room wheel is moved off its
 * default. The report intent is taken from the form's queue of started activities. The test checks
 * the parcelled estimate, then builds the details screen from that same intent to check its title.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrario.common.widget.WheelView;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.user.activity.SearchXQForEntrustActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.EstimateEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A price estimate for a community picked by name, a size and a room count: the community's average price per ㎡ times the size, handed to the report screen, which reads the rooms picked. */
@RunWith(RobolectricTestRunner.class)
public class EstimateHouseActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // JUnit runs this static @BeforeClass hook once, before any test, so the community search
        // below has a backend to answer it.
        AppHost.startBackend();
    }

    @Test
    public void estimatesTheCommunityPriceTimesTheSize() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        EstimateHouseActivity form = Robolectric.buildActivity(EstimateHouseActivity.class).setup().get();

        form.findViewById(R.id.estimate_tv_selector_xq).performClick();
        // Robolectric only records the start-for-result, so the test builds the picker itself from
        // the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        final SearchXQForEntrustActivity picker = Robolectric.buildActivity(SearchXQForEntrustActivity.class, pick.intent).setup().get();
        ((TextView) picker.findViewById(R.id.et_search)).setText("科兴");
        final RecyclerView communities = picker.findViewById(R.id.recyclerview);
        // Search results arrive asynchronously, so poll until the list has at least one row before
        // reading it.
        SignedInUser.waitFor(() -> communities.getChildCount() > 0);
        assertEquals("科兴花园", ListRows.texts(communities, R.id.tv_name).get(0));
        communities.getChildAt(0).performClick();
        // Hands the picker's result code and data back to the form as onActivityResult would,
        // matched to the original request through its intent.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((TextView) form.findViewById(R.id.estimate_et_input_area)).setText("89");
        // Each of the three choice fields opens the same bottom sheet, found by its fragment tag.
        for (int choice : new int[]{R.id.estimate_tv_house_type, R.id.estimate_tv_forward, R.id.estimate_tv_fitment}) {
            form.findViewById(choice).performClick();
            // Fragment transactions commit asynchronously, so wait until the tagged sheet is
            // attached.
            SignedInUser.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment") != null);
            Fragment wheel = form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment");
            if (choice == R.id.estimate_tv_house_type) {
                // The 户型 wheel offers room counts; the second is 二室.
                ((WheelView) wheel.getView().findViewById(R.id.wv_01)).setDefault(1);
            }
            // the sheet's 确定 shows its word and confirms the pick
            TextView ok = wheel.getView().findViewById(R.id.tv_ok);
            assertTrue(ok.isShown() && ok.getHeight() > 0 && "确定".equals(ok.getText().toString()));
            SignedInUser.tap(ok);
            // Waiting for the tag to disappear keeps the next field's lookup from finding the
            // sheet that is still closing.
            SignedInUser.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment") == null);
        }
        ((TextView) form.findViewById(R.id.estimate_tv_floor_num)).setText("10");
        ((TextView) form.findViewById(R.id.estimate_tv_total_floor)).setText("32");
        form.findViewById(R.id.estimate_tv_start).performClick();

        // A one-element array lets the lambda store its find, since lambdas can only capture
        // effectively final locals.
        final Intent[] report = new Intent[1];
        SignedInUser.waitFor(() -> {
            // Drains the queue of started activities and skips any intent that is not for the
            // details screen, stopping once one is found.
            for (Intent next = shadowOf(form).getNextStartedActivity(); next != null && report[0] == null; next = shadowOf(form).getNextStartedActivity()) {
                report[0] = EstimateDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return report[0] != null;
        });
        EstimateEntity estimate = report[0].getParcelableExtra("Estimate");
        assertEquals("科兴花园", estimate.comName);
        // The total is expressed in units of 10000: 98000 × 89 = 8,722,000, which is 872.2.
        assertEquals(98000 * 89 / 10000.0, estimate.priceW, 0.001);
        assertEquals(98000, estimate.priceAvg, 0.001);
        // Index 1 on the room wheel gives a room count of 2.
        assertEquals(2, estimate.room);
        EstimateDetailsActivity details = Robolectric.buildActivity(EstimateDetailsActivity.class, report[0]).setup().get();
        assertEquals("科兴花园 - 二室 - 89㎡", ((TextView) details.findViewById(R.id.estimate_tv_title)).getText().toString());
    }
}
