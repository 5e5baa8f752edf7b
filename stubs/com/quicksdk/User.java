/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service, not rebuilt here): login
 * stands for the channel's login screen, answered with the account a run has set, or cancelled.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User instance = new User();

    /** The account the player signs in with; null cancels the login. */
    public UserInfo account;
    public GameRoleInfo roleInfo;
    public boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        if (account != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(account);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void logout(Activity activity) {
        account = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        roleInfo = info;
        createRole = isCreateRole;
    }
}
