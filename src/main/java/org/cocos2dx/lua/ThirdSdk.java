/*
 * Forwards Lua's calls to the one ThirdSDKInterface set by init. login keeps the Lua handlers for
 * the SDK's later answers, and pay and submitExtraData first parse Lua's JSON into PayParams or
 * UserExtraData. sendCallbackFunc carries an SDK answer back to a Lua handler. init must run
 * before any other call, since every forwarder dereferences s_sdk.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.sdk.ThirdSDKInterface;
import org.cocos2dx.lua.utils.PayParams;
import org.cocos2dx.lua.utils.UserExtraData;
import org.json.JSONException;

/**
 * Static entry points Lua calls through the Lua–Java bridge. A Lua function arrives as an int
 * handler, 0 for none.
 */
public class ThirdSdk {
    /**
     * Overwritten by each login; the SDK's results reach Lua through these handlers and
     * sendCallbackFunc.
     */
    public static int s_loginHandler = 0;
    public static int s_logoutHandler = 0;
    private static ThirdSDKInterface s_sdk;

    public static void init(ThirdSDKInterface sdk) {
        s_sdk = sdk;
    }

    public static void login(String params, int loginHandler, int logoutHandler) {
        s_loginHandler = loginHandler;
        s_logoutHandler = logoutHandler;
        // The handlers are stored first, so an answer given during doLogin already finds them.
        s_sdk.doLogin(params);
    }

    public static void logout() {
        s_sdk.doLogOut();
    }

    public static void pay(String json) {
        try {
            // Malformed JSON is only printed, and the SDK is not called.
            s_sdk.doPay(new PayParams(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitExtraData(String json) {
        try {
            s_sdk.doSubmitExData(new UserExtraData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean exit() {
        return s_sdk.doExit(true);
    }

    /**
     * Does nothing for handler 0; otherwise it posts the call to the GL thread, where Lua
     * functions must be called.
     */
    public static void sendCallbackFunc(final int handler, final String data) {
        if (handler == 0) {
            return;
        }
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, data);
            }
        });
    }

    public static void copyToSystem(final String text, final boolean showTip) {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        // The clipboard and the Toast are used on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                if (showTip) {
                    Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
