/*
 * Checks that a rental opened from another rental's detail is recorded in browsing history, under
 * a 360 by 2400 dp screen qualifier. The detail for house 3001 (houseType "1") is built, and
 * tapping OTHER in its recommended list must start an intent for house 3004. The Me tab's 浏览记录
 * then opens the history screen, which must list OTHER. Tapping that entry must start
 * ZFHouseDetailsActivity for house 3004 again.
 */
package com.garraro.android.butler.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rental opened from another rental's detail is in the Me tab's 浏览记录 of today, and opens again from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class BrowsingHistoryActivityTest {

    /**
     * The title is matched exactly, both in the detail's list and in the history, so it must equal
     * the stored title of house 3004.
     */
    private static final String OTHER = "科兴花园 三房一厅 带家私 VR看房";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void aViewedRentalIsInTodaysHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        Activity detail = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        // the same house shows in the community's own list too, whose rows add no history
        View recommended = detail.findViewById(R.id.zf_house_detail_viewlist_fangyuan);
        // The result of waitFor is not asserted here; the next line relies on the row having
        // appeared.
        waitFor(() -> withText(recommended, OTHER) != null);
        Intent other = SignedInUser.tap(withText(recommended, OTHER));
        assertEquals("3004", other.getStringExtra("houseId"));

        // tap yields the intent started from the Me tab's 浏览记录 row, and open turns it into the
        // history activity.
        Activity history = SignedInUser.open(SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.ly_browse_record)));
        View window = history.getWindow().getDecorView();
        boolean listed = waitFor(() -> withText(window, OTHER) != null);
        // The window's texts are the failure message, so a failure shows what the history listed.
        assertTrue(texts(window).toString(), listed);
        Intent again = SignedInUser.tap(withText(window, OTHER));
        assertEquals(ZFHouseDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("3004", again.getStringExtra("houseId"));
    }
}
