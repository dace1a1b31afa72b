/*
 * Decides once per process whether the screen has a notch and keeps the answer in a static field.
 * Above API level 27 the answer is false without any probing. At lower levels, four
 * manufacturer-gated checks run in order, and the first one that returns true wins. The checks use
 * a vendor class through reflection, a package-manager system feature or a system property, and
 * each gives false on any failure.
 */
package app.selmera.base.util;

import android.content.Context;
import android.os.Build;

import app.selmera.base.BaseApplication;

public class NotchUtil {
    /**
     * null until the first hasNotch call; after that the stored value is returned as is.
     */
    private static Boolean notchCache;

    public static boolean hasNotch() {
        if (notchCache != null) {
            return notchCache;
        }
        if (Build.VERSION.SDK_INT > 27) {
            notchCache = false;
            return notchCache;
        }
        Context context = BaseApplication.getContext();
        // Each check first compares Build.MANUFACTURER with its own name, so at most one of them
        // probes beyond that string comparison.
        if (hasHuaweiNotch(context)) {
            notchCache = true;
            return notchCache;
        } else if (hasOppoNotch(context)) {
            notchCache = true;
            return notchCache;
        } else if (hasVivoNotch(context)) {
            notchCache = true;
            return notchCache;
        } else if (hasXiaomiNotch(context)) {
            notchCache = true;
            return notchCache;
        } else {
            notchCache = false;
            return notchCache;
        }
    }

    private static boolean hasHuaweiNotch(Context context) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            return false;
        }
        try {
            Class hwClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (hwClass != null) {
                // The method is static and takes no arguments, so the receiver passed to invoke is
                // ignored; a missing class or method lands in the catch and gives false.
                return (Boolean) hwClass.getMethod("hasNotchInScreen").invoke(hwClass);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasOppoNotch(Context context) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasVivoNotch(Context context) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return false;
        }
        try {
            Class hwClass = context.getClassLoader().loadClass("android.util.FtFeature");
            if (hwClass != null) {
                return (Boolean) hwClass.getMethod("isFeatureSupport", Integer.TYPE).invoke(hwClass, 32);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasXiaomiNotch(Context context) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return false;
        }
        try {
            Class gClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            // Reads the property through the hidden SystemProperties.getInt with a default of 0;
            // only the value 1 counts as a notch.
            return ((Integer) gClass.getMethod("getInt", String.class, Integer.TYPE).invoke(gClass, "ro.miui.notch", 0)).intValue() == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
