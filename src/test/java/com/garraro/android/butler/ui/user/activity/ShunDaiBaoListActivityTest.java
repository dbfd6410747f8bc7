/*
 * Drives the loans list through Robolectric against a backend started once for the class. The
 * first test goes from the main screen to the Me tab and finds the banner page whose link holds
 * /shunDaiBao. It binds and clicks that page, checks the started intent, then builds the list from
 * that intent and compares its titles. The other two tests build the list directly: one taps the
 * credit tab before the screen starts, the other types into a loan's amount field.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.user.fragment.UserCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's waist banner that links to /shunDaiBao opens the loans list, which shows the city's loans. */
@RunWith(RobolectricTestRunner.class)
public class ShunDaiBaoListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started before any test of the class; the handle is not kept because these tests check
        // only what the screens show.
        AppHost.startBackend();
    }

    @Test
    public void meTabBannerOpensTheLoans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the foot button is clicked on a
        // ready screen.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_foot_btn_view_my).performClick();
        // A one-element array because the lambda can capture only effectively final locals; it
        // carries the fragment out of the wait condition.
        UserCenterFragment[] me = new UserCenterFragment[1];
        assertTrue(SignedInUser.waitFor(() -> {
            // The scan repeats on each check because the fragment may be attached only after the
            // click; if several match, the last one wins.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserCenterFragment) {
                    me[0] = (UserCenterFragment) fragment;
                }
            }
            // All three must hold before waistBanner is indexed below: the fragment is found, its
            // banner data is loaded, and the banner view is shown.
            return me[0] != null && me[0].waistBanner != null && SignedInUser.shown(main, R.id.user_tv_banner);
        }));
        UserCenterFragment tab = me[0];
        ConvenientBanner<?> banner = main.findViewById(R.id.user_tv_banner);

        // the page of the banner that links to the loans, bound and tapped as the banner shows it
        int page = 0;
        // A linear search for the first page whose link holds /shunDaiBao; with links [a,
        // b/shunDaiBao] it stops at page 1.
        while (!tab.waistBanner.get(page).getLink().contains("/shunDaiBao")) {
            page++;
        }
        // The test builds its own holder with view type 0 instead of using laid-out children, so
        // the page clicked is exactly the index found.
        RecyclerView pages = SignedInUser.find(banner, RecyclerView.class);
        RecyclerView.ViewHolder holder = pages.getAdapter().createViewHolder(pages, 0);
        pages.getAdapter().bindViewHolder(holder, page);
        holder.itemView.performClick();
        // The start is read from the application's shadow, not from the main activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShunDaiBaoListActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is passed on, so the list gets whatever extras the banner put in it.
        ShunDaiBaoListActivity loans = Robolectric.buildActivity(ShunDaiBaoListActivity.class, next).setup().get();
        RecyclerView list = loans.findViewById(R.id.rv_list);
        // the first tab: the city's mortgage loans (type 1), not the credit loan nor another city's
        assertTrue(SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_title).isEmpty()));
        // Comparing sets ignores the order of the rows.
        assertEquals(new HashSet<>(Arrays.asList("房产抵押经营贷", "红本抵押消费贷")), new HashSet<>(ListRows.texts(list, R.id.tv_title)));
    }

    @Test
    public void theCreditTabTappedBeforeTheAnswerShowsTheCreditLoans() throws Exception {
        // Only created, not started, so the tab tap lands before the list's request can be
        // answered.
        ActivityController<ShunDaiBaoListActivity> screen = Robolectric.buildActivity(ShunDaiBaoListActivity.class).create();
        ShunDaiBaoListActivity loans = screen.get();
        // the second tab is tapped while the list is still loading
        SignedInUser.tap(SignedInUser.withText(loans.findViewById(R.id.indicator), "个人信用贷款"));
        screen.start().resume().visible();
        RecyclerView list = loans.findViewById(R.id.rv_list);
        assertTrue(SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_title).isEmpty()));
        // An exact list: one row, the credit loan, and no leftover mortgage rows.
        assertEquals(Arrays.asList("个人信用贷"), ListRows.texts(list, R.id.tv_title));
    }

    @Test
    public void aSeventhDigitBeforeTheDotOfTheAmountIsCut() throws Exception {
        ShunDaiBaoListActivity loans = Robolectric.buildActivity(ShunDaiBaoListActivity.class).setup().get();
        RecyclerView list = loans.findViewById(R.id.rv_list);
        // Waits for the title anywhere in the layout before it is looked up inside the list to be
        // tapped.
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(loans), "房产抵押经营贷") != null));
        ShunDaiBaoDetailActivity detail = SignedInUser.open(SignedInUser.tap(SignedInUser.withText(list, "房产抵押经营贷")));
        EditText amount = detail.findViewById(R.id.ed_input_price_value);
        // Six digits before the dot, so inserting at index 6 puts the 9 just before the dot and
        // would give 1234569.7, seven digits; the text must stay as it was.
        amount.setText("123456.7");
        // the cursor before the dot, one more digit typed
        amount.getText().insert(6, "9");
        assertEquals("123456.7", amount.getText().toString());
    }
}
