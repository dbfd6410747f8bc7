/*
 * Robolectric tests of ESFListActivity and of RegionListActivity's 30天必卖好房 list, against the
 * backend started once for the class. The list tests wait for the first page of 30 titles. From
 * there they scroll on to 40, or narrow the list through the house-type panel and the 更多 panel, or
 * open the card of a community searched for. One test switches the city between two activities and
 * checks the cityId in each browse report labelled ABG0001 sent after the switch, read through
 * browsed. titles reads the row titles of the activity's list.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The second-hand list shows the data set's homes a page (30) at a time, scrolling to its end
 * loads the next page, the house-type filter narrows it to the two-room homes, and 更多's 朝南 to
 * those facing south; 用途 商铺 lists the city's shops for sale. A community searched for has its card
 * on top, which opens the community.
 */
@RunWith(RobolectricTestRunner.class)
public class ESFListActivityTest {

    /**
     * The first five titles of the first page, in the order the list is expected to show them.
     */
    private static final List<String> FIRST = Arrays.asList("科兴花园 南北通透三房 满五唯一", "科兴花园 精致两房 近高新园地铁",
            "海月花园 望海三房 满五唯一", "香蜜湖新村 两房 香蜜湖小学学位", "香蜜湖新村 湖景大四房 业主急售");
    /**
     * Two-room homes that the house-type filter must keep.
     */
    private static final List<String> TWO_ROOMS = Arrays.asList("科兴花园 精致两房 近高新园地铁", "香蜜湖新村 两房 香蜜湖小学学位");

