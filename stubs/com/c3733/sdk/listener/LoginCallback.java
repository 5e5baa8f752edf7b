/*
 * Stand-in for the 3733 channel SDK (a sign-in and billing SDK, not rebuilt here).
 */
package com.c3733.sdk.listener;

public class LoginCallback {
    public String mem_id;
    public String user_token;

    public LoginCallback(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
