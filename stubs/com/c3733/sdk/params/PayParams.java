/*
 * Stand-in for the 3733 channel SDK (a sign-in and billing SDK, not rebuilt here).
 */
package com.c3733.sdk.params;

public class PayParams {
    public final String roleId;
    public final int price;
    public final String serverId;
    public final String productName;
    public final String productDesc;
    public final String orderId;

    public PayParams(String roleId, int price, String serverId, String productName, String productDesc, String orderId) {
        this.roleId = roleId;
        this.price = price;
        this.serverId = serverId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.orderId = orderId;
    }
}
