package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.activity.SearchXQForEntrustActivity;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's house of user 7001 opens the owner's home, with its area's week figure and its
 * community's latest deal as the data set's deals give them, and its 我要卖房 opens the sale entrust
 * form; its 添加房产 adds a house whose 面积
 * the user types, and the house added opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OwenerAddHouseDetailActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void myHouseShowsTheAreasWeekFigure() throws Exception {
        SignedInUser.signIn();
        MainActivity main = SignedInUser.meTab();
        View[] house = new View[1];
        assertTrue(SignedInUser.waitFor(() -> (house[0] = SignedInUser.withText(SignedInUser.layout(main), "香蜜湖新村 3栋 502")) != null));
        Intent intent = SignedInUser.tap(house[0]);
        assertEquals(OwenerAddHouseDetailActivity.class.getName(), intent.getComponent().getClassName());

        Activity home = SignedInUser.open(intent);
        // 香蜜湖's deals: the data set's last week of deals (of 2024-09-30) at 84930元/㎡ (603万/71㎡,
        // the community's latest deal, signed 2024-10-05), the one before at 85204元/㎡ (835万/98㎡, its deal before)
        List<String> shown = SignedInUser.waitFor(home, texts -> texts.contains("售603万"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("售603万", "成交时间:2024/10/05", "84930", "-0.32%"))
                && shown.stream().anyMatch(text -> text.startsWith("本周香蜜湖挂牌均价比上周下跌0.32%，")));
        // 我要卖房 shows its word at a size a finger can tap, and opens the sale entrust form
        TextView sell = home.findViewById(R.id.tv_house_release_sell);
        assertTrue(sell.isShown() && sell.getHeight() > 0 && "我要卖房".equals(sell.getText().toString()));
        Intent form = SignedInUser.tap(sell);
        assertEquals(ReleaseEntrustActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, form.getIntExtra("type", 0));
    }

    @Test
    public void addsAHouseByTypingItsArea() throws Exception {
        SignedInUser.signIn();
        MainActivity main = SignedInUser.meTab();
        View add = main.findViewById(com.garraro.android.butler.R.id.ly_house_release_addhouse);
        assertTrue(SignedInUser.waitFor(() -> add.getVisibility() == View.VISIBLE));
        Intent intent = SignedInUser.tap(add);
        assertEquals(OwenerAddHouseActivity.class.getName(), intent.getComponent().getClassName());
        OwenerAddHouseActivity form = SignedInUser.open(intent);

        form.findViewById(R.id.estimate_tv_selector_xq).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        SearchXQForEntrustActivity picker = Robolectric.buildActivity(SearchXQForEntrustActivity.class, pick.intent).setup().get();
        ((TextView) picker.findViewById(R.id.et_search)).setText("科兴");
        RecyclerView communities = picker.findViewById(R.id.recyclerview);
        assertTrue(SignedInUser.waitFor(() -> communities.getChildCount() > 0));
        communities.getChildAt(0).performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the building, floor and flat picker answers with the flat chosen
        SignedInUser.pickFlat(7101, "1栋", 710102, "2层", 71010201, "201");

        ((EditText) form.findViewById(R.id.estimate_et_input_area)).setText("89");
        for (int choice : new int[]{R.id.estimate_tv_house_type, R.id.estimate_tv_forward, R.id.estimate_tv_fitment}) {
            form.findViewById(choice).performClick();
            SignedInUser.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment") != null);
            Fragment wheel = form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment");
            // the sheet's 确定 shows its word and confirms the pick
            TextView ok = wheel.getView().findViewById(R.id.tv_ok);
            assertTrue(ok.isShown() && ok.getHeight() > 0 && "确定".equals(ok.getText().toString()));
            SignedInUser.tap(ok);
            SignedInUser.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("bottomSelectFragment") == null);
        }
        ((EditText) form.findViewById(R.id.estimate_tv_floor_num)).setText("18");
        form.findViewById(R.id.estimate_tv_start).performClick();

        Intent[] added = new Intent[1];
        assertTrue(SignedInUser.waitFor(() -> {
            for (Intent next = shadowOf(form).getNextStartedActivity(); next != null && added[0] == null; next = shadowOf(form).getNextStartedActivity()) {
                added[0] = OwenerAddHouseDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return added[0] != null;
        }));
        Activity home = SignedInUser.open(added[0]);
        List<String> shown = SignedInUser.waitFor(home, texts -> texts.contains("科兴花园 1栋 2层 201"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.contains("|89㎡|") && text.endsWith("科兴花园")));
    }
}
