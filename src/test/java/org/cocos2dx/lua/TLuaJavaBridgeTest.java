/*
 * Calls TLuaJavaBridge's static helpers while the app runs and sets Robolectric shadows of the
 * connectivity, Wi-Fi and package managers to steer what the helpers read. The notch and
 * skip-button checks touch static fields of SpecialScreenAdaptation and Cocos2dxVideoHelper rather
 * than the activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;

import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.cocos2dx.tools.SpecialScreenAdaptation;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The helpers Lua calls on the running app.
 */
public class TLuaJavaBridgeTest extends AppTest {
    /**
     * Builds a NetworkInfo whose detailed state matches the plain state: CONNECTED gives
     * CONNECTED, anything else DISCONNECTED.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
    }

    @Test
    public void packageAndDeviceInfo() {
        assertEquals("org.cocos2dx.lua", TLuaJavaBridge.getPackageId());
        // Model, SDK level and a third field, joined by "TSIXI"; the third must be non-empty and
        // the same on a second call.
        String[] info = TLuaJavaBridge.getDeviceInfo().split("TSIXI");
        assertEquals(Build.MODEL, info[0]);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info[1]);
        assertFalse(info[2].isEmpty());
        assertEquals(info[2], TLuaJavaBridge.getDeviceInfo().split("TSIXI")[2]);
    }

    @Test
    public void networkStateIsWifiOtherOrNone() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // A connected Wi-Fi network gives 1.
        assertEquals(1, TLuaJavaBridge.isNetworkConnected());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        // With Wi-Fi down but a mobile network active, the result is 2.
        assertEquals(2, TLuaJavaBridge.isNetworkConnected());

        // A device without Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Still 2: missing Wi-Fi info does not change the answer.
        assertEquals(2, TLuaJavaBridge.isNetworkConnected());

        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives 0.
        assertEquals(0, TLuaJavaBridge.isNetworkConnected());
    }

    @Test
    public void localIpIsTheWifiAddress() throws Exception {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.1"));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        // The Wi-Fi connection's address comes back in dotted form.
        assertEquals("192.168.1.1", TLuaJavaBridge.getLocalIpAddress());
    }

    @Test
    public void screenInfoMeasuresANotchNotMeasuredYet() throws Exception {
        // NotchHeight -100 marks a notch not yet measured, so getScreenInfo measures first and
        // logs " getIshasNotch 2". This device then reports no notch and height 0.
        SpecialScreenAdaptation.IshasNotch = false;
        SpecialScreenAdaptation.NotchHeight = -100;
        ShadowLog.clear();
        JSONObject info = new JSONObject(TLuaJavaBridge.getScreenInfo());
        assertFalse(info.getBoolean("haveNotch"));
        assertEquals(0, info.getDouble("height"), 0);
        assertTrue(ShadowLog.getLogsForTag("ddt2").stream().anyMatch(l -> l.msg.equals(" getIshasNotch 2")));

        SpecialScreenAdaptation.IshasNotch = true;
        // Values already measured are returned unchanged: a notch of height 80 gives haveNotch
        // true and height 80.
        SpecialScreenAdaptation.NotchHeight = 80;
        info = new JSONObject(TLuaJavaBridge.getScreenInfo());
        assertTrue(info.getBoolean("haveNotch"));
        assertEquals(80, info.getDouble("height"), 0);
        // Reset, since these statics outlive the test.
        SpecialScreenAdaptation.IshasNotch = false;
    }

    @Test
    public void launchStoreOpensTheStoreElseTheUrl() {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.handler";
        handler.activityInfo.name = "Handler";
        Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/game"));
        // Only the web URL resolves, so the URL is opened.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(url, handler);

        TLuaJavaBridge.launchStore("com.store", "https://example.com/game");
        assertEquals(url.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.cocos2dx.lua"))
                .setPackage("com.store");
        // Once the store's market intent for this package resolves, it is preferred over the URL
        // and keeps the store package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, handler);
        TLuaJavaBridge.launchStore("com.store", "https://example.com/game");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
        assertEquals("com.store", started.getPackage());

        // With both arguments empty, the call logs "Params all null".
        TLuaJavaBridge.launchStore("", "");
        assertTrue(ShadowLog.getLogsForTag("ddt2").stream().anyMatch(l -> l.msg.equals("Params all null")));
    }

    @Test
    public void skipButtonReachesTheVideoHelper() {
        // The skip label and image go straight into Cocos2dxVideoHelper's statics.
        TLuaJavaBridge.addSkipButton(3, "skip.png");
        TLuaJavaBridge.setSkipPosition(10, 20, 100, 40, 5);
        assertEquals(3, Cocos2dxVideoHelper.skipLabel);
        assertEquals("skip.png", Cocos2dxVideoHelper.skipButtonImg);
        // The five position values are kept as one array in the order given.
        assertArrayEquals(new int[]{10, 20, 100, 40, 5}, Cocos2dxVideoHelper.skipBtnRect);
    }
}
