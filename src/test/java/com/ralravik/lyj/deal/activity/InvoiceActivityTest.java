/*
 * Walks the invoice flow against the backend that AppHost starts. From the first deal in
 * OrderActivity, the 开具发票 item of its more popup leads to InvoiceActivity, whose submit opens a
 * confirmation dialog, and from there to InvoiceDetailActivity and HistoryInvoiceListActivity.
 * Each screen is built from the intent the previous one started, which next() waits for and
 * checks. Other tests check that the amount refuses a second dot, that an issued invoice's status
 * opens MyInvoiceFragment, and that a file the server refuses shows a failure toast and leaves the
 * download folder's file count unchanged.
 */
package com.ralravik.lyj.deal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.utils.FileUtil;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.deal.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An invoice applied for from a deal of "my deals" shows in that deal's invoice history, which ends on 没有更多了 after its last row. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in before each test, so every screen loads the deals of that user.
        SignedInUser.signIn();
    }

    @Test
    public void appliedInvoiceShowsInTheHistory() throws Exception {
        OrderActivity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = deals.findViewById(R.id.recyclerview);
        // The list fills from a backend response, so waitFor polls until the deal's address is
        // bound.
        waitFor(() -> withText(list, "香蜜湖新村 3栋1502") != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        // The row's more button shows a PopupWindow, and Robolectric's latest popup is that one.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(more.getContentView(), "开具发票").performClick();

        InvoiceActivity apply = Robolectric.buildActivity(InvoiceActivity.class, next(deals, InvoiceActivity.class)).setup().get();
        // A personal electronic invoice asks for the e-mail, not for a postal contact.
        assertTrue(apply.findViewById(R.id.tv_email).isShown());
        assertFalse(apply.findViewById(R.id.tv_neme).isShown());
        ((EditText) apply.findViewById(R.id.tv_price)).setText("100");
        // an address that ends its name on a dot is refused; a one-letter name and a dotted name are taken
        ((EditText) apply.findViewById(R.id.tv_email)).setText("li.@example.com");
        apply.findViewById(R.id.submint).performClick();
        // Idles the looper so that a dialog the click might post is added before the check that
        // none was.
        shadowOf(Looper.getMainLooper()).idle();
        // No confirmation dialog after submit means the address was refused.
        assertNull(apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment"));
        ((EditText) apply.findViewById(R.id.tv_email)).setText("a@qq.com");
        apply.findViewById(R.id.submint).performClick();
        assertTrue(waitFor(() -> apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment") != null));
        ((DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment")).getView().findViewById(R.id.im_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment"));
        ((EditText) apply.findViewById(R.id.tv_email)).setText("li.xs@example.com");
        apply.findViewById(R.id.submint).performClick();
        waitFor(() -> apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment") != null);
        DialogFragment confirm = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("InvoiceSubmintFragment");
        // Confirming in the dialog submits the application, and the detail screen is then started.
        confirm.getView().findViewById(R.id.submint).performClick();

        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, next(apply, InvoiceDetailActivity.class)).setup().get();
        waitFor(() -> withText(detail.getWindow().getDecorView(), "开票中，预计需3个工作日内") != null);
        // The back arrow leads on to the history, whose class next() checks.
        detail.findViewById(R.id.iv_return).performClick();

        HistoryInvoiceListActivity history = Robolectric.buildActivity(HistoryInvoiceListActivity.class, next(detail, HistoryInvoiceListActivity.class)).setup().get();
        final RecyclerView rows = history.findViewById(R.id.recyclerview);
        waitFor(() -> withText(rows, "香蜜湖新村 3栋1502 李先生") != null);
        assertNotNull(withText(rows, "开票中"));
        // 100.0 is the amount 100 entered above, in the form the history shows it.
        assertNotNull(withText(rows, "100.0"));
        // The one row doesn't fill the screen: the history asks for its next page, which is empty.
        waitFor(() -> withText(rows, "没有更多了") != null);
        View end = SignedInUser.row(withText(rows, "没有更多了"));
        View last = SignedInUser.row(withText(rows, "香蜜湖新村 3栋1502 李先生"));
        // The end row is the list's last child, and its top is at or below the invoice row's
        // bottom, so it follows that row without overlapping it.
        assertEquals(rows.getChildCount() - 1, rows.indexOfChild(end));
        assertTrue(end.getTop() >= last.getBottom());
    }

    /** A second dot typed into the amount is taken back, and the amount stays as it was. */
    @Test
    public void aSecondDotInTheAmountIsTakenBack() throws Exception {
        OrderActivity deals = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = deals.findViewById(R.id.recyclerview);
        waitFor(() -> withText(list, "香蜜湖新村 3栋1502") != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开具发票").performClick();
        InvoiceActivity apply = Robolectric.buildActivity(InvoiceActivity.class, next(deals, InvoiceActivity.class)).setup().get();
        EditText price = apply.findViewById(R.id.tv_price);
        price.setText("100.5");
        // Inserting at index 2 would give 10.0.5; the assert expects the field to hold 100.5
        // unchanged.
        price.getText().insert(2, ".");
        assertEquals("100.5", price.getText().toString());
    }

    /** The status of an issued electronic invoice opens the invoice. */
    @Test
    public void issuedInvoiceOpensFromItsStatus() throws Exception {
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent().putExtra("fapiaoId", "92001")).setup().get();
        waitFor(() -> withText(detail.getWindow().getDecorView(), "已开票") != null);
        SignedInUser.tap(withText(detail.getWindow().getDecorView(), "已开票"));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("MyInvoiceFragment"));
    }

    /** An invoice file that the server answers with an error status is reported as not loaded, and not kept. */
    @Test
    public void anInvoiceFileTheServerRefusesIsReportedNotLoaded() throws Exception {
        // Edits invoice 92001's row through the returned object, and the finally block puts the
        // original dzfpUrl back so later tests see it.
        JSONObject invoice = AppHost.startBackend().db().find("invoices", "id", "92001");
        String url = invoice.getString("dzfpUrl");
        invoice.put("dzfpUrl", "{host}/files/invoice-92001-gone.pdf");
        File downloads = FileUtil.getDownFileLoacation(RuntimeEnvironment.getApplication());
        // File.list() returns null when the folder doesn't exist, which is counted as 0 files.
        int kept = downloads.list() == null ? 0 : downloads.list().length;
        try {
            InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class,
                    new Intent().putExtra("fapiaoId", "92001")).setup().get();
            waitFor(() -> withText(detail.getWindow().getDecorView(), "已开票") != null);
            SignedInUser.tap(withText(detail.getWindow().getDecorView(), "已开票"));
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                    && SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("加载失败,请稍后重试")));
            // The same count after the failure means the refused download left no file behind.
            assertEquals(kept, downloads.list() == null ? 0 : downloads.list().length);
        } finally {
            invoice.put("dzfpUrl", url);
        }
    }

    /** Waits for the screen to start the next one, of the given class. */
    private static Intent next(Activity from, Class<?> expected) throws Exception {
        // A one-slot array lets the lambda hand back the intent, since a local variable a lambda
        // captures must be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes each intent off Robolectric's queue, so polling returns the
        // first one started since the last call.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares class names, so a tap that started a different screen fails here instead of at
        // setup.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
