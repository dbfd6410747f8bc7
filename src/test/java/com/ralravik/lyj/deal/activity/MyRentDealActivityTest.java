/*
 * Opens the rentals screen from the Me tab's tv_user_rent entry and checks the listing, the steps
 * screen that its 进度 opens, the amounts on a partly paid rental's detail and its pay screen, and
 * the empty list another user gets. openRentals taps the entry, checks that the intent targets
 * MyRentDealActivity and opens it. Each test signs in by itself because one of them uses another
 * account, while the backend starts once for the class.
 */
package com.ralravik.lyj.deal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.deal.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Me tab's 租约 lists the user's rental with rent and term, and its 进度 opens the deal's steps,
 * which its back arrow leaves; the detail of the rental whose fee is partly paid reads what is owed,
 * off, paid and still to pay, and its 支付佣金 opens the pay screen for the rest; another user has
 * no rental.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRentDealActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void theRentalAndItsSteps() throws Exception {
        SignedInUser.signIn();
        Activity rentals = openRentals();
        View list = rentals.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> withText(list, "科兴花园 5栋802") != null));
        List<String> row = texts(list);
        // Rent is matched by how it starts, so whatever follows 6500 still passes; the row's texts
        // are the failure message.
        assertTrue(row.toString(), row.contains("租约期限：2024-03-01至2025-02-28") && row.stream().anyMatch(text -> text.startsWith("租金：6500")));

        Intent detail = SignedInUser.tap(SignedInUser.row(withText(list, "科兴花园 5栋802")).findViewById(R.id.tv_jindu));
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The deal id travels in the data bundle under cjId; 9002 is the rental's deal.
        assertEquals("9002", detail.getBundleExtra("data").getString("cjId"));
        Activity steps = SignedInUser.open(detail);
        // Polls the steps screen until its texts include 交易完成 and returns those texts.
        List<String> shown = waitFor(steps, t -> t.contains("交易完成"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("交易跟踪", "交易完成", "进行交房，交房物品：钥匙，门卡", "办理人 : 张伟 13900005001")));
        // its back arrow leaves the steps
        withText(steps.getWindow().getDecorView(), "返回").performClick();
        // isFinishing turning true shows the back arrow finished the screen.
        assertTrue(steps.isFinishing());
    }

    @Test
    public void theStepsOpenAgainWhileTheFirstAreStopped() throws Exception {
        SignedInUser.signIn();
        Activity rentals = openRentals();
        View list = rentals.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> withText(list, "科兴花园 5栋802") != null));
        Intent detail = SignedInUser.tap(SignedInUser.row(withText(list, "科兴花园 5栋802")).findViewById(R.id.tv_jindu));
        // Takes a first steps screen through pause and stop, as when another screen covers it.
        Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().pause().stop();
        // a second screen of the deal's steps, while the first is stopped behind it
        Activity again = SignedInUser.open(detail);
        List<String> shown = waitFor(again, t -> t.contains("交易完成"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("交易跟踪", "预审资料", "进行交房，交房物品：钥匙，门卡")));
    }

    @Test
    public void theRentalOwingItsFeeShowsTheAmountsAndLeadsToPayment() throws Exception {
        SignedInUser.signIn();
        Activity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View list = deals.findViewById(R.id.recyclerview);
        // Lays the screen out on each poll, so rows are bound before the address is looked up.
        assertTrue(waitFor(() -> SignedInUser.layout(deals) != null && withText(list, "海月花园 2栋1101") != null));
        Intent next = SignedInUser.tap(withText(list, "海月花园 2栋1101"));
        assertEquals(OrderDetailRentActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = SignedInUser.open(next);
        View amounts = detail.findViewById(R.id.layout_include_pay_info);
        // The amounts fill in after the screen opens; text in tv_dzf means they have arrived.
        assertTrue(waitFor(() -> amounts.isShown() && ((TextView) detail.findViewById(R.id.tv_dzf)).length() > 0));
        // the data set's rental 9003: its 佣金 of 9500 less 500 off, 4000 of it paid
        List<String> shown = texts(amounts);
        // indexOfSubList needs these eight texts together and in this order; 9500 less 500 off
        // less 4000 paid leaves 5000 to pay.
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("应付金额", "¥9500.00", "优惠金额", "¥500.00",
                "已付金额", "¥4000.00", "待付金额", "¥5000.00")) >= 0);

        Activity pay = SignedInUser.open(SignedInUser.tap(detail.findViewById(R.id.btn_1)));
        // The pay screen's total equals the 5000 still to pay, not the 9500 owed.
        assertTrue(waitFor(() -> texts(pay.findViewById(R.id.tv_total_money)).contains("¥5000.00")));
    }

    @Test
    public void anotherUserHasNoRental() throws Exception {
        // Signs in as user 7099 with its own phone and token, which owns no rental.
        SignedInUser.signIn(7099, "13800000099", "token-7099");
        Activity rentals = openRentals();
        // A hidden recyclerview together with the shown default layout is the empty state.
        assertTrue(waitFor(() -> !SignedInUser.shown(rentals, R.id.recyclerview)));
        assertTrue(SignedInUser.shown(rentals, R.id.ly_rent_list_default));
    }

    private static Activity openRentals() throws Exception {
        Intent intent = SignedInUser.tap(SignedInUser.meTab().findViewById(com.garraro.android.butler.R.id.tv_user_rent));
        assertEquals(MyRentDealActivity.class.getName(), intent.getComponent().getClassName());
        return SignedInUser.open(intent);
    }
}
