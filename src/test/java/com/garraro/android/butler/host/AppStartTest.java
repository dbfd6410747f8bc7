/*
 * Uses AppHost to run the start as a launcher would, with the backend started once for the class.
 * The first test lets the host agree to consent and follow the screens, then clears the pending
 * starts and launches the splash again. The second test answers the consent dialog by hand with
 * the negative button. The third starts a screen by component alone.
 */
package com.garraro.android.butler.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belrario.common.h5.FaceH5Activity;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.SplashActivity;
import com.garraro.android.butler.ui.home.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: a first start asks for consent; agreed, it goes on to the main screen, and later starts don't ask again; refused, the app closes. A screen started by name, as `am start` would, opens without extras. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void launcherLeadsThroughTheConsentSplashAndWelcomeToMainWithItsTabs() throws Exception {
        AppHost host = new AppHost(null);
        // Follows at most 5 screens and stops once MainActivity is reached; while waiting on the
        // first screen, the host agrees to the consent dialog.
        Activity last = host.run(AppHost.launcherIntent(), MainActivity.class.getName(), 5);
        assertEquals(MainActivity.class, last.getClass());
        assertEquals("SplashActivity", host.reached.get(0).getClass().getSimpleName());
        assertEquals("WelcomeActivity", host.reached.get(1).getClass().getSimpleName());
        // The stored policy flag shows the dialog was answered and not skipped.
        assertTrue("the first start's consent was agreed to", AppSettingUtil.isReadPolicy(RuntimeEnvironment.getApplication()));
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_home));
        assertNotNull(last.findViewById(R.id.main_foot_btn_view_my));

        // Empties the queue of started activities, so the check below sees only what the second
        // start opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the first start opened
        }
        // Second start: with consent stored, the splash should go to WelcomeActivity within one
        // simulated second without asking again.
        Activity again = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedConsentClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        // answer returns true only if an AlertDialog is showing, so this also proves that the
        // first start asks.
        assertTrue(AppHost.answer(DialogInterface.BUTTON_NEGATIVE));
        // Five simulated seconds give any delayed start time to happen; none may come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(AppSettingUtil.isReadPolicy(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void faceCheckPageStartedByNameWithoutAUrlOpens() throws Exception {
        // A component only, with no extras, as a start by name from the shell would send.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), FaceH5Activity.class.getName()));
        Activity page = new AppHost(null).run(intent, FaceH5Activity.class.getName(), 1);
        assertEquals(FaceH5Activity.class, page.getClass());
        // The page must stay open even though no URL was given.
        assertFalse(page.isFinishing());
    }
}
