/*
 * Drives the C3733SDK singleton the way its BzSDK host would and checks the text reports BzSDK
 * collects in received, plus the values GameSDK recorded. The plug-in, BzSDK and GameSDK are
 * singletons that outlive each test. For that reason initPlugin resets GameSDK's account, errors
 * and role, clears the reports and runs initSDK again before every test. Most results arrive
 * through posted work, so the tests idle the main looper before asserting.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The 3733 plug-in driven as its BzSDK host drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class C3733SDKTest {
    private final C3733SDK sdk = C3733SDK.getInstance();
    /**
     * This is the very list BzSDK appends to, so clearing it here clears BzSDK's record.
     */
    private final List<String> received = BzSDK.getInstance().received;
    private Activity activity;

    @Before
    public void initPlugin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BzSDK.getInstance().setContext(activity);
        GameSDK.defaultSDK().account = new LoginCallback("m1", "t1");
        GameSDK.defaultSDK().initError = null;
        GameSDK.defaultSDK().loginError = null;
        GameSDK.defaultSDK().roleInfo = null;
        // Cleared before initSDK, so its init report stays in the list for
        // hostRunsInitLoginPayAndLogout.
        received.clear();
        sdk.initSDK(activity, new SDKParams());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in and drops the login reports, so a test sees only what follows.
     */
    private void login() {
        sdk.login();
        idle();
        received.clear();
    }

    private static PayParams order(String orderId) {
        PayParams order = new PayParams();
        order.setOrderID(orderId);
        order.setPrice(6);
        return order;
    }

    @Test
    public void hostRunsInitLoginPayAndLogout() {
        sdk.login();
        idle();
        sdk.pay(order("20261215000000000000001"));
        idle();
        sdk.logout();
        idle();
        // Expected order: the init success report, the login JSON with user_id and user_token, pay
        // result 11, then logout followed by switch-account.
        assertEquals(Arrays.asList("result 1 初始化成功", "login {\"user_id\":\"m1\",\"user_token\":\"t1\"}",
                "result 11 支付失败", "logout", "switch-account"), received);
        // The pay result is a failure, yet the price still reached GameSDK's order.
        assertEquals(6, GameSDK.defaultSDK().order.price);
        assertFalse(sdk.isLogined());
    }

    @Test
    public void loginRules() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, login reports result 0 with this message.
        shadowOf(cm).setActiveNetworkInfo(null);
        received.clear();
        sdk.login();
        idle();
        assertEquals(Arrays.asList("result 0 The network now is unavailable"), received);
        shadowOf(cm).setActiveNetworkInfo(network);

        // A second login while one is pending does nothing.
        received.clear();
        sdk.login();
        sdk.login();
        idle();
        assertEquals(1, received.size());

        sdk.initSDK();
        GameSDK.defaultSDK().loginError = "wrong password";
        received.clear();
        sdk.login();
        idle();
        // A loginError from GameSDK comes back as result 5 carrying its text, and the plug-in
        // stays logged out.
        assertEquals(Arrays.asList("result 5 wrong password"), received);
        assertFalse(sdk.isLogined());

        // A failed SDK init shows its message, and the next login starts again.
        GameSDK.defaultSDK().loginError = null;
        GameSDK.defaultSDK().initError = "init failed";
        sdk.login();
        idle();
        // The init error text appears as the latest toast.
        assertEquals("init failed", ShadowToast.getTextOfLatestToast());
        GameSDK.defaultSDK().initError = null;
        received.clear();
        sdk.login();
        idle();
        assertEquals(Arrays.asList("login {\"user_id\":\"m1\",\"user_token\":\"t1\"}"), received);
    }

    @Test
    public void payRules() {
        received.clear();
        sdk.pay(order("20261215000000000000001"));
        // Before login, pay reports result 2 at once, without any idling.
        assertEquals(Arrays.asList("result 2 The sdk is not logined."), received);

        login();
        // An order id one digit shorter than the accepted one is refused with a toast and no
        // report.
        sdk.pay(order("2026121500000000000001"));
        idle();
        assertTrue(received.isEmpty());
        assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelLogoutPushReportsLogoutThenSwitch() {
        login();
        // A logout pushed by the channel gives the same two reports as sdk.logout.
        GameSDK.defaultSDK().logoutListener.onLogout();
        idle();
        assertEquals(Arrays.asList("logout", "switch-account"), received);
    }

    @Test
    public void nonNumericRoleLevelIsDroppedWithoutReport() {
        UserExtraData role = new UserExtraData();
        // A non-numeric level stops the report: GameSDK gets no role and BzSDK no report.
        role.setRoleLevel("twelve");
        received.clear();
        sdk.submitGameData(role);
        idle();
        assertNull(GameSDK.defaultSDK().roleInfo);
        assertTrue(received.isEmpty());

        role.setRoleLevel("12");
        role.setServerID(7);
        sdk.submitGameData(role);
        idle();
        // The level "12" becomes the int 12, and serverID 7 becomes the string "7".
        assertEquals(12, GameSDK.defaultSDK().roleInfo.level);
        assertEquals("7", GameSDK.defaultSDK().roleInfo.serverId);
    }
}
