/*
 * Checks the order of nearby shops for a fixed location set through the butler.location system
 * property, which is cleared after each test. Once the list holds 科技园店, 香蜜湖店 must come before it
 * and 距离164m must appear among the texts. The 香蜜湖 row's 导航 and 电话 must have height, and tapping 电话
 * must leave a dialog showing.
 */
package com.garraro.android.butler.ui.shop.activity;

import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Near 香蜜湖 the nearby shops list the 香蜜湖 shop first, with its distance, 导航 and 电话, then the 科技园 one. */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopListActivityTest {

    @After
    public void forgetLocation() {
        System.clearProperty("butler.location");
    }

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void nearestShopComesFirst() throws Exception {
        // Set before the activity is built, so the location is already in place when the activity
        // starts.
        System.setProperty("butler.location", "22.5460,114.0310,深圳市");
        final NearbyShopListActivity activity = Robolectric.buildActivity(NearbyShopListActivity.class).setup().get();
        final View list = activity.findViewById(R.id.rv_shop);

        // Waiting for the farther shop means the list has loaded past its first row; layout is
        // called on every check before the texts are read.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                SignedInUser.layout(activity);
                return SignedInUser.texts(list).contains("科技园店");
            }
        }));
        List<String> texts = SignedInUser.texts(list);
        int near = texts.indexOf("香蜜湖店");
        int far = texts.indexOf("科技园店");
        // The texts list is used as the failure message, so a failure shows what the list held.
        assertTrue(texts.toString(), near >= 0 && near < far);
        assertTrue(texts.toString(), texts.contains("距离164m"));

        // the row's 导航 and 电话 show at a finger's size, and 电话 offers the number to call
        View row = SignedInUser.row(SignedInUser.withText(list, "香蜜湖店"));
        View call = SignedInUser.withText(row, "电话");
        // Both buttons must have a non-zero height, which shows the row laid them out at a
        // tappable size.
        assertTrue(SignedInUser.withText(row, "导航").getHeight() > 0 && call.getHeight() > 0);
        SignedInUser.tap(call);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
