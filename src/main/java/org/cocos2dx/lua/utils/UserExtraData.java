/*
 * Wraps the JSON text of one role report from Lua; ThirdSdk.submitExtraData builds it and passes
 * it to the channel SDK.
 */
package org.cocos2dx.lua.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role data from Lua's JSON: each getter reads the key of its own name, a missing key giving ""
 * or 0.
 */
public class UserExtraData {
    private JSONObject json;

    public UserExtraData(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public int getDataType() {
        return json.optInt("dataType");
    }

    public int getServerID() {
        return json.optInt("serverID");
    }

    public int getMoneyNum() {
        return json.optInt("moneyNum");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public String getRoleID() {
        return json.optString("roleID");
    }

    public String getRoleLevel() {
        // roleLevel is read as text here, while PayParams reads it as an int, so a JSON number 9
        // comes back as "9".
        return json.optString("roleLevel");
    }
}
