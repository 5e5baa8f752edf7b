/*
 * Stand-in for the 3733 channel SDK (a sign-in and billing SDK, not rebuilt here).
 */
package com.c3733.sdk.listener;

public class PaymentInfo {
    public double amount;
    public String msg;

    public PaymentInfo(double amount, String msg) {
        this.amount = amount;
        this.msg = msg;
    }
}
