/*
 * Drives MsgHouseDynamicActivity, started with a houseType extra, through shielding and restoring
 * homes, tab switching and row binding. Rows are found by text with SignedInUser.withText after
 * SignedInUser.layout, because lists bind their rows only once laid out. Rows are tapped with
 * SignedInUser.tap, which waits 600 ms and returns any screen it starts. Confirmation buttons are
 * looked up in ShadowDialog's latest dialog. The shield list's result is handed back with
 * receiveResult, and the last test binds the list adapter directly to check that a rebound holder
 * hides stale sale views.
 */
package com.garraro.android.butler.ui.home.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicListAdapter;
import com.garraro.android.butler.ui.home.entity.MsgHouseDynamicEntity;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, the user shields a followed home on the dynamics' 二手房 tab: its row leaves, 屏蔽房源
 * lists it, and restoring it there brings it back to the dynamics. Each tab shows its own list alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgHouseDynamicActivityTest {

    /**
     * The backend is started once for the class. Each test's signIn also calls
     * AppHost.startBackend and uses the backend it returns.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void shieldedHomeIsListedAndComesBackOnRestore() throws Exception {
        // signIn returns the backend, so the test can read the data set's title of home 2001, the
        // row it shields and restores.
        BackendServer backend = SignedInUser.signIn();
        String title = backend.db().find("esf", "id", 2001).getString("title");
        MsgHouseDynamicActivity dynamics = Robolectric.buildActivity(MsgHouseDynamicActivity.class,
                new Intent().putExtra("houseType", "2")).setup().get();
        // Each poll lays the window out again, so rows loaded since the last check are bound
        // before the title is searched for.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(dynamics), title) != null));
        // the first load has posted: no refresh circle over the rows
        assertFalse(((SwipeRefreshLayout) dynamics.getSupportFragmentManager().findFragmentByTag("mEsfListFragment")
                .getView().findViewById(R.id.cfL_msg_house_dynamic_list)).isRefreshing());

        // the row's 屏蔽, confirmed
        View row = SignedInUser.row(SignedInUser.withText(dynamics.getWindow().getDecorView(), title));
        // The search for "屏蔽" stays inside this row, so it cannot reach the same button on another
        // home's row.
        SignedInUser.tap(SignedInUser.withText(row, "屏蔽"));
        // The confirmation opened by the tap is the latest dialog, and its "确定" button is searched
        // for in that dialog's window.
        SignedInUser.tap(SignedInUser.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The wait needs both changes at once: the title is gone from the laid-out list, and the
        // shield count view is visible.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(dynamics), title) == null
                && SignedInUser.shown(dynamics, R.id.tv_msg_house_dynamic_shield_num)));

        // 屏蔽房源 lists the home; selected and restored, the list closes
        Intent opened = SignedInUser.tap(dynamics.findViewById(R.id.rL_msg_house_dynamic_shield));
        // tap returns the next started intent, which must name the shield list screen.
        assertEquals(MsgHouseDynamicShieldListActivity.class.getName(), opened.getComponent().getClassName());
        // open builds the activity class named by the intent's component and runs it through
        // setup, as a real start would.
        Activity shielded = SignedInUser.open(opened);
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(shielded), title) != null));
        // The row is found by its title again, and its check view is clicked directly to select it
        // before the delete button is tapped.
        SignedInUser.row(SignedInUser.withText(shielded.getWindow().getDecorView(), title)).findViewById(R.id.check_or_not).performClick();
        SignedInUser.tap(shielded.findViewById(R.id.tv_msg_house_dynamic_shield_delete));
        // Polls the method reference until the shield list calls finish.
        assertTrue(SignedInUser.waitFor(shielded::isFinishing));

        // back on the dynamics, the home is in the list again
        shadowOf(dynamics).receiveResult(opened, shadowOf(shielded).getResultCode(), shadowOf(shielded).getResultIntent());
        // The dynamics list is laid out on each poll until the restored title shows again.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(dynamics), title) != null));
    }

    @Test
    public void eachTabShowsOnlyItsList() throws Exception {
        SignedInUser.signIn();
        // The screen starts on the second-hand tab, with houseType "2".
        MsgHouseDynamicActivity dynamics = Robolectric.buildActivity(MsgHouseDynamicActivity.class,
                new Intent().putExtra("houseType", "2")).setup().get();
        View tabs = dynamics.findViewById(R.id.titleIndicator);
        // Each pair holds a tab label and the tag of the fragment that label must show.
        String[][] taps = {{"租房", "mZfListFragment"}, {"新房", "mXfListFragment"}, {"二手房", "mEsfListFragment"}, {"小区", "mXqListFragment"}};
        for (String[] tap : taps) {
            SignedInUser.tap(SignedInUser.withText(tabs, tap[0]));
            for (String tag : new String[]{"mEsfListFragment", "mZfListFragment", "mXfListFragment", "mXqListFragment"}) {
                Fragment list = dynamics.getSupportFragmentManager().findFragmentByTag(tag);
                // A fragment missing from the manager counts as not visible. For each tab, only
                // the tapped tab's fragment may be visible.
                assertEquals(tap[0] + ": " + tag, tag.equals(tap[1]), list != null && list.isVisible());
            }
        }
    }

    @Test
    public void twoNewHomesShieldedOneAfterTheOtherLeaveTheThird() throws Exception {
        BackendServer backend = SignedInUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // three new homes' dynamics pushed, the newest first in the list
        String[] names = new String[3];
        // Builds a type 15 push for each of the new homes 4001, 4002 and 4003 in the data set.
        // Each record carries the home as JSON and a pushTime 10 minutes (600000 ms) earlier than
        // the last: i=0 is now, i=1 is 10 min ago, i=2 is 20 min ago.
        for (int i = 0; i < 3; i++) {
            JSONObject home = backend.db().find("xf", "id", 4001 + i);
            names[i] = home.getString("name");
            JSONObject record = new JSONObject();
            record.put("houseId", home.getString("houseId"));
            record.put("houseType", 3);
            record.put("pushType", 1);
            record.put("pushTime", System.currentTimeMillis() - i * 600000L);
            record.put("xfJson", home.toJSONString());
            JSONObject push = new JSONObject();
            push.put("type", 15);
            push.put("ext", record.toJSONString());
            // These are "received" broadcasts, not "opened" ones, so they store the dynamics
            // without starting a screen.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, push.toJSONString()));
        }
        // The idle runs the three broadcasts, so their records are stored before the screen reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        MsgHouseDynamicActivity dynamics = Robolectric.buildActivity(MsgHouseDynamicActivity.class,
                new Intent().putExtra("houseType", "3")).setup().get();
        // names[2] is the oldest home and comes last. Waiting for it means all three rows are
        // loaded.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(dynamics), names[2]) != null));

        // the first and then the second shielded, the second before the first has left the list
        for (int i = 0; i < 2; i++) {
            // Each pass lays the list out and finds the row by name again, because the first
            // shield may have changed the rows.
            View row = SignedInUser.row(SignedInUser.withText(SignedInUser.layout(dynamics), names[i]));
            SignedInUser.tap(SignedInUser.withText(row, "屏蔽"));
            SignedInUser.tap(SignedInUser.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        }
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(dynamics), names[0]) == null
                && SignedInUser.withText(SignedInUser.layout(dynamics), names[1]) == null));
        // The third home must still be in the list once the first two have left.
        assertTrue(SignedInUser.withText(SignedInUser.layout(dynamics), names[2]) != null);
        List<String> kept = new ArrayList<>();
        for (HouseDontaiXFRecord record : SeeHouseRecordUtils.getHouseDontaiXFRecordList()) {
            kept.add(record.getHouseId());
        }
        // Only one record may remain in the new-home dynamics store, with house id 4003.
        assertEquals("[4003]", kept.toString());
    }

    @Test
    public void rentalRowInASaleRowsHolderShowsNoSalePriceLabels() {
        // The adapter is bound by hand, without an activity, to see what one reused holder shows
        // when a rental is bound after a sale.
        Application app = RuntimeEnvironment.getApplication();
        MsgHouseDynamicEntity sale = new MsgHouseDynamicEntity();
        sale.houseType = 2;
        // The price tag, showOffer flag and reference word give the sale binding price fields to
        // show.
        sale.priceTag = -30;
        sale.esf = new ESFEntity();
        sale.esf.showOffer = 1;
        sale.esf.zjReferenceWord = "参考价";
        MsgHouseDynamicEntity rental = new MsgHouseDynamicEntity();
        rental.houseType = 1;
        rental.zf = new ZFEntity();
        MsgHouseDynamicListAdapter adapter = new MsgHouseDynamicListAdapter(app);
        adapter.addItem(new ArrayList<>(Arrays.asList(sale, rental)));
        // A single holder of view type 0 is bound to position 0, the sale, and then to position 1,
        // the rental.
        MsgHouseDynamicListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the rental's bind, the price tip, the reference price view and the price tag must
        // all be GONE.
        assertEquals(View.GONE, holder.rlPriceTip.getVisibility());
        assertEquals(View.GONE, holder.tvEsfPriceCanCao.getVisibility());
        assertEquals(View.GONE, holder.tvEsfPriceTag.getVisibility());
    }
}
