/*
 * Integer event codes for downloads, starting at 7000, held on a subclass of EventBusHelper.
 */
package app.selmera.network.manager;

import app.selmera.lib.base.manager.EventBusHelper;

public class DownloadCodes extends EventBusHelper {
    public static final int CODE_DEFAULT = 7000;
    public static final int CODE_NETWORK_ERROR = 7000;
    public static final int CODE_DOWNLOAD_START = 7001;
    public static final int CODE_DOWNLOAD_FAILED = 7002;
}
