package com.example.live.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The replay progress text: minutes and seconds, hours only when the video is that long. */
public class StringsTest {

    @Test
    public void replayTimeIsShownAsMinutesAndSeconds() {
        assertEquals("01:05", Strings.getTime(65));
        assertEquals("01:02:05", Strings.getTime(3725));
        assertEquals("00:00", Strings.getTime(-3));
    }
}
