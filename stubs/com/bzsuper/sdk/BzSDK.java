/*
 * Stand-in for the BzSDK aggregator host (it hosts sign-in and billing plug-ins; not rebuilt
 * here). The reports a plug-in makes to the game are logged and kept in order in received.
 */
package com.bzsuper.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BzSDK {
    private static final BzSDK instance = new BzSDK();

    public final List<String> received = new ArrayList<String>();
    public ActivityCallbackAdapter activityCallback;
    private Context context;

    public static BzSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        keep("result " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        keep("login " + result);
    }

    public void onLogout() {
        keep("logout");
    }

    public void onSwitchAccount() {
        keep("switch-account");
    }

    private void keep(String report) {
        Log.d("BzSDK", report);
        received.add(report);
    }
}
