/*
 * Routes WebView file-chooser requests to the hosting activity, which must be an AppActivity at
 * runtime or the casts throw ClassCastException.
 */
package org.cocos2dx.lua;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MMDDTWebChromeClient extends WebChromeClient{
    private Cocos2dxActivity activity;

    public MMDDTWebChromeClient(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
        ((AppActivity)activity).showFileChooser(filePathCallback,fileChooserParams);
        // Returning true tells WebView the app now owns filePathCallback and will deliver the
        // chosen files through it.
        return true;
    }

    /**
     * These three overloads do not override WebChromeClient methods, and each forwards only the
     * callback, dropping acceptType and capture.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        ((AppActivity)activity).openFileChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        ((AppActivity)activity).openFileChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        ((AppActivity)activity).openFileChooser(valueCallback);
    }
}
