/*
 * Calls ThirdSdk as Lua would, through the QuickSDK channel the running app installed, and reads
 * the answers from the bridge's record through lastTo. The User, Payment, Extend and QuickSDK
 * singletons are set to decide what the channel sees or returns, and notifiers are fired by hand
 * to play channel events. Setting the RequestPermissions key true lets login skip its first-run
 * permission request and answer after one idle.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Login, logout, pay, role data and exit, called through ThirdSdk as Lua calls them.
 */
public class QuickSdkTest extends AppTest {
    /**
     * Handler ids passed in place of Lua functions; lastTo finds each answer by its id.
     */
    private static final int LOGIN = 11;
    private static final int LOGOUT = 12;

    /**
     * Returns the JSON last sent to the login handler; the account set here is what the channel's
     * login yields.
     */
    private JSONObject loginAs(UserInfo account) throws Exception {
        User.getInstance().account = account;
        ThirdSdk.login("{}", LOGIN, LOGOUT);
        idle();
        return new JSONObject(lastTo(LOGIN));
    }

    @Test
    public void firstLoginAsksPermissionsAndTheirResultResumesIt() throws Exception {
        User.getInstance().account = new UserInfo("u1", "player", "tok1");
        ThirdSdk.login("{}", LOGIN, LOGOUT);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first login only requests permissions, with code 321, and nothing reaches Lua until
        // their result arrives.
        assertEquals(321, request.requestCode);
        assertNull(lastTo(LOGIN));

        // Both permissions are denied (-1), and the login still goes on.
        activity.onRequestPermissionsResult(321, request.requestedPermissions, new int[]{-1, -1});
        idle();
        JSONObject login = new JSONObject(lastTo(LOGIN));
        // The channel's user id, name and token arrive under uid, UserName and token.
        assertEquals("u1", login.getString("uid"));
        assertEquals("player", login.getString("UserName"));
        assertEquals("tok1", login.getString("token"));
        // The SDK, set up at the start, is not set up again.
        assertEquals(1, ShadowLog.getLogsForTag("ddt2").stream().filter(l -> l.msg.equals("Quick init sdk onCreate!")).count());

        // A later login asks nothing and answers at once.
        assertEquals("u2", loginAs(new UserInfo("u2", "other", "tok2")).getString("uid"));
    }

