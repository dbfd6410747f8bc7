/*
 * Checks that the price and sort pickers on two home-menu lists each send the choice that was
 * picked. It does this by reading the membership and order of the row titles after each pick. Only
 * titles from the data set count: knownRows keeps just a given set of titles in list order, so
 * other rows do not disturb the comparison. The second-hand test applies a price range and then a
 * sort on top of it. The rental test applies five sorts one after another on the same list.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigEsfListActivity;
import com.ralravik.lyj.searchhouse.activity.ZFConfigListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The home menu's second-hand list: the price tag picked sends its own range (the tag view counts
 * its 不限 tag first) and the sort row picked sends its own order, so the list holds the homes of
 * 500-800万, dearest first. The home menu's rental list: each sort row sends its own order.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAndSortViewTest {

    /** Homes 2003 (750万), 2002 (660万) and 2004 (640万) of the data set; 2001 (868万) and 2005 (1250万) lie above the range. */
    private static final List<String> IN_RANGE_DEAREST_FIRST = Arrays.asList("海月花园 望海三房 满五唯一",
            "科兴花园 精致两房 近高新园地铁", "香蜜湖新村 两房 香蜜湖小学学位");
    /**
     * These are the five second-hand homes expected in the unfiltered list; any other row is
     * ignored.
     */
    private static final List<String> KNOWN = Arrays.asList("科兴花园 南北通透三房 满五唯一", "科兴花园 精致两房 近高新园地铁",
            "海月花园 望海三房 满五唯一", "香蜜湖新村 两房 香蜜湖小学学位", "香蜜湖新村 湖景大四房 业主急售");

    /** Rentals 3001-3004 of the data set (深圳): 7800元 78㎡, 9500元 110㎡, 3200元 45㎡ and 11000元 95㎡, listed in that order. */
    private static final String KX_TWO = "整租·科兴花园2室1厅-南";
    private static final String HY_THREE = "整租·海月花园3室2厅-东南";
    private static final String XMH_SHARED = "合租·香蜜湖新村1室1厅-南北";
    private static final String KX_THREE = "整租·科兴花园3室1厅-南北";
    /**
     * All four rentals, used both to wait for the full list and to filter the rows before orders
     * are compared.
     */
    private static final List<String> RENTALS = Arrays.asList(KX_TWO, HY_THREE, XMH_SHARED, KX_THREE);

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void pickedPriceTagAndSortRowSendTheirOwnRangeAndOrder() throws Exception {
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        SignedInUser.waitFor(() -> menu(main, "二手房") != null);
        Intent intent = SignedInUser.tap(menu(main, "二手房"));
        assertEquals(ConfigEsfListActivity.class.getName(), intent.getComponent().getClassName());
        ConfigEsfListActivity activity = Robolectric.buildActivity(ConfigEsfListActivity.class, intent).setup().get();
        final View window = activity.getWindow().getDecorView();
        final RecyclerView list = activity.findViewById(R.id.rv_house);
        // The test waits for all five homes first, so a later three-row result comes from the
        // price pick and not from a partial first load.
        SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_esfList_title).containsAll(KNOWN));

        activity.findViewById(R.id.rl_search_price).performClick();
        PriceView price = SignedInUser.find(window, PriceView.class);
        SignedInUser.withText(price, "500-800万").performClick();
        price.findViewById(R.id.tv_search_price_submit).performClick();
        // Three of the five known homes fall in 500-800万, and the other two lie above that range.
        SignedInUser.waitFor(() -> knownRows(list).size() == 3);

        activity.findViewById(R.id.rl_list_sort).performClick();
        ListView rows = SignedInUser.find(window, SortView.class).findViewById(R.id.lv_select_sort);
        // The row is looked up by its label in the sort array, so the test follows the array's
        // order instead of a fixed index.
        int dearestFirst = Arrays.asList(activity.getResources().getStringArray(R.array.searchhouse_esf_sort)).indexOf("总价从高到低");
        // The adapter builds the row's view, and its index is passed as both the position and the
        // id.
        rows.performItemClick(rows.getAdapter().getView(dearestFirst, null, rows), dearestFirst, dearestFirst);
        SignedInUser.waitFor(() -> knownRows(list).equals(IN_RANGE_DEAREST_FIRST));
        assertEquals(IN_RANGE_DEAREST_FIRST, knownRows(list));
    }

    @Test
    public void eachRentalSortRowSendsItsOwnOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor(() -> menu(main, "租房") != null);
        ZFConfigListActivity activity = Robolectric.buildActivity(ZFConfigListActivity.class, SignedInUser.tap(menu(main, "租房"))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_house);
        SignedInUser.waitFor(() -> knownRows(list, RENTALS).size() == RENTALS.size());

        // A LinkedHashMap runs the sorts in the order written here, each one applied to the list
        // as the previous sort left it.
        Map<String, List<String>> orders = new LinkedHashMap<>();
        // Rents of 3200, 7800, 9500 and 11000 give this order. By area, 45, 78, 95 and 110 give
        // the 面积从小到大 order below.
        orders.put("租金从低到高", Arrays.asList(XMH_SHARED, KX_TWO, HY_THREE, KX_THREE));
        orders.put("租金从高到低", Arrays.asList(KX_THREE, HY_THREE, KX_TWO, XMH_SHARED));
        orders.put("面积从小到大", Arrays.asList(XMH_SHARED, KX_TWO, KX_THREE, HY_THREE));
        orders.put("面积从大到小", Arrays.asList(HY_THREE, KX_THREE, KX_TWO, XMH_SHARED));
        // The newest-first order expects the rentals in reverse of the order in which RENTALS
        // lists them.
        orders.put("最新发布", Arrays.asList(KX_THREE, XMH_SHARED, HY_THREE, KX_TWO));
        List<String> sortRows = Arrays.asList(activity.getResources().getStringArray(R.array.searchhouse_zf_sort));
        for (Map.Entry<String, List<String>> order : orders.entrySet()) {
            // The sort panel is opened again through its 排序 label for each order.
            SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(activity), "排序"));
            ListView rows = SignedInUser.find(activity.getWindow().getDecorView(), SortView.class).findViewById(R.id.lv_select_sort);
            int row = sortRows.indexOf(order.getKey());
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
            SignedInUser.waitFor(() -> knownRows(list, RENTALS).equals(order.getValue()));
            // The sort's label is the failure message, so a failure names the order that went
            // wrong.
            assertEquals(order.getKey(), order.getValue(), knownRows(list, RENTALS));
        }
    }

    /** The button of the home's menu, once the home shows it. */
    private static View menu(MainActivity main, String label) {
        // Returns null until the menu pager exists, so callers can keep waiting until the result
        // is non-null.
        View pager = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.vp_home_menu_pager);
        return pager == null ? null : SignedInUser.withText(pager, label);
    }

    /** The rows of the list that are homes of the data set, in list order. */
    private static List<String> knownRows(RecyclerView list) {
        return knownRows(list, KNOWN);
    }

    private static List<String> knownRows(RecyclerView list, List<String> known) {
        // The titles are copied into a new list before retainAll. retainAll then drops every title
        // not in known, while keeping list order and any repeats.
        List<String> rows = new ArrayList<>(ListRows.texts(list, R.id.tv_esfList_title));
        rows.retainAll(known);
        return rows;
    }
}
