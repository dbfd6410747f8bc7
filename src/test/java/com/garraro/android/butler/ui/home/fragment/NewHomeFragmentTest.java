package com.garraro.android.butler.ui.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrario.common.constant.Consts;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home's coupons: signed out, the new-user dialog's 领取 signs a new user in and claims the
 * 新人现金券; then the task ticket opens the task centre.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    /** A new process: the home's dialogs (location, coupon, advertisement) come in their order again, as the statics start. */
    @Before
    public void newProcess() {
        Consts.hasNewUserShowLeLeDialog = false;
        Consts.isFirstShowDialog = true;
        Consts.locationDialogStatus = 0;
        Consts.lelequanDialogStatus = 0;
        Consts.adDialogStatus = 0;
        Consts.updateDialogStatus = 0;
        Consts.homeDialogShowCount = 0;
    }

    @Test
    public void newUserClaimsTheCashTicketFromTheDialog() throws Exception {
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        View home = main.findViewById(R.id.main_content);
        assertTrue(waitFor(() -> withText(home, "新人现金券") != null));

        // the new-user dialog over the home: its 领取 opens the login sheet
        Dialog[] coupon = new Dialog[1];
        assertTrue(waitFor(() -> (coupon[0] = ShadowDialog.getLatestDialog()) != null && coupon[0].isShowing()
                && coupon[0].findViewById(R.id.v_btn) != null));
        Intent login = SignedInUser.tap(withText(coupon[0].getWindow().getDecorView(), "领取"));
        assertEquals(HalfShowingLoginActivity.class.getName(), login.getComponent().getClassName());
        HalfShowingLoginActivity sheet = SignedInUser.open(login);
        SignedInUser.signInWithCode(sheet, backend, "13700005301");

        // signed in, the new-user ticket is claimed: its value is shown, and closed, the row marks it claimed
        Dialog[] claimed = new Dialog[1];
        assertTrue(waitFor(() -> (claimed[0] = ShadowDialog.getLatestDialog()) != null && claimed[0].isShowing()
                && texts(claimed[0].getWindow().getDecorView()).contains("500元乐乐券已到账")));
        // its close shows at a size a finger can tap, and a tap closes it
        View close = claimed[0].findViewById(R.id.iv_lelejuan_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(claimed[0].isShowing());
        assertTrue(waitFor(() -> {
            View ticket = withText(home, "新人现金券");
            View row = ticket == null ? null : SignedInUser.row(ticket);
            return row != null && row.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE;
        }));

        // the task ticket, the city's fourth, opens the task centre of its type
        RecyclerView tickets = home.findViewById(R.id.list_lelequan);
        tickets.scrollToPosition(3);
        assertTrue(waitFor(() -> SignedInUser.layout(main) != null && withText(tickets, "看房任务券") != null));
        Intent task = SignedInUser.tap(withText(tickets, "看房任务券"));
        assertTrue(task.getStringExtra("url"), task.getStringExtra("url").contains("/front-wap/coupon/taskCenter?ticketType=4&cityCode=000002"));
    }
}
