package app.selmera.login.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/** The name the user gave this device, sent with a login as the device's name. */
public final class SystemProfileUtil {

    private SystemProfileUtil() {
    }

    /** The device name from the system settings, else its maker and model. */
    public static String getSystemProfileName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
    }
}
