/*
 * Static helpers for video skip buttons, opening a store or web page, network state, package and
 * device identifiers, the Wi-Fi IP address and notch data. The helpers that use the device get
 * their context from AppActivity.getContext(), so they need that activity to exist. They return
 * plain ints or strings, and the screen data comes back serialized to JSON by QJson.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.cocos2dx.tools.QJson;
import org.cocos2dx.tools.SpecialScreenAdaptation;

public class TLuaJavaBridge {
    static String hostIPAdress = "0.0.0.0";

    public static void setNative2LuaEventHandles() {

    }

    public static void addSkipButton(int skipLabel, String buttonImg) {
        Cocos2dxVideoHelper.addSkipButton(skipLabel, buttonImg);
    }

    public static void setSkipPosition(int top, int right, int width, int height, int padding) {
        Cocos2dxVideoHelper.setSkipBtnRect(top, right, width, height, padding);
    }

    /**
     * With packageName set, it opens the market details page for this app's own package id,
     * restricted to the packageName app, and falls back to url in any handler. With packageName
     * empty it goes straight to url. Each intent starts only if resolveActivity finds a handler,
     * so a missing app is logged rather than thrown. Other exceptions are printed.
     */
    public static void launchStore(String packageName, String url) {
        try {
            String marketPackage = AppActivity.getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setData(Uri.parse("market://details?id="
                        + marketPackage));
                intent.setPackage(packageName);
                if (intent.resolveActivity(AppActivity.getContext().getPackageManager()) != null) {
                    AppActivity.getContext().startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(AppActivity.getContext().getPackageManager()) != null) {
                            AppActivity.getContext().startActivity(intent);
                        } else {
                            Log.d("ddt2", "Market oppen error, Browser error");
                        }
                    } else {
                        Log.d("ddt2", "market open error");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(AppActivity.getContext().getPackageManager()) != null) {
                        AppActivity.getContext().startActivity(intent);
                    } else {
                        Log.d("ddt2", "No market, no browser");
                    }
                } else {
                    Log.d("ddt2", "Params all null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //
    // NetWork
    //
    public static int isNetworkConnected() {
        // Returns 0 with no usable active network, 1 when the Wi-Fi network is connected or
        // connecting, and 2 for any other available network; e.g. active mobile data with Wi-Fi
        // disconnected gives 2.
        Context context = AppActivity.getContext().getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                // A device without Wi-Fi has no Wi-Fi network info.
                NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
                if (wifi == NetworkInfo.State.CONNECTED
                        || wifi == NetworkInfo.State.CONNECTING) {
                    return 1;
                } else {
                    return 2;
                }
            }

            return 0;
        } else
            return 0;
    }

    //
    // getPackageName
    //
    public static String getPackageId() {
        Context context = AppActivity.getContext();
        return context.getPackageName();
    }

    //
    // getDeviceId
    //
    public static String getDeviceInfo(){
        Log.d("ddt2", "getDeviceInfo()");
        // Joins the model, the SDK level and the device id with the TSIXI separator; e.g. model X
        // on API 30 gives "XTSIXI30TSIXI" followed by the id.
        return Build.MODEL + "TSIXI" + Build.VERSION.SDK_INT + "TSIXI" + getMacAddress();
    }

    public static String getMacAddress() {
       // Returns GetDeviceId.getDeviceId for the activity context.
       return GetDeviceId.getDeviceId(AppActivity.getContext());
    }

    //
    // getIp
    //
    public static String getLocalIpAddress() {
        // Queries the Wi-Fi address again on every call and overwrites the cached value.
        hostIPAdress = getHostIpAddress();
        return hostIPAdress;
    }

    private static String getHostIpAddress() {
        Context context = AppActivity.getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return ((ipAddress & 0xFF) + "." +
                ((ipAddress >>> 8) & 0xFF) + "." +
                ((ipAddress >>> 16) & 0xFF) + "." +
                ((ipAddress >>> 24) & 0xFF));
    }

    private static int dp2px(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the display density and truncates, e.g. 10 dp at density 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds to the nearest value: 45 px at density 2.0
        // gives 22.5 + 0.5, cast to 23 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getScreenInfo() {
        // The JSON holds haveNotch and height; height is NotchHeight only when a notch is
        // reported, and 0 otherwise.
        boolean hasNotch = SpecialScreenAdaptation.getIshasNotch();
        float notchHeight = hasNotch ? SpecialScreenAdaptation.NotchHeight : 0;
        Map map = new HashMap();
        map.put("haveNotch", hasNotch);
        map.put("height", notchHeight);
        String jsontext = QJson.ObjtoJson(map);
        Log.d("ddt2", jsontext);
        return jsontext;
    }
}
