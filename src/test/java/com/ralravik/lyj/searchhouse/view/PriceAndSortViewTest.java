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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home menu's second-hand list: the price tag picked sends its own range (the tag view counts
 * its 不限 tag first) and the sort row picked sends its own order, so the list holds the homes of
 * 500-800万, dearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAndSortViewTest {

    /** Homes 2003 (750万), 2002 (660万) and 2004 (640万) of the data set; 2001 (868万) and 2005 (1250万) lie above the range. */
    private static final List<String> IN_RANGE_DEAREST_FIRST = Arrays.asList("海月花园 望海三房 满五唯一",
            "科兴花园 精致两房 近高新园地铁", "香蜜湖新村 两房 香蜜湖小学学位");
    private static final List<String> KNOWN = Arrays.asList("科兴花园 南北通透三房 满五唯一", "科兴花园 精致两房 近高新园地铁",
            "海月花园 望海三房 满五唯一", "香蜜湖新村 两房 香蜜湖小学学位", "香蜜湖新村 湖景大四房 业主急售");

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void pickedPriceTagAndSortRowSendTheirOwnRangeAndOrder() throws Exception {
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        SignedInUser.waitFor(() -> menu(main) != null);
        Intent intent = SignedInUser.tap(menu(main));
        assertEquals(ConfigEsfListActivity.class.getName(), intent.getComponent().getClassName());
        ConfigEsfListActivity activity = Robolectric.buildActivity(ConfigEsfListActivity.class, intent).setup().get();
        final View window = activity.getWindow().getDecorView();
        final RecyclerView list = activity.findViewById(R.id.rv_house);
        SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_esfList_title).containsAll(KNOWN));

        activity.findViewById(R.id.rl_search_price).performClick();
        PriceView price = SignedInUser.find(window, PriceView.class);
        SignedInUser.withText(price, "500-800万").performClick();
        price.findViewById(R.id.tv_search_price_submit).performClick();
        SignedInUser.waitFor(() -> knownRows(list).size() == 3);

        activity.findViewById(R.id.rl_list_sort).performClick();
        ListView rows = SignedInUser.find(window, SortView.class).findViewById(R.id.lv_select_sort);
        int dearestFirst = Arrays.asList(activity.getResources().getStringArray(R.array.searchhouse_esf_sort)).indexOf("总价从高到低");
        rows.performItemClick(rows.getAdapter().getView(dearestFirst, null, rows), dearestFirst, dearestFirst);
        SignedInUser.waitFor(() -> knownRows(list).equals(IN_RANGE_DEAREST_FIRST));
        assertEquals(IN_RANGE_DEAREST_FIRST, knownRows(list));
    }

    /** The 二手房 button of the home's menu, once the home shows it. */
    private static View menu(MainActivity main) {
        View pager = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.vp_home_menu_pager);
        return pager == null ? null : SignedInUser.withText(pager, "二手房");
    }

    /** The rows of the list that are homes of the data set, in list order. */
    private static List<String> knownRows(RecyclerView list) {
        List<String> known = new ArrayList<>(ListRows.texts(list, R.id.tv_esfList_title));
        known.retainAll(KNOWN);
        return known;
    }
}
