/*
 * Reads and writes one boolean setting under the key CONFIG_IS_SIMPLIFIED through SpUtils,
 * reporting true when nothing has been stored.
 */
package app.selmera.base.manager;

import app.selmera.base.BaseApplication;
import app.selmera.lib.base.util.SpUtils;

public class ConfigPrefs {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    public static boolean isSimplified() {
        return SpUtils.getBoolean(BaseApplication.getContext(), "CONFIG_IS_SIMPLIFIED", true);
    }

    public static void setSimplified(boolean isSimplified) {
        SpUtils.put(BaseApplication.getContext(), "CONFIG_IS_SIMPLIFIED", isSimplified);
    }
}
