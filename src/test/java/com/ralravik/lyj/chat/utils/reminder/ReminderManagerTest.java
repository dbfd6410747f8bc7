/*
 * Registers a badge callback on the ReminderManager singleton, raises the session unread count to
 * 5, unregisters, then sets the count to 0. The callback reads the stored chat count from
 * AppSettingUtil instead of the item, so the count must already be stored when observers are told.
 * Only one call may arrive: the update after unregistering must not reach the callback, yet it
 * must still store 0.
 */
package com.ralravik.lyj.chat.utils.reminder;

import static org.junit.Assert.assertEquals;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The message tab badge: a new chat unread count reaches the observers and the count they read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReminderManagerTest {

    @Test
    public void sessionUnreadCountReachesTheBadge() {
        final List<Integer> shown = new ArrayList<>();
        ReminderManager.UnreadNumChangedCallback badge = new ReminderManager.UnreadNumChangedCallback() {
            @Override
            public void onUnreadNumChanged(ReminderItem item) {
                // MainActivity reads the stored chat count, not the item.
                shown.add(AppSettingUtil.getTotalChat1UnReadCount(BaseApplication.getInstance()));
                assertEquals(ReminderId.SESSION, item.getId());
            }
        };
        ReminderManager.getInstance().registerUnreadNumChangedCallback(badge);
        ReminderManager.getInstance().updateSessionUnreadNum(5);
        // Unregistering before the reset to 0 is what keeps shown at one entry, and it leaves the
        // singleton without this test's callback.
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(badge);
        ReminderManager.getInstance().updateSessionUnreadNum(0);

        assertEquals(1, shown.size());
        assertEquals(5, (int) shown.get(0));
        // The stored count follows every update, including one that no registered callback hears.
        assertEquals(0, AppSettingUtil.getTotalChat1UnReadCount(BaseApplication.getInstance()));
    }
}
