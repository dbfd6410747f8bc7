package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;

import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The find-home results, as the find-home form opens them: the second-hand homes within the
 * budget in the chosen district (the thirteen of 500-900万 in 南山区, of 科兴花园 and 海月花园).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpMeFindHouseResultActivityOldTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void findsTheHomesWithinTheBudgetInTheDistrict() throws Exception {
        SignedInUser.signIn();
        HelpMeFindHouseCommitEntity entity = new HelpMeFindHouseCommitEntity();
        entity.type = "esf";
        entity.cityCode = "000002";
        entity.areaCode = "1";
        entity.minPrice = 500;
        entity.maxPrice = 900;
        Intent intent = new Intent().putExtra("mHelpMeFindHouseCommitEntity", entity).putExtra("fromType", 0);
        HelpMeFindHouseResultActivityOld activity = Robolectric.buildActivity(HelpMeFindHouseResultActivityOld.class, intent).setup().get();

        assertTrue(SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(activity), "为您找到13套房源") != null));
    }
}
