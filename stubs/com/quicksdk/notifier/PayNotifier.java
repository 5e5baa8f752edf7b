/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service, not rebuilt here).
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String code, String message);

    void onCancel(String code);

    void onFailed(String orderID, String code, String message);
}
