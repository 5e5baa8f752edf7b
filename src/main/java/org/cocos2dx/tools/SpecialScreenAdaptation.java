/*
 * Lets the activity's window draw into the display cutout and records whether a notch exists, and
 * its height, in the static fields IshasNotch and NotchHeight. Init must run first, because every
 * method reads the stored activity. On Android P and later, Init sets the cutout mode and measures
 * the safe insets at once. When insets are not yet available, NotchHeight keeps the sentinel -100.
 * getIshasNotch then measures again through PIphoneBrandSetFullSceenHeight, which scales the
 * result to a 960-wide design resolution.
 */
package org.cocos2dx.tools;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SpecialScreenAdaptation {

    /**
     * Set by Init; every other method reads it, so Init must be called first.
     */
    public static Activity activity;
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * -100 means not measured yet and 0 means no notch after a check. A positive value is in
     * pixels or in 960-wide units, depending on which method wrote it.
     */
    public static int NotchHeight = -100;
    /**
     * When true before Init, Init skips all cutout setup, and getIshasNotch always reports false
     * with height 0.
     */
    public static boolean DisableLiuHaiping = false;
    public static boolean IshasNotch = false;


    public static void Init(Activity a) {
        activity = a;
        HashTools.init(activity);
        if (!DisableLiuHaiping) {
            Log.d("ddt2", "2UI ShiPei >>>>>>>>>>>>>>>>>>");
            // Only P and later measure the cutout. Older levels just record no notch and leave
            // NotchHeight as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Log.d("ddt2", "2UI ShiPei Build.VERSION_CODES.P");
                PIphoneBrandSetFullSceen();
                Log.d("ddt2", "2UI ShiPei Build.VERSION_CODES.P End");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("ddt2", "2UI ShiPei Build.VERSION_CODES.O");
                IshasNotch = false;
                Log.d("ddt2", "2UI ShiPei Build.VERSION_CODES.O");
            } else {
                Log.d("ddt2", "2UI ShiPei Build.VERSION.SDK_INT == else");
                IshasNotch = false;
            }

        }
    }

    /**
     * Picks a path from Build.BRAND. One brand returns true without changing the window. The other
     * reads a system property by reflection; on a notch it adds window flags and reads the height
     * from a system dimen resource, or uses 0 when that resource is missing. Any other brand, or
     * any reflection failure, returns false.
     */
    private boolean OIphoneBrandSetFullSceen(Window window) {
        String phone = Build.BRAND;
        Log.d("ddt2", "OIphoneBrandSetFullSceen phone：" + phone);
        switch (phone) {
            case "HUAWEI": {
                window.getAttributes();
                return true;
            }
            case "Xiaomi": {

                // 小米刘海屏全屏显示FLAG
                try {
                    @SuppressWarnings("rawtypes")
                    Class SystemProperties = Class.forName("android.os.SystemProperties");
                    @SuppressWarnings("unchecked")
                    Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                    // getInt is static, so the receiver argument is ignored. An unset property
                    // yields 0, which counts as no notch.
                    int result = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
                    IshasNotch = result == 1;
                    if (IshasNotch) {
                        Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
                        // MIUI 扩展窗口标志 0x100 | 0x200 | 0x400
                        addExtraFlags.invoke(activity.getWindow(), 1792);

                        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                        if (resourceId > 0) {
                            NotchHeight = activity.getResources().getDimensionPixelSize(resourceId);
                        } else {
                            NotchHeight = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            default:
                return false;
        }
    }




    /*
     * 允许内容延伸到刘海区域, 并根据安全边距计算刘海高度
     * */
    public static void PIphoneBrandSetFullSceen() {
        try {
            // The cutout mode is set before the insets are read, so content may extend into the
            // short-edge cutout.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
            // Null while the decor view is not attached to a window; that case is left for
            // getIshasNotch to measure again.
            WindowInsets wi = activity.getWindow().getDecorView().getRootWindowInsets();
            if (wi != null) {
                DisplayCutout displayCutout = wi.getDisplayCutout();
                if (displayCutout != null) {
                    Rect safeInsets = new Rect(displayCutout.getSafeInsetLeft(),displayCutout.getSafeInsetTop(),displayCutout.getSafeInsetRight(),displayCutout.getSafeInsetBottom());
                    Log.d("ddt2", "Safe2SceenPix = > " + QJson.ObjtoJson(safeInsets));
                    // Sums all four safe insets. For example, top 80 and the others 0 gives 80,
                    // and a cutout on two edges adds both.
                    NotchHeight = (safeInsets.bottom + safeInsets.left + safeInsets.top + safeInsets.right);
                    NotchHeight = ((NotchHeight < 0) ? (0 - NotchHeight) : NotchHeight);
                    if (NotchHeight > 0) {
                        IshasNotch = true;
                    }
                } else {
                    Log.d("ddt2", "PIphoneBrandSetFullSceen displayCutout = nil");
                }
            } else {
                Log.d("ddt2", "PIphoneBrandSetFullSceen WindowInset = nil");
                // Restores the sentinel so that getIshasNotch retries later.
                NotchHeight = -100;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Takes the same measurement as PIphoneBrandSetFullSceen without setting the layout mode. It
     * then converts a positive height to 960-wide units.
     */
    public static void PIphoneBrandSetFullSceenHeight() {
        try {
            WindowInsets wi = activity.getWindow().getDecorView().getRootWindowInsets();
            if (wi != null) {
                DisplayCutout displayCutout = wi.getDisplayCutout();
                if (displayCutout != null) {


                    Rect safeInsets = new Rect(displayCutout.getSafeInsetLeft(),displayCutout.getSafeInsetTop(),displayCutout.getSafeInsetRight(),displayCutout.getSafeInsetBottom());
                    Log.d("ddt2", "Safe2SceenPix = > " + QJson.ObjtoJson(safeInsets));
                    NotchHeight = (safeInsets.bottom + safeInsets.left + safeInsets.top + safeInsets.right);
                    NotchHeight = ((NotchHeight < 0) ? (0 - NotchHeight) : NotchHeight);
                    if (NotchHeight > 0) {
                        IshasNotch = true;

                        Point outPoint = new Point();
                        activity.getWindowManager().getDefaultDisplay().getRealSize(outPoint);
                        Log.d("ddt2", "outsize = " + QJson.ObjtoJson(outPoint));

                        // 换算到 960 宽度的设计分辨率
                        NotchHeight = (int) ((960.0f / outPoint.x) * NotchHeight);
                    }
                } else {
                    Log.d("ddt2", "PIphoneBrandSetFullSceen displayCutout = nil");
                }
            } else {
                Log.d("ddt2", "PIphoneBrandSetFullSceen WindowInset = nil");
                NotchHeight = -100;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    //全面屏域刘海屏的高度

    public static boolean getIshasNotch() {

        // Both false branches also zero NotchHeight, so callers can read it directly after this
        // returns. A height not measured yet (-100) is measured again below.
        if (DisableLiuHaiping) {
            NotchHeight = 0;
            return false;
        } else if (!IshasNotch && NotchHeight != -100) {
            NotchHeight = 0;
            return false;
        } else {
            Log.d("ddt2", " getIshasNotch 1");
            if (NotchHeight == -100) {
                Log.d("ddt2", " getIshasNotch 2");
                PIphoneBrandSetFullSceenHeight();
                Log.d("ddt2", " getIshasNotch 3");
                // Still -100 means the insets or the cutout were unavailable again. The call
                // reports no notch with height 0 instead of retrying.
                if (NotchHeight == -100) {
                    Log.d("ddt", "get Height Ok");
                    NotchHeight = 0;
                    Log.d("ddt2", " getIshasNotch 4");
                    return false;
                }
                Log.d("ddt2", " getIshasNotch 5");
            }
            Log.d("ddt2", " getIshasNotch 6");
            // A height that was already set is returned unscaled, as PIphoneBrandSetFullSceen left
            // it; only a height measured here is in 960 units.
            return IshasNotch;
        }
    }
}
