/*
 * Turns meter counts into short distance labels, putting a localized string resource before nearby
 * values and flooring kilometer figures instead of rounding them.
 */
package app.selmera.base.util;

import android.content.Context;

import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DistanceFormatter {

    public static String formatNearby(Context context, int m) {
        // Anything up to 100 m reads as 0.1km; above that, flooring to one decimal gives "1.5km"
        // for 1560 m and "2km" for 2000 m.
        if (m <= 100) {
            StringBuilder sb = new StringBuilder(ResourceUtil.getStringWithContext(context,
                    R.string.nearby));
            sb.append("0.1km");
            return sb.toString();
        } else {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(1);
            df.setGroupingSize(0);
            df.setRoundingMode(RoundingMode.FLOOR);
            StringBuilder sb = new StringBuilder(ResourceUtil.getStringWithContext(context,
                    R.string.nearby));
            sb.append(df.format(m / 1000D)).append("km");
            return sb.toString();
        }
    }

    public static String formatDistance(double d) {
        // The cast truncates, so 0.7 becomes 0 and shows the dash placeholder; 1234 gives
        // "1.23km", and anything above 100000 is capped at "100km+".
        int m = (int) d;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);

        if (m == 0)
            return "— — —";
        if (m > 0 && m <= 999) {
            return m + "m";
        } else if (m > 999 && m <= 100 * 1000) {
            return df.format(m / 1000D) + "km";
        } else {
            return "100km+";
        }
    }
}
