/*
 * Walks the 3733 plug-in through a host's whole session against in-process BzSDK and GameSDK:
 * init, login, role report, pay, logout and exit. It then prints every report BzSDK collected.
 * Each step that posts work is followed by idling the main looper, so the posted callbacks run
 * before the next step.
 */
package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the BzSDK host's part for the 3733 plug-in and prints what BzSDK received. An example, run
 * by name (see README), not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class C3733HostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BzSDK.getInstance().setContext(activity);
        // The account GameSDK hands back when the plug-in logs in.
        GameSDK.defaultSDK().account = new LoginCallback("3733-player", "token-of-3733-player");

        C3733SDK sdk = C3733SDK.getInstance();
        sdk.initSDK(activity, new SDKParams());
        sdk.login();
        // The login answer is posted, and running it here finishes login before the role is sent.
        shadowOf(Looper.getMainLooper()).idle();

        UserExtraData role = new UserExtraData();
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setServerID(7);
        role.setServerName("S7");
        role.setRoleLevel("12");
        sdk.submitGameData(role);

        PayParams order = new PayParams();
        order.setOrderID("20261215000000000000001");
        order.setRoleId("r1");
        order.setServerId("7");
        order.setProductName("60 gems");
        order.setProductDesc("60 gems");
        order.setPrice(6);
        sdk.pay(order);
        shadowOf(Looper.getMainLooper()).idle();

        sdk.logout();
        sdk.exit();
        shadowOf(Looper.getMainLooper()).idle();

        // received lists the reports in the order BzSDK got them.
        for (String report : BzSDK.getInstance().received) {
            System.out.println("BzSDK received: " + report);
        }
    }
}
