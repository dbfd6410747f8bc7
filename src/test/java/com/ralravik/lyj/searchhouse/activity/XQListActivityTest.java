/*
 * Opens the community list under Robolectric against the backend that is started once for the
 * class. It checks that the rows carry the data set's four communities in order, and that two
 * build-year texts appear among the texts shown.
 */
package com.ralravik.lyj.searchhouse.activity;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community list shows the data set's communities (name and alias) with the year each was built. */
@RunWith(RobolectricTestRunner.class)
public class XQListActivityTest {

    /**
     * These are the expected titles in list order. The check below compares whole lists, so both
     * the order and the count matter.
     */
    private static final List<String> ALL = Arrays.asList("科兴花园(科兴)", "海月花园(海月)", "香蜜湖新村(香蜜新村)", "车公庙新苑(新苑)");

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void showsTheCommunities() throws Exception {
        final XQListActivity activity = Robolectric.buildActivity(XQListActivity.class).setup().get();
        // The wait's result is ignored. If the rows never match, the assertEquals below then fails
        // with both lists in its message.
        SignedInUser.waitFor(() -> ListRows.texts(activity.mRvHouse, R.id.tv_district_name).equals(ALL));
        assertEquals(ALL, ListRows.texts(activity.mRvHouse, R.id.tv_district_name));
        List<String> shown = SignedInUser.texts(activity.mRvHouse);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2008年建成", "2003年建成")));
    }
}
