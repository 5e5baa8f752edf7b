/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service, not rebuilt here).
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
