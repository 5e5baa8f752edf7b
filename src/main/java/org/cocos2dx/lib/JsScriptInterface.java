/*
 * Exposes two @JavascriptInterface methods that WebView JavaScript can call; both only log and
 * ignore their arguments, and the constructor's cast requires an Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsScriptInterface
{
    Activity appActivity;

    public JsScriptInterface(Context context) {
        this.appActivity = (Activity)context;
    }

    @JavascriptInterface
    public void javaScriptInteract(String text, String arg) {
        Log.d("回调", "javaScriptInteract: -----------------------收到回调");
    }

    @JavascriptInterface
    public void touchIn(){
        Log.d("JS-WEB", "touchIn: 收到回调");
    }
}
