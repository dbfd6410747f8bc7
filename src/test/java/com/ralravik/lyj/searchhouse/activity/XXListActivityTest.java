/*
 * Walks from the home screen's 学校找房 button into the school list, then into one school's detail,
 * and back to the list to filter it. Each step builds the next activity from the Intent that the
 * previous tap produced, so the screens are chained through their extras. The list's controller is
 * kept so the list can be paused and resumed after the detail. Its 更多 panel then narrows the two
 * schools to one.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.XxMoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home menu's school button (type 19) opens the school list of the city, whose 更多 filters by
 * nature and system, and a school row opens its detail with the school's communities and their homes.
 */
@RunWith(RobolectricTestRunner.class)
public class XXListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void homeMenuOpensTheSchoolsAndASchoolItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(com.garraro.android.butler.R.id.main_content);
        // The button appears only after the home has loaded, so the tap waits until a view with
        // that text exists.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(home, "学校找房") != null));
        Intent next = SignedInUser.tap(SignedInUser.withText(home, "学校找房"));
        assertEquals(XXListActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept, not only the activity, so the list can be paused and resumed
        // after the detail has been shown.
        ActivityController<XXListActivity> shown = Robolectric.buildActivity(XXListActivity.class, next).setup();
        XXListActivity list = shown.get();
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(list.mRvHouse, R.id.tv_xxList_title).equals(Arrays.asList("南山实验学校", "香蜜湖小学"))));
        // The tap below searches the window's decor view, so the test first waits for the row's
        // text to be laid out there.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(list), "香蜜湖小学") != null));
        next = SignedInUser.tap(SignedInUser.withText(list.getWindow().getDecorView(), "香蜜湖小学"));
        // The school id 8002 travels as a string extra, and the detail below is built from this
        // same Intent.
        assertEquals("8002", next.getStringExtra("schoolId"));

        Activity detail = Robolectric.buildActivity(XXDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.xx_details_txt_title);
        assertTrue(SignedInUser.waitFor(() -> "香蜜湖小学(香蜜小学)".equals(title.getText().toString())));
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.texts(SignedInUser.layout(detail)).containsAll(
                Arrays.asList("香蜜湖新村", "香蜜湖新村 两房 香蜜湖小学学位"))));

        // back on the list, 更多: 公办 and 九年一贯 list the one state school that teaches nine years through
        shown.pause().resume();
        SignedInUser.tap(SignedInUser.withText(list.getWindow().getDecorView(), "更多"));
        // The panel is found by its type among the window's views after the tap.
        XxMoreView more = SignedInUser.find(list.getWindow().getDecorView(), XxMoreView.class);
        SignedInUser.withText(more, "公办").performClick();
        SignedInUser.withText(more, "九年一贯").performClick();
        // Both tags are picked before the submit, so the list is filtered by their combination and
        // 香蜜湖小学 must drop out.
        more.findViewById(R.id.btn_submit).performClick();
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(list.mRvHouse, R.id.tv_xxList_title).equals(Arrays.asList("南山实验学校"))));
    }
}
