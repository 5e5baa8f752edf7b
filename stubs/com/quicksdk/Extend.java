/*
 * Stand-in for the QuickSDK channel SDK (not rebuilt here): a function is supported once a run
 * enables its id, and answers with the reply a run has set, or fails.
 */
package com.quicksdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class Extend {
    private static final Extend instance = new Extend();

    public final Set<Integer> supported = new HashSet<Integer>();
    public JSONObject reply;

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return supported.contains(funcType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        if (reply != null) {
            callBack.onSuccess(reply);
        } else {
            callBack.onFailed();
        }
    }
}