    /**
     * Kept for its log of statistics reports.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void showsTheHomesPageByPageAndTheRoomFilterNarrowsThem() throws Exception {
        final ESFListActivity activity = Robolectric.buildActivity(ESFListActivity.class).setup().get();
        // The wait's result is not asserted; the size check below fails instead.
        SignedInUser.waitFor(() -> titles(activity).size() == 30);
        List<String> page = titles(activity);
        assertEquals(30, page.size());
        assertEquals(FIRST, page.subList(0, 5));

        // The list is laid out, scrolled far past its end and laid out again, so it sees its last
        // row and asks for the next page.
        SignedInUser.layout(activity);
        activity.mRvHouse.scrollBy(0, 100000);
        SignedInUser.layout(activity);
        // 40 rows means the second page brought the 10 that follow the first 30.
        SignedInUser.waitFor(() -> titles(activity).size() == 40);
        List<String> all = titles(activity);
        assertEquals(40, all.size());
        // The first page stays in front: the next page is appended, not swapped in.
        assertEquals(page, all.subList(0, 30));
        assertEquals("香蜜湖新村 南五房 户型方正", all.get(39));

        activity.findViewById(R.id.rl_huxing_desc).performClick();
        // The house-type panel is the third child of mVfSelectInfo; its two-room box is ticked and
        // submitted.
        View rooms = activity.mVfSelectInfo.getChildAt(2);
        rooms.findViewById(R.id.cb_huxing_two).performClick();
        rooms.findViewById(R.id.btn_submit).performClick();

        // 12 two-room homes, each title holding 两房.
        SignedInUser.waitFor(() -> titles(activity).size() == 12);
        List<String> two = titles(activity);
        assertEquals(12, two.size());
        assertTrue(two.containsAll(TWO_ROOMS));
        for (String title : two) {
            assertTrue(title, title.contains("两房"));
        }

        // The 更多 panel is found by its class, since it is placed in the window rather than under a
        // known id.
        activity.findViewById(R.id.rl_search_more).performClick();
        EsfMoreView more = SignedInUser.find(activity.getWindow().getDecorView(), EsfMoreView.class);
        SignedInUser.withText(more, "朝南").performClick();
        more.findViewById(R.id.btn_submit).performClick();
        SignedInUser.waitFor(() -> titles(activity).size() == 6);
        // Facing is checked in each row's base info, which must contain /南/.
        List<String> south = ListRows.texts(activity.mRvHouse, R.id.tv_esfList_base_info);
        assertTrue(south.toString(), south.size() == 6 && south.stream().allMatch(info -> info.contains("/南/")));
    }

    @Test
    public void aUseAskedForListsTheRecordsOfThatUse() throws Exception {
        final ESFListActivity activity = Robolectric.buildActivity(ESFListActivity.class).setup().get();
        SignedInUser.waitFor(() -> titles(activity).size() == 30);
        activity.findViewById(R.id.rl_search_more).performClick();
        EsfMoreView more = SignedInUser.find(activity.getWindow().getDecorView(), EsfMoreView.class);
        // Picking the use 商铺 must leave only the one shop for sale.
        SignedInUser.withText(more, "商铺").performClick();
        more.findViewById(R.id.btn_submit).performClick();
        SignedInUser.waitFor(() -> titles(activity).size() == 1);
        assertEquals(Arrays.asList("海月花园 临街商铺 带租约"), titles(activity));
    }

    @Test
    public void aCommunitysCardOnTopOpensTheCommunity() throws Exception {
        // With a keyword and comId, the community's card is expected above the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFListActivity.class)
                .putExtra("keyword", "科兴花园").putExtra("comId", "1001");
        final ESFListActivity activity = Robolectric.buildActivity(ESFListActivity.class, intent).setup().get();
        // The card is found by the community's name in the list.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(activity.mRvHouse, "科兴花园") != null));
        Intent detail = SignedInUser.tap(SignedInUser.withText(activity.mRvHouse, "科兴花园"));
        assertEquals(XQDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("comId"));
    }

    /** After a switch to 广州 the list's browse statistics name 广州, not the city whose list was shown first. */
    @Test
    public void browseStatisticsNameTheCityPickedAfterASwitch() throws Exception {
        final ESFListActivity shenzhen = Robolectric.buildActivity(ESFListActivity.class).setup().get();
        // The first activity loads its list in the city set beforehand.
        SignedInUser.waitFor(() -> titles(shenzhen).size() == 30);
        // The city is switched before the second activity starts, so its statistics should name
        // 000003.
        AppSettingUtil.setCityNo(RuntimeEnvironment.getApplication(), "000003");
        // Only reports sent after this count.
        int before = backend.reports().size();
        Robolectric.buildActivity(ESFListActivity.class).setup();
        // Waits until at least one browse report has arrived; then every one must carry cityId
        // 000003.
        assertTrue(SignedInUser.waitFor(() -> !browsed(before).isEmpty()));
        for (String label : browsed(before)) {
            // Each label is a JSON object; the label itself is the failure message.
            assertEquals(label, "000003", JSON.parseObject(label).getString("cityId"));
        }
    }

    /** 30天必卖好房 lists the homes that their owners sell urgently, as 科兴花园's two rooms at its first price. */
    @Test
    public void theThirtyDayListShowsTheUrgentSales() throws Exception {
        // The city the 30天必卖好房 list is asked for.
        AppSettingUtil.setCityNo(RuntimeEnvironment.getApplication(), "000002");
        // type 5 and showType 6 are the extras this test opens RegionListActivity with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionListActivity.class).putExtra("type", 5).putExtra("showType", 6);
        RegionListActivity activity = Robolectric.buildActivity(RegionListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_house);
        // The list counts as showing the urgent sales once 科兴花园's two rooms appear among its
        // titles.
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_esfList_title).contains("科兴花园 精致两房 近高新园地铁")));
    }

    /**
     * Labels of the reports sent since the given count whose eventId is ABG0001; reports with any
     * other eventId are skipped.
     */
    private static List<String> browsed(int since) {
        List<BackendServer.Report> reports = backend.reports();
        List<String> labels = new ArrayList<>();
        // since must not exceed the report count, or subList throws.
        for (BackendServer.Report report : reports.subList(since, reports.size())) {
            if ("ABG0001".equals(report.params.get("eventId"))) {
                labels.add(report.params.get("label"));
            }
        }
        return labels;
    }

    private static List<String> titles(ESFListActivity activity) {
        // Titles read from the rows bound in mRvHouse, in list order.
        return ListRows.texts(activity.mRvHouse, R.id.tv_esfList_title);
    }
}
