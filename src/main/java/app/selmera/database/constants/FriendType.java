/*
 * Integer codes for contact kinds, with range checks that split them into a user band and non-user
 * bands, plus a test for three fixed official IDs.
 */
package app.selmera.database.constants;

import android.text.TextUtils;

public class FriendType {

    public static final int NORMAL = 1;

    @Deprecated
    public static final int SECRET = 2;
    public static final int ASSISTANT = 999;

    public static final int ISUSER = 100;
    public static final int ANCHOR = 10;

    public static final int ISOFFICIAL = 200;

    /**
     * Codes below 100 count as users, so NORMAL, SECRET and ANCHOR pass.
     */
    public static boolean isUser(int type) {
        return type < ISUSER;
    }

    public static boolean isNonUser(int type) {
        return type >= ISUSER;
    }

    /**
     * The official band is 100 to 199; ASSISTANT (999) falls in the system band of 200 and above
     * instead.
     */
    public static boolean isOfficial(int type) {
        return type >= ISUSER && type < ISOFFICIAL;
    }

    public static boolean isSystem(int type) {
        return type >= ISOFFICIAL;
    }

    public static boolean isAssistant(int type) {
        return type == ASSISTANT;
    }

    public static final String NEED_TO_RECORD_OFFICIAL_ID_CN = "4000051"; //中文官方ID
    public static final String NEED_TO_RECORD_OFFICIAL_ID_EN = "4000050";//英文官方ID
    public static final String NEED_TO_RECORD_OFFICIAL_ID_KH = "4000049";//KH官方ID

    /**
     * Compares the strings directly against the three IDs; null matches none of them.
     */
    public static boolean isNeedToRecordOfficial(String id) {
        return TextUtils.equals(id, FriendType.NEED_TO_RECORD_OFFICIAL_ID_CN)||
                TextUtils.equals(id, FriendType.NEED_TO_RECORD_OFFICIAL_ID_EN)||
                TextUtils.equals(id, FriendType.NEED_TO_RECORD_OFFICIAL_ID_KH);
    }
}
