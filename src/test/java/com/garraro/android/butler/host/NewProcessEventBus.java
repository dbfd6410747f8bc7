package com.garraro.android.butler.host;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts with a new default EventBus, as a new process does. The test classes of one
 * sandbox share its statics, and the screens that earlier tests opened are never destroyed: on the
 * one bus they would answer every later test's events (a sign-in reloads each old viewing list),
 * and their requests would crowd the main looper of the test that is running.
 */
public class NewProcessEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
