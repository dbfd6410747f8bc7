package com.garraro.android.butler.ui.home.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.ui.home.fragment.ConversationHistoryFragment;
import com.garraro.android.butler.ui.home.fragment.InformationFragment;
import com.garraro.android.butler.ui.home.fragment.NewHomeFragment;
import com.garraro.android.butler.ui.user.fragment.UserCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bottom tabs of the main screen switch the content shown above them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void eachTabShowsItsOwnFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewHomeFragment.class, shown(activity));

        activity.findViewById(R.id.main_foot_btn_view_msg).performClick();
        assertEquals(ConversationHistoryFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_find).performClick();
        assertEquals(InformationFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_my).performClick();
        assertEquals(UserCenterFragment.class, shown(activity));
        activity.findViewById(R.id.main_foot_btn_view_home).performClick();
        assertEquals(NewHomeFragment.class, shown(activity));
    }

    /** The one fragment of the content area that is not hidden. */
    private static Class<?> shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_content && fragment.isAdded() && !fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }
}
