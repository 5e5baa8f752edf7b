/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service, not rebuilt here): init
 * succeeds, lifecycle events are kept, and exit stands for the channel's exit dialog confirmed.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    private static final Sdk instance = new Sdk();

    /** The last lifecycle event given, e.g. "onPause". */
    public String lastEvent;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        lastEvent = "onCreate";
    }

    public void onStart(Activity activity) {
        lastEvent = "onStart";
    }

    public void onResume(Activity activity) {
        lastEvent = "onResume";
    }

    public void onPause(Activity activity) {
        lastEvent = "onPause";
    }

    public void onStop(Activity activity) {
        lastEvent = "onStop";
    }

    public void onRestart(Activity activity) {
        lastEvent = "onRestart";
    }

    public void onDestroy(Activity activity) {
        lastEvent = "onDestroy";
    }

    public void onNewIntent(Intent intent) {
        lastEvent = "onNewIntent";
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lastEvent = "onActivityResult";
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
