/*
 * Stand-in for the QuickSDK channel SDK (a billing service, not rebuilt here): keeps the order
 * and answers unpaid, unless a test's own call has set paid.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public OrderInfo order;
    public GameRoleInfo roleInfo;
    private boolean paid = false;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        order = orderInfo;
        roleInfo = gameRoleInfo;
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderInfo.cpOrderID, "0", "paid");
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.cpOrderID, "-1", "unpaid");
        }
    }
}
