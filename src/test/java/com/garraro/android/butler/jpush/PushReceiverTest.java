/*
 * Checks how the app handles JPush "notification opened" broadcasts for a signed-in user: each
 * test signs user 7001 in, sends a broadcast whose JSON extra names a push type, and reads which
 * screen the app starts and with what extras. The first test also checks that the push
 * registration is stored against the user on the backend. Clearing the started activities before
 * each broadcast makes the next started intent the one the tap produced. Sign-in must come first,
 * because it writes the preferences and the backend token the app reads.
 */
package com.garraro.android.butler.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.MsgHouseDynamicActivity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's installation is bound to the user for pushes; a push notification the user
 * taps opens the screen it names (a change to a followed home: the house dynamics).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * The backend is started once for the class. signIn calls AppHost.startBackend again and uses
     * the backend it returns.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void bindsTheInstallationAndATappedPushOpensItsScreen() throws Exception {
        BackendServer backend = SignedInUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is built after sign-in, so it starts as a signed-in user and reports the
        // installation to the backend.
        Robolectric.buildActivity(MainActivity.class).setup();
        String installation = JPushInterface.getRegistrationID(app);
        // Polls for up to 15 s while running the main looper, until the pushDevices record with
        // this registration id holds uid "7001", the id that signIn() uses.
        assertTrue(SignedInUser.waitFor(() -> {
            JSONObject device = backend.db().find("pushDevices", "registrationId", installation);
            return device != null && "7001".equals(device.getString("uid"));
        }));
        // Drops the main screen and any screens it started, so that the read after the broadcast
        // returns only the notification's screen.
        shadowOf(app).clearNextStartedActivities();

        // the notification of a change to a home the user follows, tapped
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":5,\"ext\":\"{\\\"houseType\\\":\\\"2\\\"}\"}"));
        // One idle is enough for types 5 and 15: the screen has been started once the main looper
        // has drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgHouseDynamicActivity.class.getName(), opened.getComponent().getClassName());
        MsgHouseDynamicActivity dynamics = Robolectric.buildActivity(MsgHouseDynamicActivity.class, opened).setup().get();
        // The title of second-hand home 2001 in the data set. The list is awaited until it shows
        // this title, and the texts returned then must also include "下降30万".
        String followed = backend.db().find("esf", "id", 2001).getString("title");
        assertTrue(SignedInUser.waitFor(dynamics, shown -> shown.contains(followed)).contains("下降30万"));
    }

    @Test
    public void aTappedNewHouseVisitPushWithoutExtOpensTheNewHouseDynamics() throws Exception {
        SignedInUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        // a new-house visit notification (type 15, house type fixed at 3) that carries no ext, tapped
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":15}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read once, with no polling, as in the first test.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgHouseDynamicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("houseType"));
    }

    @Test
    public void aTappedHelpMeFindHousePushOpensTheUsersCard() throws Exception {
        SignedInUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        // a help-me-find-a-home notification (type 16) for second-hand homes, tapped by the signed-in user
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":16,\"ext\":\"{\\\"houseType\\\":\\\"2\\\"}\"}"));
        // A one-slot array lets the lambda store the intent it found. Type 16 is polled for up to
        // 15 s instead of read after one idle.
        Intent[] opened = new Intent[1];
        assertTrue(SignedInUser.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(HelpMeFindHouseResultActivity.class.getName(), opened[0].getComponent().getClassName());
        // The card travels as a serializable extra, and its card id must be the data set's
        // "C1001".
        assertEquals("C1001", ((HelpMeFindHouseRemoteEntity) opened[0].getSerializableExtra("mHelpMeFindHouseRemoteEntity")).getCardId());
    }
}
