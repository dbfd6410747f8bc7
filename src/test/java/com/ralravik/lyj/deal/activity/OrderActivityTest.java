package com.ralravik.lyj.deal.activity;

import android.support.v7.widget.RecyclerView;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralravik.lyj.deal.activity.DealScreens.find;
import static com.ralravik.lyj.deal.activity.DealScreens.waitFor;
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
    public void signIn() {
        DealScreens.signIn(backend);
    }

    @Test
    public void myDealsListsTheSaleAndTheRental() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(com.ralravik.lyj.deal.R.id.recyclerview);

        waitFor(() -> find(list, "香蜜湖新村 3栋1502") != null);
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/cj/queryCjMainInfoByParams"));
        assertNotNull(find(list, "递件过户"));
        list.scrollToPosition(1);
        waitFor(() -> find(list, "科兴花园 5栋802") != null);
        assertNotNull(find(list, "科兴花园 5栋802"));
    }
}
