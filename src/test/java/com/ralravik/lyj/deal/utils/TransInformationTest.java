package com.ralravik.lyj.deal.utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The invoice tax number is shown in capitals while the typed text stays as typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransInformationTest {

    @Test
    public void taxNumberIsShownInCapitals() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CharSequence shown = new TransInformation().getTransformation("91440300ma5f", view);
        assertEquals("91440300MA5F", shown.toString());
    }
}
