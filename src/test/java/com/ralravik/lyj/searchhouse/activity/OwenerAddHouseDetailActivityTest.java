package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab's house of user 7001 opens the owner's home, with its area's week figure and its community's latest deal as the data set's deals give them. */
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
    }
}
