/*
 * Reads per-user flags from the locally stored User record in the sync repository. Each method
 * does its own lookup, and an id with no record gives false.
 */
package app.selmera.base.util;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.database.constants.FriendType;

public class UserStatusUtil {

    public static final boolean isBlocked(String id) {
        // Every call queries the repository again; nothing is cached here.
        User user = DatabaseManager.getSyncRepository().findUser(id);
        if (null != user) {
            return user.getBlocked();
        }
        return false;
    }

    public static final boolean isDoNotDisturb(String id) {
        User user = DatabaseManager.getSyncRepository().findUser(id);
        if (null != user) {
            return user.getDnd();
        }
        return false;
    }

    /**
     * Whether the user is an official or system account; a user with no local record is not.
     */
    public static boolean isSystemUser(String id) {
        User user = DatabaseManager.getSyncRepository().findUser(id);
        return user != null && FriendType.isSystem(user.getType());
    }
}
