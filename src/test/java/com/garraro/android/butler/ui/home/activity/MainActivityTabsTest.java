/*
 * Runs MainActivity under Robolectric. One test clicks each bottom-bar button in turn and asks the
 * fragment manager which fragment in main_content is the single visible one. The other signs in,
 * starts the app from the launcher intent through AppHost, and polls until the backend's texts
 * appear on the home tab. It then follows a home menu to XQListActivity to read its districts, and
 * opens the city picker dialog. Waits go through SignedInUser.waitFor, which runs the main looper
 * for up to 15 s until a condition holds.
 */
package com.garraro.android.butler.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.fragment.ConversationHistoryFragment;
import com.garraro.android.butler.ui.home.fragment.InformationFragment;
import com.garraro.android.butler.ui.home.fragment.NewHomeFragment;
import com.garraro.android.butler.ui.user.fragment.UserCenterFragment;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bottom tabs of the main screen switch the content shown above them. Started as the launcher
 * starts it, the home tab shows the backend's banners, menus and ranked houses, and the city lists
 * show its city (the city picker) and districts (the district filter of a list).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /**
     * Started once for the class. Neither test works without the backend answering the app's
     * requests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void eachTabShowsItsOwnFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling commits the first fragment transaction, so the home fragment is added before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewHomeFragment.class, shown(activity));

        // Each click is checked through shown(), which idles the looper first, so the click's
        // transaction is committed before the fragments are read.
        activity.findViewById(R.id.main_foot_btn_view_msg).performClick();
        assertEquals(ConversationHistoryFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_find).performClick();
        assertEquals(InformationFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_my).performClick();
        assertEquals(UserCenterFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_home).performClick();
        assertEquals(NewHomeFragment.class, shown(activity));
    }

    @Test
    public void homeTabShowsTheDataSetAndTheCityListItsCityAndDistricts() throws Exception {
        // signed in as a user of the data set, whom no coupon is for, so the banner heads the home
        SignedInUser.signIn();
        // The launcher intent is run through AppHost, and the screen it returns is cast to
        // MainActivity for the view look-ups below.
        MainActivity activity = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        View home = activity.findViewById(R.id.main_content);
        // withText searches only visible views and needs an exact match. All three texts must be
        // on screen in one pass, or the wait runs on for up to 15 s.
        assertTrue(waitFor(() -> withText(home, "深圳春季置业节") != null && withText(home, "附近门店") != null
                && withText(home, "科兴花园 南北通透三房 满五唯一") != null));
        assertTrue("the banner's picture fills the banner", waitFor(() -> {
            // withText matches a non-text view only by its content description, so the banner's
            // ImageView is found through its description.
            ImageView picture = (ImageView) withText(home, "深圳春季置业节");
            // The picture must have a drawable loaded, and be exactly as tall as its grandparent,
            // the banner's container.
            return picture != null && picture.getDrawable() != null
                    && picture.getHeight() == ((View) picture.getParent().getParent()).getHeight();
        }));

        View menu = withText(home, "小区找房");
        // Climbs to the nearest ancestor with a click listener, as SignedInUser.tap does, but
        // without tap's 600 ms pause or its draining of started screens.
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        // The click starts XQListActivity only as an intent. The test builds that activity itself
        // from the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(XQListActivity.class, next).setup().get();
        list.findViewById(R.id.rl_search_district).performClick();
        ListView districts = list.findViewById(R.id.select_distrct_area);
        assertTrue(waitFor(() -> {
            List<Object> names = new ArrayList<>();
            // Items are read from the adapter with getItemAtPosition, so the ListView needs no
            // layout. containsAll ignores order and any extra districts.
            for (int i = 0; i < districts.getCount(); i++) {
                names.add(districts.getItemAtPosition(i));
            }
            return names.containsAll(Arrays.asList("南山区", "福田区"));
        }));

        activity.findViewById(R.id.ll_home_city_select).performClick();
        assertTrue(waitFor(() -> {
            // The city picker is a DialogFragment. Only the first fragment with a live dialog is
            // searched; the wait returns false until that dialog shows "深圳".
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    return withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "深圳") != null;
                }
            }
            return false;
        }));
    }

    /** The one fragment of the content area that is not hidden. */
    private static Class<?> shown(MainActivity activity) {
        // The idle commits any transaction the last click queued, before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in main_content count, and only those that are added and not
            // hidden; other fragments of the activity are ignored.
            if (fragment.getId() == R.id.main_content && fragment.isAdded() && !fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        // The message lists the visible classes, so a failure shows which fragments were visible
        // at once.
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }
}
