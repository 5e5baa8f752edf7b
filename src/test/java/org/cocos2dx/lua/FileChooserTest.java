/*
 * Opens file choosers from a WebView whose MMDDTWebChromeClient routes them to the app's activity.
 * Each picker launch is answered by feeding a result into onActivityResult, and what the page
 * callbacks receive is recorded. It also checks that the JavaScript interface logs its calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.JsScriptInterface;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * A page's file input in a WebView of the running app.
 */
public class FileChooserTest extends AppTest {
    /**
     * Filled by every callback in delivery order, Uri arrays and single Uris alike.
     */
    private final List<Object> results = new ArrayList<Object>();

    private <T> ValueCallback<T> callback() {
        return new ValueCallback<T>() {
            @Override
            public void onReceiveValue(T value) {
                results.add(value);
            }
        };
    }

    private void pick(int resultCode, Intent data) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's own request code is passed back, so the activity accepts the result.
        activity.onActivityResult(picker.requestCode, resultCode, data);
    }

    @Test
    public void pickedFilesReachThePageAndCancelGivesNull() {
        WebView webView = new WebView(activity);
        webView.setWebChromeClient(new MMDDTWebChromeClient(activity));
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        Uri picked = Uri.parse("content://files/1");

        // With null params the activity uses its own GET_CONTENT picker, which pick asserts.
        assertTrue(client.onShowFileChooser(webView, this.<Uri[]>callback(), null));
        pick(Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(client.onShowFileChooser(webView, this.<Uri[]>callback(), null));
        // Cancelled, so null is delivered; the older single-Uri path comes next.
        pick(Activity.RESULT_CANCELED, null);
        ((MMDDTWebChromeClient) client).openFileChooser(this.<Uri>callback(), "image/*");
        pick(Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(3, results.size());
        assertArrayEquals(new Uri[]{picked}, (Uri[]) results.get(0));
        assertNull(results.get(1));
        // The older path gets a bare Uri, not an array.
        assertEquals(picked, results.get(2));
    }

    @Test
    public void jsInterfaceLogsItsCalls() {
        JsScriptInterface js = new JsScriptInterface(activity);
        js.touchIn();
        js.javaScriptInteract("text", "arg");
        // touchIn and javaScriptInteract together log one entry under each of the two tags.
        assertEquals(1, ShadowLog.getLogsForTag("JS-WEB").size());
        assertEquals(1, ShadowLog.getLogsForTag("回调").size());
    }
}
