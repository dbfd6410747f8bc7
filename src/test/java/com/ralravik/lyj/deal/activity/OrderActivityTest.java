package com.ralravik.lyj.deal.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.ralravik.lyj.deal.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deals screen asks the backend for the user's orders and, with none, shows that there are no deals. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View noData = activity.findViewById(R.id.no_data_fLayout);

        long end = System.currentTimeMillis() + 10000;
        while (!hasText(noData, "暂无交易信息") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/cj/queryCjMainInfoByParams"));
        assertTrue(hasText(noData, "暂无交易信息"));
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
