/*
 * Launches QuickActivity once, with the app's log on stdout, and prints which Application class
 * was built.
 */
package org.cocos2dx.lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would: Robolectric, the host here, creates QuickApplication from the
 * manifest and launches QuickActivity; the app's log goes to stdout. A launcher, run by name
 * (see README), not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        QuickActivity activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // The name shows whether the manifest's QuickApplication was used.
        System.out.println("application: " + activity.getApplication().getClass().getName());
    }
}
