/*
 * String helpers that join text with a yen-sign separator for stored descriptions and search
 * names; formatDesc puts the separator before a non-empty description and returns an empty string
 * for null or empty.
 */
package app.selmera.database.constants;

import android.text.TextUtils;

public class DBConstants {

    public static final String DEFAULT_SPLIT      = "￥";
    public static final String DEFAULT_KEY        = "@@&&@@&&@@&&@@&&@@";

    public static String formatDesc(String desc) {
        return TextUtils.isEmpty(desc) ? "" : DEFAULT_SPLIT + desc ;
    }

    /**
     * Joins the names in order with the separator, for example ("a", "b") gives a￥b; null or no
     * arguments give an empty string.
     */
    public static String formatSearchName(String... names) {
        if(names == null || names.length == 0){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(names[0]);
        for(int i = 1 ; i < names.length ; i ++){
            builder.append("￥");
            builder.append(names[i]);
        }
        return builder.toString();
    }
}
