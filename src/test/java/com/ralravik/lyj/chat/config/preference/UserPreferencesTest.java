package com.ralravik.lyj.chat.config.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.belrario.common.base.ui.BaseApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message sound switch: the notification settings are kept across starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserPreferencesTest {

    @Test
    public void notificationConfigIsKept() {
        assertNull(UserPreferences.getStatusConfig());
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = false;
        config.notificationColor = 0xFF3274EF;
        config.notificationEntrance = Activity.class;

        UserPreferences.setStatusConfig(config);
        StatusBarNotificationConfig kept = UserPreferences.getStatusConfig();

        assertFalse(kept.ring);
        assertEquals(0xFF3274EF, kept.notificationColor);
        assertEquals(Activity.class, kept.notificationEntrance);
    }
}
