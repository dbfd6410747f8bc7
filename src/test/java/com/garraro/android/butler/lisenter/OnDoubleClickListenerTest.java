package com.garraro.android.butler.lisenter;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnDoubleClickListenerTest {

    private int doubleClicks;

    private boolean tap(View view, OnDoubleClickListener listener) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        boolean consumed = listener.onTouch(view, down) | listener.onTouch(view, up);
        down.recycle();
        up.recycle();
        return consumed;
    }

    @Test
    public void twoQuickTapsAreOneDoubleClickAndClicksStillPass() {
        View view = new View(RuntimeEnvironment.getApplication());
        OnDoubleClickListener listener = new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                doubleClicks++;
            }
        });
        assertFalse(tap(view, listener));
        assertEquals(0, doubleClicks);
        assertFalse(tap(view, listener));
        assertEquals(1, doubleClicks);
        // A third tap starts a new pair.
        tap(view, listener);
        assertEquals(1, doubleClicks);
    }

    @Test
    public void slowTapsAreNoDoubleClick() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        OnDoubleClickListener listener = new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                doubleClicks++;
            }
        });
        tap(view, listener);
        Thread.sleep(400);
        tap(view, listener);
        assertEquals(0, doubleClicks);
    }
}
