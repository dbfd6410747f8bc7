package com.ralravik.lyj.searchhouse.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand house list asks the backend for its first page and shows the empty state when there are no houses. */
@RunWith(RobolectricTestRunner.class)
public class ESFListActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void emptyListShowsNoHouses() throws Exception {
        ESFListActivity activity = Robolectric.buildActivity(ESFListActivity.class).setup().get();
        View noData = activity.findViewById(R.id.no_data_fLayout);

        long end = System.currentTimeMillis() + 10000;
        while (!hasText(noData, "暂无房源数据") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/esf/queryEsfList"));
        assertTrue(hasText(noData, "暂无房源数据"));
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
