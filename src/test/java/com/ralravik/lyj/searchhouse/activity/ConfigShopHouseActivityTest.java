/*
 * Robolectric tests of ConfigShopHouseActivity's shop and office tabs. One reaches the activity
 * from MainActivity's menu. There it checks the shops for rent, narrows them with a price floor
 * and opens a row's detail, then does the same for the offices of the 买写字楼 tab. The other opens
 * the activity directly with isEsfListTo and goes to 买商铺. There a price floor above every shop for
 * sale must clear the list and show the empty text. titles reads the current tab's row titles, and
 * menu finds the home's button or returns null until it shows.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.fragment.BaseSearchHouseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home menu's 商铺写字楼 lists the city's shops for rent, the price filter narrows them, and
 * the 买写字楼 tab lists the city's offices for sale; a shop's and an office's row each open their
 * detail with the record's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigShopHouseActivityTest {

    /**
     * Titles of the backend's records; the tests find rows and detail pages by these exact texts.
     */
    private static final String BIG_SHOP = "科技园 临街旺铺 可做餐饮";
    private static final String SMALL_SHOP = "香蜜湖 社区底商 人流稳定";
    private static final String OFFICE = "车公庙 精装写字楼 近地铁";
    private static final String SHOP_FOR_SALE = "海月花园 临街商铺 带租约";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void homeMenuListsTheShopsAndOfficesAndThePriceFilterNarrowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's menu is built after its data arrives; menu returns null until then.
        SignedInUser.waitFor(() -> menu(main) != null);
        Intent intent = SignedInUser.tap(menu(main));
        // The tap yields the started Intent, which is checked before the activity is opened from
        // it.
        assertEquals(ConfigShopHouseActivity.class.getName(), intent.getComponent().getClassName());

        ConfigShopHouseActivity activity = SignedInUser.open(intent);
        // Exactly two shops for rent; the next check compares them as sets, as their order is not
        // asserted.
        assertTrue(SignedInUser.waitFor(() -> titles(activity).size() == 2));
        assertEquals(new HashSet<>(Arrays.asList(BIG_SHOP, SMALL_SHOP)), new HashSet<>(titles(activity)));

        View shops = activity.mCurrentFragment.getView();
        // The price panel is opened, a floor of 20000 typed in and submitted; with no ceiling,
        // only BIG_SHOP is expected to remain.
        shops.findViewById(R.id.rl_search_price).performClick();
        ((EditText) shops.findViewById(R.id.edt_search_price_start)).setText("20000");
        shops.findViewById(R.id.tv_search_price_submit).performClick();
        assertTrue(SignedInUser.waitFor(() -> titles(activity).equals(Collections.singletonList(BIG_SHOP))));
        // The detail must show the shop's price, area and agent as well as its title.
        assertDetail(SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(activity), BIG_SHOP)), BIG_SHOP, "26000", "120m²", "张伟");

        // Switching tabs by tapping the indicator's text replaces mCurrentFragment, which titles
        // then reads.
        SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(activity).findViewById(R.id.titleIndicator), "买写字楼"));
        assertTrue(SignedInUser.waitFor(() -> titles(activity).equals(Collections.singletonList(OFFICE))));
        assertDetail(SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(activity), OFFICE)), OFFICE, "1260万", "210㎡", "车公庙新苑");
    }

    @Test
    public void aPriceThatNoShopForSaleReachesShowsNoShopsInsteadOfTheOldOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigShopHouseActivity.class);
        // With isEsfListTo the activity offers a 买商铺 tab, which the test taps next.
        intent.putExtra("isEsfListTo", true);
        ConfigShopHouseActivity activity = SignedInUser.open(intent);
        SignedInUser.tap(SignedInUser.withText(SignedInUser.layout(activity).findViewById(R.id.titleIndicator), "买商铺"));
        assertTrue(SignedInUser.waitFor(() -> titles(activity).equals(Collections.singletonList(SHOP_FOR_SALE))));

        View shops = activity.mCurrentFragment.getView();
        shops.findViewById(R.id.rl_search_price).performClick();
        ((EditText) shops.findViewById(R.id.edt_search_price_start)).setText("99999");
        shops.findViewById(R.id.tv_search_price_submit).performClick();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(activity), "暂无房源数据") != null));
        // An empty list means the earlier shop's row was removed, not just covered by the
        // empty-state text.
        assertEquals(Collections.emptyList(), titles(activity));
    }

    /** The detail that the row's tap opens shows the record: its title and the other texts. */
    private static void assertDetail(Intent intent, String title, String... texts) throws Exception {
        // Opens the detail and waits until its texts include the title, then returns all the texts
        // it shows.
        List<String> shown = SignedInUser.waitFor(SignedInUser.open(intent), now -> now.contains(title));
        // The message lists what the page showed, so a missing text can be seen in the failure.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)) && shown.contains(title));
    }

    /** The titles of the rows of the tab shown. */
    private static List<String> titles(ConfigShopHouseActivity activity) {
        // mRvHouse is read through BaseSearchHouseFragment, which the current fragment of each tab
        // is cast to.
        return ListRows.texts(((BaseSearchHouseFragment) activity.mCurrentFragment).mRvHouse, R.id.tv_esfList_title);
    }

    /** The 商铺写字楼 button of the home's menu, once the home shows it. */
    private static View menu(MainActivity main) {
        // The pager id belongs to the host app's R, not this module's.
        View pager = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.vp_home_menu_pager);
        // Null while the pager is absent, so callers can poll with it.
        return pager == null ? null : SignedInUser.withText(pager, "商铺写字楼");
    }
}
