package com.garraro.android.butler.ui.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home's coupons: signed out, the row lists the city's tickets; a tap on 新人现金券 signs a new user in and claims it. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void newUserTappingTheCashTicketSignsInAndClaimsIt() throws Exception {
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        View home = main.findViewById(R.id.main_content);
        assertTrue(waitFor(() -> withText(home, "新人现金券") != null));

        Intent login = SignedInUser.tap(withText(home, "新人现金券"));
        assertEquals(HalfShowingLoginActivity.class.getName(), login.getComponent().getClassName());
        HalfShowingLoginActivity sheet = SignedInUser.open(login);
        SignedInUser.signInWithCode(sheet, backend, "13700005301");

        // signed in, the ticket tapped is claimed: its value is shown, and closed, the row marks it claimed
        Dialog[] claimed = new Dialog[1];
        assertTrue(waitFor(() -> (claimed[0] = ShadowDialog.getLatestDialog()) != null && claimed[0].isShowing()
                && texts(claimed[0].getWindow().getDecorView()).contains("500元乐乐券已到账")));
        claimed[0].findViewById(R.id.iv_lelejuan_close).performClick();
        assertTrue(waitFor(() -> {
            View ticket = withText(home, "新人现金券");
            View row = ticket == null ? null : SignedInUser.row(ticket);
            return row != null && row.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE;
        }));
    }
}
