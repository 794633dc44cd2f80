/*
 * Checks, under Robolectric, that a splash screen started with nobody signed in opens the login
 * screen, and that this login screen shows the two tabs "Existing" and "New".
 */
package com.fenbevex.gohostel.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenbevex.gohostel.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withNoOneSignedInTheSplashHandsOverToLoginWithItsTwoTabs() throws Exception {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs all work posted to the main looper within the next 3.5 seconds of simulated time,
        // so any delayed start the splash schedules has happened before its started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the same intent the splash started, so any extras in it
        // reach LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TabLayout tabs = login.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Existing", tabs.getTabAt(0).getText().toString());
        assertEquals("New", tabs.getTabAt(1).getText().toString());
    }
}
