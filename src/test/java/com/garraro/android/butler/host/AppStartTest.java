package com.garraro.android.butler.host;

import android.app.Activity;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void launcherLeadsThroughSplashAndWelcomeToMainWithItsTabs() throws Exception {
        AppHost host = new AppHost(null);
        Activity last = host.run(AppHost.launcherIntent(), MainActivity.class.getName(), 5);
        assertEquals(MainActivity.class, last.getClass());
        assertEquals("SplashActivity", host.reached.get(0).getClass().getSimpleName());
        assertEquals("WelcomeActivity", host.reached.get(1).getClass().getSimpleName());
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_home));
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_my));
    }
}