    @Test
    public void loginCancelAndFailureSendTheirFlags() throws Exception {
        Cocos2dxHelper.setBoolForKey("RequestPermissions", true);
        // A null account is answered with cancel "1".
        assertEquals("1", loginAs(null).getString("cancel"));

        // A channel failure gives {"error":"1"}, and so does a success with no user.
        QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "failed");
        idle();
        assertEquals("{\"error\":\"1\"}", lastTo(LOGIN));
        Cocos2dxLuaJavaBridge.received.clear();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        idle();
        assertEquals("{\"error\":\"1\"}", lastTo(LOGIN));
    }

    @Test
    public void realNameCheckFillsTheLoginDataOrItsError() throws Exception {
        Cocos2dxHelper.setBoolForKey("RequestPermissions", true);
        // UserSMRZ turns on the real-name check during login, and its outcome goes into the login
        // JSON.
        QuickSdkClass.share().UserSMRZ = true;
        UserInfo account = new UserInfo("u1", "player", "tok1");

        Extend.getInstance().supported.clear();
        // verifyError names the step that failed: function 105 unsupported, a failed query, or an
        // exception while reading the reply.
        assertEquals("not isFunctionSupported", loginAs(account).getString("verifyError"));

        Extend.getInstance().supported.add(105);
        Extend.getInstance().reply = null;
        assertEquals("onFailed", loginAs(account).getString("verifyError"));

        Extend.getInstance().reply = new JSONObject(
                "{\"uid\":\"u1\",\"age\":20,\"realName\":true,\"resumeGame\":false,\"other\":\"adult\"}");
        // A full reply copies age, realName, resumeGame and other into the login JSON, with an
        // empty verifyError.
        JSONObject login = loginAs(account);
        assertEquals(20, login.getInt("age"));
        assertTrue(login.getBoolean("realName"));
        assertFalse(login.getBoolean("resumeGame"));
        assertEquals("adult", login.getString("other"));
        assertEquals("", login.getString("verifyError"));

        // A reply missing the other fields ends in the Exception case.
        Extend.getInstance().reply = new JSONObject("{\"age\":20}");
        assertEquals("Exception", loginAs(account).getString("verifyError"));
        // Extend outlives the test, so its supported set is emptied again.
        Extend.getInstance().supported.clear();
    }

    @Test
    public void logoutAndAccountSwitchSendEmptyToLogoutHandler() throws Exception {
        Cocos2dxHelper.setBoolForKey("RequestPermissions", true);
        loginAs(new UserInfo("u1", "player", "tok1"));
        ThirdSdk.logout();
        idle();
        // Logout sends an empty string to the logout handler and clears the channel's account.
        assertEquals("", lastTo(LOGOUT));
        assertNull(User.getInstance().account);

        Cocos2dxLuaJavaBridge.received.clear();
        // An account switch with no user sends nothing; one with a user sends the same empty
        // string as logout.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
        idle();
        assertNull(lastTo(LOGOUT));
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "other", "tok2"));
        idle();
        assertEquals("", lastTo(LOGOUT));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndStaysUnpaid() {
        Payment.getInstance().order = null;
        // Text that is not JSON never reaches Payment.
        ThirdSdk.pay("not json");
        assertNull(Payment.getInstance().order);

        ThirdSdk.pay("{\"price\":6,\"buyNum\":3,\"orderID\":\"o-1\",\"productName\":\"gems\",\"productId\":\"p1\","
                + "\"productDesc\":\"60 gems\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleLevel\":9}");
        assertEquals("o-1", Payment.getInstance().order.cpOrderID);
        // count is 1 although buyNum is 3, and amount and price both take the price.
        assertEquals(1, Payment.getInstance().order.count);
        assertEquals(6, Payment.getInstance().order.amount, 0);
        assertEquals(6, Payment.getInstance().order.price, 0);
        assertEquals("p1", Payment.getInstance().order.goodsID);
        assertEquals("r1", Payment.getInstance().roleInfo.gameRoleID);
        // roleLevel 9 and the absent create time arrive as the strings "9" and "0".
        assertEquals("9", Payment.getInstance().roleInfo.gameUserLevel);
        assertEquals("0", Payment.getInstance().roleInfo.roleCreateTime);
        // The channel's pay ends in the failure log for order o-1, so the order stays unpaid.
        assertTrue(ShadowLog.getLogsForTag("ddt2").stream().anyMatch(l -> l.msg.startsWith("支付失败：o-1")));
    }

    @Test
    public void onlyRoleDataTypesOneToThreeReachTheSdk() {
        // dataType 1 to 3 set the channel's role, with serverID 3 and moneyNum 50 arriving as "3"
        // and "50". Only type 1 marks a created role, and type 4 leaves roleInfo null.
        for (int type = 1; type <= 4; type++) {
            User.getInstance().roleInfo = null;
            ThirdSdk.submitExtraData("{\"dataType\":" + type + ",\"serverID\":3,\"serverName\":\"S3\","
                    + "\"roleName\":\"Hero\",\"roleID\":\"r1\",\"roleLevel\":\"9\",\"moneyNum\":50}");
            idle();
            if (type == 4) {
                assertNull(User.getInstance().roleInfo);
            } else {
                assertEquals("3", User.getInstance().roleInfo.serverID);
                assertEquals("50", User.getInstance().roleInfo.gameBalance);
                assertEquals(type == 1, User.getInstance().createRole);
            }
        }
    }

    @Test
    public void exitCallsLuaOrTheChannelDialog() {
        // Without the channel's exit dialog, exit returns true and calls Lua's global AppEndToLua
        // with an empty argument.
        QuickSDK.getInstance().setShowExitDialog(false);
        assertTrue(ThirdSdk.exit());
        idle();
        assertTrue(Cocos2dxLuaJavaBridge.received.contains("global AppEndToLua: "));

        // The project's own exit notifier ends the process: a test stands in for it.
        final boolean[] dialogConfirmed = {false};
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                dialogConfirmed[0] = true;
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
        Cocos2dxLuaJavaBridge.received.clear();
        // With the dialog, the confirm reaches the exit notifier and Lua is not called.
        QuickSDK.getInstance().setShowExitDialog(true);
        assertTrue(ThirdSdk.exit());
        idle();
        // Reset so the dialog setting does not carry into other tests.
        QuickSDK.getInstance().setShowExitDialog(false);
        assertTrue(dialogConfirmed[0]);
        assertTrue(Cocos2dxLuaJavaBridge.received.isEmpty());
    }
}
