/*
 * Checks that starting the app builds QuickApplication, registers the activity with the
 * QuickSdkClass channel, and forwards resume and pause to the QuickSDK Sdk.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quicksdk.Sdk;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startCreatesTheChannelAndForwardsLifecycle() {
        assertTrue(activity.getApplication() instanceof QuickApplication);
        assertSame(activity, QuickSdkClass.share().getAppActivity());
        assertEquals("onResume", Sdk.getInstance().lastEvent);
        // The pause is passed on as it happens, replacing onResume as the last event.
        controller.pause();
        assertEquals("onPause", Sdk.getInstance().lastEvent);
    }
}
