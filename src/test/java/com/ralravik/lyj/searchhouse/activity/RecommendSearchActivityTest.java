package com.ralravik.lyj.searchhouse.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Typing part of a community's name in the search screen suggests that community of the data set. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSearchActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void suggestsTheCommunity() throws Exception {
        RecommendSearchActivity activity = Robolectric.buildActivity(RecommendSearchActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edt_search_house)).setText("科兴");

        final RecyclerView tips = activity.findViewById(R.id.rv_search_result);
        ListRows.waitUntil(() -> ListRows.texts(tips, R.id.tv_search_item_title).contains("科兴花园（科兴）"));
        List<String> titles = ListRows.texts(tips, R.id.tv_search_item_title);
        assertTrue(titles.toString(), titles.contains("科兴花园（科兴）"));
        assertEquals("小区", ListRows.texts(tips, R.id.tv_search_item_type).get(titles.indexOf("科兴花园（科兴）")));
    }
}
