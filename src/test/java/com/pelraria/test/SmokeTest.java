package com.pelraria.test;

import com.pelraria.busniess.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class SmokeTest extends AppTestCase {
    @Test
    public void starts() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("next", () -> true);
        login("13800000001");
    }
}
