/*
 * Signs in, opens OrderActivity and checks that it fetched deals from
 * /stewardnew/cj/queryCjMainInfoByParams and lists the sale, with its 递件过户 step, and the rental.
 * The backend is kept in a static field so the test can read the request paths it recorded.
 */
package com.ralravik.lyj.deal.activity;

import android.support.v7.widget.RecyclerView;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signed in as the owner of the data set's deals, "my deals" lists the sale and the rental. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        SignedInUser.signIn();
    }

    @Test
    public void myDealsListsTheSaleAndTheRental() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(com.ralravik.lyj.deal.R.id.recyclerview);

        waitFor(() -> withText(list, "香蜜湖新村 3栋1502") != null);
        // The recorded paths are the failure message, showing what was requested instead.
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/cj/queryCjMainInfoByParams"));
        assertNotNull(withText(list, "递件过户"));
        // Scrolls so that the second row, the rental, is bound before it is looked up.
        list.scrollToPosition(1);
        waitFor(() -> withText(list, "科兴花园 5栋802") != null);
        assertNotNull(withText(list, "科兴花园 5栋802"));
    }
}
