package com.garraro.android.butler.host;

import android.app.Activity;

import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void launcherLeadsThroughTheConsentSplashAndWelcomeToMainWithItsTabs() throws Exception {
        AppHost host = new AppHost(null);
        Activity last = host.run(AppHost.launcherIntent(), MainActivity.class.getName(), 5);
        assertEquals(MainActivity.class, last.getClass());
        assertEquals("SplashActivity", host.reached.get(0).getClass().getSimpleName());
        assertEquals("WelcomeActivity", host.reached.get(1).getClass().getSimpleName());
        assertTrue("the first start's consent was agreed to", AppSettingUtil.isReadPolicy(RuntimeEnvironment.getApplication()));
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_home));
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_my));
    }
}
