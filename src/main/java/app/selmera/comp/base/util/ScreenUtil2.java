/*
 * Screen measurements and unit conversions. The dp and sp to px conversions, screen width and
 * status-bar height read the application's metrics through AppHolder. Density, screen height,
 * pxToDp and navigation-bar queries use the passed context, and the getSystemScreen methods read
 * the system-wide Resources. getNavigationBarHeight depends on hasNavigationBar, which starts from
 * the framework config flag and lets the system property qemu.hw.mainkeys override it.
 */
package app.selmera.comp.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import common.AppHolder;

/**
 * 屏幕工具类
 */
public class ScreenUtil2 {

    /**
     * 判断当前设备是否有底部导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own bool in package android. An id of 0 means no such resource
        // exists, so hasNav starts false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        } else {
            hasNav = false;
        }
        try {
            // SystemProperties is hidden API, so it is reached through reflection. The Class
            // object is passed as the receiver because get is static.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The property overrides the config flag: "1" forces false and "0" forces true. Any
            // other value keeps the config result.
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }
        // Any reflection failure is swallowed, which leaves the config result in place.
        return hasNav;
    }

    public static int dpToPx(float dpValue) {
        final float scale = AppHolder.application.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getZeroFloat(Context context) {
        return (float) 0;
    }


    @Deprecated
    public static int dpToPxWithContext(Context context, float dpValue) {
        return dpToPx(dpValue);
    }

    public static float dpToPxFloat(float dipValue) {
        final float scale = AppHolder.application.getResources().getDisplayMetrics().density;
        // No rounding is applied: 10dp at density 2.75 gives 27.5.
        return dipValue * scale;
    }

    public static float dpToPxFloatWithContext(Context context, float dipValue) {
        return dpToPxFloat(dipValue);
    }

    /**
     * 获取屏幕的Dpi
     *
     * @return density值
     */
    public static int getDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // The height is read only when a navigation bar is reported as present; otherwise the
        // result is 0, even if the dimen exists.
        if (id > 0 && hasNavigationBar(context)) {
            height = resources.getDimensionPixelSize(id);
        }
        return height;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The resources' own DisplayMetrics replaces the instance created above, so heightPixels
        // comes from the context.
        dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return AppHolder.application.getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public static int getScreenWidthWithContext(Context context) {
        return getScreenWidth();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the framework has no status_bar_height dimen.
        int resourceId = AppHolder.application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppHolder.application.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Deprecated
    public static int getStatusBarHeightWithContext(Context context) {
        return getStatusBarHeight();
    }

    public static int getViewX(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with x and y in absolute screen pixels.
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static boolean isPointInView(View view, int x, int y) {
        if (view == null){
            return false;
        }
        int left, top, right, bottom;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        // Bounds use the measured size, so before the first measure pass only the top-left point
        // matches. Edges are inclusive: a view at (100,200) measured 50x40 accepts x from 100 to
        // 150 and y from 200 to 240.
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the context's density, unlike dpToPx: 28px at density 2.75 gives 10.18 + 0.5, which
        // casts to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取系统显示密度
     */
    public static int getRealDensityDpi(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills dm from the default display rather than from the context's
        // resources.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * 获取手机的实际屏幕分辨率（包含状态栏和底部导航栏）
     */
    public static int getSystemScreenHeight() {
        // Resources.getSystem() gives system-wide metrics, independent of any app context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Deprecated
    public static int getSystemScreenHeightWithContext(Context context) {
        return getSystemScreenHeight();
    }

    public static int getSystemScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Deprecated
    public static int getSystemScreenWidthWithContext(Context context) {
        return getSystemScreenWidth();
    }


    public static int spToPx(float spValue) {
        // scaledDensity includes the user's font-size setting, so 14sp at a scaledDensity of 3.0
        // gives 42px.
        final float fontScale = AppHolder.application.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int spToPxWithContext(Context context, float spValue) {
        return spToPx(spValue);
    }
}
