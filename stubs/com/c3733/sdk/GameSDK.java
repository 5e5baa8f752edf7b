/*
 * Stand-in for the 3733 channel SDK (a sign-in and billing SDK, not rebuilt here). Init succeeds
 * unless a run has set an error. Login stands for the channel's login screen, answered with the
 * account a run has set (or the error a run has set), else cancelled; exit stands for the exit
 * dialog confirmed; pay keeps the order and answers unpaid unless a test's own call has set paid.
 */
package com.c3733.sdk;

import android.content.Context;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

public class GameSDK {
    private static final GameSDK instance = new GameSDK();

    /** The account the player signs in with; null cancels the login. */
    public LoginCallback account;
    /** When set, init fails with this message. */
    public String initError;
    /** When set, the login fails with this message. */
    public String loginError;
    public OnLogoutNotifyListener logoutListener;
    public RoleInfo roleInfo;
    public PayParams order;
    private boolean paid = false;

    public static GameSDK defaultSDK() {
        return instance;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Context context, OnInitListener listener) {
        if (initError != null) {
            listener.initFailure(initError);
        } else {
            listener.initSuccess();
        }
    }

    public void login(Context context, OnLoginListener listener) {
        if (loginError != null) {
            listener.loginError(loginError);
        } else if (account != null) {
            listener.loginSuccess(account);
        } else {
            listener.loginCancel();
        }
    }

    public void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
        logoutListener = listener;
    }

    public void exit(Context context, OnExitListener listener) {
        listener.onExit();
    }

    public void submitRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public void pay(Context context, PayParams params, OnPaymentListener listener) {
        order = params;
        if (paid) {
            listener.paySuccess(new PaymentInfo(params.price, "paid"));
        } else {
            listener.payError("unpaid");
        }
    }
}
