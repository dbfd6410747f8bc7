package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.fragment.SearchXqListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community search opens the result screen on the community tab with the searched keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchHouseResultActivityTest {

    @Test
    public void communitySearchOpensTheCommunityTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        intent.putExtra("houseType", "4");
        intent.putExtra("keyword", "海岸城");
        intent.putExtra("form", "search");

        SearchHouseResultActivity activity = Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup().get();

        assertEquals("xq", activity.mdType);
        assertTrue(activity.mCurrentFragment instanceof SearchXqListFragment);
        assertEquals("海岸城", ((TextView) activity.findViewById(R.id.tv_search_key)).getText().toString());
    }
}
