/*
 * Stand-in for the Cocos2d-x engine's helper: only the bool settings the project uses, kept in
 * the activity's SharedPreferences.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static SharedPreferences sPrefs;

    public static void init(Activity activity) {
        // Reads the activity's own preferences file, unlike Cocos2d-x, which keeps these settings
        // in one named shared preferences file.
        sPrefs = activity.getPreferences(Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }
}
