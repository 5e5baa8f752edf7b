/*
 * Encodes text as unwrapped Base64 of its UTF-8 bytes; init only keeps an Activity in a static
 * field.
 */
package org.cocos2dx.tools;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class HashTools {
    private static Activity activity;

    public static void init(Activity a) {
        activity = a;
    }

    /**
     * Base64 of the UTF-8 bytes, on one line, so any text is a safe JSON string.
     */
    public static String EnCode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
