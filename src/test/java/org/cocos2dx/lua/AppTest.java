/*
 * Base for tests that need the app running. Before each test it clears the bridge's call record
 * and builds QuickActivity through its full start; after each test it removes the default
 * uncaught-exception handler.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app (QuickActivity) before each test, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<QuickActivity> controller;
    protected QuickActivity activity;

    @Before
    public void startApp() {
        // received is static and would otherwise still hold calls from earlier tests.
        Cocos2dxLuaJavaBridge.received.clear();
        controller = Robolectric.buildActivity(QuickActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void keepTestJvm() {
        // The started CrashHandler ends the process on any uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Lua's function handler received last, or null. */
    protected static String lastTo(int handler) {
        String data = null;
        String prefix = "function " + handler + ": ";
        // Later matches overwrite earlier ones, so entries "function 11: a" then "function 11: b"
        // give "b". The ": " in the prefix keeps handler 1 from matching handler 11's entries.
        for (String call : Cocos2dxLuaJavaBridge.received) {
            if (call.startsWith(prefix)) {
                data = call.substring(prefix.length());
            }
        }
        return data;
    }
}
