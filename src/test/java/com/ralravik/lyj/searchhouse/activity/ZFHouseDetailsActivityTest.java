package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** A rental's detail opens with the rental's data: title, rent, size, its community and agent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ZFHouseDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void showsTheRental() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        ZFHouseDetailsActivity activity = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains("整租·科兴花园2室1厅-南"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("整租·科兴花园2室1厅-南", "7800", "78m²", "中/共30层",
                "科兴花园 (南山区-科技园)", "张伟")));
    }
}
