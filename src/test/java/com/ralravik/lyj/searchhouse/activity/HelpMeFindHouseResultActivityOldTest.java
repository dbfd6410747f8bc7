package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectPriceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find-home results, as the find-home form opens them: the second-hand homes within the
 * budget in the chosen district (the thirteen of 500-900万 in 南山区, of 科兴花园 and 海月花园); and
 * the home's 帮我找房 card, which opens the signed-in user's saved card with its budget and, under
 * it, the first home found on the first screen. The results' 修改 opens the form, whose price
 * picker's 确定 puts the chosen prices in. The rentals on the first screen, of a rental card or
 * found by the form, are reported as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpMeFindHouseResultActivityOldTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void findsTheHomesWithinTheBudgetInTheDistrict() throws Exception {
        SignedInUser.signIn();
        HelpMeFindHouseCommitEntity entity = new HelpMeFindHouseCommitEntity();
        entity.type = "esf";
        entity.cityCode = "000002";
        entity.areaCode = "1";
        entity.minPrice = 500;
        entity.maxPrice = 900;
        Intent intent = new Intent().putExtra("mHelpMeFindHouseCommitEntity", entity).putExtra("fromType", 0);
        HelpMeFindHouseResultActivityOld activity = Robolectric.buildActivity(HelpMeFindHouseResultActivityOld.class, intent).setup().get();

        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(activity), "为您找到13套房源") != null));
        // 修改 opens the form; its price picker opens the price sheet, whose 确定 puts the prices in
        HelpMeFindHouseUpdateActivity update = SignedInUser.open(SignedInUser.tap(SignedInUser.withText(activity.getWindow().getDecorView(), "修改")));
        TextView low = update.findViewById(R.id.tv_price_low);
        assertTrue(SignedInUser.layout(update) != null && low.getWidth() > 0 && low.getHeight() > 0);
        low.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((FindHouseSelectPriceFragment) update.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        View ok = SignedInUser.withText(SignedInUser.layout(sheet), "确定");
        assertTrue(ok.getWidth() > 0 && ok.getHeight() > 0);
        ok.performClick();
        assertEquals("0", low.getText().toString());

        // The home's 帮我找房 card opens the user's saved card (data/agent.json C1001): its budget reads once in 万.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor(() -> card(main) != null);
        HelpMeFindHouseResultActivity result = SignedInUser.open(SignedInUser.nextScreen(SignedInUser.tap(card(main))));
        TextView budget = result.findViewById(R.id.tv_info1);
        SignedInUser.waitFor(() -> budget.getText().length() > 0);
        assertEquals("500-1200万 | 3成首付", budget.getText().toString());
        // the request card leaves the first home found whole on the first screen (360x640 dp), under one count
        RecyclerView list = result.findViewById(R.id.rv_house_list);
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.layout(result) != null && list.getChildCount() > 0));
        assertTrue(SignedInUser.bottom(list.getChildAt(0)) < 1920);
        assertEquals(1, Collections.frequency(SignedInUser.texts(result.getWindow().getDecorView()), "为您找到22套房源"));
    }

    @Test
    public void aCardWithOnlyItsOwnHouseTypeShowsThatType() {
        HelpMeFindHouseRemoteEntity card = new HelpMeFindHouseRemoteEntity();
        card.setType("1");
        card.setCityCode("000002");
        card.setCityName("深圳");
        card.setMinPrice(500);
        card.setMaxPrice(1200);
        card.setMaxPriceStr("1200");
        card.setCustomHouseType("复式");
        Intent intent = new Intent().putExtra("mHelpMeFindHouseRemoteEntity", card);
        HelpMeFindHouseResultActivity result = Robolectric.buildActivity(HelpMeFindHouseResultActivity.class, intent).setup().get();
        assertEquals("复式", ((TextView) result.findViewById(R.id.tv_info3)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theRentalsOnTheFirstScreenAreReportedAsSeen() throws Exception {
        SignedInUser.signIn();
        // the user's rental card: data/agent.json C1002, as the user's own
        JSONObject rentalCard = (JSONObject) backend.db().find("houseCards", "cardId", "C1002").clone();
        rentalCard.put("object", SignedInUser.MOBILE);
        backend.db().insert("houseCards", rentalCard);
        try {
            HelpMeFindHouseRemoteEntity card = JSON.parseObject(rentalCard.toJSONString(), HelpMeFindHouseRemoteEntity.class);
            int before = backend.reports().size();
            Robolectric.buildActivity(HelpMeFindHouseResultActivity.class, new Intent().putExtra("mHelpMeFindHouseRemoteEntity", card)).setup();
            assertTrue(SignedInUser.waitFor(() -> rentalSeenSince(before)));
        } finally {
            backend.db().delete("houseCards", rentalCard);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theRentalsFoundOnTheFirstScreenAreReportedAsSeen() throws Exception {
        HelpMeFindHouseCommitEntity entity = new HelpMeFindHouseCommitEntity();
        entity.type = "zf";
        entity.cityCode = "000002";
        int before = backend.reports().size();
        Robolectric.buildActivity(HelpMeFindHouseResultActivityOld.class, new Intent().putExtra("mHelpMeFindHouseCommitEntity", entity).putExtra("fromType", 0)).setup();
        assertTrue(SignedInUser.waitFor(() -> rentalSeenSince(before)));
    }

    /** Whether a rental row's "seen" report (houseType 3) reached the backend after the first reports. */
    private static boolean rentalSeenSince(int before) {
        List<BackendServer.Report> reports = backend.reports();
        for (BackendServer.Report report : reports.subList(before, reports.size())) {
            if ("A51367424".equals(report.params.get("eventId")) && report.params.get("label").contains("\"houseType\":\"3\"")) {
                return true;
            }
        }
        return false;
    }

    /** The 帮我找房 card of the home, once the home shows it with its title. */
    private static View card(MainActivity main) {
        View card = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.ly_zhaofang);
        return card == null || card.getHeight() == 0 || SignedInUser.withText(card, "帮我找房") == null ? null : card;
    }
}
