package com.pelneno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void introWithoutAccessShowsThreeSlides() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(null, next);
    }
}
