package app.selmera.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.selmera.base.BaseApplication;

/**
 * Opens a downloaded file or link in the app the system picks, and tells which of this app's
 * screens are open.
 */
public class FileOpenUtil {

    /** Opens url (a link or a file uri) with the app the system picks for it. */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** True when an activity of that class name is alive in this app. */
    public static boolean isActivityRunning(Context context, String className) {
        for (Activity activity : BaseApplication.getInstance().getAllActivity()) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The local class name of the activity left out of the foreground count. open() shows files
     * in other apps, not in an activity of this one, so none is left out: null.
     */
    public static String getIgnoredActivityName(Context context) {
        return null;
    }
}
