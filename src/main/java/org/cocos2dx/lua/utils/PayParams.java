/*
 * Wraps the JSON text of one pay order and reads fields by fixed keys, checking nothing beyond
 * JSON syntax; get reads any other key with a default the caller supplies.
 */
package org.cocos2dx.lua.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pay order from Lua's JSON: each getter reads the key of its own name, a missing key giving ""
 * or 0.
 */
public class PayParams {
    private JSONObject json;

    public PayParams(String json) throws JSONException {
        // Throws JSONException on malformed text, which ThirdSdk.pay catches, so no order reaches
        // the SDK.
        this.json = new JSONObject(json);
    }

    public int getPrice() {
        // optInt also turns a numeric string such as "6" into 6, and gives 0 for text that is no
        // number.
        return json.optInt("price");
    }

    public int getBuyNum() {
        return json.optInt("buyNum");
    }

    public int getRoleLevel() {
        return json.optInt("roleLevel");
    }

    public String getServerId() {
        return json.optString("serverId");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public String getRoleId() {
        return json.optString("roleId");
    }

    public String getOrderID() {
        return json.optString("orderID");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductDesc() {
        return json.optString("productDesc");
    }

    public String get(String key, String value) {
        return json.optString(key, value);
    }
}
