/*
 * Lists what a channel SDK must offer; ThirdSdk calls only doLogin, doLogOut, doPay,
 * doSubmitExData and doExit(Boolean) on it.
 */
package org.cocos2dx.lua.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.utils.PayParams;
import org.cocos2dx.lua.utils.ShareParams;
import org.cocos2dx.lua.utils.UserExtraData;

/**
 * A channel SDK as ThirdSdk drives it from Lua.
 */
public interface ThirdSDKInterface {
    Cocos2dxActivity getAppActivity();

    void doLogin(String params);

    void doLogOut();

    void doPay(PayParams params);

    void doOtherAction(String params);

    void doExit();

    /**
     * ThirdSdk.exit calls this with true and returns its result as its own.
     */
    boolean doExit(Boolean showDialog);

    void doSubmitExData(UserExtraData data);

    void doShare(ShareParams params);

    void onSceneChange(int scene);

    void getDeviceInfo(String data);
}
