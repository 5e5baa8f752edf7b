/*
 * Stand-in for the BzSDK aggregator host (it hosts sign-in and billing plug-ins; not rebuilt here).
 */
package com.bzsuper.sdk;

public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }
}
