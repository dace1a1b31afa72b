package app.selmera.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Work an activity does before super.onCreate: on Android 8.0 a translucent or floating activity
 * with a fixed orientation crashes, so its orientation lock is lifted first (as BaseActivity does).
 */
public class ActivityInitHelper {

    public static void beforeCreate(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent(activity)) {
            disableOrientationLock(activity);
        }
    }

    private static boolean isTranslucent(Activity activity) {
        try {
            @SuppressLint("PrivateApi") Class<?> cls = Class.forName("com.android.internal.R$styleable");
            int[] attrs = (int[]) cls.getField("Window").get(null);
            TypedArray array = activity.obtainStyledAttributes(attrs);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            boolean translucent = (boolean) m.invoke(null, array);
            array.recycle();
            return translucent;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private static void disableOrientationLock(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
