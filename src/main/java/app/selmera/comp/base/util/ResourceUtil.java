/*
 * Static lookups of colors, dimensions, drawables, strings and arrays. Some go through the
 * application or appContext held in AppHolder, and others through a passed context. Several
 * WithContext variants ignore their context and delegate to the application-based method. Every
 * name-based lookup goes through getResourceId, which resolves a name inside the app's own package
 * and logs an error when the result is 0.
 */
package app.selmera.comp.base.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;

import app.selmera.lib.base.util.LogUtils;
import common.AppHolder;

/**
 * 读取资源文件相关工具类
 *
 */
public class ResourceUtil {
    /**
     * Reads from the application's resources, not from an activity's.
     */
    public static int getColor2(int id) {
        return AppHolder.application.getResources().getColor(id);
    }

    @Deprecated
    public static int getColorWithContext(Context context, int id) {
        return context.getResources().getColor(id);
    }

    static ColorStateList getColorStateList(int id) {
        return AppHolder.application.getResources().getColorStateList(id);
    }

    @Deprecated
    public static ColorStateList getColorStateListWithContext(Context context, int id) {
        // The context argument is ignored, and the lookup goes through the application resources.
        return getColorStateList(id);
    }

    public static float getDimension(int id) {
        return AppHolder.application.getResources().getDimension(id);
    }

    @Deprecated
    public static float getDimensionWithContext(Context context, int id) {
        return getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return AppHolder.application.getResources().getDrawable(id);
    }

    @Deprecated
    public static Drawable getDrawableWithContext(Context context, int id) {
        return getDrawable(id);
    }

    /**
     * 通过文件名获取drawable资源
     *
     * @param drawableName drawable目录下的图片文件名
     * @return drawable资源
     */
    public static Drawable getDrawableByName(String drawableName) {
        // An unknown name yields id 0, for which null is returned.
        int drawableId = getResourceId(AppHolder.application, "drawable", drawableName);
        // Checking for 0 keeps getDrawable from being called with an id that Resources would
        // reject with NotFoundException.
        if (drawableId == 0) {
            return null;
        }
        return getDrawable(drawableId);
    }

    /**
     * 通过文件名获取drawable ID
     *
     * @param drawableName drawable目录下的图片文件名
     * @return drawable资源ID
     */
    public static int getDrawableId(String drawableName) {
        // Returns 0, after getResourceId has logged it, when no drawable has this name.
        return getResourceId(AppHolder.application, "drawable", drawableName);
    }

    public static int[] getIntArray(Context context, int id) {
        return context.getResources().getIntArray(id);
    }

    /**
     * 通过资源的名字来获取int值
     */
    @Deprecated
    public static int getRawIdWithContext(Context context, String rawName) {
        // The raw resource is resolved in the package of the given context.
        return getResourceId(context, "raw", rawName);
    }

    public static int getRawId(String rawName) {
        return getResourceId(AppHolder.application, "raw", rawName);
    }

    public static int getRawIdFiltered(Context context, String rawName) {
        // For the two names "system" and "secret_message", -1 is returned without any lookup, so
        // callers get -1 rather than 0 for them. Every other name behaves like
        // getRawIdWithContext.
        if ("system".equals(rawName) || "secret_message".equals(rawName)) {
            return -1;
        }
        return getResourceId(context, "raw", rawName);
    }

    private static int getResourceId(Context context, String type, String rawName) {
        // getIdentifier takes the name first and then the type. For example, rawName "beep" with
        // type "raw" finds R.raw.beep in this package, or returns 0 if there is none.
        int id = context.getResources().getIdentifier(rawName, type, context.getPackageName());
        // The miss is only logged; the caller still receives 0 and must check for it.
        if (id == 0) {
            LogUtils.logError("读取不到资源文件【" + rawName + "】!");
        }
        return id;
    }

    public static String getString2(@StringRes int id) {
        // Uses appContext rather than application, unlike the other parameterless lookups.
        return AppHolder.appContext.getResources().getString(id);
    }

    public static String getStringFormatted(@StringRes int id, String format) {
        // The format value fills the string's single placeholder, so "Hello %s" with "world"
        // becomes "Hello world".
        return AppHolder.appContext.getResources().getString(id, format);
    }

    public static String getStringWithContext(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }
}
