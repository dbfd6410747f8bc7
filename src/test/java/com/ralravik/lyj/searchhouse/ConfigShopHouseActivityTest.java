package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.RecommendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching from the shops/offices landing opens the search for the shown tab, marked as coming from the landing. */
@RunWith(RobolectricTestRunner.class)
public class ConfigShopHouseActivityTest {

    @Test
    public void searchFromTheLandingOpensTheShopSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigShopHouseActivity.class);
        intent.putExtra("isEsfListTo", true);

        ConfigShopHouseActivity activity = Robolectric.buildActivity(ConfigShopHouseActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_home_search_bg).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendSearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromConfigList", false));
        assertEquals(1, next.getIntExtra("shopxzlType", -1));
        assertEquals(83, next.getIntExtra("whereComeFrom", -1));
    }
}
