package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sale opened from "my deals" shows its detail: the amounts with the discount, and the progress
 * steps done so far and the one in hand, each with its date; 展开 shows every step and 收起 those done again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailSellActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        SignedInUser.signIn();
    }

    @Test
    public void saleDetailShowsItsProgressSteps() throws Exception {
        OrderActivity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = deals.findViewById(com.ralravik.lyj.deal.R.id.recyclerview);
        waitFor(() -> withText(list, "香蜜湖新村 3栋1502") != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(deals).getNextStartedActivity();
        assertEquals(OrderDetailSellActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailSellActivity detail = Robolectric.buildActivity(OrderDetailSellActivity.class, next).setup().get();
        final View window = detail.getWindow().getDecorView();
        waitFor(() -> withText(window, "递件过户") != null && withText(window, "展开未进行的交易节点") != null);

        assertNotNull(withText(window, "香蜜湖新村 3栋1502"));
        // the discount row, between the 162000 owed and the 130000 paid (30000 left)
        assertEquals("优惠金额 ¥2000.00", ((TextView) window.findViewById(com.ralravik.lyj.deal.R.id.tv_zk_t)).getText() + " " + ((TextView) window.findViewById(com.ralravik.lyj.deal.R.id.tv_zk)).getText());
        ListView steps = window.findViewById(com.ralravik.lyj.deal.R.id.mlistview);
        assertEquals(3, steps.getAdapter().getCount());
        assertNotNull(withText(steps.getAdapter().getView(0, null, steps), "办理人 : 吴磊 13900006002"));
        // its date in one line: 03月20
        assertTrue(waitFor(() -> SignedInUser.layout(detail) != null && steps.getChildCount() > 0));
        View step = steps.getChildAt(0);
        assertEquals(SignedInUser.top(step.findViewById(com.ralravik.lyj.deal.R.id.tv_month)), SignedInUser.top(step.findViewById(com.ralravik.lyj.deal.R.id.tv_date)));
        assertNotNull(withText(steps.getAdapter().getView(1, null, steps), "资金监管"));
        assertNotNull(withText(steps.getAdapter().getView(2, null, steps), "签约"));

        // 展开 shows every step in the list, the steps to come over those done; a second tap shows those done again
        SignedInUser.tap(withText(window, "展开未进行的交易节点"));
        SignedInUser.layout(detail);
        assertEquals(Arrays.asList("交房", "缴税取新证", "递件过户", "资金监管", "签约"), stepNames(steps));
        SignedInUser.tap(withText(window, "收起未进行的交易节点"));
        SignedInUser.layout(detail);
        assertEquals(Arrays.asList("递件过户", "资金监管", "签约"), stepNames(steps));
    }

    /** The task names of the step rows the list shows. */
    private static List<String> stepNames(ListView steps) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            names.add(((TextView) steps.getChildAt(i).findViewById(com.ralravik.lyj.deal.R.id.tv_first_content)).getText().toString());
        }
        return names;
    }
}
