/*
 * Decides from the SIM's operator code, falls back to the device locale when the SIM reports none,
 * and exposes the SIM's country ISO string.
 */
package app.selmera.base.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class RegionHelper {
    public static Boolean isChineseSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if (operator != null && operator.startsWith("460")) {
            return true;
        }
        // 无SIM运营商信息时按系统地区判断
        if (TextUtils.isEmpty(operator)) {
            // Reached for a null or empty operator, where a locale country of "CN" or "cn" gives
            // true. A non-empty operator with another prefix returns false without checking the
            // locale.
            return Locale.getDefault().getCountry().equalsIgnoreCase("cn");
        }
        return false;
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimCountryIso();
    }
}
