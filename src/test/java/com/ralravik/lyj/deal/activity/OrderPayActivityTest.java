/*
 * Opens OrderPayActivity from a deal's 支付服务费 and checks what the pay screen and the screens after
 * it show and store. The first test only reads the fee row: a 30000 total with a 2000 discount in
 * tv_zk. The second pays by WeChat, which reaches OrderPayResultActivity and leaves the latest
 * dealOrders row at payStatus 0. It then switches to bank transfer, copies the account and reports
 * a transfer from another card, after which the backend's dealTrades row for that order holds the
 * reported values and the payer's name. waitForStarted and sheet poll for the next started intent
 * and for a dialog's window.
 */
package com.ralravik.lyj.deal.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.deal.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.layout;
import static com.garraro.android.butler.host.SignedInUser.shown;
import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A deal's 支付服务费 opens the pay screen: paying by WeChat leaves the order unpaid (the payment is
 * outside), and a bank transfer reported with 已转账（他人卡） is kept by the backend awaiting checking.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void theServiceFeeRowShowsItsDiscountNotTheAmountDue() throws Exception {
        SignedInUser.signIn();
        Activity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // layout lays the screen out and returns its view, so withText searches rows that are
        // bound.
        assertTrue(waitFor(() -> withText(layout(deals), "支付服务费") != null));
        withText(deals.getWindow().getDecorView(), "支付服务费").performClick();
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(deals).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(pay.findViewById(R.id.tv_total_money)).contains("¥30000.00")));
        // The fee row's tv_zk holds the 2000 discount, not the 30000 due.
        assertEquals("¥2000.00", texts(layout(pay).findViewById(R.id.layout_content).findViewById(R.id.tv_zk)).get(0));
    }

    @Test
    public void serviceFeeByWeChatStaysUnpaidAndABankTransferIsReported() throws Exception {
        // signIn returns the backend, whose tables are read at the end.
        BackendServer backend = SignedInUser.signIn();
        Activity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(waitFor(() -> withText(layout(deals), "支付服务费") != null));
        withText(deals.getWindow().getDecorView(), "支付服务费").performClick();
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(deals).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(pay.findViewById(R.id.tv_total_money)).contains("¥30000.00")));
        // the fee's amount reads under its name, not over it
        View fee = layout(pay).findViewById(R.id.layout_content);
        // The title's bottom at or above the amount's top puts the amount under the name.
        assertTrue(SignedInUser.bottom(fee.findViewById(R.id.tv_title)) <= SignedInUser.top(fee.findViewById(R.id.tv_money)));
        // The deal's details come after the amounts; the loading dialog stays until they are in.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        // This first tap on tv_zf, before the bank option is picked, is the WeChat payment.
        pay.findViewById(R.id.tv_zf).performClick();
        Intent weChat = waitForStarted(pay);
        assertEquals(OrderPayResultActivity.class.getName(), weChat.getComponent().getClassName());
        ActivityController<OrderPayResultActivity> result = Robolectric.buildActivity(OrderPayResultActivity.class, weChat).setup();
        // until the status is asked, neither the success nor the failure buttons show, only 查看订单
        assertFalse(shown(result.get(), R.id.layout_success) || shown(result.get(), R.id.layout_erro));
        assertTrue(result.get().findViewById(R.id.tv_pay_list).isShown());
        // Pausing and resuming the result screen is what asks for the status; the failure layout
        // appears after it.
        result.pause().resume();
        assertTrue(waitFor(() -> shown(result.get(), R.id.layout_erro)));
        assertFalse(shown(result.get(), R.id.layout_success));
        // 刷新支付结果 finds the order unpaid: 查看订单, 重新支付 and 刷新支付结果 show
        result.get().findViewById(R.id.tv_pay_reload).performClick();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(layout(result.get())).containsAll(Arrays.asList("查看订单", "重新支付", "刷新支付结果")));
        List<JSONObject> orders = backend.db().rows("dealOrders");
        // The latest order row still has payStatus 0 after the refresh.
        assertEquals(0, orders.get(orders.size() - 1).getIntValue("payStatus"));

        pay.findViewById(R.id.layout_bank).performClick();
        // Picking the bank option changes the pay button's label to 去转账.
        assertEquals("去转账", texts(pay.findViewById(R.id.tv_zf)).get(0));
        pay.findViewById(R.id.tv_zf).performClick();
        OrderPayBankActivity bank = Robolectric.buildActivity(OrderPayBankActivity.class, waitForStarted(pay)).setup().get();
        assertTrue(waitFor(() -> texts(layout(bank)).contains("深圳乐家房产经纪有限公司")));
        // the account's copy button puts the account on the clipboard
        View copy = bank.findViewById(R.id.img_copy_account);
        // A width above 0 shows the button was laid out, and performClick returns true only when a
        // click listener ran.
        assertTrue(copy.getWidth() > 0 && copy.performClick());
        // The clipboard must hold exactly the account number the screen shows.
        assertEquals(texts(bank.findViewById(R.id.tv_account)).get(0), String.valueOf(((ClipboardManager) bank.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
        withText(bank.getWindow().getDecorView(), "已转账（他人卡）").performClick();
        View sheet = sheet(bank);
        ((EditText) sheet.findViewById(R.id.edit)).setText("王五");
        withText(sheet, "确定").performClick();

        // The bank screen finishes once the report is accepted; the backend rows are read only
        // after that.
        assertTrue(waitFor(bank::isFinishing));
        orders = backend.db().rows("dealOrders");
        // The latest order's paymentOrder is the key for finding the reported trade.
        String order = orders.get(orders.size() - 1).getString("paymentOrder");
        JSONObject reported = backend.db().find("dealTrades", "paymentOrder", order);
        assertEquals(2, reported.getIntValue("status"));
        assertEquals(5, reported.getIntValue("payMode"));
        assertEquals("王五", reported.getString("otherName"));
    }

    private static Intent waitForStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // As in next(), each call takes the next started intent off the queue.
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The view of the sheet that the screen shows over itself. */
    private static View sheet(FragmentActivity activity) throws Exception {
        View[] sheet = new View[1];
        assertTrue(waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only dialog fragments whose dialog exists count; if several match, the last one
                // in the list wins.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    sheet[0] = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                }
            }
            // Returning true stops the polling, with the window kept in the array.
            return sheet[0] != null;
        }));
        return sheet[0];
    }
}
