/*
 * Robolectric tests that open XQDetailsActivity for community 1001 against the backend started
 * once for the class. The first test waits until all five sections have appeared together and
 * checks their texts. It then taps a home for sale, which records the started Intent, and a layout
 * row, whose page it opens, waits for and checks for order and texts. The second test waits for
 * the price section, hands PriceLineView three months of data of its own and draws the chart onto
 * a bitmap; it passes as long as drawing throws nothing.
 */
package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XqHuXingDetailsActivity;
import com.ralravik.lyj.searchhouse.view.PriceLineView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * A community's detail shows its homes for sale and for rent, its agents, schools and videos; a
 * tap on one of its homes for sale opens that home's detail, a tap on one of its layouts that
 * layout's page.
 */
@RunWith(RobolectricTestRunner.class)
public class XQDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Only the screens are read, so the returned server is not kept.
        AppHost.startBackend();
    }

    @Test
    public void showsItsHomesAgentsSchoolsAndVideosAndOpensAHomeAndALayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XQDetailsActivity.class);
        // Community 1001 is the record whose homes, agents, schools and videos the assertions
        // name.
        intent.putExtra("comId", "1001");
        final XQDetailsActivity activity = Robolectric.buildActivity(XQDetailsActivity.class, intent).setup().get();
        // The poll ends only when all five sections are shown at once, so the checks below never
        // read a section that has not loaded yet.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SignedInUser.shown(activity, R.id.ly_sale_house) && SignedInUser.shown(activity, R.id.ly_rent_house) && SignedInUser.shown(activity, R.id.ly_zhuanjia)
                        && SignedInUser.shown(activity, R.id.ly_school) && SignedInUser.shown(activity, R.id.ly_vedio_list);
            }
        }));
        // The laid-out root is what text lookups and child positions below read.
        View root = SignedInUser.layout(activity);
        assertTrue(SignedInUser.texts(root.findViewById(R.id.ly_zhuanjia)).contains("张伟"));
        assertTrue(SignedInUser.texts(root.findViewById(R.id.ly_school)).contains("南山实验学校"));
        assertTrue(SignedInUser.texts(root.findViewById(R.id.ly_vedio_list)).contains("科兴花园园区实拍"));
        // Rent rows are only counted, since their texts are not checked.
        assertTrue(((RecyclerView) root.findViewById(R.id.rv_rent_house)).getAdapter().getItemCount() > 0);

        ((RecyclerView) root.findViewById(R.id.rv_sale_house)).getChildAt(0).performClick();
        // Robolectric records started activities instead of running them; this takes the first
        // recorded Intent off that queue.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ESFHouseDetailsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2001", home.getStringExtra("houseId"));

        // A layout row opens the layout's page: its pictures on top, then its name, prices and figures each beside its label.
        XqHuXingDetailsActivity layout = SignedInUser.open(SignedInUser.tap(SignedInUser.withText(root, "3室2厅2卫 89㎡")));
        // The page's data arrives after it opens; 81% in the last figure means it has bound.
        assertTrue(SignedInUser.waitFor(() -> "81%".equals(((TextView) layout.findViewById(R.id.xq_details_base6)).getText().toString())));
        // Laid out again after binding, so the positions compared below are those of the loaded
        // content.
        SignedInUser.layout(layout);
        // A bottom edge at or above a top edge means the pictures sit fully above the title.
        assertTrue(SignedInUser.bottom(layout.findViewById(R.id.xq_img_ViewPage)) <= SignedInUser.top(layout.findViewById(R.id.xq_txt_title)));
        // Strictly rising tops put the title first, the reference price next and the figures last.
        assertTrue(SignedInUser.top(layout.findViewById(R.id.xq_txt_title)) < SignedInUser.top(layout.findViewById(R.id.tv_base_price_onRent)) && SignedInUser.top(layout.findViewById(R.id.tv_base_price_onRent)) < SignedInUser.top(layout.findViewById(R.id.xq_details_base6)));
        // Exact order of the price block's texts: value, unit, then its label.
        assertEquals(Arrays.asList("872", "万", "参考总价"), SignedInUser.texts(layout.findViewById(R.id.ly_base_price_onrent)));
        // The parent of the 得房率 value holds both label/value pairs, so their order and pairing are
        // checked in one list.
        assertEquals(Arrays.asList("建面", "89㎡", "得房率", "81%"), SignedInUser.texts((View) layout.findViewById(R.id.xq_details_base6).getParent()));
    }

    /** A community whose deals span three months only draws its price chart with three columns. */
    @Test
    public void drawsAPriceChartOfThreeMonths() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XQDetailsActivity.class);
        intent.putExtra("comId", "1001");
        final XQDetailsActivity activity = Robolectric.buildActivity(XQDetailsActivity.class, intent).setup().get();
        // The chart's section becomes visible only once the community's data has loaded, so
        // drawing waits for that.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.shown(activity, R.id.ly_price_line)));
        PriceLineView chart = activity.findViewById(R.id.price_line_view);
        // Three month labels with two series of three values each: one value per month in each
        // series.
        chart.initData(Arrays.asList("2024-08", "2024-09", "2024-10"), Arrays.asList(98000, 99000, 97000), Arrays.asList(90000, 91000, 92000));
        // Laid out first, so the chart has a size before it draws.
        SignedInUser.layout(chart);
        // A 1080 by 1920 bitmap gives the canvas a full screen to draw on; the test has no
        // assertion, so it fails only if drawing throws.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }
}
